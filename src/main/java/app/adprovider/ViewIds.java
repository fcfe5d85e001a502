/*
 * Resource ids that locate each part of a native ad layout, from the AdChoices container to the
 * root view.
 */
package app.adprovider;

import androidx.annotation.IdRes;

public class ViewIds {
    @IdRes
    public int adChoiceContainerId;

    @IdRes
    public int titleId;

    @IdRes
    public int contentId;

    @IdRes
    public int imageId;

    @IdRes
    public int iconImageViewId;

    @IdRes
    public int actionButtonId;


    public int rootViewId;
}
