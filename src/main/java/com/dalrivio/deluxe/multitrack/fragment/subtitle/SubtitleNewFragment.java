/*
 * Runs the screen that adds or edits one subtitle caption on top of the video. The caption being
 * edited is held in mCurrentInfo, which setCurrentInfo supplies for an existing caption and
 * startEdit creates for a new one. The bottom tabs open child fragments for style, bubble, flower
 * text, position, animation and font, and each child reports changes back through a listener.
 * Those listeners change the caption, record one undo step per showing through onSaveStep, and
 * redraw and save a draft through refresh. A global layout listener on the activity content view
 * follows the soft keyboard and resizes the input box and the bottom panel. onBackPressed finishes
 * the session: it either deletes an empty new caption or keeps it, restores the layout, and clears
 * mCurrentInfo so the next showing starts fresh.
 */
package com.dalrivio.deluxe.multitrack.fragment.subtitle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.KeyboardListener;
import com.dalrivio.deluxe.multitrack.listener.OnSubGlobalLayoutListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.PresetStyle;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.flower.Flower;
import com.dalrivio.deluxe.multitrack.model.flower.FlowerManager;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;
import com.dalrivio.lite.R;
import com.melrilix.videoeditor.main.ui.fragment.TextFontFragment;

import app.util.helpers.GeneralHelpers;
import editor.listeners.subtitle.SubtitleFontListener;
import editor.listeners.subtitle.SubtitleUseTextClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The lambdas below cover each tab button and the clear button, and each one forwards to
 * onClickMenu or applyAll. Callers must set the listener, drag handler and text views through the
 * public setters before the view is created, because startEdit and the keyboard code use them
 * straight away.
 */
@SuppressLint("ClickableViewAccessibility")
public class SubtitleNewFragment extends BaseFragment {

    // 添加字幕

    public enum MenuType {
        /**
         * Identifies the tab that onShowMenu reopens when the fragment is shown again or the
         * keyboard closes. onShowMenu has no branch for KEYBOARD, so a KEYBOARD value opens no
         * child fragment.
         */
        KEYBOARD, STYLE, BUBBLE, FLOWER, POSITION, ANIM, FONT;

        /**
         * Converts a stored index back to a tab, and falls back to STYLE for any index outside the
         * enum. For example, -1 or 7 gives STYLE, while 4 gives POSITION. This overloads the
         * built-in valueOf(String) rather than replacing it.
         */
        public static MenuType valueOf(int index) {
            if (index < 0 || index >= MenuType.values().length) {
                return STYLE;
            }
            return MenuType.values()[index];
        }
    }

    /**
     * Holds the last tab opened, so that onHiddenChanged, init and the keyboard's onHide can open
     * the same tab again.
     */
    private MenuType mMenuType = MenuType.STYLE;
    /**
     * Holds the child fragment now visible in the container, so that changeFragment can hide it
     * before it shows another one.
     */
    private Fragment mCurrentFragment;
    private SubtitleStyleFragment mStyleFragment;
    private SubtitleBubbleFragment mBubbleFragment;
    private SubtitlePositionFragment mPositionFragment;
    private SubtitleFlowerFragment mFlowerFragment;
    private SubtitleAnimFragment mAnimFragment;
    /**
     * These values are copied from the arguments in onAttach and passed on to the child fragments
     * the first time each child is created.
     */
    private String mTypeUrl, mDataUrl, mTtfUrl;
    private int mMinVer;
    @Nullable
    private TextFontFragment mTextFontFragment;
    // 字幕数据
    private WordInfoExt mCurrentInfo;
    private VideoHandlerListener mListener;
    private EditDragHandler mDragHandler;
    private RelativeLayout mLlSubtitle;
    /**
     * Keyboard tracker attached to mTreeView. controlKeyboardLayout replaces it, and
     * removeInputListener detaches it and sets it to null.
     */
    private OnSubGlobalLayoutListener mGlobalLayoutListener;
    private View mLlWordEdit;
    private LinearLayout mLlText;
    private LinearLayout mLlLock;
    private EditText mEtSubtitle;
    private View mBtnClear;
    private CustomLoadingView mLoadingView;
    /**
     * The underline drawn below the active tab and the blank line drawn below the inactive tabs.
     * Both are used only on phone layouts.
     */
    private Drawable mLineDrawable, mLineNoneDrawable;
    private RadioButton mRbBubble, mRbAnim, mRbStyle, mRbFlowerText, mRbKeyboard;
    @Nullable
    private RadioButton mRbFont;
    /**
     * Set in onCreateView. When true, the tab underlines and all input-height and panel-resize
     * work are skipped.
     */
    private boolean isPad = false;
    /**
     * While false, the text watcher ignores changes, so text set by code is not written back into
     * the caption as if the user had typed it.
     */
    private boolean mIsChangedByInputManager = true;
    private View mTreeView;
    /**
     * True only when setCurrentInfo received an existing caption. onBackPressed uses it to choose
     * between keeping an empty edited caption and deleting an empty new one.
     */
    private boolean mIsEdit = false;
    /**
     * Makes sure applyAll records only one undo step for each showing of this fragment.
     * onHiddenChanged resets it.
     */
    private boolean mIsApplyAll = false;
    /**
     * Makes sure that a burst of style changes in one showing produces a single undo step.
     * onHiddenChanged resets it.
     */
    private boolean mIsSaveStep = false;
    /**
     * When true, startEdit opens the keyboard tab at the end of its run. It is set by
     * setCurrentInfo or for a new caption, and cleared once used.
     */
    private boolean mKeyBoard = false;
    /**
     * Time of the last draft save, used by onSaveDraft to limit saves to one every 3000 ms.
     * Setting it to 0 forces the next call to save.
     */
    private long mDraftTime = 0;
    private int mContainerHeight = 0;

    private static final String TYPE_URL = "type_url";
    /**
     * Default length in milliseconds of a new caption, before it is cut to the end of the usable
     * timeline.
     */
    private static final int DEFAULT_TIME = 3000;
    /**
     * Message code used by onChange to ask for a delayed enlargement of the bottom panel.
     */
    private final int MSG_PARAMS = 5703;
    /**
     * Handles MSG_PARAMS on phones by growing the bottom panel to fill the space between the
     * keyboard's top edge and the screen bottom. The callback returns false, so the Handler's own
     * handleMessage still runs after it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_PARAMS) {
                if (!isPad) {
                    // A worked example: with a screen of 2000 px, a listener Y of 1200 and a panel
                    // height of 500, currentY is 800 and mDifference is 300. The panel becomes 800
                    // tall, the text row moves to 1500, and the lock row's bottom margin becomes
                    // 320.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlSubtitle.getLayoutParams();
                    if (null != mGlobalLayoutListener && mGlobalLayoutListener.getCurrentY() != 0) {
                        int currentY = CoreUtils.getMetrics().heightPixels;
                        currentY -= mGlobalLayoutListener.getCurrentY();
                        // mDifference keeps the growth, so that onBackPressed can subtract it
                        // again and controlKeyboardLayout can tell that the panel has already been
                        // enlarged.
                        mDifference = currentY - params.height;
                        params.height = currentY;
                        mContainerHeight = currentY;
                        mLlSubtitle.setLayoutParams(params);
                        // Stops the layout listener from moving the text row again, because this
                        // code has just placed it by hand.
                        mGlobalLayoutListener.setNoSetY(true);
                        mLlText.setY(mGlobalLayoutListener.getCurrentY() + mDifference);
                        if (null != mLlLock) {
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
                            params1.bottomMargin = mDifference + 20;
                            mLlLock.setLayoutParams(params1);
                        }
                        setInputHeight(true);
                    }
                }

            }
            return false;
        }
    });
    /**
     * True while the soft keyboard is up. It guards onShow and onHide from running twice, and it
     * makes onClickMenu close the keyboard before it switches tabs.
     */
    private boolean mShowKey = false;
    /**
     * mDefaultY is the listener's baseline Y, recorded once and given to every later listener.
     * mCurrentY is the keyboard-top Y seen in onShow, which setInputHeight uses to place the text
     * row.
     */
    private int mDifference = 0, mDefaultY = 0, mCurrentY = 0;

    /**
     * Packs the resource URLs, the minimum version and the cover flag into the arguments, which
     * onAttach reads back. When modeCover is true, onAttach does not take the listener from the
     * host, so the caller must use setListener.
     */
    public static SubtitleNewFragment newInstance(String typeUrl, String dataUrl, String ttf_url,
                                                  int paramMinVer, boolean modeCover) {
        SubtitleNewFragment fragment = new SubtitleNewFragment();
        Bundle bundle = GeneralHelpers.createBundleWithTwoPairs(TYPE_URL, typeUrl, DATA_URL, dataUrl);
        bundle.putString(TTF_URL, ttf_url);
        bundle.putInt(MIN_VER, paramMinVer);
        // 封面
        bundle.putBoolean(MODE_COVER, modeCover);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These keys are compile-time constants, so newInstance can use them even though they are
     * declared after it.
     */
    private static final String DATA_URL = "data_url";
    private static final String TTF_URL = "ttf_url";
    private static final String MIN_VER = "param_min_ver";
    private static final String MODE_COVER = "mode_cover";

    /**
     * Inflates the pad layout or the phone layout, then binds the views and starts editing.
     * initView must run before init, because init reaches the radio buttons and the edit box.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.g1, container, false);
        } else {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.gi, container, false);
        }
        initView();
        init();
        return mRoot;
    }

    /**
     * Each time the fragment is shown again, both undo-step flags are cleared, so the first change
     * or apply-all in this showing records a new step. The children are then synced to the caption
     * and the last tab is reopened.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsSaveStep = false;
            mIsApplyAll = false;
            restoreSelection();
            startEdit();
            onShowMenu();
        }
    }

    /**
     * The activity's content view is kept as the root that controlKeyboardLayout watches for
     * keyboard-driven layout changes.
     */
    private void initView() {
        if (null != getActivity()) {
            mTreeView = getActivity().findViewById(android.R.id.content);
        }
        /*
         * 底部编辑区域
         */
        mLlSubtitle = $(magicvideo.videoeditor.videomaker.videocollage.R.id.af3);
        mLlWordEdit = $(R.id.thelocation);
        mEtSubtitle = $(magicvideo.videoeditor.videomaker.videocollage.R.id.b5r);
        mBtnClear = $(magicvideo.videoeditor.videomaker.videocollage.R.id.a5j);
        mBtnClear.setOnClickListener(v -> mEtSubtitle.setText(""));
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.b60)
                .setOnClickListener(
                        new SubtitleUseTextClickListener(
                                this));
        mLoadingView = $(magicvideo.videoeditor.videomaker.videocollage.R.id.afl);
        /*
         * 底部菜单
         */
        mLineDrawable = ContextCompat.getDrawable(mContext, magicvideo.videoeditor.videomaker.videocollage.R.drawable.b42);
        mLineNoneDrawable = ContextCompat.getDrawable(mContext, magicvideo.videoeditor.videomaker.videocollage.R.drawable.b43);
        // setCompoundDrawables draws a drawable only within bounds that are already set, so each
        // line drawable gets its own intrinsic size here.
        if (mLineDrawable != null) {
            mLineDrawable.setBounds(0, 0, mLineDrawable.getMinimumWidth(), mLineDrawable.getMinimumHeight());
        }
        if (mLineNoneDrawable != null) {
            mLineNoneDrawable.setBounds(0, 0, mLineNoneDrawable.getMinimumWidth(), mLineNoneDrawable.getMinimumHeight());
        }
        mRbBubble = $(magicvideo.videoeditor.videomaker.videocollage.R.id.aht);
        mRbAnim = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ahp);
        mRbStyle = $(magicvideo.videoeditor.videomaker.videocollage.R.id.aih);
        mRbFlowerText = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ai0);
        mRbKeyboard = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ai4);
        // 字体
        mRbFont = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ai1);
        if (!isPad) {
            mRbFont.setCompoundDrawables(null, null, null, mLineDrawable);
        }
        mRbFont.setChecked(true);
        mRbBubble.setOnClickListener(v -> onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.aht));
        mRbAnim.setOnClickListener(v -> onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.ahp));
        mRbStyle.setOnClickListener(v -> onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.aih));
        mRbFlowerText.setOnClickListener(v -> onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.ai0));
        // The keyboard tab does nothing while the keyboard is already showing, so a tap cannot
        // queue another showInput.
        mRbKeyboard.setOnClickListener(v -> {
            if (!mShowKey) {
                onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.ai4);
            }
        });
        // 字体
        mRbFont.setOnClickListener(v -> onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.ai1));
        // The apply-all button copies this caption's look onto every other caption. See applyAll.
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.fa)
                .setOnClickListener(v -> applyAll());
        if (isPad) {
            initPadView();
        }
    }

    private void initPadView() {
    }

    /**
     * Maps mMenuType back to its tab id and opens that tab through onClickMenu, so that the tab
     * highlight and the child fragment change together.
     */
    private void onShowMenu() {
        if (mMenuType == MenuType.BUBBLE) {
            onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.aht);
        } else if (mMenuType == MenuType.ANIM) {
            onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.ahp);
        } else if (mMenuType == MenuType.STYLE) {
            onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.aih);
        } else if (mMenuType == MenuType.POSITION) {
            onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.aia);
        } else if (mMenuType == MenuType.FLOWER) {
            onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.ai0);
        } else if (mMenuType == MenuType.FONT) {
            onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.ai1);
        }
    }

    /**
     * Creates the style child once and attaches its listener. Later calls only reload it with the
     * current caption and show it. Every listener method records the undo step before it changes
     * the caption item, so undo returns to the look from before the first edit.
     */
    private void menuStyle() {
        mMenuType = MenuType.STYLE;
        if (null == mStyleFragment) {
            mStyleFragment =
                    SubtitleStyleFragment.newInstance(mTtfUrl);
            mStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {
                // Lets the style panel know whether a flower-text effect is set on the current
                // caption.
                @Override
                public boolean isFlower() {
                    return mCurrentInfo.getFlower() != null;
                }

                @Override
                public void onAlign(int align, int valign) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem()
                            .setAlignment(align, valign);
                    refresh();
                }

                @Override
                public void onAlpha(float alpha) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem()
                            .setAlpha(alpha);
                    refresh();
                }

                @Override
                public void onBold(boolean isBold) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem()
                            .setBold(isBold);
                    refresh();
                }

                @Override
                public void onColor(int color) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem()
                            .setTextColor(color);
                    refresh();
                }

                @Override
                public void onItalic(boolean isItalic) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem()
                            .setItalic(isItalic);
                    refresh();
                }

                /*
                 * 非LiteSDK，需要在SDK 字幕模块内实现
                 * If you are not using LiteSDK.
                 * you need to implement it within the Subtitle module of the SDK.
                 */
                @Override
                public void onLabel(int color) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem()
                            .setBackgroundColor(color);
                    refresh();
                }

                // Sets line spacing and word kerning, then only remeasures the caption. Unlike the
                // handlers around it, this one does not call refresh, so it does not trigger a
                // draft save.
                @Override
                public void onSpacing(float wordSpacing, float lineSpacing) {
                    onSaveStep();
                    CaptionItem captionItem = mCurrentInfo.getCaptionItem();
                    captionItem.setLineSpacing(lineSpacing);
                    captionItem.setWordKerning(wordSpacing);
                    mCurrentInfo.refreshMeasuring();
                }

                @Override
                public void onShadow(int progress, float radius, float distance,
                                     float angle,
                                     float alpha) {
                    onSaveStep();
                    // A shadow strength of 0 turns the shadow off, and any other value sets the
                    // shadow together with its alpha.
                    if (progress == 0) {
                        mCurrentInfo.getCaptionItem()
                                .setShadow(false);
                    } else {
                        mCurrentInfo.getCaptionItem()
                                .setShadow(progress, radius, distance, angle);
                        mCurrentInfo.getCaptionItem()
                                .setShadowAlpha(alpha);
                    }
                    refresh();
                }

                // The stroke colour 0 means no outline. The second argument is passed on as the
                // outline width.
                @Override
                public void onStroke(int color, float alpha) {
                    onSaveStep();
                    if (color == 0) {
                        mCurrentInfo.getCaptionItem()
                                .setOutline(false);
                    } else {
                        mCurrentInfo.getCaptionItem()
                                .setOutline(true);
                        mCurrentInfo.getCaptionItem()
                                .setOutlineColor(color);
                        mCurrentInfo.getCaptionItem()
                                .setOutlineWidth(alpha);
                    }
                    refresh();
                }

                @Override
                public void onTtf(String fileName) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem()
                            .setFontFile(fileName);
                    refresh();
                }

                @Override
                public void onUnderline(boolean underline) {
                    onSaveStep();
                    mCurrentInfo.getCaptionItem()
                            .setUnderline(underline);
                    refresh();
                }

                // Copies a whole preset onto the caption item at once, then calls refreshEffect
                // before refresh so that the effects are rebuilt.
                @Override
                public void onPreset(PresetStyle style) {
                    onSaveStep();
                    if (mCurrentInfo != null) {
                        CaptionItem captionItem = mCurrentInfo.getCaptionItem();
                        captionItem.setBold(style.isBold());
                        captionItem.setItalic(style.isItalic());
                        captionItem.setTextColor(style.getTextColor());
                        captionItem.setAlpha(style.getAlpha());
                        captionItem.setBackgroundColor(style.getLabel());
                        if (style.getStrokeColor() == 0) {
                            captionItem.setOutline(false);
                        } else {
                            captionItem.setOutline(true);
                            captionItem.setOutlineColor(style.getStrokeColor());
                            // The preset's stroke value is divided by 5 to give the outline width.
                            // For example, a stroke value of 10 gives a width of 2.0.
                            captionItem.setOutlineWidth(style.getStrokeValue() / 5.0F);
                        }
                        if (style.getShadowColor() == 0) {
                            captionItem.setShadow(false);
                        } else {
                            // The preset's single shadow value is used for both radius and
                            // distance, and the angle is fixed at 0.
                            captionItem.setShadow(style.getShadowColor(),
                                    style.getShadowValue(), style.getShadowValue(), 0);
                        }
                        captionItem.refreshEffect();
                    }
                    refresh();
                }
            });
        }
        mStyleFragment.reset(mCurrentInfo);
        changeFragment(mStyleFragment);
    }

    /**
     * Creates the bubble child once with the resource URLs, then each time selects the current
     * caption's category and resource id and shows the panel. The loading view is hidden when the
     * child reports either success or failure.
     */
    private void menuBubble() {
        mMenuType = MenuType.BUBBLE;
        if (null == mBubbleFragment) {
            mBubbleFragment = SubtitleBubbleFragment.newInstance(mTypeUrl, mDataUrl, mMinVer);
            mBubbleFragment.setListener(new SubtitleBubbleFragment.BubbleListener() {
                @Override
                public void onFailed() {
                    mLoadingView.setVisibility(View.GONE);
                }

                @Override
                public void onSelect(StyleInfo info) {
                    if (null == mCurrentInfo) {
                        return;
                    }
                    onSaveStep();
                    // The caption is removed from the drag handler before its bubble changes,
                    // because the caption's drawing object may be rebuilt.
                    mDragHandler.unRegisteredCaption();
                    mCurrentInfo.setBubble(info, true);
                    // A caption of fixed size rebuilds itself against the drag handler's receiver.
                    // An auto-sized caption is refreshed in full and then the drag frame is placed
                    // again at the playhead.
                    if (!mCurrentInfo.getCaption().isAutoSize()) {
                        // 重新刷新相关参数
                        mCurrentInfo.getCaption()
                                .cutoverCaption(mDragHandler.getReceiver());
                    } else {
                        mCurrentInfo.refresh(true);
                        mDragHandler.onGetPosition(mListener.getCurrentPosition());
                    }
                    onSaveDraft();
                }

                @Override
                public void onSuccess() {
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }
        mBubbleFragment.resetSelect(mCurrentInfo.getCategory(), mCurrentInfo.getResourceId());
        changeFragment(mBubbleFragment);
    }

    /**
     * Shows the position panel. Both callbacks change the caption's display rectangle, redraw, and
     * move the drag frame to match the frame at the current playhead.
     */
    private void menuPosition() {
        mMenuType = MenuType.POSITION;
        if (null == mPositionFragment) {
            mPositionFragment = SubtitlePositionFragment.newInstance();
            mPositionFragment.setListener(
                    new SubtitlePositionFragment.PositionListener() {
                        @Override
                        public void onChangePosition(int position) {
                            onSaveStep();
                            // The position panel picks a preset spot from the caption's current
                            // rectangle. getFixCenter returns the new rectangle that refreshShow
                            // applies.
                            RectF rectF = mCurrentInfo.getShowRectF();
                            mCurrentInfo.refreshShow(mPositionFragment.getFixCenter(rectF, position));
                            refresh();
                            mDragHandler.onGetPosition(mListener.getCurrentPosition());
                        }

                        @Override
                        public void onMove(float moveX, float moveY) {
                            onSaveStep();
                            RectF rectF = mCurrentInfo.getShowRectF();
                            // Moves the rectangle by the drag delta. For example, moving (10, -5)
                            // shifts the left and right edges by 10 and the top and bottom edges
                            // by -5.
                            rectF.offset(moveX, moveY);
                            mCurrentInfo.refreshShow(rectF);
                            refresh();
                            mDragHandler.onGetPosition(mListener.getCurrentPosition());
                        }
                    });
        }
        changeFragment(mPositionFragment);
    }

    /**
     * Creates the flower-text panel once, then each time checks the caption's current flower in
     * it, where null means none, and shows the panel.
     */
    private void menuFlower() {
        mMenuType = MenuType.FLOWER;
        if (null == mFlowerFragment) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance(mTypeUrl, mDataUrl);
            mFlowerFragment.setListener(flower ->
            {
                onSaveStep();
                mCurrentInfo.setFlower(flower);
                refresh();
            });
        }
        mFlowerFragment.setCheck(mCurrentInfo.getFlower());
        changeFragment(mFlowerFragment);
    }

    /**
     * Creates the animation panel once. The panel can reach the editor view, preview an animation
     * over part of the caption's timeline, change the karaoke colour, and pause playback.
     */
    private void menuAnim() {
        mMenuType = MenuType.ANIM;
        if (null == mAnimFragment) {
            mAnimFragment =
                    SubtitleAnimFragment.newInstance(mTypeUrl, mDataUrl);
            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                @Override
                public VirtualVideoView getEditor() {
                    return mListener.getEditor();
                }

                @Override
                public void previewAnim(int type, AnimInfo in, AnimInfo out, AnimInfo group) {
                    if (null == mCurrentInfo) {
                        return;
                    }
                    onSaveStep();
                    mCurrentInfo.setAnim(in, out, group);
                    refresh();
                    // Works out the preview range in milliseconds. Types 1, 2 and 3 select the
                    // entry, exit and group animation, and for any other type both ends stay at
                    // the playhead.
                    int start = mListener.getCurrentPosition();
                    int end = start;
                    // For an entry animation the range starts at the caption start. For example, a
                    // start of 1000 with an in-animation that s2ms turns into 500 gives an end of
                    // 1000 + 500 - 50 = 1450. With no in-animation the end is 950, which is before
                    // the start.
                    if (type == 1) // in
                    {
                        start = mCurrentInfo.getStart();
                        if (null == in) {
                            // The repeated 50 ms offsets keep the preview end just inside the
                            // animated part.
                            end = start - 50;
                        } else {
                            end = Utils.s2ms(in.getAnimDuration());
                            end += start;
                            end -= 50;
                        }
                    } else if (type == 2) // out
                    {
                        // For an exit animation the range ends 50 ms before the caption end. For
                        // example, with an end of 6000 and an out-animation of 800 ms, the preview
                        // runs from 5150 to 5950. With no out-animation it runs from 50 ms after
                        // the start.
                        end = mCurrentInfo.getEnd() - 50;
                        if (null == out) {
                            start = mCurrentInfo.getStart() + 50;
                        } else {
                            start = end - Utils.s2ms(out.getAnimDuration());
                        }
                    } else if (type == 3) // group
                    {
                        // A group animation is previewed across the caption's whole time span,
                        // less the final 50 ms.
                        start = mCurrentInfo.getStart();
                        end = mCurrentInfo.getEnd() - 50;
                    }
                    mListener.onPreview(-1, start, end);
                }

                // After the karaoke colour changes, the whole caption span is played back so that
                // the new colour can be seen.
                @Override
                public void changKokColor(int color) {
                    mCurrentInfo.setKokColor(color);
                    refresh();
                    mListener.onPreview(-1, mCurrentInfo.getStart(),
                            mCurrentInfo.getEnd() - 50);
                }

                @Override
                public void onVideoPause() {
                    mListener.onVideoPause();
                }
            });
        }
        mAnimFragment.setInfo(mCurrentInfo);
        changeFragment(mAnimFragment);
    }

    /**
     * The font picked in the font list; null is the default font.
     */
    public void onFontPathGot(String path) {
        // Records the undo step, stores the path on the caption item and then redraws, which
        // matches applyFontFile.
        onSaveStep();
        mCurrentInfo.getCaptionItem()
                .setFontFile(path);
        refresh();
    }

    /**
     * Creates the font panel once, passing an empty string when no TTF URL was given, and reloads
     * it with the current caption before it is shown.
     */
    private void menuTextFont() {
        mMenuType = MenuType.FONT;
        if (null == mTextFontFragment) {
            mTextFontFragment = TextFontFragment
                    .newInstance(mTtfUrl == null ? "" : mTtfUrl);
            mTextFontFragment.setTextFontCallback(new SubtitleFontListener(this));
        }
        mTextFontFragment.reset(mCurrentInfo);
        changeFragment(mTextFontFragment);
    }

    /**
     * Swaps the visible child inside container a0j. The current child is hidden, then the target
     * is added if needed or otherwise shown again. All commits allow state loss, so tab switches
     * made after the activity has saved its state do not throw.
     */
    private void changeFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (null != mCurrentFragment) {
            fm.beginTransaction()
                    .hide(mCurrentFragment)
                    .commitAllowingStateLoss();
        }
        // Before a child that is not yet added is added, a remove is committed first, so that a
        // stale pending record of the same instance does not keep it from being added again.
        if (!fragment.isAdded()) {
            fm.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            fm.beginTransaction()
                    .add(magicvideo.videoeditor.videomaker.videocollage.R.id.a0j, fragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        }
        // The container is made visible on every switch, so it is shown even if something else hid
        // it.
        mRoot.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a0j)
                .setVisibility(View.VISIBLE);
        mCurrentFragment = fragment;
    }

    /**
     * Handles one tab id: it closes the keyboard if it is up, checks the matching radio button, on
     * phones underlines only that tab, and opens its panel. Without a caption, every request is
     * turned into the style tab.
     */
    private void onClickMenu(int resId) {
        if (mShowKey) {
            hideInput();
        }
        if (null == mCurrentInfo) {
            resId = magicvideo.videoeditor.videomaker.videocollage.R.id.aih;
        }
        if (resId == magicvideo.videoeditor.videomaker.videocollage.R.id.aih) { // 样式
            mRbStyle.setChecked(true);
            if (!isPad) {
                mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);
                mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                if (null != mRbFont) {
                    mRbFont.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                }
            }
            menuStyle();
        } else if (resId == magicvideo.videoeditor.videomaker.videocollage.R.id.aht) {// 气泡
            mRbBubble.setChecked(true);
            if (!isPad) {
                mRbBubble.setCompoundDrawables(null, null, null, mLineDrawable);
                mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                if (null != mRbFont) {
                    mRbFont.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                }
            }
            menuBubble();
        } else if (resId == magicvideo.videoeditor.videomaker.videocollage.R.id.ai0) {// 花字
            mRbFlowerText.setChecked(true);
            if (!isPad) {
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineDrawable);
                mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                if (null != mRbFont) {
                    mRbFont.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                }
            }
            menuFlower();
        } else if (resId == magicvideo.videoeditor.videomaker.videocollage.R.id.aia) {// 位置
            // The position branch checks no radio button and only clears the underlines, because
            // the tab set here has no position button.
            if (!isPad) {
                mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                if (null != mRbFont) {
                    mRbFont.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                }
            }
            menuPosition();
        } else if (resId == magicvideo.videoeditor.videomaker.videocollage.R.id.ahp) {// 动画
            mRbAnim.setChecked(true);
            if (!isPad) {
                mRbAnim.setCompoundDrawables(null, null, null, mLineDrawable);
                mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                if (null != mRbFont) {
                    mRbFont.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                }
            }

            menuAnim();
        } else if (resId == magicvideo.videoeditor.videomaker.videocollage.R.id.ai1) {// 字体
            if (null != mRbFont) {
                mRbFont.setChecked(true);
            }
            if (!isPad) {
                mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                if (null != mRbFont) {
                    mRbFont.setCompoundDrawables(null, null, null, mLineDrawable);
                }
            }
            menuTextFont();
        } else if (resId == magicvideo.videoeditor.videomaker.videocollage.R.id.ai4) {// 键盘
            showInput();
            mRbKeyboard.setChecked(true);
            if (!isPad) {
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineDrawable);
                mRbBubble.setCompoundDrawables(null, null, null, null);
                mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                if (null != mRbFont) {
                    mRbFont.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                }
            }
        }
    }

    /**
     * Syncs the children first. The start of editing and the first menu are posted to the bubble
     * button's message queue, so they run after onCreateView has returned the view.
     */
    private void init() {
        restoreSelection();
        mRbBubble.post(() ->
        {
            startEdit();
            onShowMenu();
        });
    }

    /**
     * Keeps any child fragments that already exist in step with mCurrentInfo. With no caption they
     * are cleared and the style tab is forced.
     */
    private void restoreSelection() {
        if (null == mCurrentInfo) {
            mMenuType = MenuType.STYLE;
            if (null != mStyleFragment) {
                mStyleFragment.reset();
            }
            if (null != mBubbleFragment) {
                mBubbleFragment.resetSelect("", "");
            }
            if (null != mFlowerFragment) {
                mFlowerFragment.setCheck(null);
            }
            if (null != mAnimFragment) {
                mAnimFragment.setInfo(null);
            }
            if (null != mTextFontFragment) {
                mTextFontFragment.reset();
            }
            onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.aih);
        } else {
            if (null != mStyleFragment) {
                mStyleFragment.reset(mCurrentInfo);
            }
            if (null != mBubbleFragment) {
                mBubbleFragment.resetSelect(mCurrentInfo.getCategory(),
                        mCurrentInfo.getResourceId());
            }
            if (null != mFlowerFragment) {
                mFlowerFragment.setCheck(mCurrentInfo.getFlower());
            }
            if (null != mAnimFragment) {
                mAnimFragment.setInfo(mCurrentInfo);
            }
            if (null != mTextFontFragment) {
                mTextFontFragment.reset(mCurrentInfo);
            }
        }
    }

    /**
     * Begins a session. For a new caption it creates one, registers it and sets its time span, and
     * for an existing caption it loads the caption's text into the edit box. Both paths then
     * attach the keyboard tracker and the text watcher.
     */
    private void startEdit() {
        if (null == mCurrentInfo) {
            mIsEdit = false;
            mCurrentInfo = new WordInfoExt();
            mCurrentInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            // 保存区间
            int start = mListener.getCurrentPosition();
            // The span is capped at the end of the usable timeline. For example, with the playhead
            // at 5000, a duration of 7000 and a theme tail of 500, end = min(8000, 6500) = 6500.
            int end = Math.min(start + DEFAULT_TIME, mListener.getDuration() - mListener.getParamHandler()
                    .getThemeLast());
            mCurrentInfo.initDefault(getString(R.string.sub_hint));
            // The caption is added to the parameter handler before setTimeline runs. The id
            // returned here is passed to the drag handler so that it can frame the new caption.
            int id = mListener.getParamHandler()
                    .addWordNewInfo(mCurrentInfo, true);
            if (null != mDragHandler) {
                mDragHandler.edit(id, 3002);
            }
            mCurrentInfo.setTimeline(start, end);
            // When the host reports that it is bound, a new caption starts with the default flower
            // from FlowerManager.
            if (mListener.isBind()) {
                mCurrentInfo.setFlower(FlowerManager.getInstance()
                        .getDefault());
            }
            mCurrentInfo.refreshMeasuring();
            mIsChangedByInputManager = false;
            mEtSubtitle.setText(null);
            // A new caption opens the keyboard at the end of startEdit, and mDraftTime is cleared
            // so that the draft below is saved at once.
            mKeyBoard = true;
            mDraftTime = 0;
            onSaveDraft();
        } else {
            mIsChangedByInputManager = false;
            final String text = mCurrentInfo.getCaption()
                    .getText();
            mEtSubtitle.setText(text);
            // Places the caret at the end of the loaded text. Empty text is skipped because it has
            // no end to select.
            if (!TextUtils.isEmpty(text)) {
                mEtSubtitle.setSelection(text.length());
            }
        }
        // The flag is turned back on only after all text set by code is done, so from this point
        // only user edits reach the caption.
        mIsChangedByInputManager = true;
        controlKeyboardLayout();
        // Mirrors each user edit into the caption. Empty input shows the hint text on the caption
        // instead of a blank one.
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                boolean bEmpty = s.length() <= 0;
                if (null != mCurrentInfo && mIsChangedByInputManager) {
                    if (bEmpty) {
                        mCurrentInfo.setText(mEtSubtitle.getHint()
                                .toString());
                    } else {
                        String content = s.toString();
                        // The input is cut to its first getMaxLines() lines. A limit of 0 or less
                        // disables the cut.
                        int maxLines = mEtSubtitle.getMaxLines();
                        // The limit -1 keeps trailing empty pieces, so a final newline counts as a
                        // line. With a max of 2, "a\nb\nc" becomes "a\nb" and "a\nb\n" becomes
                        // "a\nb".
                        String[] lines = content.split("\n", -1);
                        if (maxLines > 0 && lines.length > maxLines) {
                            mCurrentInfo.setText(TextUtils.join("\n", Arrays.copyOf(lines, maxLines)));
                        } else {
                            mCurrentInfo.setText(content);
                        }
                    }
                    mCurrentInfo.refreshMeasuring();
                }
                // A draft save is requested for every text change, but onSaveDraft lets through at
                // most one save every 3000 ms.
                onSaveDraft();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change by the user can alter the line count, so the input box is resized to
                // fit.
                if (mIsChangedByInputManager) {
                    setInputHeight(true);
                }
            }
        });
        if (mKeyBoard) {
            mKeyBoard = false;
            onClickMenu(magicvideo.videoeditor.videomaker.videocollage.R.id.ai4);
        }
    }


    /**
     * Copies the current caption's look onto every other caption in the parameter handler's list.
     * This covers bubble, text attributes, flower, centre point and animations. Null entries and
     * the entry with the same id are skipped. The toast is shown even when the list is empty.
     */
    private void applyAll() {
        if (null == mCurrentInfo) {
            return;
        }
        ArrayList<WordInfoExt> list = mListener.getParamHandler()
                .getWordNewList();
        if (null != list && list.size() > 0) {
            SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.isloading), false, null);
            // Only the first apply-all in a showing records an undo step, so repeated taps undo
            // together.
            if (!mIsApplyAll) {
                mIsApplyAll = true;
                mListener.getParamHandler()
                        .onSaveStep(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.aah), EditStaticCode.MODE_TEXT);
            }
            // The bubble is found by resource id and set on every target. Each target's drawing
            // object is rebuilt at the end of its loop pass.
            StyleInfo styleInfo =
                    SubUtils.getInstance()
                            .getStyleInfo(mCurrentInfo.getResourceId());
            // All targets receive the same centre point, the centre of the current caption's
            // display rectangle.
            final RectF showRectF = mCurrentInfo.getCaption()
                    .getShowRectF();
            final CaptionItem captionItem = mCurrentInfo.getCaptionItem();
            for (int i = 0; i < list.size(); i++) {
                WordInfoExt newCurrentInfo = list.get(i);
                if (null == newCurrentInfo || newCurrentInfo.getId() == mCurrentInfo.getId()) {
                    continue;
                }
                CaptionExtObject caption = newCurrentInfo.getCaption();
                // Each target is first tied to the current editor video and view, so that its
                // later bubble, anim and refresh calls act on this preview.
                newCurrentInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
                // 设置气泡
                newCurrentInfo.setBubble(styleInfo, true);
                // 文字
                final CaptionItem item = caption.getCaptionItem();
                item.setFontFile(captionItem.getFontFile());
                item.setBold(captionItem.isBold());
                item.setItalic(captionItem.isItalic());
                item.setUnderline(captionItem.isUnderline());
                item.setTextColor(captionItem.getTextColor());
                item.setOutline(captionItem.isOutline());
                item.setOutlineColor(captionItem.getOutlineColor());
                item.setOutlineWidth(captionItem.getOutlineWidth());
                // The shadow is copied only when it is on. Otherwise the target's shadow is turned
                // off, so an old shadow does not stay.
                if (captionItem.isShadow()) {
                    item.setShadow(captionItem.getShadowColor(), captionItem.getShadowRadius(),
                            captionItem.getShadowDistance(), captionItem.getAngle());
                } else {
                    item.setShadow(false);
                }
                item.setAlpha(captionItem.getAlpha());
                item.setBackgroundColor(captionItem.getBackgroundColor());
                item.setAlignment(captionItem.getAlignmentHor(), captionItem.getAlignmentVer());
                item.setLineSpacing(captionItem.getLineSpacing());
                item.setWordKerning(captionItem.getWordKerning());
                // 花字
                Flower flower = mCurrentInfo.getFlower();
                // Each target gets its own copy of the flower, or has its flower cleared when the
                // source has none.
                if (null != flower) {
                    newCurrentInfo.setFlower(flower.copy());
                } else {
                    newCurrentInfo.setFlower(null);
                }
                caption.setCenter(new PointF(showRectF.centerX(), showRectF.centerY()));
                // 动画
                AnimInfo animIn = mCurrentInfo.getAnimIn();
                AnimInfo animOut = mCurrentInfo.getAnimOut();
                AnimInfo animGroup = mCurrentInfo.getAnimGroup();
                // Entry, exit and group animations are copied one by one, and a missing one
                // becomes null on the target.
                newCurrentInfo.setAnim(
                        null == animIn ? null : animIn.copy(),
                        null == animOut ? null : animOut.copy(),
                        null == animGroup ? null : animGroup.copy());
                // 卡拉OK
                caption.setKeyAnimate(new ArrayList<>());
                // --------------------------设置交互动画--------------------------
                caption.setNormalAnimate(mCurrentInfo.getCaption()
                        .getNormalAnimate());
                // The target's advanced animations are cleared before the source's map is copied
                // in, so the target ends up holding only the keys the source has.
                newCurrentInfo.resetAdvanceAnim();
                final HashMap<Integer, AnimInfo> advanceAnimList =
                        mCurrentInfo.getAnimList();
                if (advanceAnimList.size() > 0) {
                    for (Map.Entry<Integer, AnimInfo> entry : advanceAnimList.entrySet()) {
                        AnimInfo xAnimInfo = entry.getValue();
                        newCurrentInfo.setAdvanceAnim(entry.getKey(),
                                null == xAnimInfo ? null : xAnimInfo.copy());
                    }
                }
                // Registers the target again and fully refreshes it, so that it redraws with every
                // copied attribute.
                newCurrentInfo.registeredCaption();
                newCurrentInfo.refresh(true);
            }
            SysAlertDialog.cancelLoadingDialog();
        }
        onToast(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.afn));
    }

    /**
     * Redraws the current caption without a full rebuild, then requests a draft save. With no
     * caption it does nothing.
     */
    private void refresh() {
        if (null != mCurrentInfo) {
            mCurrentInfo.refresh(false);
            onSaveDraft();
        }
    }

    /**
     * Reads the arguments that newInstance wrote. Outside cover mode the host context is cast to
     * VideoHandlerListener, which throws ClassCastException if the activity does not implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTypeUrl = bundle.getString(TYPE_URL);
            mDataUrl = bundle.getString(DATA_URL);
            mTtfUrl = bundle.getString(TTF_URL);
            mMinVer = bundle.getInt(MIN_VER);
            if (!bundle.getBoolean(MODE_COVER)) {
                mListener = (VideoHandlerListener) context;
            }
        }
    }

    /**
     * 关闭键盘 hide keyboard
     */
    private void hideInput() {
        // Closes the keyboard for the subtitle edit box. The layout listener's onHide then shrinks
        // the input box and reopens the last tab.
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * 添加编辑步骤 add edit step
     */
    private void onSaveStep() {
        // Only the first change in a showing reaches the parameter handler. Later changes are part
        // of the same undo step until onHiddenChanged clears the flag.
        if (mIsSaveStep) {
            return;
        }
        mIsSaveStep = true;
        mListener.getParamHandler()
                .onSaveStep(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.aav), EditStaticCode.MODE_TEXT_NEW);
    }

    private void onSaveDraft() {
        // Throttles drafts. For example, a change at 10000 saves and sets mDraftTime, a change at
        // 12000 is dropped, and a change at 13001 saves again.
        if (System.currentTimeMillis() - mDraftTime > 3000) {
            mDraftTime = System.currentTimeMillis();
            mListener.getParamHandler()
                    .onSaveDraft(EditStaticCode.MODE_TEXT_NEW);
        }
    }

    // 返回按钮
    @Override
    public int onBackPressed() {
        // hide
        hideInput();
        // Closes the session. An empty edited caption goes back to showing the hint. A new caption
        // that holds only the hint or nothing is deleted. A new caption with real text is bound to
        // the current scene when the host is bound. The layout is then restored, the host is told,
        // and the state is cleared. The method returns -1 in every case.
        boolean bRefresh = false;
        if (null != mCurrentInfo) {
            String content = mCurrentInfo.getCaption().getText();
            if (mIsEdit) {
                // An edited caption left empty is kept but shows the hint text again, so it can
                // still be seen and selected in the preview.
                if (TextUtils.isEmpty(content)) {
                    mCurrentInfo.getCaption()
                            .getCaptionItem()
                            .setHintContent(getString(R.string.sub_hint));
                    mCurrentInfo.refreshMeasuring();
                    mListener.getEditor()
                            .refresh();
                }
            } else { // 新增字幕
                // A new caption that still holds the hint or nothing is treated as cancelled. It
                // is removed from the drag handler, the parameter list and the undo history, and
                // its drawing object is removed too.
                if (getString(R.string.sub_hint).equals(content) || TextUtils.isEmpty(content)) {
                    // 删除
                    mDragHandler.onSave();
                    mListener.getParamHandler()
                            .deleteWordNewInfo(mCurrentInfo);
                    mListener.getParamHandler()
                            .onDeleteStep();
                    mCurrentInfo.getCaption()
                            .removeListLiteObject();
                    mListener.getEditor()
                            .refresh();
                } else {
                    // When the host is bound, a kept new caption is attached to the current scene
                    // and takes that scene's time range from getIndexTime, where index 0 is the
                    // start and index 1 is the end.
                    if (mListener.isBind()) {
                        bRefresh = true;
                        Scene scene = mListener.getCurrentScene();
                        mCurrentInfo.setApplyScene(scene, true);
                        int[] time = mListener.getIndexTime();
                        mCurrentInfo.setTimeline(time[0], time[1]);
                    }
                }
            }
        }
        // The keyboard tracker is detached before the layout is reset, so a late layout pass
        // cannot move the views again.
        removeInputListener();
        // Reverses the panel growth from MSG_PARAMS. For example, 800 - 300 returns the panel to
        // 500. The lock margin and the text row offset are cleared as well.
        if (!isPad) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlSubtitle.getLayoutParams();
            params.height -= mDifference;
            mLlSubtitle.setLayoutParams(params);
            mDifference = 0;
            if (null != mLlLock) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
                params1.bottomMargin = 0;
                mLlLock.setLayoutParams(params1);
            }
            if (null != mLlText) {
                mLlText.setTranslationY(0);
            }
        }
        // onRefresh runs only after a new caption has been bound to a scene, so the host redraws
        // with the new timeline.
        mListener.onSure(false);
        if (bRefresh) {
            mListener.onRefresh(true);
        }
        // On phones the host selects the caption that was just edited, or -1 when there is none.
        if (!isPad) {
            if (mCurrentInfo != null) {
                mListener.onSelectData(mCurrentInfo.getId());
            } else {
                mListener.onSelectData(-1);
            }
        }
        // Clearing mCurrentInfo makes the next startEdit create a new caption unless
        // setCurrentInfo supplies one first.
        mShowKey = false;
        mCurrentInfo = null;
        return -1;
    }

    /**
     * Detaches the keyboard tracker from the content view and calls resetUI on it. It does nothing
     * when no tracker is attached.
     */
    private void removeInputListener() {
        if (null != mTreeView && null != mGlobalLayoutListener) {
            // 移除键盘监听
            mTreeView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener.resetUI();
            mGlobalLayoutListener = null;
        }
    }

    /**
     * 控制键盘及布局
     * layout
     */
    private void controlKeyboardLayout() {
        // Any earlier tracker is removed first, so only one listener is attached to the view tree
        // at a time. A tracker is created only when the content view, the text row and the edit
        // area are all present.
        removeInputListener();
        if (null != mTreeView && null != mLlText && null != mLlWordEdit) {
            mGlobalLayoutListener =
                    new OnSubGlobalLayoutListener(mTreeView, mLlText,
                            mLlWordEdit, null);
            // If the panel was already enlarged in an earlier showing, the tracker is told not to
            // set the text row's Y itself, because MSG_PARAMS has placed it.
            if (mDifference != 0) {
                mGlobalLayoutListener.setNoSetY(true);
            }
            mGlobalLayoutListener.setHideWordEditer(false);

            // 设置编辑高度
            mGlobalLayoutListener.setEditHeight(CoreUtils.dip2px(getContext(), 55));
            // Keyboard callbacks. onShow and onHide are guarded by mShowKey, so each runs once for
            // each show or hide. onChange asks for the panel to be resized.
            mGlobalLayoutListener.setListener(new KeyboardListener() {

                @Override
                public void onShow() {// 显示键盘
                    if (mShowKey) {
                        return;
                    }
                    // The keyboard-top Y is recorded here, and setInputHeight places the text row
                    // from it until the next show.
                    mCurrentY = mGlobalLayoutListener.getCurrentY();
                    mShowKey = true;
                    mRbKeyboard.setChecked(true);
                    if (!isPad) {
                        mRbKeyboard.setCompoundDrawables(null, null, null, mLineDrawable);
                        mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                        mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                        mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                        mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                    }
                    // The caption is registered with the drag handler when typing starts, so the
                    // drag frame follows it as the text changes.
                    mDragHandler.registeredCaption();
                    setInputHeight(true);
                }

                // When the keyboard closes, the input box goes back to one line and the last tab's
                // panel is shown again.
                @Override
                public void onHide() {// 隐藏键盘
                    if (!mShowKey) {
                        return;
                    }
                    mShowKey = false;
                    setInputHeight(false);
                    onShowMenu();
                }

                // On phones, when the space below the keyboard top is taller than the panel, one
                // enlargement is scheduled 100 ms later. Removing pending messages first merges a
                // burst of layout passes into a single resize.
                @Override
                public void onChange() {
                    if (!isPad) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlSubtitle.getLayoutParams();
                        if (mGlobalLayoutListener.getCurrentY() != 0) {
                            int currentY = CoreUtils.getMetrics().heightPixels;
                            currentY -= mGlobalLayoutListener.getCurrentY();
                            if (currentY > params.height) {
                                if (null != mHandler) {
                                    mHandler.removeMessages(MSG_PARAMS);
                                    mHandler.sendEmptyMessageDelayed(MSG_PARAMS, 100);
                                }
                            }
                        }
                    }
                }
            });
            // The first tracker's baseline Y is kept and given to every later tracker, so that the
            // position does not drift between sessions.
            if (mDefaultY <= 0) {
                mDefaultY = mGlobalLayoutListener.getDefaultY();
            } else {
                mGlobalLayoutListener.setDefaultY(mDefaultY);
            }
            mTreeView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * Resizes the input box on phones, either to fit its lines or back to a single line, and moves
     * the text row so that its bottom edge stays at the keyboard top. The work is posted so that
     * getLineCount reflects the latest layout.
     */
    private void setInputHeight(boolean flag) {
        if (isPad) {
            return;
        }
        // A single line is 30 dp tall and each extra line adds 18 dp. From more than 4 lines the
        // height stops growing at 3 × 18 + 30 = 84 dp, and the edit box scrolls beyond that.
        final int singleHeight = CoreUtils.dip2px(mContext, 30);
        final int lineHeight = CoreUtils.dip2px(mContext, 18);
        if (flag) {
            mEtSubtitle.post(() ->
            {
                int height;
                int line = mEtSubtitle.getLineCount();
                if (line > 4) {
                    height = lineHeight * 3 + singleHeight;
                } else if (line > 1) {

                    height = GeneralHelpers.scaleIntOffset(line, 1, lineHeight, singleHeight);
                } else {
                    height = singleHeight;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtSubtitle.getLayoutParams();
                params.height = height;
                mEtSubtitle.setLayoutParams(params);
                // Raising the row by height - singleHeight keeps its bottom in place. For example,
                // at 84 dp the row moves up by 54 dp from mCurrentY.
                mLlText.setY(mCurrentY - height + singleHeight);
            });
        } else {
            mEtSubtitle.post(() ->
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtSubtitle.getLayoutParams();
                params.height = singleHeight;
                mEtSubtitle.setLayoutParams(params);
                // Back at single-line height, the row sits right at the recorded keyboard-top Y.
                mLlText.setY(mCurrentY);
            });
        }


    }

    /**
     * Entry point used when a font file has finished downloading. It records the undo step, sets
     * the font file and redraws, the same steps as onFontPathGot.
     */
    public void applyFontFile(String localPath) {
        onSaveStep();
        mCurrentInfo.getCaptionItem()
                .setFontFile(localPath);
        refresh();
    }

    /**
     * Gives this fragment the drag handler that frames the caption on the preview. It must be set
     * before startEdit runs on a new caption.
     */
    public void setDragHandler(EditDragHandler dragHandler) {
        mDragHandler = dragHandler;
    }

    /**
     * The keyboard tracker holds references to this fragment's views, so it is detached together
     * with them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeInputListener();
    }

    /**
     * Cancels a pending input or resize and sets the handler to null. Later calls to showInput
     * then do nothing, and all child panels are built again if the fragment is reused.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mStyleFragment = null;
        mFlowerFragment = null;
        mBubbleFragment = null;
        mPositionFragment = null;
        mAnimFragment = null;
        mTextFontFragment = null;
    }

    /**
     * Chooses the caption to edit, the tab to open and whether to raise the keyboard, and must be
     * called before the fragment is shown. A non-null caption marks the session as an edit, while
     * null leaves mIsEdit unchanged.
     */
    public void setCurrentInfo(WordInfoExt currentInfo, MenuType type, boolean keyboard) {
        mCurrentInfo = currentInfo;
        mMenuType = type;
        mKeyBoard = keyboard;
        if (currentInfo != null) {
            mIsEdit = true;
        }
    }

    /**
     * Opens the soft keyboard on the subtitle edit box. It is posted through mHandler by
     * showInput.
     */
    private final Runnable mInputRunnable = new Runnable() {
        @Override
        public void run() {
            InputUtls.showInput(mEtSubtitle);
        }
    };

    /**
     * Asks for the keyboard after 100 ms. Repeated calls drop the earlier request, so only one
     * opens it.
     */
    public void showInput() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mInputRunnable);
            mHandler.postDelayed(mInputRunnable, 100);
        }
    }

    /**
     * Supplies the host listener when onAttach did not take it from the context, as in cover mode.
     */
    public void setListener(VideoHandlerListener listener) {
        mListener = listener;
    }

    /**
     * The text row and the lock row belong to the host. The resize code moves the text row, and
     * the lock row's bottom margin follows the panel growth.
     */
    public void setLlText(LinearLayout llText, LinearLayout llLock) {
        mLlText = llText;
        mLlLock = llLock;
    }
}
