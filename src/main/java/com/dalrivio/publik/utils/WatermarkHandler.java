package com.dalrivio.publik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.publik.R;

import java.io.IOException;
import java.io.InputStream;

import app.watermark.WatermarkRemoveClickListener;

/**
 * Shows the export watermark of the ExportConfiguration over a preview, where the export will
 * draw it, with a button to ask for its removal.
 */
public class WatermarkHandler {

    /**
     * A path with this prefix names a file in the app's assets. Any other path is read from the
     * file system.
     */
    private static final String ASSET_PREFIX = "asset://";

    public interface addWatermarkListener {
        void onWaterMarkRemove();
    }

    private final Context mContext;
    private final RelativeLayout mContainer;
    private LinearLayout mWatermark;

    public WatermarkHandler(Context context, RelativeLayout container) {
        this(context, container, null);
    }

    public WatermarkHandler(Context context, RelativeLayout container, addWatermarkListener listener) {
        mContext = context;
        mContainer = container;
        // The config is read here for the image only. fixRect reads it again on each call, so
        // position changes apply, but a new image needs a new handler.
        ExportConfiguration config = BaseSdkEntry.getSdkService().getExportConfig();
        Bitmap bitmap = loadWatermark(context, config.getWatermarkPath());
        // No image set or readable: nothing is added, mWatermark stays null, and fixRect does
        // nothing.
        if (bitmap == null) {
            return;
        }
        mWatermark = new LinearLayout(context);
        mWatermark.setOrientation(LinearLayout.VERTICAL);
        TextView remove = new TextView(context);
        remove.setText(R.string.alert_remove_watermark);
        // The click goes to WatermarkRemoveClickListener with this handler and the listener, which
        // may be null.
        remove.setOnClickListener(new WatermarkRemoveClickListener(this, listener));
        mWatermark.addView(remove);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        mWatermark.addView(image);
        container.addView(mWatermark, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // 0 is View.VISIBLE, so the watermark is placed and shown right after it is added.
        fixRect(0);
    }

    private static Bitmap loadWatermark(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith(ASSET_PREFIX)) {
            try (InputStream in = context.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
                // decodeStream gives null for bytes that are not an image, which counts as no
                // watermark.
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Puts the watermark at the configured gravity, moved in by the configured adjustment (dp),
     * and shows or hides it (visibility: View.VISIBLE or View.GONE).
     */
    public void fixRect(int visibility) {
        if (mWatermark == null) {
            return;
        }
        mWatermark.setVisibility(visibility);
        ExportConfiguration config = BaseSdkEntry.getSdkService().getExportConfig();
        float density = mContext.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWatermark.getLayoutParams();
        // 0 means unset, which defaults to bottom and END.
        int gravity = config.watermarkGravity == 0 ? Gravity.BOTTOM | Gravity.END : config.watermarkGravity;
        lp.addRule((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Resolved as left-to-right, so END always means the right edge, whatever the layout
        // direction.
        lp.addRule((Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        // The adjustment in dp is converted to px, with the same inset on both sides. For example,
        // adjX 10 at density 3 gives 30 px.
        lp.setMargins((int) (config.adjX * density), (int) (config.adjY * density),
                (int) (config.adjX * density), (int) (config.adjY * density));
        mWatermark.setLayoutParams(lp);
    }

    /**
     * No listener took the remove click: tell the user how the watermark goes.
     */
    public void onAlertRemove() {
        // One OK button with no listener, which only closes the alert.
        SysAlertDialog.showAlertDialog(mContext, null, mContext.getString(R.string.alert_remove_watermark),
                mContext.getString(android.R.string.ok), null, null, null);
    }
}
