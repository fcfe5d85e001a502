/*
 * Runs the subtitle editing panel: a category strip, paged style lists, a text field, and panels
 * for color and font, animation, position and flower text, all acting on one current WordInfo
 * caption kept in the host activity's word list. init starts a category request, and its callbacks
 * or MSG_TIMEOUT build the pager; initText then either takes over the caption passed in through
 * setStatue or creates a new one through startEdit and onAdd. Panel callbacks write into
 * mCurrentInfo and then call onResetDrawRect, so the EditDragHandler given through setDragHandler
 * redraws the caption. A Handler runs delayed steps such as keyboard toggling, panel resizing,
 * leaving edit mode and back handling, and local broadcasts report downloaded styles and fonts.
 * The host must call setDragHandler before any edit, because the redraw paths use the drag handler
 * with no null check.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionObject;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.database.TTFData;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditTTFHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.FlowerTextHandler;
import com.dalrivio.deluxe.multitrack.handler.helper.CaptionAnimHandler;
import com.dalrivio.deluxe.multitrack.handler.helper.CaptionFunctionHandler;
import com.dalrivio.deluxe.multitrack.handler.helper.CaptionPositionHandler;
import com.dalrivio.deluxe.multitrack.listener.KeyboardListener;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.OnSubGlobalLayoutListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.FlowerTextInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.PresetStyle;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.KeyboardUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.StringUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The fragment expects its host activity to implement VideoHandlerListener. onAttach reads the
 * request URLs from the arguments, and onCreateView builds the views, panel handlers and data
 * request in a fixed order.
 */
@SuppressLint("ClickableViewAccessibility")
public class SubtitleFragment extends BaseFragment {

    //上一次样式更新时间
    private static final long LAST_UPDATE_TIME = new BigDecimal("1568603370000").longValue();
    /**
     * Base name of the bundled asset zip and of the folder it unzips into in initDefaultStyle.
     * startEdit also checks whether style.code contains it; if so, the text field starts empty
     * instead of showing the style's hint.
     */
    private final static String DEFAULT_STYLE_CODE = "text_sample";
    /**
     * Vertical counterpart of DEFAULT_STYLE_CODE, checked only in startEdit's vertical-text branch
     * to decide whether the field starts empty.
     */
    private final static String DEFAULT_STYLE_CODE_VER = "text_vertical";
    /**
     * Panel ids shared by mCurLayoutIndex, selectMenu, onShowMenu, applyAll(boolean) and
     * setStatue, through which the host chooses the panel to open.
     */
    public static final int COLOR_FONT = 1;
    public static final int STYLE = 2;
    public static final int FLOWER_TEXT = 3;
    public static final int POSITION = 4;
    public static final int ANIM = 5;
    /**
     * startEdit treats a caption whose disf still equals this value as unset, and replaces it with
     * 2.1f when a downloaded style is applied.
     */
    public static final float DEFAULT_DISF = 1.0f;
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String PARAM_TYPEURL = "param_typeUrl";
    private static final String PARAM_SUBURL = "param_subUrl";
    private static final String PARAM_TTFURL = "param_ttfurl";
    /**
     * Last panel shown; onShowMenu reopens it. selectMenu overwrites it with COLOR_FONT whenever
     * no caption is being edited.
     */
    private int mCurLayoutIndex = STYLE;
    private EditText mEtSubtitle;
    private WordInfo mTemplateInfo;
    private RadioButton mRbBubble;
    private RadioButton mRbAnim;
    private RadioButton mRbStyle;
    private RadioButton mRbFlowerText;
    private RadioButton mRbPosition;
    private RadioButton mRbKeyboard;
    private RecyclerView mRvSort;
    private RecyclerView mRvTTF;
    private ViewPager2 mVpData;
    private SortModelEx mSortModel;
    private LinearLayout mLlAnim;
    private LinearLayout mLlStyle;
    private ScrollView mLlColorFont;
    private LinearLayout mLlFlowerText;
    private RelativeLayout mLlSubtitle;
    private LinearLayout mLlPosition;
    private CustomLoadingView mLoadingView;
    private Drawable mLineDrawable, mLineNoneDrawable;
    /**
     * mCheckPosition is the index, within the visible page, of the style last picked;
     * MSG_START_EDIT replays it. nPositionId holds the last preset slot chosen in the position
     * panel and is reset to POSITION_DEFAULT in init.
     */
    private int mCheckPosition, nPositionId = -1;
    /**
     * Caption handed in by setStatue for editing. initText or onHiddenChanged moves it into
     * mCurrentInfo and sets this field back to null, so it is used only once.
     */
    private WordInfo mTempInfo;
    private View mLlWordEdit, mBtnClear, mTreeView;
    /* 默认数据 */
    private final int POSITION_DEFAULT = -1;

    private EditDataPageAdapter mPageAdapter;
    private SortAdapter mSortAdapter;
    private CaptionAnimHandler mCaptionAnimHandler;
    private CaptionFunctionHandler mCaptionFunctionHandler;
    private CaptionPositionHandler mCaptionPositionHandler;
    private EditTTFHandler mTTFHandler;
    /**
     * Cached categories. Indices match both the ViewPager2 pages and the sort strip, and onData
     * and onPageSelected index into this list by page position.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /* 数据请求 */
    //排序类型
    private String subTypeUrl = null;
    //列表数据请求
    private String subUrl = null;
    /**
     * Font list URL, passed to EditTTFHandler in initHandle.
     */
    private String ttfUrl = null;

    /* 字幕项目 */
    // 控制标签是否能改变字幕内容
    private boolean isChangedByInputManager = true;
    /**
     * Caption being edited, or null between sessions. onBackPressed clears it, and startEdit
     * creates a new one through onAdd when it is null.
     */
    @Nullable
    private WordInfo mCurrentInfo = null;
    /**
     * Id of the selected category; startEdit stores it into the caption as its sort id.
     */
    private String mCurrentID;
    /**
     * Index of the visible category page. The page adapter's setChecked and getObject calls use it
     * to address the right page.
     */
    private int mCurFragmentItem;
    //预览动画
    private boolean isPreviewCaptionAnim = false;
    /**
     * Which groups of properties applyAll() copies to the other captions. applyAll(boolean) sets
     * them, and applyAll() clears all four at the end of a completed run.
     */
    private boolean mStyleApplyToAll, mColorApplyToAll, mFontApplyToAll, mPositionApplyToAll;
    private VideoHandlerListener mListener;
    private EditDragHandler mDragHandler;
    private FlowerTextHandler mFlowerTextHandler;
    private LinearLayout mLlText, mLlLock;
    private OnSubGlobalLayoutListener mGlobalLayoutListener;
    /**
     * mIsEdit is true when an existing caption was handed in and false after onAdd; onBackPressed
     * deletes an empty caption only when it is false. mIsApplyAll limits applyAll to one saved
     * undo step per showing and is reset in onHiddenChanged.
     */
    private boolean mIsEdit, mIsApplyAll;
    /**
     * Shows the soft keyboard, then schedules MSG_KEYBOARD 500 later, which toggles the input
     * method if the keyboard still is not up.
     */
    private final Runnable mInputRunnable = new Runnable() {
        @Override
        public void run() {
            InputUtls.showInput(mEtSubtitle);
            mHandler.removeMessages(MSG_KEYBOARD);
            mHandler.sendEmptyMessageDelayed(MSG_KEYBOARD, 500);
        }
    };

    /**
     * Keyboard state as the layout listener reports it. onShow and onHide return early when it
     * already matches, so each transition is handled once.
     */
    private boolean mShowKey = false;
    /**
     * Pixels that MSG_PARAMS added to the subtitle panel's height. onBackPressed subtracts it to
     * restore the layout, and a nonzero value tells a new layout listener not to move mLlText.
     */
    private int mDifference = 0;
    /**
     * Default Y captured from the first layout listener. Later listeners are given this value so
     * the keyboard baseline stays the same across sessions.
     */
    private int mDefaultY = 0;
    /**
     * From setStatue; restoreSelection passes it to onStartSub to decide whether the keyboard
     * opens for a caption taken over for editing.
     */
    private boolean mIsShowInput = false;

    /**
     * Message codes for mHandler. Senders remove any pending copy before posting a delayed one, so
     * repeated triggers collapse into one.
     */
    private final int MSG_TIMEOUT = 5701;
    private final int MSG_START_EDIT = 5702;
    private final int MSG_PARAMS = 5703;
    private final int MSG_KEYBOARD = 5704;
    private final int MSG_QUIT = 5705;
    private final int MSG_QUIT_BACK = 5706;
    /**
     * The no-looper Handler constructor binds to the looper of the thread that creates the
     * fragment. Returning false lets Handler run its own empty handleMessage afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Category loading failed, so this uses the same fallback as a null onSort result:
                // build pages from the cached list, register a StyleInfo, start the text and
                // restore the panel.
                case MSG_TIMEOUT:
                    initPager(mISortApis);
                    SubUtils.getInstance().putStyleInfo(new StyleInfo(true, true));
                    initText();
                    onShowMenu();
                    break;
                case MSG_START_EDIT:
                    // Retries the last picked style 500 after onStartSub found it not yet
                    // downloaded.
                    onStyleItem(mCheckPosition);
                    break;
                case MSG_KEYBOARD:
                    // Toggles the input method only when the keyboard is still down. The cast
                    // requires mContext to be an Activity.
                    if (!KeyboardUtils.isKeyboardUp((Activity) mContext)) {
                        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    break;
                case MSG_PARAMS:
                    // Grows the panel to fill from the keyboard's top (getCurrentY) to the screen
                    // bottom. For example, height 2000, currentY 1200 and a panel height of 600
                    // give subH 800, mDifference 200, mLlText at Y 1400 and a lock bottom margin
                    // of 220.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlSubtitle.getLayoutParams();
                    if (mGlobalLayoutListener.getCurrentY() != 0) {
                        int subH = CoreUtils.getMetrics().heightPixels - mGlobalLayoutListener.getCurrentY();
                        mDifference = subH - params.height;
                        params.height = subH;
                        mLlSubtitle.setLayoutParams(params);

                        // From now on this code, not the listener, positions mLlText.
                        mGlobalLayoutListener.setNoSetY(true);
                        mLlText.setY(mGlobalLayoutListener.getCurrentY() + mDifference);
                        if (mLlLock != null) {
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
                            params1.bottomMargin = mDifference + 20;
                            mLlLock.setLayoutParams(params1);
                        }
                    }
                    break;
                case MSG_QUIT:
                    // Runs 200 after the keyboard hides. If typing resumed, onTextChanged has
                    // already removed this message.
                    if (mCurrentInfo != null && mCurrentInfo.getCaptionObject().isEditing()) {
                        mCurrentInfo.getCaptionObject().quitEditCaptionMode(true);
                        onResetDrawRect();
                    }
                    break;
                case MSG_QUIT_BACK:
                    // Back was pressed during editing: the drawn caption is dropped and edit mode
                    // left, then onBackPressed runs again, finds the caption no longer editing and
                    // completes the exit.
                    if (mCurrentInfo != null && mCurrentInfo.getCaptionObject().isEditing()) {
                        mCurrentInfo.getCaptionObject().removeCaption();
                        mCurrentInfo.getCaptionObject().quitEditCaptionMode(true);
                        onFresh();
                    }
                    onBackPressed();
                    break;
            }
            return false;
        }
    });
    /**
     * Registered in init through LocalBroadcastManager and unregistered in onDestroy. Broadcasts
     * are ignored unless isRunning is set.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (isRunning) {

                if (TextUtils.equals("Caption_download_success", action)) {//字幕样式
                    // A missing extra becomes -1, which onStyleItemDownloaded ignores.
                    int position = intent.getIntExtra("downloaded_item_position", -1);
                    onStyleItemDownloaded(position);
                } else if (TextUtils.equals("action_ttf", action)) {//字体
                    String ttfUrl = intent.getStringExtra("ttf_item");
                    if (!TextUtils.isEmpty(ttfUrl)) {
                        onTTFDownloaded(ttfUrl);
                    }
                }
            }
        }
    };

    public SubtitleFragment() {
    }

    /**
     * Removes line breaks and passes the single line to StringUtils.char2VerChar to get the
     * vertical-layout text. Returns null for null or empty input, so callers must accept a null
     * text.
     */
    private String addLine(String value) {
        if (!TextUtils.isEmpty(value)) {
            return StringUtils.char2VerChar(value.replace("\n", ""));
        } else {
            return null;
        }
    }

    /**
     * Copies the selected property groups from mCurrentInfo onto every other caption in the host's
     * word list, then re-applies each one. Entries that are null or share the current id are
     * skipped. If the current style is not registered, nothing changes and the flags stay set.
     */
    private void applyAll() {
        if (mCurrentInfo == null) {
            return;
        }
        List wordList = mListener.getParamHandler().getWordList();
        if (wordList != null && wordList.size() > 0) {
            StyleInfo sInfo = SubUtils.getInstance().getStyleInfo(mCurrentInfo.getStyleId());
            if (sInfo == null) {
                return;
            }
            // Only the first apply in a showing saves an undo step; later applies reuse it.
            if (!mIsApplyAll) {
                mIsApplyAll = true;
                mListener.getParamHandler().onSaveStep(getString(R.string.aah), EditStaticCode.MODE_TEXT);
            }
            SysAlertDialog.showLoadingDialog(getContext(), getString(com.dalrivio.lite.R.string.isloading), false, null);
            for (int i = 0, size = wordList.size(); i < size; i++) {
                WordInfo info = (WordInfo) wordList.get(i);
                if (info == null || info.getId() == mCurrentInfo.getId()) {
                    continue;
                }
                // If attaching a caption to the video throws, the whole loop stops: the dialog is
                // dismissed, and no toast is shown and no flags are cleared.
                try {
                    info.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                    SysAlertDialog.cancelLoadingDialog();
                    return;
                }
                if (mStyleApplyToAll) {
                    info.setStyleId(sInfo.pid);
                    info.setIcon(sInfo.icon);
                    setCommonStyleImp(sInfo, info);
                    // Vertical styles reuse the stored vertical text when horizontal input exists,
                    // and otherwise use the hint converted by addLine. Horizontal styles drop line
                    // breaks for onlyone styles and fall back to the hint when the text is empty.
                    String textHor = info.getInputTextHor();
                    if (sInfo.vertical) {
                        if (!TextUtils.isEmpty(textHor)) {
                            info.setText(info.getInputTextVer());
                        } else {
                            info.setText(addLine(sInfo.getHint()));
                        }
                    } else {
                        textHor = fixText(textHor, sInfo);
                        if (!TextUtils.isEmpty(textHor)) {
                            info.setText(textHor);
                        } else {
                            textHor = sInfo.getHint();
                            info.setText(textHor);
                        }
                    }
                    // The style group also carries scale (disf), flower text (through copy()) and
                    // rotation from the current caption.
                    info.setDisf(mCurrentInfo.getDisf());
                    FlowerTextInfo flowerTextInfo = mCurrentInfo.getFlowerTextInfo();
                    if (flowerTextInfo != null) {
                        info.setFlowerTextInfo(flowerTextInfo.copy());
                    }
                    info.setRotateAngle(mCurrentInfo.getRotateAngle());
                }
                // The color group covers text color and alpha, label background, stroke color,
                // alpha and width, and shadow color.
                if (mColorApplyToAll) {
                    info.setInputTextColor(mCurrentInfo.getInputTextColor());
                    info.setInputTextColorAlpha(mCurrentInfo.getInputTextColorAlpha());
                    info.setBackground(mCurrentInfo.getBackground());
                    info.setStrokeColor(mCurrentInfo.getStrokeColor());
                    info.setShadowColor(mCurrentInfo.getShadowColor());
                    info.setInputTextStrokeAlpha(mCurrentInfo.getInputTextStrokeAlpha());
                    info.setInputTextStrokeWidth(mCurrentInfo.getInputTextStrokeWidth());
                }
                // The font group covers bold, italic, shadow on or off, and the local font file.
                if (mFontApplyToAll) {
                    info.setBold(mCurrentInfo.isBold());
                    info.setItalic(mCurrentInfo.isItalic());
                    info.setShadow(mCurrentInfo.isShadow());
                    info.setTtfLocalPath(mCurrentInfo.getTtfLocalPath());
                }
                // Moves each caption to the current center, then rebuilds its animation from its
                // own display rect using the animation panel's current in and out picks, the same
                // way applyCaptionAnim does for the current caption. It also adds a keyframe.
                if (mPositionApplyToAll) {
                    info.getCaptionObject().setCenter(mCurrentInfo.getCaptionObject().getCenter());
                    RectF captionRect = info.getCaptionObject().getCaptionDisplayRectF();
                    CaptionAnimation anim = mCaptionAnimHandler.getAnimation(captionRect);
                    int aIn = mCaptionAnimHandler.getAnimInPosition();
                    int aOut = mCaptionAnimHandler.getAnimOutPosition();
                    info.setAnimType(anim, aIn, aOut);
                    info.getCaptionObject().setAnimList(new ArrayList<>());
                    FrameLayout container = mListener.getContainer();
                    info.setParent(container.getWidth(), container.getHeight());
                    info.getCaptionObject().quitEditCaptionMode(true);
                    mDragHandler.addKeyframe(info);
                }
                // An apply failure is only logged, and the loop continues with the next caption.
                try {
                    info.getCaptionObject().apply(true);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            SysAlertDialog.cancelLoadingDialog();
        }
        // The toast and flag reset also run when the word list is empty.
        onToast(getString(R.string.afn));
        mStyleApplyToAll = false;
        mColorApplyToAll = false;
        mFontApplyToAll = false;
        mPositionApplyToAll = false;
    }

    /**
     * Builds the animation from the caption's display rect and the panel's in and out selections,
     * then sets the parent size from the container and leaves edit mode. Callers must ensure
     * mCurrentInfo is not null.
     */
    private void applyCaptionAnim() {
        RectF captionRect = mCurrentInfo.getCaptionObject().getCaptionDisplayRectF();
        CaptionAnimation anim = mCaptionAnimHandler.getAnimation(captionRect);
        int inAnimDuration = mCaptionAnimHandler.getAnimInPosition();
        int outAnimDuration = mCaptionAnimHandler.getAnimOutPosition();
        mCurrentInfo.setAnimType(anim, inAnimDuration, outAnimDuration);
        mCurrentInfo.getCaptionObject().setAnimList(new ArrayList<>());
        FrameLayout container = mListener.getContainer();
        mCurrentInfo.setParent(container.getWidth(), container.getHeight());
        mCurrentInfo.getCaptionObject().quitEditCaptionMode(true);
    }

    /**
     * Replaces any earlier keyboard listener with a new one on the activity's content view.
     * Without the content view, text bar and word edit view, no listener is installed.
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (null == mTreeView || mLlText == null || mLlWordEdit == null) {
            return;
        }
        mGlobalLayoutListener = new OnSubGlobalLayoutListener(mTreeView, mLlText, mLlWordEdit, null);
        if (mDifference != 0) {
            mGlobalLayoutListener.setNoSetY(true);
        }
        mGlobalLayoutListener.setHideWordEditer(false);
        // Height of the word edit bar, 55 dp converted to pixels.
        mGlobalLayoutListener.setEditHeight(CoreUtils.dip2px(getContext(), 55f));
        mGlobalLayoutListener.setListener(new KeyboardListener() {
            @Override
            public void onChange() {
                // Schedules a resize only when the space below the keyboard top is taller than the
                // panel. The 100 delay collapses bursts of layout callbacks into one MSG_PARAMS.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlSubtitle.getLayoutParams();
                if ((mGlobalLayoutListener.getCurrentY() != 0) && (CoreUtils.getMetrics().heightPixels - mGlobalLayoutListener.getCurrentY() > params.height)) {
                    if (null != mHandler) {
                        mHandler.removeMessages(MSG_PARAMS);
                        mHandler.sendEmptyMessageDelayed(MSG_PARAMS, 100);
                    }
                }
            }

            @Override
            public void onHide() {
                // After the keyboard hides, leaves edit mode 200 later and reopens the last panel.
                if (!mShowKey) {
                    return;
                }
                mShowKey = false;
                if (mCurrentInfo != null && mCurrentInfo.getCaptionObject().isEditing()) {
                    mHandler.removeMessages(MSG_QUIT);
                    mHandler.sendEmptyMessageDelayed(MSG_QUIT, 200);
                }
                onShowMenu();
            }

            @Override
            public void onShow() {
                // Underlines the keyboard tab and clears the underline on the other tabs.
                if (mShowKey) {
                    return;
                }
                mShowKey = true;
                mRbKeyboard.setChecked(true);
                mRbKeyboard.setCompoundDrawables(null, null, null, mLineDrawable);

                mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
                mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            }
        });
        // The first listener supplies the baseline; later listeners receive it.
        if (mDefaultY <= 0) {
            mDefaultY = mGlobalLayoutListener.getDefaultY();
        } else {
            mGlobalLayoutListener.setDefaultY(mDefaultY);
        }
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * For styles marked onlyone, removes line breaks, so "A\nB" becomes "AB". Null or empty text
     * is returned unchanged.
     */
    private String fixText(String text, StyleInfo sInfo) {
        return !TextUtils.isEmpty(text) && sInfo.onlyone ? text.replace("\n", "") : text;
    }

    /**
     * Removes a pending MSG_KEYBOARD so the keyboard is not toggled back open after hiding.
     */
    private void hideInput() {
        mHandler.removeMessages(MSG_KEYBOARD);
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * Loads the template caption, sets up the category strip, starts the category request and
     * registers the download receiver. onCreateView calls it after initView and initHandle.
     */
    private void init() {
        mTemplateInfo = mListener.getParamHandler().getTemplateWordInfo();
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
        // A strip click records the category, moves the pager only when it shows another page, and
        // moves the page adapter's check from the old page to the new one.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            mCurrentID = item;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(mCurFragmentItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
        mSortModel = new SortModelEx(getContext(), subTypeUrl, subUrl, "sub_title", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list2) {
                // A non-null list replaces the cache and builds the pages. initText waits for
                // onData on the visible page. A null list takes the same fallback path as
                // MSG_TIMEOUT.
                if (list2 != null) {
                    mISortApis.clear();
                    if (list2.size() > 0) {
                        mISortApis.addAll(list2);
                    }
                    mSortAdapter.addAll(mISortApis, 0);
                    initPager(list2);
                } else {
                    initPager(mISortApis);
                    SubUtils.getInstance().putStyleInfo(new StyleInfo(true, true));
                    initText();
                    onShowMenu();
                }


            }

            @Override
            public void onFailed(String errorCode) {
                // Failures are routed through the handler, and only while the fragment is running.
                if (mHandler != null && isRunning) {
                    mHandler.sendEmptyMessage(MSG_TIMEOUT);
                }
            }

        });
        mSortModel.getApiSort();
        nPositionId = POSITION_DEFAULT;
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_ttf");
        filter.addAction("Caption_download_success");
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Copies the bundled style zip from assets when it is missing or not newer than
     * LAST_UPDATE_TIME, and unzips it when the folder is missing or not newer. It then builds a
     * StyleInfo with SubUtils.DEFAULT_ID and reads config.json from the folder.
     */
    private StyleInfo initDefaultStyle(Context context) {
        String dir = PathUtils.getRdAssetPath();
        File file2 = new File(dir, DEFAULT_STYLE_CODE + ".zip");
        String path = PathUtils.getFilePath(file2);
        if (!file2.exists()) {
            CoreUtils.assetRes2File(context.getAssets(), DEFAULT_STYLE_CODE + ".zip", path);
        } else if (file2.lastModified() <= LAST_UPDATE_TIME) {
            file2.delete();
            CoreUtils.assetRes2File(context.getAssets(), DEFAULT_STYLE_CODE + ".zip", path);
        }
        String rPath = "";
        File direc = new File(dir, DEFAULT_STYLE_CODE);
        if (!direc.exists()) {
            try {
                rPath = FileUtils.unzip(path, PathUtils.getFilePath(dir));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (direc.lastModified() <= LAST_UPDATE_TIME) {
            direc.delete();
            try {
                rPath = FileUtils.unzip(path, PathUtils.getFilePath(dir));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // When no unzip ran or it threw, the folder named DEFAULT_STYLE_CODE under the asset path
        // is used.
        if (!TextUtils.isEmpty(rPath)) {
            direc = new File(rPath);
        }
        StyleInfo info = new StyleInfo(true, true);
        info.pid = SubUtils.DEFAULT_ID;
        File configFile = new File(direc, "config.json");
        info.mlocalpath = PathUtils.getFilePath(direc);
        info.resourceId = "1000001";
        info.category = "16239885";
        CommonStyleUtils.getConfig(configFile, info);
        return info;
    }

    /**
     * Creates the panel handlers and connects their callbacks to mCurrentInfo. Every callback
     * returns early when no caption is being edited.
     */
    private void initHandle() {
        mCaptionAnimHandler = new CaptionAnimHandler(getActivity(), getContext(), mLlAnim, this::previewAnimInImp);
        mCaptionFunctionHandler = new CaptionFunctionHandler(getContext(), mLlColorFont);
        mCaptionFunctionHandler.setListener(new CaptionFunctionHandler.OnSubtitleStyleListener() {
            @Override
            public void onAlign(int align) {
                if (mCurrentInfo == null) {
                    return;
                }
                // Alignment changes the caption's rect, so the drag handler position is refreshed
                // as well.
                mCurrentInfo.getCaptionObject().setTextAlignment(align);
                onResetDrawRect();
                mDragHandler.onGetPosition(mListener.getCurrentPosition());
            }

            @Override
            public void onAlpha(float width) {
                if (mCurrentInfo == null) {
                    return;
                }
                // One slider value sets both the text alpha and the stroke alpha.
                mCurrentInfo.setInputTextColorAlpha(width);
                mCurrentInfo.setTextStrokeAlpha(width);
                onResetDrawRect();
            }

            @Override
            public void onBold(boolean bold) {
                if (mCurrentInfo == null) {
                    return;
                }
                mCurrentInfo.setBold(bold);
                onResetDrawRect();
            }

            @Override
            public void onColor(int color) {
                if (mCurrentInfo == null) {
                    return;
                }
                mCurrentInfo.setInputTextColor(color);
                // Text color also becomes the flower text color, and the flower handler is allowed
                // to repeat its selection.
                mCurrentInfo.setFlowerColor(color);
                onResetDrawRect();
                if (mFlowerTextHandler != null) {
                    mFlowerTextHandler.setEnableRepeat(true);
                }
            }

            @Override
            public void onItalic(boolean italic) {
                if (mCurrentInfo == null) {
                    return;
                }
                mCurrentInfo.setItalic(italic);
                onResetDrawRect();
            }

            @Override
            public void onLabel(int color) {
                if (mCurrentInfo == null) {
                    return;
                }
                mCurrentInfo.setBackground(color);
                onResetDrawRect();
            }

            @Override
            public void onPreset(PresetStyle value) {
                if (mCurrentInfo == null) {
                    return;
                }
                mCurrentInfo.setInputTextColor(value.getTextColor());
                mCurrentInfo.setFlowerColor(value.getTextColor());
                mCurrentInfo.setStrokeColor(value.getStrokeColor());
                mCurrentInfo.setInputTextStrokeWidth(value.getStrokeValue());
                // A preset shadow color of 0 turns the shadow off and leaves the stored shadow
                // color and width unchanged.
                if (value.getShadowColor() == 0) {
                    mCurrentInfo.setShadow(false);
                } else {
                    mCurrentInfo.setShadowColor(value.getShadowColor());
                    mCurrentInfo.setShadowWidth(value.getShadowValue());
                    mCurrentInfo.setShadow(true);
                }
                mCurrentInfo.setInputTextColorAlpha(value.getAlpha());
                mCurrentInfo.setTextStrokeAlpha(value.getAlpha());
                mCurrentInfo.setBackground(value.getLabel());
                mCurrentInfo.setBold(value.isBold());
                mCurrentInfo.setItalic(value.isItalic());
                onResetDrawRect();
            }

            @Override
            public void onShadow(int color, float value) {
                if (mCurrentInfo == null) {
                    return;
                }
                // The same rule as presets: color 0 means no shadow.
                if (color == 0) {
                    mCurrentInfo.setShadow(false);
                } else {
                    mCurrentInfo.setShadowColor(color);
                    mCurrentInfo.setShadowWidth(value);
                    mCurrentInfo.setShadow(true);
                }
                onResetDrawRect();
            }

            @Override
            public void onStroke(int color, float value) {
                if (mCurrentInfo == null) {
                    return;
                }
                mCurrentInfo.setStrokeColor(color);
                mCurrentInfo.setInputTextStrokeWidth(value);
                onResetDrawRect();
            }
        });
        mCaptionPositionHandler = new CaptionPositionHandler();
        mCaptionPositionHandler.init(mLlPosition, new CaptionPositionHandler.IPositionChangeListener() {
            @Override
            public void onChangePosition(int pos) {
                if (mCurrentInfo == null) {
                    return;
                }
                // getFixCenter returns a center for the preset slot, or null, in which case the
                // caption does not move.
                nPositionId = pos;
                RectF rectShow = mCurrentInfo.getCaptionObject().getCaptionDisplayRectF();
                PointF p = mCaptionPositionHandler.getFixCenter(rectShow, nPositionId);
                if (p != null) {
                    mCurrentInfo.getCaptionObject().setCenter(p);
                    onResetDrawRect();
                    mDragHandler.onGetPosition(mListener.getCurrentPosition());
                }
            }

            @Override
            public void onMove(float distanceX, float flingX, float distanceY, float flingY) {
                if (mCurrentInfo == null) {
                    return;
                }
                // Shifts the center by the drag distance plus the fling amount. For example, a
                // rect center x of 300 with distanceX 10 and flingX 5 gives 315.
                RectF rectShow = mCurrentInfo.getCaptionObject().getCaptionDisplayRectF();
                PointF center = new PointF();
                center.set(rectShow.centerX() + distanceX + (flingX),
                        rectShow.centerY() + distanceY + (flingY));
                mCurrentInfo.getCaptionObject().setCenter(center);
                onResetDrawRect();
                mDragHandler.onGetPosition(mListener.getCurrentPosition());
            }
        });
        if (getContext() != null) {
            mTTFHandler = new EditTTFHandler(getContext(), ttfUrl, mRvTTF, true);
            mTTFHandler.setListener((path, position) -> {
                if (mCurrentInfo == null) {
                    return;
                }
                // Choosing the default-font entry clears the local font path and checks row 0. Any
                // other entry stores the chosen file path.
                if (path.equals(mContext.getString(com.dalrivio.lite.R.string.default_ttf))) {
                    if (mCurrentInfo != null) {
                        mCurrentInfo.setTtfLocalPath(null);
                        onResetDrawRect();
                    }
                    mTTFHandler.setChecked(0);
                } else {
                    if (mCurrentInfo != null) {
                        mCurrentInfo.setTtfLocalPath(path);
                        onResetDrawRect();
                    }
                }
            });
            // When a caption already exists, its flower text is pre-selected.
            mFlowerTextHandler = new FlowerTextHandler(getContext(), $(R.id.ayv));
            if (mCurrentInfo != null) {
                mFlowerTextHandler.setCheck(mCurrentInfo.getFlowerTextInfo());
            }
            mFlowerTextHandler.setFlowerListener(info -> {
                if (mCurrentInfo != null) {
                    mCurrentInfo.setFlowerTextInfo(info);
                    onResetDrawRect();
                }
            });
        }
    }

    /**
     * The clear button empties the field, which fires the TextWatcher, and the OK button runs the
     * same path as back.
     */
    private void initInput() {
        mLlWordEdit = $(com.dalrivio.lite.R.id.thelocation);
        mEtSubtitle = $(R.id.b5r);
        mBtnClear = $(R.id.a5j);
        mBtnClear.setOnClickListener(v -> mEtSubtitle.setText(""));
        View btnOK = $(R.id.b60);
        btnOK.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Loads a caption into the field and, for a new caption, gives it style defaults. The field is
     * filled while isChangedByInputManager is false, so the TextWatcher does not feed the text
     * back.
     */
    private void initItemWord(WordInfo info, boolean onAdd) {
        if (info == null) {
            return;
        }
        StyleInfo sInfo = SubUtils.getInstance().getStyleInfo(info.getStyleId());
        if (sInfo == null) {
            return;
        }
        isChangedByInputManager = false;
        if (!TextUtils.isEmpty(info.getInputTextHor())) {
            setEditInputText(info.getInputTextHor());
        }
        if (onAdd) {
            // A stored color of -1 means unset, and the style's default color is used instead. An
            // explicit input font overrides the style font found through TTFData.
            int color = (info.getInputTextColor() == -1) ? sInfo.getTextDefaultColor() : info.getTextColor();
            String fontPath = TTFData.getInstance().quweryOne(sInfo.tFont);
            fontPath = (TextUtils.isEmpty(info.getInputTTF()) ? fontPath : info.getInputTTF());
            String text = (sInfo).vertical ?
                    (TextUtils.isEmpty(info.getInputTextVer()) ?
                            sInfo.getHint() : info.getInputTextVer()) :
                    (TextUtils.isEmpty(info.getInputTextHor()) ?
                            sInfo.getHint() : info.getInputTextHor());
            info.getCaptionObject().setCaptionType(CaptionObject.CaptionType.sub);
            info.setInputTextColor(color);
            info.setText(text);
            info.getCaptionObject().setFontByFilePath(fontPath);
            setCommonStyleImp(sInfo, info);
            // A new caption is centered at the template caption's center, or at (0.5, 0.5) when
            // there is no template.
            if (mTemplateInfo != null) {
                info.getCaptionObject().setCenter(mTemplateInfo.getCaptionObject().getCenter());
            } else {
                info.getCaptionObject().setCenter(new PointF(0.5f, 0.5f));
            }
        }
        onResetDrawRect();
        isChangedByInputManager = true;
    }

    /**
     * Rebuilds the category pages and selects the page for the category of the current caption or
     * the one waiting to be edited, or page 0 when none matches.
     */
    private void initPager(ArrayList<ISortApi> data) {
        mCurFragmentItem = 0;
        if (!isAdded() || data == null) {
            return;
        }
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        if (mCurrentInfo != null) {//编辑项目
            mSortAdapter.setCurrent(mCurrentInfo.getSortId());
            mCurFragmentItem = mSortAdapter.getChecked();
        } else if (mTempInfo != null) {
            mSortAdapter.setCurrent(mTempInfo.getSortId());
            mCurFragmentItem = mSortAdapter.getChecked();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        mPageAdapter = new EditDataPageAdapter(SubtitleFragment.this, data, subUrl, "sub_title", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, @Nullable ArrayList list) {
                if (position == mCurFragmentItem) {
                    mCurrentID = mISortApis.get(position).getId();
                    initText();
                    onShowMenu();
                }
            }

            @Override
            public void onItemClick(int position, Object item1, ISortApi info) {
                // The host may refuse a new style at the caption's start time, or at the playhead
                // when there is no caption.
                int start = (mCurrentInfo == null) ? mListener.getCurrentPosition() : mCurrentInfo.getStart();
                if (!mListener.isCanAdd(start)) {
                    return;
                }
                mPageAdapter.setPosition(info.getId(), position);
                mCurrentID = info.getId();
                mCheckPosition = position;
                onStyleItem(position);
                if (mCurrentInfo != null) {
                    mCurrentInfo.getCaptionObject().setAnimList(new ArrayList<>());
                }
            }
        });
        mVpData.setAdapter(mPageAdapter);
        mVpData.setCurrentItem(mCurFragmentItem, false);
        // Keeps every page alive, with at least one, so pages are not rebuilt while swiping.
        mVpData.setOffscreenPageLimit(Math.max(1, data.size()));
        //注册
        mVpData.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip and mCurrentID in step with swipes.
                mCurFragmentItem = position;
                mCurrentID = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.scrollToPosition(position);
            }
        });
    }

    /**
     * Returns at once when a caption is already being edited. Otherwise it takes over the caption
     * handed in, or starts a new one with the template's registered style or the bundled default
     * style.
     */
    private void initText() {
        if (mCurrentInfo != null) {
            return;
        }
        if (mTempInfo != null) {
            mCurrentInfo = mTempInfo;
            mTempInfo = null;
            try {
                mCurrentInfo.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            restoreSelection();
            mListener.getEditor().refresh();
            return;
        }
        if (mPageAdapter != null) {
            mPageAdapter.setPosition(mCurrentID, POSITION_DEFAULT);
        }
        StyleInfo sInfo = null;
        if (mTemplateInfo != null) {
            StyleInfo t = SubUtils.getInstance().getStyleInfo(mTemplateInfo.getStyleId());
            if (!TextUtils.isEmpty(mTemplateInfo.getSortId()) && t != null) {
                sInfo = t;
            }
        }
        if (sInfo == null) {
            sInfo = initDefaultStyle(getContext());
            SubUtils.getInstance().putStyleInfo(sInfo);
        }
        // With mCurrentInfo null, startEdit creates the caption through onAdd.
        startEdit(POSITION_DEFAULT, sInfo);
    }

    private void initView() {
        mLoadingView = $(R.id.afl);
        mRvSort = $(R.id.az9);
        mRvTTF = $(R.id.ayw);
        mVpData = $(com.dalrivio.lite.R.id.vp_data);
        mLlStyle = $(R.id.af2);
        mLlAnim = $(R.id.ace);
        mLlPosition = $(com.dalrivio.lite.R.id.ll_position);
        mLlColorFont = $(R.id.acs);
        mLlFlowerText = $(R.id.ada);
        // setCompoundDrawables draws with the drawable's bounds, so bounds are set here once from
        // the minimum size.
        mLineDrawable = ContextCompat.getDrawable(mContext, R.drawable.b42);
        mLineNoneDrawable = ContextCompat.getDrawable(mContext, R.drawable.b43);
        if (mLineDrawable != null) {
            mLineDrawable.setBounds(0, 0, mLineDrawable.getMinimumWidth(), mLineDrawable.getMinimumHeight());
        }
        if (mLineNoneDrawable != null) {
            mLineNoneDrawable.setBounds(0, 0, mLineNoneDrawable.getMinimumWidth(), mLineNoneDrawable.getMinimumHeight());
        }
        mRbBubble = $(R.id.aht);
        mRbAnim = $(R.id.ahp);
        mRbStyle = $(R.id.aih);
        mRbPosition = $(R.id.aia);
        mRbFlowerText = $(R.id.ai0);
        mRbKeyboard = $(R.id.ai4);
        mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);
        mRbStyle.setChecked(true);
        // Tabs map to panels through onClickMenu: mRbBubble opens STYLE and mRbStyle opens
        // COLOR_FONT.
        mRbBubble.setOnClickListener(v -> SubtitleFragment.this.onClickMenu(R.id.aht));
        mRbAnim.setOnClickListener(v -> SubtitleFragment.this.onClickMenu(R.id.ahp));
        mRbStyle.setOnClickListener(v -> SubtitleFragment.this.onClickMenu(R.id.aih));
        mRbPosition.setOnClickListener(v -> SubtitleFragment.this.onClickMenu(R.id.aia));
        mRbFlowerText.setOnClickListener(v -> SubtitleFragment.this.onClickMenu(R.id.ai0));
        // Ignored while the keyboard is already up.
        mRbKeyboard.setOnClickListener(v -> {
            if (!mShowKey) {
                SubtitleFragment.this.onClickMenu(R.id.ai4);
            }
        });
        // This button applies all four groups to every other caption.
        $(R.id.fa).setOnClickListener(v -> {
            SubtitleFragment.this.applyAll(true);
        });
        if (getActivity() != null) {
            // The activity's content root, which the keyboard listener observes.
            mTreeView = getActivity().findViewById(android.R.id.content);
        }
        mLlSubtitle = $(R.id.af3);
        onShowMenu();
    }

    /**
     * Builds the fragment with the category, list and font URLs stored as arguments for onAttach.
     */
    public static SubtitleFragment newInstance(String type, String subUrl, String ttfUrl) {
        SubtitleFragment fragment = new SubtitleFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TYPEURL, type);
        args.putString(PARAM_SUBURL, subUrl);
        args.putString(PARAM_TTFURL, ttfUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a caption at the playhead, ending 3000 later but no later than the duration minus
     * the theme tail. For example, a playhead of 5000, duration 7000 and tail 1000 give an end of
     * min(8000, 6000) = 6000. The caption is then added to the host list and opened in the drag
     * handler.
     */
    private void onAdd() {
        mIsEdit = false;
        int currentPos = mListener.getCurrentPosition();
        mEtSubtitle.setText("");
        mCurrentInfo = new WordInfo();
        mCurrentInfo.setId(Utils.getRandomId());
        mCurrentInfo.setInputText("");
        mCurrentInfo.setInputText("", "");
        mCurrentInfo.setText("");
        try {
            mCurrentInfo.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mCurrentInfo.setStart(currentPos);
        currentPos = currentPos + 3000;
        int maxDuration = mListener.getDuration() - mListener.getParamHandler().getThemeLast();
        currentPos = Math.min(currentPos, maxDuration);
        mCurrentInfo.setEnd(currentPos);
        mCurrentInfo.getCaptionObject().setCenter(new PointF(0.5f, 0.5f));
        mCurrentInfo.setTemplate(mTemplateInfo);
        // When the template's style is registered, the strip, page and style check jump to it; an
        // unknown resource falls back to index 0.
        if (mTemplateInfo != null) {
            StyleInfo t = SubUtils.getInstance().getStyleInfo(mTemplateInfo.getStyleId());
            if (!TextUtils.isEmpty(mTemplateInfo.getSortId()) && t != null) {
                mSortAdapter.setCurrent(mTemplateInfo.getSortId());
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                int position = mSortAdapter.getChecked();
                mCurFragmentItem = position;
                mVpData.setCurrentItem(position, false);
                mPageAdapter.setPosition(mCurFragmentItem, t.resourceId);
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, t.resourceId);
                if (mCheckPosition < 0) {
                    mCheckPosition = 0;
                }
            }
        }
        int pos = mListener.getParamHandler().addWordInfo(mCurrentInfo);
        mListener.onSelectData(mCurrentInfo.getId());
        mDragHandler.edit(pos, 30);
    }

    /**
     * Hides the keyboard, underlines the chosen tab and shows its panel through selectMenu. The
     * keyboard tab opens the input instead.
     */
    private void onClickMenu(int id) {
        if (mShowKey) {
            hideInput();
        }
        if (id == R.id.aht) {
            mRbBubble.setChecked(true);
            mRbBubble.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            selectMenu(STYLE);
        } else if (id == R.id.ahp) {
            mRbAnim.setChecked(true);
            mRbAnim.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            selectMenu(ANIM);
        } else if (id == R.id.aih) {
            mRbStyle.setChecked(true);
            mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            selectMenu(COLOR_FONT);
        } else if (id == R.id.aia) {
            mRbPosition.setChecked(true);
            mRbPosition.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            selectMenu(POSITION);
        } else if (id == R.id.ai0) {
            mRbFlowerText.setChecked(true);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbKeyboard.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            selectMenu(FLOWER_TEXT);
        } else if (id == R.id.ai4) {
            InputUtls.showInput(mEtSubtitle);
            mRbKeyboard.setChecked(true);
            mRbKeyboard.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, null);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
        }
    }

    /**
     * Adds a keyframe for the caption, redraws it and syncs it to the playhead.
     */
    private void onFresh() {
        mDragHandler.addKeyframe(mCurrentInfo);
        mDragHandler.freshWord(mCurrentInfo, false);
        mDragHandler.onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * Redraws with the true flag first, then runs the normal refresh.
     */
    private void onResetDrawRect() {
        mDragHandler.freshWord(mCurrentInfo, true);
        onFresh();
    }

    /**
     * Reopens the panel stored in mCurLayoutIndex by replaying its tab click.
     */
    private void onShowMenu() {
        if (mCurLayoutIndex == STYLE) {
            onClickMenu(R.id.aht);
        } else if (mCurLayoutIndex == ANIM) {
            onClickMenu(R.id.ahp);
        } else if (mCurLayoutIndex == COLOR_FONT) {
            onClickMenu(R.id.aih);
        } else if (mCurLayoutIndex == POSITION) {
            onClickMenu(R.id.aia);
        } else if (mCurLayoutIndex == FLOWER_TEXT) {
            onClickMenu(R.id.ai0);
        }
    }

    /**
     * Installs the keyboard listener, syncs the animation picks and can open the keyboard. It then
     * applies a downloaded style at once, or retries 500 later through MSG_START_EDIT, and finally
     * attaches the text watcher.
     */
    private void onStartSub(boolean isDownloaded, boolean onAdd, boolean isShowKey) {
        controlKeyboardLayout();
        if (mCurrentInfo != null) {
            if (mCaptionAnimHandler != null) {
                mCaptionAnimHandler.resetCheckAnim(mCurrentInfo.getInID(), mCurrentInfo.getOutID());
            }
        }
        if (isShowKey) {
            postShowInput();
        }
        if (isDownloaded) {
            mLoadingView.setVisibility(View.GONE);
            initItemWord(mCurrentInfo, onAdd);
        } else {
            mHandler.removeMessages(MSG_START_EDIT);
            mHandler.sendEmptyMessageDelayed(MSG_START_EDIT, 500);
        }
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tx = s.toString();
                // Skipped while code fills the field. The first keystroke outside edit mode enters
                // edit mode, drops the drawn caption and cancels a pending MSG_QUIT.
                if (mCurrentInfo != null && isChangedByInputManager) {
                    if (!mCurrentInfo.getCaptionObject().isEditing()) {
                        mHandler.removeMessages(MSG_QUIT);
                        try {
                            mCurrentInfo.getCaptionObject().editCaptionMode();
                            mCurrentInfo.getCaptionObject().removeCaption();
                            mListener.getEditor().refresh();
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both forms are stored, and the one matching the style's orientation becomes
                    // the input text; an unknown style counts as horizontal.
                    String verTx = addLine(tx);
                    mCurrentInfo.setInputText(tx, verTx);
                    StyleInfo sInfo = SubUtils.getInstance().getStyleInfo(mCurrentInfo.getStyleId());
                    if (sInfo == null || !sInfo.vertical) {
                        mCurrentInfo.setInputText(tx);
                    } else {
                        mCurrentInfo.setInputText(verTx);
                    }
                    onResetDrawRect();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Edits with the style object at this position in the visible page.
     */
    private void onStyleItem(int position) {
        if (mPageAdapter != null) {
            startEdit(position, (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, position));
        }
    }

    private void onStyleItemDownloaded(int position) {
        if (-1 == position || mCurrentInfo == null) {
            return;
        }
        onStyleItem(position);
    }

    /**
     * A downloaded font is applied only while the color and font panel is visible.
     */
    private void onTTFDownloaded(String ttfName) {
        if (mCurrentInfo == null) {
            return;
        }
        if (mLlColorFont.getVisibility() == View.VISIBLE) {
            mCurrentInfo.setInputTTF(ttfName);
            onResetDrawRect();
        }
    }

    /**
     * Previews the in or out animation. The window is the shorter of two seconds (through
     * Utils.s2ms) and the caption length. For example, start 0, end 10000 and a cap of 2000 play 0
     * to 2000 for the in animation or 8000 to 10000 for the out animation, after seeking to 5000.
     */
    private void previewAnimInImp(boolean isInAnimation) {
        mListener.onVideoPause();
        if (mCurrentInfo == null) {
            return;
        }
        applyCaptionAnim();
        mDragHandler.addKeyframe(true);

        int preview_anim = Math.min(Utils.s2ms(2.0f),
                mCurrentInfo.getEnd() - mCurrentInfo.getStart());
        int playTime = (isInAnimation ? mCurrentInfo.getStart() : mCurrentInfo.getEnd() - preview_anim);
        int seekTime = (int) ((mCurrentInfo.getEnd() + mCurrentInfo.getStart()) / 2f);
        mListener.onPreview(seekTime, playTime, playTime + preview_anim);
        mDragHandler.onPreview(true);
        isPreviewCaptionAnim = true;
        mHandler.removeCallbacks(mRunnablePause);
        // Until mRunnablePause runs, onBackPressed does nothing.
        mHandler.postDelayed(mRunnablePause, preview_anim);
    }

    private final Runnable mRunnablePause = new Runnable() {
        @Override
        public void run() {
            isPreviewCaptionAnim = false;
            mDragHandler.onPreview(false);
        }
    };

    /**
     * Detaches the keyboard listener and lets it reset the views it moved.
     */
    private void removeInputListener() {
        if (null != mTreeView && null != mGlobalLayoutListener) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener.resetUI();
            mGlobalLayoutListener = null;
        }

    }

    /**
     * Points the strip, page and style check at the caption's category and resource, then starts
     * editing it as an existing caption. An unknown style goes through the delayed retry path.
     */
    private void restoreSelection() {
        if (mCurrentInfo == null) {
            return;
        }
        StyleInfo sInfo = SubUtils.getInstance().getStyleInfo(mCurrentInfo.getStyleId());
        if (!TextUtils.isEmpty(mCurrentInfo.getSortId()) && sInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getSortId());
            mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
            int position = mSortAdapter.getChecked();
            mCurFragmentItem = position;
            mRvSort.scrollToPosition(position);
            mVpData.setCurrentItem(mCurFragmentItem, false);
            mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getResourceId());
            if (mCheckPosition < 0) {
                mCheckPosition = 0;
            }
        }
        if (sInfo == null) {
            onStartSub(false, false, mIsShowInput);
        } else {
            onStartSub(sInfo.isdownloaded, false, mIsShowInput);
        }
        if (mFlowerTextHandler != null) {
            mFlowerTextHandler.setCheck(mCurrentInfo.getFlowerTextInfo());
        }
    }

    /**
     * 功能点切换
     *
     * @param pos
     */
    private void selectMenu(int pos) {
        // Returns before initHandle has created the font handler, as happens during initView. With
        // no caption, the color and font panel is shown.
        if (null == mTTFHandler) {
            return;
        }
        if (mCurrentInfo == null) {
            pos = COLOR_FONT;
            mRbBubble.setSelected(true);
        }
        // Hides every panel first, so exactly one is visible afterwards.
        mLlStyle.setVisibility(View.GONE);
        mLlAnim.setVisibility(View.GONE);
        mLlPosition.setVisibility(View.GONE);
        mLlColorFont.setVisibility(View.GONE);
        mLlFlowerText.setVisibility(View.GONE);
        if (pos == STYLE) {
            mTTFHandler.pause();
            mLlStyle.setVisibility(View.VISIBLE);
        } else if (pos == ANIM) {
            mTTFHandler.pause();
            mLlAnim.setVisibility(View.VISIBLE);
            if (mCurrentInfo != null) {
                mCaptionAnimHandler.resetCheckAnim(mCurrentInfo.getInID(), mCurrentInfo.getOutID());
            }
        } else if (pos == FLOWER_TEXT) {
            mLlFlowerText.setVisibility(View.VISIBLE);
        } else if (pos == POSITION) {
            mLlPosition.setVisibility(View.VISIBLE);
        } else if (pos == COLOR_FONT) {
            mLlColorFont.setVisibility(View.VISIBLE);
            mTTFHandler.freshData();
            // Checks the font row whose path matches the caption's font. An empty path checks row
            // 0, and no match leaves the check unchanged.
            if (mCurrentInfo != null) {
                String id = mCurrentInfo.getTtfLocalPath();
                if (!TextUtils.isEmpty(id)) {
                    int befor = mTTFHandler.getNum();
                    for (int i = 0; i < befor; i++) {
                        String item = mTTFHandler.getPath(i);
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        if (item.equals(id)) {
                            mTTFHandler.setChecked(i);
                            break;
                        }
                    }
                } else {
                    mTTFHandler.setChecked(0);
                }
            }
            // Loads the caption's current values into the color and font controls.
            if (mCurrentInfo != null) {
                mCaptionFunctionHandler.setBold(mCurrentInfo.isBold());
                mCaptionFunctionHandler.setItalic(mCurrentInfo.isItalic());
                mCaptionFunctionHandler.setAlphaValue(mCurrentInfo.getInputTextColorAlpha());
                mCaptionFunctionHandler.setStrokeValue(mCurrentInfo.getTextStrokeWidth());
                mCaptionFunctionHandler.setShadowValue(mCurrentInfo.getShadowWidth());
                mCaptionFunctionHandler.setTextColor(mCurrentInfo.getInputTextColor());
                mCaptionFunctionHandler.setStrokeColor(mCurrentInfo.getStrokeColor());
                mCaptionFunctionHandler.setShadowColor(mCurrentInfo.getShadowColor());
                mCaptionFunctionHandler.setLabelColor(mCurrentInfo.getBackground());
                mCaptionFunctionHandler.initSelect();
            }
        }
        // Stored so onShowMenu returns to this panel.
        mCurLayoutIndex = pos;
    }

    private void setCommonStyleImp(StyleInfo sInfo, WordInfo info) {
        Utils.setCaptionStyle(sInfo, info);
    }

    /**
     * Places the cursor after the text.
     */
    private void setEditInputText(String text) {
        mEtSubtitle.setText(text);
        mEtSubtitle.setSelection(text.length());
    }

    /**
     * Applies a style to the caption, creating one first when none exists. A downloaded style with
     * a config.json on disk is applied and its text chosen; a style not yet downloaded starts a
     * download, and the broadcast later calls onStyleItemDownloaded.
     */
    private void startEdit(int position, StyleInfo style) {
        if (style == null) {
            return;
        }
        boolean onAdd = false;
        if (mCurrentInfo == null) {
            onAdd();
            if (mCurrentInfo == null) {
                onToast(com.dalrivio.lite.R.string.load_http_failed);
                return;
            } else {
                onAdd = true;
            }
        }
        mCurrentInfo.setSortId(mCurrentID);
        mCurrentInfo.setResourceId(style.resourceId);
        mCurrentInfo.setIcon(style.icon);
        style.setHint(getString(com.dalrivio.lite.R.string.sub_hint));
        if (style.isdownloaded) {
            File localfile = new File(style.mlocalpath, "config.json");
            if (!FileUtils.isExist(localfile)) {
                onToast(getString(R.string.q0));
                return;
            }
            mCurrentInfo.setStyleId(style.pid);
            if (mCurrentInfo.getDisf() == DEFAULT_DISF) {
                mCurrentInfo.setDisf(2.1f);
            }
            // The keyboard opens only for a newly added caption.
            onStartSub(true, onAdd, onAdd);
            setCommonStyleImp(style, mCurrentInfo);
            isChangedByInputManager = false;
            // For type 0 styles, the text and field depend on orientation and existing input;
            // other types show the stored input text.
            if (style.type == 0) {
                if (style.vertical) {
                    mEtSubtitle.setSingleLine(true);
                    String textHor = mCurrentInfo.getInputTextHor();
                    if (!TextUtils.isEmpty(textHor)) {
                        setEditInputText(textHor);
                        mCurrentInfo.setText(mCurrentInfo.getInputTextVer());
                    } else {
                        // Without existing text, the field starts empty for the default vertical
                        // style or a generic or empty hint; otherwise the hint is put in the
                        // field. The hint is shown in vertical form either way.
                        if (style.code.contains(DEFAULT_STYLE_CODE_VER) || TextUtils.isEmpty(style.getHint()) || style.getHint().equals(getString(com.dalrivio.lite.R.string.sub_hint))) {
                            setEditInputText("");
                        } else {
                            setEditInputText(style.getHint());
                        }
                        mCurrentInfo.setText(addLine(style.getHint()));
                    }
                } else {
                    mEtSubtitle.setSingleLine(false);
                    String textHor = mCurrentInfo.getInputTextHor();
                    if (!TextUtils.isEmpty(textHor)) {
                        mCurrentInfo.setText(textHor);
                        setEditInputText(textHor);
                    } else {
                        // Same rule as the vertical branch, but the hint is shown as is.
                        if (style.code.contains(DEFAULT_STYLE_CODE) || TextUtils.isEmpty(style.getHint()) || style.getHint().equals(getString(com.dalrivio.lite.R.string.sub_hint))) {
                            setEditInputText("");
                        } else {
                            setEditInputText(style.getHint());
                        }
                        mCurrentInfo.setText(style.getHint());
                    }
                }
                // -1 means no color chosen, so the style's default color is used.
                int color = (mCurrentInfo.getInputTextColor() == -1) ? style.getTextDefaultColor() : mCurrentInfo.getInputTextColor();
                mCurrentInfo.setInputTextColor(color);
            } else {
                mCurrentInfo.setText(mCurrentInfo.getInputText());
            }
            isChangedByInputManager = true;
            onResetDrawRect();
        } else if (mPageAdapter != null && position >= 0) {
            // Starts the download of the style at this position in the visible page.
            mPageAdapter.onDown(mCurFragmentItem, position);
        }
        mDragHandler.onGetPosition(mListener.getCurrentPosition());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws.
        mListener = (VideoHandlerListener) context;
        Log.e(TAG, "onAttach: mListener===>" + mListener);
        Bundle args = getArguments();
        if (args != null) {
            subTypeUrl = args.getString(PARAM_TYPEURL);
            subUrl = args.getString(PARAM_SUBURL);
            ttfUrl = args.getString(PARAM_TTFURL);
        }
    }

    /**
     * Returns -1 on every path. During a preview nothing happens; while editing, the exit is
     * deferred through MSG_QUIT_BACK. Otherwise the caption is saved as the template for the next
     * new one, a new caption with empty text is deleted with its undo step, and the layout is
     * restored.
     */
    @Override
    public int onBackPressed() {
        hideInput();
        if (isPreviewCaptionAnim) {
            return -1;
        }
        if (mCurrentInfo != null) {
            //还在编辑模式
            if (mCurrentInfo.getCaptionObject().isEditing()) {
                mHandler.removeMessages(MSG_QUIT_BACK);
                mHandler.sendEmptyMessageDelayed(MSG_QUIT_BACK, 200);
                return -1;
            }
            mTemplateInfo = mCurrentInfo.copy();
            mTemplateInfo.getCaptionObject().setCenter(mCurrentInfo.getCaptionObject().getCenter());
            mListener.getParamHandler().setTemplateWordInfo(mTemplateInfo);
            if (!mIsEdit && TextUtils.isEmpty(mCurrentInfo.getInputText())) {
                mListener.getParamHandler().deleteWordInfo(mCurrentInfo);
                mListener.getParamHandler().onDeleteStep();
                mCurrentInfo.getCaptionObject().removeCaption();
                mListener.getEditor().refresh();
            }
        }
        removeInputListener();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlSubtitle.getLayoutParams();
        params.height -= mDifference;
        mLlSubtitle.setLayoutParams(params);
        mDifference = 0;
        if (mLlLock != null) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
            params1.bottomMargin = 0;
            mLlLock.setLayoutParams(params1);
        }
        mListener.onSure(false);
        if (null != mCurrentInfo) {
            mListener.onSelectData(mCurrentInfo.getId());
        }
        mCurrentInfo = null;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initHandle must come after initView, which finds the panels, and before init, whose
        // callbacks can reach selectMenu.
        mRoot = inflater.inflate(R.layout.ge, container, false);
        initView();
        initHandle();
        init();
        initInput();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
        // Pending messages and runnables are dropped so none runs after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the keyboard listener together with the view.
        removeInputListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isPreviewCaptionAnim = false;

        if (!hidden) {
            // Posted so the pager is laid out first. A caption handed in is resumed; otherwise the
            // first category is selected and a new caption started.
            mVpData.post(new Runnable() {
                @Override
                public void run() {
                    mIsApplyAll = false;
                    if (mTempInfo != null) {
                        mIsEdit = true;
                        mCurrentInfo = mTempInfo;
                        mTempInfo = null;
                        try {
                            mCurrentInfo.getCaptionObject().setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                        restoreSelection();
                        mListener.getEditor().refresh();
                    } else {
                        mSortAdapter.setLastCheck(0);
                        mRvSort.scrollToPosition(0);
                        if (mVpData != null) {
                            mVpData.setCurrentItem(0, true);
                        }
                        if (null != mPageAdapter) {
                            mPageAdapter.setChecked(mCurFragmentItem, 0);
                            mCurrentID = mSortAdapter.getCurrent();
                            mPageAdapter.setPosition(mCurrentID, POSITION_DEFAULT);
                            mPageAdapter.scrollToPosition(0, 0);
                        }
                        mCurFragmentItem = 0;
                        initText();
                    }
                    onShowMenu();
                }
            });
        }
    }

    /**
     * Opens the keyboard after 100, replacing any pending request.
     */
    public void postShowInput() {
        mHandler.removeCallbacks(mInputRunnable);
        mHandler.postDelayed(mInputRunnable, 100);
    }

    public void setDragHandler(EditDragHandler dragHandler) {
        mDragHandler = dragHandler;
    }

    public void setLlText(LinearLayout llText, LinearLayout llLock) {
        mLlText = llText;
        mLlLock = llLock;
    }

    /**
     * Called by the host before showing the fragment: the panel to open, the caption to edit or
     * null for a new one, and whether to open the keyboard.
     */
    public void setStatue(boolean isShowInput, int menu, WordInfo info) {
        mCurLayoutIndex = menu;
        mTempInfo = info;
        mIsShowInput = isShowInput;
    }

    /**
     * With true, all four groups are copied. Otherwise the group follows the open panel: STYLE
     * copies style, COLOR_FONT copies color and font, and POSITION copies position. Other panels
     * copy nothing, and only the toast appears.
     */
    private void applyAll(boolean isAll) {
        if (isAll) {
            mStyleApplyToAll = true;
            mColorApplyToAll = true;
            mFontApplyToAll = true;
            mPositionApplyToAll = true;
        } else {
            if (mCurLayoutIndex == STYLE) {
                mStyleApplyToAll = true;
            } else if (mCurLayoutIndex == COLOR_FONT) {
                mColorApplyToAll = true;
                mFontApplyToAll = true;
            } else if (mCurLayoutIndex == POSITION) {
                mPositionApplyToAll = true;
            }
        }
        applyAll();
    }
}
