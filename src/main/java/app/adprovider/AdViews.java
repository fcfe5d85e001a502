/*
 * Plain holder for the views of one rendered ad, from its outer groups to the title, icon, button
 * and close views.
 */
package app.adprovider;

import android.view.View;
import android.view.ViewGroup;

public class AdViews {
    public ViewGroup adGroup;
    public ViewGroup rootGroup;

    public ViewGroup contentGroup;
    public View iconView;
    public View titleView;
    public View messageView;
    public View buttonView;
    public View closeView;
    public View[] buttonViews;
    public ViewGroup bottomGroup;
}
