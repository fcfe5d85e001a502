/*
 * Overlays text, freehand doodles and stickers on a picture being edited. The constructor finds
 * views under a root and wires their listeners. start(RectF) sizes the SubtitleView and
 * StickerView to a display rect and loads the model's existing items. end(boolean) either writes
 * subtitles, doodles and stickers back to EditDataModel or drops them, then resets both views and
 * calls onRight or onLeft. A global-layout listener on the content view tracks the soft keyboard
 * during text entry, and closing the keyboard commits the text. mIndex chooses between adding a
 * new subtitle (-1) and updating the one at that index.
 */
package com.dalrivio.pro.picture.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.InputUtls;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.pro.picture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;
import com.dalrivio.pro.picture.view.StickerView;
import com.dalrivio.pro.picture.view.SubtitleView;
import com.dalrivio.publik.adapter.CoverStickerDataAdapter;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.ColorDragScrollView;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 字幕处理
 */
public class SubtitleHandler {
    private static final String TAG = "SubtitleHandler";
    private Context mContext;
    private EditDataModel mDataModel;
    private SubtitleView mSubtitleView;
    private StickerView mStickerView;
    private View mTextLayout, mDoobleLayout, mStickerLayout;
    private TextView mTvShow;
    private EditText mEtSubtitle;
    private LinearLayout mRlText;
    private RectF mDisplayRect;
    private SubtitleInfo mEditInfo;
    /**
     * Records the geometry that possiblyResizeChildOfContent needs: the input bar height, the
     * content view rect, the full-screen flag, the root view height and the visible frame. The
     * constructor posts it with a 100 ms delay, so rHeight and mViewHeight stay 0 until it runs.
     */
    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            mViewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vepub_cover_sub_input_height);
            mTreeView.getGlobalVisibleRect(mTreeRect);
            // True only when the FLAG_FULLSCREEN bit is set in the window flags. This decides
            // whether usable height is read as the frame height or the frame bottom.
            isFullScreen = (((Activity) mContext).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
            rHeight = mTreeView.getRootView().getHeight();
            mTreeView.getWindowVisibleDisplayFrame(rectVisible);
        }
    };
    private View mTreeView;
    private View mRoot;

    private SeekBar mSbAlpha, mSbWidth;
    private TextView mTvAlpha;
    private ColorDragScrollView mDoodleColor;
    private ImageView mBtnEraser;
    private ArrayList<StyleInfo> mImageList = new ArrayList<>();
    private RecyclerView mRvSticker;
    private CoverStickerDataAdapter mImgAdapter;
    private SortModel mModelEx;
    private int mIndex = -1;
    private OnSubtitleListener mListener;
    private boolean mIsHideDoodle = false;

    public SubtitleHandler(Context context, View root, EditDataModel model) {
        mRoot = root;
        this.mContext = context;
        this.mDataModel = model;
        // The context must be an Activity. This cast and the one in mDelayRunnable throw
        // ClassCastException otherwise.
        mTreeView = ((Activity) context).findViewById(android.R.id.content);
        // Removing before posting keeps at most one pending copy of the runnable.
        mTreeView.removeCallbacks(mDelayRunnable);
        mTreeView.postDelayed(mDelayRunnable, 100);
        mTextLayout = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.subtitle_text_layout);
        mDoobleLayout = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.doodle_layout);
        mStickerLayout = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.sticker_layout);
        initView();
    }

    /**
     * The view type is inferred from the assignment target, so a mismatched view type fails with
     * ClassCastException at the caller.
     */
    private <T extends View> T byId(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * Shared by mDelayRunnable and possiblyResizeChildOfContent, which both overwrite it with the
     * window's visible frame.
     */
    private Rect rectVisible = new Rect();
    /**
     * Italic state used by the italic button, kept apart from the preview typeface and flipped on
     * each press.
     */
    private boolean misItalic = false;

    /**
     * 开始编辑
     */
    private void edit() {
        // Needs both the SubtitleInfo and the non-negative index that SubtitleView.onEdit
        // supplies. Without them nothing opens.
        if (mEditInfo == null || mIndex < 0) {
            return;
        }
        // INVISIBLE keeps the menu's space in the layout while only the text panel is shown.
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.menu_layout).setVisibility(View.INVISIBLE);
        mDoobleLayout.setVisibility(View.GONE);
        mTextLayout.setVisibility(View.VISIBLE);
        mStickerLayout.setVisibility(View.GONE);
        mTvShow.setText(mEditInfo.getContent());
        mTvShow.setTextColor(mEditInfo.getColor());
        Typeface typeface;
        // Maps the two flags to one of four styles. For example, bold true and italic false gives
        // BOLD.
        if (mEditInfo.isBold() && mEditInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (mEditInfo.isBold() && !mEditInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (!mEditInfo.isBold() && mEditInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        mTvShow.setTypeface(typeface);
        mEtSubtitle.setText(mEditInfo.getContent());
        // Puts the cursor after the last character of the existing content.
        mEtSubtitle.setSelection(mEditInfo.getContent().length());
        // controlKeyboardLayout calls removeInputListener, which sets mIndex to -1, so the index
        // is saved and restored around it. Without this, confirming would add a new subtitle
        // instead of updating the edited one.
        int editIndex = mIndex;
        controlKeyboardLayout();
        mIndex = editIndex;
        InputUtls.showInput(mEtSubtitle);
    }

    private void getStickerStyle() {
        // Stickers are fetched only when a UI config exists with non-empty soundUrl and
        // stickerUrl. Otherwise the adapter stays empty.
        UIConfiguration ui = BaseSdkEntry.getSdkService().getUIConfig();
        if (ui == null) {
            return;
        }
        if (TextUtils.isEmpty(ui.soundUrl) || TextUtils.isEmpty(ui.stickerUrl)) {
            return;
        }
        // The callbacks chain two requests: onSort asks for the sticker data of one category, and
        // onData fills the adapter. onFailed and onSuccess do nothing.
        mModelEx = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> data) {
                if (data != null && data.size() > 0) {
                    // Takes the last category; with three categories that is index 2.
                    ISortApi sortApi = data.get(data.size() - 1);
                    mModelEx.getStickerData(sortApi.getId());
                }
            }

            @Override
            public void onData(List styles, String id) {
                if (styles == null || styles.size() <= 0) {
                    return;
                }
                // Replaces the earlier list rather than appending to it. An empty or null result
                // leaves the old list in place.
                mImageList.clear();
                mImageList.addAll(styles);
                mImgAdapter.addStyles(mImageList, -1);
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess(List arrayList) {

            }
        }, ui.soundTypeUrl, ui.stickerUrl, "stickers");
        // Starts the chain; the data request is only made later, from onSort.
        mModelEx.getApiSort();
    }

    /**
     * 控制键盘输入
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * True while the keyboard is treated as hidden. It flips only on transitions, so each open or
     * close is handled once.
     */
    private boolean mIsHide = true;
    private Rect mTreeRect = new Rect();
    private boolean isFullScreen = true;
    private int rHeight = 0;
    private int mViewHeight;

    /**
     * Drops any earlier listener first so at most one is registered. As a side effect it stops
     * editing and resets mIndex to -1.
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        // With no input container, keyboard tracking is skipped entirely.
        if (mTreeView == null || mRlText == null) {
            return;
        }
        mGlobalLayoutListener = () -> possiblyResizeChildOfContent();
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Height difference in pixels between the root view and the usable area above which the
     * keyboard counts as shown.
     */
    private final int MIN_INPUT_HEIGHT = 300;

    private void initDoodleView() {
        mSbAlpha = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.sb_doodle_alpha);
        mTvAlpha = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.tv_doodle_alpha);
        mSbWidth = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.sb_doodle_width);
        mDoodleColor = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.doodle_color_bar);
        mBtnEraser = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_eraser);
        // Toggles the button's selected state and passes the same state to SubtitleView.
        mBtnEraser.setOnClickListener(v -> {
            mBtnEraser.setSelected(!mBtnEraser.isSelected());
            mSubtitleView.setEraser(mBtnEraser.isSelected());
        });
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Normalises progress to 0..1. For example, progress 40 of max 100 gives 0.4,
                // shown as "40%".
                float s = progress / (mSbAlpha.getMax() + 0.0f);
                mTvAlpha.setText((int) (s * 100) + "%");
                // Programmatic progress changes only refresh the label; only user drags change the
                // doodle alpha.
                if (fromUser) {
                    mSubtitleView.setDoodleAlpha(s);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The width is normalised the same way and applied only on user drags.
                if (fromUser) {
                    mSubtitleView.setDoodleWidth(progress / (mSbAlpha.getMax() + 0.0f));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Picking a colour applies it to the doodle and deselects the eraser button.
        mDoodleColor.setColorChangedListener((color, position) -> {
            mSubtitleView.setDoodleColor(color);
            mBtnEraser.setSelected(false);
        });
        // Revoke and reduction are handled entirely by SubtitleView.
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_revoke).setOnClickListener(v -> mSubtitleView.revoke());
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_reduction).setOnClickListener(v -> mSubtitleView.reduction());
    }

    private void initSticker() {
        mRvSticker = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.rv_sticker);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // A horizontal strip of sticker thumbnails.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSticker.setLayoutManager(manager);
        mImgAdapter = new CoverStickerDataAdapter(mContext, true);
        mImgAdapter.setOnItemClickListener((OnItemClickListener<StyleInfo>) (position, item) -> {
            // A null item, or a StickerView already holding more than 50 stickers, shows the limit
            // toast and adds nothing.
            if (item == null || mStickerView.getStickerList().size() > 50) {//限制最多50个贴纸
                Toast.makeText(mContext, mContext.getString(R.string.sticker_max, 50), Toast.LENGTH_SHORT).show();
                return;
            }
            // Clicks are ignored unless the sticker panel is visible and the item has been
            // downloaded.
            if (mStickerLayout.getVisibility() != View.VISIBLE || !item.isdownloaded) {
                return;
            }
            // mlocalpath is listed as a directory, and the first file BitmapFactory can decode is
            // used. Files that decode to null are skipped.
            File[] files = new File(item.mlocalpath).listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            Bitmap bitmap = null;
            for (File file : files) {
                bitmap = BitmapFactory.decodeFile(PathUtils.getFilePath(file));
                if (bitmap != null) {
                    break;
                }
            }
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            // The sticker is built against the original image size. A centre on or outside the
            // crop edge on an axis is moved to the crop centre on that axis. For example, with
            // crop left 100 and right 500, a centre x of 50 becomes 300.
            StickerInfo stickerInfo = new StickerInfo(bitmap, mDataModel.getOriginalW(), mDataModel.getOriginalH());
            RectF cropRectF = mDataModel.getCrop();
            if (stickerInfo.getCenterX() <= cropRectF.left || stickerInfo.getCenterX() >= cropRectF.right) {
                stickerInfo.setCenterX(cropRectF.centerX());
            }
            if (stickerInfo.getCenterY() <= cropRectF.top || stickerInfo.getCenterY() >= cropRectF.bottom) {
                stickerInfo.setCenterY(cropRectF.centerY());
            }
            mStickerView.addSticker(stickerInfo);
        });
        mRvSticker.setAdapter(mImgAdapter);
        // Runs after the adapter is created because onData writes into mImgAdapter.
        getStickerStyle();
    }

    private void initSubView() {
        mTvShow = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.tv_subtitle_show);
        mEtSubtitle = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.et_subtitle);
        mRlText = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.rl_text_input);
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview mirrors every edit to the input as it happens.
                mTvShow.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_cancel_subtitle).setOnClickListener(v -> onCancelAddEdit());
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_sure_subtitle).setOnClickListener(v -> onSureAddEdit());
        // Both buttons commit the same way as closing the keyboard.
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_subtitle_done).setOnClickListener(v -> onSureAddEdit());
        // Only the input is cleared; the TextWatcher then empties the preview.
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_clear_subtitle).setOnClickListener(v -> mEtSubtitle.setText(""));
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_bold).setOnClickListener(v -> {
            Typeface typeface = mTvShow.getTypeface();
            // Toggles the bold bit while keeping italic, and recolours the button to show the new
            // state. A null typeface becomes plain bold.
            if (typeface == null) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                if (typeface.isBold()) {
                    ((TextView) v).setTextColor(mContext.getResources().getColor(magicvideo.videoeditor.videomaker.videocollage.R.color.style_button_normal));
                    typeface = typeface.isItalic() ? Typeface.create(Typeface.DEFAULT, Typeface.ITALIC) : Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                } else {
                    ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.vepub_linear_seekbar_color));
                    typeface = typeface.isItalic() ? Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC) : Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                }
            }
            mTvShow.setTypeface(typeface);
        });
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_italic).setOnClickListener(v -> {
            // The current italic state comes from misItalic, not from the typeface. On a bold face
            // it switches between BOLD and BOLD_ITALIC, otherwise between NORMAL and ITALIC.
            Typeface typeface = mTvShow.getTypeface();
            if (typeface == null) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.vepub_linear_seekbar_color));
                misItalic = !misItalic;
            } else {
                if (typeface.isBold()) {
                    if (misItalic) {
                        ((TextView) v).setTextColor(mContext.getResources().getColor(magicvideo.videoeditor.videomaker.videocollage.R.color.style_button_normal));
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    } else {
                        ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.vepub_linear_seekbar_color));
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    }
                    misItalic = !misItalic;
                } else {
                    if (misItalic) {
                        ((TextView) v).setTextColor(mContext.getResources().getColor(magicvideo.videoeditor.videomaker.videocollage.R.color.style_button_normal));
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    } else {
                        ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.vepub_linear_seekbar_color));
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    }
                    misItalic = !misItalic;
                }
            }
            // Applies only the style to the preview. onSureAddEdit later reads bold and italic
            // back from this typeface.
            mTvShow.setTypeface(null, typeface.getStyle());
        });
        final ColorDragView colorDragView = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.subtitle_color_bar);
        // Only the preview colour changes; onSureAddEdit reads it back with getCurrentTextColor.
        colorDragView.setColorChangedListener((color, type) -> mTvShow.setTextColor(color));
    }

    /**
     * 初始化view
     */
    private void initView() {
        mSubtitleView = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.subtitle_view);
        if (mDisplayRect != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
            params.width = (int) mDisplayRect.width();
            params.height = (int) mDisplayRect.height();
            mSubtitleView.setLayoutParams(params);
        }
        // A double tap opens a new subtitle and onEdit opens an existing one. While mIsHideDoodle
        // is set, onDown hides the doodle panel during a stroke and onUp shows it again.
        mSubtitleView.setListener(new SubtitleView.OnSubtitleListener() {
            @Override
            public void onDouble() {
                onAddText();
            }

            @Override
            public void onUp() {
                if (mIsHideDoodle)
                    mDoobleLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDown() {
                if (mIsHideDoodle)
                    mDoobleLayout.setVisibility(View.GONE);
            }

            @Override
            public void onEdit(SubtitleInfo info, int index) {
                mEditInfo = info;
                mIndex = index;
                edit();
            }

            @Override
            public void onMove() {

            }
        });
        mStickerView = byId(magicvideo.videoeditor.videomaker.videocollage.R.id.sticker_view);
        // Sticker, text and doodle controls are wired after both overlay views are found, since
        // their listeners call into them.
        initSticker();
        initSubView();
        initDoodleView();
    }

    /**
     * Hides the panels without reading the input. When an existing subtitle was open, mEditInfo is
     * handed back to SubtitleView at its index. This must run before removeInputListener resets
     * mIndex.
     */
    private void onCancelAddEdit() {
        mTextLayout.setVisibility(View.GONE);
        mDoobleLayout.setVisibility(View.GONE);
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.menu_layout).setVisibility(View.VISIBLE);
        if (mIndex != -1) {
            mSubtitleView.setSubInfos(mEditInfo, mIndex);
        }
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * Drops the session: hides and resets both overlay views, removes every sticker, stops
     * keyboard tracking and calls onLeft.
     */
    private void onShowAlert() {
        mDoobleLayout.setVisibility(View.GONE);
        mTextLayout.setVisibility(View.GONE);
        mSubtitleView.setVisibility(View.GONE);
        mSubtitleView.reset();
        mStickerView.setVisibility(View.GONE);
        mStickerView.removeAllSticker();
        removeInputListener();
        if (mListener != null) {
            mListener.onLeft();
        }
    }

    /**
     * The trimmed text decides the outcome. An empty or whitespace-only entry adds nothing and
     * leaves an edited subtitle as it was.
     */
    private void onSureAddEdit() {
        mTextLayout.setVisibility(View.GONE);
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.menu_layout).setVisibility(View.VISIBLE);
        String subTitle = mEtSubtitle.getText().toString().trim();
        if (!TextUtils.isEmpty(subTitle)) {
            // An index of -1 adds a new subtitle carrying the preview's colour and bold and italic
            // state.
            if (mIndex == -1) {
                SubtitleInfo subtitleInfo = new SubtitleInfo(subTitle);
                subtitleInfo.setColor(mTvShow.getCurrentTextColor());
                Typeface typeface = mTvShow.getTypeface();
                if (typeface != null) {
                    subtitleInfo.setBold(typeface.isBold());
                    subtitleInfo.setItalic(typeface.isItalic());
                }
                RectF cropRectF = mDataModel.getCrop();
                // When mEditInfo is held, its centre is reused. Otherwise a centre on or outside
                // the crop edge is moved to the crop centre on that axis, as for stickers.
                if (mEditInfo != null) {
                    subtitleInfo.setCenterX(mEditInfo.getCenterX());
                    subtitleInfo.setCenterY(mEditInfo.getCenterY());
                } else {
                    if (subtitleInfo.getCenterX() <= cropRectF.left || subtitleInfo.getCenterX() >= cropRectF.right) {
                        subtitleInfo.setCenterX(cropRectF.centerX());
                    }
                    if (subtitleInfo.getCenterY() <= cropRectF.top || subtitleInfo.getCenterY() >= cropRectF.bottom) {
                        subtitleInfo.setCenterY(cropRectF.centerY());
                    }
                }
                mSubtitleView.addSub(subtitleInfo);
            } else {
                // Updates the edited subtitle in place and gives it back to SubtitleView at the
                // same index.
                mEditInfo.setContent(subTitle);
                mEditInfo.setColor(mTvShow.getCurrentTextColor());
                Typeface typeface = mTvShow.getTypeface();
                if (typeface != null) {
                    mEditInfo.setBold(typeface.isBold());
                    mEditInfo.setItalic(typeface.isItalic());
                }
                mSubtitleView.setSubInfos(mEditInfo, mIndex);
            }
        }
        // Always runs, so every commit ends with tracking off and mIndex back at -1.
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    private void possiblyResizeChildOfContent() {
        // The difference between root height and usable height estimates the keyboard height. For
        // example, with rHeight 2000 and usable height 1200 the difference is 800, above 300, so
        // the keyboard counts as shown.
        mTreeView.getWindowVisibleDisplayFrame(rectVisible);
        // Full-screen windows use the frame height; other windows use the frame bottom.
        int usableHeightNow = isFullScreen ? rectVisible.height() : rectVisible.bottom;
        int i = this.rHeight - usableHeightNow;
        if (i > MIN_INPUT_HEIGHT) {
            // Acts only on the first layout pass after the keyboard appears.
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // 将输入框移到软键盘上方
                int y = this.rHeight - i - mViewHeight;
                // Places the input bar just above the keyboard. Continuing the example with
                // mViewHeight 150, y is 2000 - 800 - 150 = 1050.
                mRlText.setY(y);
            }
            // 高度差足够大，说明软键盘已经弹出
        } else {
            // keyboard probably just became hidden
            if (!mIsHide) {
                // Closing the keyboard commits the text, and onSureAddEdit then removes this
                // listener.
                mIsHide = true;
                onSureAddEdit();
            }
        }
        mTreeView.requestLayout();
    }

    /**
     * Resets the editing flag, mIsHide and mIndex even when no listener is registered. Callers
     * rely on this reset alone.
     */
    private void removeInputListener() {
        mSubtitleView.setEditing(false);
        mIsHide = true;
        mIndex = -1;
        if (mTreeView == null || mGlobalLayoutListener == null) {
            return;
        }
        mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        mGlobalLayoutListener = null;
    }

    /**
     * With true, the three lists are stored in the model before the views are reset. With false,
     * nothing is written; both branches hide and reset the views and call onLeft, whether or not
     * changes are reported.
     */
    public void end(boolean isOK) {
        if (isOK) {
            mDoobleLayout.setVisibility(View.GONE);
            mTextLayout.setVisibility(View.GONE);
            mDataModel.setSubtitleInfos(mSubtitleView.getSubtitleInfos());
            mDataModel.setDoodleInfos(mSubtitleView.getDoodleInfos());
            mDataModel.setStickerInfos(mStickerView.getStickerList());
            mSubtitleView.setVisibility(View.GONE);
            mSubtitleView.reset();
            mStickerView.setVisibility(View.GONE);
            mStickerView.removeAllSticker();
            removeInputListener();
            if (mListener != null) {
                mListener.onRight();
            }
        } else {
            if (mSubtitleView.isChange() || mStickerView.isChange()) {
                onShowAlert();
            } else {
                mDoobleLayout.setVisibility(View.GONE);
                mTextLayout.setVisibility(View.GONE);
                mSubtitleView.setVisibility(View.GONE);
                mSubtitleView.reset();
                mStickerView.setVisibility(View.GONE);
                mStickerView.removeAllSticker();
                removeInputListener();
                if (mListener != null) {
                    mListener.onLeft();
                }
            }
        }
    }

    /**
     * If the doodle panel was hidden, it is shown and mIsHideDoodle is set. If it was already
     * visible, the flag is cleared, so the panel stays visible while drawing. Type 1 is set and
     * the current colour, alpha and width are pushed so the view matches the controls.
     */
    public void onAddDoodle() {
        mTextLayout.setVisibility(View.GONE);
        mStickerLayout.setVisibility(View.GONE);
        if (mDoobleLayout.getVisibility() != View.VISIBLE) {
            mDoobleLayout.setVisibility(View.VISIBLE);
            mIsHideDoodle = true;
        } else {
            mIsHideDoodle = false;
        }
        mStickerView.clearAllFocus();
        mSubtitleView.setType(1);
        mSubtitleView.setDoodleColor(mDoodleColor.getColor());
        // The same 0..1 normalisation as the seek bar listeners.
        mSubtitleView.setDoodleAlpha(mSbAlpha.getProgress() / (mSbAlpha.getMax() + 0.0f));
        mSubtitleView.setDoodleWidth(mSbWidth.getProgress() / (mSbWidth.getMax() + 0.0f));
        mBtnEraser.setSelected(false);
    }

    public void onAddSticker() {
        mTextLayout.setVisibility(View.GONE);
        mDoobleLayout.setVisibility(View.GONE);
        if (mStickerLayout.getVisibility() != View.VISIBLE) {
            mStickerLayout.setVisibility(View.VISIBLE);
        }
        // Sets type 0 on SubtitleView while the sticker panel is in use.
        mSubtitleView.setType(0);
        mStickerView.clearAllFocus();
    }

    /**
     * Unless SubtitleView is already in type 2, the text panel is closed and editing is stopped
     * first.
     */
    public void onAddText() {
        if (mSubtitleView.getType() != 2) {
            mTextLayout.setVisibility(View.GONE);
            mSubtitleView.setEditing(false);
        }
        // Clearing mEditInfo makes the next commit add a subtitle with a default, crop-clamped
        // centre.
        mEditInfo = null;
        byId(magicvideo.videoeditor.videomaker.videocollage.R.id.menu_layout).setVisibility(View.INVISIBLE);
        mTextLayout.setVisibility(View.VISIBLE);
        mTvShow.setText("字幕");
        // Registers keyboard tracking, which also resets mIndex to -1 so the commit adds rather
        // than updates.
        controlKeyboardLayout();
        mEtSubtitle.setText(null);
        mEtSubtitle.setHint("字幕");
        mEtSubtitle.setHintTextColor(Color.GRAY);
        InputUtls.showInput(mEtSubtitle);
        // Editing is turned on only after controlKeyboardLayout, which turns it off.
        mSubtitleView.setEditing(true);
        mDoobleLayout.setVisibility(View.GONE);
        mStickerLayout.setVisibility(View.GONE);
        mStickerView.clearAllFocus();
    }

    public void recycler() {
        // Cancels the delayed geometry capture if it has not run yet, then releases the adapter
        // and clears the overlay views.
        mTreeView.removeCallbacks(mDelayRunnable);
        mImgAdapter.closeDown();
        mImgAdapter.setOnItemClickListener(null);
        mSubtitleView.recycler();
        mStickerView.removeAllSticker();
    }

    public void setListener(OnSubtitleListener listener) {
        this.mListener = listener;
    }

    /**
     * Copies the rect, sizes both overlay views to it, and then loads the model's subtitles,
     * doodles and stickers.
     */
    public void start(RectF rectF) {
        mSubtitleView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.VISIBLE);
        mDisplayRect = new RectF(rectF);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
        params.width = (int) mDisplayRect.width();
        params.height = (int) mDisplayRect.height();
        mSubtitleView.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) mStickerView.getLayoutParams();
        params.width = (int) mDisplayRect.width();
        params.height = (int) mDisplayRect.height();
        mStickerView.setLayoutParams(params);
        mSubtitleView.setInfos(mDataModel);
        mStickerView.restoreStickers(mDataModel, mDataModel.getStickerInfos());
    }

    /**
     * Callback for leaving the panel: onRight after end(true) has saved, onLeft after the edits
     * are dropped.
     */
    public interface OnSubtitleListener {
        /**
         * 保存，继续操作
         */
        void onRight();

        /**
         * 退出操作
         */
        void onLeft();
    }
}
