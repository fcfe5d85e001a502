/*
 * Drives the text, doodle and sticker layer that sits over a cropped picture. It wires the menus
 * and controls under the root view to a SubtitleView, which takes text and doodle input, and to a
 * StickerView, and moves their content in and out of the shared EditDataModel. start() sizes both
 * overlays to the crop rectangle and loads the model's data; end() or the discard dialog writes
 * that data back or drops it, then notifies the OnSubtitleListener. Text editing runs through
 * edit() or onAddText(), which show the text menu and the keyboard and add a global layout
 * listener on the activity content view. onSureAddEdit() or onCancelAddEdit() end that session,
 * and removeInputListener() resets the shared edit state (mIndex, mCurrentInfo, mIsHide).
 */
package com.dalrivio.lite.demo.editpicture.handler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.editpicture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;
import com.dalrivio.lite.demo.editpicture.view.StickerView;
import com.dalrivio.lite.demo.editpicture.view.SubtitleView;
import com.dalrivio.lite.adapter.ImageAdapter;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.ColorDragScrollView;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.ColorPicker;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 字幕
 */
public class SubtitleHandler {

    private View mRoot;

    private Context mContext;

    private SubtitleView mSubtitleView;

    private StickerView mStickerView;

    /**
     * Copy of the crop rectangle passed to start(); both overlay views are sized from it.
     */
    private RectF mDisplayRect;

    /**
     * Preview of the text being typed; its text, color and typeface are what onSureAddEdit()
     * stores into a SubtitleInfo.
     */
    private TextView mTvShow;

    private EditText mEtSubtitle;

    /**
     * Kept so the same listener instance can be removed from the content view's ViewTreeObserver
     * in removeInputListener().
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Position of the subtitle being edited, or -1 when the text menu creates a new subtitle;
     * onSureAddEdit() branches on this value.
     */
    private int mIndex = -1;
    private SubtitleInfo mCurrentInfo;
    /**
     * The activity's android.R.id.content view; its visible frame is measured to detect the
     * keyboard and to place the text panel.
     */
    private View mTreeView;
    private LinearLayout mRlText;
    private OnSubtitleListener mListener;
    private SeekBar mSbAlpha;
    private ImageView mBtnEraser;
    private TextView mTvAlpha;
    private SeekBar mSbWidth;
    private ColorDragScrollView mDoodleColor;
    /**
     * True while the doodle menu was opened by onAddDoodle(); the subtitle view's down/up
     * callbacks then hide the menu during a touch and show it again afterwards.
     */
    private boolean mIsHideDoodle = false;
    private RecyclerView mRvSticker;
    private ImageAdapter mImgAdapter;
    private EditDataModel mDataModel;

    /**
     * The context must be an Activity, because it is cast to one to find the content view. Field
     * initializers run before this body, so mTreeRect already exists when it is filled here.
     */
    public SubtitleHandler(Context context, View root, EditDataModel dataModel) {
        this.mRoot = root;
        this.mContext = context;
        this.mDataModel = dataModel;
        mTreeView = ((Activity) context).findViewById(android.R.id.content);
        mTreeView.getGlobalVisibleRect(mTreeRect);
        initView();
    }

    /**
     * Unchecked cast to whatever type the caller assigns; a wrong type only fails at that
     * assignment with ClassCastException.
     */
    private <T extends View> T byId(int id) {
        return (T) mRoot.findViewById(id);
    }

    /**
     * Releases the subtitle view's resources and removes every sticker from the sticker view.
     */
    public void recycler() {
        mSubtitleView.recycler();
        mStickerView.removeAllSticker();
    }

    /**
     * Must run after construction, since it uses the views found in initView(). Each overlay gets
     * the crop size truncated to int (for example 1079.6 × 720.4 becomes 1079 × 720), then the
     * subtitle view loads the model and the stickers are restored from it.
     */
    public void start(RectF mCropRect) {
        mSubtitleView.setVisibility(View.VISIBLE);
        mStickerView.setVisibility(View.VISIBLE);

        this.mDisplayRect = new RectF(mCropRect);

        RelativeLayout.LayoutParams subViewParams = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
        subViewParams.width = (int) mDisplayRect.width();
        subViewParams.height = (int) mDisplayRect.height();
        mSubtitleView.setLayoutParams(subViewParams);

        RelativeLayout.LayoutParams stickerViewParams = (RelativeLayout.LayoutParams) mStickerView.getLayoutParams();
        stickerViewParams.width = (int) mDisplayRect.width();
        stickerViewParams.height = (int) mDisplayRect.height();
        mStickerView.setLayoutParams(stickerViewParams);

        mSubtitleView.setInfos(mDataModel);

        mStickerView.restoreStickers(mDataModel, mDataModel.getStickerInfos());
    }

    public void setListener(OnSubtitleListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Finds the subtitle view and hooks its callbacks, then builds the sticker list, the text
     * controls and the doodle controls in that order.
     */
    private void initView() {

        mSubtitleView = byId(R.id.sv_subtitle);

        if (mDisplayRect != null) {
            RelativeLayout.LayoutParams subViewParams = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
            subViewParams.width = (int) mDisplayRect.width();
            subViewParams.height = (int) mDisplayRect.height();
            mSubtitleView.setLayoutParams(subViewParams);
        }

        mSubtitleView.setListener(new SubtitleView.OnSubtitleListener() {
            // A tap on an existing subtitle records it and its position before edit() opens the
            // text menu filled with its values.
            @Override
            public void onEdit(SubtitleInfo info, int pos) {
                mCurrentInfo = info;
                mIndex = pos;
                edit();
            }

            @Override
            public void onMove() {
            }

            @Override
            public void onDown() {
                if (mIsHideDoodle) {
                    byId(R.id.menu_doodle).setVisibility(View.GONE);
                }
            }

            @Override
            public void onUp() {
                if (mIsHideDoodle) {
                    byId(R.id.menu_doodle).setVisibility(View.VISIBLE);
                }
            }

            /**
             * 双击增加文字
             */
            @Override
            public void onDouble() {
                onAddText();
            }
        });
        mStickerView = byId(R.id.sv_sticker);

        initSticker();

        initSubView();

        initDoodleView();
    }

    /**
     * Binds the doodle controls: eraser toggle, alpha and width sliders, color picker, and the two
     * history buttons.
     */
    private void initDoodleView() {

        mSbAlpha = byId(R.id.sb_alpha);
        mTvAlpha = byId(R.id.tv_alpha);
        mSbWidth = byId(R.id.sb_width);
        mDoodleColor = byId(R.id.color_doodle);
        mBtnEraser = byId(R.id.btn_eraser);

        mBtnEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state is the single record of eraser mode; the view is
                // told the new state right after it flips.
                mBtnEraser.setSelected(!mBtnEraser.isSelected());
                mSubtitleView.setEraser(mBtnEraser.isSelected());
            }
        });

        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including ones set from code, but the
                // view only changes on user drags. For example, progress 30 of max 100 gives 0.3
                // and shows "30%".
                float alpha = progress / (mSbAlpha.getMax() + 0.0f);
                mTvAlpha.setText(((int) (alpha * 100)) + "%");
                if (fromUser) {
                    mSubtitleView.setDoodleAlpha(alpha);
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
                if (fromUser) {
                    float width = progress / (mSbAlpha.getMax() + 0.0f);
                    mSubtitleView.setDoodleWidth(width);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Picking a color also turns the eraser off, so the next stroke draws in the new color.
        mDoodleColor.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int newColor, int oldColor) {
                mSubtitleView.setDoodleColor(newColor);
                mBtnEraser.setSelected(false);
            }
        });

        byId(R.id.btn_revoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubtitleView.revoke();
            }
        });

        byId(R.id.btn_reduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubtitleView.reduction();
            }
        });

    }

    /**
     * Binds the text menu: input field, preview, commit/cancel buttons, style toggles and text
     * color.
     */
    private void initSubView() {
        mTvShow = byId(R.id.edit_subtitle);
        mEtSubtitle = byId(R.id.subtitle_et);
        mRlText = byId(R.id.rl_edit_frame);

        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors each edit of the input field into the preview, so the preview always
                // holds the text that onSureAddEdit() reads back from the field.
                mTvShow.setText(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 取消修改 编辑
        byId(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelAddEdit();
            }
        });

        // 确认修改 编辑
        byId(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureAddEdit();
            }
        });

        // The save button takes the same path as the confirm button.
        byId(R.id.subtitle_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSureAddEdit();
            }
        });

        byId(R.id.ivClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSubtitle.setText("");
            }
        });

        byId(R.id.btn_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips bold while keeping italic as it was; a null typeface counts as normal.
                // Examples: italic becomes bold italic, bold becomes normal.
                Typeface preTypeface = mTvShow.getTypeface();
                Typeface nextTypeface;
                if (preTypeface == null) {
                    nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    if (preTypeface.isBold()) {
                        if (preTypeface.isItalic()) {
                            nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                        } else {
                            nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                        }
                    } else {
                        if (preTypeface.isItalic()) {
                            nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                        } else {
                            nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                        }
                    }
                }

                mTvShow.setTypeface(nextTypeface);
            }
        });

        byId(R.id.btn_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips italic while keeping bold as it was; a null typeface counts as normal.
                // Examples: bold becomes bold italic, italic becomes normal.
                Typeface preTypeface = mTvShow.getTypeface();
                Typeface nextTypeface;
                if (preTypeface == null) {
                    nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                } else {
                    if (preTypeface.isBold()) {
                        if (preTypeface.isItalic()) {
                            nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                        } else {
                            nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                        }
                    } else {
                        if (preTypeface.isItalic()) {
                            nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                        } else {
                            nextTypeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
                        }
                    }
                }

                mTvShow.setTypeface(nextTypeface);
            }
        });

        ColorDragView colorView = byId(R.id.color);
        colorView.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int newColor, int oldColor) {
                // Only the preview changes here; the color reaches a SubtitleInfo when
                // onSureAddEdit() reads getCurrentTextColor().
                mTvShow.setTextColor(newColor);
            }
        });
    }

    /**
     * Commits the text menu. With empty or whitespace-only text nothing is added or changed, but
     * the menus still switch back and the edit state is cleared. This must run before
     * removeInputListener(), because that call resets mIndex and mCurrentInfo.
     */
    private void onSureAddEdit() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_top).setVisibility(View.VISIBLE);
        String text = mEtSubtitle.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            if (mIndex == -1) {
                SubtitleInfo subtitleInfo = new SubtitleInfo(text);

                subtitleInfo.setColor(mTvShow.getCurrentTextColor());

                Typeface typeface = mTvShow.getTypeface();
                if (typeface != null) {
                    subtitleInfo.setBold(typeface.isBold());
                    subtitleInfo.setItalic(typeface.isItalic());
                }

                // A new subtitle whose center lies on or outside the crop is moved to the crop
                // center. For example, with crop left 100 and right 500, a center x of 0 becomes
                // 300; each axis is checked on its own.
                RectF cropRect = mDataModel.getCrop();
                if (subtitleInfo.getCenterX() <= cropRect.left || subtitleInfo.getCenterX() >= cropRect.right) {
                    subtitleInfo.setCenterX(cropRect.centerX());
                }
                if (subtitleInfo.getCenterY() <= cropRect.top || subtitleInfo.getCenterY() >= cropRect.bottom) {
                    subtitleInfo.setCenterY(cropRect.centerY());
                }

                mSubtitleView.addSub(subtitleInfo);
            } else {
                // Editing writes the preview's text, color and style into the existing info and
                // hands it back at its position.
                mCurrentInfo.setContent(text);
                mCurrentInfo.setColor(mTvShow.getCurrentTextColor());
                Typeface typeface = mTvShow.getTypeface();
                if (typeface != null) {
                    mCurrentInfo.setBold(typeface.isBold());
                    mCurrentInfo.setItalic(typeface.isItalic());
                }
                mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
            }
        }
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * Leaves the text menu without applying the preview. An existing subtitle is passed back at
     * its index unchanged, because its fields are only written in onSureAddEdit().
     */
    private void onCancelAddEdit() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_top).setVisibility(View.VISIBLE);
        if (mIndex != -1) {
            mSubtitleView.setSubInfos(mCurrentInfo, mIndex);
        }
        removeInputListener();
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * Loads the selected subtitle into the preview and input field and shows the keyboard. It does
     * nothing unless onEdit stored both an info and a valid position.
     */
    private void edit() {
        if (mCurrentInfo != null && mIndex >= 0) {
            byId(R.id.menu_top).setVisibility(View.INVISIBLE);
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            byId(R.id.menu_text).setVisibility(View.VISIBLE);
            byId(R.id.menu_sticker).setVisibility(View.GONE);

            mTvShow.setText(mCurrentInfo.getContent());
            mTvShow.setTextColor(mCurrentInfo.getColor());

            Typeface typeface;
            // Rebuilds the preview typeface from the stored bold and italic flags, so the style
            // toggles start from the subtitle's own style.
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
            // Puts the cursor after the last character of the loaded text.
            mEtSubtitle.setSelection(mCurrentInfo.getContent().length());
            // controlKeyboardLayout() calls removeInputListener(), which clears mCurrentInfo and
            // mIndex, so both are saved here and restored after it. Without this, a commit would
            // add a new subtitle instead of updating the selected one.
            SubtitleInfo editInfo = mCurrentInfo;
            int editIndex = mIndex;
            controlKeyboardLayout();
            mCurrentInfo = editInfo;
            mIndex = editIndex;
            InputUtls.showInput(mEtSubtitle);
        }

    }

    /**
     * Replaces any previous layout listener with a new one, so only one is registered at a time.
     * Every global layout pass of the content view then runs possiblyResizeChildOfContent().
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (mTreeView == null || mRlText == null) {
            return;
        }
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        };
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }


    /**
     * True while the keyboard is treated as hidden; it makes the panel placement and the
     * auto-commit each happen once per show/hide transition.
     */
    private boolean mIsHide = true;
    private Rect mTreeRect = new Rect();

    /**
     * Measures how much of the root view height the visible window frame has lost. A loss above
     * 200 px is treated as the keyboard showing, and the text panel is placed above it once. When
     * the loss falls back to 200 px or less after being shown, the edit is committed.
     */
    private void possiblyResizeChildOfContent() {

        Rect r = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.height();

        int over = mTreeView.getRootView().getHeight() - usableHeightNow;

        if (over > 200) {
            if (mIsHide) {
                mIsHide = false;
                mTreeView.getGlobalVisibleRect(mTreeRect);
                // Worked example: content bottom 2000, loss 800, and 100 dp = 300 px at density 3
                // give a panel y of 2000 - 800 - 300 = 900.
                int margin = mTreeRect.bottom - over - CoreUtils.dip2px(mContext, 100.0f);
                mRlText.setY(margin);

            }

        } else {
            if (!mIsHide) {
                mIsHide = true;
                // Closing the keyboard commits the text. This also removes this very listener
                // through removeInputListener(), ending the session.
                onSureAddEdit();
            }
        }
        mTreeView.requestLayout();
    }

    /**
     * Ends any text session: the subtitle view leaves editing mode, the keyboard flag, index and
     * current info go back to their defaults, and the layout listener is detached if one is
     * registered.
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
     * Opens the text menu for a new subtitle only when the subtitle view's type is 2; in any other
     * type it just closes the text menu and leaves editing mode. Either way, the doodle and
     * sticker menus close and sticker focus is cleared.
     */
    public void onAddText() {
        if (mSubtitleView.getType() != 2) {
            byId(R.id.menu_text).setVisibility(View.GONE);
            mSubtitleView.setEditing(false);
        } else {
            byId(R.id.menu_top).setVisibility(View.INVISIBLE);
            byId(R.id.menu_text).setVisibility(View.VISIBLE);
            mTvShow.setText("字幕");
            // This also resets mIndex to -1, so the commit path creates a new SubtitleInfo.
            controlKeyboardLayout();
            mEtSubtitle.setText(null);
            mEtSubtitle.setHint("字幕");
            InputUtls.showInput(mEtSubtitle);
            mSubtitleView.setEditing(true);
        }
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        byId(R.id.menu_sticker).setVisibility(View.GONE);
        mStickerView.clearAllFocus();
    }

    /**
     * Toggles the sticker menu, closes the text and doodle menus, sets the subtitle view to type 0
     * and clears sticker focus.
     */
    public void onAddSticker() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        byId(R.id.menu_doodle).setVisibility(View.GONE);
        if (byId(R.id.menu_sticker).getVisibility() == View.GONE) {
            byId(R.id.menu_sticker).setVisibility(View.VISIBLE);
        } else {
            byId(R.id.menu_sticker).setVisibility(View.GONE);
        }
        mSubtitleView.setType(0);
        mStickerView.clearAllFocus();
    }

    /**
     * Toggles the doodle menu and records in mIsHideDoodle whether it is now shown. It sets type 1
     * and pushes the current color, alpha and width to the view, each as progress over max (for
     * example 50 of 100 gives 0.5), and turns the eraser off.
     */
    public void onAddDoodle() {
        byId(R.id.menu_text).setVisibility(View.GONE);
        if (byId(R.id.menu_doodle).getVisibility() == View.GONE) {
            byId(R.id.menu_doodle).setVisibility(View.VISIBLE);
            mIsHideDoodle = true;
        } else {
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            mIsHideDoodle = false;
        }
        byId(R.id.menu_sticker).setVisibility(View.GONE);
        mStickerView.clearAllFocus();
        mSubtitleView.setType(1);
        mSubtitleView.setDoodleColor(mDoodleColor.getColor());
        mSubtitleView.setDoodleAlpha(mSbAlpha.getProgress() / (mSbAlpha.getMax() + 0.0f));
        mSubtitleView.setDoodleWidth(mSbWidth.getProgress() / (mSbWidth.getMax() + 0.0f));
        mBtnEraser.setSelected(false);
    }

    private IStyle initStyle(String styleName) {
        String srcUrl = "asset:///";
        String resUrl = "file:///android_asset/";

        return new IStyle(srcUrl + styleName, resUrl + styleName);
    }

    private SortModel mModelEx;
    private ArrayList<IStyle> mImageList = new ArrayList<>();

    /**
     * Loads the sticker list from the remote service: getApiSort() reports categories to onSort,
     * the last category's data is requested, and onData replaces mImageList and hands it to the
     * adapter. It does nothing when the SDK has no UI config or either checked URL is empty.
     */
    private void getStickerStyle() {

        UIConfiguration item = BaseSdkEntry.getSdkService().getUIConfig();

        if (item == null || TextUtils.isEmpty(item.soundUrl) || TextUtils.isEmpty(item.stickerUrl)) {
            return;
        }

        mModelEx = new SortModel(new SortModel.SortAndDataCallBack() {

            @Override
            public void onSort(ArrayList<ISortApi> data) {
                if (data != null && data.size() > 0) {
                    // 取最后一个分类的数据
                    mModelEx.getStickerData(data.get(data.size() - 1).getId());
                }

            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onData(List data, String category) {
                if (data != null && data.size() > 0) {

                    // Each non-empty result replaces the previous list rather than adding to it.
                    mImageList.clear();
                    mImageList.addAll(data);
                    mImgAdapter.addAll(mImageList, -1);
                }
            }

            @Override
            public void onSuccess(List result) {

            }
        }, item.soundTypeUrl, item.stickerUrl, "stickers");

        mModelEx.getApiSort();
    }

    /**
     * Sets up a horizontal sticker list; tapping an item decodes its image from the app assets and
     * adds it to the sticker view. The list content is requested at the end.
     */
    private void initSticker() {

        mRvSticker = byId(R.id.rv_sticker);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSticker.setLayoutManager(manager);

        mImgAdapter = new ImageAdapter(mContext);

        mImgAdapter.setOnItemClickListener(new OnItemClickListener<IStyle>() {
            @Override
            public void onItemClick(int pos, IStyle iStyle) {
                // The adapter's checked mark is cleared on every tap, including taps that are
                // rejected below.
                mImgAdapter.clearChecked();

                // A tap is rejected with a toast when the item is null or the sticker view already
                // holds more than 9 stickers.
                if (iStyle == null || mStickerView.getStickerList().size() > 9) {
                    Toast.makeText(mContext, "Sticker max 9", Toast.LENGTH_SHORT).show();
                    return;
                }

                Bitmap bitmap = null;
                try {
                    InputStream is = mContext.getAssets().open(iStyle.getAssetFile().substring(9));
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If decoding failed or the stream could not be opened, no sticker is added.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The sticker is built against the model's original width and height. Its
                    // center is moved into the crop by the same per-axis rule used for new
                    // subtitles.
                    StickerInfo sticker = new StickerInfo(bitmap, mDataModel.getOriginalW(), mDataModel.getOriginalH());

                    RectF cropRect = mDataModel.getCrop();
                    if (sticker.getCenterX() <= cropRect.left || sticker.getCenterX() >= cropRect.right) {
                        sticker.setCenterX(cropRect.centerX());
                    }
                    if (sticker.getCenterY() <= cropRect.top || sticker.getCenterY() >= cropRect.bottom) {
                        sticker.setCenterY(cropRect.centerY());
                    }
                    mStickerView.addSticker(sticker);
                }
            }
        });

        mRvSticker.setAdapter(mImgAdapter);

        getStickerStyle();
    }


    /**
     * Asks before discarding. The cancel button runs no code of its own; confirming hides and
     * resets both overlays without writing to the model, ends any text session and calls onLeft().
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.veliteuisdk_dialog_tips), mContext.getString(R.string.veliteuisdk_cancel_all_changed),
                mContext.getString(R.string.veliteuisdk_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, mContext.getString(R.string.veliteuisdk_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        byId(R.id.menu_doodle).setVisibility(View.GONE);
                        byId(R.id.menu_text).setVisibility(View.GONE);

                        mSubtitleView.setVisibility(View.GONE);

                        mSubtitleView.reset();

                        // 移除所有贴纸
                        mStickerView.setVisibility(View.GONE);
                        mStickerView.removeAllSticker();
                        removeInputListener();
                        if (mListener != null) {
                            mListener.onLeft();
                        }
                        dialog.dismiss();

                    }
                }, false, null).show();
    }

    /**
     * Saving copies subtitles, doodles and stickers into the model before the views are reset and
     * emptied, then calls onRight(). Leaving without saving closes at once when neither view
     * reports a change; otherwise it asks first through onShowAlert().
     */
    public void end(boolean isSave) {
        if (isSave) {
            byId(R.id.menu_doodle).setVisibility(View.GONE);
            byId(R.id.menu_text).setVisibility(View.GONE);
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
            if (!mSubtitleView.isChange() && !mStickerView.isChange()) {
                byId(R.id.menu_doodle).setVisibility(View.GONE);
                byId(R.id.menu_text).setVisibility(View.GONE);
                mSubtitleView.setVisibility(View.GONE);
                mSubtitleView.reset();
                mStickerView.setVisibility(View.GONE);
                mStickerView.removeAllSticker();
                removeInputListener();
                if (mListener != null) {
                    mListener.onLeft();
                }
            } else {
                onShowAlert();
            }
        }
    }

    /**
     * Receives the end of an editing pass: onLeft() after leaving without saving, onRight() after
     * end(true) has stored the results in the model.
     */
    public interface OnSubtitleListener {

        void onLeft();

        void onRight();
    }
}
