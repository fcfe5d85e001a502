package com.dalrivio.lite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.SpliceModeAdapter;
import com.dalrivio.lite.model.SpliceGridMediaInfo;
import com.dalrivio.lite.model.SpliceModeInfo;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.utils.PathUtils;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.music.album.SpliceBackClick;
import app.music.album.SpliceSwapListener;
import app.music.album.SpliceUpgradeClick;
import app.music.album.SpliceWatermarkRunnable;
import app.support.ThLog;

/**
 * Collage: the picked pictures in a grid of the chosen layout (drag one onto another to swap
 * them), saved as one picture that goes on to the editor; the editor's result is passed back.
 */
public class SpliceActivity extends BaseActivity {
    private static final ThLog gDebug = ThLog.forClass(SpliceActivity.class);

    private static final String EXTRA_MEDIA_LIST = "extra_media_list";
    /**
     * Only the editor is started with this code; its result is handed back to the caller.
     */
    private static final int REQUEST_EDIT = 1;
    /** Width and height of the saved collage. */
    private static final int OUTPUT_SIZE = 1080;

    /** Index of the chosen layout among getModes(count). */
    public static int sValue = 0;

    private final List<SpliceGridMediaInfo> mGrids = new ArrayList<>();
    private List<SpliceModeInfo> mModes;
    private ExtDragLayout mDragLayout;

    public static void gotoSplice(Context context, ArrayList<String> pictures, int requestCode) {
        Intent intent = new Intent(context, SpliceActivity.class);
        intent.putStringArrayListExtra(EXTRA_MEDIA_LIST, pictures);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The layouts offered for count pictures: for 2 to 4 side by side and stacked (and for 3 one
     * big with two small, for 4 also a 2x2 grid first); otherwise the most square grid.
     */
    public static List<SpliceModeInfo> getModes(int count) {
        List<SpliceModeInfo> modes = new ArrayList<>();
        if (count == 4) {
            // The 2x2 grid is added first, so for four pictures it is index 0, the default.
            modes.add(mode(count, 0, grid(2, 2, 4)));
        }
        if (count >= 2 && count <= 4) {
            // Indexes follow each mode's position, so asset names match list positions.
            // grid(count, 1) puts the pictures side by side; grid(1, count) stacks them.
            modes.add(mode(count, modes.size(), grid(count, 1, count)));
            modes.add(mode(count, modes.size(), grid(1, count, count)));
        }
        if (count == 3) {
            // One picture fills the left half; the other two share the right half, top and bottom.
            modes.add(mode(count, modes.size(), Arrays.asList(new RectF(0, 0, 0.5f, 1),
                    new RectF(0.5f, 0, 1, 0.5f), new RectF(0.5f, 0.5f, 1, 1))));
        }
        if (modes.isEmpty()) {
            // Example: 7 pictures give 3 columns and 3 rows, leaving two cells empty. With 0
            // pictures the grid is 1x1 but has no cells.
            int columns = (int) Math.ceil(Math.sqrt(Math.max(1, count)));
            int rows = (int) Math.ceil(Math.max(1, count) / (float) columns);
            modes.add(mode(count, 0, grid(columns, rows, count)));
        }
        return modes;
    }

    private static SpliceModeInfo mode(int count, int index, List<RectF> cells) {
        // Asset names such as "splice/4_0_n.png"; the index must match the mode's position in the
        // list.
        String name = "splice/" + count + "_" + index;
        return new SpliceModeInfo(name + "_n.png", name + "_p.png", cells);
    }

    /**
     * The first count cells of a columns x rows grid, row by row.
     */
    private static List<RectF> grid(int columns, int rows, int count) {
        List<RectF> cells = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int column = i % columns;
            int row = i / columns;
            // Cells are fractions of the area. In a 2x2 grid, cell 3 is column 1, row 1, so (0.5,
            // 0.5, 1, 1).
            cells.add(new RectF(column / (float) columns, row / (float) rows,
                    (column + 1) / (float) columns, (row + 1) / (float) rows));
        }
        return cells;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.veliteuisdk_activity_splice);
        ArrayList<String> pictures = getIntent().getStringArrayListExtra(EXTRA_MEDIA_LIST);
        // With nothing to lay out, the screen closes at once.
        if (pictures == null || pictures.isEmpty()) {
            finish();
            return;
        }
        for (String path : pictures) {
            Bitmap bitmap = decode(path, OUTPUT_SIZE);
            // Pictures that cannot be decoded are dropped, so the layouts are chosen by how many
            // could be read.
            if (bitmap == null) {
                continue;
            }
            MediaObject media = null;
            try {
                // If this fails, media stays null but the decoded picture is still used.
                media = new MediaObject(this, path);
            } catch (Exception e) {
                gDebug.error("cannot read " + path, e);
            }
            // The size is the decoded bitmap's bounds, which centerCrop uses as the source
            // rectangle.
            mGrids.add(new SpliceGridMediaInfo(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), media, bitmap, path));
        }
        mModes = getModes(mGrids.size());
        // sValue is static and may come from another count. If last time 3 pictures chose index 2
        // and now 2 pictures offer only 2 layouts, it is reset to 0.
        if (sValue >= mModes.size()) {
            sValue = 0;
        }
        mDragLayout = findViewById(R.id.velite_splice_grid);
        mDragLayout.setDragChangeListener(SpliceSwapListener.instance);
        findViewById(R.id.velite_splice_back).setOnClickListener(new SpliceBackClick(this));
        findViewById(R.id.velite_splice_pro).setOnClickListener(new SpliceUpgradeClick(this));
        findViewById(R.id.velite_splice_next).setOnClickListener(v -> onNext());
        RecyclerView modes = findViewById(R.id.velite_splice_modes);
        modes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SpliceModeAdapter adapter = new SpliceModeAdapter(mModes, sValue);
        adapter.setOnItemClickListener((position, item) -> {
            sValue = position;
            layoutCells();
        });
        modes.setAdapter(adapter);
        // Posted, so the drag layout has been measured; before layout its width and height are 0.
        mDragLayout.post(this::layoutCells);
        showWatermark((RelativeLayout) findViewById(R.id.velite_splice_preview));
        mDragLayout.post(new SpliceWatermarkRunnable(this));
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Keeps halving while the next halving still leaves the longer side at least maxSide.
        // Example: 4000 px with maxSide 1080 gives sample 2, so it decodes at 2000 px. If the
        // bounds cannot be read, sample stays 1 and the second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * One cell view a picture, placed by the chosen layout.
     */
    private void layoutCells() {
        // Cells are rebuilt on each layout change. Cell i shows mGrids[i], and any cells or
        // pictures beyond the shorter list are left out.
        mDragLayout.removeAllViews();
        List<RectF> cells = mModes.get(sValue).getCells();
        int width = mDragLayout.getWidth();
        int height = mDragLayout.getHeight();
        for (int i = 0; i < cells.size() && i < mGrids.size(); i++) {
            RectF cell = cells.get(i);
            VideoPreviewLayout view = new VideoPreviewLayout(this);
            // Fractions times the layout size. In a 1000 px wide layout, cell (0.5, 0, 1, 1) gets
            // left margin 500 and width 500.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (cell.width() * width),
                    (int) (cell.height() * height));
            lp.leftMargin = (int) (cell.left * width);
            lp.topMargin = (int) (cell.top * height);
            mDragLayout.addView(view, lp);
            view.setBindGrid(mGrids.get(i));
        }
    }

    /**
     * Draws each cell's picture, cropped to the cell's shape around its middle, into one square.
     */
    public static Bitmap drawCollage(List<RectF> cells, List<SpliceGridMediaInfo> grids, int size) {
        // Square output. White shows wherever no picture is drawn.
        Bitmap collage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < cells.size() && i < grids.size(); i++) {
            RectF cell = cells.get(i);
            // With size 1080, cell (0.5, 0, 1, 1) becomes Rect(540, 0, 1080, 1080).
            Rect dst = new Rect((int) (cell.left * size), (int) (cell.top * size), (int) (cell.right * size),
                    (int) (cell.bottom * size));
            SpliceGridMediaInfo grid = grids.get(i);
            canvas.drawBitmap(grid.getThumbBmp(), centerCrop(grid.getSize(), dst.width(), dst.height()), dst, null);
        }
        return collage;
    }

    private static Rect centerCrop(Rect src, int width, int height) {
        // The larger scale makes the crop fill the cell. Example: a 2000x1000 source into a
        // 540x1080 cell gives scale 1.08, a 500x1000 crop and Rect(750, 0, 1250, 1000).
        float scale = Math.max(width / (float) src.width(), height / (float) src.height());
        int cropWidth = Math.round(width / scale);
        int cropHeight = Math.round(height / scale);
        int left = src.left + (src.width() - cropWidth) / 2;
        int top = src.top + (src.height() - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    private void onNext() {
        Bitmap collage = drawCollage(mModes.get(sValue).getCells(), mGrids, OUTPUT_SIZE);
        // JPEG at quality 95 in a temp file.
        String path = PathUtils.getTempFileNameForSdcard(PathUtils.getImagePath(), "IMG", "jpg");
        try (FileOutputStream out = new FileOutputStream(path)) {
            collage.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            gDebug.error("cannot save the collage", e);
            // If saving fails, the screen stays open and nothing is started.
            return;
        }
        ArrayList<Scene> scenes = new ArrayList<>();
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(new MediaObject(this, path));
        } catch (InvalidArgumentException e) {
            gDebug.error("cannot open the collage", e);
            return;
        }
        scenes.add(scene);
        SdkEntry.editScenes(this, scenes, REQUEST_EDIT);
    }

    public void startProUpgrade(String from) {
        ProLicenseUpgradeActivity.start(this, from);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's result is handed back; this screen closes with it.
        if (requestCode == REQUEST_EDIT) {
            setResult(resultCode, data);
            finish();
        }
    }
}
