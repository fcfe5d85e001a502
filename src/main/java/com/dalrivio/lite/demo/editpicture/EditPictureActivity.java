/*
 * Runs a single-picture editor: a picture path arrives through the intent, a sampled preview is
 * decoded, and every edit is stored in an EditDataModel shared with the crop view, the subtitle
 * handler and the adjust handle. loadImage builds the preview from cached layers in a fixed order:
 * the background colour, the transformed and colour-adjusted picture, the doodle/text layer and
 * the sticker layer, and it then cuts the crop region from the top-left corner. The id the menu
 * fragment reports as checked decides which layers are rebuilt, reused or skipped, and that same
 * id steers onSure, onCancel and the tap handler. A null or recycled cached layer counts as stale,
 * and the next render rebuilds it from the data model. Export decodes the file again, drops the
 * cached layers and renders once more on a single worker thread, then saves the result to the
 * gallery and finishes.
 */
package com.dalrivio.lite.demo.editpicture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvaza.base.gallery.PhotoProcessing;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.editpicture.handler.AdjustHandle;
import com.dalrivio.lite.demo.editpicture.handler.SubtitleHandler;
import com.dalrivio.deluxe.multitrack.demo.picture.model.DoodleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.photoview.OnViewTapListener;
import com.dalrivio.deluxe.multitrack.demo.picture.photoview.PhotoView;
import com.dalrivio.lite.demo.editpicture.view.CropView;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.fragment.FilterFragmentLookup;
import com.dalrivio.publik.fragment.FilterFragmentLookupBase;
import com.dalrivio.publik.fragment.helper.IFilterHandler;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.ColorPicker;
import com.dalrivio.deluxe.multitrack.demo.picture.BitmapUtil;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.RUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片编辑页面
 *
 */
@Deprecated
public class EditPictureActivity extends BaseActivity implements EditMenuFragment.IMenuListener, IFilterHandler {
    /**
     * Intent extra key that newInstance writes and onCreate reads.
     */
    private final static String PICTURE_PATH = "picture_path";
    /**
     * Shared edit state: geometry, colour values, filter, background, crop, doodles, subtitles and
     * stickers; most render methods here read it directly.
     */
    private EditDataModel mDataModel;

    /**
     * Created lazily by getThreadPool and used only for the export task.
     */
    private ThreadPoolExecutor mThreadPool;
    private String mPicturePath;

    private LinearLayout mRoot;
    private TextView mTvTitle;
    private ExtButton mBtnLeft;
    private ExtButton mBtnRight;

    /**
     * A checked id of -1 means the main menu, where the right button exports and back asks before
     * leaving the screen.
     */
    private EditMenuFragment mMenuFragment;

    /**
     * Receives the composite from loadImage(true); onMenuAdjust turns its zoom off and backHome
     * turns it on again.
     */
    private PhotoView mPvShow;
    /**
     * Shown only in crop mode; it shares mDataModel and gets a refresh call with a numeric code
     * after each model change made here.
     */
    private CropView mCropView;

    private SubtitleHandler mSubtitleHandler;
    private AdjustHandle mAdjustHandle;

    /**
     * Source bitmap for every render; it starts as the sampled preview decode and is replaced by
     * the export decode in onSure.
     */
    private Bitmap mBitmap;

    /**
     * Created lazily by onFilterFragment and reused on later attaches.
     */
    private FilterFragmentLookupBase mFilterFragmentLookup;

    /**
     * Size hints passed to decodeSampledBitmap, both for the first decode and for any re-decode in
     * loadImage.
     */
    private static int SHOW_WIDTH = 540;
    private static int SHOW_HEIGHT = 960;

    /**
     * Null or recycled means stale; loadImage then rebuilds it with drawOriginal, and onSure
     * recycles it on purpose to force that rebuild.
     */
    private Bitmap mOriginalBitmap;//原始图片
    /**
     * Rebuilt from mOriginalBitmap whenever the adjust menu is checked or either cache is stale;
     * otherwise loadImage reuses it.
     */
    private Bitmap mAdjustBitmap;//原始图处理后的图片
    /**
     * Built by doodleAndText at composite size; it stays null when there is nothing to draw, and
     * it is recycled on entering doodle mode and at export.
     */
    private Bitmap mDoodleBitmap;//涂鸦、字幕图层
    private Bitmap mStickerBitmap;//贴纸图层

    /**
     * Starts the editor for a result with the given request code; the context is cast to Activity,
     * so any other Context throws ClassCastException.
     */
    public static void newInstance(Context mContext, String picturePath, int requestCode) {
        Intent intent = new Intent(mContext, EditPictureActivity.class);
        intent.putExtra(PICTURE_PATH, picturePath);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.veliteuisdk_activity_edit_picture);

        mPicturePath = getIntent().getStringExtra(PICTURE_PATH);
        // Without a path nothing is set up, because initView and init are skipped; this is why
        // onDestroy null-checks the handler, the model and the crop view.
        if (TextUtils.isEmpty(mPicturePath)) {
            finish();
            return;
        }

        initView();
        init();
    }

    private void initView() {
        mRoot = $(R.id.root);

        mTvTitle = $(R.id.tvTitle);

        mBtnLeft = $(R.id.btnLeft);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtnLeft.setPadding(25, 0, 0, 0);
        mBtnRight = $(R.id.btnRight);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });

        mPvShow = $(R.id.show_image);
        // Allows the preview to be zoomed out to a scale of 0.5.
        mPvShow.setMinimumScale(0.5f);
        mPvShow.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap while the adjust menu is checked closes the adjust handle's menu; in other
                // modes a tap does nothing here.
                if (mMenuFragment.getCheckedId() == R.id.rb_menu_adjust) {
                    mAdjustHandle.hideMenu();
                }
            }
        });

        mCropView = $(R.id.cv_crop);

        ColorDragView colorPicker = $(R.id.color_bg);
        colorPicker.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int color, int position) {
                // The chosen colour becomes the background that loadImage erases its composite
                // with, so it shows wherever the transformed picture leaves the canvas uncovered.
                mDataModel.setBgColor(color);
                mCropView.refresh(4);
            }
        });
    }

    private void init() {
        mDataModel = new EditDataModel();
        // The preview source is decoded with the SHOW_WIDTH by SHOW_HEIGHT hint.
        mBitmap = BitmapUtil.decodeSampledBitmap(EditPictureActivity.this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);

        // The sampled size, not the file's size, becomes the model's original size, and later
        // ratios are measured against it: a 540-wide preview gives a doodle scale of 1, and a
        // 1080-wide export render gives 2.
        mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        // loadMenu must run before loadImage, because loadImage calls mMenuFragment.getCheckedId()
        // and would otherwise meet a null fragment.
        loadMenu();
        loadImage();

        resetUI();

        mCropView.setDataModel(mDataModel);

        // Both subtitle callbacks just return to the main menu; the keep-or-drop choice was
        // already passed through end(true) or end(false) from onSure or onCancel.
        mSubtitleHandler = new SubtitleHandler(this, mRoot, mDataModel);
        mSubtitleHandler.setListener(new SubtitleHandler.OnSubtitleListener() {
            @Override
            public void onLeft() {
                backHome();
            }

            @Override
            public void onRight() {
                backHome();
            }
        });
        // The adjust handle can ask for a re-render through onLoadImage and leave through onBack.
        mAdjustHandle = new AdjustHandle(this, mRoot, mDataModel);
        mAdjustHandle.setListener(new AdjustHandle.OnAdjustListener() {
            @Override
            public void onBack() {
                backHome();
            }

            @Override
            public void onLoadImage() {
                loadImage();
            }
        });

    }

    @Override
    public void onBackPressed() {
        onCancel();
    }

    /**
     * 取消
     */
    @Override
    public void onCancel() {
        // Routes back by the checked primary menu. With none it asks before leaving the screen. In
        // doodle and adjust modes it passes false to the handler. In crop mode it asks only when
        // the crop view reports a change. Any other id asks before discarding changes.
        int id = mMenuFragment.getCheckedId();
        if (id == -1) {
            onShowAlertFinish();
        } else if (id == R.id.rb_menu_doodle) {//涂鸦、字幕、贴纸
            mSubtitleHandler.end(false);
        } else if (id == R.id.rb_menu_adjust) {//调节
            mAdjustHandle.save(false);
        } else if (id == R.id.rb_menu_crop) {
            if (mCropView.isChange()) {
                onShowAlert();
            } else {
                backHome();
            }
        } else {
            onShowAlert();
        }
    }

    /**
     * 恢复初始UI
     */
    private void resetUI() {
        // Puts the top bar back into main-menu form: the cancel icon on the left and the orange
        // export text on the right with its icon cleared; onMenuAdjust, onMenuDoodle and
        // onMenuCrop swap that text for a confirm icon.
        mTvTitle.setText(R.string.veliteuisdk_edit_picture);
        mBtnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.veliteuisdk_public_menu_cancel, 0, 0, 0);
        mBtnRight.setText(R.string.veliteuisdk_export);
        mBtnRight.setTextColor(ContextCompat.getColor(this, R.color.veliteuisdk_main_orange));
        mBtnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Whatever mode was active, the preview shows again and the crop view and all three
        // secondary menus are hidden.
        mPvShow.setVisibility(View.VISIBLE);
        mCropView.setVisibility(View.GONE);

        setViewVisibility(R.id.rl_menu_crop, false);
        setViewVisibility(R.id.rl_menu_doodle, false);
        setViewVisibility(R.id.rl_menu_adjust, false);
    }

    // 返回一级主菜单（重置二级）
    private void backHome() {
        // Resets the top bar, asks the menu fragment to reset, and re-renders with the new checked
        // id so that layers skipped in an edit mode come back; zoom is then re-enabled.
        resetUI();

        this.mMenuFragment.resetMenu();

        loadImage();
        mPvShow.setZoomable(true);
    }

    /**
     * 确定
     */
    private void onSure() {
        int id = this.mMenuFragment.getCheckedId();
        // Confirming a crop recycles the transformed layer, so the loadImage call inside backHome
        // rebuilds it from the angle, scale, centre and mirror values the model now holds.
        if (id == R.id.rb_menu_crop) {
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
            backHome();
        } else if (id == R.id.rb_menu_doodle) {//涂鸦、字幕、贴纸
            // Doodle and adjust modes confirm through their handlers; the listeners set in init
            // call backHome.
            mSubtitleHandler.end(true);
        } else if (id == R.id.rb_menu_adjust) {//调节＋滤镜
            mAdjustHandle.save(true);
        } else if (id == -1) {//导出
            // With no menu checked the right button exports; the loading dialog stays up until the
            // worker posts its result.
            SysAlertDialog.showLoadingDialog(EditPictureActivity.this, getString(R.string.veliteuisdk_loading));
            // The file is decoded again with RUtils.decodeFile rather than with the preview size
            // hint, and this bitmap is the source for the export render.
            mBitmap = RUtils.decodeFile(EditPictureActivity.this, mPicturePath, null);

            // The cached layers were sized from the earlier mBitmap, so they are dropped and
            // rebuilt at the new size; losing mOriginalBitmap also makes loadImage skip the cached
            // adjusted layer and redraw it.
            if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
                mDoodleBitmap.recycle();
                mDoodleBitmap = null;
            }
            if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
                mStickerBitmap.recycle();
                mStickerBitmap = null;
            }
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }

            // Rendering and saving run on the pool thread; the UI is only touched again through
            // runOnUiThread.
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final String dst = PathUtils.getEditPicture();
                    // Uses refresh false so that the preview view is not touched from this thread.
                    Bitmap bitmap = loadImage(false);
                    if (BitmapUtil.saveBitmap(bitmap, dst)) {
                        final ExportConfiguration exportConfiguration = BaseSdkEntry.getSdkService().getExportConfig();
                        // On success the saved file is inserted into the gallery under the app
                        // name and the export configuration's relative path; the returned path is
                        // shown as a toast and the screen finishes.
                        final String path = InsertToGalleryUtils.insertImage2Gallery(EditPictureActivity.this,
                                dst, getString(R.string.app_name), exportConfiguration.getRelative_path());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SysAlertDialog.cancelLoadingDialog();
                                onToast(path);
                                finish();
                            }
                        });
                    } else {
                        // On failure the dialog closes and a failure toast appears, but the screen
                        // stays open, and the layers recycled above are rebuilt on the next
                        // render.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SysAlertDialog.cancelLoadingDialog();
                                onToast(getString(R.string.photo_save_fail));
                            }
                        });

                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubtitleHandler != null) {
            mSubtitleHandler.recycler();
        }
        if (mDataModel != null) {
            mDataModel.recycler();
        }
        if (mCropView != null) {
            mCropView.recycler();
        }
    }

    /**
     * 加载图片并刷新预览（显示加载框）
     */
    private void loadImage() {
        // Renders synchronously on the calling thread, so the loading dialog brackets all of the
        // compositing and cropping work.
        SysAlertDialog.showLoadingDialog(this, getString(R.string.veliteuisdk_loading));
        loadImage(true);
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * 加载图片
     */
    private Bitmap loadImage(boolean refresh) {
        // When mBitmap is null it is decoded again with the preview size hint.
        if (mBitmap == null) {
            mBitmap = BitmapUtil.decodeSampledBitmap(EditPictureActivity.this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        }
        // The composite has mBitmap's size and starts filled with the model's background colour,
        // which shows through transparent areas of the transformed layer.
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(mDataModel.getBgColor());
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

        // 旋转·缩放·平移·裁剪、亮度、对比度、饱和度等变化
        if (mMenuFragment.getCheckedId() != R.id.rb_menu_adjust && mAdjustBitmap != null && !mAdjustBitmap.isRecycled() && mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            // Outside adjust mode, with both the transformed and the adjusted layers still valid,
            // the cached adjusted layer is drawn as it is and no colour or filter work is
            // repeated.
            canvas.drawBitmap(mAdjustBitmap, 0, 0, null);
        } else {
            // Otherwise, in adjust mode or when a cache is stale, the transformed layer is rebuilt
            // only if it is stale, while the adjusted layer is always redrawn from it so that new
            // colour and filter values show up.
            if (mOriginalBitmap == null || mOriginalBitmap.isRecycled()) mOriginalBitmap = drawOriginal(mBitmap);
            if (mAdjustBitmap != null && !mAdjustBitmap.isRecycled()){
                mAdjustBitmap.recycle();
                mAdjustBitmap = null;
            }
            // The previous adjusted layer was recycled just above, so only one copy is held at a
            // time.
            mAdjustBitmap = drawAdjust(mOriginalBitmap);
            canvas.drawBitmap(mAdjustBitmap, 0, 0, null);
        }

        // 字幕、贴纸
        if (mMenuFragment.getCheckedId() != R.id.rb_menu_crop && mMenuFragment.getCheckedId() != R.id.rb_menu_doodle) {
            // The doodle/text and sticker layers are left out in crop and doodle modes; elsewhere
            // each is built lazily and may stay null when the model has nothing of that kind.
            if (mDoodleBitmap == null || mDoodleBitmap.isRecycled())
                mDoodleBitmap = doodleAndText(bitmap.getWidth(), bitmap.getHeight());
            if (mStickerBitmap == null || mStickerBitmap.isRecycled())
                mStickerBitmap = doodleSticker(bitmap.getWidth(), bitmap.getHeight());
            if (mDoodleBitmap != null) canvas.drawBitmap(mDoodleBitmap, 0, 0, null);
            if (mStickerBitmap != null) canvas.drawBitmap(mStickerBitmap, 0, 0, null);
        }

        RectF rectF = mDataModel.getCrop();
        // Only the crop's width and height fractions are used, and the cut always starts at the
        // top-left corner: a 540×960 composite with a crop 1 wide and 0.5625 high yields 540×540.
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth() * rectF.width()), (int) (bitmap.getHeight() * rectF.height()));
        // Only the on-screen path pushes the result to the preview; the export path just gets the
        // bitmap back.
        if (refresh) mPvShow.setImageDrawable(new BitmapDrawable(getResources(), finalBitmap));
        return finalBitmap;
    }

    /**
     * 加载菜单
     */
    private void loadMenu() {
        // The fragment is created once and reused; replace puts it in the menu container, and the
        // listener routes its clicks back to this activity.
        if (mMenuFragment == null) mMenuFragment = EditMenuFragment.newInstance();
        mMenuFragment.setMenuListener(this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.menu_fragment, mMenuFragment);
        transaction.commit();
    }

    /**
     * 取消已修改，提醒
     */
    public void onShowAlert() {
        // Asks before discarding changes; the negative button's listener does nothing.
        Dialog alertDialog = SysAlertDialog.createAlertDialog(this,
                getString(R.string.veliteuisdk_dialog_tips),
                getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ;
                    }
                },
                getString(R.string.veliteuisdk_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming in crop mode calls restoreData on the crop view. In adjust
                        // mode it recycles the adjusted layer so that the render in backHome
                        // rebuilds it. Both cases then return to the main menu.
                        if (mMenuFragment.getCheckedId() == R.id.rb_menu_crop) {
                            mCropView.restoreData();
                        } else if (mMenuFragment.getCheckedId() == R.id.rb_menu_adjust && mAdjustBitmap != null && !mAdjustBitmap.isRecycled()) {
                            mAdjustBitmap.recycle();
                            mAdjustBitmap = null;
                        }
                        backHome();
                        dialog.dismiss();
                    }
                }, false, null);
        alertDialog.show();
    }

    /**
     * 取消已修改，提醒
     */
    public void onShowAlertFinish() {
        Dialog alertDialog = SysAlertDialog.createAlertDialog(this,
                getString(R.string.veliteuisdk_dialog_tips),
                getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ;
                    }
                },
                getString(R.string.veliteuisdk_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes the whole editor without exporting.
                        finish();
                        dialog.dismiss();
                    }
                }, false, null);
        alertDialog.show();
    }

    /*--------------------一级主菜单--------------------*/

    /**
     * 背景
     */
    @Override
    public void onBackground() {
        // Toggles the background colour panel: gone becomes visible, and any other state becomes
        // hidden.
        int id = R.id.menu_background;
        if ($(id).getVisibility() == View.GONE) setViewVisibility(id, true);
        else setViewVisibility(id, false);
    }

    /**
     * 调节
     */
    @Override
    public void onMenuAdjust() {
        // Adjust mode resets the preview to scale 1 and disables zoom; backHome turns zoom back
        // on.
        mPvShow.setScale(1, true);
        mPvShow.setZoomable(false);
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_adjust));
        mBtnRight.setText(null);
        mBtnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.veliteuisdk_public_menu_sure, 0, 0, 0);

        setViewVisibility(R.id.rl_menu_adjust, true);

        // The handle gets the model first, and then the toning sub-menu opens as the default.
        mAdjustHandle.setStart(mDataModel);
        onToning();
    }

    /**
     * 字幕、涂鸦、贴纸
     */
    @Override
    public void onMenuDoodle() {
        // Renders once on entering doodle mode, then drops the doodle/text and sticker layers so
        // that the next render outside this mode rebuilds them from the model.
        loadImage();
        mPvShow.setScale(1, true);
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_doodle));
        mBtnRight.setText(null);
        mBtnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.veliteuisdk_public_menu_sure, 0, 0, 0);

        setViewVisibility(R.id.rl_menu_doodle, true);
        if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
            mDoodleBitmap.recycle();
            mDoodleBitmap = null;
        }
        if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
            mStickerBitmap.recycle();
            mStickerBitmap = null;
        }
        // The subtitle handler gets the preview's display rectangle after the scale reset.
        mSubtitleHandler.start(mPvShow.getDisplayRect());
        onDoodle();
    }

    /**
     * 裁剪
     */
    @Override
    public void onMenuCrop() {
        // Crop mode hides the preview; onCrop then shows the crop view with its own bitmap.
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_crop));
        mBtnRight.setText(null);
        mBtnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.veliteuisdk_public_menu_sure, 0, 0, 0);

        setViewVisibility(R.id.rl_menu_crop, true);
        mPvShow.setVisibility(View.GONE);
        onCrop();
    }

    /*--------------------二级菜单--------------------*/

    /**
     * 调色
     */
    @Override
    public void onToning() {
        mTvTitle.setText(getString(R.string.veliteuisdk_toning));
        mAdjustHandle.onToning();
    }

    /**
     * 滤镜
     */
    @Override
    public void onFilter() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_filter));
        mAdjustHandle.onFilter();

        // The filter list fragment is attached only when a filter URL is configured.
        onFilterFragment();

    }

    /**
     * 倾斜
     */
    @Override
    public void onTilt() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_tilt));
        mAdjustHandle.onTilt();
    }

    /**
     * 色域
     */
    @Override
    public void onColorGamut() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_color_gamut));
        mAdjustHandle.onColorGamut();
    }

    /**
     * 阴影
     */
    @Override
    public void onShadow() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_shadow));
        mAdjustHandle.onShadow();
    }

    /**
     * 字幕
     */
    @Override
    public void onText() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_text));
        mSubtitleHandler.onAddText();
    }

    /**
     * 涂鸦
     */
    @Override
    public void onDoodle() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_doodle));
        mSubtitleHandler.onAddDoodle();
    }

    /**
     * 贴纸
     */
    @Override
    public void onSticker() {
        mTvTitle.setText(getString(R.string.veliteuisdk_sticker));
        mSubtitleHandler.onAddSticker();
    }

    /*--------------------裁剪--------------------*/

    /**
     * 裁剪
     */
    @Override
    public void onCrop() {
        setViewVisibility(R.id.menu_background, false);
        // Only a call made while the crop view is hidden shows it and gives it a bitmap from
        // cropBitmap; while it stays visible, later calls just close the background panel.
        if (mCropView.getVisibility() == View.GONE) {
            mCropView.setVisibility(View.VISIBLE);
            Bitmap bitmap = cropBitmap();
            mCropView.setBitmap(bitmap);
        }
    }

    /**
     * 重置背景色、旋转·缩放·平移·镜像·裁剪
     */
    @Override
    public void onReset() {
        // Restores the defaults: black background, no rotation, scale 1, no mirroring and a null
        // crop; a centre of 0.5/0.5 gives drawOriginal zero translation.
        mDataModel.setBgColor(Color.BLACK);
        mDataModel.setAngle(0);
        mDataModel.setScale(1);
        mDataModel.setCenterX(0.5f);
        mDataModel.setCenterY(0.5f);

        mDataModel.setMirrorH(false);
        mDataModel.setMirrorV(false);
        mDataModel.setCrop(null);

        mCropView.refresh(0);
    }

    @Override
    public void onRotate() {
        setViewVisibility(R.id.menu_background, false);
        // Each tap moves the angle a further 90 degrees negative without wrapping, e.g. 0, -90,
        // -180, -270, -360.
        mDataModel.setAngle(mDataModel.getAngle() - 90);
        mCropView.refresh(2);
    }

    @Override
    public void onScale() {
        setViewVisibility(R.id.menu_background, false);
        // Offers the ratio list; the chosen index becomes crop width and height fractions relative
        // to the model's original size.
        String[] ratios = getResources().getStringArray(R.array.vepub_crop_scale);
        SysAlertDialog.showListviewAlertMenu(EditPictureActivity.this,
                getString(R.string.veliteuisdk_compress_size_constrain),
                ratios,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A square picture counts as portrait, since only a strictly greater width
                        // counts as landscape.
                        boolean isLand = mDataModel.getOriginalW() > mDataModel.getOriginalH();
                        RectF rectF = null;
                        if (which == 0) {
                            // In portrait the width fraction is 1 and the height fraction gives
                            // the crop's pixels the target shape. For 540×960, index 0 gives
                            // 0.5625 (540×540) and index 1 gives 540*9/(960*16) ≈ 0.316 (about
                            // 540×303). Landscape branches mirror this with a height fraction of
                            // 1.
                            if (!isLand) rectF = new RectF(0, 0, 1, mDataModel.getOriginalW() * 1f / mDataModel.getOriginalH());
                            else rectF = new RectF(0, 0, mDataModel.getOriginalH() * 1f / mDataModel.getOriginalW(), 1);
                        } else if (which == 1) {
                            if (!isLand) rectF = new RectF(0, 0, 1, mDataModel.getOriginalW() * 9f / (mDataModel.getOriginalH() * 16));
                            else rectF = new RectF(0, 0, mDataModel.getOriginalH() * 16f / (mDataModel.getOriginalW() * 9), 1);
                        } else if (which == 2) {
                            if (!isLand) rectF = new RectF(0, 0, 1, mDataModel.getOriginalW() * 16f / (mDataModel.getOriginalH() * 9));
                            else rectF = new RectF(0, 0, mDataModel.getOriginalH() * 9f / (mDataModel.getOriginalW() * 16), 1);
                        } else if (which == 3) {
                            if (!isLand) rectF = new RectF(0, 0, 1, mDataModel.getOriginalW() * 3f / (mDataModel.getOriginalH() * 4));
                            else rectF = new RectF(0, 0, mDataModel.getOriginalH() * 4f / (mDataModel.getOriginalW() * 3), 1);
                        } else if (which == 4) {
                            if (!isLand) rectF = new RectF(0, 0, 1, mDataModel.getOriginalW() * 4f / (mDataModel.getOriginalH() * 3));
                            else rectF = new RectF(0, 0, mDataModel.getOriginalH() * 3f / (mDataModel.getOriginalW() * 4), 1);
                        } else if (which == 5) {
                            // Index 5 keeps the whole picture; any other index leaves the crop
                            // null.
                            rectF = new RectF(0, 0, 1, 1);
                        }
                        if (rectF != null) {
                            // A fraction above 1 cannot be cut, so both fractions are divided by
                            // the larger one. A 540×600 portrait at index 4 gives a height of 1.2,
                            // which becomes 0.833 by 1, i.e. 450×600, still 3:4.
                            float over = Math.max(rectF.width(), rectF.height());
                            if (over > 1) rectF = new RectF(0, 0, rectF.width() / over, rectF.height() / over);
                        }
                        mDataModel.setCrop(rectF);

                        mCropView.refresh(3);
                    }
                });
    }

    @Override
    public void onMirrorH() {
        setViewVisibility(R.id.menu_background, false);
        // Toggles the flag; drawOriginal applies it when the transformed layer is next rebuilt.
        mDataModel.setMirrorH(!mDataModel.isMirrorH());
        mCropView.refresh(1);
    }

    @Override
    public void onMirrorV() {
        setViewVisibility(R.id.menu_background, false);
        mDataModel.setMirrorV(!mDataModel.isMirrorV());
        mCropView.refresh(1);
    }

    /*--------------------滤镜--------------------*/

    /**
     * 滤镜
     */
    private void onFilterFragment() {
        UIConfiguration configuration = BaseSdkEntry.getSdkService().getUIConfig();
        if (!TextUtils.isEmpty(configuration.filterUrl)) {
            if (mFilterFragmentLookup == null) {
                // The fragment is built once with the configured URL and reused, while
                // setHideBottom is applied on every attach.
                mFilterFragmentLookup = FilterFragmentLookup.newInstance(configuration.filterUrl, false);
                mFilterFragmentLookup.setUrl(configuration.mResTypeUrl, configuration.filterUrl);
            }
            mFilterFragmentLookup.setHideBottom();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_filter, mFilterFragmentLookup);
            fragmentTransaction.commit();
        }
    }

    @Override
    public int getCurrentLookupIndex() {
        // Always reports the first lookup as the current one.
        return 0;
    }

    @Override
    public void changeFilterLookup(final VisualFilterConfig filterConfig, int position, String name) {
        String filterFilePath = filterConfig.getFilterFilePath();
        // Position 0 clears the filter path and leaves the previous default value untouched. Any
        // other position stores the lookup file and its default value. The preview then
        // re-renders, which rebuilds the adjusted layer in adjust mode.
        if (position == 0)
            mDataModel.setFilterPath(null);
        else {
            mDataModel.setFilterPath(filterFilePath);
            mDataModel.setDefaultValue(filterConfig.getDefaultValue());
        }
        loadImage();
    }

    /*--------------------Utils--------------------*/

    /**
     * 亮度、对比度、饱和度
     */
    private Bitmap drawAdjust(Bitmap bitmap) {
        // Builds the adjusted layer from the transformed one. Saturation is applied first,
        // brightness scaling second and contrast about mid-grey last, because postConcat keeps
        // that order.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Paint paint = new Paint();
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

        //对比度contrast
        ColorMatrix contrastMatrix = new ColorMatrix();
        // Contrast pivots on 128: with a contrast of 1.5 the offset is -64, so 128 stays 128, 200
        // becomes 236 and 50 becomes 11.
        float contrast = mDataModel.getContrast(), offset = 128 * (1 - contrast);
        contrastMatrix.set(new float[]{contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset, 0, 0, 0, 1, 0});

        //亮度
        ColorMatrix brightMatrix = new ColorMatrix();
        // Brightness multiplies red, green and blue by the same factor and keeps alpha, e.g. 1.2
        // turns 100 into 120.
        brightMatrix.setScale(mDataModel.getBright(), mDataModel.getBright(), mDataModel.getBright(), 1);

        //饱和度
        ColorMatrix saturationMatrix = new ColorMatrix();
        // A saturation of 0 gives greyscale and 1 leaves colours unchanged.
        saturationMatrix.setSaturation(mDataModel.getSaturation());

        ColorMatrix allMatrix = new ColorMatrix();
        allMatrix.postConcat(saturationMatrix);
        allMatrix.postConcat(brightMatrix);
        allMatrix.postConcat(contrastMatrix);

        ColorFilter colorFilter = new ColorMatrixColorFilter(allMatrix);
        paint.setColorFilter(colorFilter);

        canvas.drawBitmap(bitmap, new Matrix(), paint);
        // With a filter path set, the lookup image is decoded and applied to the colour-adjusted
        // result with the model's default value; a null result keeps the unfiltered bitmap.
        if (!TextUtils.isEmpty(mDataModel.getFilterPath())) {
            Bitmap pc = PhotoProcessing.filterPhotoLookup(result, RUtils.decodeFile(EditPictureActivity.this,
                    mDataModel.getFilterPath(), null), mDataModel.getDefaultValue());
            if (pc != null) result = Bitmap.createBitmap(pc);
        }
        return result;
    }

    /**
     * 镜像·旋转·缩放·平移
     */
    private Bitmap drawOriginal(Bitmap bitmap) {
        // The layer has the source's size, so parts that rotation, scale or translation push
        // outside it are clipped, and uncovered pixels stay transparent.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        Matrix matrix = new Matrix();
        boolean mirrorH = mDataModel.isMirrorH();
        boolean mirrorV = mDataModel.isMirrorV();

        // The mirrorV flag negates x and mirrorH negates y, both about the centre; mirroring comes
        // first, then rotation, scale and translation, each post-applied after the one before.
        if (mirrorV) matrix.postScale(-1, 1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        if (mirrorH) matrix.postScale(1, -1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);

        matrix.postRotate(mDataModel.getAngle(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // Centre fractions move the picture away from the middle: a centreX of 0.6 on a 540-wide
        // layer shifts it 54 pixels right, and 0.5 leaves it in place.
        matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * bitmap.getWidth(), (mDataModel.getCenterY() - 0.5f) * bitmap.getHeight());

        canvas.drawBitmap(bitmap, matrix, null);
        return result;
    }

    /**
     * 裁剪
     */
    private Bitmap cropBitmap() {
        // Runs the same colour pipeline as drawAdjust, but on a copy of mBitmap with no geometric
        // transform and no smoothing draw filter; the crop view thus gets a colour-adjusted but
        // untransformed picture.
        Bitmap bitmap = Bitmap.createBitmap(mBitmap);

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(result);

        //对比度contrast
        ColorMatrix contrastMatrix = new ColorMatrix();
        float contrast = mDataModel.getContrast(), offset = 128 * (1 - contrast);
        contrastMatrix.set(new float[]{contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset, 0, 0, 0, 1, 0});

        //亮度
        ColorMatrix brightMatrix = new ColorMatrix();
        brightMatrix.setScale(mDataModel.getBright(), mDataModel.getBright(), mDataModel.getBright(), 1);

        //饱和度
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(mDataModel.getSaturation());

        ColorMatrix allMatrix = new ColorMatrix();
        allMatrix.postConcat(saturationMatrix);
        allMatrix.postConcat(brightMatrix);
        allMatrix.postConcat(contrastMatrix);

        ColorFilter colorFilter = new ColorMatrixColorFilter(allMatrix);
        paint.setColorFilter(colorFilter);

        canvas.drawBitmap(bitmap, new Matrix(), paint);
        if (!TextUtils.isEmpty(mDataModel.getFilterPath())) {
            Bitmap pc = PhotoProcessing.filterPhotoLookup(result, RUtils.decodeFile(EditPictureActivity.this,
                    mDataModel.getFilterPath(), null), mDataModel.getDefaultValue());
            if (pc != null) result = Bitmap.createBitmap(pc);
        }

        return result;
    }

    /**
     * 涂鸦、字幕
     */
    private Bitmap doodleAndText(int width, int height) {
        // Returns null when there are no doodles and no subtitles, so loadImage skips the layer
        // and tries again on the next render.
        if ((mDataModel.getDoodleInfos().size() <= 0) && (mDataModel.getSubtitleInfos().size() <= 0)) return null;
        // Model coordinates are in original-size pixels, and scale maps them to this layer: an
        // original width of 540 and a layer width of 1080 give 2.
        float scale = width / (mDataModel.getOriginalW() + 0f);
        Bitmap doodleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(doodleBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

        //涂鸦
        Bitmap pathBitmap = Bitmap.createBitmap(mDataModel.getOriginalW(), mDataModel.getOriginalH(),
                Bitmap.Config.ARGB_8888);
        // All doodle paths are drawn onto an original-size bitmap first; that bitmap is then
        // scaled as a whole and placed at the layer's origin.
        Canvas cPath = new Canvas(pathBitmap);

        ArrayList<DoodleInfo> doodleInfos = mDataModel.getDoodleInfos();
        for (int i = 0; i < doodleInfos.size(); i++) {
            DoodleInfo doodleInfo = doodleInfos.get(i);
            cPath.drawPath(doodleInfo.getPath(), doodleInfo.getPaint());
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(pathBitmap, 0, 0, pathBitmap.getWidth(), pathBitmap.getHeight(),
                matrix, false);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // 字幕，每行最多12个字符
        Bitmap textBitmap = Bitmap.createBitmap(doodleBitmap.getWidth(), doodleBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Subtitles go onto a separate transparent bitmap that is laid over the doodles, so text
        // sits above every doodle path.
        Canvas cText = new Canvas(textBitmap);

        ArrayList<String> list = new ArrayList<>();
        ArrayList<SubtitleInfo> subtitleInfos = mDataModel.getSubtitleInfos();
        for (int i = 0; i < subtitleInfos.size(); i++) {
            // Each line of a subtitle is split into chunks of 12 characters, and all of them are
            // drawn as one block. A 25-character line becomes 12, 12 and 1. A line of exactly 12 characters
            // goes to the else branch and stays one chunk because the remainder is 0.
            // The list is reused per subtitle, so it is cleared before its lines are split.
            list.clear();
            for (String text : subtitleInfos.get(i).getContent().split("\n")) {
                if (text.length() < 12) list.add(text);
                else {
                    int num = text.length() / 12;
                    for (int j = 0; j < num; j++)
                        list.add(text.substring(j * 12, (j + 1) * 12));
                    if (text.length() % 12 != 0) list.add(text.substring(num * 12));
                }
            }
            // Each subtitle is drawn as its own rotated block from the chunk list built above.
            drawText(cText, subtitleInfos.get(i), list, width, height, scale);
        }
        canvas.drawBitmap(textBitmap, 0, 0, null);

        return doodleBitmap;
    }

    /*绘制文字*/
    private void drawText(Canvas canvas, SubtitleInfo textInfo, ArrayList<String> listText, int width, int height, float scale) {
        // An empty chunk list draws nothing.
        if ((listText == null) || (listText.size() <= 0)) return;
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);

        // Text size scales with the layer like the doodles do, so a subtitle keeps its relative
        // size in both the preview and the export render.
        float textSizeUnit = textInfo.getSize() * scale;
        paint.setTextSize(textSizeUnit);
        paint.setColor(textInfo.getColor());

        Typeface typeface;
        if (textInfo.isBold() && textInfo.isItalic())
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        else if (textInfo.isBold() && !textInfo.isItalic())
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        else if (!textInfo.isBold() && textInfo.isItalic())
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        else typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(typeface);

        Rect rectMax = new Rect();
        Rect rectUnit = new Rect();
        rectUnit.set(0, 0, 0, 0);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // itemHeight is the font's full line height from top to bottom, and it serves as the
        // minimum height of every row.
        int itemHeight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);

        for (int i = 0; i < listText.size(); i++) {
            String text = listText.get(i);
            paint.getTextBounds(text, 0, text.length(), rectMax);
            int max = Math.max(itemHeight, rectMax.height());
            // A chunk with no visible glyph measures zero height, so it gets the line height and
            // zero width and still takes up a row.
            if (rectMax.height() <= 0) rectMax.set(0, 0, 0, max);
            // Starting from an empty rectangle at the origin, the block grows one row per chunk
            // and widens to the widest chunk.
            rectAddV(rectUnit, rectMax, 0, itemHeight);
        }
        // The block is moved so that its centre sits at the subtitle's centre fractions of the
        // layer size.
        rectUnit.offset((int) (textInfo.getCenterX() * width - rectUnit.width() / 2),
                (int) (textInfo.getCenterY() * height - rectUnit.height() / 2));

        canvas.save();
        // Rotation is about the block's centre, and restore undoes it before the next subtitle.
        canvas.rotate(textInfo.getAngle(), rectUnit.centerX(), rectUnit.centerY());
        // Each row's text is centred in its slice. With a font top of -30 and bottom of 8, the
        // line height is 38 and baseLineBrush is 11. Three 38-pixel rows then get baselines at
        // block top + 30, + 68 and + 106.
        float baseLineBrush = itemHeight / 2f - fontMetrics.bottom;
        float averageHeight = (rectUnit.height() + 0f) / listText.size();
        float baseLine = rectUnit.top + averageHeight / 2f + baseLineBrush;
        for (int i = 0; i < listText.size(); i++) {
            String text = listText.get(i);
            int x = rectUnit.centerX();
            canvas.drawText(text, x, baseLine, paint);
            baseLine += averageHeight;
        }
        canvas.restore();
    }

    /**
     * Appends a row below targetRect: bottom grows by the larger of the row's height and height,
     * plus left, and the width widens only when the row is at least as wide; left and top never
     * move, and a null argument changes nothing.
     */
    private void rectAddV(Rect targetRect, Rect splitRect, int left, int height) {
        if ((targetRect == null) || (splitRect == null)) return;
        int l = targetRect.left;
        int t = targetRect.top;
        int r = targetRect.right;
        int b = targetRect.bottom;
        b = b + Math.max(splitRect.height(), height) + left;
        if (targetRect.width() <= splitRect.width()) r = l + splitRect.width();
        targetRect.set(l, t, r, b);
    }

    /**
     * 贴纸
     */
    private Bitmap doodleSticker(int width, int height) {
        // Returns null when there are no stickers.
        if (mDataModel.getStickerInfos().size() <= 0) return null;
        Bitmap doodleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(doodleBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2f);

        ArrayList<StickerInfo> stickerInfos = mDataModel.getStickerInfos();
        for (int i = 0; i < stickerInfos.size(); i++) {
            StickerInfo stickerInfo = stickerInfos.get(i);
            // Each sticker's matrix is requested at the layer-to-original scale and copied before
            // drawing.
            float scale = (1f * width) / mDataModel.getOriginalW();
            Matrix matrix = new Matrix(stickerInfo.getMatrix(scale));
            canvas.drawBitmap(stickerInfo.getStickerBitmap(), matrix, paint);
        }
        return doodleBitmap;
    }

    private ThreadPoolExecutor getThreadPool() {
        if (mThreadPool == null) {
            // One worker thread and a one-slot queue: while one task runs and another waits, a
            // further submission drops the waiting one rather than the running one.
            mThreadPool = new ThreadPoolExecutor(1, 1,
                    10, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(1),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return mThreadPool;
    }
}
