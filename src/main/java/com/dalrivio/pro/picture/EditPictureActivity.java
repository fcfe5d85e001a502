/*
 * Edits one picture given by file path and saves the result to the gallery. The picture is decoded
 * once into mBitmap, and an EditDataModel sized from it holds the crop rect, angle, scale, centre,
 * mirror flags and background colour; the model is handed to CropView, and onProportion and
 * onReset rewrite it. After a short delay a copy of the bitmap is shown in CropView. On save, a
 * worker thread renders mBitmap through the model onto a canvas filled with the background colour,
 * cuts the crop, writes a file and inserts it into the gallery, then closes on the UI thread. In
 * cover mode with a ratio, the crop is locked to that ratio and the caller gets the gallery uri
 * back.
 */
package com.dalrivio.pro.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.pro.picture.view.CropView;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.demo.picture.BitmapUtil;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

import app.util.helpers.GeneralHelpers;
import app.picture.edit.EditPictureBackClick;
import app.picture.edit.EditPictureDialogClick;
import app.picture.edit.EditPictureSaveFailRunnable;

/**
 * 编辑图片
 */
public class EditPictureActivity extends BaseActivity {

    public static final String PICTURE_PATH = "picture_path";//键
    public static final String TITLE = "title";
    public static final String ASP = "ASP";
    public static final String FORM_COVER = "from_cover";
    /**
     * Requested decode size, passed to decodeSampledBitmap both here in init and again in loadBmp
     * when mBitmap is missing.
     */
    private static final int SHOW_WIDTH = 960;
    private static final int SHOW_HEIGHT = 960;

    /**
     * Cached output of drawOriginal; onSure clears it so the save renders the model's current
     * transform rather than a stale one.
     */
    private Bitmap mOriginalBitmap;

    /**
     * Decoded source picture; its size sets the model's original dimensions and the size of the
     * saved image.
     */
    private Bitmap mBitmap;
    private CropView mCropView;
    private TextView mBtnSave;
    private EditDataModel mDataModel;

    private String mPicturePath;

    /**
     * Width-to-height ratio the crop must keep in cover mode; 0 or less means no fixed ratio.
     */
    private float mAsp = 0.0f;

    private boolean mIsCover = false;

    /**
     * Prompt state: -1 means silenced, 0 means neither source has prompted yet, and 1 or 2 means
     * the crop listener or onProportion prompted first. Each source prompts at most once and the
     * second one silences it. For example, 0 goes to 1 on a crop event, then to -1 when
     * onProportion runs.
     */
    private int mToast = -1;
    /**
     * Crop snapshot taken in onProportion. The discard dialog restores it, and it is still null if
     * onProportion never ran.
     */
    private RectF mRectF = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(magicvideo.videoeditor.videomaker.videocollage.R.layout.activity_edit_picture);
        Intent intent = getIntent();
        mPicturePath = intent.getStringExtra(PICTURE_PATH);
        // On a missing path, finish returns before init runs, so the later fields stay null;
        // onDestroy checks for this.
        if (TextUtils.isEmpty(mPicturePath)) {
            finish();
            return;
        }
        TextView title = (TextView) $(magicvideo.videoeditor.videomaker.videocollage.R.id.tvTitle);
        title.setVisibility(View.VISIBLE);
        title.setText(intent.getStringExtra(TITLE));
        mAsp = intent.getFloatExtra(ASP, 0.0f);
        mIsCover = intent.getBooleanExtra(FORM_COVER, false);
        init();
    }

    private void init() {
        $(R.id.btnClose).setOnClickListener(new EditPictureBackClick(this));
        mBtnSave = (TextView) $(R.id.btnExport);
        mBtnSave.setText(getString(com.dalrivio.publik.R.string.save));
        mBtnSave.setOnClickListener(v -> onSure());
        mCropView = (CropView) $(magicvideo.videoeditor.videomaker.videocollage.R.id.cropView);
        mCropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mCropView.setListener(() -> {
            if (mToast != -1 && mToast != 1) {
                if (mToast == 2) {
                    mToast = -1;
                } else {
                    mToast = 1;
                }
                onToast(getString(R.string.cover_prompt_proportion));
            }
        });
        mDataModel = new EditDataModel();
        mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        }
        mCropView.setDataModel(mDataModel);

        // Fits the largest rect of ratio mAsp inside the picture, anchored at the top left.
        // Example: 960x540 gives value 1.778, and with mAsp 1 the rect is (0,0,0.5625,1), which is
        // 540x540 pixels.
        if (mIsCover && mAsp > 0) {
            mToast = 0;
            float value = (1.0f * mDataModel.getOriginalW()) / mDataModel.getOriginalH();
            RectF rectF;
            if (value > mAsp) {
                rectF = new RectF(0, 0, mAsp / value, 1);
            } else {
                rectF = new RectF(0, 0, 1, value / mAsp);
            }
            mDataModel.setCrop(rectF);
            mCropView.refresh(3);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onCrop();
            }
        }, 300);
    }

    /**
     * Gives CropView a copy of mBitmap rather than the field itself; nothing happens if the decode
     * failed.
     */
    public void onCrop() {
        Bitmap bitmap = cropBitmap();
        if (bitmap != null) {
            mCropView.setBitmap(bitmap);
        }
    }

    public void onProportion() {
        mRectF = mDataModel.getCrop();
        setViewVisibility(magicvideo.videoeditor.videomaker.videocollage.R.id.editOptionsLayout, false);
        String[] ratios = getResources().getStringArray(com.dalrivio.publik.R.array.vepub_crop_scale);
        // Runs the same prompt steps as the crop listener but with the states mirrored: 0 goes to
        // 2, and 1 goes to -1.
        if (mIsCover && mToast != -1 && mToast != 2) {
            if (mToast == 1) {
                mToast = -1;
            } else {
                mToast = 2;
            }
            onToast(getString(R.string.cover_prompt_proportion));
        }
        SysAlertDialog.showListviewAlertMenu(this, getString(R.string.compress_size_constrain), ratios, (dialog, which) -> {
                    // tmep is the chosen width-to-height ratio; a choice past index 4 keeps the
                    // picture's own ratio, which yields the full rect (0,0,1,1).
                    float value = (1.0f * mDataModel.getOriginalW()) / mDataModel.getOriginalH();
                    float tmep = value;
                    switch (which) {
                        case 0:
                            tmep = 1;
                            break;
                        case 1:
                            tmep = 16f / 9;
                            break;
                        case 2:
                            tmep = 9.0f / 16;
                            break;
                        case 3:
                            tmep = 4.0f / 3;
                            break;
                        case 4:
                            tmep = 3.0f / 4;
                            break;
                    }
                    RectF rectF;
                    // Example: a 720x960 picture (value 0.75) with 16:9 takes the else branch,
                    // giving height fraction 0.4219, which is 720x405 pixels.
                    if (value > tmep) {
                        rectF = new RectF(0, 0, tmep / value, 1);
                    } else {
                        rectF = new RectF(0, 0, 1, value / tmep);
                    }
                    mDataModel.setCrop(rectF);
                    mCropView.refresh(3);
                }
        );
    }

    /**
     * Restores every transform to its neutral value: no rotation, scale 1, centred, no mirroring
     * and a black background. Cover mode then gets its fixed-ratio crop back instead of none.
     */
    public void onReset() {
        mDataModel.setBgColor(Color.BLACK);
        mDataModel.setAngle(0.0f);
        mDataModel.setScale(1.0f);
        mDataModel.setCenterX(0.5f);
        mDataModel.setCenterY(0.5f);
        mDataModel.setMirrorH(false);
        mDataModel.setMirrorV(false);
        mDataModel.setCrop(null);
        if (mIsCover && mAsp > 0) {
            float value = (1.0f * mDataModel.getOriginalW()) / mDataModel.getOriginalH();
            RectF rectF;
            if (value > mAsp) {
                rectF = new RectF(0, 0, mAsp / value, 1);
            } else {
                rectF = new RectF(0, 0, 1, value / mAsp);
            }
            mDataModel.setCrop(rectF);
        }
        ColorDragView dragView = (ColorDragView) $(magicvideo.videoeditor.videomaker.videocollage.R.id.colorDragView);
        dragView.setColor(Color.BLACK);
        mCropView.refresh(0);
    }

    public void onCancel() {
        onBackPressed();
    }

    private void onSure() {
        // Recycles the cached render before the worker starts, so loadBmp must rebuild it from the
        // current model.
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBitmap.recycle();
            mOriginalBitmap = null;
        }
        ThreadPoolUtils.executeEx(() -> {
            String path = PathUtils.getEditPicture();
            Bitmap bitmap = loadBmp();
            boolean b = BitmapUtil.saveBitmap(bitmap, path);
            // Only a successful write reaches the gallery insert; on failure
            // EditPictureSaveFailRunnable is posted to the UI thread instead.
            if (b) {
                bitmap.recycle();
                ExportConfiguration configuration;
                configuration = BaseSdkEntry.getSdkService().getExportConfig();
                Uri uri = InsertToGalleryUtils.insertImageToGallery(this, path, getString(com.tapjoy.sdk.R.string.app_name), configuration.getRelative_path());
                runOnUiThread(() -> {
                    SysAlertDialog.cancelLoadingDialog();
                    // A result is set only in cover mode with a gallery uri; otherwise the
                    // activity finishes without calling setResult.
                    if (mIsCover && uri != null) {
                        Intent intent = new Intent();
                        intent.putExtra(PICTURE_PATH, uri.toString());
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in, com.dalrivio.lite.R.anim.alpha_out);
                });
            } else {
                runOnUiThread(new EditPictureSaveFailRunnable(this));
            }
        });
    }

    /**
     * Builds the image to save. It makes a canvas the size of mBitmap, fills it with the
     * background colour, draws the transformed picture at the origin, then keeps a top-left region
     * sized by the crop rect's width and height fractions. Example: a 960x540 canvas with crop
     * width 0.5625 keeps 540x540 pixels.
     */
    private Bitmap loadBmp() {
        if (mBitmap == null) {
            mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        }
        Bitmap bitmap = null;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bitmap == null) {
            onToast(getString(com.dalrivio.publik.R.string.photo_save_fail));
            return null;
        }
        bitmap.eraseColor(mDataModel.getBgColor());
        Canvas canvas = new Canvas(bitmap);
        GeneralHelpers.setCanvasPaintFlags(0, 3, canvas);
        if (mOriginalBitmap == null || mOriginalBitmap.isRecycled()) {
            mOriginalBitmap = drawOriginal(mBitmap);
        }
        canvas.drawBitmap(mOriginalBitmap, 0, 0, null);
        RectF rectF = mDataModel.getCrop();
        int width = (int) (rectF.width() * bitmap.getWidth());
        int height = (int) (rectF.height() * bitmap.getHeight());
        Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, width, height);//裁剪图片
        // createBitmap can hand back the same instance, so the full-size canvas bitmap is recycled
        // only when a separate cropped bitmap exists.
        if (temp != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return temp;
    }

    /**
     * Applies the model's transform to the picture. Each mirror flag scales one axis by -1 about
     * the centre, then rotation, uniform scale and an offset follow, all about the centre. Because
     * post-concatenation applies them in call order, reordering these steps changes the result.
     */
    private Bitmap drawOriginal(Bitmap mBitmap) {
        // The parameter shadows the field, so both the argument and the field are checked before
        // either is used.
        if (mBitmap == null || mBitmap.isRecycled() || this.mBitmap == null || this.mBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = new Matrix();
        boolean mirrorH = mDataModel.isMirrorH();
        if (mDataModel.isMirrorV()) {
            matrix.postScale(-1, 1, this.mBitmap.getWidth() / 2.0f, this.mBitmap.getHeight() / 2.0f);
        }
        if (mirrorH) {
            matrix.postScale(1, -1, this.mBitmap.getWidth() / 2.0f, this.mBitmap.getHeight() / 2.0f);
        }
        matrix.postRotate(mDataModel.getAngle(), mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
        matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
        // The centre is stored as a fraction, so centreX 0.75 on a 960 px wide picture shifts it
        // 240 px right.
        matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth(), (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight());
        canvas.drawBitmap(mBitmap, matrix, null);
        return bitmap;
    }

    /**
     * Returns a copy of the decoded picture, or null when none is decoded or it has been recycled.
     */
    private Bitmap cropBitmap() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap);
    }

    @Override
    public void onBackPressed() {
        // Back only shows the discard alert when the view reports a change. With no change the
        // press is handled as usual and the screen closes.
        if (mCropView.isChange()) {
            onShowAlert();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Cancel is handled by EditPictureDialogClick. Sure puts back the crop saved by onProportion
     * and asks CropView to restore its data.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips),
                getString(R.string.cancel_all_changed),
                getString(com.tapjoy.sdk.R.string.cancel),
                EditPictureDialogClick.instance,
                getString(R.string.sure),
                (dialog, which) -> {
                    mDataModel.setCrop(mRectF);
                    mCropView.refresh(3);
                    mCropView.restoreData();
                },
                false, null).show();
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; the result arrives in its
     * onActivityResult under requestCode.
     */
    public static void newInstance(Context context, String mPicturePath, float asp, String title, boolean fromCover, int requestCode) {
        Intent intent = new Intent(context, EditPictureActivity.class);
        intent.putExtra(FORM_COVER, fromCover);
        intent.putExtra(ASP, asp);
        intent.putExtra(TITLE, title);
        intent.putExtra(PICTURE_PATH, mPicturePath);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields stay null when onCreate finished early on an empty path, hence the checks.
        if (mDataModel != null) {
            mDataModel.recycler();
        }
        if (mCropView != null) {
            mCropView.recycler();
        }
    }
}
