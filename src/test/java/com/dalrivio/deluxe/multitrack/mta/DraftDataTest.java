package com.dalrivio.deluxe.multitrack.mta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.database.DraftData;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drafts are stored whole and come back as saved: newest first, renamed, deleted with their
 * folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftDataTest {

    private Application mContext;

    @Before
    public void setUp() {
        // The store must be initialised before any query. allDelete drops rows left by earlier
        // tests, so list sizes and order can be asserted exactly.
        mContext = RuntimeEnvironment.getApplication();
        DraftData.getInstance().init(mContext);
        DraftData.getInstance().allDelete();
    }

    /**
     * moveToDraft comes before insert and creates the folder basePath points to;
     * deleteRemovesRowAndFolder expects that folder to exist. The id from insert is written back
     * so queryOne can find the row.
     */
    private ShortVideoInfoImp save(long createTime, float duration) {
        ShortVideoInfoImp draft = new ShortVideoInfoImp(createTime, duration);
        // 0.5625 (9/16), 1.5 and 12.5 are exact in binary floating point, so the read-back checks
        // can use a delta of 0.
        draft.setProportion(1, 0.5625f);
        draft.setMusicPitch(1.5f);
        draft.moveToDraft(mContext);
        draft.setId(DraftData.getInstance().insert(draft));
        return draft;
    }

    @Test
    public void savedDraftReadsBackWhole() {
        ShortVideoInfoImp draft = save(1000L, 12.5f);
        ShortVideoInfoImp read = DraftData.getInstance().queryOne(draft.getId());
        assertEquals(draft.getId(), read.getId());
        assertEquals(1000L, read.getCreateTime());
        assertEquals(12.5f, read.getDuration(), 0);
        assertEquals(0.5625f, read.getProportionAsp(), 0);
        assertEquals(1.5f, read.getMusicPitch(), 0);
        assertEquals(draft.getBasePath(), read.getBasePath());
    }

    @Test
    public void listIsNewestFirstAndRenameIsStored() {
        ShortVideoInfoImp older = save(1000L, 1f);
        ShortVideoInfoImp newer = save(2000L, 2f);
        // The rename is stored through a freshly read copy, so the new name can only reach the
        // list by way of the stored row.
        assertTrue(SdkEntry.updateNameDraft("holiday", DraftData.getInstance().queryOne(older.getId())));
        List<IShortVideoInfo> list = SdkEntry.getDraftList(mContext);
        assertEquals(2, list.size());
        // createTime 2000 sorts ahead of 1000, so the newer draft is first and the renamed older
        // one is second.
        assertEquals(newer.getId(), list.get(0).getId());
        assertEquals("holiday", list.get(1).getName());
    }

    @Test
    public void deleteRemovesRowAndFolder() {
        ShortVideoInfoImp draft = save(3000L, 3f);
        File folder = new File(draft.getBasePath());
        assertTrue(folder.exists());
        // Deleting must remove both the row and the draft folder.
        assertTrue(SdkEntry.deleteDraft(mContext, draft));
        assertNull(DraftData.getInstance().queryOne(draft.getId()));
        assertTrue(!folder.exists());
    }

    /**
     * Stores the draft and reads it back as a new object, so every check after it sees only what
     * survived storage.
     */
    private ShortVideoInfoImp reopen(ShortVideoInfoImp draft) {
        draft.moveToDraft(mContext);
        draft.setId(DraftData.getInstance().insert(draft));
        return DraftData.getInstance().queryOne(draft.getId());
    }

    @Test
    public void reopenedDraftKeepsStickerKeyframes() {
        ShortVideoInfoImp draft = new ShortVideoInfoImp(4000L, 4f);
        StickerInfo sticker = new StickerInfo();
        CaptionLiteObject lite = new CaptionLiteObject();
        // The keyframe at 0 could match a default, so the checks read index 1 with a non-zero
        // time. The list is set with setAnimationList_2 and read with getAnimationList.
        lite.setAnimationList_2(Arrays.asList(new AnimationObject(0f), new AnimationObject(1.5f)));
        sticker.getList().add(lite);
        draft.setStickerList(new ArrayList<>(Arrays.asList(sticker)));
        CaptionLiteObject back = reopen(draft).getStickerList().get(0).getList().get(0);
        assertEquals(1.5f, back.getAnimationList().get(1).getAtTime(), 0);
    }

    @Test
    public void reopenedDraftKeepsCaptionKeyframes() {
        ShortVideoInfoImp draft = new ShortVideoInfoImp(5000L, 5f);
        WordInfoExt word = new WordInfoExt();
        word.initDefault("Key");
        word.getCaptionItem().setBold(true);
        word.getCaption().setTimelineRange(2f, 4f);
        // The same holds for captions: set with setKeyAnimate, read back with
        // getKeyFrameAnimateList at index 1.
        word.getCaption().setKeyAnimate(Arrays.asList(new AnimationObject(0f), new AnimationObject(2.5f)));
        draft.setWordNewList(new ArrayList<>(Arrays.asList(word)));
        WordInfoExt back = reopen(draft).getWordNewList().get(0);
        assertEquals(2.5f, back.getCaption().getKeyFrameAnimateList().get(1).getAtTime(), 0);
        // with its text, style and time
        assertEquals("Key", back.getCaption().getText());
        assertTrue(back.getCaption().getCaptionItem().isBold());
        assertEquals(2f, back.getCaption().getStartTimeline(), 0.001f);
    }

    @Test
    public void reopenedDraftKeepsSubtitleKeyframes() {
        ShortVideoInfoImp draft = new ShortVideoInfoImp(7000L, 7f);
        WordInfo word = new WordInfo();
        word.getCaptionObject().setAnimList(Arrays.asList(new AnimationObject(0f), new AnimationObject(3.5f)));
        draft.setWordInfoList(new ArrayList<>(Arrays.asList(word)));
        WordInfo back = reopen(draft).getWordInfoList().get(0);
        assertEquals(3.5f, back.getCaptionObject().getAnimationObjectList().get(1).getAtTime(), 0);
    }

    @Test
    public void reopenedDraftKeepsTheMaskOfEachMediaKeyframe() {
        ShortVideoInfoImp draft = new ShortVideoInfoImp(6000L, 6f);
        AnimationObject key = new AnimationObject(1f);
        // The centre has different x and y, so reading y as 0.75 also catches x and y being
        // swapped.
        key.setKeyFrame(new MaskObject.KeyFrame().setAtTime(1f).setCenter(0.25f, 0.75f));
        MediaObject media = new MediaObject();
        media.setAnimationList_2(Arrays.asList(new AnimationObject(0f), key));
        Scene scene = new Scene();
        scene.addMedia(media);
        draft.setSceneList(new ArrayList<>(Arrays.asList(scene)));
        MediaObject back = reopen(draft).getSceneList().get(0).getAllMedia().get(0);
        assertEquals(0.75f, back.getAnimationList_2().get(1).getKeyFrame().getCenter().y, 0);
    }

    @Test
    public void reopenedDraftKeepsTheBeautyOfAClip() throws Exception {
        ShortVideoInfoImp draft = new ShortVideoInfoImp(8000L, 8f);
        // The cast on read-back throws unless the filter comes back as a SkinBeauty and not as the
        // base type.
        VisualFilterConfig.SkinBeauty beauty = new VisualFilterConfig.SkinBeauty(0.6f);
        beauty.setWhitening(0.3f);
        MediaObject media = new MediaObject();
        media.changeFilterList(Arrays.<VisualFilterConfig>asList(beauty));
        Scene scene = new Scene();
        scene.addMedia(media);
        draft.setSceneList(new ArrayList<>(Arrays.asList(scene)));
        VisualFilterConfig back = reopen(draft).getSceneList().get(0).getAllMedia().get(0).getFilterList().get(0);
        assertEquals(0.3f, ((VisualFilterConfig.SkinBeauty) back).getWhitening(), 0);
    }
}
