package com.dalrivio.pro.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.EditObject;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.lite.ae.AEListActivity;
import com.dalrivio.lite.ui.MusicAlbumActivity;
import com.dalrivio.lite.ui.SpliceActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.TrimMediaActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Entry of the pro kit: the album and the tools the home screen and the toolbox open.
 * <ul>
 * <li>openAlbum: the album; RESULT_OK carries the picked paths as "album_result".</li>
 * <li>editMedia / albumOnly: the editor (EditActivity) on the picked media.</li>
 * <li>musicAlbum / splice: the slideshow (MusicAlbumActivity) and the collage (SpliceActivity).</li>
 * <li>videoCrop, videoCompress, videoIntercept, videoCollage, extractSound, GIF: the tool screens.</li>
 * </ul>
 */
public class SdkEntry {

    /** Media types of the album: videos and pictures, videos only, pictures only. */
    public static final int ALBUM_FORMAT_ALL = 0;
    /**
     * Passed straight to the album as mediaType.
     */
    public static final int ALBUM_FORMAT_VIDEO = 1;
    public static final int ALBUM_FORMAT_IMAGE = 2;

    private static final String EXTRA_SCENE = "intent_extra_scene";
    /**
     * The same key as the slideshow's and collage's EXTRA_MEDIA_LIST.
     */
    private static final String EXTRA_MEDIA_LIST = "extra_media_list";
    /**
     * Tool screens of the host app, opened by name so that this entry (which much of the app
     * calls) does not depend on them.
     */
    private static final String TOOLBOX = "com.melrilix.videoeditor.main.ui.activity.toolbox.";
    /**
     * Each name must match a screen declared in the app. A wrong name fails only when started,
     * with ActivityNotFoundException.
     */
    private static final String CROP_ACTIVITY = TOOLBOX + "CropActivity";
    private static final String COMPRESS_ACTIVITY = TOOLBOX + "VideoCompressActivity";
    private static final String EXTRACT_SOUND_ACTIVITY = TOOLBOX + "ExtractSoundActivity";
    private static final String GIF_ACTIVITY = TOOLBOX + "GIFActivity";
    private static final String VIDEO_EDIT_ALONE_ACTIVITY = TOOLBOX + "VideoEditAloneActivity";

    public static void openAlbum(Context context, int mediaType, int requestCode) {
        // 0 picks the host's limit.
        openAlbum(context, mediaType, 0, requestCode);
    }

    /**
     * @param maxCount how many items may be picked, 0 for the host's limit (UIConfiguration.mediaCountLimit)
     */
    public static void openAlbum(Context context, int mediaType, int maxCount, int requestCode) {
        BaseSdkEntry.initKit(context);
        SelectMediaActivity.openAlbum(context, mediaType, maxCount, requestCode);
    }

    public static void editMedia(Context context, ArrayList<String> mediaList, int requestCode) throws InvalidArgumentException {
        // context must be an Activity, or the cast throws. The list must be non-empty and every
        // path valid, or this throws before anything starts.
        editScenes((Activity) context, createScenes(context, mediaList), requestCode);
    }

    /**
     * Opens the editor on new scenes, not on the last draft.
     */
    public static void editScenes(Activity activity, ArrayList<Scene> scenes, int requestCode) {
        BaseSdkEntry.initKit(activity);
        // Initialised before its listener and info are cleared.
        DraftManager.getInstance().init(activity);
        // the finished editor's listener would save its scenes again as a new draft; the editor starts its own
        DraftManager.getInstance().setListener(null);
        // Clears the draft info as well, so the editor starts without a saved draft.
        DraftManager.getInstance().setShortInfo(null);
        EditActivity.newInstance(activity, false, false, scenes, requestCode);
    }

    public static void editMedia(Context context, EditObject editObject, int requestCode) throws InvalidArgumentException {
        MediaObject media = createMedia(context, editObject.getMediaPath());
        // The crop applies only when one is set.
        if (editObject.getCropRect() != null) {
            media.setClipRectF(editObject.getCropRect());
        }
        // The range applies only when end is after start. Start 2 and end 5 give 2..5; end 0 keeps
        // the whole media.
        if (editObject.getEndTime() > editObject.getStartTime()) {
            media.setTimeRange(editObject.getStartTime(), editObject.getEndTime());
        }
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        ArrayList<Scene> scenes = new ArrayList<>();
        scenes.add(scene);
        editScenes((Activity) context, scenes, requestCode);
    }

    /**
     * Edits the picked pictures as an album; albumState is the album mode the home screen keeps.
     */
    public static void albumOnly(Context context, ArrayList<String> mediaList, int albumState, int requestCode) throws InvalidArgumentException {
        editMedia(context, mediaList, requestCode);
    }

    public static void musicAlbum(Context context, ArrayList<String> mediaList, int requestCode) {
        BaseSdkEntry.initKit(context);
        // Paths are not checked here; the slideshow skips pictures it cannot read.
        MusicAlbumActivity.gotoMusicAlbum(context, mediaList, requestCode);
    }

    public static void splice(Context context, ArrayList<String> mediaList, int requestCode) throws InvalidArgumentException {
        // Every path is checked first; one bad path throws and no screen opens.
        for (String path : mediaList) {
            checkPath(path);
        }
        BaseSdkEntry.initKit(context);
        SpliceActivity.gotoSplice(context, mediaList, requestCode);
    }

    public static void AEList(Context context, int requestCode) {
        start(context, new Intent(context, AEListActivity.class), requestCode);
    }

    public static void videoCrop(Context context, String path, int requestCode) throws InvalidArgumentException {
        Intent intent = new Intent().setComponent(new ComponentName(context, CROP_ACTIVITY));
        // The scene is built here, so a bad path throws before the screen starts.
        intent.putExtra(EXTRA_SCENE, createScene(context, path));
        start(context, intent, requestCode);
    }

    public static void videoCompress(Context context, String path, int requestCode) throws InvalidArgumentException {
        Intent intent = new Intent().setComponent(new ComponentName(context, COMPRESS_ACTIVITY));
        intent.putExtra(EXTRA_SCENE, createScene(context, path));
        start(context, intent, requestCode);
    }

    public static void videoIntercept(Context context, String path, int requestCode) throws InvalidArgumentException {
        BaseSdkEntry.initKit(context);
        TrimMediaActivity.onIntercept(context, createScene(context, path), requestCode);
    }

    public static void videoCollage(Context context, String path, int requestCode) throws InvalidArgumentException {
        Intent intent = new Intent().setComponent(new ComponentName(context, VIDEO_EDIT_ALONE_ACTIVITY));
        intent.putExtra(EXTRA_SCENE, createScene(context, path));
        start(context, intent, requestCode);
    }

    public static void extractSound(Context context, String path, int requestCode) throws InvalidArgumentException {
        Intent intent = new Intent().setComponent(new ComponentName(context, EXTRACT_SOUND_ACTIVITY));
        // Here the key carries one MediaObject rather than a list of paths.
        intent.putExtra(EXTRA_MEDIA_LIST, createMedia(context, path));
        start(context, intent, requestCode);
    }

    public static void GIF(Context context, ArrayList<String> mediaList, int requestCode) {
        Intent intent = new Intent().setComponent(new ComponentName(context, GIF_ACTIVITY));
        // These paths are passed on unchecked.
        intent.putStringArrayListExtra(EXTRA_MEDIA_LIST, mediaList);
        start(context, intent, requestCode);
    }

    private static void checkPath(String path) throws InvalidArgumentException {
        // Accepted: a non-empty path that contains "://", which is not checked further, or names
        // an existing file. An empty string always fails.
        if (TextUtils.isEmpty(path) || !(path.contains("://") || new File(path).exists())) {
            throw new InvalidArgumentException("Invalid media path: " + path);
        }
    }

    private static MediaObject createMedia(Context context, String path) throws InvalidArgumentException {
        checkPath(path);
        return new MediaObject(context, path);
    }

    private static Scene createScene(Context context, String path) throws InvalidArgumentException {
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(createMedia(context, path));
        return scene;
    }

    private static ArrayList<Scene> createScenes(Context context, ArrayList<String> mediaList) throws InvalidArgumentException {
        // Null or empty lists throw before any scene is made.
        if (mediaList == null || mediaList.isEmpty()) {
            throw new InvalidArgumentException("No media to edit");
        }
        ArrayList<Scene> scenes = new ArrayList<>();
        for (String path : mediaList) {
            // The first bad path throws, so nothing is opened.
            scenes.add(createScene(context, path));
        }
        return scenes;
    }

    static void start(Context context, Intent intent, int requestCode) {
        BaseSdkEntry.initKit(context);
        // Only an Activity can receive the result. Other contexts start a new task, and the result
        // is lost.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
