package app.adprovider;

import androidx.annotation.IdRes;

public class ViewIds {
    @IdRes
    public int rootId;

    @IdRes
    public int titleId;

    @IdRes
    public int contentId;

    @IdRes
    public int imageId;

    @IdRes
    public int positiveButtonId;

    @IdRes
    public int negativeButtonId;


    public int styleIndex;
}
