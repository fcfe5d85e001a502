package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.model.ExtPicInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.FileOutputStream;

/**
 * The text picture: the user types a text, which is drawn on a plain background and returned as
 * an image clip ("extra_media_objects") with what it was made from ("extra_ext_pic_info").
 */
public class ExtPhotoActivity extends BaseActivity {

    private static final String EXTRA_EXT_PIC_INFO = "extra_ext_pic_info";
    private static final String EXTRA_MEDIA_OBJECTS = "extra_media_objects";
    /**
     * The picture is always 1280 x 720, whatever the project's ratio.
     */
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;

    private EditText mEtText;
    private ExtPicInfo mOldInfo;

    /**
     * A new text picture.
     */
    public static void onTextPic(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ExtPhotoActivity.class), requestCode);
    }

    /**
     * Edits the text picture made from info.
     */
    public static void editTextPic(Context context, ExtPicInfo info, int requestCode) {
        Intent intent = new Intent(context, ExtPhotoActivity.class);
        intent.putExtra(EXTRA_EXT_PIC_INFO, info);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOldInfo = getIntent().getParcelableExtra(EXTRA_EXT_PIC_INFO);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mEtText = new EditText(this);
        if (mOldInfo != null) {
            mEtText.setText(mOldInfo.getText());
        }
        Button btnSure = new Button(this);
        btnSure.setText(android.R.string.ok);
        btnSure.setOnClickListener(v -> onSure());
        root.addView(mEtText);
        root.addView(btnSure);
        setContentView(root);
    }

    private void onSure() {
        String text = mEtText.getText().toString();
        // Empty text closes the page without a result, so the caller sees RESULT_CANCELED.
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        // An edited picture keeps its old colours. A new one is white text on black.
        ExtPicInfo info = new ExtPicInfo(text, mOldInfo != null ? mOldInfo.getTextColor() : Color.WHITE,
                mOldInfo != null ? mOldInfo.getBgColor() : Color.BLACK);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(info.getBgColor());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(info.getTextColor());
        // The text is one eighth of the height: 720 / 8 = 90 px.
        paint.setTextSize(HEIGHT / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is drawn as one line, without wrapping. The baseline is placed so that the
        // glyphs' middle sits at mid-height; ascent is negative. For example, with ascent -84 and
        // descent 22, y = (720 + 84 - 22) / 2 = 391.
        canvas.drawText(text, WIDTH / 2f, (HEIGHT - paint.ascent() - paint.descent()) / 2f, paint);
        String path = PathUtils.getTempFileNameForSdcard("Temp_text", "png");
        // The result is only set once the PNG has been written. If writing fails, the caller gets
        // RESULT_CANCELED.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Intent data = new Intent();
            data.putExtra(EXTRA_MEDIA_OBJECTS, new MediaObject(path));
            data.putExtra(EXTRA_EXT_PIC_INFO, info);
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap is freed whether or not the write succeeded.
            bitmap.recycle();
        }
        // The page closes in both cases, with or without a result.
        finish();
    }
}
