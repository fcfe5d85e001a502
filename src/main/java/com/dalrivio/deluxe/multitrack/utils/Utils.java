package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alvaza.AlvaZa;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;

import com.alvaza.models.EffectInfo;
import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small helpers of the editor: time units, ids, toasts, media geometry and files.
 */
public class Utils {

    /** Toning adjustments as the engine's filter ids (value in VisualFilterConfig's defaultValue). */
    private static final int FILTER_BRIGHTNESS = 101;
    private static final int FILTER_CONTRAST = 102;
    private static final int FILTER_SATURATION = 103;
    private static final int FILTER_SHARPEN = 104;
    private static final int FILTER_TEMPERATURE = 105;
    private static final int FILTER_TINT = 106;
    private static final int FILTER_HIGHLIGHTS = 107;
    private static final int FILTER_SHADOWS = 108;
    private static final int FILTER_GRAININESS = 109;
    private static final int FILTER_LIGHT_SENSATION = 110;
    private static final int FILTER_FADE = 111;
    private static final int FILTER_VIGNETTE = 112;
    private static final int FILTER_BLUR = 113;
    /** Pictures are scaled down to fit this many pixels on the long side. */
    private static final int MAX_IMAGE_SIDE = 1920;

    /**
     * Starts at (current second mod 100000) times 1000, e.g. second 1234567890 gives 67890000. The
     * start is at most 99999000, which leaves over two billion ids before overflow.
     */
    private static final AtomicInteger sId = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000) * 1000);
    private static final Random sRandom = new Random();

    /**
     * Seconds to milliseconds, rounded.
     */
    public static int s2ms(float seconds) {
        return MiscUtils.s2ms(seconds);
    }

    public static float ms2s(int ms) {
        return MiscUtils.ms2s(ms);
    }

    public static float ms2s(long ms) {
        return ms / 1000f;
    }

    /**
     * An id unique in this run, for items added to the timeline.
     */
    public static int getId() {
        return sId.incrementAndGet();
    }

    /**
     * A random positive id, for copies that must not clash with ids kept in drafts.
     */
    public static int getRandomId() {
        // nextInt gives 0 to MAX_VALUE-2, so adding 1 gives 1 to MAX_VALUE-1: never 0 or negative.
        return sRandom.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /**
     * A random text identifier, for scenes.
     */
    public static String getRandom() {
        return UUID.randomUUID().toString();
    }

    /**
     * The application context the engine was set up with.
     */
    public static Context getContext() {
        return AlvaZa.getContext();
    }

    public static void autoToastNormal(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the text into the style's frame (when the style has one), centred on the text and at
     * the text's own size when it has one.
     */
    public static void setCaptionStyle(StyleInfo style, WordInfo wordInfo) {
        try {
            // A style with no frames leaves the caption untouched.
            if (style.frameArray.size() != 0) {
                RectF rectF = new RectF(style.mShowRectF);
                float[] center = wordInfo.getCenterxy();
                if (center != null) {
                    // Moves the style's box so its centre lands on the text's centre, keeping the
                    // box's size.
                    rectF.offset(center[0] - rectF.centerX(), center[1] - rectF.centerY());
                }
                // A disf of exactly 1 on the text counts as unset, so the style's disf is used
                // instead.
                wordInfo.getCaptionObject().setFrameArray(style.type, rectF, style.getTextRectF(),
                        style.frameArray.valueAt(0).pic, style.lashen, style.getNinePitch(), style.onlyone,
                        wordInfo.getDisf() != 1 ? wordInfo.getDisf() : style.disf);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View parent, int id) {
        // The cast is unchecked. A wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) parent.findViewById(id);
    }

    public static boolean isImage(MediaObject mediaObject) {
        return mediaObject != null && mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
    }

    /**
     * Deletes a temporary file; a missing one is ignored.
     */
    public static void cleanTempFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // isFile skips folders and missing paths. The result of delete is not checked.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Size in bytes of a file, or of everything inside a folder.
     */
    public static long getFileOrFilesSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getSize(new File(path));
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a missing path or an unreadable folder, which counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * "mm:ss" (with hours when asked, "hh:mm:ss") and optionally tenths: 65300 ms gives "01:05.3".
     */
    public static String stringForTime(int ms, boolean hasHour, boolean hasTenths) {
        int totalSeconds = ms / 1000;
        int seconds = totalSeconds % 60;
        // Without hours, minutes run past 59: 3700000 ms gives "61:40".
        int minutes = hasHour ? (totalSeconds / 60) % 60 : totalSeconds / 60;
        // Locale.US keeps ASCII digits whatever the device's language.
        String text = hasHour
                ? String.format(java.util.Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, minutes, seconds)
                : String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds);
        if (hasTenths) {
            text += "." + (ms % 1000) / 100;
        }
        return text;
    }

    /**
     * The gap between items of this width that lets a half item show at the right edge of the
     * screen, hinting that the row scrolls.
     */
    public static int increaseDistance(float itemWidth) {
        int screenWidth = CoreUtils.getMetrics().widthPixels;
        // E.g. a 1080 px screen with 300 px items: 3 fit, and the gap is (1080 - 3.5*300) / 3.5 =
        // 8. When the partial item is under half an item, the result is clamped to 0.
        int visible = (int) (screenWidth / itemWidth);
        if (visible < 1) {
            return 0;
        }
        return (int) Math.max(0, (screenWidth - (visible + 0.5f) * itemWidth) / (visible + 0.5f));
    }

    /**
     * The gap for a row of num buttons after the start margin. When the row is wider than the
     * screen, the gap is changed so the last visible button is cut in half.
     */
    public static int increaseDistance(int num, int width, int start, int padding) {
        int screenWidth = CoreUtils.getMetrics().widthPixels;
        // If every button fits, the given padding stays.
        if (start + num * width + (num - 1) * padding <= screenWidth) {
            return padding;
        }
        // Counts the buttons that fit with padding between them. E.g. screen 1080, start 40, width
        // 200, padding 20 gives (1080-40+20)/220 = 4.
        int visible = (screenWidth - start + padding) / (width + padding);
        if (visible < 1) {
            return padding;
        }
        // Continuing the example: (1080-40-4.5*200)/4 = 35. Then 40 + 4*200 + 4*35 + 100 fills
        // exactly 1080.
        int gap = (int) ((screenWidth - start - (visible + 0.5f) * width) / visible);
        return Math.max(gap, 0);
    }

    /**
     * The background follows the media's rotation in quarter turns only.
     */
    public static int getBGShowAngle(float showAngle) {
        // Rounds to the nearest quarter turn: 100 gives 90, and 315 gives 360, which becomes 0.
        // Negative angles stay negative: -100 gives -90.
        return (Math.round(showAngle / 90f) * 90) % 360;
    }

    /**
     * Toggles the horizontal part and keeps the vertical part. Any other type becomes plain
     * horizontal.
     */
    public static FlipType onHorizontalFlipType(MediaObject mediaObject) {
        FlipType type = mediaObject.getFlipType();
        if (type == FlipType.FLIP_TYPE_HORIZONTAL) {
            return FlipType.FLIP_TYPE_NONE;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL) {
            return FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            return FlipType.FLIP_TYPE_VERTICAL;
        }
        return FlipType.FLIP_TYPE_HORIZONTAL;
    }

    /**
     * Toggles the vertical part and keeps the horizontal part. Any other type becomes plain
     * vertical.
     */
    public static FlipType onVerticalFlipType(MediaObject mediaObject) {
        FlipType type = mediaObject.getFlipType();
        if (type == FlipType.FLIP_TYPE_VERTICAL) {
            return FlipType.FLIP_TYPE_NONE;
        } else if (type == FlipType.FLIP_TYPE_HORIZONTAL) {
            return FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            return FlipType.FLIP_TYPE_HORIZONTAL;
        }
        return FlipType.FLIP_TYPE_VERTICAL;
    }

    /**
     * The four corners of a rotated box (left-top, right-top, right-bottom, left-bottom) as its
     * rotation in degrees and the unrotated box around the same centre.
     */
    public static Map<Float, RectF> point2RectF(List<PointF> points) {
        Map<Float, RectF> result = new HashMap<>();
        if (points == null || points.size() < 4) {
            return result;
        }
        PointF lt = points.get(0);
        PointF rt = points.get(1);
        PointF rb = points.get(2);
        // The angle of the top edge, in degrees from -180 to 180. Screen y grows downward, so
        // positive angles turn clockwise.
        float angle = (float) Math.toDegrees(Math.atan2(rt.y - lt.y, rt.x - lt.x));
        float width = (float) Math.hypot(rt.x - lt.x, rt.y - lt.y);
        float height = (float) Math.hypot(rb.x - rt.x, rb.y - rt.y);
        // The centre comes from the lt-rb diagonal, so the fourth corner is never read.
        float centerX = (lt.x + rb.x) / 2;
        float centerY = (lt.y + rb.y) / 2;
        // The map holds exactly one entry, or none when fewer than four points are given.
        result.put(angle, new RectF(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2));
        return result;
    }

    /**
     * The filters a colour setting stands for: the chosen lookup, then each toning value that is
     * not neutral.
     */
    public static List<VisualFilterConfig> getFilterList(IMediaParamImp param) {
        List<VisualFilterConfig> list = new ArrayList<>();
        if (param == null) {
            return list;
        }
        if (param.getLookupConfig() != null) {
            list.add(param.getLookupConfig());
        }
        addAdjust(list, FILTER_BRIGHTNESS, param.getBrightness());
        addAdjust(list, FILTER_CONTRAST, param.getContrast());
        addAdjust(list, FILTER_SATURATION, param.getSaturation());
        addAdjust(list, FILTER_SHARPEN, param.getSharpen());
        addAdjust(list, FILTER_TEMPERATURE, param.getTemperature());
        addAdjust(list, FILTER_TINT, param.getTintValue());
        addAdjust(list, FILTER_HIGHLIGHTS, param.getHighlightsValue());
        addAdjust(list, FILTER_SHADOWS, param.getShadowsValue());
        addAdjust(list, FILTER_GRAININESS, param.getGraininess());
        addAdjust(list, FILTER_LIGHT_SENSATION, param.getLightSensation());
        addAdjust(list, FILTER_FADE, param.getFade());
        addAdjust(list, FILTER_VIGNETTE, param.getVignette());
        return list;
    }

    private static void addAdjust(List<VisualFilterConfig> list, int filterId, float value) {
        // Values of 0 and NaN add no filter.
        if (value != 0 && !Float.isNaN(value)) {
            VisualFilterConfig config = new VisualFilterConfig(filterId);
            config.setDefaultValue(value);
            list.add(config);
        }
    }

    /**
     * Lays the background media out to fill a container of this size behind the media: same
     * clip, same quarter-turn rotation and flip, cropped to the container's ratio, blurred by
     * blur (0..1).
     */
    public static void backgroundBlur(MediaObject media, MediaObject background, float blur, int width, int height) {
        backgroundBlur(media, background, blur, width, height, true);
    }

    public static void backgroundBlur(MediaObject media, MediaObject background, float blur, int width, int height,
                                      boolean fitClip) {
        if (media == null || background == null || width <= 0 || height <= 0) {
            return;
        }
        // The background takes the media's trim, so both cover the same span.
        background.setTimeRange(media.getTrimStart(), media.getTrimEnd());
        background.setShowAngle(getBGShowAngle(media.getShowAngle()));
        background.setFlipType(media.getFlipType());
        background.setShowRectF(new RectF(0, 0, 1, 1));
        if (fitClip && media.getWidth() > 0 && media.getHeight() > 0) {
            float mediaAsp = media.getWidth() / (float) media.getHeight();
            float containerAsp = width / (float) height;
            RectF clip;
            // Wider media keeps its full height and a centred width. 1920x1080 into a 1:1
            // container keeps x 420 to 1500.
            if (mediaAsp > containerAsp) {
                float clipWidth = media.getHeight() * containerAsp;
                float left = (media.getWidth() - clipWidth) / 2;
                clip = new RectF(left, 0, left + clipWidth, media.getHeight());
            } else {
                float clipHeight = media.getWidth() / containerAsp;
                float top = (media.getHeight() - clipHeight) / 2;
                clip = new RectF(0, top, media.getWidth(), top + clipHeight);
            }
            background.setClipRectF(clip);
        }
        try {
            // If the engine rejects the blur, the layout set above still stands.
            background.changeFilter(FILTER_BLUR, blur);
        } catch (InvalidArgumentException ignored) {
        }
    }

    /**
     * Rebuilds the blurred background of a scene from its first media and its canvas settings.
     */
    public static void backgroundBlur(Scene scene) {
        Object tag = scene.getTag();
        MediaObject background = scene.getBackground();
        if (tag instanceof ExtSceneParam && background != null && !scene.getAllMedia().isEmpty()) {
            ExtSceneParam param = (ExtSceneParam) tag;
            // A blur of -1 leaves the background untouched.
            if (param.getBgBlur() != -1) {
                MediaObject media = scene.getAllMedia().get(0);
                // The size is the media's own and fitClip is false, so no clip rectangle is set
                // here.
                backgroundBlur(media, background, param.getBgBlur(), media.getWidth(), media.getHeight(), false);
            }
        }
    }

    /**
     * Puts a media's preset animation back to the frames it was bound with.
     */
    public static void resetAnimList(Context context, MediaObject mediaObject, MediaAnimParam animParam, float asp) {
        ArrayList<AnimationObject> animations = new ArrayList<>();
        for (MediaAnimParam.IFrame frame : animParam.getList()) {
            // The bound frames themselves are changed: each target angle goes back to the frame's
            // own angle.
            frame.setDstAngle(frame.getAngle());
            animations.add(frame.getAnimationObject().copy());
        }
        mediaObject.setAnimationList_2(animations);
    }

    /**
     * After the frame ratio changed from oldAsp: keeps the output size matching the new
     * container, refreshes the preview and then runs next.
     */
    public static void onFixResources(float oldAsp, int[] containerSize, BaseVirtual.Size size,
                                      EditDataHandler dataHandler, VirtualVideo virtualVideo,
                                      VirtualVideoView virtualVideoView, Runnable next) {
        // When the container or output size is unknown, the size stays as it is, but the preview
        // still refreshes and next still runs.
        if (containerSize[0] > 0 && containerSize[1] > 0 && size != null) {
            float newAsp = containerSize[0] / (float) containerSize[1];
            // Changes under 0.01 count as none. The width stays and the height follows: width 1080
            // at 9:16 gives 1920.
            if (Math.abs(newAsp - oldAsp) > 0.01f) {
                size.height = (int) (size.width / newAsp);
            }
        }
        if (virtualVideoView != null) {
            virtualVideoView.refresh();
        }
        if (next != null) {
            next.run();
        }
    }

    /**
     * A picture file to show for the media: the picture itself, or for a video the frame at its
     * trim start saved as a jpg. Null when no frame can be read.
     */
    public static String fixThumb(Context context, MediaObject mediaObject) {
        if (isImage(mediaObject)) {
            return mediaObject.getMediaPath();
        }
        // Keyed by path plus trim start, so each start point of the same video keeps its own
        // thumbnail.
        String thumbPath = PathUtils.getMediaNail(mediaObject.getMediaPath() + "_" + mediaObject.getTrimStart());
        if (new File(thumbPath).exists()) {
            return thumbPath;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaObject.getMediaPath());
            // The trim start is in seconds and the retriever takes microseconds: 1.5 gives
            // 1500000.
            Bitmap frame = retriever.getFrameAtTime((long) (mediaObject.getTrimStart() * 1000 * 1000));
            if (frame == null) {
                return null;
            }
            saveBitmap(frame, thumbPath, Bitmap.CompressFormat.JPEG);
            frame.recycle();
            return thumbPath;
        } catch (RuntimeException | IOException e) {
            return null;
        } finally {
            try {
                // release is declared to throw IOException on newer API levels, so it is caught
                // here as well.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * A picture larger than the editor needs is replaced by a scaled copy in the temp folder;
     * videos and small pictures come back unchanged.
     */
    public static MediaObject scaleMediaObject(MediaObject mediaObject) throws InvalidArgumentException {
        if (!isImage(mediaObject)) {
            return mediaObject;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaObject.getMediaPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= MAX_IMAGE_SIDE) {
            return mediaObject;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Finds the largest power of two that keeps the long side at least 1920. 5000 gives 2
        // (2500 px), and 8000 gives 4 (2000 px).
        while (longSide / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mediaObject.getMediaPath(), options);
        if (bitmap == null) {
            return mediaObject;
        }
        String path = PathUtils.getTempFileNameForSdcard("scale_", "jpg");
        try {
            saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
        } catch (IOException e) {
            return mediaObject;
        } finally {
            bitmap.recycle();
        }
        return new MediaObject(path);
    }

    /**
     * Draws the view (laid out at its own measured size) into a png file.
     */
    public static void viewSaveToImage(View view, String path) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // A view that is not laid out yet is measured unconstrained, so it takes the size it
            // asks for.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // If the view is still empty after measuring, no file is written.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
        } catch (IOException ignored) {
        } finally {
            bitmap.recycle();
        }
    }

    private static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
        File file = new File(path);
        // Missing folders are created first, so FileOutputStream does not fail on a new path.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality is 90 for JPEG. PNG ignores the quality value.
            bitmap.compress(format, 90, out);
        }
    }

    /** Index of the recording with this id; -1 when there is none. */
    public static int getIndex(ArrayList<AudioInfo> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The recording under position (ms): the one at aimIndex when it covers it, else the last
     * (topmost) one that does; null when none does.
     */
    public static AudioInfo getTopItems(ArrayList<AudioInfo> list, int position, int aimIndex) {
        // Recording times are already in ms.
        return getTopItem(list, position, aimIndex,
                (info, at) -> covers(info.getStartRecordTime(), info.getEndRecordTime(), at));
    }

    /**
     * The effect under progress (ms): the one at position when it covers it, else the last
     * (topmost) one that does; null when none does.
     */
    public static EffectInfo getTopItemByEffectList(List<EffectInfo> list, int progress, int position) {
        if (list == null) {
            return null;
        }
        return getTopItem(list, progress, position,
                (info, at) -> covers(s2ms(info.getStartTime()), s2ms(info.getEndTime()), at));
    }

    /**
     * Whether an item of a timeline list covers a position (ms).
     */
    protected interface Cover<T> {
        boolean covers(T item, int position);
    }

    /**
     * The item under position (ms): the one at aimIndex when it covers it, else the last (topmost)
     * one that does; null when none does.
     */
    protected static <T> T getTopItem(List<T> list, int position, int aimIndex, Cover<T> cover) {
        // A covering item at aimIndex wins over all others, so a selected item stays chosen under
        // overlapping ones.
        if (aimIndex >= 0 && aimIndex < list.size() && cover.covers(list.get(aimIndex), position)) {
            return list.get(aimIndex);
        }
        // The search runs from the end because later items lie on top.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (cover.covers(list.get(i), position)) {
                return list.get(i);
            }
        }
        return null;
    }

    protected static boolean covers(int start, int end, int position) {
        // The range is half-open: an item ending at position no longer covers it, so back-to-back
        // items never both match.
        return start <= position && position < end;
    }

    /** A picture that stands for a freeze frame: an image with a "定格" (freeze) effect. */
    public static boolean isImageWithFreezeEffect(MediaObject mediaObject) {
        // A null effect list counts as no freeze.
        if (mediaObject.getMediaType() != MediaType.MEDIA_IMAGE_TYPE || mediaObject.getEffectInfos() == null) {
            return false;
        }
        for (EffectInfo info : mediaObject.getEffectInfos()) {
            Object tag = info.getTag();
            if (tag instanceof EffectsTag && "定格".equals(((EffectsTag) tag).getEffectType())) {
                return true;
            }
        }
        return false;
    }
}
