/*
 * Runs the editor end to end through its drafts. Each test clears every draft, opens EditActivity
 * through the Editor helper on a generated picture or video, makes its edits by clicking views or
 * by setting model objects, and calls Editor.drafted before reading the draft list. It then
 * reopens the draft through SdkEntry on a plain host activity, builds the recorded intent into
 * EditActivity, PreviewActivity or TemplateMakeActivity, and compares what comes back with what
 * was set. The storage tests deny READ_EXTERNAL_STORAGE first, then answer the screen's own
 * request with a grant. Editor.settle and Editor.await run between steps that start background or
 * posted work.
 */
package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.activity.PreviewActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.CurveInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.SpeedCurveInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * An edit is kept as a draft as it is made; the drafts page reopens it in the editor with the
 * clips as they were left.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftReopenJobTest {
    /**
     * Each test gets a fresh folder; the path and sound helpers resolve file names inside it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editedProjectReopensFromItsDraft() throws Exception {
        Intent intent = Editor.editIntent(Editor.picture(folder.getRoot(), "a.png"));
        // Clearing all drafts first leaves only this test's draft in the list, so the size of one
        // and get(0) both refer to it.
        DraftManager.getInstance().allDelete();
        EditActivity edit = Editor.open(intent);
        edit.findViewById(R.id.aqk).performClick();
        edit.findViewById(R.id.a3c).scrollTo(100, 0);
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.oe).performClick();
        Editor.settle();
        // The clicks and scroll above are expected to leave two scenes; the reopened draft must
        // have the same count, with the second scene's duration within 0.01.
        assertEquals(2, edit.getSceneList().size());
        // Called before the draft list is read, so that the list already holds the saved edit.
        Editor.drafted();

        List<IShortVideoInfo> drafts = SdkEntry.getDraftList(RuntimeEnvironment.getApplication());
        assertEquals(1, drafts.size());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // onEditDraft returns true and starts an activity for a result on the host, using request
        // code 103; the recorded intent is the one the drafts page would launch.
        assertTrue(SdkEntry.onEditDraft(host, drafts.get(0), true, 103));
        Intent reopen = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), reopen.getComponent().getClassName());

        EditActivity again = Editor.open(reopen);
        assertEquals(2, again.getSceneList().size());
        assertEquals(edit.getSceneList().get(1).getDuration(), again.getSceneList().get(1).getDuration(), 0.01f);
    }

    @Test
    public void draftReopenedWithoutStorageOpensOnceItIsGranted() throws Exception {
        Intent intent = Editor.editIntent(Editor.picture(folder.getRoot(), "g.png"));
        DraftManager.getInstance().allDelete();
        Editor.open(intent);
        Editor.drafted();
        // storage taken back in the phone's settings: the editor asks for it again, and starts once it is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.onEditDraft(host, SdkEntry.getDraftList(RuntimeEnvironment.getApplication()).get(0), true, 103);
        EditActivity again = Robolectric.buildActivity(EditActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // The editor's most recent permission request supplies the request code and the permission
        // list that the grant result is sent back with.
        ShadowActivity.PermissionsRequest asked = shadowOf(again).getLastRequestedPermission();
        // The grant is set on the shadow application before the result is delivered, so any
        // permission check made in the callback already sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Editor.drafted();
        Editor.settle();
        // The draft of a single picture comes back as one scene, and only after the grant.
        assertEquals(1, again.getSceneList().size());
    }

    @Test
    public void draftPlaysInItsPreview() throws Exception {
        Intent intent = Editor.editIntent(Editor.picture(folder.getRoot(), "p.png"));
        DraftManager.getInstance().allDelete();
        Editor.open(intent);
        Editor.drafted();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the draft list's play button does
        SdkEntry.draftPreview(host, SdkEntry.getDraftList(RuntimeEnvironment.getApplication()).get(0).getId());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The total-time label shows 00:03.0 only once the player has loaded the three-second
        // picture; Editor.await waits for that text.
        TextView total = preview.findViewById(R.id.tvTotalTime);
        // the picture's 3 s, once the player is ready
        Editor.await(preview, () -> "00:03.0".equals(total.getText().toString()));
    }

    /** A recovered draft's preview left while its template is restored: the restore's end finds the screen gone. */
    @Test
    public void recoveredDraftPreviewLeftWhileItIsRestoredClosesCleanly() throws Exception {
        DraftManager.getInstance().allDelete();
        Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "r.png")));
        Editor.drafted();
        int id = SdkEntry.getDraftList(RuntimeEnvironment.getApplication()).get(0).getId();
        // The stored draft is read by the id taken from the list, so the two flags set next apply
        // to the draft the preview will open.
        ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(id);
        draft.setAfreshApply(true);
        draft.setBackupRecover(true);
        // update writes the flags back to storage, where the preview reads the draft from.
        DraftManager.getInstance().update(draft);
        // the background pool busy, so the restore ends after the screen is left
        CountDownLatch busy = new CountDownLatch(1);
        // Four tasks wait on one latch for up to 10 seconds each, so that work submitted later
        // through ThreadPoolUtils queues behind them until the latch opens.
        for (int i = 0; i < 4; i++) {
            ThreadPoolUtils.execute(() -> {
                try {
                    busy.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared before throwing.
                    Thread.currentThread().interrupt();
                }
            });
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.draftPreview(host, id);
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        TextView total = preview.get().findViewById(R.id.tvTotalTime);
        Editor.await(preview.get(), () -> "00:03.0".equals(total.getText().toString()));
        // finish followed by pause, stop and destroy through the controller ends the screen's
        // lifecycle while the restore is still queued.
        preview.get().finish();
        preview.pause().stop().destroy();
        // Opening the latch lets the queued restore finish against a destroyed screen; the test
        // passes if nothing throws during the following settle.
        busy.countDown();
        Editor.settle();
    }

    @Test
    public void draftPreviewWithoutStoragePlaysOnceItIsGranted() throws Exception {
        Intent intent = Editor.editIntent(Editor.picture(folder.getRoot(), "q.png"));
        DraftManager.getInstance().allDelete();
        Editor.open(intent);
        Editor.drafted();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.draftPreview(host, SdkEntry.getDraftList(RuntimeEnvironment.getApplication()).get(0).getId());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // the preview asks for storage, and plays once it is granted
        ShadowActivity.PermissionsRequest asked = shadowOf(preview).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only after this grant is the preview expected to load the draft and show its
        // three-second total.
        preview.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TextView total = preview.findViewById(R.id.tvTotalTime);
        Editor.await(preview, () -> "00:03.0".equals(total.getText().toString()));
    }

    /**
     * A caption, a music, a sound effect and a recording are kept in the draft; the reopened
     * editor has them all, and its preview plays the three sounds.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void audioAndCaptionReopenFromTheDraft() throws Exception {
        Intent intent = Editor.editIntent(Editor.picture(folder.getRoot(), "b.png"));
        DraftManager.getInstance().allDelete();
        EditActivity edit = Editor.open(intent);
        // These clicks, with the text set to Hello, are expected to leave one caption, which is
        // checked after reopening.
        edit.findViewById(R.id.asf).performClick();
        Editor.settle();
        ((EditText) edit.findViewById(R.id.b5r)).setText("Hello");
        edit.findViewById(R.id.b60).performClick();
        Editor.settle();
        EditDataHandler data = edit.getParamHandler();
        // Both SoundInfo values come from sound(): the song is placed at 0–2000 and the sound
        // effect at 500–1500.
        data.addMusic(sound("song.mp3", 0, 2000), true);
        data.addSound(sound("bark.mp3", 500, 1500), true);
        // The recording's record and trim times both run from 1000 to 2500, so the reopened
        // audio's end minus start must be 1500.
        AudioInfo recording = new AudioInfo(1, folder.newFile("voice.m4a").getAbsolutePath());
        recording.setStartRecordTime(1000);
        recording.setStartTrimTime(1000);
        recording.setEndRecordTime(2500);
        recording.setEndTrimTime(2500);
        // An empty file in the temp folder serves as the recording; only its path is compared
        // after reopening.
        data.addAudio(recording);
        Editor.drafted();

        IShortVideoInfo draft = SdkEntry.getDraftList(RuntimeEnvironment.getApplication()).get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SdkEntry.onEditDraft(host, draft, true, 103));
        EditActivity again = Editor.open(shadowOf(host).getNextStartedActivityForResult().intent);
        EditDataHandler reopened = again.getParamHandler();
        assertEquals("Hello", reopened.getWordNewList().get(0).getCaption().getText());
        assertEquals(path("song.mp3"), reopened.getMusicInfoList().get(0).getPath());
        assertEquals(path("bark.mp3"), reopened.getSoundInfoList().get(0).getPath());
        assertEquals(500, reopened.getSoundInfoList().get(0).getStart());
        assertEquals(recording.getPath(), reopened.getAudios().get(0).getPath());
        assertEquals(1500, reopened.getAudios().get(0).getEnd() - reopened.getAudios().get(0).getStart());

        // VirtualVideo's musicList field is read by reflection, and each entry is cast to Music to
        // collect the paths the player holds.
        Field field = VirtualVideo.class.getDeclaredField("musicList");
        field.setAccessible(true);
        List<String> playing = new ArrayList<>();
        for (Object music : (List<?>) field.get(again.getEditorVideo())) {
            playing.add(((Music) music).getMusicPath());
        }
        // Three paths are expected: song, sound effect and recording. containsAll ignores order.
        assertEquals(3, playing.size());
        assertTrue(playing.containsAll(List.of(path("song.mp3"), path("bark.mp3"), recording.getPath())));
    }

    /**
     * A clip with a filter, a keyframe and a speed curve, on a blurred canvas: the reopened draft
     * has them all.
     */
    @Test
    public void filterKeyframeCurveAndCanvasReopenFromTheDraft() throws Exception {
        String path = Editor.video(folder.getRoot(), "c.mp4");
        DraftManager.getInstance().allDelete();
        EditActivity edit = Editor.open(Editor.editIntent(path));
        // the canvas: the clip itself blurred behind it
        edit.findViewById(R.id.aq4).performClick();
        // Settling after each click lets the panel that opens finish its setup before the next
        // view is looked up.
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.iy).performClick();
        Editor.settle();
        SeekBar blur = edit.findViewById(com.dalrivio.lite.R.id.sb_blur);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(blur).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(blur);
        // Half the bar's maximum; the reopened scene must report a blur of 0.5, so progress reads
        // back as a 0–1 value.
        blur.setProgress(blur.getMax() / 2);
        // The listener is driven by hand in start, change and stop order, with fromUser true,
        // which is how a drag reports progress.
        listener.onProgressChanged(blur, blur.getMax() / 2, true);
        listener.onStopTrackingTouch(blur);
        Editor.settle();
        // a keyframe at the playhead
        edit.findViewById(R.id.aqk).performClick();
        Editor.settle();
        View line = edit.findViewById(R.id.a3c);
        // Scrolls 100 px past the current position before the click; the keyframe time read later
        // from the second animation object is what the reopened clip must match.
        line.scrollTo(line.getScrollX() + 100, 0);
        Editor.settle();
        edit.findViewById(R.id.lf).performClick();
        Editor.settle();
        // a filter and a speed curve, put on the clip as their panels put them
        MediaObject clip = edit.getSceneList().get(0).getAllMedia().get(0);
        // The clip's tag is cast to VideoOb, which holds the filter parameters and the curve that
        // the reopened tag must report.
        VideoOb ob = (VideoOb) clip.getTag();
        VisualFilterConfig lookup = new VisualFilterConfig(folder.newFile("lut.png").getAbsolutePath());
        lookup.setDefaultValue(0.5f);
        // Type id 21 is stored with the filter, and the reopened tag's getTypeId must return it.
        ob.setMediaParamImp(new IMediaParamImp("21", 0, lookup));
        clip.changeFilterList(List.of(lookup));
        // Two speed points: speed 0.5 at position 0 and speed 2 at position 1. The reopened clip's
        // second point must have speed 2.
        ArrayList<SpeedCurveInfo> points = new ArrayList<>(List.of(new SpeedCurveInfo(0f, 0.5f), new SpeedCurveInfo(1f, 2f)));
        ob.setCurveInfo(new CurveInfo(2, "Montage", 0, points));
        clip.setSpeed(ob.getCurveInfo().getSpeedPoint());
        // These edits were set directly on model objects, so onSaveDraft(1) is called to write
        // them before Editor.drafted.
        DraftManager.getInstance().onSaveDraft(1);
        Editor.drafted();
        // Read after saving: the time of the second animation object, which the reopened clip's
        // middle keyframe is compared with.
        float keyframe = clip.getAnimGroupList().get(0).getAnimationObjectList().get(1).getAtTime();

        IShortVideoInfo draft = SdkEntry.getDraftList(RuntimeEnvironment.getApplication()).get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SdkEntry.onEditDraft(host, draft, true, 103));
        EditActivity again = Editor.open(shadowOf(host).getNextStartedActivityForResult().intent);
        Scene scene = again.getSceneList().get(0);
        assertEquals(0.5f, ((ExtSceneParam) scene.getTag()).getBgBlur(), 0.01f);
        assertEquals(path, scene.getBackground().getMediaPath());
        MediaObject reopened = scene.getAllMedia().get(0);
        assertEquals(lookup.getFilterFilePath(), reopened.getFilterList().get(0).getFilterFilePath());
        VideoOb tag = (VideoOb) reopened.getTag();
        assertEquals("21", tag.getMediaParamImp().getTypeId());
        assertEquals(2, tag.getCurveInfo().getId());
        assertEquals(2f, reopened.getSpeedCurvePoints().get(1).speed, 0.01f);
        List<AnimationObject> frames = reopened.getAnimGroupList().get(0).getAnimationObjectList();
        // Three animation objects after reopening; the one added by the test sits at index 1 and
        // must keep its time and a position rectangle.
        assertEquals(3, frames.size());
        assertEquals(keyframe, frames.get(1).getAtTime(), 0.01f);
        assertNotNull(frames.get(1).getRectPosition());
    }

    /**
     * A masked, chroma-keyed, blended clip with an effect of its own, as the mask, cutout, mix
     * mode and freeze tools leave it: the reopened draft has them all.
     */
    @Test
    public void maskChromaKeyBlendAndEffectReopenFromTheDraft() throws Exception {
        DraftManager.getInstance().allDelete();
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "d.mp4")));
        MediaObject clip = edit.getSceneList().get(0).getAllMedia().get(0);
        MaskObject mask = new MaskObject();
        mask.setMaskId(3);
        mask.setName("circle");
        // The setters chain, each returning the mask; size, feather, invert and centre are all
        // checked on the reopened mask.
        mask.setSize(0.4f, 0.4f).setFeather(0.2f).setInvert(true).setCenter(0.3f, 0.6f);
        // One keyframe at 1 s with a 45° angle; the reopened mask's first frame must keep that
        // angle.
        mask.getFrameList().add(new MaskObject.KeyFrame().setAtTime(1f).setAngle(45f).setSize(0.4f, 0.4f));
        clip.setMaskObject(mask);
        VisualFilterConfig.ChromaKey key = new VisualFilterConfig.ChromaKey(0xff00ff00);
        // The reopened chroma key must keep its colour and return 0.7 from getThresholdUpper.
        key.setMode(1, 0.1f, 0.7f);
        clip.setChromaKey(key);
        // Blending is switched on alongside the Screen parameters; the reopened clip's blend mode
        // must be equal to a new Screen.
        clip.setBlendEnabled(true);
        clip.setBlendParameters(new BlendParameters.Screen());
        // Effect 7 covers 0.5–1.5 s and carries a tag named Freeze; the reopened effect must keep
        // its id, its end of 1.5 and the tag name.
        EffectInfo effect = new EffectInfo(7).setTimelineRange(0.5f, 1.5f);
        effect.setTag(new EffectsTag(null, "Freeze", 1, 2));
        clip.setEffectInfos(List.of(effect));
        DraftManager.getInstance().onSaveDraft(1);
        Editor.drafted();

        IShortVideoInfo draft = SdkEntry.getDraftList(RuntimeEnvironment.getApplication()).get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SdkEntry.onEditDraft(host, draft, true, 103));
        EditActivity again = Editor.open(shadowOf(host).getNextStartedActivityForResult().intent);
        MediaObject reopened = again.getSceneList().get(0).getAllMedia().get(0);
        MaskObject reMask = reopened.getMaskObject();
        assertEquals(3, reMask.getMaskId());
        assertEquals("circle", reMask.getName());
        assertTrue(reMask.isInvert());
        assertEquals(0.2f, reMask.getFeather(), 0.001f);
        assertEquals(0.6f, reMask.getCenter().y, 0.001f);
        assertEquals(0.4f, reMask.getSize().getWidth(), 0.001f);
        assertEquals(45f, reMask.getFrameList().get(0).getAngle(), 0.001f);
        assertEquals(0xff00ff00, reopened.getChromaKey().getColor());
        assertEquals(0.7f, reopened.getChromaKey().getThresholdUpper(), 0.001f);
        // the mix mode panel finds the clip's mode in its list by equals
        assertEquals(new BlendParameters.Screen(), reopened.getBlendMode());
        EffectInfo reEffect = reopened.getEffectInfos().get(0);
        assertEquals(7, reEffect.getFilterId());
        assertEquals(1.5f, reEffect.getEndTime(), 0.001f);
        assertEquals("Freeze", ((EffectsTag) reEffect.getTag()).getName());
    }

    /**
     * An overlay with an effect bound to it, as the effect's target panel binds one: in the
     * reopened draft, replacing the overlay's picture takes the effect to the new picture.
     */
    @Test
    public void overlayReopensWithItsEffect() throws Exception {
        EditActivity again = reopenedWithOverlayEffect();
        // the overlay picked in picture-in-picture, its picture replaced from the gallery
        again.findViewById(R.id.are).performClick();
        Editor.settle();
        // onSelectData with the overlay's id picks that overlay, so the next click acts on it.
        again.onSelectData(again.getParamHandler().getCollageList().get(0).getId());
        Editor.settle();
        again.findViewById(R.id.mz).performClick();
        ShadowActivity.IntentForResult album = shadowOf(again).getNextStartedActivityForResult();
        // The test expects the gallery to be opened with request code 611; receiveResult returns
        // the picked path under album_result for that same request.
        assertEquals(611, album.requestCode);
        Intent picked = new Intent().putStringArrayListExtra("album_result", new ArrayList<>(List.of(Editor.picture(folder.getRoot(), "g.png"))));
        shadowOf(again).receiveResult(album.intent, Activity.RESULT_OK, picked);
        Editor.settle();
        MediaObject replaced = again.getParamHandler().getCollageList().get(0).getMediaObject();
        assertEquals(path("g.png"), replaced.getMediaPath());
        // assertSame requires the effect to hold the new MediaObject itself, not an equal copy.
        assertSame(replaced, again.getParamHandler().getEffectList().get(0).getPIPMediaobject());
    }

    /** A template made from the reopened draft keeps the overlay's effect bound to the overlay. */
    @Test
    public void templateFromTheReopenedDraftKeepsTheOverlaysEffect() throws Exception {
        EditActivity again = reopenedWithOverlayEffect();
        again.findViewById(R.id.ki).performClick();
        Editor.drafted();
        Editor.settle();
        // The template screen is expected to be started for a result with request code 618.
        ShadowActivity.IntentForResult open = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(618, open.requestCode);
        TemplateMakeActivity make = Robolectric.buildActivity(TemplateMakeActivity.class, open.intent).setup().get();
        ((ViewGroup) ((ViewGroup) make.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Settles at most 250 times, stopping early once the template screen finishes, so the loop
        // always ends; the child clicked above was found by its position under the content view.
        for (int i = 0; i < 250 && !make.isFinishing(); i++) {
            Editor.settle();
        }
        TemplateInfo made = new TemplateInfo();
        // readInfo parses the template written at AppConfiguration's template path; the read
        // effect must point at the very MediaObject of the first collage.
        assertTrue(made.readInfo(AppConfiguration.getTemplatePath()));
        ShortVideoInfoImp read = made.getShortInfoImp();
        assertEquals(1, read.getEffectInfos().size());
        assertSame(read.getCollageInfos().get(0).getMediaObject(), read.getEffectInfos().get(0).getPIPMediaobject());
    }

    /** Saves a draft with an overlay and an effect bound to it and reopens it from the drafts. */
    private EditActivity reopenedWithOverlayEffect() throws Exception {
        DraftManager.getInstance().allDelete();
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "e.mp4")));
        EditDataHandler data = edit.getParamHandler();
        // The overlay is a generated picture over 0.5–2.5 s, laid on a generated video.
        CollageInfo overlay = new CollageInfo(new MediaObject(Editor.picture(folder.getRoot(), "f.png")), null, null);
        overlay.updateLineTime(0.5f, 2.5f);
        data.addCollage(overlay, true);
        EffectInfo effect = new EffectInfo(9).setTimelineRange(1f, 1.5f);
        // The effect's local folder gets an empty effect.glsl, so a file exists at the path stored
        // in its tag.
        File shake = folder.newFolder("shake");
        new File(shake, "effect.glsl").createNewFile();
        EffectsTag tag = new EffectsTag(null, "Shake", 1, 2);
        tag.setLocalPath(shake.getAbsolutePath());
        // The effect is tied to the overlay in two ways, by id in its tag and by the MediaObject
        // reference set next; the reopen tests check the reference.
        tag.setPipId(overlay.getId());
        effect.setTag(tag);
        effect.setPIPMediaobject(overlay.getMediaObject());
        data.addEffect(effect, true);
        // The overlay and effect were added through the data handler directly, so the draft is
        // written explicitly before Editor.drafted.
        DraftManager.getInstance().onSaveDraft(1);
        Editor.drafted();

        IShortVideoInfo draft = SdkEntry.getDraftList(RuntimeEnvironment.getApplication()).get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SdkEntry.onEditDraft(host, draft, true, 103));
        return Editor.open(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    /**
     * Resolves a name in the temp folder, matching the paths that sound() and Editor.picture
     * created there.
     */
    private String path(String name) {
        return new File(folder.getRoot(), name).getAbsolutePath();
    }

    /**
     * Builds a SoundInfo over an empty file, trimmed from 0 to end − start and placed from start
     * to end; for bark.mp3, 500 and 1500 give a trim of 0 to 1000.
     */
    private SoundInfo sound(String name, int start, int end) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.createNewFile();
        SoundInfo info = new SoundInfo();
        info.setPath(file.getAbsolutePath());
        info.setName(name);
        info.setTrimTime(0, end - start);
        info.setLineTime(start, end);
        return info;
    }
}
