/*
 * Runs an overlay editor for text captions, stickers and freehand doodles, all kept in a shared
 * edit data model. `start` sizes the caption and sticker views to a display rectangle and loads
 * saved captions, doodles and stickers from the model. `onAddText`, `onAddSticker` and
 * `onAddDoodle` switch which panel is shown and which mode the caption view works in. `end` either
 * writes everything back to the model or discards it, asking for confirmation first when a view
 * reports changes. Caption input is moved above the soft keyboard by a global-layout listener, and
 * hiding the keyboard commits the text. Two seconds after construction, a task measures the
 * largest font size at which an emoji still draws and hands it to the caption view.
 */
package com.dalrivio.deluxe.multitrack.demo.picture.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.dalrivio.deluxe.multitrack.adapter.StickerDataAdapter;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.lite.demo.editpicture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.view.StickerView;
import com.dalrivio.deluxe.multitrack.demo.picture.view.SubtitleView;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.RunnablePriority;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.ColorDragScrollView;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SubtitleHandler {

    private final Context mContext;
    private final View mRoot;
    private final EditDataModel mDataModel;
    private final View mTreeView;
    private final Handler mHandler;
    /**
     * Message code for the delayed emoji measurement; `maxEmoji` also passes it as the priority
     * value of the task.
     */
    private final int MSG_EMOJI = 10;//计算最大emoji字号
    /**
     * Copy of the rectangle given to `start`; its width and height size both overlay views.
     */
    private RectF mDisplayRect;
    private SubtitleView mSubtitleView;
    private TextView mTvShow;
    private EditText mEtSubtitle;
    private LinearLayout mRlText;
    /**
     * Caption being edited and its position in the caption view. An index of -1 means the next
     * confirm adds a new caption instead of replacing one; `removeInputListener` puts both back to
     * empty.
     */
    private SubtitleInfo mCurrentInfo;
    private int mIndex = -1;
    private OnSubtitleListener mListener;
    private SeekBar mSbAlpha;
    private TextView mTvAlpha;
    private SeekBar mSbWidth;
    private ColorDragScrollView mDoodleColor;
    private ImageView mBtnEraser;
    /**
     * True while `onAddDoodle` has the doodle panel open; touching the caption view then hides
     * that panel on down and shows it again on up.
     */
    private boolean mIsHideDoodle = false;
    private StickerView mStickerView;

    private StickerDataAdapter mStickerAdapter;
    private final ArrayList<StyleInfo> mStickerList = new ArrayList<>();

    /**
     * Whether the keyboard is currently treated as hidden. The layout listener flips it, so the
     * input panel is placed once each time the keyboard shows and the text is committed once each
     * time it hides.
     */
    private boolean mIsHide = true;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Reused buffer for the content view's global visible rectangle.
     */
    private final Rect mTreeRect = new Rect();
    /**
     * Created only in `getStickerStyle`; it stays null when the UI config check fails, and the
     * loading view's reload then returns false.
     */
    private SortModelEx mModelEx;

    private CustomLoadingView mLoadingView;

    /**
     * The context must be an Activity, because it is cast to find the window content view. Views
     * are wired first, then any pending emoji message is dropped and a new one is posted for 2000
     * ms later.
     */
    public SubtitleHandler(Context context, View root, EditDataModel dataModel) {
        mHandler = new Handler(this::handleMessage);
        mRoot = root;
        mContext = context;
        mDataModel = dataModel;

        mTreeView = ((Activity) mContext).findViewById(android.R.id.content);
        mTreeView.getGlobalVisibleRect(mTreeRect);
        initView();
        mHandler.removeMessages(MSG_EMOJI);
        mHandler.sendEmptyMessageDelayed(MSG_EMOJI, 2000);
    }


    /**
     * Looks up a view under `mRoot`. The return type is inferred from the assignment, so a wrong
     * view class fails with a ClassCastException at the caller.
     */
    private <T extends View> T byId(int id) {
        return mRoot.findViewById(id);
    }


    public void setListener(OnSubtitleListener listener) {
        mListener = listener;
    }

    private void initView() {
        mSubtitleView = byId(R.id.b6d);
        if (mDisplayRect != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
            layoutParams.width = (int) mDisplayRect.width();
            layoutParams.height = (int) mDisplayRect.height();
            mSubtitleView.setLayoutParams(layoutParams);
        }
        // A double tap on the caption view starts a new caption. An edit request stores the
        // caption and its index, then opens the editor through `edit`.
        mSubtitleView.setListener(new SubtitleView.OnSubtitleListener() {
            @Override
            public void onDouble() {
                onAddText();
            }

            @Override
            public void onDown() {
                if (mIsHideDoodle) {
                    byId(R.id.ahx).setVisibility(View.GONE);
                }
            }

            @Override
            public void onMove() {

            }

            @Override
            public void onUp() {
                if (mIsHideDoodle) {
                    byId(R.id.ahx).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEdit(SubtitleInfo info, int index) {
                mCurrentInfo = info;
                mIndex = index;
                edit();
            }

        });


        mStickerView = byId(R.id.b6c);

        initSticker();

        initSubView();
        initDoodleView();
    }

    private void initDoodleView() {
        mSbAlpha = byId(R.id.b07);
        mTvAlpha = byId(R.id.bch);
        mSbWidth = byId(R.id.b12);
        mDoodleColor = byId(R.id.ss);
        mBtnEraser = byId(R.id.ke);
        // The eraser button toggles its own selected state and forwards it to the caption view.
        // Picking a colour clears this state again.
        mBtnEraser.setOnClickListener(v -> {
            mBtnEraser.setSelected(!mBtnEraser.isSelected());
            mSubtitleView.setEraser(mBtnEraser.isSelected());

        });
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The float addition forces float division: progress 64 of max 128 gives 0.5 and
                // the label "50%". The label follows every change, but only user drags push the
                // value to the view.
                float mDoodleAlpha = progress / (mSbAlpha.getMax() + 0.0f);
                String doodleAlpha = (int) (mDoodleAlpha * 100) + "%";
                mTvAlpha.setText(doodleAlpha);
                if (fromUser) {
                    mSubtitleView.setDoodleAlpha(mDoodleAlpha);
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
                // Only user drags apply a stroke width; the current bar values are pushed again
                // when `onAddDoodle` runs.
                if (fromUser) {
                    float mDoodleWidth = progress / (mSbAlpha.getMax() + 0.0f);
                    mSubtitleView.setDoodleWidth(mDoodleWidth);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // A colour pick sets the stroke colour and deselects the eraser, so the next stroke draws
        // in that colour.
        mDoodleColor.setColorChangedListener((color, progress) -> {
            mSubtitleView.setDoodleColor(color);
            mBtnEraser.setSelected(false);
        });

        byId(R.id.nn).setOnClickListener(v -> mSubtitleView.revoke());
        byId(R.id.nk).setOnClickListener(v -> mSubtitleView.reduction());
    }

    private void initSticker() {
        // Hides the cancel button. Reload asks the existing model for categories again through the
        // no-argument `getApiSort`.
        mLoadingView = byId(R.id.afl);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mModelEx != null) {
                    mModelEx.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {

            }
        });
        RecyclerView recyclerView = byId(R.id.aza);
        // Sticker picker laid out as a four-column vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
        mStickerAdapter = new StickerDataAdapter(mContext, true, Glide.with(mContext));
        mStickerAdapter.setEnableRepeatClick(true);
        mStickerAdapter.setOnItemClickListener((OnItemClickListener<StyleInfo>) (pos, info) -> {
            // A sticker is added only while the sticker view holds 50 or fewer. A null item and a
            // full list both show the same limit toast.
            if (info != null && mStickerView.getStickerList().size() <= 50) {
                // For a downloaded sticker, the files in its local folder are tried in order and
                // the first one that decodes to a bitmap is used. An empty or unreadable folder
                // adds nothing.
                if (info.isdownloaded) {
                    File[] files = new File(info.mlocalpath).listFiles();
                    if (files != null && files.length > 0) {
                        Bitmap bitmap = null;
                        for (File file : files) {
                            bitmap = BitmapFactory.decodeFile(PathUtils.getFilePath(file));
                            if (bitmap != null) {
                                break;
                            }
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The sticker is built against the original image size. On each axis,
                            // a centre lying on or outside the crop edges is moved to the crop
                            // centre. Example: crop left 100, right 500 and centre x 80 give
                            // centre x 300.
                            StickerInfo info1 = new StickerInfo(bitmap, mDataModel.getOriginalW(), mDataModel.getOriginalH());
                            RectF crop = mDataModel.getCrop();
                            if (info1.getCenterX() <= crop.left || info1.getCenterX() >= crop.right) {
                                info1.setCenterX(crop.centerX());
                            }
                            if (info1.getCenterY() <= crop.top || info1.getCenterY() >= crop.bottom) {
                                info1.setCenterY(crop.centerY());
                            }
                            mStickerView.addSticker(info1);
                        }
                    }
                } else {
                    // A sticker that is not downloaded starts its download, and this click adds
                    // nothing.
                    mStickerAdapter.startDown(pos);
                }
            } else {
                Toast.makeText(mContext, mContext.getString(com.dalrivio.lite.R.string.sticker_max, 50), Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView.setAdapter(mStickerAdapter);
        getStickerStyle();
    }

    private void getStickerStyle() {
        // Loading needs a UI config with non-empty sound and sticker URLs. Otherwise the error is
        // shown and `mModelEx` stays null.
        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        if (uiConfig == null || TextUtils.isEmpty(uiConfig.soundUrl) || TextUtils.isEmpty(uiConfig.stickerUrl)) {
            mLoadingView.loadError(mContext.getString(R.string.amt), false);
            return;
        }

        // Loading runs in two steps. `onSort` gets the categories and requests data only for the
        // first category's id. `onData` replaces the list and hides the loading view. Null or
        // empty results in either step leave the loading view as it is.
        mModelEx = new SortModelEx(mContext, uiConfig.soundTypeUrl, uiConfig.stickerUrl, "stickers", new SortModel.SortAndDataCallBack<StyleInfo>() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                if (list != null && list.size() > 0) {
                    mModelEx.getStickerData(list.get(0).getId());
                }
            }

            @Override
            public void onData(List<StyleInfo> list, String id) {
                if (list != null && list.size() > 0) {
                    mStickerList.clear();
                    mStickerList.addAll(list);
                    mStickerAdapter.addStyles(mStickerList, -1);
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String error) {
                mLoadingView.loadError(error);
            }
        });

        // Starts the chain with the category request.
        mModelEx.getApiSort(146);
    }

    private void initSubView() {
        mTvShow = byId(R.id.wj);
        mEtSubtitle = byId(R.id.b5r);
        mRlText = byId(R.id.aw2);
        // Mirrors every edit into the preview text. `onSureAddEdit` takes its colour and typeface
        // from the preview and its text from the edit field.
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvShow.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        byId(R.id.ix).setOnClickListener(v -> onCancelAddEdit());
        byId(R.id.os).setOnClickListener(v -> onSureAddEdit());
        byId(R.id.b60).setOnClickListener(v -> onSureAddEdit());
        byId(R.id.a5j).setOnClickListener(v -> mEtSubtitle.setText(""));
        // Toggles bold and keeps italic. A null typeface counts as plain, so it becomes bold. Bold
        // italic becomes italic, bold becomes plain, italic becomes bold italic, and plain becomes
        // bold. Every result is built on the default family.
        byId(R.id.iu).setOnClickListener(v -> {
            Typeface face = mTvShow.getTypeface();
            if (face == null) {
                face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                if (face.isBold()) {
                    if (face.isItalic()) {
                        face = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    } else {
                        face = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    }
                } else {
                    if (face.isItalic()) {
                        face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    } else {
                        face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    }
                }
            }
            mTvShow.setTypeface(face);
        });
        // Toggles italic the same way and keeps bold. Bold italic becomes bold, bold becomes bold
        // italic, italic becomes plain, and plain or null becomes italic.
        byId(R.id.ld).setOnClickListener(v -> {
            Typeface typeface = mTvShow.getTypeface();
            if (typeface == null) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            } else {
                if (typeface.isBold()) {
                    if (typeface.isItalic()) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                    }
                } else {
                    if (typeface.isItalic()) {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                    } else {
                        typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                    }
                }
            }
            mTvShow.setTypeface(typeface);
        });
        ((ColorDragView) byId(R.id.sp)).setColorChangedListener((color, progress) -> mTvShow.setTextColor(color));
    }

    /**
     * isRight为true时保存并退出，否则放弃修改（有修改时先弹窗确认）
     */
    public void end(boolean isRight) {
        // The save path copies captions, doodles and stickers into the model before the views are
        // reset and emptied. It then detaches the keyboard listener and reports `onRight`.
        if (isRight) {
            byId(R.id.ahx).setVisibility(View.GONE);
            byId(R.id.aik).setVisibility(View.GONE);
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
            // If either view reports a change, the confirmation dialog takes over: its confirm
            // button runs the same teardown, and its cancel button leaves the editor open.
            // Otherwise teardown happens here and `onLeft` is reported.
            if (mSubtitleView.isChange() || mStickerView.isChange()) {
                onShowAlert();
            } else {
                byId(R.id.ahx).setVisibility(View.GONE);
                byId(R.id.aik).setVisibility(View.GONE);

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

    //用户主动编辑
    private void edit() {
        // Editing needs both a caption and a valid index.
        if (mCurrentInfo == null || mIndex < 0) {
            return;
        }
        byId(R.id.b9h).setVisibility(View.INVISIBLE);
        byId(R.id.ahx).setVisibility(View.GONE);
        byId(R.id.aik).setVisibility(View.VISIBLE);
        byId(R.id.aig).setVisibility(View.GONE);
        mTvShow.setText(mCurrentInfo.getContent());
        mTvShow.setTextColor(mCurrentInfo.getColor());
        Typeface typeface;
        // Rebuilds the preview typeface from the caption's bold and italic flags, one case per
        // combination.
        if (mCurrentInfo.isBold() && mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (mCurrentInfo.isBold() && !mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (!mCurrentInfo.isBold() && mCurrentInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        mTvShow.setTypeface(typeface);
        mEtSubtitle.setText(mCurrentInfo.getContent());
        // Places the cursor after the existing text.
        mEtSubtitle.setSelection(mCurrentInfo.getContent().length());
        // `controlKeyboardLayout` calls `removeInputListener`, which clears the caption and index.
        // They are kept in locals and restored afterwards; without this, confirming would add a
        // new caption instead of updating this one.
        SubtitleInfo editInfo = mCurrentInfo;
        int editIndex = mIndex;
        controlKeyboardLayout();
        mCurrentInfo = editInfo;
        mIndex = editIndex;
        InputUtls.showInput(mEtSubtitle);
    }

    private void controlKeyboardLayout() {
        // Removing the listener first keeps at most one registered. It also resets the edit state,
        // which is why callers that need that state save it.
        removeInputListener();
        if (mTreeView != null && mRlText != null) {
            mGlobalLayoutListener = this::possiblyResizeChildOfContent;
            mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    private void possiblyResizeChildOfContent() {
        // Treats a gap of more than 200 px between the root height and the visible frame as an
        // open keyboard. Example: root 2000 and visible 1200 give a gap of 800, so the input panel
        // is placed at the content bottom minus 800 minus 100 dp.
        Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.height();
        int usableHeightDiff = mTreeView.getRootView().getHeight() - usableHeightNow;
        if (usableHeightDiff > 200) {
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                int height = mTreeRect.bottom - usableHeightDiff - CoreUtils.dip2px(mContext, 100);
                mRlText.setY(height);
            }
        } else {
            // When the keyboard closes after being shown, the text is committed. `onSureAddEdit`
            // then removes this listener through `removeInputListener`.
            if (!mIsHide) {
                mIsHide = true;
                onSureAddEdit();
            }
        }
        mTreeView.requestLayout();
    }

    private float getMaxEmojiFontSize() {
        // Searches sizes from 50 to 2000 to within 1.
        Paint textPaint = new Paint();
        float minTestFontSize = 50f; // minimum
        float maxTestFontSize = 2000f; // maximum
        float maxEmojiFontSize = getMaxEmojiFontSize(textPaint, minTestFontSize, maxTestFontSize, 1f);
        return maxEmojiFontSize;
    }

    //取消添加输入字幕
    private void onCancelAddEdit() {
        // When an existing caption was being edited, the caption view gets back the same object at
        // its index.
        byId(R.id.aik).setVisibility(View.GONE);
        byId(R.id.ahx).setVisibility(View.GONE);
        byId(R.id.b9h).setVisibility(View.VISIBLE);
        if (mIndex != -1) {
            mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
        }
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    //确认添加/修改输入字幕
    private void onSureAddEdit() {
        byId(R.id.aik).setVisibility(View.GONE);
        byId(R.id.b9h).setVisibility(View.VISIBLE);
        // The text is trimmed, and whitespace-only input changes nothing. The panel still closes,
        // and the state and keyboard are still reset below.
        String content = mEtSubtitle.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            // A new caption takes colour and style from the preview. Its centre is moved into the
            // crop on each axis, as for stickers.
            if (mIndex == -1) {
                SubtitleInfo info = new SubtitleInfo(content);
                info.setColor(mTvShow.getCurrentTextColor());
                Typeface face = mTvShow.getTypeface();
                if (face != null) {
                    info.setBold(face.isBold());
                    info.setItalic(face.isItalic());
                }
                RectF crop = mDataModel.getCrop();
                if (info.getCenterX() <= crop.left || info.getCenterX() >= crop.right) {
                    info.setCenterX(crop.centerX());
                }
                if (info.getCenterY() <= crop.top || info.getCenterY() >= crop.bottom) {
                    info.setCenterY(crop.centerY());
                }
                mSubtitleView.addSub(info);
            } else {
                // An edited caption is changed in place and then set back at its stored index.
                mCurrentInfo.setContent(content);
                mCurrentInfo.setColor(mTvShow.getCurrentTextColor());
                Typeface face = mTvShow.getTypeface();
                if (face != null) {
                    mCurrentInfo.setBold(face.isBold());
                    mCurrentInfo.setItalic(face.isItalic());
                }
                mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
            }
        }
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    //添加文本
    public void onAddText() {
        // Only type 2 opens text input. Any other type closes the input panel and turns editing
        // off. The keyboard listener is registered before the keyboard is shown, so the resulting
        // layout change is seen. It also leaves the index at -1, so the confirm adds a new
        // caption. The fixed placeholder string fills both the preview and the hint.
        if (mSubtitleView.getType() != 2) {
            byId(R.id.aik).setVisibility(View.GONE);
            mSubtitleView.setEditing(false);
        } else {
            byId(R.id.b9h).setVisibility(View.INVISIBLE);
            byId(R.id.aik).setVisibility(View.VISIBLE);
            mTvShow.setText("字幕");
            controlKeyboardLayout();
            mEtSubtitle.setText(null);
            mEtSubtitle.setHint("字幕");
            InputUtls.showInput(mEtSubtitle);
            mSubtitleView.setEditing(true);
        }
        byId(R.id.ahx).setVisibility(View.GONE);
        byId(R.id.aig).setVisibility(View.GONE);
        mStickerView.clearAllFocus();
    }

    /**
     * Toggles the sticker panel, closes the other panels and puts the caption view in type 0.
     */
    public void onAddSticker() {
        byId(R.id.aik).setVisibility(View.GONE);
        byId(R.id.ahx).setVisibility(View.GONE);
        if (byId(R.id.aig).getVisibility() == View.GONE) {
            byId(R.id.aig).setVisibility(View.VISIBLE);
        } else {
            byId(R.id.aig).setVisibility(View.GONE);
        }
        mSubtitleView.setType(0);
        mStickerView.clearAllFocus();
    }

    /**
     * Toggles the doodle panel and records that in `mIsHideDoodle`. It then sets type 1 and pushes
     * the current colour, alpha and width from the controls, so the view matches what the controls
     * show. The eraser is turned off.
     */
    public void onAddDoodle() {
        byId(R.id.aik).setVisibility(View.GONE);
        if (byId(R.id.ahx).getVisibility() == View.GONE) {
            byId(R.id.ahx).setVisibility(View.VISIBLE);
            mIsHideDoodle = true;
        } else {
            byId(R.id.ahx).setVisibility(View.GONE);
            mIsHideDoodle = false;
        }
        byId(R.id.aig).setVisibility(View.GONE);
        mStickerView.clearAllFocus();
        mSubtitleView.setType(1);
        mSubtitleView.setDoodleColor(mDoodleColor.getColor());
        mSubtitleView.setDoodleAlpha(mSbAlpha.getProgress() / (mSbAlpha.getMax() + 0.0f));
        mSubtitleView.setDoodleWidth(mSbWidth.getProgress() / (mSbWidth.getMax() + 0.0f));
        mBtnEraser.setSelected(false);
    }


    public void onShowAlert() {
        // The negative button does nothing extra. The positive button discards everything, reports
        // `onLeft` and dismisses the dialog.
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(com.dalrivio.lite.R.string.dialog_tips), mContext.getString(com.dalrivio.lite.R.string.cancel_all_changed), mContext.getString(com.tapjoy.sdk.R.string.cancel), R.color.s8, (dialog, which) -> {
                }
                , mContext.getString(com.dalrivio.lite.R.string.sure), R.color.s8, (dialog, which) -> {
                    byId(R.id.ahx).setVisibility(View.GONE);
                    byId(R.id.aik).setVisibility(View.GONE);
                    mSubtitleView.setVisibility(View.GONE);
                    mSubtitleView.reset();
                    mStickerView.setVisibility(View.GONE);
                    mStickerView.removeAllSticker();
                    removeInputListener();
                    if (mListener != null) {
                        mListener.onLeft();
                    }
                    dialog.dismiss();
                }, false, null).show();

    }

    /**
     * Turns editing off, marks the keyboard hidden, clears the edited caption and index, and
     * detaches the layout listener if one is set.
     */
    private void removeInputListener() {
        mSubtitleView.setEditing(false);
        mIsHide = true;
        mIndex = -1;
        mCurrentInfo = null;
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
    }

    /**
     * Releases the caption view, removes stickers and drops pending messages, including the
     * delayed emoji measurement if it has not run yet.
     */
    public void recycler() {
        mSubtitleView.recycler();
        mStickerView.removeAllSticker();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 计算最大Emoji的字号
     *
     * @param minTestFontSize 最小字号
     * @param maxTestFontSize 最大字号
     * @param accuracy        计算精度(最终字号与实际最大字号的差值小于该精度)
     */
    private float getMaxEmojiFontSize(Paint paint, float minTestFontSize, float maxTestFontSize, float accuracy) {
        // A single reusable pixel, so each render test only has to check one pixel.
        Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        float currentFontSize = minTestFontSize;
        float maxFontSize = maxTestFontSize;
        float lastCanFontSize = minTestFontSize;
        //字号逐次翻倍，找到第一个无法渲染的字号作为上限
        for (; currentFontSize < maxFontSize; currentFontSize *= 2f) {
            if (!canRenderEmoji(b, c, paint, currentFontSize)) {
                // Example: if 800 fails, the search narrows to the range 400 to 800.
                maxFontSize = currentFontSize;
                break;
            }
            lastCanFontSize = currentFontSize;
        }
        //二分法思想
        while (maxFontSize - lastCanFontSize > accuracy) {
            float middleFontSize = (maxFontSize + lastCanFontSize) / 2f;
            if (!canRenderEmoji(b, c, paint, middleFontSize)) {
                maxFontSize = middleFontSize;
                continue;
            }
            lastCanFontSize = middleFontSize;
        }
        return lastCanFontSize;
    }

    /**
     * 是否能够渲染emoji
     */
    private boolean canRenderEmoji(Bitmap b, Canvas c, Paint paint, float testFontSize) {
        // Clears the pixel before each test, so an earlier draw cannot count as a pass.
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setTextSize(testFontSize);
        //计算坐标
        float top = Math.abs(paint.ascent());
        float bottom = Math.abs(paint.descent());
        paint.setTextAlign(Paint.Align.CENTER);
        c.drawText("\uD83C\uDF0D", 0.5f, (0.5f + (top + bottom) / 2f - bottom), paint);
        return b.getPixel(0, 0) != Color.TRANSPARENT;
    }

    public void start(RectF rect) {
        // Shows both views and copies the rectangle. Both views get its size before they load
        // their data from the model.
        mSubtitleView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.VISIBLE);
        mDisplayRect = new RectF(rect);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
        layoutParams.width = (int) mDisplayRect.width();
        layoutParams.height = (int) mDisplayRect.height();
        mSubtitleView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams sticker = (RelativeLayout.LayoutParams) mStickerView.getLayoutParams();
        sticker.width = (int) mDisplayRect.width();
        sticker.height = (int) mDisplayRect.height();
        mStickerView.setLayoutParams(sticker);

        mSubtitleView.setInfos(mDataModel);
        mStickerView.restoreStickers(mDataModel, mDataModel.getStickerInfos());
    }

    /**
     * Only the emoji message is handled, and false is always returned.
     */
    public boolean handleMessage(Message msg) {
        //计算最大emoji字体
        if (msg.what == MSG_EMOJI) {
            maxEmoji();
        }
        return false;
    }

    private void maxEmoji() {
        // Hands the measurement to `DraftManager`, wrapped with the priority value `MSG_EMOJI`.
        // The task gives the result to the caption view itself.
        DraftManager.getInstance().execute(new RunnablePriority(MSG_EMOJI, () -> {//自己手动设定执行run方法的线程优先级
            float emojiFontSize = getMaxEmojiFontSize();
            mSubtitleView.setMaxEmoji(emojiFontSize);
        }));
    }

    /**
     * `onRight` follows a save and `onLeft` follows a discard.
     */
    public interface OnSubtitleListener {
        void onLeft();

        void onRight();
    }

}
