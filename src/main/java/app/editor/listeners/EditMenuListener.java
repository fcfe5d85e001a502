/*
 * Routes each collage edit-menu action of the stand-alone video editor to state held by
 * VideoEditAloneActivity. Most actions first pause playback through the collage handler. They then
 * change the media directly, start another screen with a scene and a code, or set up a fragment
 * and show it with showFragment. Fragment listeners write live changes into activity.currentMedia
 * and return to the collage menu through resetCollageMenu, and on cancel some of them write back
 * the old values the fragment hands over. pre replaces activity.currentMedia, so the actions that
 * read it work on whichever media was passed last.
 */
package app.editor.listeners;

import android.graphics.PointF;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.lite.R;
import com.dalrivio.deluxe.multitrack.activity.CropRotateMirrorActivity;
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
import com.dalrivio.publik.listener.collage.ICollageMenuListener;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.publik.utils.IMediaFilter;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.utils.Utils;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;

import java.util.List;

public class EditMenuListener implements ICollageMenuListener
{
    /**
     * Owning screen; its current media, fragments, handlers and managers are all read and changed
     * through this reference, and it is the only state the listener keeps.
     */
    public final VideoEditAloneActivity activity;

    public EditMenuListener(final VideoEditAloneActivity activity)
    {
        this.activity = activity;
    }


    /**
     * 进入滤镜编辑界面
     */
    @Override
    public void onFilter()
    {
        activity.collageHandler.onPlayerPauseUI();
        // Takes a fresh snapshot of the media's filters into savedFilterList; clearing it first
        // keeps entries from an earlier onFilter call from piling up.
        activity.savedFilterList.clear();
        List<VisualFilterConfig> filterList = activity.currentMedia.getFilterList();
        // A null filter list leaves the snapshot empty instead of failing.
        if (filterList != null)
            activity.savedFilterList.addAll(filterList);
        // The filter fragment is built once with the filter URL and then reused, so later calls
        // only refresh its parameters and URLs.
        if (activity.filterFragment == null)
        {
            activity.filterFragment = FilterFragmentLookup.newInstance(activity.uiConfig.filterUrl, false);
        }
        // Parameters derived from the current media supply the filter index and type id that
        // restore receives, so the fragment starts from the media's existing choice.
        IMediaParamImp param = activity.mediaParamHelper.getMediaParamImp(activity.currentMedia);
        activity.filterFragment.setIMediaParam(param);
        activity.filterFragment.restore(param.getFilterIndex(), param.getTypeId());
        activity.filterFragment.setUrl(activity.uiConfig.mResTypeUrl, activity.uiConfig.filterUrl);
        VideoEditAloneActivity.showFragment(activity, activity.filterFragment);
        // Tab 1 is marked as current only after the filter fragment has been shown.
        activity.currentTab = 1;
    }

    /**
     * <截取功能>
     */
    @Override
    public void onTrim()
    {
        activity.collageHandler.onPlayerPauseUI();
        // Builds a separate one-media scene on the same file, limited to the current trim start
        // and end, and the trim screen works on that scene rather than on currentMedia itself.
        Scene newScene = VirtualVideo.createScene();
        try
        {
            MediaObject object = new MediaObject(activity.currentMedia.getMediaPath());
            object.setTimeRange(activity.currentMedia.getTrimStart(), activity.currentMedia.getTrimEnd());
            newScene.addMedia(object);
        }
        catch (InvalidArgumentException e)
        {
            // On this exception the scene stays empty, so the trim screen is not opened.
            e.printStackTrace();
            return;
        }

        // get(0) always finds the object added above, because any failure to build it returned
        // before this point.
        float duration = newScene.getAllMedia()
                .get(0)
                .getIntrinsicDuration();
        // Sources shorter than one second get a toast, with 1.0 formatted into the message. For
        // example, 0.8 shows the toast, while 1.0 or more opens the trim screen with code 1005.
        if (duration < 1.0F)
        {
            Utils.autoToastNomal(activity,
                    activity.getString(R.string.veliteuisdk_video_duration_too_short_to_trim, 1.0F));
        }
        else
        {
            TrimMediaActivity.onTrim(activity, newScene, 1005);
        }
    }

    /**
     * <原画编辑功能>
     */
    @Override
    public void onEdit()
    {
        activity.collageHandler.onPlayerPauseUI();
        Scene newScene = VirtualVideo.createScene();
        // The crop, rotate and mirror screen receives a new scene holding the object returned by
        // currentMedia.copy(), along with true and code 1003, instead of the editor's own scene.
        MediaObject object = activity.currentMedia.copy();
        newScene.addMedia(object);
        CropRotateMirrorActivity.onCropEdit(activity, newScene, true, 1003);
    }

    /**
     * 声音调节界面
     */
    @Override
    public void onVolume()
    {
        activity.collageHandler.onPlayerPauseUI();
        // Unlike the filter fragment, a new volume fragment is created on every call, so no
        // listener or setting carries over from an earlier opening.
        activity.volumeFragment = ClipeditVolumeFragment.newInstance();
        activity.volumeFragment.setHideCbAll(true);
        // The current mix factor and fades are handed over as old values; onCancel writes the
        // values it receives back onto the media, undoing the live edits from changeVolume, fadeIn
        // and fadeOut.
        activity.volumeFragment.setOld(activity.currentMedia.getMixFactor(),
                activity.currentMedia.getAudioFadeIn(),
                activity.currentMedia.getAudioFadeOut());
        activity.volumeFragment.setListener(new ClipeditVolumeFragment.OnVolumeListener()
        {

            @Override
            public void changeVolume(int progress, boolean current)
            {
                // Slider changes go straight onto the media as they happen; the current flag is
                // not used.
                activity.currentMedia.setMixFactor(progress);
            }

            @Override
            public void onSure(boolean isApplyAll, int progress, float fadein,
                               float fadeout)
            {
                // By the time of confirm the values are already on the media from the live
                // callbacks, so only the menu is reset; isApplyAll and the passed values are
                // ignored.
                activity.resetCollageMenu();
            }

            @Override
            public void onCancel(int old_progress, float oldFadein,
                                 float oldFadeout)
            {
                activity.currentMedia.setMixFactor(old_progress);
                activity.currentMedia.setAudioFadeIn(oldFadein);
                activity.currentMedia.setAudioFadeOut(oldFadeout);
                activity.resetCollageMenu();
            }

            @Override
            public void fadeIn(float fadein)
            {
                activity.currentMedia.setAudioFadeIn(fadein);
            }

            @Override
            public void fadeOut(float fadeout)
            {
                activity.currentMedia.setAudioFadeOut(fadeout);
            }

            // No fade preview runs from this screen.
            @Override
            public void previewFade()
            {
            }
        });
        VideoEditAloneActivity.showFragment(activity, activity.volumeFragment);
    }

    /**
     * 添加美颜效果
     */
    @Override
    public void onBeauty()
    {
        activity.collageHandler.onPlayerPauseUI();
        // A new beauty fragment is made on every call.
        activity.beautyFragment = BeautyFragment.newInstance();
        activity.beautyFragment.setHideCbAll(true);
        VisualFilterConfig befor = null;
        // Takes the first filter that is a SkinBeauty or has id 65549 as the fragment's starting
        // configuration; when none matches, null is passed.
        for (VisualFilterConfig filter : activity.currentMedia.getFilterList())
        {
            if (filter instanceof VisualFilterConfig.SkinBeauty
                    || filter.getId() == 65549)
            {
                befor = filter;
                break;
            }
        }
        activity.beautyFragment.setBeautyConfig(befor);
        activity.beautyFragment.setListener(new BeautyFragment.OnBeautyListener()
        {

            @Override
            public void change(VisualFilterConfig.SkinBeauty filter)
            {
                // Each change goes through the collage handler rather than into the media's filter
                // list directly.
                activity.collageHandler.setFilter(filter);
            }

            @Override
            public void onCancel(VisualFilterConfig.SkinBeauty filter)
            {
                // Cancel applies the filter the fragment hands back through the same handler call,
                // then returns to the menu.
                activity.collageHandler.setFilter(filter);
                activity.resetCollageMenu();
            }

            @Override
            public void onSure(boolean isApplyAll,
                               VisualFilterConfig.SkinBeauty filter)
            {
                // Changes were already applied in change, so confirm only resets the menu.
                activity.resetCollageMenu();
            }
        });
        VideoEditAloneActivity.showFragment(activity, activity.beautyFragment);
    }

    /**
     * 旋转
     */
    @Override
    public void onRotate()
    {
        activity.collageHandler.onPlayerPauseUI();
        // Rotation opens no fragment; the handler applies it at once.
        activity.collageHandler.setAngle();
    }

    /**
     * 水平镜像
     */
    @Override
    public void onFlipHorizontal()
    {
        activity.collageHandler.onPlayerPauseUI();
        activity.collageHandler.onFlipHorizontal();
    }

    /**
     * 垂直镜像
     */
    @Override
    public void onFlipVertical()
    {
        activity.collageHandler.onPlayerPauseUI();
        activity.collageHandler.onFlipVertical();
    }

    /**
     * 抠图功能
     */
    @Override
    public void onCutout()
    {
        activity.collageHandler.onPlayerPauseUI();

        // The cutout fragment is created once and reused, and its listener is replaced on each
        // call.
        if (activity.cutoutFragment == null)
        {
            activity.cutoutFragment = CutoutFragment.newInstance();
        }
        // 抠图
        activity.cutoutFragment.setListener(new CutoutFragmentListener(activity));

        // Scans for the first ChromaKey filter; when one is found, its color, upper and lower
        // thresholds and mode become the fragment's old values and the loop stops.
        List<VisualFilterConfig> filtes = activity.currentMedia.getFilterList();
        int i;
        for (i = 0; i < filtes.size();i++ )
        {
            VisualFilterConfig config = filtes.get(i);
            if (config instanceof VisualFilterConfig.ChromaKey)
            {
                VisualFilterConfig.ChromaKey keyconfig = (VisualFilterConfig.ChromaKey) config;
                activity.cutoutFragment.setOldColor(keyconfig.getColor());
                activity.cutoutFragment.setOldValue(keyconfig.getThresholdUpper(), keyconfig.getThresholdLower(), keyconfig.getMode());
                break;
            }
        }
        // After the loop, i equals the list size only when no ChromaKey was found. For example, a
        // list of three with the key at index 1 stops at i = 1, giving true, while a list with no
        // key ends at i = 3, giving false.
        activity.cutoutFragment.setHasInitial(i != filtes.size());
        // Also sets the activity's secondary fragment listener before the cutout loading starts.
        activity.secondaryFragment.setListener(new SecondaryFragmentListener(activity));

        // The rest of the cutout setup runs on a pool thread through CutoutLoadTask, so onCutout
        // returns before that work is done.
        ThreadPoolUtils.executeEx(new CutoutLoadTask(activity));
    }

    /**
     * 蒙版
     */
    @Override
    public void onMask()
    {
        if (activity.maskFragment == null)
        {
            activity.maskFragment = MaskFragment.newInstance();
        }
        // Binds the reused mask fragment to the current media and the video view before it is
        // shown.
        activity.maskFragment.setMode(activity.currentMedia, activity.videoView);

        activity.maskFragment.setLinearWords(activity.linearWords);
        // maskView is made visible and the collage handler's media control is turned off while the
        // mask fragment is open; both onCancel and onSure turn media control back on.
        activity.maskView.setVisibility(View.VISIBLE);
        activity.collageHandler.setMediaControl(false);
        VideoEditAloneActivity.showFragment(activity, activity.maskFragment);
        // The touch listener is attached after showFragment, and onRectChange ignores rectangle
        // updates.
        activity.maskFragment.setTouchListener(new MaskFragment.OnTouchListener()
        {
            @Override
            public void onRectChange(PointF center, float degree, float x,
                                     float y, float centerX, float centerY, float diagonalLength)
            {
            }

            @Override
            public void onCancel()
            {
                activity.resetCollageMenu();
                activity.collageHandler.setMediaControl(true);
            }

            @Override
            public void onSure()
            {
                activity.resetCollageMenu();
                activity.collageHandler.setMediaControl(true);

            }
        });
    }

    /**
     * 透明度
     */
    @Override
    public void onAlpha()
    {
        activity.collageHandler.onPlayerPauseUI();

        if (activity.alphaFragment == null)
        {
            activity.alphaFragment = AlphaFragment.newInstance();
        }
        activity.alphaFragment.setHideCbAll(true);
        // The current alpha is kept as the old value. onChange and onSure write the chosen alpha,
        // while onBack writes back the old one it receives.
        activity.alphaFragment.setOldAlpha(activity.currentMedia.getAlpha());
        activity.alphaFragment.setListener(new AlphaFragment.OnAlphaListener() {
            @Override
            public void onChange(float alpha)
            {
                activity.currentMedia.setAlpha(alpha);
            }

            @Override
            public void onSure(float alpha, boolean isApplyAll)
            {
                activity.currentMedia.setAlpha(alpha);
                activity.resetCollageMenu();
            }

            @Override
            public void onBack(float oldAlpha)
            {
                activity.currentMedia.setAlpha(oldAlpha);
                activity.resetCollageMenu();
            }
        });
        VideoEditAloneActivity.showFragment(activity, activity.alphaFragment);
    }

    /**
     * 变速
     */
    @Override
    public void onSpeed()
    {
        activity.collageHandler.onPlayerPauseUI();

        if (activity.speedFragment == null)
        {
            activity.speedFragment = SpeedFragment.newInstance();
        }
        // The old speed only seeds the fragment; the media keeps its speed until onSure.
        activity.speedFragment.setOldSpeed(activity.currentMedia.getSpeed());
        activity.speedFragment.setListener(new SpeedFragment.OnSpeedListener() {
            // Speed is not applied while dragging, so the media stays unchanged during the
            // session.
            @Override
            public void onChangeSpeed(float speed, boolean start) {

            }

            @Override
            public void onBack(float oldSpeed)
            {
                // Back only resets the menu, because nothing changed the media's speed during the
                // session.
                activity.resetCollageMenu();
            }

            @Override
            public void onSure(float newSpeed)
            {
                // The new speed reaches the media only here, and speed() is called after setSpeed
                // so it runs with the new value already set.
                activity.currentMedia.setSpeed(newSpeed);
                activity.collageHandler.speed();
                activity.resetCollageMenu();
            }
        });
        VideoEditAloneActivity.showFragment(activity, activity.speedFragment);
    }

    @Override
    public void pre(MediaObject media) {
        // Every action that reads activity.currentMedia acts on the media set here.
        activity.currentMedia = media;
    }

    // <混合模式>
    @Override
    public void onMixedMode() {
        activity.collageHandler.onPlayerPauseUI();
        if (activity.mixedModeFragment == null) {
            activity.mixedModeFragment = MixedModeFragment.newInstance();
        }
        // The media's current blend parameters are handed over as the old values the fragment can
        // return on cancel.
        activity.mixedModeFragment.setOldBlend(activity.currentMedia.getBlendParameters());
        activity.mixedModeFragment.setListener(new MixedModeFragment.OnMixedModeListener() {
            @Override
            public void onCancel(BlendParameters blend) {
                // Each blend change, including the old blend restored on cancel, is followed by
                // refresh() on the media.
                activity.currentMedia.setBlendParameters(blend);
                activity.currentMedia.refresh();
                activity.resetCollageMenu();
            }

            @Override
            public void onSure() {
                activity.resetCollageMenu();
            }

            @Override
            public void onChange(BlendParameters blend) {
                activity.currentMedia.setBlendParameters(blend);
                activity.currentMedia.refresh();
            }
        });
        VideoEditAloneActivity.showFragment(activity, activity.mixedModeFragment);
    }

    /**
     * <替换视频/图片>
     */
    @Override
    public void onReplace() {
        activity.collageHandler.onPlayerPauseUI();
        // The album is limited by the current item's type: a video opens the video album, and
        // anything else opens the image album. Both use code 1006.
        boolean isVideo = activity.currentMedia.getMediaType()
                == MediaType.MEDIA_VIDEO_TYPE;
        if (isVideo) {
            SelectMediaActivity.replaceMedia(activity, SdkEntry.ALBUM_FORMAT_VIDEO, false, 1006);
        } else {
            SelectMediaActivity.replaceMedia(activity, SdkEntry.ALBUM_FORMAT_IMAGE, false, 1006);
        }
    }

    // 复制拼图
    @Override
    public void onCopy() {
        // With no collage selected (null info) nothing happens; otherwise the manager copies it
        // using the playback progress and total duration, and the handler receives the copy.
        CollageInfo old = activity.collageHandler.getCollageInfo();
        if (old != null) {
            CollageInfo item = activity.collageManager.copy(old, activity.getPlayerProgress(),
                    activity.getDuration());
            activity.collageHandler.copySuccess(item);
        }
    }

    // <调色>
    @Override
    public void onToning() {

        activity.collageHandler.onPlayerPauseUI();
        /**保存美化调色前的模型**/
        Object tag = activity.currentMedia.getTag();
        if (tag instanceof VideoOb) {
            IMediaParamImp imediaParam = ((VideoOb) tag).getMediaParamImp();
            if (imediaParam != null)
                activity.mediaParam = imediaParam.copy();
            else activity.mediaParam = new IMediaParamImp();
        } else activity.mediaParam = new IMediaParamImp();

        // A second copy, taken before any edits, is given to the fragment as its old state.
        IMediaParamImp oldMediaParamImp = activity.mediaParam.copy();
        // setEnableApplyToAll(false) runs only when the fragment is first created, and the same
        // instance is reused afterwards.
        if (activity.filterConfigFragment == null) {
            activity.filterConfigFragment = FilterConfigFragment.newInstance();
            activity.filterConfigFragment.setEnableApplyToAll(false);
        }
        activity.filterConfigFragment.setOld(oldMediaParamImp);

        activity.filterConfigFragment.setIMediaFilter(new IMediaFilter() {
            @Override
            public IMediaParamImp getFilterConfig() {
                // The fragment reads and edits activity.mediaParam itself, so the filter rebuilds
                // below see the values it has set.
                return activity.mediaParam;
            }

            @Override
            public void onProgressChanged(float progress) {

                try {
                    // Each progress change rebuilds the whole filter list from the working
                    // parameters and replaces the media's list with it; an
                    // InvalidArgumentException is only printed.
                    List<VisualFilterConfig> changs = Utils.getFilterList(activity.mediaParam);
                    activity.currentMedia.changeFilterList(changs);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(int type, float progress) {

            }

            @Override
            public void onStopTrackingTouch() {

                // The same rebuild runs once more when dragging stops.
                List<VisualFilterConfig> changes = Utils.getFilterList(activity.mediaParam);
                try {
                    activity.currentMedia.changeFilterList(changes);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
        activity.filterConfigFragment.setListener(new FilterConfigFragment.OnBackOrSureListener() {
            @Override
            public void onCancel() {
                // Cancel leaves the media's VideoOb tag as it was and only resets the menu.
                activity.resetCollageMenu();
            }

            @Override
            public void onSure() {
                // Confirm stores the working parameters in the media's VideoOb tag, wrapping the
                // media in a new VideoOb when the tag is something else or null, so the next
                // onToning starts from them.
                VideoOb vhData;
                Object tag = activity.currentMedia.getTag();
                if (tag instanceof VideoOb) {
                    vhData = (VideoOb) tag;
                } else {
                    vhData = new VideoOb(activity.currentMedia);
                }
                vhData.setMediaParamImp(activity.mediaParam);
                activity.currentMedia.setTag(vhData);
                activity.resetCollageMenu();
            }
        });

        VideoEditAloneActivity.showFragment(activity, activity.filterConfigFragment);
    }

    // 分割拼图
    @Override
    public void onSplit() {
        CollageInfo old = activity.collageHandler.getCollageInfo();
        if (old != null) {
            // A split happens only when the playhead time from ms2s lies strictly inside the
            // item's timeline range. For example, an item spanning 2.0 to 5.0 splits at 3.5 but
            // not at 2.0 or 5.0. The manager receives the raw progress value.
            int progress = activity.getPlayerProgress();
            float playtime = MiscUtils.ms2s(progress);
            if (old.getMediaObject()
                    .getTimelineFrom() < playtime
                    && playtime < old.getMediaObject()
                    .getTimelineTo()) {
                CollageInfo newItem = activity.collageManager.split(old, progress);
                activity.collageHandler.splitSuccess(old, newItem);
            }
        }
    }
}
