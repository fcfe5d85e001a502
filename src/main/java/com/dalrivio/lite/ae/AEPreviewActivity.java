package com.dalrivio.lite.ae;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.utils.AEFragmentUtils;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.model.AEMediaInfo;
import com.dalrivio.lite.model.AEText;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.model.ae.AETextLayerInfo;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ae.listeners.AEPreviewUpgradeListener;
import app.model.MediaType2;
import app.support.ThLog;

/**
 * A downloaded AE template played with the picked media: each editable layer of its AE fragment
 * is a slot (a layer named as text takes a typed text, the others the picked media in turn). The
 * panel replaces or crops the slot at the playhead, retypes a text and sets the music and
 * original-audio levels; export writes the template through the engine and opens the result page.
 */
public class AEPreviewActivity extends BaseActivity implements AEPreviewHandler.Callback {
    private static final ThLog gDebug = ThLog.forClass(AEPreviewActivity.class);

    private static final String EXTRA_MEDIA = "extra_media";
    private static final int REQUEST_REPLACE = 1;
    private static final int REQUEST_CROP = 2;

    /** The template being used, handed over here rather than in the intent (its music isn't parcelled). */
    private static AETemplateInfo sTemplate;

    private AETemplateInfo mTemplate;
    private AEFragmentInfo mFragment;
    /** The slots by their layers' reference, in layer order. */
    private final Map<String, AEMediaInfo> mSlots = new LinkedHashMap<>();
    private final List<AEMediaInfo> mMediaSlots = new ArrayList<>();
    private VirtualVideoView mPlayer;
    private VirtualVideo mVirtualVideo;
    private AEPreviewHandler mHandler;
    /** The slot being replaced or cropped. */
    private AEMediaInfo mEditing;

    public static void gotoAEPreview(Activity activity, AETemplateInfo template, ArrayList<String> media, int requestCode) {
        sTemplate = template;
        Intent intent = new Intent(activity, AEPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_MEDIA, media);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The template is a static field, so it is null after a process restart; the screen closes
        // then.
        mTemplate = sTemplate;
        if (mTemplate == null) {
            finish();
            return;
        }
        setContentView(R.layout.velite_activity_ae_preview);
        ((TextView) findViewById(R.id.velite_ae_preview_title)).setText(mTemplate.getName());
        findViewById(R.id.velite_ae_preview_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.velite_ae_preview_pro).setOnClickListener(new AEPreviewUpgradeListener(this));
        findViewById(R.id.velite_ae_preview_export).setOnClickListener(v -> onExport());
        mPlayer = findViewById(R.id.velite_ae_preview_player);
        mPlayer.setAutoRepeat(true);
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Each time the player is prepared, playback starts; this includes every rebuild.
                mPlayer.start();
            }
        });
        mHandler = new AEPreviewHandler(this, this, false);
        try {
            File folder = AETemplateUtils.getTemplateFolder(mTemplate.getDataPath());
            if (folder == null) {
                throw new InvalidArgumentException("AE template not found: " + mTemplate.getDataPath());
            }
            // data.json is read only after the fragment has loaded, to get the picture sizes.
            final File data = new File(folder, "data.json");
            AEFragmentUtils.load(folder.getAbsolutePath(), new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadComplete(AEFragmentInfo aeFragmentInfo) {
                    // The load answers later; if the screen is closing by then, the answer is
                    // ignored.
                    if (!isFinishing()) {
                        onLoaded(aeFragmentInfo, readImageSizes(data));
                    }
                }

                @Override
                public void onLoadFailed(int code, String message) {
                    onTemplateError(message);
                }
            });
        } catch (InvalidArgumentException | IOException e) {
            onTemplateError(e.getMessage());
        }
    }

    private void onTemplateError(String message) {
        gDebug.error("cannot load the template: " + message, null);
        Toast.makeText(this, R.string.veliteuisdk_ae_template_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The size of each picture the AE fragment names (its "assets": id, w, h), the box a text is
     * drawn into.
     */
    private static Map<String, int[]> readImageSizes(File data) {
        Map<String, int[]> sizes = new LinkedHashMap<>();
        try {
            JSONArray assets = new JSONObject(FileUtils.readTxtFile(data)).optJSONArray("assets");
            // Without an "assets" array there are no sizes, and text layers use the whole frame.
            for (int i = 0; assets != null && i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                // A missing w or h reads as 0.
                sizes.put(asset.optString("id"), new int[]{asset.optInt("w"), asset.optInt("h")});
            }
        } catch (JSONException e) {
            gDebug.warn("no picture sizes in the template", e);
        }
        return sizes;
    }

    /**
     * One slot a layer reference: text layers wait for a text, the others take the picked media in
     * turn (again from the first when the template has more slots than media).
     */
    private void onLoaded(AEFragmentInfo fragment, Map<String, int[]> boxes) {
        mFragment = fragment;
        ArrayList<String> media = getIntent().getStringArrayListExtra(EXTRA_MEDIA);
        List<AEMediaInfo> texts = new ArrayList<>();
        for (AEFragmentInfo.LayerInfo layer : fragment.getLayers()) {
            // Layers that aren't editable are skipped; a reference seen before keeps the slot of
            // its first layer.
            if (layer.getLayerType() != AEFragmentInfo.LayerType.EDIT || mSlots.containsKey(layer.getRefId())) {
                continue;
            }
            AEMediaInfo slot;
            // Any layer whose name contains "text", in any case, is a text slot; for example
            // "Title_Text".
            if (layer.getName().toLowerCase().contains("text")) {
                int[] box = boxes.containsKey(layer.getRefId()) ? boxes.get(layer.getRefId())
                        : new int[]{fragment.getWidth(), fragment.getHeight()};
                slot = new AEMediaInfo(AEMediaInfo.AEMediaType.TEXT, new AETextLayerInfo(box[0], box[1], Color.WHITE, null));
                texts.add(slot);
            } else {
                // With no media, media layers get no slot, and addData leaves them as loaded.
                if (media == null || media.isEmpty()) {
                    continue;
                }
                // Media go round in order: 2 media over 5 slots give 0, 1, 0, 1, 0. An unreadable
                // file makes no slot and doesn't advance the turn.
                MediaObject mediaObject = newMedia(media.get(mMediaSlots.size() % media.size()));
                if (mediaObject == null) {
                    continue;
                }
                slot = new AEMediaInfo(typeOf(mediaObject), null);
                slot.setMediaObject(mediaObject);
                mMediaSlots.add(slot);
            }
            mSlots.put(layer.getRefId(), slot);
        }
        mHandler.updateList(texts);
        // The frame ratio, width over height; for example, 1080x1920 gives 0.5625.
        float asp = fragment.getWidth() / (float) fragment.getHeight();
        ((PreviewFrameLayout) findViewById(R.id.velite_ae_preview_frame)).setAspectRatio(asp);
        mPlayer.setPreviewAspectRatio(asp);
        build();
    }

    private MediaObject newMedia(String path) {
        try {
            return new MediaObject(this, path);
        } catch (InvalidArgumentException e) {
            gDebug.error("cannot read " + path, e);
            return null;
        }
    }

    private static AEMediaInfo.AEMediaType typeOf(MediaObject mediaObject) {
        return mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE ? AEMediaInfo.AEMediaType.VIDEO : AEMediaInfo.AEMediaType.IMAGE;
    }

    /**
     * Puts each slot's media into its layers and the template (with its music) into the video.
     */
    private void addData(VirtualVideo virtualVideo) {
        for (AEFragmentInfo.LayerInfo layer : mFragment.getLayers()) {
            // Layers that share a reference get the same media.
            AEMediaInfo slot = mSlots.get(layer.getRefId());
            if (layer.getLayerType() == AEFragmentInfo.LayerType.EDIT && slot != null) {
                layer.setMediaObject(slot.getMediaObject());
            }
        }
        virtualVideo.addAEFragment(mFragment);
        if (mTemplate.getMusic() != null) {
            mTemplate.getMusic().setMixFactor(mHandler.getMusicFactor());
            try {
                virtualVideo.addMusic(mTemplate.getMusic());
            } catch (InvalidArgumentException e) {
                gDebug.error("cannot add the template's music", e);
            }
        }
    }

    private void build() {
        // The player is reset before the video is built into it again.
        mPlayer.reset();
        // One VirtualVideo is kept and cleared on each rebuild.
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }
        addData(mVirtualVideo);
        try {
            mVirtualVideo.build(mPlayer);
        } catch (InvalidStateException e) {
            gDebug.error("cannot build the preview", e);
        }
    }

    /**
     * The media slot whose layer shows at the playhead; the first when none does.
     */
    private AEMediaInfo currentSlot() {
        float position = mPlayer.getCurrentPosition();
        for (AEFragmentInfo.LayerInfo layer : mFragment.getLayers()) {
            AEMediaInfo slot = mSlots.get(layer.getRefId());
            // Text slots are skipped. The range is half-open, so at a layer's end time the next
            // layer wins.
            if (mMediaSlots.contains(slot) && layer.getStartTime() <= position && position < layer.getEndTime()) {
                return slot;
            }
        }
        // null only when there are no media slots; callers then do nothing.
        return mMediaSlots.isEmpty() ? null : mMediaSlots.get(0);
    }

    @Override
    public void onEdit() {
        AEMediaInfo slot = currentSlot();
        if (slot == null) {
            return;
        }
        mPlayer.pause();
        mEditing = slot;
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(slot.getMediaObject());
        // The crop screen gets the template's frame ratio.
        AECropRotateMirrorActivity.onAECropRotateMirror(this, scene, mFragment.getWidth() / (float) mFragment.getHeight(), REQUEST_CROP);
    }

    @Override
    public void onReplace() {
        AEMediaInfo slot = currentSlot();
        if (slot == null) {
            return;
        }
        mPlayer.pause();
        mEditing = slot;
        // One item of either kind replaces the slot.
        SdkEntry.openAlbum(this, SdkEntry.ALBUM_FORMAT_ALL, 1, REQUEST_REPLACE);
    }

    @Override
    public void onVolume() {
        // Toggles the music panel and checks the slot at the playhead in the handler's list.
        View music = findViewById(R.id.ak4);
        music.setVisibility(music.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        AEMediaInfo slot = currentSlot();
        if (slot != null) {
            mHandler.setChecked(slot);
        }
    }

    @Override
    public void onEditText(final int index, final AEMediaInfo info) {
        mPlayer.pause();
        final EditText input = new EditText(this);
        input.setText(info.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.velite_ae_preview_text)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The preview is rebuilt only when the handler reports a change.
                    if (mHandler.updateItem(index, new AEText(input.getText().toString(), info.getTtf(), 0))) {
                        build();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void changeMusicFactor(int factor) {
        if (mTemplate.getMusic() != null) {
            mTemplate.getMusic().setMixFactor(factor);
        }
        // Applied to the playing video at once, without a rebuild.
        mVirtualVideo.setMusicMixFactor(factor);
    }

    @Override
    public void changeOriginalFactor(int value) {
        AEMediaInfo slot = currentSlot();
        if (slot != null) {
            // Kept on the media object so rebuilds and exports keep the level, and applied to the
            // playing video through the media's path.
            slot.getMediaObject().setMixFactor(value);
            mVirtualVideo.setOriginalMixFactor(slot.getMediaObject().getMediaPath(), value);
        }
    }

    /**
     * Exports as the editor does (the engine's export with the progress page); a finished video goes
     * to the result page, a refused or failed one tells the user.
     */
    private void onExport() {
        if (mFragment == null) {
            return;
        }
        mPlayer.pause();
        new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                AEPreviewActivity.this.addData(virtualVideo);
            }

            @Override
            public void onCancel() {
                Toast.makeText(AEPreviewActivity.this, R.string.sa, Toast.LENGTH_SHORT).show();
                // The preview is built again from the slots after a refused or failed export.
                build();
            }

            @Override
            public void onSuccess(String path) {
                SaveResultActivity.launch(AEPreviewActivity.this, path, MediaType2.VIDEO);
            }
        }).onExport(mFragment.getWidth() / (float) mFragment.getHeight(), true);
    }

    public void startProUpgrade(String from) {
        ProLicenseUpgradeActivity.start(this, from);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mEditing is the slot picked before leaving; a cancelled or empty result changes nothing.
        AEMediaInfo slot = mEditing;
        if (slot == null || resultCode != RESULT_OK || data == null) {
            return;
        }
        MediaObject mediaObject = null;
        if (requestCode == REQUEST_REPLACE) {
            ArrayList<String> media = data.getStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT);
            mediaObject = media == null || media.isEmpty() ? null : newMedia(media.get(0));
        } else if (requestCode == REQUEST_CROP) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            // The crop screen returns a scene holding the one cropped media.
            mediaObject = scene == null ? null : scene.getAllMedia().get(0);
        }
        if (mediaObject != null) {
            // A new slot object replaces the old one under every reference that held it, so all
            // layers sharing it change together.
            AEMediaInfo replaced = new AEMediaInfo(typeOf(mediaObject), null);
            replaced.setMediaObject(mediaObject);
            for (Map.Entry<String, AEMediaInfo> entry : mSlots.entrySet()) {
                if (entry.getValue() == slot) {
                    entry.setValue(replaced);
                }
            }
            // Same place in the media list, so currentSlot and the slot order stay aligned.
            mMediaSlots.set(mMediaSlots.indexOf(slot), replaced);
            build();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVirtualVideo != null) {
            // Clears the video's content when the screen ends.
            mVirtualVideo.reset();
        }
    }
}
