package com.melrilix.videoeditor.main.ui.activity.toolbox;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.ColorpickerView;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.TrimMediaActivity;
import com.dalrivio.publik.fragment.AlphaFragment;
import com.dalrivio.publik.fragment.BeautyFragment;
import com.dalrivio.publik.fragment.ClipeditVolumeFragment;
import com.dalrivio.publik.fragment.CutoutFragment;
import com.dalrivio.publik.fragment.FilterConfigFragment;
import com.dalrivio.publik.fragment.FilterFragmentLookup;
import com.dalrivio.publik.fragment.MaskFragment;
import com.dalrivio.publik.fragment.MixedModeFragment;
import com.dalrivio.publik.fragment.SpeedFragment;
import com.dalrivio.publik.fragment.helper.IFilterHandler;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.editor.listeners.EditMenuListener;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The toolbox's picture-in-picture screen: the picked clip is the first item; the menu edits the
 * selected item, copies it or splits it at the player's position.
 */
public class VideoEditAloneActivity extends BaseActivity implements IFilterHandler {
    public Scene scene;
    public MediaObject mediaObject;
    public MediaObject currentMedia;
    public VirtualVideo virtualVideo;
    public VirtualVideoView videoView;
    public PreviewFrameLayout previewView;
    public View maskView;
    public FrameLayout linearWords;
    public ColorpickerView cutoutView;
    public ColorpickerView secondaryFragment;
    public View menuView;
    public UIConfiguration uiConfig;
    public IMediaParamImp mediaParam;
    /**
     * The filters that back from the filter panel puts on the current item, with savedFilterParam
     * as the matching settings.
     */
    public final List<VisualFilterConfig> savedFilterList = new ArrayList<>();
    public IMediaParamImp savedFilterParam;
    public int currentTab;
    public EditMenuListener menuListener;
    /**
     * collageHandler, player and mediaParamHelper all point to the one handler built in onCreate,
     * so a change through any of them shows in the others.
     */
    public CollageHandler collageHandler;
    public CollageHandler player;
    public CollageHandler mediaParamHelper;
    public final CollageListManager collageManager = new CollageListManager();

    public FilterFragmentLookup filterFragment;
    public ClipeditVolumeFragment volumeFragment;
    public BeautyFragment beautyFragment;
    public CutoutFragment cutoutFragment;
    public CutoutFragment chromaView;
    public MaskFragment maskFragment;
    public AlphaFragment alphaFragment;
    public SpeedFragment speedFragment;
    public MixedModeFragment mixedModeFragment;
    public FilterConfigFragment filterConfigFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_alone);
        scene = getIntent().getParcelableExtra("intent_extra_scene");
        uiConfig = BaseSdkEntry.getSdkService().getUIConfig();
        videoView = findViewById(R.id.pip_player);
        previewView = findViewById(R.id.pip_preview);
        maskView = findViewById(R.id.pip_mask);
        linearWords = findViewById(R.id.pip_words);
        // cutoutView and secondaryFragment are the same colour picker view.
        cutoutView = secondaryFragment = findViewById(R.id.pip_color_picker);
        menuView = findViewById(R.id.pip_menu);
        // The scene extra must be present and hold at least one media; the first one is the base
        // clip, and any others play only if they are added as items.
        mediaObject = scene.getAllMedia().get(0);
        // The clip is the first item: over the whole preview, for its whole length.
        mediaObject.setShowRectF(new RectF(0, 0, 1, 1));
        mediaObject.setTimelineRange(0, mediaObject.getDuration());
        // Width over height as a float, for example 1920 by 1080 gives about 1.78.
        previewView.setAspectRatio(mediaObject.getWidth() / (float) mediaObject.getHeight());
        virtualVideo = new VirtualVideo();
        menuListener = new EditMenuListener(this);
        collageHandler = player = mediaParamHelper = new CollageHandler(this, menuListener);
        // The cutout panel also holds the picked colour and thresholds the colour picker reads.
        chromaView = cutoutFragment = CutoutFragment.newInstance();
        // The base clip is registered and selected before the menu and preview are built, so
        // buildPreview finds it in the list.
        CollageInfo first = new CollageInfo(mediaObject, null, null);
        collageManager.collages.add(first);
        collageHandler.select(first);
        initMenu();
        buildPreview();
    }

    private void initMenu() {
        ViewGroup menu = (ViewGroup) menuView;
        View.OnClickListener click = v -> {
            int id = v.getId();
            if (id == R.id.pip_menu_filter) menuListener.onFilter();
            else if (id == R.id.pip_menu_trim) menuListener.onTrim();
            else if (id == R.id.pip_menu_edit) menuListener.onEdit();
            else if (id == R.id.pip_menu_volume) menuListener.onVolume();
            else if (id == R.id.pip_menu_beauty) menuListener.onBeauty();
            else if (id == R.id.pip_menu_rotate) menuListener.onRotate();
            else if (id == R.id.pip_menu_flip_h) menuListener.onFlipHorizontal();
            else if (id == R.id.pip_menu_flip_v) menuListener.onFlipVertical();
            else if (id == R.id.pip_menu_cutout) menuListener.onCutout();
            else if (id == R.id.pip_menu_mask) menuListener.onMask();
            else if (id == R.id.pip_menu_alpha) menuListener.onAlpha();
            else if (id == R.id.pip_menu_speed) menuListener.onSpeed();
            else if (id == R.id.pip_menu_mixed) menuListener.onMixedMode();
            else if (id == R.id.pip_menu_replace) menuListener.onReplace();
            else if (id == R.id.pip_menu_copy) menuListener.onCopy();
            else if (id == R.id.pip_menu_toning) menuListener.onToning();
            else if (id == R.id.pip_menu_split) menuListener.onSplit();
        };
        // Every child of the menu gets the same listener; a child whose id is not listed does
        // nothing.
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).setOnClickListener(click);
        }
    }

    /**
     * The scene's clip plays under the other items, which are shown over it.
     */
    public void buildPreview() {
        // Reset first so that a rebuild does not add the scene and the items a second time.
        virtualVideo.reset();
        virtualVideo.addScene(scene);
        for (CollageInfo info : collageManager.collages) {
            // Compared by reference: the base clip already plays as the scene, and adding it again
            // would show it twice.
            if (info.getMediaObject() != mediaObject) {
                virtualVideo.addPIPMediaObject(info.getMediaObject());
            }
        }
        // A failed build leaves the screen open without a working preview.
        try {
            virtualVideo.build(videoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    public static void showFragment(VideoEditAloneActivity activity, Fragment fragment) {
        // Only the filter panel takes a snapshot here; other panels undo their own changes in
        // their onBackPressed.
        if (fragment == activity.filterFragment) {
            // the item's filter settings as they were, for back
            activity.savedFilterParam = activity.mediaParamHelper.getMediaParamImp(activity.currentMedia).copy();
        }
        // The menu stays hidden while a panel is open; resetCollageMenu shows it again.
        activity.menuView.setVisibility(View.GONE);
        activity.changeFragment(R.id.pip_fragment, fragment);
    }

    public static void showCutoutPanel(VideoEditAloneActivity activity, Fragment panel) {
        showFragment(activity, panel);
    }

    /**
     * Closes the open panel and shows the menu again.
     */
    public void resetCollageMenu() {
        Fragment panel = getSupportFragmentManager().findFragmentById(R.id.pip_fragment);
        removeFragment(panel);
        maskView.setVisibility(View.GONE);
        menuView.setVisibility(View.VISIBLE);
    }

    /**
     * Back goes to the open panel first (it cancels its change and closes itself).
     */
    @Override
    public void onBackPressed() {
        Fragment panel = getSupportFragmentManager().findFragmentById(R.id.pip_fragment);
        // Checked before the BaseFragment case so the filter panel always goes back through the
        // snapshot.
        if (panel != null && panel == filterFragment) {
            // Left without keeping: the filters from before the panel opened come back.
            changeFilters(savedFilterList);
            ((VideoOb) currentMedia.getTag()).setMediaParamImp(savedFilterParam);
            resetCollageMenu();
            return;
        }
        // A panel that returns a nonzero value has handled back; zero lets the activity handle it.
        if (panel instanceof BaseFragment && ((BaseFragment) panel).onBackPressed() != 0) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The results of the screens the menu starts: trim (1005), crop/rotate/mirror of a copy (1003)
     * and the picked replacement (1006), each for the selected item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or one with no data changes nothing and skips the rebuild.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1005) {
            // A missing extra reads as 0.
            currentMedia.setTimeRange(data.getFloatExtra(TrimMediaActivity.TRIM_START_TIME, 0),
                    data.getFloatExtra(TrimMediaActivity.TRIM_END_TIME, 0));
            // As after a speed change: the item keeps its start and lasts as long as it now plays.
            collageHandler.speed();
            return;
        } else if (requestCode == 1003) {
            // Only the crop, angle and flip are taken from the edited copy; its other settings are
            // dropped.
            Scene edited = data.getParcelableExtra("intent_extra_scene");
            MediaObject copy = edited.getAllMedia().get(0);
            currentMedia.setClipRectF(copy.getClipRectF());
            currentMedia.setShowAngle(copy.getShowAngle());
            currentMedia.setFlipType(copy.getFlipType());
            currentMedia.refresh();
        } else if (requestCode == 1006) {
            ArrayList<MediaObject> picked = data.getParcelableArrayListExtra(SelectMediaActivity.EXTRA_MEDIA_LIST);
            MediaObject media = picked.get(0);
            // The picked media takes the item's place on the timeline and in the preview, cut to
            // the item's length when it is longer.
            media.setTimeRange(0, Math.min(currentMedia.getDuration(), media.getIntrinsicDuration()));
            media.setTimelineRange(currentMedia.getTimelineFrom(), currentMedia.getTimelineTo());
            media.setShowRectF(currentMedia.getShowRectF());
            // When the base clip is replaced, the scene and mediaObject follow it, so buildPreview
            // still treats it as the base and not as an overlay item.
            if (currentMedia == mediaObject) {
                scene.getAllMedia().set(0, media);
                mediaObject = media;
            }
            CollageInfo info = collageHandler.getCollageInfo();
            info.setMedia(media, null);
            collageHandler.select(info);
        } else {
            // Other request codes leave the preview as it is.
            return;
        }
        buildPreview();
    }

    /**
     * The filter panel's pick is already in the item's param: the item takes the param's filters.
     */
    @Override
    public void changeFilterLookup(VisualFilterConfig filterConfig, int position, String name) {
        // The arguments are not read; the list comes from the item's param.
        changeFilters(Utils.getFilterList(mediaParamHelper.getMediaParamImp(currentMedia)));
    }

    @Override
    public int getCurrentLookupIndex() {
        return mediaParamHelper.getMediaParamImp(currentMedia).getFilterIndex();
    }

    /**
     * A list the item rejects is only logged.
     */
    private void changeFilters(List<VisualFilterConfig> filters) {
        try {
            currentMedia.changeFilterList(filters);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both this and getDuration pass the player's value through s2ms, so they share one unit.
     */
    public int getCurrentPosition() {
        return MiscUtils.s2ms(videoView.getCurrentPosition());
    }

    public int getPlayerProgress() {
        return getCurrentPosition();
    }

    public int getDuration() {
        return MiscUtils.s2ms(videoView.getDuration());
    }
}
