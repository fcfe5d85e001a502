/*
 * Drives the bottom menu bar of a multitrack editor. It inflates a phone or pad layout, spaces the
 * menu buttons with computed margins, shows at most one menu panel at a time and forwards each
 * button press to an OnEditMenuListener. Navigation state lives in three fields: mCurrentMenu,
 * mCurrentLevel and mSpecialMark. onClickMenu, the cancel handlers and resetOriginal move that
 * state between level 1 (no panel), the level-2 menus, their level-3 sub-menus and a level-4 step,
 * and showMenu turns it into panel visibility. The host activity must implement
 * VideoHandlerListener, because it supplies the edit mode, the current scene and playback
 * positions that decide which buttons are enabled. On pad devices, every handler also clears and
 * sets button highlights through HorizontalEditMenuView.setBackground.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.listener.OnEditMenuListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.mvp.model.SubtitleFragmentModel;
import com.dalrivio.deluxe.multitrack.ui.EditMenuView;
import com.dalrivio.deluxe.multitrack.ui.HorizontalEditMenuView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import app.support.analytics.events.EventTracker;

import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Between onCreateView and onDestroy the fragment is also registered as a PreviewPositionListener,
 * so playback position can enable or disable the mt button of the overlay sub-menu.
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    /**
     * Level-2 menu ids. onClickMenu(int) opens these at level 2, except MENU_EDIT, which is pushed
     * to level 3 when it interrupts another open menu.
     */
    public static final int MENU_EDIT = 1;
    public static final int MENU_AUDIO = 2;
    public static final int MENU_TEXT = 3;
    public static final int MENU_PIP = 4; //覆盖素材(画中画素材)
    public static final int MENU_EFFECT = 5;
    public static final int MENU_FILTER = 6;
    public static final int MENU_BACKGROUND = 7;
    public static final int MENU_PROPORTION = 8;
    public static final int MENU_WATERMARK = 9;
    public static final int MENU_DOODLE = 10;
    public static final int MENU_STICKER = 11;
    /**
     * Level-3 sub-menu ids. They sit well above the level-2 range, so both sets can share
     * mCurrentMenu and the same switch statements without clashing. The values are not contiguous,
     * so do not treat them as a range.
     */
    public static final int MENU_SPEED_3 = 51;
    public static final int MENU_ANIM_3 = 52;
    public static final int MENU_EDIT_3 = 53; //编辑素材(视频素材)
    public static final int MENU_TEXT_3 = 54;
    public static final int MENU_STICKER_3 = 55;
    public static final int MENU_AUDIO_3 = 56;
    public static final int MENU_EFFECT_3 = 57;
    public static final int MENU_MASK_3 = 58;
    public static final int MENU_DOODLE_3 = 59;
    public static final int MENU_PIP_3 = 60;
    public static final int MENU_FILTER_3 = 61;
    public static final int MENU_VOLUME_3 = 62;
    public static final int MENU_WATERMARK_3 = 64;
    public static final int MENU_BACKGROUND_3 = 66;
    public static final int MENU_TEXT_TEMPLATE_3 = 65;
    public static final int MENU_SEGMENT_3 = 67;
    /**
     * One back button per navigation level. onClickMenu shows the one that matches the new level
     * and hides the others, and onBackPressed clicks the one for mCurrentLevel.
     */
    private ImageView mBtnCancel2;
    private ImageView mBtnCancel3;
    private ImageView mBtnCancel4;
    /**
     * Container of each menu panel. showMenu hides every one of them and then shows the panel that
     * matches mCurrentMenu.
     */
    private LinearLayout mLlMenuEdit;
    private LinearLayout mLlMenuAudio;
    private LinearLayout mLlMenuText;
    private LinearLayout mLlMenuPIP;
    private LinearLayout mLlMenuEffect;
    private LinearLayout mLlMenuFilter;
    private LinearLayout mLlMenuBackground;
    private LinearLayout mLlMenuProportion;
    private LinearLayout mLlMenuWatermark;
    private LinearLayout mLlMenuDoodle;
    private LinearLayout mLlMenu3Speed;
    private LinearLayout mLlMenu3Anim;
    private LinearLayout mLlMenu3Edit;
    private LinearLayout mLlMenu3Text;
    private LinearLayout mLlMenu3Sticker;
    private LinearLayout mLlMenu3Audio;
    private LinearLayout mLlMenu3DELAMDCOPY;
    private LinearLayout mLlMenu3PIP;
    private LinearLayout mLlMenu3Filter;
    private LinearLayout mLlMenu3Volume;
    private LinearLayout mLlMenu3Watermark;
    private LinearLayout mLlMenu3Effect;
    private LinearLayout mLlMenu3TextTemplate;
    private LinearLayout mLlMenu3Segment;
    /**
     * Mute button and volume read-out. Only one of mBtnVolumeMute and mHBtnVolumeMute is assigned
     * in initView, depending on isPad, and setVolume updates whichever is non-null.
     */
    private EditMenuView mBtnVolumeMute;
    private HorizontalEditMenuView mHBtnVolumeMute;
    private ExtTextView mTvVolume;

    /**
     * Loaded in initView, with bounds set to each drawable's minimum size.
     */
    private Drawable mDrawableMute;
    private Drawable mDrawable;
    /**
     * Bind-label views for text and text templates. As with the mute button, only the phone
     * (EditMenuView) or the pad (HorizontalEditMenuView) variant is filled, and setTextBind and
     * setTextTemplateBind choose between them with isPad.
     */
    private EditMenuView mTvTextBind;
    private HorizontalEditMenuView mHTvTextBind;
    private EditMenuView mTvTextTemplateBind;
    private HorizontalEditMenuView mHTvTextTemplateBind;
    /**
     * Overwritten in onCreateView with the pixel value of 40dp. Every phone row takes
     * Math.max(padding, mValue) as the left offset of its first button.
     */
    private int mValue = 0; //最小margin
    /**
     * Overwritten in onCreateView with the pixel value of 4dp. It is the floor for a computed gap,
     * so a crowded row whose even-spacing formula goes negative still gets a positive gap.
     */
    private int mPadding = 20; //间距

    /**
     * Phone button width, pad button height, the pad gap between stacked buttons, and the height
     * subtracted from the screen height before pad columns are spaced. All are pixel values set
     * once in onCreateView.
     */
    public int mRbWidth = 0;
    public int mRbHeight = 0;
    public int mRbTopPadding = 0;
    public int mTalHeight = 0;
    /**
     * Level-2 menu to return to after MENU_EDIT was opened on top of it; 0 means there is none.
     * onClickMenu(int) sets it, resetOriginal and onCancelFour read it, and the level-2 back
     * button clears it.
     */
    private int mSpecialMark = 0;
    /**
     * Menu id on show (0 for none) and navigation depth from 1 to 4. Both survive view recreation,
     * because onCreateView replays them through onClickMenu(int, int).
     */
    private int mCurrentMenu = 0;
    private int mCurrentLevel = 1;
    /**
     * The host activity, cast in onAttach. It is queried for the edit mode, the current scene and
     * the parameter handler, and it receives the position-listener registration.
     */
    private VideoHandlerListener mHandleListener;
    private OnEditMenuListener mListener;
    /**
     * Screen size in pixels, read once in onCreateView. Phone rows are spread across the width;
     * pad columns are spread down the height.
     */
    private int mWidthPixels;
    /**
     * Read from the SDK UI configuration in onCreateView. It decides which buttons initVisibility
     * hides, and it lowers the slot count of several phone rows when false.
     */
    private boolean isDeluxe = true; // 是否是高级版本
    /**
     * Last overlay passed to editPIPEnabled. onClickPIPThree reads its media type when the ms
     * button is pressed.
     */
    private CollageInfo mCollageInfo;
    /**
     * Set in onCreateView. It selects the pad layout, the vertical spacing methods and all
     * highlight handling.
     */
    private boolean isPad = false;
    private int mHeightPixels;
    /**
     * Pad-only highlight state of the ly button. onClickEdit(int) flips it, and onClickEdit()
     * restores the highlight from it after a reset.
     */
    private boolean isMorph = false;


    /**
     * Call this before the user can press anything. onClick and onMenu do nothing while the
     * listener is null, and onBackPressed at level 1 calls it without a check.
     */
    public void setListener(OnEditMenuListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast directly, so attaching to an activity that does not implement
        // VideoHandlerListener throws ClassCastException here.
        mHandleListener = ((VideoHandlerListener) context);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Both flags must be known before the layout is chosen, because initVisibility, initView
        // and the layout methods all branch on them.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.h_, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.h3, container, false);
        }
        // Fixed dp sizes are converted once through CoreUtils.dip2px. The worked examples in this
        // class assume a 1080-pixel-wide screen, mRbWidth 156, mValue 120 and mPadding 12.
        mValue = CoreUtils.dip2px(getContext(), 40);
        mRbWidth = CoreUtils.dip2px(getContext(), 52);
        mRbHeight = CoreUtils.dip2px(getContext(), 36);
        mRbTopPadding = CoreUtils.dip2px(getContext(), 6);
        mTalHeight = CoreUtils.dip2px(getContext(), 50);
        mPadding = CoreUtils.dip2px(getContext(), 4);
        mWidthPixels = CoreUtils.getMetrics().widthPixels;
        mHeightPixels = CoreUtils.getMetrics().heightPixels;

        // Order matters. initVisibility hides views before they are measured. initView fills the
        // fields that the layout methods and onClickMenu use, and onClickMenu returns early while
        // mLlMenuEdit is still null.
        initVisibility();
        initView();

        // Phone rows are spaced horizontally and pad columns vertically. Only one of the two sets
        // of layout methods runs.
        if (!isPad) {
            initMenu();
        } else {
            initPadMenu();
        }

        // Replays the stored menu and level, so a recreated view reopens the same panel. On first
        // creation this is menu 0 at level 1, which hides every panel and shows only mBtnCancel2.
        onClickMenu(mCurrentMenu, mCurrentLevel);

        // Paired with unregisterPositionListener in onDestroy, so onGetPosition is only called
        // while the fragment is alive.
        if (mHandleListener != null) {
            mHandleListener.registerPositionListener(this);
        }
        return mRoot;
    }

    /**
     * When isDeluxe is false, these buttons are hidden before any layout runs. menuEdit,
     * menu3Sticker, menu3Audio and menu3PIP lower their slot count in the same case.
     */
    private void initVisibility() {
        if (!isDeluxe) {
            setViewVisibility(R.id.oe, false);
            setViewVisibility(R.id.js, false);
            setViewVisibility(R.id.jd, false);
            setViewVisibility(R.id.ik, false);
            setViewVisibility(R.id.if_, false);
            setViewVisibility(R.id.ie, false);
            setViewVisibility(R.id.p1, false);
            setViewVisibility(R.id.p0, false);
            setViewVisibility(R.id.p3, false);
            setViewVisibility(R.id.p9, false);
            setViewVisibility(R.id.p6, false);
            setViewVisibility(R.id.p7, false);
            setViewVisibility(R.id.om, false);
            setViewVisibility(R.id.oi, false);
            setViewVisibility(R.id.oj, false);
            setViewVisibility(R.id.n1, false);
            setViewVisibility(R.id.mn, false);
            setViewVisibility(R.id.ml, false);
        }
    }

    /**
     * Caches the panels and buttons used in more than one method. Each cast assumes the layout's
     * view type, so a mismatch fails here at view creation rather than later during a click.
     */
    private void initView() {
        mBtnCancel2 = ((ImageView) $(R.id.aq7));
        mBtnCancel3 = ((ImageView) $(R.id.aq8));
        mBtnCancel4 = ((ImageView) $(R.id.aq9));
        mLlMenuEdit = ((LinearLayout) $(R.id.ae6));
        mLlMenuAudio = ((LinearLayout) $(R.id.ae3));
        mLlMenuText = ((LinearLayout) $(R.id.aec));
        mLlMenuPIP = ((LinearLayout) $(R.id.aea));
        mLlMenuEffect = ((LinearLayout) $(R.id.ae7));
        mLlMenuFilter = ((LinearLayout) $(R.id.ae8));
        mLlMenuBackground = ((LinearLayout) $(R.id.ae4));
        // The proportion panel is the RadioGroup itself. RadioGroup extends LinearLayout, so the
        // cast succeeds and showMenu can hide it like any other panel.
        mLlMenuProportion = ((LinearLayout) $(com.dalrivio.lite.R.id.rg_proportion_line));
        mLlMenuWatermark = ((LinearLayout) $(R.id.aed));
        mLlMenuDoodle = ((LinearLayout) $(R.id.ae5));
        mLlMenu3Speed = ((LinearLayout) $(R.id.adx));
        mLlMenu3Anim = ((LinearLayout) $(R.id.adp));
        mLlMenu3Edit = ((LinearLayout) $(R.id.ads));
        mLlMenu3Text = ((LinearLayout) $(R.id.adz));
        mLlMenu3Sticker = ((LinearLayout) $(R.id.ady));
        mLlMenu3Audio = ((LinearLayout) $(R.id.adq));
        mLlMenu3DELAMDCOPY = ((LinearLayout) $(R.id.adr));
        mLlMenu3PIP = ((LinearLayout) $(R.id.adv));
        mLlMenu3Filter = ((LinearLayout) $(R.id.adu));
        mLlMenu3Volume = ((LinearLayout) $(R.id.ae1));
        mLlMenu3Watermark = ((LinearLayout) $(R.id.ae2));
        mLlMenu3Effect = ((LinearLayout) $(R.id.adt));
        mLlMenu3TextTemplate = ((LinearLayout) $(R.id.ae0));
        mLlMenu3Segment = ((LinearLayout) $(R.id.adw));
        // The mute and bind views have different classes on pad and phone. Only the fields for the
        // current device are filled, and the others stay null, which setVolume and the bind
        // setters rely on.
        if (isPad) {
            mHBtnVolumeMute = $(R.id.pr);
            mHTvTextBind = $(R.id.oy);
            mHTvTextTemplateBind = $(R.id.p5);
        } else {
            mBtnVolumeMute = ((EditMenuView) $(R.id.pr));
            mTvTextBind = ((EditMenuView) $(R.id.oy));
            mTvTextTemplateBind = $(R.id.p5);
        }
        mTvVolume = ((ExtTextView) $(com.dalrivio.lite.R.id.tv_volume));

        // Loaded with a null theme and bounded to their minimum size. If a resource lookup returns
        // null, setBounds is skipped and the field stays null.
        mDrawableMute = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.b1u, null);
        if (mDrawableMute != null) {
            mDrawableMute.setBounds(0, 0, mDrawableMute.getMinimumWidth(), mDrawableMute.getMinimumHeight());
        }
        mDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.b1v, null);
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        }
        // Only the three back buttons go through onClick. Every other menu button reaches this
        // fragment through onMenu.
        mBtnCancel2.setOnClickListener(this);
        mBtnCancel3.setOnClickListener(this);
        mBtnCancel4.setOnClickListener(this);

        ((RadioGroup) $(com.dalrivio.lite.R.id.rg_proportion_line)).setOnCheckedChangeListener((group, checkedId) -> {
            // Proportion radio buttons use the same handler as onMenu. A checkedId of -1, which
            // RadioGroup passes when its check is cleared, matches no ratio, so it clears the
            // selection and returns false.
            GeneralHelpers.logDebugTagged("onCheckedChanged: ", checkedId, TAG);
            onClickProportion(checkedId);
        });
    }

    /**
     * Sets horizontal margins for every phone row once, at view creation. menu3DelAndCopy runs
     * again from showMenu, because its row changes with the edit mode.
     */
    private void initMenu() {
        menuEdit();
        menuAudio();
        menuText();
        menuPIP();
        menuWatermark();
        menuEffect();
        menuDoodle();
        menuFilter();
        menuBackground();
        menuProportion();
        menu3Speed();
        menu3Anim();
        menu3Edit();
        menu3Text();
        menu3Sticker();
        menu3Audio();
        menu3DelAndCopy(true);
        menu3PIP();
        menu3Filter();
        menu3Volume();
        menu3Watermark();
        menu3Effect();
        menu3TextTemplate();
        menu3segment();
    }

    /**
     * Pad counterpart that sets top margins for vertical columns. padMenu3DelAndCopy is likewise
     * run again from showMenu.
     */
    private void initPadMenu() {
        padMenuAudio();
        padMenuText();
        padMenuPIP();
        padMenuDoodle();
        padMenuWatermark();
        padMenuEffect();
        padMenuFilter();
        padMenuBackground();
        padMenu3Anim();
        padMenu3Edit();
        padMenu3Speed();
        padMenu3Volume();
        padMenu3Watermark();
        padMenu3Effect();
        padMenu3Filter();
        padMenu3DelAndCopy(true);
        padMenu3Text();
        padMenu3TextTemplate();
        padMenu3Sticker();
        padMenu3Audio();
        padMenu3Segment();
    }

    /**
     * Routes a back press through the back button of the current level, so a back press and a
     * button tap share one path. It returns -1 for every level, including levels outside 1 to 4,
     * which do nothing.
     */
    @Override
    public int onBackPressed() {
        if (mCurrentLevel == 1) {
            mListener.onCancel();
        } else if (mCurrentLevel == 2) {
            // mBtnCancel2 was looked up under R.id.aq7, so onClick takes its aq7 branch. Levels 3
            // and 4 reach the aq8 and aq9 branches the same way.
            onClick(mBtnCancel2);
        } else if (mCurrentLevel == 3) {
            onClick(mBtnCancel3);
        } else if (mCurrentLevel == 4) {
            onClick(mBtnCancel4);
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandleListener != null) {
            // Without this the host would keep calling onGetPosition on a destroyed fragment.
            mHandleListener.unregisterPositionListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, all three back buttons are ignored and no navigation state changes.
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.aq7) {
            // Back from level 2 returns to level 1 and drops any special mark. showMenu is not
            // called, so the panels keep their visibility until the next onClickMenu, fresh or
            // cancel.
            mCurrentMenu = 0;
            mSpecialMark = 0;
            mCurrentLevel = 1;
            mBtnCancel2.setVisibility(View.GONE);
            mListener.onCancel();
        } else if (id == R.id.aq8) {
            // Local state is unwound before the listener is told, so listener code already sees
            // the reduced level and the parent menu.
            onCancelThree();
            mListener.onCancelThree();
        } else if (id == R.id.aq9) {
            onCancelFour();
            mListener.onCancelFour();
        }

    }

    /**
     * Maps an edit mode from the host onto its level-2 menu. MODE_MASK opens the watermark menu,
     * and all four text modes open MENU_TEXT. None of these targets is MENU_EDIT, so each call
     * ends at level 2. Modes not listed leave every field and view unchanged.
     */
    public void onClickModeLevel2(int editMode) {
        if (editMode == EditStaticCode.MODE_EFFECT) {
            onClickMenu(EditMenuFragment.MENU_EFFECT);
        } else if (editMode == EditStaticCode.MODE_DOODLE) {
            onClickMenu(EditMenuFragment.MENU_DOODLE);
        } else if (editMode == EditStaticCode.MODE_MASK) {
            onClickMenu(EditMenuFragment.MENU_WATERMARK);
        } else if (editMode == EditStaticCode.MODE_TEXT_STICKER
                || editMode == EditStaticCode.MODE_TEXT
                || editMode == EditStaticCode.MODE_TEXT_TEMPLATE
                || editMode == EditStaticCode.MODE_TEXT_NEW) {
            onClickMenu(EditMenuFragment.MENU_TEXT);
        } else if (editMode == EditStaticCode.MODE_STICKER) {
            onClickMenu(EditMenuFragment.MENU_STICKER);
        } else if (editMode == EditStaticCode.MODE_PIP) {
            onClickMenu(EditMenuFragment.MENU_PIP);
        } else if (editMode == EditStaticCode.MODE_AUDIO) {
            onClickMenu(EditMenuFragment.MENU_AUDIO);
        } else if (editMode == EditStaticCode.MODE_FILTER) {
            onClickMenu(EditMenuFragment.MENU_FILTER);
        }
    }

    /**
     * Opens a level-3 sub-menu from a mode and sub-mode, and the order of tests matters. Effect,
     * doodle and mask are decided by mode alone. Next come sub-modes 30 and 3002 (text), 3001
     * (text template) and 31 (sticker). Only after those are the PIP, audio and filter modes
     * tested, so a PIP mode with sub-mode 31 opens the sticker sub-menu. No match changes nothing.
     */
    public void onClickModeLevel3(int mode, int subMode) {
        if (mode == EditStaticCode.MODE_EFFECT) {
            onClickMenu(EditMenuFragment.MENU_EFFECT_3, 3);
        } else if (mode == EditStaticCode.MODE_DOODLE) {
            onClickMenu(EditMenuFragment.MENU_DOODLE_3, 3);
        } else if (mode == EditStaticCode.MODE_MASK) {
            onClickMenu(EditMenuFragment.MENU_MASK_3, 3);
        } else if (subMode == 30
                || subMode == 3002) {
            onClickMenu(EditMenuFragment.MENU_TEXT_3, 3);
        } else if (subMode == 3001) {
            onClickMenu(EditMenuFragment.MENU_TEXT_TEMPLATE_3, 3);
        } else if (subMode == 31) {
            onClickMenu(EditMenuFragment.MENU_STICKER_3, 3);
        } else if (mode == EditStaticCode.MODE_PIP) {
            onClickMenu(EditMenuFragment.MENU_PIP_3, 3);
        } else if (mode == EditStaticCode.MODE_AUDIO) {
            onClickMenu(EditMenuFragment.MENU_AUDIO_3, 3);
            // Runs after the panel is shown. Items id and ii are visible only for sub-mode 34 and
            // hidden for any other audio sub-mode.
            soundChanger(subMode == 34);
        } else if (mode == EditStaticCode.MODE_FILTER) {
            onClickMenu(EditMenuFragment.MENU_FILTER_3, 3);
            // Sub-mode 7 shows kt and hides i4; every other filter sub-mode does the reverse.
            editFilterThree(subMode == 7);
        }
    }

    /**
     * Opens a menu at level 2, with one exception. MENU_EDIT requested while a different, non-zero
     * menu is open goes to level 3 instead, and the interrupted menu is remembered in mSpecialMark
     * so resetOriginal can return to it. Example: with MENU_AUDIO open at level 2 and no mark,
     * passing MENU_EDIT sets mSpecialMark to 2 and shows the edit panel with mBtnCancel3.
     */
    public void onClickMenu(int menu) {
        if (menu == EditMenuFragment.MENU_EDIT
                && mCurrentMenu != EditMenuFragment.MENU_EDIT
                && mCurrentMenu != 0) {
            // From level 4, the remembered menu becomes MENU_PIP. From level 3, onCancelThree
            // first maps the sub-menu to its level-2 parent (MENU_TEXT_3 becomes MENU_TEXT), and
            // that parent is what gets marked.
            if (mCurrentLevel == 4) {
                mCurrentMenu = MENU_PIP;
            } else if (mCurrentLevel == 3) {
                onCancelThree();
            }
            // An existing mark is kept, so repeated MENU_EDIT requests do not replace the menu to
            // return to.
            if (mSpecialMark == 0) {
                mSpecialMark = mCurrentMenu;
            }
            onClickMenu(menu, 3);
        } else {
            onClickMenu(menu, 2);
        }
    }

    public void onClickMenu(int menu, int level) {
        // State is stored before the null check, so a call made before onCreateView is not lost:
        // onCreateView replays mCurrentMenu and mCurrentLevel through this method.
        mCurrentMenu = menu;
        mCurrentLevel = level;
        if (mLlMenuEdit == null) {
            return;
        }
        showMenu();
        // Level 3 shows only mBtnCancel3 and level 4 only mBtnCancel4. Any other level, including
        // 1, shows only mBtnCancel2.
        if (level == 3) {
            mBtnCancel2.setVisibility(View.GONE);
            mBtnCancel3.setVisibility(View.VISIBLE);
            mBtnCancel4.setVisibility(View.GONE);
        } else if (level == 4) {
            mBtnCancel2.setVisibility(View.GONE);
            mBtnCancel3.setVisibility(View.GONE);
            mBtnCancel4.setVisibility(View.VISIBLE);
        } else {
            mBtnCancel2.setVisibility(View.VISIBLE);
            mBtnCancel3.setVisibility(View.GONE);
            mBtnCancel4.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies panel visibility without changing navigation. For MENU_EDIT and MENU_TEXT, it
     * also refreshes which of their buttons are enabled.
     */
    public void fresh() {
        showMenu();
    }

    /**
     * Ends a MENU_EDIT detour. With a mark, it reopens the marked menu, lowers the level only if
     * it is above 2, clears the mark and returns the matching edit mode. Without a mark, it resets
     * to menu 0 at level 1 without touching any view and returns MODE_PREVIEW. Example: mark
     * MENU_AUDIO at level 3 gives level 2, shows the audio panel with mBtnCancel2 and returns
     * MODE_AUDIO.
     */
    public int resetOriginal() {
        int specialMark = mSpecialMark;
        int editMode = EditStaticCode.MODE_PREVIEW;
        if (specialMark > 0) {
            mCurrentMenu = specialMark;
            mSpecialMark = 0;
            if (mCurrentLevel > 2) {
                mCurrentLevel -= 1;
            }
            // MENU_TEXT and MENU_STICKER both map to MODE_TEXT_STICKER. A mark not listed here
            // still reopens its menu but returns MODE_PREVIEW.
            if (specialMark == EditMenuFragment.MENU_AUDIO) {
                editMode = EditStaticCode.MODE_AUDIO;
            } else if (specialMark == EditMenuFragment.MENU_TEXT) {
                editMode = EditStaticCode.MODE_TEXT_STICKER;
            } else if (specialMark == EditMenuFragment.MENU_PIP) {
                editMode = EditStaticCode.MODE_PIP;
            } else if (specialMark == EditMenuFragment.MENU_EFFECT) {
                editMode = EditStaticCode.MODE_EFFECT;
            } else if (specialMark == EditMenuFragment.MENU_FILTER) {
                editMode = EditStaticCode.MODE_FILTER;
            } else if (specialMark == EditMenuFragment.MENU_BACKGROUND) {
                editMode = EditStaticCode.MODE_BACKGROUND;
            } else if (specialMark == EditMenuFragment.MENU_PROPORTION) {
                editMode = EditStaticCode.MODE_PROPORTION;
            } else if (specialMark == EditMenuFragment.MENU_WATERMARK) {
                editMode = EditStaticCode.MODE_MASK;
            } else if (specialMark == EditMenuFragment.MENU_DOODLE) {
                editMode = EditStaticCode.MODE_DOODLE;
            } else if (specialMark == EditMenuFragment.MENU_STICKER) {
                editMode = EditStaticCode.MODE_TEXT_STICKER;
            }
            onClickMenu(specialMark, mCurrentLevel);
        } else {
            mCurrentMenu = 0;
            mCurrentLevel = 1;
        }
        return editMode;
    }

    /**
     * Shows or hides the id and ii items of the level-3 audio row together. onClickModeLevel3
     * calls it with subMode == 34.
     */
    public void soundChanger(boolean isVoice) {
        $(R.id.id).setVisibility(isVoice ? View.VISIBLE : View.GONE);
        $(R.id.ii).setVisibility(isVoice ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirrors an outside selection in the text row. On pad, the four text highlights are cleared
     * first. Then m_, or or og is highlighted, while l_ and l9 forward to the subtitle and lyric
     * identification callbacks instead. Any other id only clears.
     */
    public void onClickTextBt(int cId) {
        if (isPad) {
            onClickText();
        }
        if (cId == R.id.m_) {
            ((HorizontalEditMenuView) $(R.id.m_)).setBackground(true);
        } else if (cId == R.id.l_) {
            mListener.onIdentifySubtitles();
        } else if (cId == R.id.l9) {
            mListener.onIdentifyLyrics();
        } else if (cId == R.id.or) {
            ((HorizontalEditMenuView) $(R.id.or)).setBackground(true);
        } else if (cId == R.id.og) {
            ((HorizontalEditMenuView) $(R.id.og)).setBackground(true);
        }
    }

    /**
     * Selects the ratio button for an aspect value and does not notify the listener. Matching uses
     * exact float equality, so callers must produce the same floats as these literals: 4f/3f is
     * 1.3333334f, 16f/9f is 1.7777778f and 1080f/1920f is exactly 0.5625f. Any other value,
     * including 0, selects the original-ratio button.
     */
    public void setAsp(float asp) {
        setSelectProportion();
        if (asp == 0.5625f) {
            $(R.id.arx).setSelected(true);
        } else if (asp == 0.75f) {
            $(R.id.art).setSelected(true);
        } else if (asp == 1f) {
            $(R.id.arn).setSelected(true);
        } else if (asp == 1.3333334f) {
            $(R.id.aru).setSelected(true);
        } else if (asp == 0.8f) {
            $(com.dalrivio.lite.R.id.rb_ratio_4x5).setSelected(true);
        } else if (asp == 2f) {
            $(com.dalrivio.lite.R.id.rb_ratio_2x1).setSelected(true);
        } else if (asp == 1.25f) {
            $(com.dalrivio.lite.R.id.rb_ratio_5x4).setSelected(true);
        } else if (asp == 1.5f) {
            $(com.dalrivio.lite.R.id.rb_ratio_3x2).setSelected(true);
        } else if (asp == 1.7777778f) {
            $(R.id.arm).setSelected(true);
        } else if (asp == 0.6666667f) {
            $(com.dalrivio.lite.R.id.rb_ratio_2x3).setSelected(true);
        } else if (asp == 0.5f) {
            $(com.dalrivio.lite.R.id.rb_ratio_1x2).setSelected(true);
        } else if (asp == 2.3333333f) {
            $(com.dalrivio.lite.R.id.rb_ratio_21x9).setSelected(true);
        } else {
            $(com.dalrivio.lite.R.id.rb_ratio_ori).setSelected(true);
        }
    }

    /**
     * Clears all thirteen ratio buttons, so the caller can then select a single one.
     */
    private void setSelectProportion() {
        $(com.dalrivio.lite.R.id.rb_ratio_ori).setSelected(false);
        $(R.id.arn).setSelected(false);
        $(com.dalrivio.lite.R.id.rb_ratio_4x5).setSelected(false);
        $(R.id.arm).setSelected(false);
        $(R.id.arx).setSelected(false);
        $(R.id.aru).setSelected(false);
        $(com.dalrivio.lite.R.id.rb_ratio_2x1).setSelected(false);
        $(com.dalrivio.lite.R.id.rb_ratio_5x4).setSelected(false);
        $(R.id.art).setSelected(false);
        $(com.dalrivio.lite.R.id.rb_ratio_3x2).setSelected(false);
        $(com.dalrivio.lite.R.id.rb_ratio_2x3).setSelected(false);
        $(com.dalrivio.lite.R.id.rb_ratio_1x2).setSelected(false);
        $(com.dalrivio.lite.R.id.rb_ratio_21x9).setSelected(false);
    }

    /**
     * True while a MENU_EDIT detour is open, that is, while resetOriginal would reopen a
     * remembered menu.
     */
    public boolean isSpecialMark() {
        return mSpecialMark > 0;
    }

    /**
     * Changes the level without touching any view or back button. The new value is used by the
     * next onClickMenu, cancel, back press or ++mCurrentLevel in a handler.
     */
    public void setCurrentLevel(int currentLevel) {
        mCurrentLevel = currentLevel;
    }

    /**
     * Phone-only selected state for the ly button. On pad, the same state is tracked in isMorph by
     * onClickEdit.
     */
    public void morph(boolean selected) {
        if (!isPad) {
            $(R.id.ly).setSelected(selected);
        }
    }

    /**
     * Thin wrapper over Utils.increaseDistance. Its result is the gap placed before each button
     * after the first in a row.
     */
    private int increaseDistance(int num, int width, int start, int padding) {
        return Utils.increaseDistance(num, width, start, padding);
    }

    /**
     * Lays out the phone edit row as a chain: the first button takes the start offset and the
     * following ones the increaseDistance gap. num is the slot count for the spacing formula, 23
     * or 20 depending on isDeluxe. Worked example with num 23: (1080 - 156 * 23) / 24 is -2508 /
     * 24, which Java truncates to -104. Math.max lifts that to mPadding 12, and start becomes
     * max(12, 120) = 120.
     */
    private void menuEdit() {
        int num;
        if (!isDeluxe) {
            num = 20;
        } else {
            num = 23;
        }

        // Even spacing: the screen width left after num buttons is shared by the num + 1 gaps
        // before, between and after them.
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        // start never drops below mValue, so the first button keeps a minimum distance from the
        // left edge even when the gap falls to mPadding.
        int start = Math.max(padding, mValue);

        int padding_margin = increaseDistance(num, mRbWidth, start, padding);

        int id = R.id.oe;
        // Each applyLayoutParams call receives the params just edited for one id plus the id that
        // follows. Its return value is cast and edited as the following id's params, so the order
        // of ids here is the on-screen order the margins are written for.
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.pg));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.pg, layoutParams, R.id.o8));
        // When isDeluxe is false, o8 takes the start offset instead of the shared gap.
        if (isDeluxe) {
            layoutParams.setMargins(padding_margin, 0, 0, 0);
        } else {
            layoutParams.setMargins(start, 0, 0, 0);
        }

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.o8, layoutParams, R.id.lh));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.lh, layoutParams, com.dalrivio.lite.R.id.btn_volume));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, com.dalrivio.lite.R.id.btn_volume, layoutParams, R.id.mg));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mg, layoutParams, R.id.i9));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.i9, layoutParams, R.id.ly));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ly, layoutParams, R.id.js));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.js, layoutParams, R.id.k0));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.k0, layoutParams, R.id.ot));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ot, layoutParams, R.id.nl));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.nl, layoutParams, R.id.ks));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ks, layoutParams, R.id.i3));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.i3, layoutParams, R.id.kd));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.kd, layoutParams, R.id.io));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.io, layoutParams, R.id.i8));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.i8, layoutParams, R.id.mb));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mb, layoutParams, R.id.lt));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.lt, layoutParams, R.id.jm));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.jm, layoutParams, R.id.iq));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.iq, layoutParams, R.id.po));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.po, layoutParams, R.id.jd));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.jd, layoutParams, R.id.pl));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.pl, layoutParams, R.id.kx));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.kx, layoutParams, R.id.ov));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        // No applyLayoutParams call follows the last id, so its edited params are set explicitly.
        $(R.id.ov).setLayoutParams(layoutParams);
    }

    /**
     * Measures m6 with unspecified specs (measure(0, 0)) to get its natural width before any
     * layout pass has run, then spaces the row with that width. Unlike most rows, it uses padding
     * directly as the gap between buttons, without increaseDistance. Example: width 150 and num 3
     * give (1080 - 450) / 4 = 157, for both the gap and the start.
     */
    private void menuAudio() {
        $(R.id.m6).measure(0, 0);
        int num = 3;
        int width = $(R.id.m6).getMeasuredWidth();
        int padding = (mWidthPixels - width * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int id = R.id.m6;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.o7));
        layoutParams.setMargins(padding, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.o7, layoutParams, R.id.le));
        layoutParams.setMargins(padding, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.le, layoutParams, R.id.ic));
        layoutParams.setMargins(padding, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ic, layoutParams, R.id.pp));
        layoutParams.setMargins(padding, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.pp, layoutParams, R.id.kj));
        layoutParams.setMargins(padding, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.kj, layoutParams, R.id.o6));
        layoutParams.setMargins(padding, 0, 0, 0);
        $(R.id.o6).setLayoutParams(layoutParams);
    }

    /**
     * Spaces the text row from m_'s measured width, with num 2 in the formula. Example: width 150
     * gives (1080 - 300) / 3 = 260 for padding and start, and increaseDistance then gives the gap
     * for or, l_, l9 and og.
     */
    private void menuText() {
        $(R.id.m_).measure(0, 0);
        int num = 2;
        int width = $(R.id.m_).getMeasuredWidth();
        int padding = (mWidthPixels - width * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);

        int padding_margin = increaseDistance(num, width, start, padding);
        int id = R.id.m_;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.or));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.or, layoutParams, R.id.l_));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.l_, layoutParams, R.id.l9));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.l9, layoutParams, R.id.og));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.og).setLayoutParams(layoutParams);
    }

    /**
     * With num 1, the formula becomes half the width left over around one mRbWidth button: (1080 -
     * 156) / 2 = 462 pixels of left margin for m9. No mPadding or mValue floor is applied.
     */
    private void menuPIP() {
        int num = 1;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        int id = R.id.m9;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(padding, 0, 0, 0);
        $(id).setLayoutParams(layoutParams);

    }

    /**
     * Measures lz but starts the chain at i2. The measured width drives the spacing of i2, lz and
     * pv alike.
     */
    private void menuWatermark() {
        $(R.id.lz).measure(0, 0);
        int num = 2;
        int width = $(R.id.lz).getMeasuredWidth();
        int padding = (mWidthPixels - width * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);

        int padding_margin = increaseDistance(num, width, start, padding);
        int id = R.id.i2;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.lz));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.lz, layoutParams, R.id.pv));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.pv).setLayoutParams(layoutParams);
    }

    /**
     * Same single-button centring as menuPIP, applied to kc.
     */
    private void menuEffect() {
        int num = 1;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        int id = R.id.kc;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(padding, 0, 0, 0);
        $(id).setLayoutParams(layoutParams);
    }

    /**
     * Same single-button centring as menuPIP, applied to jx.
     */
    private void menuDoodle() {
        int num = 1;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        int id = R.id.jx;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(padding, 0, 0, 0);
        $(id).setLayoutParams(layoutParams);
    }

    /**
     * Places m8 and m7 about the centre. m8 starts at half the screen minus (width / 2) * num, and
     * m7 follows one measured width later. Integer division comes first: width 151 gives 75 * 3 =
     * 225, so m8 starts at 540 - 225 = 315.
     */
    private void menuFilter() {
        $(R.id.m8).measure(0, 0);
        int num = 3;
        int width = $(R.id.m8).getMeasuredWidth();
        int id = R.id.m8;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins((mWidthPixels / 2 - width / 2 * num), 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.m7));
        layoutParams.setMargins(width, 0, 0, 0);
        $(R.id.m7).setLayoutParams(layoutParams);
    }

    private void menuBackground() {
        $(R.id.iz).measure(0, 0);
        int num = 3;
        int width = $(R.id.iz).getMeasuredWidth();
        int padding = (mWidthPixels - width * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);

        int padding_margin = increaseDistance(num, width, start, padding);
        int id = R.id.iz;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.j0));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.j0, layoutParams, R.id.iy));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.iy).setLayoutParams(layoutParams);
    }

    private void menuProportion() {
    }

    /**
     * Two-button speed row o9 and o_, spaced with mRbWidth instead of a measured width. Example:
     * (1080 - 312) / 3 = 256, which is both the padding and the start.
     */
    private void menu3Speed() {
        int num = 2;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.o9;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.o_));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.o_).setLayoutParams(layoutParams);
    }

    /**
     * Three animation buttons spaced like the other mRbWidth rows: (1080 - 468) / 4 = 153 for
     * padding and start.
     */
    private void menu3Anim() {
        int num = 3;
        int width = mRbWidth;
        int padding = (mWidthPixels - width * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, width, start, padding);
        int id = com.dalrivio.lite.R.id.btn_anim_in;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, com.dalrivio.lite.R.id.btn_anim_out));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, com.dalrivio.lite.R.id.btn_anim_out, layoutParams, R.id.i_));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.i_).setLayoutParams(layoutParams);
    }

    /**
     * Measures k6 with unspecified specs and uses that width for the whole row of k6, k4, k5 and
     * k2.
     */
    private void menu3Edit() {
        int num = 3;
        $(R.id.k6).measure(0, 0);
        int width = $(R.id.k6).getMeasuredWidth();
        int padding = (mWidthPixels - width * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, width, start, padding);
        int id = R.id.k6;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.k4));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.k4, layoutParams, R.id.k5));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.k5, layoutParams, R.id.k2));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.k2).setLayoutParams(layoutParams);
    }

    /**
     * Ten-slot text row. With mRbWidth 156 the formula goes negative, since (1080 - 1560) / 11 =
     * -43, so the gap falls back to mPadding 12 and the start to mValue 120.
     */
    private void menu3Text() {
        int num = 10;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.p4;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.p0));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p0, layoutParams, R.id.p3));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p3, layoutParams, R.id.oz));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.oz, layoutParams, R.id.pb));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.pb, layoutParams, R.id.p2));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p2, layoutParams, R.id.oy));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.oy, layoutParams, R.id.ow));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ow, layoutParams, R.id.p1));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p1, layoutParams, R.id.ox));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.ox).setLayoutParams(layoutParams);
    }

    /**
     * Six-slot text-template row from p8 to p7. (1080 - 936) / 7 = 20 stays above mPadding 12,
     * while start takes mValue 120.
     */
    private void menu3TextTemplate() {
        int num = 6;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.p8;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.p_));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p_, layoutParams, R.id.p9));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p9, layoutParams, R.id.p5));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p5, layoutParams, R.id.p6));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p6, layoutParams, R.id.p7));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.p7).setLayoutParams(layoutParams);
    }

    /**
     * Six slots, or three when isDeluxe is false; initVisibility hides oi, oj and om in that case.
     * Non-deluxe example: (1080 - 468) / 4 = 153 for padding and start.
     */
    private void menu3Sticker() {
        int num;
        if (!isDeluxe) {
            num = 3;
        } else {
            num = 6;
        }
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.ok;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.oi));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.oi, layoutParams, R.id.oj));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.oj, layoutParams, R.id.om));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.om, layoutParams, R.id.oh));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.oh, layoutParams, R.id.ol));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.ol).setLayoutParams(layoutParams);
    }

    /**
     * Nine slots, or three when isDeluxe is false. Deluxe example: (1080 - 1404) / 10 = -32, so
     * the gap becomes mPadding and the start mValue.
     */
    private void menu3Audio() {
        int num, padding = 0;
        if (!isDeluxe) {
            num = 3;
        } else {
            num = 9;
        }
        padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.il;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.ig));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ig, layoutParams, R.id.ik));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ik, layoutParams, R.id.if_));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.if_, layoutParams, R.id.ih));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ih, layoutParams, R.id.ii));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ii, layoutParams, R.id.id));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.id, layoutParams, R.id.ij));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ij, layoutParams, R.id.ie));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.ie).setLayoutParams(layoutParams);
    }

    /**
     * When isDeluxe is false, initVisibility hides n1, which leaves n0 first in the row. That is
     * why n0 takes the start offset in that case and the shared gap otherwise.
     */
    private void menu3PIP() {
        int num, padding = 0;
        if (isDeluxe) {
            num = 22;
        } else {
            num = 21;
        }
        padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.n1;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        $(id).setLayoutParams(layoutParams);

        if (isDeluxe) {
            layoutParams = ((LinearLayout.LayoutParams) $(R.id.n0).getLayoutParams());
            layoutParams.setMargins(padding_margin, 0, 0, 0);
            $(R.id.n0).setLayoutParams(layoutParams);
        } else {
            layoutParams = ((LinearLayout.LayoutParams) $(R.id.n0).getLayoutParams());
            layoutParams.setMargins(start, 0, 0, 0);
            $(R.id.n0).setLayoutParams(layoutParams);
        }
        // The chain restarts at mv with its own params. From here on, every button takes the
        // shared gap.
        layoutParams = ((LinearLayout.LayoutParams) $(R.id.mv).getLayoutParams());
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mv, layoutParams, R.id.n4));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.n4, layoutParams, R.id.my));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.my, layoutParams, R.id.mm));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mm, layoutParams, R.id.mw));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mw, layoutParams, R.id.mu));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mu, layoutParams, R.id.mp));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mp, layoutParams, R.id.mn));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mn, layoutParams, R.id.mj));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mj, layoutParams, R.id.mt));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mt, layoutParams, R.id.mo));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mo, layoutParams, R.id.n2));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.n2, layoutParams, R.id.mz));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mz, layoutParams, R.id.mq));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mq, layoutParams, R.id.mh));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mh, layoutParams, R.id.mi));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mi, layoutParams, R.id.mk));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mk, layoutParams, R.id.ml));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ml, layoutParams, R.id.n3));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.n3, layoutParams, R.id.mx));
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.mx, layoutParams, R.id.mr));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.mr).setLayoutParams(layoutParams);
    }

    /**
     * Two-button segment row nx and ny, spaced like menu3Speed.
     */
    private void menu3segment() {
        int num = 2;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.nx;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.ny));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.ny).setLayoutParams(layoutParams);
    }

    /**
     * Both axo and pr take the start offset; only ps takes the increaseDistance gap.
     */
    private void menu3Volume() {
        int num = 3;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.axo;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.pr));
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.pr, layoutParams, R.id.ps));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.ps).setLayoutParams(layoutParams);
    }

    /**
     * Four-button row pu, py, px and pw. (1080 - 624) / 5 = 91 for the padding before
     * increaseDistance.
     */
    private void menu3Watermark() {
        int num = 4;
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        int id = R.id.pu;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.py));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.py, layoutParams, R.id.px));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.px, layoutParams, R.id.pw));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.pw).setLayoutParams(layoutParams);
    }

    /**
     * Spacing uses the measured width of m8 rather than a button from this row, so changing m8's
     * size also moves ka, k9, kb and k_.
     */
    private void menu3Effect() {
        int num = 3;
        $(R.id.m8).measure(0, 0);
        int width = $(R.id.m8).getMeasuredWidth();
        int padding = (mWidthPixels - width * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, width, start, padding);
        int id = R.id.ka;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(start, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.k9)); //copy
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.k9, layoutParams, R.id.kb)); //role
        layoutParams.setMargins(padding_margin, 0, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.kb, layoutParams, R.id.k_));
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(R.id.k_).setLayoutParams(layoutParams);
    }

    /**
     * kt and i4 get the same centred margin because editFilterThree shows only one of them at a
     * time, so whichever is visible sits in the same place. ku follows one mRbWidth later.
     * Example: 540 - 78 * 3 = 306.
     */
    private void menu3Filter() {
        int num = 3;
        int id = R.id.kt;
        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(mWidthPixels / 2 - (mRbWidth / 2) * num, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.i4));
        layoutParams.setMargins(mWidthPixels / 2 - (mRbWidth / 2) * num, 0, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.i4, layoutParams, R.id.ku));
        layoutParams.setMargins(mRbWidth, 0, 0, 0);
        $(R.id.ku).setLayoutParams(layoutParams);
    }

    /**
     * Lays out the copy and delete row with or without k1. With hasEdit, k1 takes the start and je
     * the gap; without it, je takes the start. jt always follows with the gap. showMenu re-runs
     * this each time the mask or doodle sub-menu opens, because k1 is hidden in doodle mode.
     */
    private void menu3DelAndCopy(boolean hasEdit) {
        int num = 2;
        if (hasEdit) {
            num = 3;
        }
        int padding = (mWidthPixels - mRbWidth * num) / (num + 1);
        padding = Math.max(mPadding, padding);
        int start = Math.max(padding, mValue);
        int padding_margin = increaseDistance(num, mRbWidth, start, padding);
        LinearLayout.LayoutParams layoutParams;
        if (hasEdit) {
            int id2 = R.id.k1;
            layoutParams = (LinearLayout.LayoutParams) $(id2).getLayoutParams();
            layoutParams.setMargins(start, 0, 0, 0);
            layoutParams = ((LinearLayout.LayoutParams)
                    GeneralHelpers.applyLayoutParams(this, id2, layoutParams, R.id.je));
            layoutParams.setMargins(padding_margin, 0, 0, 0);
            $(R.id.je).setLayoutParams(layoutParams);
        } else {
            int id2 = R.id.je;
            layoutParams = (LinearLayout.LayoutParams) $(id2).getLayoutParams();
            layoutParams.setMargins(start, 0, 0, 0);

            $(id2).setLayoutParams(layoutParams);
        }
        int id = R.id.jt;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(padding_margin, 0, 0, 0);
        $(id).setLayoutParams(layoutParams);
    }

    /**
     * After a scene switch, and only in MODE_SPINDLE, re-applies the edit-row enabled state for
     * the new first clip and refreshes the volume display.
     */
    @Override
    public void switchScene() {
        super.switchScene();
        if (mHandleListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            editEnabled();
            setVolume();
        }
    }

    /**
     * Enables or disables edit-row buttons for the first media object of the current scene. Index
     * 0 is read without a size check, so the scene must hold at least one media object.
     */
    private void editEnabled() {
        List<MediaObject> mediaObjectList = mHandleListener.getCurrentScene().getAllMedia();
        MediaObject mediaObject = mediaObjectList.get(0);
        // An image clip disables o8, btn_volume, po, pl, kx and mb. A motion image also disables
        // oe and ny, while a still image keeps ny enabled; mg is enabled and kd disabled. A video
        // clip reverses these, except that mg is disabled.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            GeneralHelpers.setTwoViewsEnabled(this, R.id.o8, false, com.dalrivio.lite.R.id.btn_volume, false);
            GeneralHelpers.setTwoViewsEnabled(this, R.id.po, false, R.id.pl, false);
            GeneralHelpers.setTwoViewsEnabled(this, R.id.kx, false, R.id.mb, false);

            if (mediaObject.isMotionImage()) {
                GeneralHelpers.setTwoViewsEnabled(this, R.id.oe, false, R.id.ny, false);
            } else {
                $(R.id.ny).setEnabled(true);
            }
            GeneralHelpers.setTwoViewsEnabled(this, R.id.mg, true, R.id.kd, false);
        } else { // video
            GeneralHelpers.setTwoViewsEnabled(this, R.id.oe, true, R.id.o8, true);
            GeneralHelpers.setTwoViewsEnabled(this, com.dalrivio.lite.R.id.btn_volume, true, R.id.po, true);
            GeneralHelpers.setTwoViewsEnabled(this, R.id.pl, true, R.id.kx, true);
            GeneralHelpers.setTwoViewsEnabled(this, R.id.mb, true, R.id.mg, false);

            $(R.id.kd).setEnabled(true);
        }
        // The tag is cast to VideoOb, so a tag of any other type throws here. ov is enabled only
        // when isExtPic is 1, and nl, ks, i3 and iq only when it is not. With no tag, ov is
        // disabled and those four keep their previous state.
        VideoOb videoOb = (VideoOb) mediaObject.getTag();
        $(R.id.ov).setEnabled(videoOb != null && videoOb.isExtPic == 1);
        if (videoOb != null) {
            $(R.id.nl).setEnabled(videoOb.isExtPic != 1);
            $(R.id.ks).setEnabled(videoOb.isExtPic != 1);
            $(R.id.i3).setEnabled(videoOb.isExtPic != 1);
            $(R.id.iq).setEnabled(videoOb.isExtPic != 1);
        }
    }

    /**
     * Applies the same kind of rules to the selected overlay. An image disables n0, n4, mr, n3 and
     * mx and enables my; a video does the reverse. A null argument returns before mCollageInfo is
     * replaced, so the previously cached overlay stays in use.
     */
    public void editPIPEnabled(CollageInfo info) {
        if (info == null) {
            return;
        }
        mCollageInfo = info;
        MediaObject mediaObject = info.getMediaObject();
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            GeneralHelpers.setTwoViewsEnabled(this, R.id.n0, false, R.id.n4, false);
            GeneralHelpers.setTwoViewsEnabled(this, R.id.mr, false, R.id.n3, false);
            GeneralHelpers.setTwoViewsEnabled(this, R.id.mx, false, R.id.my, true);
        } else {//video
            GeneralHelpers.setTwoViewsEnabled(this, R.id.n0, true, R.id.n4, true);
            GeneralHelpers.setTwoViewsEnabled(this, R.id.mr, true, R.id.n3, true);
            GeneralHelpers.setTwoViewsEnabled(this, R.id.mx, true, R.id.my, false);
        }
        // mw is marked selected when the overlay is not shown by its RectF.
        $(R.id.mw).setSelected(!mediaObject.isShowByRectF());
    }

    /**
     * Disables the listed edit-row buttons when enable is true and re-enables them when false. On
     * pad, onClickEdit then clears highlights and calls editEnabled, so the media-type rules win
     * for the ids that editEnabled sets.
     */
    public void editEnding(boolean enable) {
        $(R.id.oe).setEnabled(!enable);
        $(R.id.pg).setEnabled(!enable);
        $(R.id.o8).setEnabled(!enable);
        $(R.id.lh).setEnabled(!enable);
        $(com.dalrivio.lite.R.id.btn_volume).setEnabled(!enable);
        $(R.id.i9).setEnabled(!enable);
        $(R.id.ly).setEnabled(!enable);
        $(R.id.k0).setEnabled(!enable);
        $(R.id.ot).setEnabled(!enable);
        $(R.id.nl).setEnabled(!enable);
        $(R.id.ks).setEnabled(!enable);
        $(R.id.i3).setEnabled(!enable);
        $(R.id.io).setEnabled(!enable);
        $(R.id.lt).setEnabled(!enable);
        $(R.id.jm).setEnabled(!enable);
        $(R.id.i8).setEnabled(!enable);
        $(R.id.mb).setEnabled(!enable);
        $(R.id.iq).setEnabled(!enable);
        $(R.id.po).setEnabled(!enable);
        $(R.id.jd).setEnabled(!enable);
        $(R.id.pl).setEnabled(!enable);
        $(R.id.kx).setEnabled(!enable);
        $(R.id.ov).setEnabled(!enable);
        $(R.id.mg).setEnabled(!enable);
        if (isPad) {
            onClickEdit();
        }
    }

    /**
     * Hides every panel, then shows the one for mCurrentMenu. Values with no branch, such as 0 or
     * MENU_STICKER, leave every panel hidden. MENU_BACKGROUND_3 reuses the level-2 background
     * panel.
     */
    private void showMenu() {
        mLlMenuEdit.setVisibility(View.GONE);
        mLlMenuAudio.setVisibility(View.GONE);
        mLlMenuText.setVisibility(View.GONE);
        mLlMenuPIP.setVisibility(View.GONE);
        mLlMenuEffect.setVisibility(View.GONE);
        mLlMenuFilter.setVisibility(View.GONE);
        mLlMenuBackground.setVisibility(View.GONE);
        mLlMenuProportion.setVisibility(View.GONE);
        mLlMenuWatermark.setVisibility(View.GONE);
        mLlMenuDoodle.setVisibility(View.GONE);
        mLlMenu3Speed.setVisibility(View.GONE);
        mLlMenu3Anim.setVisibility(View.GONE);
        mLlMenu3Edit.setVisibility(View.GONE);
        mLlMenu3Text.setVisibility(View.GONE);
        mLlMenu3Sticker.setVisibility(View.GONE);
        mLlMenu3Audio.setVisibility(View.GONE);
        mLlMenu3DELAMDCOPY.setVisibility(View.GONE);
        mLlMenu3PIP.setVisibility(View.GONE);
        mLlMenu3Filter.setVisibility(View.GONE);
        mLlMenu3Volume.setVisibility(View.GONE);
        mLlMenu3Watermark.setVisibility(View.GONE);
        mLlMenu3Effect.setVisibility(View.GONE);
        mLlMenu3TextTemplate.setVisibility(View.GONE);
        mLlMenu3Segment.setVisibility(View.GONE);
        if (mCurrentMenu == EditMenuFragment.MENU_EDIT) {
            // The enabled state is refreshed before the edit panel becomes visible. This reads the
            // host's current scene, so it needs mHandleListener.
            editEnabled();
            mLlMenuEdit.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_AUDIO) {
            mLlMenuAudio.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_TEXT) {
            // Subtitle and lyric identification follow the handler's flags only while voice input
            // is enabled and AI identification is not hidden; otherwise both buttons are disabled.
            EditDataHandler paramHandler = mHandleListener.getParamHandler();
            if (SubtitleFragmentModel.isVoiceEnable() && !paramHandler.isHideAIIdentify()) {
                $(R.id.l_).setEnabled(paramHandler.isShowAISubtitle());
                $(R.id.l9).setEnabled(paramHandler.isShowAILyrics());
            } else {
                GeneralHelpers.setTwoViewsEnabled(this, R.id.l_, false, R.id.l9, false);
            }
            mLlMenuText.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_PIP) {
            mLlMenuPIP.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_EFFECT) {
            mLlMenuEffect.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_FILTER) {
            mLlMenuFilter.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_BACKGROUND) {
            mLlMenuBackground.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_PROPORTION) {
            mLlMenuProportion.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_WATERMARK) {
            mLlMenuWatermark.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_DOODLE) {
            mLlMenuDoodle.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_SPEED_3) {
            mLlMenu3Speed.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_ANIM_3) {
            mLlMenu3Anim.setVisibility(View.VISIBLE);

        } else if (mCurrentMenu == EditMenuFragment.MENU_SEGMENT_3) {
            mLlMenu3Segment.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_EDIT_3) {
            mLlMenu3Edit.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_TEXT_3) {
            mLlMenu3Text.setVisibility(View.VISIBLE);

        } else if (mCurrentMenu == EditMenuFragment.MENU_TEXT_TEMPLATE_3) {
            mLlMenu3TextTemplate.setVisibility(View.VISIBLE);

        } else if (mCurrentMenu == EditMenuFragment.MENU_STICKER_3) {
            mLlMenu3Sticker.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_AUDIO_3) {
            mLlMenu3Audio.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_EFFECT_3) {
            mLlMenu3Effect.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_MASK_3 || mCurrentMenu == EditMenuFragment.MENU_DOODLE_3) {
            // Mask and doodle sub-menus share one panel. Its layout is recomputed here because k1
            // is hidden in doodle mode and the remaining buttons need other margins.
            mLlMenu3DELAMDCOPY.setVisibility(View.VISIBLE);
            EditDataHandler paramHandler = mHandleListener.getParamHandler();
            if (isPad) {
                // The pad and phone branches differ only in which layout method they run.
                if (paramHandler.getEditMode() == EditStaticCode.MODE_DOODLE) {
                    padMenu3DelAndCopy(false);
                    $(R.id.k1).setVisibility(View.GONE);
                } else {
                    padMenu3DelAndCopy(true);
                    $(R.id.k1).setVisibility(View.VISIBLE);
                }
            } else {
                if (paramHandler.getEditMode() == EditStaticCode.MODE_DOODLE) {
                    menu3DelAndCopy(false);
                    $(R.id.k1).setVisibility(View.GONE);
                } else {
                    menu3DelAndCopy(true);
                    $(R.id.k1).setVisibility(View.VISIBLE);
                }
            }
        } else if (mCurrentMenu == EditMenuFragment.MENU_PIP_3) {
            mLlMenu3PIP.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_FILTER_3) {
            mLlMenu3Filter.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_VOLUME_3) {
            mLlMenu3Volume.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_WATERMARK_3) {
            mLlMenu3Watermark.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == EditMenuFragment.MENU_BACKGROUND_3) {
            mLlMenuBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pad-only highlight reset for the buttons of the current menu. Audio and effect share one
     * reset for levels 2 and 3, and the level-3 text and sticker menus share onClickStickerThree.
     * Menus with no case, such as MENU_EDIT, are left as they are.
     */
    public void showPadMenu() {
        switch (mCurrentMenu) {
            case MENU_AUDIO:
            case MENU_AUDIO_3:
                onClickAudio();
                break;
            case MENU_TEXT:
                onClickText();
                break;
            case MENU_PIP:
                onClickPIP(false);
                break;
            case MENU_EFFECT:
            case MENU_EFFECT_3:
                onClickEffect();
                break;
            case MENU_FILTER:
                onClickFilter();
                break;
            case MENU_BACKGROUND:
                onClickBackground();
                break;
            case MENU_WATERMARK:
                onClickWatermark();
                break;
            case MENU_DOODLE:
                onClickDoodle();
                break;
            case MENU_SPEED_3:
                onClickSpeed();
                break;
            case MENU_ANIM_3:
                onClickAnim();
                break;
            case MENU_TEXT_3:
            case MENU_STICKER_3:
                onClickStickerThree();
                break;
            case MENU_PIP_3:
                onClickPIPThree();
                break;
            case MENU_FILTER_3:
                onFilterThree();
                break;
            case MENU_VOLUME_3:
                onClickVolume();
                break;
            case MENU_TEXT_TEMPLATE_3:
                onClickTextTemplateThree();
                break;
            default:
                break;
        }
    }

    /**
     * kt and i4 are never both visible after this call; menu3Filter relies on that to give them
     * the same position.
     */
    public void editFilterThree(boolean isAdjust) {
        $(R.id.kt).setVisibility(isAdjust ? View.VISIBLE : View.GONE);
        $(R.id.i4).setVisibility(isAdjust ? View.GONE : View.VISIBLE);
    }

    /**
     * Pad only. Adding a watermark swaps pu's label to string p8 and enables px, pw and py;
     * removing it uses p9 and disables them. On phone, nothing happens.
     */
    public void watermark(boolean isAdd) {
        if (isPad) {
            if (isAdd) {
                ((HorizontalEditMenuView) $(R.id.pu)).setText(getString(R.string.p8));
                $(R.id.px).setEnabled(true);
                GeneralHelpers.setTwoViewsEnabled(this, R.id.pw, true, R.id.py, true);
            } else {
                ((HorizontalEditMenuView) $(R.id.pu)).setText(getString(R.string.p9));
                $(R.id.px).setEnabled(false);
                GeneralHelpers.setTwoViewsEnabled(this, R.id.pw, false, R.id.py, false);
            }
        }
    }

    /**
     * Shows the current mix factor on the mute icon and the volume text. The value starts at 100
     * and is replaced by the first scene clip's mix factor in edit mode 1, or by the current
     * collage's in edit mode 5. A value of 0 or less shows drawable b1u; anything higher shows
     * b1v. Example: mix factor 0 in mode 1 gives b1u and the text "0".
     */
    public void setVolume() {
        // Nothing to update before initView has filled a mute view and the read-out, or while
        // there is no host.
        if (mBtnVolumeMute == null && mHBtnVolumeMute == null) {
            return;
        }
        if (mTvVolume == null) {
            return;
        }
        if (mHandleListener == null) {
            return;
        }
        int volume = 100;
        int edit_mode = mHandleListener.getParamHandler().getEditMode();
        if (edit_mode == 1) {
            // As in editEnabled, index 0 is read without a size check.
            List<MediaObject> clipList = mHandleListener.getCurrentScene().getAllMedia();

            MediaObject clip = clipList.get(0);
            volume = clip.getMixFactor();
        } else if (edit_mode == 5) {
            CollageInfo info = mListener.getCurrentCollage();
            if (info != null) {
                volume = info.getMediaObject().getMixFactor();
            }
        }
        if (mBtnVolumeMute != null) {
            // Both device variants use the same threshold, so a negative mix factor shows the same
            // icon as zero.
            if (volume <= 0) {
                mBtnVolumeMute.setDrawables(R.drawable.b1u);
            } else {
                mBtnVolumeMute.setDrawables(R.drawable.b1v);
            }
        }
        if (mHBtnVolumeMute != null) {
            if (volume <= 0) {
                mHBtnVolumeMute.setDrawables(R.drawable.b1u);
            } else {
                mHBtnVolumeMute.setDrawables(R.drawable.b1v);
            }
        }
        mTvVolume.setText(String.valueOf(volume));
    }


    /**
     * Sets the bind label to string ng when bound and nf otherwise, on the view for the current
     * device; the field for the other device is null.
     */
    public void setTextBind(boolean isBind) {
        if (isPad) {
            if (isBind) {
                mHTvTextBind.setText(getString(R.string.ng));
            } else {
                mHTvTextBind.setText(getString(R.string.nf));
            }
        } else {
            if (isBind) {
                mTvTextBind.setText(getString(R.string.ng));
            } else {
                mTvTextBind.setText(getString(R.string.nf));
            }
        }
    }

    /**
     * Same as setTextBind, for the text-template row's bind view.
     */
    public void setTextTemplateBind(boolean isBind) {
        if (isPad) {
            if (isBind) {
                mHTvTextTemplateBind.setText(getString(R.string.ng));
            } else {
                mHTvTextTemplateBind.setText(getString(R.string.nf));
            }
        } else {
            if (isBind) {
                mTvTextTemplateBind.setText(getString(R.string.ng));
            } else {
                mTvTextTemplateBind.setText(getString(R.string.nf));
            }
        }
    }

    /**
     * Back from level 4 to level 3. Level-4 sub-menus are opened from a level-3 menu by
     * ++mCurrentLevel, so they return to MENU_EDIT while a special mark is set and to MENU_PIP_3
     * otherwise. Example: with PIP_3 at level 3, n0 opens MENU_SPEED_3 at level 4, and this brings
     * PIP_3 back. mBtnCancel2 stays hidden.
     */
    private void onCancelFour() {
        mCurrentLevel = 3;
        mBtnCancel3.setVisibility(View.VISIBLE);
        mBtnCancel4.setVisibility(View.GONE);
        switch (mCurrentMenu) {
            case MENU_ANIM_3:
            case MENU_SPEED_3:
            case MENU_EDIT_3:
            case MENU_VOLUME_3:
            case MENU_SEGMENT_3:
                if (mSpecialMark > 0) {
                    mCurrentMenu = MENU_EDIT;
                } else {
                    mCurrentMenu = MENU_PIP_3;
                }
                break;
            default:
                break;
        }
        showMenu();
    }

    /**
     * Back from level 3 to level 2. Each sub-menu maps to its parent menu: for example
     * MENU_VOLUME_3 goes to MENU_EDIT, and both MENU_MASK_3 and MENU_WATERMARK_3 go to
     * MENU_WATERMARK. Other values keep mCurrentMenu. mBtnCancel4 is left as it was.
     */
    public void onCancelThree() {
        mCurrentLevel = 2;
        mBtnCancel2.setVisibility(View.VISIBLE);
        mBtnCancel3.setVisibility(View.GONE);
        switch (mCurrentMenu) {
            case MENU_ANIM_3:
            case MENU_SPEED_3:
            case MENU_SEGMENT_3:
            case MENU_EDIT_3:
            case MENU_VOLUME_3:
            case MENU_BACKGROUND_3:
                mCurrentMenu = MENU_EDIT;
                break;
            case MENU_AUDIO_3:
                mCurrentMenu = MENU_AUDIO;
                break;
            case MENU_TEXT_3:
            case MENU_STICKER_3:
            case MENU_TEXT_TEMPLATE_3:
                mCurrentMenu = MENU_TEXT;
                break;
            case MENU_EFFECT_3:
                mCurrentMenu = MENU_EFFECT;
                break;
            case MENU_MASK_3:
                mCurrentMenu = MENU_WATERMARK;
                break;
            case MENU_DOODLE_3:
                mCurrentMenu = MENU_DOODLE;
                break;
            case MENU_PIP_3:
                mCurrentMenu = MENU_PIP;
                break;
            case MENU_FILTER_3:
                mCurrentMenu = MENU_FILTER;
                break;
            case MENU_WATERMARK_3:
                mCurrentMenu = MENU_WATERMARK;
                break;
            default:
                break;
        }
        showMenu();
    }

    /**
     * In edit mode 5, enables mt only while the position lies strictly between the current
     * collage's start and end. With start 1000 and end 5000, positions 1001 to 4999 enable it, and
     * 1000 or 5000 disable it. With no current collage, the button keeps its state.
     */
    @Override
    public void onGetPosition(int position) {
        if (mHandleListener == null) {
            return;
        }
        int edit_mode = mHandleListener.getParamHandler().getEditMode();
        if (edit_mode == 5) {
            CollageInfo collageInfo = mListener.getCurrentCollage();
            if (collageInfo != null) {
                if (collageInfo.getStart() < position && collageInfo.getEnd() > position) {
                    $(R.id.mt).setEnabled(true);
                } else {
                    $(R.id.mt).setEnabled(false);
                }
            }
        }
    }

    /**
     * Click dispatcher for every menu button except the back buttons. Disabled EditMenuView
     * buttons and a missing listener stop it early. Each handler returns true when it owns the id,
     * and the first match ends the chain; onFilterThree comes last and silently ignores unmatched
     * ids. On pad, most handlers reset their group's highlights before matching, so an id that
     * reaches a later handler has cleared every earlier group's highlights.
     */
    public void onMenu(int cId) {
        View view = $(cId);
        if (view instanceof EditMenuView && !((EditMenuView) view).isMenuEnabled()) {
            return;
        }
        if (mListener == null) {
            return;
        }
        if (onClickVolume(cId)) {
            return;
        }
        if (onClickEdit(cId)) {
            return;
        }
        if (onClickAudio(cId)) {
            return;
        }
        if (onClickText(cId)) {
            return;
        }
        if (onClickPIP(cId)) {
            return;
        }
        if (onClickWatermark(cId)) {
            return;
        }
        if (onClickEffect(cId)) {
            return;
        }
        if (onClickDelAndCopy(cId)) {
            return;
        }
        if (onClickDoodle(cId)) {
            return;
        }
        if (onClickFilter(cId)) {
            return;
        }
        // onClickProportion clears all ratio selections before matching. Any id that gets this
        // far, including those handled further down, therefore leaves the ratio buttons
        // unselected.
        if (onClickProportion(cId)) {
            return;
        }
        if (onClickBackground(cId)) {
            return;
        }
        if (onClickSpeed(cId)) {
            return;
        }
        if (onClickSegment(cId)) {
            return;
        }
        if (onClickAnim(cId)) {
            return;
        }
        if (onClickEditThree(cId)) {
            return;
        }
        if (onClickTextThree(cId)) {
            return;
        }
        if (onClickStickerThree(cId)) {
            return;
        }
        if (onClickPIPThree(cId)) {
            return;
        }
        if (onClickTextTemplateThree(cId)) {
            return;
        }
        onFilterThree(cId);
    }

    /**
     * Pad highlight for the single PIP button m9.
     */
    public void onClickPIP(boolean isSelected) {
        if (isSelected) {
            ((HorizontalEditMenuView) $(R.id.m9)).setBackground(true);
        } else {
            ((HorizontalEditMenuView) $(R.id.m9)).setBackground(false);
        }
    }

    /**
     * Pad reset for the edit row. Every highlight is cleared except ly, which follows isMorph, and
     * editEnabled then re-applies the media-type rules, so this also needs a non-empty current
     * scene.
     */
    public void onClickEdit() {
        if (isMorph) {
            ((HorizontalEditMenuView) $(R.id.ly)).setBackground(true);
        } else {
            ((HorizontalEditMenuView) $(R.id.ly)).setBackground(false);
        }
        ((HorizontalEditMenuView) $(R.id.kx)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.pl)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ov)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.jd)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.po)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.iq)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mb)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.i8)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.jm)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.lt)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.io)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.i3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ks)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.nl)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ot)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.k0)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mg)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.lh)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.js)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.i9)).setBackground(false);
        ((HorizontalEditMenuView) $(com.dalrivio.lite.R.id.btn_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.o8)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.pg)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.oe)).setBackground(false);

        editEnabled();
    }

    /**
     * Pad highlight for the doodle button jx.
     */
    public void onClickDoodle(boolean isSelected) {
        if (isSelected) {
            ((HorizontalEditMenuView) $(R.id.jx)).setBackground(true);
        } else {
            ((HorizontalEditMenuView) $(R.id.jx)).setBackground(false);
        }
    }

    /**
     * Pad highlight for the effect button kc.
     */
    public void onClickEffect(boolean isSelected) {
        if (isSelected) {
            ((HorizontalEditMenuView) $(R.id.kc)).setBackground(true);
        } else {
            ((HorizontalEditMenuView) $(R.id.kc)).setBackground(false);
        }
    }

    /**
     * Clears the pad highlights of or, og, pb and m_. The level-3 text and sticker handlers also
     * call it, because pb belongs to the level-3 text column.
     */
    public void onClickText() {
        ((HorizontalEditMenuView) $(R.id.or)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.og)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.pb)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.m_)).setBackground(false);
    }

    /**
     * Pad reset for the k1 button of the copy and delete row.
     */
    private void onClickDelAndCopy() {
        ((HorizontalEditMenuView) $(R.id.k1)).setBackground(false);
    }

    private void onClickDoodle() {
        onClickDoodle(false);
    }

    /**
     * Pad reset for the three animation buttons.
     */
    private void onClickAnim() {
        ((HorizontalEditMenuView) $(com.dalrivio.lite.R.id.btn_anim_in)).setBackground(false);
        ((HorizontalEditMenuView) $(com.dalrivio.lite.R.id.btn_anim_out)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.i_)).setBackground(false);
    }

    /**
     * Pad reset for the two speed buttons.
     */
    public void onClickSpeed() {
        ((HorizontalEditMenuView) $(R.id.o9)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.o_)).setBackground(false);
    }

    /**
     * Pad reset for the three background buttons.
     */
    public void onClickBackground() {
        ((HorizontalEditMenuView) $(R.id.iz)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.j0)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.iy)).setBackground(false);
    }

    /**
     * Pad reset for the volume column. It re-enables tv_volume and pt and restores the rg
     * background on axo, undoing what pressing axo sets in onClickVolume(int).
     */
    public void onClickVolume() {
        GeneralHelpers.setTwoViewsEnabled(this, com.dalrivio.lite.R.id.tv_volume, true, R.id.pt, true);
        $(R.id.axo).setBackgroundResource(R.drawable.rg);
        ((HorizontalEditMenuView) $(R.id.pr)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ps)).setBackground(false);
    }

    /**
     * Pad reset for the two segment buttons. onMenu does not call it, because onClickSegment has
     * no pad handling.
     */
    private void onClickSegment() {
        ((HorizontalEditMenuView) $(R.id.nx)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ny)).setBackground(false);
    }

    /**
     * Also clears the level-2 text highlights through onClickText before clearing ok and oh.
     */
    private void onClickStickerThree() {
        onClickText();
        ((HorizontalEditMenuView) $(R.id.ok)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.oh)).setBackground(false);
    }

    /**
     * Pad reset for the two highlightable template buttons, p8 and p_.
     */
    private void onClickTextTemplateThree() {
        ((HorizontalEditMenuView) $(R.id.p8)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.p_)).setBackground(false);
    }

    /**
     * Pad reset for the three level-2 watermark buttons.
     */
    public void onClickWatermark() {
        ((HorizontalEditMenuView) $(R.id.pv)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.lz)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.i2)).setBackground(false);
    }

    /**
     * Pad reset for the two level-2 filter buttons.
     */
    public void onClickFilter() {
        ((HorizontalEditMenuView) $(R.id.m8)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.m7)).setBackground(false);
    }

    /**
     * Pad reset shared by the level-2 effect button kc and the level-3 ka and kb.
     */
    private void onClickEffect() {
        ((HorizontalEditMenuView) $(R.id.kc)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ka)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.kb)).setBackground(false);
    }

    /**
     * Pad reset for both audio levels, since their buttons share this handler.
     */
    public void onClickAudio() {
        ((HorizontalEditMenuView) $(R.id.ie)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ij)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ii)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.id)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.if_)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ik)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ig)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.il)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.ic)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.o6)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.kj)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.le)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.m6)).setBackground(false);

        ((HorizontalEditMenuView) $(R.id.pp)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.o7)).setBackground(false);
    }

    /**
     * Pad reset for the overlay buttons that can hold a highlight.
     */
    public void onClickPIPThree() {
        ((HorizontalEditMenuView) $(R.id.mv)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.my)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mu)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mt)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mk)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mi)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mx)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mq)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.mh)).setBackground(false);

    }

    /**
     * Pad reset for the mutually exclusive kt and i4.
     */
    private void onFilterThree() {
        ((HorizontalEditMenuView) $(R.id.kt)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.i4)).setBackground(false);
    }

    /**
     * Segment buttons have no pad highlight; both forward straight to the listener.
     */
    private boolean onClickSegment(int cId) {
        if (cId == R.id.nx) {
            mListener.onSegmentPerson();
        } else if (cId == R.id.ny) {
            mListener.onSegmentReverse();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Pattern shared by the pad-aware handlers: on pad, clear the group's highlights first, then
     * act on the id and highlight the pressed button. An unmatched id still leaves the group
     * cleared and returns false.
     */
    private boolean onClickAnim(int cId) {
        if (isPad)
            onClickAnim();
        if (cId == com.dalrivio.lite.R.id.btn_anim_in) {
            mListener.onInAnim();
            if (isPad) {
                ((HorizontalEditMenuView) $(com.dalrivio.lite.R.id.btn_anim_in)).setBackground(true);
            }
        } else if (cId == com.dalrivio.lite.R.id.btn_anim_out) {
            mListener.onOutAnim();
            if (isPad) {
                ((HorizontalEditMenuView) $(com.dalrivio.lite.R.id.btn_anim_out)).setBackground(true);
            }
        } else if (cId == R.id.i_) {
            mListener.onGroupAnim();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.i_)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * o9 and o_ call the conventional and curve speed callbacks, and each is highlighted on pad.
     */
    private boolean onClickSpeed(int cId) {
        if (isPad)
            onClickSpeed();
        if (cId == R.id.o9) {
            mListener.onSpeedConventional();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.o9)).setBackground(true);
            }
        } else if (cId == R.id.o_) {
            mListener.onSpeedCurve();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.o_)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The three canvas buttons each call their own callback and take the pad highlight.
     */
    private boolean onClickBackground(int cId) {
        if (isPad)
            onClickBackground();
        if (cId == R.id.iz) {
            mListener.onCanvasColor();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.iz)).setBackground(true);
            }
        } else if (cId == R.id.j0) {
            mListener.onCanvasStyle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.j0)).setBackground(true);
            }
        } else if (cId == R.id.iy) {
            mListener.onCanvasBlurry();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.iy)).setBackground(true);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * A single doodle button, jx, which calls onNewDoodle.
     */
    private boolean onClickDoodle(int cId) {
        if (isPad)
            onClickDoodle();
        if (cId == R.id.jx) {
            mListener.onNewDoodle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.jx)).setBackground(true);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * je copies, jt deletes and k1 edits. Only k1 takes a pad highlight, matching the reset in
     * onClickDelAndCopy().
     */
    private boolean onClickDelAndCopy(int cId) {
        if (isPad)
            onClickDelAndCopy();
        if (cId == R.id.je) {
            mListener.onCopy();
        } else if (cId == R.id.jt) {
            mListener.onDelete();
        } else if (cId == R.id.k1) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.k1)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Logs the overlay event, highlights m9 on pad and then asks for a new overlay. It performs no
     * reset for other ids.
     */
    private boolean onClickPIP(int cId) {
        if (cId == R.id.m9) {
            EventTracker.getInstance().logEvent("click_add_overlay", null);
            if (isPad) {
                onClickPIP(true);
            }
            mListener.onNewPIP();
            return true;
        }
        return false;
    }

    /**
     * On pad, pressing axo disables the tv_volume and pt pair and gives axo the rh background, and
     * the reset at the top restores both on the next click routed here. pr mutes through the
     * listener; setVolume then re-reads the mix factor so the icon follows.
     */
    private boolean onClickVolume(int cId) {
        if (isPad)
            onClickVolume();
        if (cId == R.id.axo) {
            if (isPad) {
                GeneralHelpers.setTwoViewsEnabled(this, com.dalrivio.lite.R.id.tv_volume, false, R.id.pt, false);
                $(R.id.axo).setBackgroundResource(R.drawable.rh);
            }
            mListener.onVolume();
        } else if (cId == R.id.pr) {
            mListener.onMute();
            setVolume();
        } else if (cId == R.id.ps) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.ps)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * m8 and m7 call the new-filter and new-adjust callbacks.
     */
    private boolean onClickFilter(int cId) {
        if (isPad)
            onClickFilter();
        if (cId == R.id.m8) {
            mListener.onNewFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.m8)).setBackground(true);
            }
        } else if (cId == R.id.m7) {
            mListener.onNewAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.m7)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Effect buttons on levels 2 and 3 share this handler: kc calls onNewEffect, ka onEdit, k9
     * onCopy, kb onRole and k_ onDelete. Only kc, ka and kb take a pad highlight.
     */
    private boolean onClickEffect(int cId) {
        if (isPad)
            onClickEffect();
        if (cId == R.id.kc) {
            mListener.onNewEffect();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.kc)).setBackground(true);
            }
        } else if (cId == R.id.ka) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.ka)).setBackground(true);
            }
        } else if (cId == R.id.k9) {
            mListener.onCopy();
        } else if (cId == R.id.kb) {
            mListener.onRole();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.kb)).setBackground(true);
            }
        } else if (cId == R.id.k_) {
            mListener.onDelete();
        } else {
            return false;
        }
        return true;
    }

    /**
     * i2 opens MENU_WATERMARK_3 one level deeper before asking the listener to add a watermark, so
     * the panel has already switched when the callback runs. The pre-increment stores the new
     * level, and onClickMenu then stores the same value again.
     */
    private boolean onClickWatermark(int cId) {
        if (isPad)
            onClickWatermark();
        if (cId == R.id.i2) {
            onClickMenu(MENU_WATERMARK_3, ++mCurrentLevel);
            mListener.onAddWatermark();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.i2)).setBackground(true);
            }
        } else if (cId == R.id.lz) {
            mListener.onMosaic();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.lz)).setBackground(true);
            }
        } else if (cId == R.id.pv) {
            mListener.onDeleteWatermark();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.pv)).setBackground(true);
            }
        } else if (cId == R.id.py) {
            mListener.onWatermarkReplace();
        } else if (cId == R.id.pu) {
            mListener.onWatermark();
        } else if (cId == R.id.px) {
            mListener.onWatermarkPosition();
        } else if (cId == R.id.pw) {
            mListener.onDelete();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Last step in onMenu. It returns nothing, so an id unmatched here is dropped without effect.
     */
    private void onFilterThree(int cId) {
        if (isPad)
            onFilterThree();
        if (cId == R.id.kt) {
            mListener.onFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.kt)).setBackground(true);
            }
        } else if (cId == R.id.i4) {
            mListener.onAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.i4)).setBackground(true);
            }
        } else if (cId == R.id.ku) {
            mListener.onDelete();
        }
    }

    /**
     * Handles the level-3 overlay menu. Buttons that open a further menu use ++mCurrentLevel,
     * which takes it from 3 to 4; onCancelFour later reverses that. The others forward to the
     * listener, many after logging an analytics event, and some take a pad highlight.
     */
    private boolean onClickPIPThree(int cId) {
        if (isPad) {
            onClickPIPThree();
        }
        // ms depends on the overlay cached by editPIPEnabled. A video overlay goes straight to
        // onSegmentPerson, while an image overlay, or no cached overlay, opens the segment
        // sub-menu.
        if (cId == R.id.ms) {
            if (mCollageInfo != null && mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                mListener.onSegmentPerson();
            } else {
                onClickMenu(MENU_SEGMENT_3, ++mCurrentLevel);
            }
        } else if (cId == R.id.n1) {
            EventTracker.getInstance().logEvent("click_split_overlay", null);
            mListener.onSplit();
        } else if (cId == R.id.n0) {
            EventTracker.getInstance().logEvent("click_speed_overlay", null);
            onClickMenu(MENU_SPEED_3, ++mCurrentLevel);
        } else if (cId == R.id.n4) {
            EventTracker.getInstance().logEvent("click_volume_overlay", null);
            onClickMenu(MENU_VOLUME_3, ++mCurrentLevel);
            // Runs after the panel switch, so the volume read-out of the new panel shows the
            // current mix factor.
            setVolume();
        } else if (cId == R.id.my) {
            EventTracker.getInstance().logEvent("click_duration_overlay", null);
            mListener.onPictureDuration();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.my)).setBackground(true);
            }

        } else if (cId == R.id.mv) {
            EventTracker.getInstance().logEvent("click_mixedmode_overlay", null);
            mListener.onMixedMode();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mv)).setBackground(true);
            }
        } else if (cId == R.id.mm) {
            mListener.onCutout();
        } else if (cId == R.id.mw) {
            mListener.onMorph();
        } else if (cId == R.id.mu) {
            EventTracker.getInstance().logEvent("click_mask_overlay", null);
            mListener.onMask();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mu)).setBackground(true);
            }
        } else if (cId == R.id.mp) {
            mListener.onEqualizer();
        } else if (cId == R.id.mn) {
            EventTracker.getInstance().logEvent("click_delete_overlay", null);
            mListener.onDelete();
        } else if (cId == R.id.mj) {
            EventTracker.getInstance().logEvent("click_animation_overlay", null);
            onClickMenu(MENU_ANIM_3, ++mCurrentLevel);
        } else if (cId == R.id.mt) {
            mListener.onLevel();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mt)).setBackground(true);
            }
        } else if (cId == R.id.mo) {
            EventTracker.getInstance().logEvent("click_edit_overlay", null);
            onClickMenu(MENU_EDIT_3, ++mCurrentLevel);
        } else if (cId == R.id.n2) {
            mListener.onSwitchSpindle();
        } else if (cId == R.id.mz) {
            EventTracker.getInstance().logEvent("click_replace_overlay", null);
            mListener.onReplace();
        } else if (cId == R.id.mq) {
            EventTracker.getInstance().logEvent("click_filters_overlay", null);
            mListener.onFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mq)).setBackground(true);
            }
        } else if (cId == R.id.mh) {
            EventTracker.getInstance().logEvent("click_adjust_overlay", null);
            mListener.onAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mh)).setBackground(true);
            }
        } else if (cId == R.id.mi) {
            EventTracker.getInstance().logEvent("click_alpha_overlay", null);
            mListener.onAlpha();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mi)).setBackground(true);
            }
        } else if (cId == R.id.mk) {
            mListener.onBeauty();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mk)).setBackground(true);
            }
        } else if (cId == R.id.ml) {
            EventTracker.getInstance().logEvent("click_copy_overlay", null);
            mListener.onCopy();
        } else if (cId == R.id.n3) {
            EventTracker.getInstance().logEvent("click_reverse_overlay", null);
            mListener.onUpsideDown();
        } else if (cId == R.id.mx) {
            mListener.onNoise();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mx)).setBackground(true);
            }
        } else if (cId == R.id.mr) {
            mListener.onFreeze();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Audio buttons on both levels share this handler. pp and il both call onVolume, and o6 and id
     * both call onVoiceChanger.
     */
    private boolean onClickAudio(int cId) {
        if (isPad)
            onClickAudio();
        if (cId == R.id.o7) {
            EventTracker.getInstance().logEvent("click_effect_music", null);
            mListener.onSoundEffects();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.o7)).setBackground(true);
            }
        } else if (cId == R.id.pp) {
            mListener.onVolume();
        } else if (cId == R.id.m6) {
            EventTracker.getInstance().logEvent("click_cloud_music", null);
            mListener.onMusicMany();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.m6)).setBackground(true);
            }
        } else if (cId == R.id.le) {
            mListener.onKadian();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.le)).setBackground(true);
            }
        } else if (cId == R.id.kj) {
            mListener.onExtractMusic();
        } else if (cId == R.id.o6) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.o6)).setBackground(true);
            }
        } else if (cId == R.id.ic) {
            EventTracker.getInstance().logEvent("click_record_music", null);
            mListener.onAudio();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.ic)).setBackground(true);
            }
        } else if (cId == R.id.il) {
            mListener.onVolume();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.il)).setBackground(true);
            }
        } else if (cId == R.id.ig) {
            mListener.onAudioDilute();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.ig)).setBackground(true);
            }
        } else if (cId == R.id.ik) {
            mListener.onSplit();
        } else if (cId == R.id.id) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.id)).setBackground(true);
            }
        } else if (cId == R.id.ih) {
            mListener.onEqualizer();
        } else if (cId == R.id.ii) {
            mListener.onNoise();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.ii)).setBackground(true);
            }
        } else if (cId == R.id.ij) {
            mListener.onSpeedConventional();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.ij)).setBackground(true);
            }
        } else if (cId == R.id.ie) {
            mListener.onCopy();
        } else if (cId == R.id.if_) {
            mListener.onDelete();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Level-3 sticker column: om splits, oi copies, oj deletes, ok edits, oh animates and ol
     * mirrors horizontally. Only ok and oh take a pad highlight.
     */
    private boolean onClickStickerThree(int cId) {
        if (isPad)
            onClickStickerThree();
        if (cId == R.id.om) {
            mListener.onSplit();
        } else if (cId == R.id.oi) {
            mListener.onCopy();
        } else if (cId == R.id.oj) {
            mListener.onDelete();
        } else if (cId == R.id.ok) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.ok)).setBackground(true);
            }
        } else if (cId == R.id.oh) {
            mListener.onAnim();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.oh)).setBackground(true);
            }
        } else if (cId == R.id.ol) {
            mListener.onMirrorH();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Level-2 text row: new text, subtitle and lyric identification, new sticker and subtitle
     * template.
     */
    private boolean onClickText(int cId) {
        if (isPad) {
            onClickText();
        }
        if (cId == R.id.m_) {
            mListener.onNewText();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.m_)).setBackground(true);
            }
        } else if (cId == R.id.l_) {
            mListener.onIdentifySubtitles();
        } else if (cId == R.id.l9) {
            mListener.onIdentifyLyrics();
        } else if (cId == R.id.og) {
            mListener.onNewSticker();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.og)).setBackground(true);
            }
        } else if (cId == R.id.or) {
            mListener.onSubtitleTemplate();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.or)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Level-3 text column. The pad reset reuses onClickText, and only pb takes a highlight.
     */
    private boolean onClickTextThree(int cId) {
        if (isPad) {
            onClickText();
        }
        if (cId == R.id.p3) {
            mListener.onSplit();
        } else if (cId == R.id.p0) {
            mListener.onCopy();
        } else if (cId == R.id.p4) {
            mListener.onTextStyle();
        } else if (cId == R.id.pb) {
            mListener.onTextToSpeech();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.pb)).setBackground(true);
            }
        } else if (cId == R.id.oz) {
            mListener.onTextColor();
        } else if (cId == R.id.p2) {
            mListener.onTextFlower();
        } else if (cId == R.id.oy) {
            mListener.onRole();
        } else if (cId == R.id.ow) {
            mListener.onTextAlign();
        } else if (cId == R.id.p1) {
            mListener.onDelete();
        } else if (cId == R.id.ox) {
            mListener.onTextAnim(true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Level-3 text-template column. Only p8 and p_ take a pad highlight, matching
     * onClickTextTemplateThree().
     */
    private boolean onClickTextTemplateThree(int cId) {
        if (isPad) {
            onClickTextTemplateThree();
        }
        if (cId == R.id.p8) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.p8)).setBackground(true);
            }
        } else if (cId == R.id.p_) {
            mListener.onTemplateTextToSpeech();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.p_)).setBackground(true);
            }
        } else if (cId == R.id.p9) {
            mListener.onSplit();
        } else if (cId == R.id.p5) {
            mListener.onRole();
        } else if (cId == R.id.p6) {
            mListener.onCopy();
        } else if (cId == R.id.p7) {
            mListener.onDelete();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Rotate, horizontal and vertical mirror, and crop act at once through the listener, with no
     * pad highlight.
     */
    private boolean onClickEditThree(int cId) {
        if (cId == R.id.k6) {
            mListener.onRotate();
        } else if (cId == R.id.k4) {
            mListener.onMirrorH();
        } else if (cId == R.id.k5) {
            mListener.onMirrorV();
        } else if (cId == R.id.k2) {
            mListener.onCrop();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Edit-row handler. o8, btn_volume, i9, k0 and io open level-3 sub-menus by incrementing
     * mCurrentLevel. When the edit row itself sits at level 3 after a MENU_EDIT detour, this takes
     * the level to 4, which onCancelFour handles.
     */
    private boolean onClickEdit(int cId) {
        if (isPad)
            onClickEdit();
        if (cId == R.id.oe) {
            EventTracker.getInstance().logEvent("click_split_clip", null);
            mListener.onSplit();
        } else if (cId == R.id.pg) {
            mListener.onTransition();
        } else if (cId == R.id.o8) {
            EventTracker.getInstance().logEvent("click_speed_clip", null);
            onClickMenu(MENU_SPEED_3, ++mCurrentLevel);
        } else if (cId == com.dalrivio.lite.R.id.btn_volume) {
            EventTracker.getInstance().logEvent("click_volume_clip", null);
            onClickMenu(MENU_VOLUME_3, ++mCurrentLevel);
            // Refreshes the read-out after the volume panel opens, so it matches the clip at the
            // time the panel appears.
            setVolume();
        } else if (cId == R.id.i9) {
            EventTracker.getInstance().logEvent("click_animation_clip", null);
            onClickMenu(MENU_ANIM_3, ++mCurrentLevel);
        } else if (cId == R.id.ly) {
            // On pad, ly toggles isMorph and its highlight together, and onClickEdit() restores
            // the highlight from isMorph after each reset.
            mListener.onMorph();
            if (isPad) {
                if (isMorph) {
                    isMorph = false;
                    ((HorizontalEditMenuView) $(R.id.ly)).setBackground(false);
                } else {
                    isMorph = true;
                    ((HorizontalEditMenuView) $(R.id.ly)).setBackground(true);
                }
            }
        } else if (cId == R.id.js) {
            EventTracker.getInstance().logEvent("click_delete_clip", null);
            mListener.onDelete();
        } else if (cId == R.id.lh) {
            // lh checks the first clip of the scene: a video goes straight to person segmentation,
            // and anything else opens the segment sub-menu. As elsewhere, the scene must not be
            // empty.
            if (mHandleListener.getCurrentScene().getAllMedia().get(0).getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                mListener.onSegmentPerson();
            } else {
                onClickMenu(MENU_SEGMENT_3, ++mCurrentLevel);
            }
        } else if (cId == R.id.mg) {
            EventTracker.getInstance().logEvent("click_duration_clip", null);
            mListener.onPictureDuration();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mg)).setBackground(true);
            }
        } else if (cId == R.id.k0) {
            EventTracker.getInstance().logEvent("click_edit_clip", null);
            onClickMenu(MENU_EDIT_3, ++mCurrentLevel);
        } else if (cId == R.id.ot) {
            mListener.onSwitchPIP();
        } else if (cId == R.id.nl) {
            EventTracker.getInstance().logEvent("click_replace_clip", null);
            mListener.onReplace();
        } else if (cId == R.id.ks) {
            EventTracker.getInstance().logEvent("click_filters_clip", null);
            mListener.onFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.ks)).setBackground(true);
            }
        } else if (cId == R.id.i3) {
            EventTracker.getInstance().logEvent("click_adjust_clip", null);
            mListener.onAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.i3)).setBackground(true);
            }
        } else if (cId == R.id.kd) {
            mListener.onEqualizer();
        } else if (cId == R.id.io) {
            EventTracker.getInstance().logEvent("click_background_clip", null);
            onClickMenu(MENU_BACKGROUND_3, ++mCurrentLevel);
        } else if (cId == R.id.lt) {
            mListener.onMask();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.lt)).setBackground(true);
            }
        } else if (cId == R.id.jm) {
            mListener.onCutout();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.jm)).setBackground(true);
            }
        } else if (cId == R.id.i8) {
            mListener.onAlpha();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.i8)).setBackground(true);
            }
        } else if (cId == R.id.mb) {
            mListener.onNoise();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.mb)).setBackground(true);
            }
        } else if (cId == R.id.iq) {
            mListener.onBeauty();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.iq)).setBackground(true);
            }
        } else if (cId == R.id.po) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.po)).setBackground(true);
            }
        } else if (cId == R.id.jd) {
            EventTracker.getInstance().logEvent("click_copy_clip", null);
            mListener.onCopy();
        } else if (cId == R.id.ov) {
            mListener.onText();
        } else if (cId == R.id.pl) {
            EventTracker.getInstance().logEvent("click_reverse_clip", null);
            mListener.onUpsideDown();
        } else if (cId == R.id.kx) {
            mListener.onFreeze();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Maps a ratio button to its aspect value, marks only that button selected and reports the
     * value; the original-ratio button reports 0. All selections are cleared first, so an id that
     * matches nothing leaves every ratio button unselected and returns false without calling the
     * listener. These literals must stay equal to the ones tested in setAsp.
     */
    private boolean onClickProportion(int cId) {
        float asp = 0.0f;

        setSelectProportion();

        if (cId == com.dalrivio.lite.R.id.rb_ratio_ori) {
            asp = 0.0f;
            $(com.dalrivio.lite.R.id.rb_ratio_ori).setSelected(true);
        } else if (cId == R.id.arx) {
            asp = 0.5625f;
            $(R.id.arx).setSelected(true);
        } else if (cId == R.id.arn) {
            asp = 1.0f;
            $(R.id.arn).setSelected(true);
        } else if (cId == R.id.aru) {
            asp = 1.3333334f;
            $(R.id.aru).setSelected(true);
        } else if (cId == R.id.arm) {
            asp = 1.7777778f;
            $(R.id.arm).setSelected(true);
        } else if (cId == com.dalrivio.lite.R.id.rb_ratio_4x5) {
            asp = 0.8f;
            $(com.dalrivio.lite.R.id.rb_ratio_4x5).setSelected(true);
        } else if (cId == com.dalrivio.lite.R.id.rb_ratio_2x1) {
            asp = 2.0f;
            $(com.dalrivio.lite.R.id.rb_ratio_2x1).setSelected(true);
        } else if (cId == com.dalrivio.lite.R.id.rb_ratio_5x4) {
            asp = 1.25f;
            $(com.dalrivio.lite.R.id.rb_ratio_5x4).setSelected(true);
        } else if (cId == R.id.art) {
            asp = 0.75f;
            $(R.id.art).setSelected(true);
        } else if (cId == com.dalrivio.lite.R.id.rb_ratio_3x2) {
            asp = 1.5f;
            $(com.dalrivio.lite.R.id.rb_ratio_3x2).setSelected(true);
        } else if (cId == com.dalrivio.lite.R.id.rb_ratio_2x3) {
            asp = 0.6666667f;
            $(com.dalrivio.lite.R.id.rb_ratio_2x3).setSelected(true);
        } else if (cId == com.dalrivio.lite.R.id.rb_ratio_1x2) {
            asp = 0.5f;
            $(com.dalrivio.lite.R.id.rb_ratio_1x2).setSelected(true);
        } else if (cId == com.dalrivio.lite.R.id.rb_ratio_21x9) {
            asp = 2.3333333f;
            $(com.dalrivio.lite.R.id.rb_ratio_21x9).setSelected(true);
        } else {
            return false;
        }
        mListener.onProportion(asp);
        return true;
    }


    /**
     * Pad layout of the copy and delete column. The first visible button takes a top margin from
     * solveIntForVariable over the height left after mTalHeight, and the next ones take
     * mRbTopPadding. As on phone, hasEdit decides whether k1 or je comes first.
     */
    private void padMenu3DelAndCopy(boolean hasEdit) {
        int num = 2;
        if (hasEdit) {
            num = 3;
        }
        // Height available to the column. Example: a 1600-pixel screen and mTalHeight 150 leave
        // 1450 pixels.
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(num, mRbHeight, cur_h, 2);
        LinearLayout.LayoutParams layoutParams;
        if (hasEdit) {
            int id2 = R.id.k1;
            layoutParams = (LinearLayout.LayoutParams) $(id2).getLayoutParams();
            layoutParams.setMargins(0, padding, 0, 0);
            layoutParams = ((LinearLayout.LayoutParams)
                    GeneralHelpers.applyLayoutParams(this, id2, layoutParams, R.id.je));
            layoutParams.setMargins(0, mRbTopPadding, 0, 0);
            $(R.id.je).setLayoutParams(layoutParams);
        } else {
            int id2 = R.id.je;
            layoutParams = (LinearLayout.LayoutParams) $(id2).getLayoutParams();
            layoutParams.setMargins(0, padding, 0, 0);

            $(id2).setLayoutParams(layoutParams);
        }
        int id = R.id.jt;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(id).setLayoutParams(layoutParams);
    }

    /**
     * Top margin of the single kc button, from solveIntForVariable with one item over the
     * available height.
     */
    private void padMenuEffect() {
        int num = 1;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);
        int id = R.id.kc;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(id).setLayoutParams(layoutParams);
    }

    /**
     * Same single-item top margin, applied to jx.
     */
    private void padMenuDoodle() {
        int num = 1;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);
        int id = R.id.jx;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        $(id).setLayoutParams(layoutParams);
    }

    /**
     * m8 takes the solved top margin and m7 mRbTopPadding below it.
     */
    private void padMenuFilter() {
        int num = 2;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);
        int id = R.id.m8;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.m7));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.m7).setLayoutParams(layoutParams);
    }

    /**
     * iz takes the solved top margin, and j0 and iy follow with mRbTopPadding each.
     */
    private void padMenuBackground() {
        int num = 3;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);
        int id = R.id.iz;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.j0));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.j0, layoutParams, R.id.iy));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.iy).setLayoutParams(layoutParams);
    }

    /**
     * Pad text column: m_ takes the solved margin, and or, l_, l9 and og follow with
     * mRbTopPadding.
     */
    private void padMenuText() {
        int num = 4;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);
        int id = R.id.m_;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = ((LinearLayout.LayoutParams) $(id).getLayoutParams());
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.or));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.or, layoutParams, R.id.l_));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.l_, layoutParams, R.id.l9));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.l9, layoutParams, R.id.og));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.og).setLayoutParams(layoutParams);
    }

    /**
     * Single-item top margin for m9.
     */
    private void padMenuPIP() {
        int num = 1;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.m9;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);

        $(id).setLayoutParams(layoutParams);
    }

    /**
     * i2 takes the solved margin, and lz and pv follow with mRbTopPadding.
     */
    private void padMenuWatermark() {
        int num = 3;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);
        int id = R.id.i2;

        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.lz));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.lz, layoutParams, R.id.pv));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.pv).setLayoutParams(layoutParams);
    }

    /**
     * m6 takes the solved margin for five items, and the following audio buttons take
     * mRbTopPadding.
     */
    private void padMenuAudio() {
        int num = 5;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.m6;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.o7));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.o7, layoutParams, R.id.le));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.le, layoutParams, R.id.ic));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ic, layoutParams, R.id.pp));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.pp, layoutParams, R.id.kj));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.kj, layoutParams, R.id.o6));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.o6).setLayoutParams(layoutParams);
    }

    /**
     * o9 takes the solved margin and o_ follows with mRbTopPadding.
     */
    private void padMenu3Speed() {
        int num = 2;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.o9;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.o_));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.o_).setLayoutParams(layoutParams);
    }

    /**
     * Measures btn_anim_in and solves against the screen width with num + 1 gaps instead of the
     * available height. The result is floored at mPadding and then used as a top margin.
     */
    private void padMenu3Anim() {
        int num = 3;
        int id = com.dalrivio.lite.R.id.btn_anim_in;
        $(id).measure(0, 0);
        int padding = GeneralHelpers.solveIntForVariable($(id).getMeasuredWidth(), num, mWidthPixels, num + 1);
        padding = Math.max(mPadding, padding);

        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, com.dalrivio.lite.R.id.btn_anim_out));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, com.dalrivio.lite.R.id.btn_anim_out, layoutParams, R.id.i_));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.i_).setLayoutParams(layoutParams);
    }

    /**
     * k6 takes the solved margin, and k4, k5 and k2 follow with mRbTopPadding.
     */
    private void padMenu3Edit() {
        int num = 4;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.k6;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.k4));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.k4, layoutParams, R.id.k5));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.k5, layoutParams, R.id.k2));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.k2).setLayoutParams(layoutParams);
    }

    /**
     * The pad level-3 text column lays out only pb and oy: pb takes the solved margin and oy
     * mRbTopPadding.
     */
    private void padMenu3Text() {
        int num = 2;

        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.pb;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams = (LinearLayout.LayoutParams) $(R.id.pb).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.oy));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.oy).setLayoutParams(layoutParams);
    }

    /**
     * p8 takes the solved margin, and p_, p9, p5, p6 and p7 follow with mRbTopPadding.
     */
    private void padMenu3TextTemplate() {
        int num = 3;

        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.p8;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.p_));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p_, layoutParams, R.id.p9));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p9, layoutParams, R.id.p5));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p5, layoutParams, R.id.p6));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.p6, layoutParams, R.id.p7));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.p7).setLayoutParams(layoutParams);
    }

    /**
     * Lays out only oh and ol: oh takes the solved margin and ol mRbTopPadding.
     */
    private void padMenu3Sticker() {
        int num = 2;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) $(R.id.oi).getLayoutParams();
        layoutParams = (LinearLayout.LayoutParams) $(R.id.oh).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.oh, layoutParams, R.id.ol));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.ol).setLayoutParams(layoutParams);
    }

    /**
     * il takes the solved top margin. After it, each button gets mRbTopPadding as a right margin
     * rather than a top margin.
     */
    private void padMenu3Audio() {
        int num = 3;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.il;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.ig));
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ig, layoutParams, R.id.ik));
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ik, layoutParams, R.id.if_));
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.if_, layoutParams, R.id.ih));
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ih, layoutParams, R.id.ii));
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ii, layoutParams, R.id.id));
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.id, layoutParams, R.id.ij));
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.ij, layoutParams, R.id.ie));
        layoutParams.setMargins(0, 0, mRbTopPadding, 0);
        $(R.id.ie).setLayoutParams(layoutParams);
    }

    /**
     * axo takes the solved margin, and pr and ps follow with mRbTopPadding.
     */
    private void padMenu3Volume() {
        int num = 3;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.axo;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.pr));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.pr, layoutParams, R.id.ps));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.ps).setLayoutParams(layoutParams);
    }

    /**
     * pu takes the solved margin, and py, px and pw follow with mRbTopPadding.
     */
    private void padMenu3Watermark() {
        int num = 4;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.pu;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.py));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.py, layoutParams, R.id.px));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.px, layoutParams, R.id.pw));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.pw).setLayoutParams(layoutParams);
    }

    /**
     * Solves with one item. ka and kb take that solved top margin, while k9 and k_ take
     * mRbTopPadding.
     */
    private void padMenu3Effect() {
        int num = 1;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.ka;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.k9));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.k9, layoutParams, R.id.kb));
        layoutParams.setMargins(0, padding, 0, 0);

        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, R.id.kb, layoutParams, R.id.k_));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.k_).setLayoutParams(layoutParams);
    }

    /**
     * kt and i4 both take the solved top margin, since editFilterThree shows only one of them at a
     * time; ku follows i4 with mRbTopPadding.
     */
    private void padMenu3Filter() {
        int num = 2;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);

        LinearLayout.LayoutParams layoutParams;
        int id = R.id.kt;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);

        id = R.id.i4;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.ku));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.ku).setLayoutParams(layoutParams);
    }

    /**
     * nx takes the solved margin and ny follows with mRbTopPadding.
     */
    private void padMenu3Segment() {
        int num = 2;
        int cur_h = mHeightPixels - mTalHeight;
        int padding = GeneralHelpers.solveIntForVariable(mRbHeight, num, cur_h, 2);
        LinearLayout.LayoutParams layoutParams;
        int id = R.id.nx;
        layoutParams = (LinearLayout.LayoutParams) $(id).getLayoutParams();
        layoutParams.setMargins(0, padding, 0, 0);
        layoutParams = ((LinearLayout.LayoutParams)
                GeneralHelpers.applyLayoutParams(this, id, layoutParams, R.id.ny));
        layoutParams.setMargins(0, mRbTopPadding, 0, 0);
        $(R.id.ny).setLayoutParams(layoutParams);
    }
}
