package com.dalrivio.deluxe.multitrack.model.template.group;



public class GroupFragment {

    public String coverPath;
    public boolean isDefaultFragment;
    public Object overlayList;
    public Object sceneIdentifiers;
    private boolean mDefaultFragment;

    public void setDefaultFragment(boolean defaultFragment) {
        mDefaultFragment = defaultFragment;
    }
}
