package com.dalrivio.publik.faceu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dalrivio.api.manager.FaceuConfig;

/**
 * The recorder's face-beauty panels for FaceuHandler: it holds the beauty levels (0 to 1) that
 * the handler hands to the renderer, which read as 0 while beauty is off, and tells the handler
 * when they change.
 */
public class FaceuUIHandler {

    public interface IFaceBeautyCallBack {
        void onBeautyParamChanged();
    }

    private final boolean bSupportFace;
    private LinearLayout verOprate;
    private IFaceBeautyCallBack beautyCallBack;
    private boolean beautyEnabled;
    private float color;
    private float blur;
    private float thin;
    private float eye;
    private int orientation;

    public FaceuUIHandler(RadioGroup rg_oprate_tab, View oprate_line, View oprate_line_l
            , boolean bSupportFace, FaceuConfig config, FaceuListener listener
            , LinearLayout beauty_oprate, LinearLayout ver_oprate, LinearLayout dark_oprate
            , IReloadListener iReloadListener, IFaceBeautyCallBack beautyCallBack) {
        this.bSupportFace = bSupportFace;
        this.verOprate = ver_oprate;
        this.beautyCallBack = beautyCallBack;
    }

    public boolean isbSupportFace() {
        return bSupportFace;
    }

    /**
     * The callback fires even when the flag did not change, so the handler re-reads the levels
     * either way.
     */
    public void enableBeauty(boolean enable) {
        beautyEnabled = enable;
        if (beautyCallBack != null) {
            beautyCallBack.onBeautyParamChanged();
        }
    }

    public float getColor() {
        // The stored levels are kept while beauty is off. Turning it back on restores them without
        // the user setting them again.
        return beautyEnabled ? color : 0;
    }

    public float getBlue() {
        return beautyEnabled ? blur : 0;
    }

    public float getThin() {
        return beautyEnabled ? thin : 0;
    }

    public float getEye() {
        return beautyEnabled ? eye : 0;
    }

    public boolean isCurrentIsVer() {
        // This is false after onFinishView, because the panel reference is dropped.
        return verOprate != null && verOprate.getVisibility() == View.VISIBLE;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Drops the callback and the view so the handler keeps no views after the page ends. Later
     * enableBeauty calls notify no one.
     */
    public void onFinishView() {
        beautyCallBack = null;
        verOprate = null;
    }
}
