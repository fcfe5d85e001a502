/*
 * Opens one picture for editing and saves the composite, returning its location to the caller when
 * started for a cover and otherwise just closing. loadImage builds what is shown from three cached
 * layers over a background colour: the sampled source transformed by the shared EditDataModel
 * (mirror, scale, rotation, offset), a doodle-and-text layer and a sticker layer, then cuts the
 * result to the model's crop rectangle. Menu callbacks from EditMenuFragment change the model and
 * either refresh the CropView or redraw into the PhotoView. Recycling a cached layer is what
 * forces the next composite to rebuild it. Saving redraws everything from a fresh decode on a
 * single worker thread and returns to the UI thread to finish.
 */
package com.dalrivio.deluxe.multitrack.demo.picture;

import com.dalrivio.lite.demo.editpicture.EditDataModel;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alvaza.base.lib.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.activity.BaseActivity;
import com.dalrivio.deluxe.multitrack.demo.picture.handler.SubtitleHandler;
import com.dalrivio.deluxe.multitrack.demo.picture.model.DoodleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.photoview.PhotoView;
import com.dalrivio.deluxe.multitrack.demo.picture.view.CropView;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.RUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 图片编辑
 */
public class EditPictureActivity extends BaseActivity implements EditMenuFragment.IMenuListener {
    public static final String PICTURE_PATH = "picture_path";
    /**
     * Tool opened at startup, read from the FUNCTION extra and acted on in the runnable posted at
     * the end of init.
     */
    public static final int FUNCTION_DEFAULT = 0;
    public static final int FUNCTION_CROP = 1;
    public static final int FUNCTION_TEXT = 2;
    public static final int FUNCTION_STICKER = 3;

    /**
     * Extra keys written by newInstance and read in onCreate; PICTURE_PATH also keys the saved URI
     * in the result intent.
     */
    public static final String TITLE = "title";
    public static final String ASP = "ASP";
    public static final String FORM_COVER = "from_cover";
    public static final String FUNCTION = "function";

    /**
     * Bounds passed to the sampled decode that produces the bitmap shown and edited on screen.
     */
    private static final int SHOW_WIDTH = 960;
    private static final int SHOW_HEIGHT = 960;

    private TextView mBtnSave;
    private CropView mCropView;
    private LinearLayout mRoot;
    private SubtitleHandler mSubtitleHandler;
    private PhotoView mPvShow;// 显示的View
    private EditDataModel mDataModel;
    private EditMenuFragment mMenuFragment;

    private String mPicturePath;

    private Bitmap mBitmap;//解码原始bitmap，不用回收，解码即可
    /**
     * Cached by loadImage and rebuilt by drawOriginal whenever it is null or recycled.
     */
    private Bitmap mOriginalBitmap;//绘制原图层bitmap，回收bitmap对象
    /**
     * Null when the model has no doodles or subtitles, so loadImage asks for it again on every
     * composite.
     */
    private Bitmap mDoodleBitmap;// 涂鸦和文字bitmap
    private Bitmap mStickerBitmap;// 贴纸bitmap 回收bitmap对象
    private String mTitle; // 标题

    /**
     * Created lazily by getThreadPool and used only for the export.
     */
    private ThreadPoolExecutor mThreadPool;
    /**
     * Target width/height ratio for a cover; 0 or less, the extra's default, applies no fixed
     * crop.
     */
    private float mAsp = 0;
    private boolean mIsCover = false;
    private int mFunction;
    /**
     * Values used by the two prompt paths: -1 off, 0 neither prompt shown yet, 1 shown after a
     * crop change, 2 shown after choosing a ratio.
     */
    private int mToast = -1;//封面比例提示状态

    /**
     * Starts the editor for a result with a fade transition; context must be an Activity, because
     * both calls cast it.
     */
    public static void newInstance(Context context, String path, float asp, String title, int function
            , boolean isFromCover, int requestCode) {
        Intent intent = new Intent(context, EditPictureActivity.class);
        intent.putExtra(FORM_COVER, isFromCover);
        intent.putExtra(ASP, asp);
        intent.putExtra(TITLE, title);
        intent.putExtra(PICTURE_PATH, path);
        intent.putExtra(FUNCTION, function);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar);

        Intent intent = getIntent();
        mPicturePath = intent.getStringExtra(PICTURE_PATH);
        // Without a path there is nothing to decode, so the activity closes before any view is
        // bound.
        if (TextUtils.isEmpty(mPicturePath)) {
            finish();
            return;
        }
        mTitle = getString(R.string.desc);
        mTitle = intent.getStringExtra(TITLE);
        mAsp = intent.getFloatExtra(ASP, 0);
        mIsCover = intent.getBooleanExtra(FORM_COVER, false);
        mFunction = intent.getIntExtra(FUNCTION, FUNCTION_DEFAULT);

        // Views must be bound before init, which uses mCropView, mPvShow and the menu fragment.
        initView();
        init();
    }

    private void initView() {
        mRoot = $(R.id.root);

        TextView tvTitle = $(R.id.bbv);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(mTitle);

        mBtnSave = $(R.id.btnExport);
        mBtnSave.setText(getString(R.string.save));
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        mBtnSave.setOnClickListener((v) -> {
            onSure();
        });

        mPvShow = $(R.id.b3c);
        mPvShow.setMinimumScale(0.5f);
        mPvShow.setOnViewTapListener((view, x, y) -> {
        });

        mCropView = $(R.id.u7);
        mCropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Shows the ratio prompt after a crop change unless prompts are off (-1) or it already
        // fired for a crop change (1); state 0 moves to 1, and state 2, where the ratio prompt
        // already fired, moves to -1 so neither prompt appears again.
        mCropView.setListener(() -> {
            if (mToast != -1 && mToast != 1) {
                if (mToast == 2)
                    mToast = -1;
                else
                    mToast = 1;
                onToast(getString(R.string.cover_prompt_proportion));
            }
        });

        ColorDragView colorDragView = $(R.id.sr);
        // The colour goes into the model, so later composites erase the canvas with it as well.
        colorDragView.setColorChangedListener((color, position) -> {
            mDataModel.setBgColor(color);
            mCropView.refresh(4);
        });
    }

    /**
     * Confirms the state reported by the menu: 1 is the crop state and 2 the doodle state, the
     * same two states in which loadImage skips the overlay layers, and 0 is the home state, where
     * confirming exports.
     */
    private void onSure() {
        int id = mMenuFragment.getCheckedId();
        if (id == 1) {
            // Recycling the transformed layer makes the redraw in backHome rebuild it from the
            // model the crop view edited.
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
            backHome();
        } else if (id == 2) {
            // Passes true here, while onBackPressed passes false for the same state.
            mSubtitleHandler.end(true);
        } else if (id == 0) {//导出图片
            SysAlertDialog.showLoadingDialog(this, getString(R.string.loading));
            // 重新解码原图
            mBitmap = RUtils.decodeFile(this, mPicturePath, null);
            // All three cached layers are recycled so loadImage(false) rebuilds them at the new
            // bitmap's size; doodles, text and stickers are scaled by width over the model's
            // original width, e.g. 3840 / 960 = 4.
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

            // Runs on the one-thread pool; the UI work after saving is posted back with
            // runOnUiThread.
            getThreadPool().execute(() -> {
                Bitmap outBitmap = loadImage(false);
                Uri uri = BitmapUtil.saveBitmap(EditPictureActivity.this, outBitmap);
                // When BitmapUtil gives no URI, the bitmap is written as a PNG named cover_ plus
                // an id under the download path, and that path is parsed as the URI.
                if (uri == null) {
                    String downloadPath = PathUtils.getDownloadPath(new StringBuilder()
                            .append("cover_")
                            .append(Utils.getId())
                            .append(".png")
                            .toString());
                    try {
                        BitmapUtils.saveBitmapToFile(outBitmap, true, 100, downloadPath);
                        uri = Uri.parse(downloadPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (uri == null) {
                    runOnUiThread(() -> {
                        SysAlertDialog.cancelLoadingDialog();
                        onToast(getString(R.string.photo_save_fail));
                    });
                } else {
                    final Uri finalUri = uri;
                    runOnUiThread(() -> {
                        SysAlertDialog.cancelLoadingDialog();
                        // Only cover callers receive the saved location; other callers just see
                        // the activity finish.
                        if (mIsCover) {
                            Intent intent = new Intent();
                            intent.putExtra(PICTURE_PATH, finalUri.toString());
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    });
                }
            });
        }
    }

    /**
     * Redraws the on-screen composite while a loading dialog is shown; the work runs on the
     * calling thread.
     */
    private void loadImage() {
        SysAlertDialog.showLoadingDialog(this, getString(R.string.loading));
        loadImage(true);
        SysAlertDialog.cancelLoadingDialog();
    }

    private ThreadPoolExecutor getThreadPool() {
        if (mThreadPool == null) {
            // One worker and a one-slot queue with discard-oldest: if one save is running and
            // another is queued, a third submission drops the queued one.
            mThreadPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(1), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return mThreadPool;
    }

    private void init() {
        mDataModel = new EditDataModel();
        // The sampled size is recorded as the model's original size, which the ratio maths in this
        // class divides by.
        mBitmap = BitmapUtil.decodeSampledBitmap(EditPictureActivity.this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        }

        loadMenu();
        // Draws the initial composite before the crop view and subtitle handler are set up.
        loadImage();

        resetUI();
        mCropView.setDataModel(mDataModel);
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

        // A cover with a target ratio starts in the crop state with the largest top-left rectangle
        // of that ratio and enables the prompts; a 1600x900 image (ratio 1.78) with mAsp 1 gets
        // width fraction 1 / 1.78 = 0.5625 and full height.
        if (mIsCover && mAsp > 0) {
            mToast = 0;
            mMenuFragment.setCheckedId(1);
            float whRatio = mDataModel.getOriginalW() * 1.0f / mDataModel.getOriginalH();
            RectF rectF;
            if (whRatio > mAsp) {
                rectF = new RectF(0, 0, mAsp / whRatio, 1);
            } else {
                rectF = new RectF(0, 0, 1, whRatio / mAsp);
            }
            mDataModel.setCrop(rectF);
            mCropView.refresh(3);
        }

        // Posted, so the startup tool is applied after onCreate returns rather than during it.
        $(R.id.ai2).post(() -> {
            if (mFunction == FUNCTION_CROP) {
                onMenuCrop();
                mMenuFragment.resetMenu(FUNCTION_CROP);
            } else if (FUNCTION_TEXT == mFunction) {//添加文字
                // Text and sticker first enter the doodle state, which composites the image and
                // starts the subtitle handler, before adding their item.
                onMenuDoodle();
                onText();
                mMenuFragment.resetMenu(FUNCTION_TEXT);
            } else if (FUNCTION_STICKER == mFunction) {
                onMenuDoodle();
                onSticker();
                mMenuFragment.resetMenu(FUNCTION_TEXT);
            } else {
                mMenuFragment.resetMenu(FUNCTION_DEFAULT);
            }
        });
    }

    /**
     * Reuses the fragment if one exists and swaps it into the ai2 container; commit is applied
     * asynchronously.
     */
    private void loadMenu() {
        if (mMenuFragment == null) {
            mMenuFragment = EditMenuFragment.newInstance();
        }

        mMenuFragment.setMenuListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ai2, mMenuFragment);
        transaction.commit();
    }

    /**
     * Home layout: photo view shown, crop view and both tool panels hidden.
     */
    private void resetUI() {
        mPvShow.setVisibility(View.VISIBLE);
        mCropView.setVisibility(View.GONE);
        setViewVisibility(R.id.awj, false);
        setViewVisibility(R.id.awk, false);
    }

    /**
     * 水平镜像
     */
    @Override
    public void onMirrorH() {
        // Each tool action first hides the background panel; the mirror flag toggles, so a second
        // tap undoes the first.
        setViewVisibility(R.id.ahq, false);
        mDataModel.setMirrorH(!mDataModel.isMirrorH());
        mCropView.refresh(1);
    }

    @Override
    public void onMirrorV() {
        setViewVisibility(R.id.ahq, false);
        mDataModel.setMirrorV(!mDataModel.isMirrorV());
        mCropView.refresh(1);
    }

    @Override
    public void onRotate() {
        setViewVisibility(R.id.ahq, false);
        // Each tap subtracts 90 degrees and the angle is not wrapped, so four taps give -360.
        mDataModel.setAngle(mDataModel.getAngle() - 90);
        mCropView.refresh(2);
    }

    @Override
    public void onScale() {
        setViewVisibility(R.id.ahq, false);
        final String[] sizeConstraintType = getResources().getStringArray(R.array.a);
        if (mIsCover) {
            // Same scheme as the crop listener, from the other side: state 0 moves to 2, state 1
            // moves to -1, and 2 or -1 shows nothing.
            if (mToast != -1 && mToast != 2) {
                if (mToast == 1)
                    mToast = -1;
                else
                    mToast = 2;
                onToast(getString(R.string.cover_prompt_proportion));
            }
        }

        SysAlertDialog.showListviewAlertMenu(this, getString(R.string.compress_size_constrain), sizeConstraintType,
                (dialog, id) -> {
                    float whRatio = mDataModel.getOriginalW() * 1.0f / mDataModel.getOriginalH();
                    // Indexes map 0 to 1:1, 1 to 16:9, 2 to 9:16, 3 to 4:3 and 4 to 3:4; any other
                    // index keeps the image's own ratio, which yields a full (1, 1) crop.
                    float zoomRatio = whRatio;
                    if (id == 0) {//1:1
                        zoomRatio = 1.0f;
                    } else if (id == 1) {//16:9
                        zoomRatio = 16.0f / 9f;
                    } else if (id == 2) {//9:16
                        zoomRatio = 9.0f / 16f;
                    } else if (id == 3) {//4:3
                        zoomRatio = 4.0f / 3f;
                    } else if (id == 4) {//3:4
                        zoomRatio = 3.0f / 4f;
                    }

                    RectF rectF;
                    // The crop keeps full height and narrows when the image is wider than the
                    // target, otherwise full width and less height; a 960x960 image choosing 16:9
                    // gets height fraction 1 / 1.78 = 0.5625.
                    if (whRatio > zoomRatio) {
                        rectF = new RectF(0, 0, zoomRatio / whRatio, 1);
                    } else {
                        rectF = new RectF(0, 0, 1, whRatio / zoomRatio);
                    }
                    mDataModel.setCrop(rectF);
                    mCropView.refresh(3);
                });
    }

    @Override
    public void onReset() {
        // Puts every model transform back to identity on a black background; for a cover the ratio
        // crop is reapplied instead of cleared, so the aspect constraint survives a reset.
        mDataModel.setBgColor(Color.BLACK);
        mDataModel.setAngle(0);
        mDataModel.setScale(1.0f);
        mDataModel.setCenterX(0.5f);
        mDataModel.setCenterY(0.5f);
        mDataModel.setMirrorH(false);
        mDataModel.setMirrorV(false);
        mDataModel.setCrop(null);
        if (mIsCover && mAsp > 0) {
            RectF rectF;
            float whRatio = mDataModel.getOriginalW() * 1.0f / mDataModel.getOriginalH();
            if (whRatio > mAsp) {
                rectF = new RectF(0, 0, mAsp / whRatio, 1);
            } else {
                rectF = new RectF(0, 0, 1, whRatio / mAsp);
            }
            mDataModel.setCrop(rectF);
        }
        mCropView.refresh(0);
    }

    @Override
    public void onBackground() {
        // Toggles the background colour panel, which the other tool actions hide.
        if ($(R.id.ahq).getVisibility() == View.GONE) {
            setViewVisibility(R.id.ahq, true);
        } else {
            setViewVisibility(R.id.ahq, false);
        }
    }

    @Override
    public void onCrop() {
        setViewVisibility(R.id.ahq, false);
        // The bitmap is handed over only when the crop view goes from hidden to visible, so repeat
        // calls do not reload it.
        if (mCropView.getVisibility() == View.GONE) {
            mCropView.setVisibility(View.VISIBLE);
            Bitmap bitmap = cropBitmap();
            mCropView.setBitmap(bitmap);
        }
    }

    @Override
    public void onDoodle() {
        mSubtitleHandler.onAddDoodle();
    }

    @Override
    public void onSticker() {
        mSubtitleHandler.onAddSticker();
    }

    @Override
    public void onText() {
        mSubtitleHandler.onAddText();
    }

    @Override
    public void onMenuCrop() {
        // Shows the crop panel and swaps the photo view for the crop view.
        setViewVisibility(R.id.awj, true);
        mPvShow.setVisibility(View.GONE);
        onCrop();
    }

    @Override
    public void onMenuDoodle() {
        // Composites first so the photo view shows the current image, and resets zoom to 1 before
        // the display rect is read for the subtitle handler.
        loadImage();
        mPvShow.setScale(1.0f, true);

        setViewVisibility(R.id.awk, true);
        // Recycling these layers makes the next composite rebuild them from the model.
        if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
            mDoodleBitmap.recycle();
            mDoodleBitmap = null;
        }
        if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
            mStickerBitmap.recycle();
            mStickerBitmap = null;
        }

        mSubtitleHandler.start(mPvShow.getDisplayRect());
        onDoodle();
    }

    @Override
    public void onCancel() {
        // Cancel from the menu takes the same path as the save button.
        onSure();
    }

    /**
     * Returns to the home state: hides the tools, resets the menu, redraws the composite and
     * re-enables zoom.
     */
    private void backHome() {
        resetUI();
        mMenuFragment.resetMenu();
        loadImage();
        mPvShow.setZoomable(true);
    }

    /**
     * Builds the composite at mBitmap's size: erase with the background colour, draw the
     * transformed source layer, then, outside the crop and doodle states, the doodle-and-text and
     * sticker layers, each reused while cached. The result is the top-left region sized by the
     * crop's width and height fractions, e.g. 960x720 with crop (0, 0, 0.75, 1) gives 720x720.
     * With isShow it is also set on the photo view; it returns null when no source bitmap exists.
     */
    private Bitmap loadImage(boolean isShow) {
        // A cleared source is decoded again here at the sampled size.
        if (mBitmap == null) {
            mBitmap = BitmapUtil.decodeSampledBitmap(EditPictureActivity.this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        }
        Bitmap bitmap = null;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        if (bitmap == null) {
            onToast(getString(R.string.photo_save_fail));
            return null;
        }
        bitmap.eraseColor(mDataModel.getBgColor());
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (mOriginalBitmap == null || mOriginalBitmap.isRecycled()) {
            mOriginalBitmap = drawOriginal(mBitmap);
        }
        canvas.drawBitmap(mOriginalBitmap
                , 0, 0, null);//绘制原始图片
        //在涂鸦和裁剪状态下不绘制涂鸦、文字和贴纸层
        if (mMenuFragment.getCheckedId() != 2 && mMenuFragment.getCheckedId() != 1) {
            //原始涂鸦
            if (mDoodleBitmap == null || mDoodleBitmap.isRecycled()) {
                mDoodleBitmap = doodleAndText(bitmap.getWidth(), bitmap.getHeight());
            }
            if (mStickerBitmap == null || mStickerBitmap.isRecycled()) {
                mStickerBitmap = doodleSticker(bitmap.getWidth(), bitmap.getHeight());
            }
            if (mDoodleBitmap != null) {
                canvas.drawBitmap(mDoodleBitmap, 0, 0, null);//绘制涂鸦和文字
            }
            if (mStickerBitmap != null) {
                canvas.drawBitmap(mStickerBitmap, 0, 0, null);//绘制贴纸
            }
        }

        RectF crop = mDataModel.getCrop();
        int left = (int) (bitmap.getWidth() * crop.width());
        int top = (int) (bitmap.getHeight() * crop.height());
        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, 0, 0, left, top);
        if (isShow) {
            mPvShow.setImageDrawable(new BitmapDrawable(getResources(), cropBitmap));
        }

        return cropBitmap;
    }

    /**
     * Draws the source through one matrix applied in order: mirror about the centre (the vertical
     * flag negates x, the horizontal flag negates y), uniform scale about the centre, rotation
     * about the crop centre, then a shift by the model centre's distance from 0.5, e.g. centerX
     * 0.6 on a 960-wide bitmap moves it 96 px right. Returns null when either bitmap is missing or
     * recycled.
     */
    private Bitmap drawOriginal(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        Bitmap sourceBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas sourceCanvas = new Canvas(sourceBitmap);
        sourceCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix matrix = new Matrix();
        boolean mirrorH = mDataModel.isMirrorH();
        boolean mirrorV = mDataModel.isMirrorV();
        if (mirrorV) {
            matrix.postScale(-1, 1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        if (mirrorH) {
            matrix.postScale(1, -1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        RectF crop = mDataModel.getCrop();
        matrix.postRotate(mDataModel.getAngle(), crop.centerX() * bitmap.getWidth(), crop.centerY() * bitmap.getHeight());
        matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * bitmap.getWidth(),
                (mDataModel.getCenterY() - 0.5f) * bitmap.getHeight());
        sourceCanvas.drawBitmap(bitmap, matrix, null);
        return sourceBitmap;
    }

    /**
     * Gives the crop view the untransformed decoded source, or null before a decode has succeeded.
     */
    private Bitmap cropBitmap() {
        if (mBitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap);
    }

    /**
     * Returns null when there are no stickers, so loadImage draws no sticker layer. Each sticker's
     * matrix is taken at width over original width and copied into a new Matrix before drawing.
     */
    private Bitmap doodleSticker(int width, int height) {
        if (mDataModel.getStickerInfos().size() <= 0) return null;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2.0f);
        ArrayList<StickerInfo> infos = mDataModel.getStickerInfos();
        for (int i = 0; i < infos.size(); i++) {
            StickerInfo stickerInfo = infos.get(i);
            float ratio = width * 1.0f / mDataModel.getOriginalW();
            Matrix matrix = new Matrix(stickerInfo.getMatrix(ratio));
            canvas.drawBitmap(stickerInfo.getStickerBitmap(), matrix, paint);
        }
        return bitmap;
    }

    /**
     * Returns null when there are neither doodles nor subtitles. Doodle paths are drawn at the
     * model's original size and the whole layer is then scaled by ratio, while subtitles are drawn
     * straight at the target size, with ratio applied to the font size inside drawText.
     */
    private Bitmap doodleAndText(int width, int height) {
        if (mDataModel.getDoodleInfos().size() <= 0 && mDataModel.getSubtitleInfos().size() <= 0)
            return null;

        // Adding 0.0f forces float division, e.g. 3840 over 960 gives 4.
        float ratio = width / (0.0f + mDataModel.getOriginalW());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Bitmap bitmap1 = Bitmap.createBitmap(mDataModel.getOriginalW(), mDataModel.getOriginalH()
                , Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap1);
        // 绘制涂鸦
        ArrayList<DoodleInfo> mDoodleInfos = mDataModel.getDoodleInfos();
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            DoodleInfo doodleInfo = mDoodleInfos.get(i);
            Path path = doodleInfo.getPath();
            canvas1.drawPath(path, doodleInfo.getPaint());
        }

        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, false);
        canvas.drawBitmap(bitmap1, 0, 0, null);

        // 绘制文字
        Bitmap textBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(textBitmap);
        ArrayList<String> listLine = new ArrayList<>();
        ArrayList<SubtitleInfo> subtitleInfos = mDataModel.getSubtitleInfos();
        for (int i = 0; i < subtitleInfos.size(); i++) {// 整体字幕循环
            String mString = subtitleInfos.get(i).getContent();
            String[] lineStr = mString.split("\n");
            listLine.clear();
            for (String s : lineStr) {// 一行字幕
                // Lines are cut into 12-character chunks: 30 characters give two full chunks
                // (0-12, 12-24) plus the remainder 24-30, and exactly 24 give two chunks and no
                // remainder. An empty line is kept as one empty chunk.
                if (s.length() < 12) {// 长度小于12不换行
                    listLine.add(s);
                } else {// 限制字幕宽度导致换行
                    int t = s.length() / 12;
                    for (int j = 0; j < t; j++) {
                        String sub = s.substring(j * 12, (j + 1) * 12);
                        listLine.add(sub);
                    }
                    if (s.length() % 12 != 0) {// 求模后存在
                        String sub1 = s.substring(t * 12);
                        listLine.add(sub1);
                    }
                }

            }
            // drawText is called once per subtitle, so the chunks of all its lines are stacked
            // around the same subtitle centre.
            drawText(textCanvas, subtitleInfos.get(i), listLine, width, height, ratio);
        }

        canvas.drawBitmap(textBitmap, 0, 0, null);
        return bitmap;
    }

    /**
     * Measures the block of lines, centres it on the subtitle's fractional centre, rotates about
     * the block centre and draws each line centred in an equal slot.
     */
    private void drawText(Canvas canvas, SubtitleInfo subtitleInfo, ArrayList<String> lines
            , int width, int height, float ratio) {
        if (lines == null || lines.size() <= 0) return;

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(subtitleInfo.getSize() * ratio);
        paint.setColor(subtitleInfo.getColor());
        Typeface typeface;
        if (subtitleInfo.isBold() && subtitleInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (subtitleInfo.isBold() && !subtitleInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (!subtitleInfo.isBold() && subtitleInfo.isItalic()) {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else {
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        paint.setTypeface(typeface);//设置粗体、斜体

        //绘制文字
        Rect StringRect = new Rect();// 单行文字矩形
        Rect MaxRect = new Rect();// 最大矩形
        MaxRect.set(0, 0, 0, 0);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The font's full top-to-bottom extent, used as the minimum height of each line so empty
        // or short chunks still take a whole slot.
        int textHeight = Math.abs(fm.top) + Math.abs(fm.bottom);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            paint.getTextBounds(line, 0, line.length(), StringRect);
            final int newHeight = Math.max(textHeight, StringRect.height());
            // An empty chunk measures zero height; giving it newHeight keeps its slot.
            if (StringRect.height() <= 0)
                StringRect.set(0, 0, 0, newHeight);
            rectAddV(MaxRect, StringRect, 0, textHeight);
        }
        // Places the block so its middle lands at the centerX and centerY fractions of the target
        // size.
        float left = (int) (subtitleInfo.getCenterX() * width - MaxRect.width() / 2);
        float top = (int) (subtitleInfo.getCenterY() * height - MaxRect.height() / 2);
        MaxRect.offset((int) left, (int) top);

        canvas.save();
        canvas.rotate(subtitleInfo.getAngle(), MaxRect.centerX(), MaxRect.centerY());
        // Three lines of height 40 make a 120-high block, so each slot is 40 and the first
        // baseline sits 20 below the block top plus textHeight/2 - fm.bottom, which centres the
        // font's top-to-bottom extent in its slot.
        float baselineY = (textHeight / 2f - fm.bottom);
        float mLineHeight = (MaxRect.height() / (lines.size() + 0.f));
        float startY = baselineY + MaxRect.top + mLineHeight / 2;
        for (int i = 0; i < lines.size(); i++) {
            float xPos = MaxRect.centerX();// 水平居中
            float yPos = startY + mLineHeight * i;
            canvas.drawText(lines.get(i), xPos, yPos, paint);
        }
        canvas.restore();
    }

    /**
     * Stacks a line under the accumulated block: the width grows to the line's width when the line
     * is at least as wide, the height grows by whitespace plus the larger of the line height and
     * defaultHeight, and left and top stay put.
     */
    private void rectAddV(Rect maxRect, Rect stringRect, int whitespace, int defaultHeight) {
        if (maxRect == null || stringRect == null) return;

        int l = maxRect.left;
        int t = maxRect.top;
        int r = maxRect.right;
        int b = maxRect.bottom;
        if (maxRect.width() <= stringRect.width()) r = l + stringRect.width();
        b = b + whitespace + Math.max(stringRect.height(), defaultHeight);

        maxRect.set(l, t, r, b);
    }

    /**
     * Back depends on the state: home asks before closing, the doodle state ends the subtitle
     * handler with false, the crop state asks only if the crop view reports a change, and any
     * other id asks before returning home.
     */
    @Override
    public void onBackPressed() {
        int id = mMenuFragment.getCheckedId();
        if (id == 0) {
            onShowAlertFinish();
        } else if (id == 2) {
            mSubtitleHandler.end(false);
        } else if (id == 1) {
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
     * Confirming discards the current tool's edits; in the crop state the crop view restores its
     * data before returning home.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips)
                , getString(R.string.cancel_all_changed)
                , getString(R.string.cancel)
                , R.color.s8
                , (dialog, which) -> dialog.dismiss()
                , getString(R.string.sure)
                , R.color.s8
                , (id, which) -> {
                    if (mMenuFragment.getCheckedId() == 1) {
                        mCropView.restoreData();
                    }
                    backHome();
                    id.dismiss();
                }, false, null).show();
    }

    /**
     * Confirming closes without setting a result.
     */
    public void onShowAlertFinish() {
        SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips)
                , getString(R.string.cancel_all_changed)
                , getString(R.string.cancel)
                , R.color.s8
                , (dialog, which) -> dialog.dismiss()
                , getString(R.string.sure)
                , R.color.s8
                , (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }
                , false, null).show();
    }

    /**
     * Each release is null-checked because onCreate can finish before init has run.
     */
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
}
