/*
 * Keeps one edited video's draft record in step with the DraftData database, fed by an
 * OnDraftListener that exposes the scenes, preview size, player and EditDataHandler. onSaveDraft
 * builds a full ShortVideoInfoImp and inserts it on the first call, and on later calls copies only
 * the part that matches the edit mode before updating. onSaveDraftAll drops queued partial saves,
 * rewrites every field, then calls onEnd. All saves run one at a time on a single worker thread.
 * captureCover renders a snapshot of the opening scenes to a jpg cover. init must run first; until
 * then the database helpers return 0 or null.
 */
package com.dalrivio.deluxe.multitrack.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.database.DraftData;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.model.RunnablePriority;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DraftManager {
    /**
     * 保存草稿时是否已处于执行中
     */
    private boolean mIsUpdate = false;
    /**
     * True from the moment a full save is queued until that task finishes; while it is set,
     * onSaveDraft queues nothing.
     */
    private boolean mIsSaveAll = false;
    /**
     * Read from the worker thread by every save task, so it must be set before any save is
     * requested.
     */
    private OnDraftListener mListener;
    private Context mContext;
    /**
     * The draft being edited. It is null until the first insert or setShortInfo, and it goes back
     * to null when an insert returns -1, so that the next save tries to insert again.
     */
    private ShortVideoInfoImp mShortVideoInfoImp;

    /**
     * Kept in a field so that onSaveDraftAll can clear pending partial saves; a
     * PriorityBlockingQueue orders tasks by natural ordering, so each queued task must be
     * comparable, and both save paths submit RunnablePriority objects.
     */
    private BlockingQueue<Runnable> mBlockingQueue;
    /**
     * One core and one maximum thread, so saves never run concurrently.
     */
    private ThreadPoolExecutor mExecutorPool;

    /**
     * mContext only ever holds the application context, because init converts whatever it
     * receives.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DraftManager singleton;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * sure only one instance is ever created.
     */
    public static DraftManager getInstance() {

        if (singleton == null) {
            synchronized (DraftManager.class) {
                if (singleton == null) {
                    singleton = new DraftManager();
                }
            }
        }

        return singleton;
    }

    private DraftManager() {
    }


    /**
     * Source of the live editing state; the scene list may end with the ending scene, which the
     * save paths strip off when the handler reports an ending.
     */
    public interface OnDraftListener {
        int getWidth();

        int getHeight();

        List<Scene> getScene();

        EditDataHandler getHandler();

        void onEnd();

        VirtualVideoView getEditor();

    }

    /**
     * Must be called before any database call or save, because every helper returns early while
     * mContext is null.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        DraftData.getInstance().init(mContext);
        initThread();
    }

    public boolean isUpdate() {
        return mIsUpdate;
    }

    /**
     * Builds a throwaway VirtualVideo from copies of the leading scenes only, with effect infos
     * and transitions cleared on each copy. Cover captions and templates are then stretched over
     * the timeline from 0 to the summed duration; they are the handler's own cover objects, so
     * their timelines are changed in place.
     */
    private VirtualVideo initSnapshotEditorImp() {

        VirtualVideo imp = new VirtualVideo();
        int duration = 0;
        List<Scene> scenes = mListener.getScene();
        for (int i = 0; i < scenes.size(); i++) {
            Scene copy = scenes.get(i).copy();
            List<MediaObject> medias = copy.getAllMedia();
            int size = medias.size();
            for (int j = 0; j < size; j++) {
                MediaObject info = medias.get(j);
                info.setEffectInfos(null);
            }
            copy.setTransition(null);
            imp.addScene(copy);

            duration += scenes.get(i).getDuration();
            // The break comes after the scene is added, so the scene that crosses the threshold is
            // kept. For example, with a threshold of 4 and scene durations 2, 3 and 4, the total
            // goes 2 then 5 and the loop stops there, keeping two scenes with a duration of 5.
            if (duration > EditValueUtils.COVER_TIME * 2.0f / 3.0f)
                break;
        }
        ArrayList<WordInfo> list = mListener.getHandler().getCoverInfo().getWordInfoList();
        if (list != null && list.size() > 0) {
            for (WordInfo wordInfo : list) {
                wordInfo.setTimelineRange(0, duration, false);
                imp.addCaption(wordInfo.getCaptionObject());
            }
        }
        ArrayList<WordInfoExt> list2 = mListener.getHandler().getCoverInfo().getWordInfoExtList();
        if (list2 != null && list2.size() > 0) {
            for (WordInfoExt wordInfoExt : list2) {
                wordInfoExt.setTimeline(0, duration);
                imp.addSubTemplate(wordInfoExt.getCaption());
            }
        }
        return imp;
    }

    /**
     * The 10-second keep-alive only affects threads above the core size, and here there are none.
     */
    private void initThread() {

        mBlockingQueue = new PriorityBlockingQueue<>();
        mExecutorPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                mBlockingQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * Recreates the pool on demand, because onExit and onExitApp set it to null.
     */
    public void execute(Runnable command) {
        if (mExecutorPool == null) {
            initThread();
        }
        mExecutorPool.execute(command);
    }

    /**
     * 保存草稿分为若干种类，但最终都保存到数据库内
     */
    public void onSaveDraft(final int type) {
        // Does nothing when there is no listener or when a full save is pending, since that full
        // save will capture everything anyway.
        if (mListener != null && !mIsSaveAll) {
            if (mExecutorPool == null) {
                initThread();
            }
            // Set before queueing, so that a later onSaveDraftAll knows a draft has been started
            // even if this task is still waiting.
            mIsUpdate = true;
            // Priority 1, compared with 10 for the full save; the second argument is the current
            // time truncated to an int.
            mExecutorPool.execute(new RunnablePriority(1, (int) System.currentTimeMillis(), p1 -> {
                EditDataHandler h = mListener.getHandler();
                final float duration = Utils.ms2s(h.getEditingVideoDuration());

                // First save: every field is copied from the handler, so the inserted row is
                // complete.
                if (mShortVideoInfoImp == null) {
                    mShortVideoInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(), duration);
                    mShortVideoInfoImp.setExportConfiguration(SdkEntry.getSdkService().getExportConfig());
                    mShortVideoInfoImp.setUIConfiguration(SdkEntry.getSdkService().getUIConfig());
                    ArrayList<Scene> list = new ArrayList<>();
                    List<Scene> scenes = mListener.getScene();
                    int size = scenes.size();
                    for (int i = 0; i < size; i++) {
                        list.add(scenes.get(i).copy());
                    }
                    // With an ending present the last listener scene is the ending, which is
                    // stored through setEnding instead of in the scene list.
                    if (h.getEnding() != null)
                        list.remove(list.size() - 1);
                    mShortVideoInfoImp.setSceneList(list);
                    mShortVideoInfoImp.setPreviewSize(mListener.getWidth(), mListener.getHeight());
                    mShortVideoInfoImp.setWordInfoList(h.getWordList());
                    mShortVideoInfoImp.setWordTemplateList(h.getWordTemplateList());
                    mShortVideoInfoImp.setWordNewList(h.getWordNewList());
                    mShortVideoInfoImp.setAudioInfoList(h.getAudios());
                    mShortVideoInfoImp.setSoundInfos(h.getSoundInfoList());
                    mShortVideoInfoImp.setFictitiousCvInfos(h.getFictitiousCvList());
                    mShortVideoInfoImp.setMusicInfos(h.getMusicInfoList());
                    mShortVideoInfoImp.setStickerList(h.getStickerInfo());
                    mShortVideoInfoImp.setMOInfos(h.getMaskList());
                    mShortVideoInfoImp.setEffectInfos(h.getEffectList());
                    mShortVideoInfoImp.setSoundEffectId(h.getSoundEffectId());
                    mShortVideoInfoImp.setFilterInfos(h.getFilterList());
                    mShortVideoInfoImp.setMusic(h.getFactor(), h.getMusicFactor(), h.isMute(), h.getMusicIndex(),
                            h.getMusicObject(), h.getMusicName());
                    mShortVideoInfoImp.setProportion(h.getProportionStatus(), h.getAsp());
                    mShortVideoInfoImp.setWatermark(h.getWatermark());
                    mShortVideoInfoImp.setMV(h.getMVId(), h.isRemoveMVMusic());
                    mShortVideoInfoImp.setCollageInfos(h.getCollageList());
                    mShortVideoInfoImp.setGraffitiList(h.getGraffitiList());
                    mShortVideoInfoImp.setMusicPitch(h.getMusicPitch());
                    mShortVideoInfoImp.setBgColor(h.getBgColor());
                    mShortVideoInfoImp.setEnding(h.getEndingText(), h.getEnding() != null);
                    // Runs before captureCover, which reads getBasePath to decide where the cover
                    // file goes.
                    mShortVideoInfoImp.moveToDraft(mContext);//设置草稿文件夹位置
                    // A cover is generated only when the handler has none; captureCover runs on
                    // this worker thread.
                    if (h.getCover() == null) {
                        captureCover();
                    } else
                        mShortVideoInfoImp.setCoverCaption(h.getCover());

                    mShortVideoInfoImp.setCoverInfo(h.getCoverInfo());
                    // insert returns 0 when not initialized; only -1 is treated as a failure here.
                    int id = insert(mShortVideoInfoImp);

                    if (id == -1) {
                        mShortVideoInfoImp = null;

                    } else {
                        mShortVideoInfoImp.setId(id);
                        // The id is persisted under "draft_save"/"draft_id"; onExit overwrites it
                        // with -1.
                        setSharePreferences(id);//保存草稿id

                    }
                } else {
                    // Later saves always refresh the duration, the update time and the backup
                    // flag, then copy only the data that belongs to the given mode.
                    mShortVideoInfoImp.setDuration(duration);
                    mShortVideoInfoImp.setUpdateTime(System.currentTimeMillis());
                    mShortVideoInfoImp.setBackupRecover(false);

                    // These modes can change the scene list or the ending, so the whole list is
                    // copied again, minus the ending scene.
                    if (type == EditStaticCode.MODE_SPINDLE
                            || type == EditStaticCode.MODE_ENDING
                            || type == EditStaticCode.MODE_TRANSITION
                            || type == EditStaticCode.MODE_BACKGROUND) {
                        ArrayList<Scene> list = new ArrayList<>();
                        List<Scene> scenes = mListener.getScene();
                        int size = scenes.size();
                        for (int i = 0; i < size; i++) {
                            list.add(scenes.get(i).copy());
                        }
                        if (h.getEnding() != null) {
                            list.remove(list.size() - 1);

                        }
                        mShortVideoInfoImp.setEnding(h.getEndingText(), h.getEnding() != null);
                        mShortVideoInfoImp.setSceneList(list);

                    } else if (type == EditStaticCode.MODE_EFFECT) { // 特效
                        mShortVideoInfoImp.setEffectInfos(h.getEffectList());

                    } else if (type == EditStaticCode.MODE_MASK) { // 遮罩

                        mShortVideoInfoImp.setMOInfos(h.getMaskList());
                    } else if (type == EditStaticCode.MODE_DOODLE) { // 涂鸦

                        mShortVideoInfoImp.setGraffitiList(h.getGraffitiList());

                    } else if (type == EditStaticCode.MODE_TEXT) {
                        //字幕组合
                        mShortVideoInfoImp.setWordInfoList(h.getWordList());
                        // Text mode refreshes all four caption collections, because a combined
                        // caption edit can touch any of them.
                        mShortVideoInfoImp.setTemplateWordInfo(h.getTemplateWordInfo());
                        mShortVideoInfoImp.setWordNewList(h.getWordNewList());
                        mShortVideoInfoImp.setWordTemplateList(h.getWordTemplateList());
                    } else if (type == EditStaticCode.MODE_TEXT_NEW) {
                        //新字幕
                        mShortVideoInfoImp.setWordNewList(h.getWordNewList());
                    } else if (type == EditStaticCode.MODE_TEXT_TEMPLATE) {
                        //字幕模板
                        mShortVideoInfoImp.setWordTemplateList(h.getWordTemplateList());
                    } else if (type == EditStaticCode.MODE_STICKER) {

                        mShortVideoInfoImp.setStickerList(h.getStickerInfo());

                    } else if (type == EditStaticCode.MODE_PIP) { // 画中画
                        mShortVideoInfoImp.setCollageInfos(h.getCollageList());
                    } else if (type == EditStaticCode.MODE_SOUND) { // 动画音效
                        mShortVideoInfoImp.setSoundInfos(h.getSoundInfoList());
                    } else if (type == EditStaticCode.MODE_RECORDING) { // 轨道音乐
                        mShortVideoInfoImp.setAudioInfoList(h.getAudios());
                    } else if (type == EditStaticCode.MODE_MUSIC) {
                        mShortVideoInfoImp.setMusicInfos(h.getMusicInfoList());
                    } else if (type == EditStaticCode.MODE_FICTITIOUS_CV) {
                        mShortVideoInfoImp.setFictitiousCvInfos(h.getFictitiousCvList());
                    } else if (type == EditStaticCode.MODE_FILTER) { // 重叠滤镜
                        mShortVideoInfoImp.setFilterInfos(h.getFilterList());
                    } else if (type == EditStaticCode.MODE_COVER) { // 封面
                        mShortVideoInfoImp.setCoverInfo(h.getCoverInfo());
                    } else if (type == EditStaticCode.MODE_ENDING_TEXT) { // 片尾
                        mShortVideoInfoImp.setEnding(h.getEndingText(), h.getEnding() != null);
                    } else if (type == EditStaticCode.MODE_MUSIC_PITCH) {
                        mShortVideoInfoImp.setMusicPitch(h.getMusicPitch());
                    } else if (type == EditStaticCode.MODE_SOUND_EFFECT) {
                        mShortVideoInfoImp.setSoundEffectId(h.getSoundEffectId());
                    } else if (type == EditStaticCode.MODE_PROPORTION) {
                        mShortVideoInfoImp.setProportion(h.getProportionStatus(), h.getAsp());
                    } else if (type == EditStaticCode.MODE_WATERMARK) {
                        mShortVideoInfoImp.setWatermark(h.getWatermark());
                    }

                    // Runs for every mode, including ones not matched above, so the duration and
                    // time still get saved.
                    update(mShortVideoInfoImp);

                }
            }));
        }
    }

    /**
     * apply writes asynchronously; it is skipped silently before init.
     */
    private void setSharePreferences(int id) {
        if (mContext == null) {
            return;
        }
        SharedPreferences.Editor oWnSettings = mContext.getSharedPreferences("draft_save", Context.MODE_PRIVATE).edit();
        oWnSettings.putInt("draft_id", id);
        oWnSettings.apply();
    }

    /**
     * 保存草稿到数据库
     */
    public void onSaveDraftAll() {

        if (mExecutorPool == null) {
            initThread();
        }
        if (mIsUpdate) {//是否已处于保存流程中
            mIsSaveAll = true;
            mBlockingQueue.clear();
            mExecutorPool.execute(new RunnablePriority(10, () -> {
                EditDataHandler h = mListener.getHandler();
                final float duration = Utils.ms2s(h.getEditingVideoDuration());
                // Set when no draft exists yet, so the end of the task inserts instead of
                // updating.
                boolean insert = false;
                if (mShortVideoInfoImp == null) {
                    insert = true;
                    mShortVideoInfoImp = new ShortVideoInfoImp(System.currentTimeMillis(), duration);
                    mShortVideoInfoImp.setExportConfiguration(SdkEntry.getSdkService().getExportConfig());
                    mShortVideoInfoImp.setUIConfiguration(SdkEntry.getSdkService().getUIConfig());
                    mShortVideoInfoImp.moveToDraft(mContext);//设置草稿文件夹位置
                } else {
                    mShortVideoInfoImp.setDuration(duration);
                    mShortVideoInfoImp.setUpdateTime(System.currentTimeMillis());
                }
                // Everything below is copied whether the record is new or old, so the saved draft
                // matches the current editor state in full.
                ArrayList<Scene> list = new ArrayList<>();
                List<Scene> scenes = mListener.getScene();
                int size = scenes.size();
                for (int i = 0; i < size; i++) {
                    list.add(scenes.get(i).copy());
                }
                if (h.getEnding() != null)
                    list.remove(list.size() - 1);
                mShortVideoInfoImp.setSceneList(list);
                mShortVideoInfoImp.setPreviewSize(mListener.getWidth(), mListener.getHeight());
                mShortVideoInfoImp.setWordInfoList(h.getWordList());
                mShortVideoInfoImp.setWordTemplateList(h.getWordTemplateList());
                mShortVideoInfoImp.setWordNewList(h.getWordNewList());
                mShortVideoInfoImp.setAudioInfoList(h.getAudios());
                mShortVideoInfoImp.setSoundInfos(h.getSoundInfoList());
                mShortVideoInfoImp.setFictitiousCvInfos(h.getFictitiousCvList());
                mShortVideoInfoImp.setMusicInfos(h.getMusicInfoList());
                mShortVideoInfoImp.setStickerList(h.getStickerInfo());
                mShortVideoInfoImp.setMOInfos(h.getMaskList());
                mShortVideoInfoImp.setEffectInfos(h.getEffectList());
                mShortVideoInfoImp.setSoundEffectId(h.getSoundEffectId());
                mShortVideoInfoImp.setFilterInfos(h.getFilterList());
                mShortVideoInfoImp.setMusic(h.getFactor(), h.getMusicFactor(), h.isMute(), h.getMusicIndex(),
                        h.getMusicObject(), h.getMusicName());
                mShortVideoInfoImp.setProportion(h.getProportionStatus(), h.getAsp());
                mShortVideoInfoImp.setMV(h.getMVId(), h.isRemoveMVMusic());
                mShortVideoInfoImp.setCollageInfos(h.getCollageList());
                mShortVideoInfoImp.setGraffitiList(h.getGraffitiList());
                mShortVideoInfoImp.setMusicPitch(h.getMusicPitch());

                mShortVideoInfoImp.setBgColor(h.getBgColor());
                mShortVideoInfoImp.setEnding(h.getEndingText(), h.getEnding() != null);
                mShortVideoInfoImp.setCoverInfo(h.getCoverInfo());

                // A cover is generated only when none is stored and a player exists.
                if (mShortVideoInfoImp.getCoverCaption() == null) {
                    if (mListener.getEditor() != null)
                        captureCover();
                }

                mShortVideoInfoImp.setRestored(false);
                // moveToDraft runs before calculateDraftSize, so the size is measured on the draft
                // folder.
                mShortVideoInfoImp.moveToDraft(mContext);
                mShortVideoInfoImp.calculateDraftSize(mContext);
                mShortVideoInfoImp.setMute(h.isMute());
                mShortVideoInfoImp.setBackupRecover(false);//设置草稿是未中断状态

                // Unlike onSaveDraft, a returned -1 is stored as the id here.
                if (insert) {
                    int id = insert(mShortVideoInfoImp);
                    mShortVideoInfoImp.setId(id);
                } else
                    update(mShortVideoInfoImp);

                // Clearing the flag lets partial saves resume; onEnd is called on the worker
                // thread.
                mIsSaveAll = false;
                mListener.onEnd();
            }));
        } else mListener.onEnd();
    }

    /**
     * 强制保存入数据库
     */
    public void onSaveDraftAllCompulsory() {
        // Forces the full save even when no partial save ever happened, which onSaveDraftAll would
        // otherwise skip.
        mIsUpdate = true;
        onSaveDraftAll();
    }

    /**
     * 删除所有痕迹
     */
    public void allDelete() {
        // Removes every draft row through DraftData, but only after init.
        if (mContext == null) {
            return;
        }
        DraftData.getInstance().allDelete();
    }

    /**
     * Drops pending saves and interrupts the running one through shutdownNow, but keeps the stored
     * draft id, unlike onExit.
     */
    public void onExitApp() {

        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
            mBlockingQueue = null;
        }
        if (mExecutorPool != null) {
            mExecutorPool.shutdownNow();
            mExecutorPool = null;
        }
        mIsUpdate = false;
    }

    /**
     * Same teardown as onExitApp, plus the stored draft id is set to -1.
     */
    public void onExit() {
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
            mBlockingQueue = null;
        }
        if (mExecutorPool != null) {
            mExecutorPool.shutdownNow();
            mExecutorPool = null;
        }
        setSharePreferences(-1);
        mIsUpdate = false;
    }

    /**
     * Returns the new row id from DraftData, or 0 before init.
     */
    public int insert(ShortVideoInfoImp info) {

        if (mContext == null) {
            return 0;
        }
        return DraftData.getInstance().insert(info);
    }

    /**
     * Returns DraftData's result, or 0 before init.
     */
    public int delete(int id) {
        if (mContext == null) {
            return 0;
        }

        return DraftData.getInstance().delete(id);

    }

    /**
     * DraftData's result is cast to int; the value is 0 before init.
     */
    public int update(ShortVideoInfoImp info) {
        if (mContext == null) {
            return 0;
        }

        return (int) DraftData.getInstance().update(info);
    }

    /**
     * Returns null before init, so callers must handle null as well as an empty list.
     */
    public ArrayList<IShortVideoInfo> getAll() {
        if (mContext == null) {
            return null;
        }
        return DraftData.getInstance().getAll();
    }

    /**
     * Returns null before init, as well as whatever DraftData returns for an unknown id.
     */
    public ShortVideoInfoImp queryOne(int id) {

        if (mContext == null) {
            return null;
        }
        return DraftData.getInstance().queryOne(id);
    }

    /**
     * Returns null before init; otherwise it returns what DraftData.queryLast finds.
     */
    public ShortVideoInfoImp getLast() {
        if (mContext == null) {
            return null;
        }
        return DraftData.getInstance().queryLast();
    }

    /**
     * 生成封面图
     */
    public synchronized void captureCover() {

        int w;
        int h;
        VirtualVideoView editor = mListener.getEditor();
        float width;
        if (editor == null) {
            List<Scene> scene = mListener.getScene();
            if (scene == null || scene.size() <= 0)
                width = 0;
            else {
                MediaObject mediaObject = scene.get(0).getAllMedia().get(0);
                width = 1.0f * mediaObject.getWidth() / mediaObject.getHeight();
            }

        } else
            width = 1.0f * editor.getVideoWidth() / editor.getVideoHeight();
        BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
        if (width > 1.0f) {
            size.width = 1920;
            size.height = (int) (1920 / width);
        } else {
            size.width = (int) (1920 * width);
            size.height = 1920;
        }
        w = size.width;
        h = size.height;
        if (w > 0 && h > 0) {
            VirtualVideo snapshotEditorImp = initSnapshotEditorImp();
            snapshotEditorImp.setPreviewAspectRatio(width);

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The snapshot is taken at two-thirds of COVER_TIME, or at 0 when the trimmed preview
            // is not that long.
            float time = EditValueUtils.COVER_TIME * 2.0f / 3.0f;

            if (time >= snapshotEditorImp.getDuration())
                time = 0;
            // On success the jpg goes into the draft's base path, or into a temp location when
            // there is none. The path is then recorded on the draft, as a cover caption, and on
            // the handler together with the capture time.
            if (snapshotEditorImp.getSnapshot(mContext, time, bitmap, true)) {

                String pathCover;
                String mShortVideoInfoImpBasePath = mShortVideoInfoImp.getBasePath();
                if (TextUtils.isEmpty(mShortVideoInfoImpBasePath)) {
                    pathCover = PathUtils.getTempFileNameForSdcard("cover", "jpg");
                } else {
                    pathCover = PathUtils.getTempFileNameForSdcard(mShortVideoInfoImpBasePath, "cover", "jpg");
                }
                BitmapUtils.saveBitmapToFile(bitmap, pathCover);
                mShortVideoInfoImp.setCover(pathCover);
                mShortVideoInfoImp.setCoverCaption(new CaptionLiteObject(null, pathCover));
                mListener.getHandler().setCover(pathCover, time);
            }
            // The bitmap is recycled and the preview released whether or not the snapshot
            // succeeded.
            bitmap.recycle();
            snapshotEditorImp.release();
        }
    }

    /**
     * May be null until the first save or setShortInfo.
     */
    public ShortVideoInfoImp getShortVideoInfoImp() {
        return mShortVideoInfoImp;
    }

    /**
     * Save tasks read this field on the worker thread when they run, so a replacement affects
     * queued tasks too.
     */
    public void setListener(OnDraftListener listener) {
        mListener = listener;
    }

    /**
     * Restoring a draft records its id; passing null starts a new draft by queueing a MODE_SPINDLE
     * save, which inserts because the record is null.
     */
    public void setShortInfo(ShortVideoInfoImp info) {
        mShortVideoInfoImp = info;
        if (mShortVideoInfoImp != null)
            setSharePreferences(mShortVideoInfoImp.getId());
        else
            onSaveDraft(EditStaticCode.MODE_SPINDLE);
    }
}
