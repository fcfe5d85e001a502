/*
 * Contains static helpers. They copy a file only if it holds a JSON object, convert dp to pixels,
 * count days since install, simulate a tap on a view, and render a video snapshot to a bitmap
 * through a temporary file.
 */
package app.util3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvaza.VirtualVideo;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.utils.BitmapUtils;

import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * 复制单个文件（仅当原文件内容为合法 JSON 时）
     *
     * @param oldPath  原文件
     * @param newPath  复制后文件
     * @return boolean
     */
    public static boolean copyFile(File oldPath, File newPath) {
        String jsonString = DateFormatUtils.readFileText(oldPath);
        boolean isJson = false;
        try {
            // Parsing is only a check: the parsed object is discarded and the bytes are copied
            // unchanged. Only a top-level object passes, so a JSON array counts as invalid.
            new JSONObject(jsonString);
            isJson = true;
        } catch (JSONException e) {
            e.printStackTrace();
            isJson = false;
        }

        if (isJson) {
            // The destination is removed and recreated only after the check passes, so invalid
            // input never alters an existing destination.
            if (newPath.exists()) {
                newPath.delete();
            }
            try {
                // A failure here is only logged. FileOutputStream below still tries to create the
                // file and reports its own error.
                newPath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileChannel inputChannel = null;
            FileChannel outputChannel = null;
            try {
                inputChannel = new FileInputStream(oldPath).getChannel();
                outputChannel = new FileOutputStream(newPath).getChannel();
                // The whole source, from position 0 to its current size, is requested in a single
                // transferTo call.
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            } catch (IOException e) {
                Log.e("Utils", "copyNormalFile: " + e.getMessage());
                e.printStackTrace();
                return false;
            }
            // Errors while closing are logged but do not change the true result.
            try {
                inputChannel.close();
                outputChannel.close();
            } catch (IOException e) {
                Log.e("Utils", "copyNormalFile: " + e.getMessage());
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (density * dp);
        // Truncation can turn a small nonzero value into 0. For example, with density 1.5, 0.5dp
        // gives 0.75, which truncates to 0 and is returned as 1.
        if (px == 0 && dp != 0) {
            return 1;
        }
        return px;
    }

    public static long getDaysSinceInstall(@NonNull Context context) {
        long installTime = AppPreferences.getInstallTime(context);
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - installTime;
        // 24*60*60*1000 is 86,400,000, which fits in an int. Elapsed whole days are then counted
        // from one: 36 hours after install gives 1 + 1 = 2. The max below keeps any install time
        // later than now at 1.
        long days = timeDiff / (24 * 60 * 60 * 1000);
        days = days + 1;
        return Math.max(1, days);
    }

    public static void clickView(View target) {
        Rect rect = new Rect();
        // Coordinates come from the centre of the view's globally visible rectangle. A view that
        // is not visible leaves the rectangle empty, so x and y become 0.
        target.getGlobalVisibleRect(rect);

        float x = rect.centerX();
        float y = rect.centerY();

        long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN,
                x, y, 0);
        long upTime = downTime + 10;
        MotionEvent upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP,
                x, y, 0);

        // Calling onTouchEvent directly skips dispatchTouchEvent and any OnTouchListener. The up
        // event, 10 ms after the down, lets the view treat the pair as a tap.
        target.onTouchEvent(downEvent);
        target.onTouchEvent(upEvent);
        downEvent.recycle();
        upEvent.recycle();
    }


    @NonNull
    public static Bitmap captureSnapshot(@NonNull Context context, @NonNull VirtualVideo virtualVideo, int outWidth, int outHeight,
                                         int insideCrop,
                                         @NonNull String coverTempPath) {

        final Rect rect = new Rect();
        // MiscUtils fills the rectangle from the requested output size and crop mode, and its
        // width and height become the bitmap size.
        MiscUtils.fixZoomTarget(outWidth, outHeight, rect, insideCrop);

        Bitmap coverBmp;
        // If either dimension is zero, a 200×200 bitmap is used so that createBitmap does not get
        // a zero size.
        if (rect.width() == 0 || rect.height() == 0) {
            coverBmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } else {
            coverBmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        }
        final boolean getSnapshotOk = virtualVideo.getSnapshot(context, 0.2F, coverBmp);

        if (getSnapshotOk) {
            BitmapUtils.saveBitmapToFile(coverBmp, coverTempPath);
            coverBmp.recycle();
        }
        // The result always comes from decoding coverTempPath. If the snapshot fails, it reflects
        // whatever file is already at that path.
        Bitmap bitmap = BitmapFactory.decodeFile(coverTempPath);

        return  bitmap;
    }


}
