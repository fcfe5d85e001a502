/*
 * Backs up local video drafts to a remote service and restores them. uploadBackup and
 * getBackupFile turn a stored draft into a TemplateInfo through getTemplateInfo, write it to a
 * local folder on a pool thread, and zip that folder next to its cover. uploadBackup then posts
 * both as a multipart form and reports byte progress through the shared mTotalSize and
 * mCurrentSize counters. deleteBackup and getListBackup post form fields to the same base URL and
 * read a JSON reply whose code 0 means success, and parseBackup unpacks a downloaded archive into
 * a new draft stored through DraftManager. init must run first because every request is built from
 * its URL, uuid and app key, and outcomes reach the OnUploadListener through mHandler, tagged with
 * a STATUE_ value naming the operation.
 */
package com.dalrivio.deluxe.multitrack.demo.draft;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateBase;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.draft.EmptyMessageCallback;
import app.prefs.DateFormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okio.BufferedSink;
import okio.Buffer;
import okio.Source;

/**
 * The listener and handler are fixed at construction, while the URL and credentials come later
 * from init; the progress counters are per instance and describe the upload most recently started
 * by createFile.
 */
public class BackupDraftHandler {

    private final Context mContext;
    private final OnUploadListener listener;
    /**
     * Base address: each operation appends a suffix such as /create or /info, and judgment rejects
     * requests while it is empty.
     */
    private String mBackupUrl;
    private String mUUID;
    private String mAppKey;
    /**
     * Results are posted here rather than delivered directly, so listener methods run on the
     * looper of the thread that built this handler, not on pool or OkHttp threads.
     */
    private final Handler mHandler;

    public BackupDraftHandler(Context context, OnUploadListener callback) {
        mContext = context;
        listener = callback;
        mHandler = new Handler(EmptyMessageCallback.INSTANCE);
    }

    /**
     * Keys shared by the outgoing form fields and the JSON replies; KEY_NAME sends and reads the
     * draft name under "title".
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATA = "data";
    private static final String KEY_UBID = "ubid";
    private static final String KEY_CREATE_TIME = "createtime";
    private static final String KEY_FILE = "file";
    private static final String KEY_COVER = "cover";
    private static final String KEY_NAME = "title";
    private static final String KEY_DURATION = "duration";

    /**
     * This is only the HTTP status; the service's own success is a separate code field in the JSON
     * body that must equal 0.
     */
    private static final int CODE_SUCCESS = 200;


    /**
     * 一些固定变量常量
     */
    public static final String UUID = "VEDeluxeDemo";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_APP_KEY = "appkey";


    /**
     * 备份上传，云上列表
     *
     * @param appKey     APPKEY
     * @param uuid       给每个用户一个唯一id
     * @param backApiUrl 备份恢复接口地址
     */
    public void init(String uuid, String appKey, String backApiUrl) {
        // Nothing is checked here; an empty URL is caught later by judgment before any request is
        // built.
        this.mBackupUrl = backApiUrl;
        mUUID = uuid;
        mAppKey = appKey;
    }

    /**
     * 把ShortVideoInfo数据解析成配置文件信息
     *
     * @param draft 草稿信息
     */
    private TemplateInfo getTemplateInfo(ShortVideoInfoImp draft) {
        // Runs on the caller's thread and only builds the in-memory description and creates its
        // target folder; the files themselves are written later by writeInfo.
        TemplateInfo data = new TemplateInfo(1);
        data.setShortVideo(draft);

        ArrayList<ReplaceMedia> replaceMediaArrayList = new ArrayList<>();
        List<Scene> sceneList = draft.getSceneList();
        int start = 0;
        // Each scene becomes one TypeScene entry built from its first media object, so every scene
        // must hold at least one media object or get(0) throws.
        for (int i = 0; i < sceneList.size(); i++) {
            Scene scene = sceneList.get(i);
            MediaObject mediaObject = scene.getAllMedia().get(0);
            ReplaceMedia replaceMedia = new ReplaceMedia(scene.identifier, ReplaceType.TypeScene);
            replaceMedia.setCover(mediaObject.getMediaPath());
            replaceMedia.setMediaObject(mediaObject.copy());
            // The entry duration comes from the media object, while the timeline step below uses
            // the scene's timeline duration, so the two can differ.
            replaceMedia.setDuration(Utils.s2ms(mediaObject.getDuration()));
            replaceMedia.setBackgroundMedia(scene.getBackground());
            replaceMedia.setBackgroundColor(scene.getBackgroundColor());
            replaceMedia.setTransitionInfo(scene.getTransition());
            // Starts are cumulative: for scenes whose timeline durations give 2000 and 3000
            // through s2ms, the starts set are 0 and 2000, and start ends at 5000.
            replaceMedia.setTimeLineStart(start);
            start += Utils.s2ms(scene.getTimeLineDuation());
            // Only image and video media get a locking type; any other media type leaves the
            // entry's default.
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                replaceMedia.setLockingType(LockingType.LockingImage);
            else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                replaceMedia.setLockingType(LockingType.LockingVideo);
            replaceMediaArrayList.add(replaceMedia);
        }
        // Picture-in-picture items follow all scenes in the list and keep their own start from
        // CollageInfo instead of the running scene offset.
        ArrayList<CollageInfo> collageInfos = draft.getCollageInfos();
        if (collageInfos.size() > 0) {
            for (int i = 0; i < collageInfos.size(); i++) {
                CollageInfo collageInfo = collageInfos.get(i);
                MediaObject mediaObject = collageInfo.getMediaObject();
                ReplaceMedia replaceMedia = new ReplaceMedia(collageInfo.identifier, ReplaceType.TypePip);
                replaceMedia.setCover(mediaObject.getMediaPath());
                replaceMedia.setMediaObject(mediaObject.copy());
                replaceMedia.setDuration(Utils.s2ms(mediaObject.getDuration()));
                replaceMedia.setTimeLineStart(collageInfo.getStart());
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                    replaceMedia.setLockingType(LockingType.LockingImage);
                else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                    replaceMedia.setLockingType(LockingType.LockingVideo);
                replaceMediaArrayList.add(replaceMedia);
            }
        }
        data.setReplaceList(replaceMediaArrayList);
        data.setDraft(true);
        data.enabledReverse(true);

        TemplateBase base = data.getBase();
        base.mName = draft.getName();
        // The description field carries the draft's creation time as a decimal string.
        base.mDescription = String.valueOf(draft.getCreateTime());
        // A positive preview size is kept as is; otherwise a size is derived from the ratio with
        // 720 as the short side: a ratio r above 1 gives (int)(r*720) by 720, e.g. 1.5 gives 1080
        // by 720, and any other r gives 720 by (int)(720/r).
        if (draft.getPreviewWidth() > 0 && draft.getPreviewHeight() > 0) {
            base.mWidth = draft.getPreviewWidth();
            base.mHeight = draft.getPreviewHeight();
        } else {
            float ratio = draft.getPreviewWidth() * 1.0f / draft.getPreviewHeight();
            if (ratio > 1f) {
                base.mWidth = (int) (ratio * 720);
                base.mHeight = 720;
            } else {
                base.mWidth = 720;
                base.mHeight = (int) (720f / ratio);
            }
        }

        // The folder name is the hash of update time and name joined as a string, e.g. time 1000
        // and name "A" hash "1000A", so the same draft at the same update time maps to the same
        // download folder.
        String fileName = String.valueOf((draft.getUpdateTime() + draft.getName()).hashCode());
        String localPath = PathUtils.getDownloadPath(fileName);
        // Creates the folder up front so writeInfo and the zip step have somewhere to write.
        PathUtils.checkPath(new File(localPath));
        data.setLocalPath(localPath);
        return data;
    }

    /**
     * Operation tags passed as the first argument of onUploadSuccess and onUploadFail so one
     * listener can tell which call finished.
     */
    public static final int STATUE_CREATE = 0;
    public static final int STATUE_UPDATE = 1;
    public static final int STATUE_DELETE = 2;
    public static final int STATUE_PARSE = 3;
    public static final int STATUE_INFO_LIST = 4;

    /**
     * Endpoint suffixes appended to mBackupUrl.
     */
    private static final String DATA_UPLOAD = "/update";
    private static final String DATA_DELETE = "/delete";
    private static final String DATA_LIST = "/info";
    private static final String DATA_CREATE = "/create";

    /**
     * Name of the archive inside the template folder; it is also passed to FileUtils.zip among the
     * names given after the target, alongside cover.jpg and video.mp4.
     */
    public static final String ZIP_NAME = "file.zip";

    /**
     * 构建需要上传的文件
     *
     * @param templateInfo 草稿信息
     * @param ubid         备份id 为空创建备份时生成
     */
    private void createFile(final TemplateInfo templateInfo, String ubid) {
        // An empty ubid means no backup exists yet, so the form goes to /create and failures are
        // tagged STATUE_CREATE; otherwise it goes to /update with STATUE_UPDATE and the ubid is
        // added as a form field below.
        boolean statues = TextUtils.isEmpty(ubid);
        String type = statues ? DATA_CREATE : DATA_UPLOAD;
        int create = statues ? STATUE_CREATE : STATUE_UPDATE;

        final TemplateBase base = templateInfo.getBase();
        final String coverPath = base.getCoverPath(templateInfo.getPath());
        // Local checks fail fast through onFailed before any network work starts.
        if (!FileUtils.isExist(coverPath)) {
            onFailed(create, "cover does not exist");
            return;
        }
        String zip = PathUtils.getFilePath(templateInfo.getPath(), ZIP_NAME);
        if (TextUtils.isEmpty(zip)) {
            onFailed(create, "unknown error");
            return;
        }
        // An archive already present in the folder is reused, not rebuilt.
        if (!FileUtils.isExist(zip)) {
            try {
                FileUtils.zip(templateInfo.getPath(), zip, ".nomedia", ZIP_NAME, "cover.jpg", "video.mp4");
            } catch (Exception e) {
                onFailed(create, "zip error " + e.getMessage());
                return;
            }
        }

        // Checked again because zip can return without throwing yet leave no file behind.
        if (!FileUtils.isExist(zip)) {
            onFailed(create, "file does not exist");
            return;
        }
        final File coverFile = new File(coverPath);
        final File zipFile = new File(zip);

        // Both parts feed one counter, so progress runs from 0 to 1 across archive and cover
        // together: an 8192-byte zip and a 2048-byte cover give 10240, and after the first
        // 2048-byte chunk the listener sees 0.2.
        mTotalSize = zipFile.length() + coverFile.length();
        mCurrentSize = 0;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart(KEY_UUID, mUUID);
        builder.addFormDataPart(KEY_APP_KEY, mAppKey);
        builder.addFormDataPart(KEY_DURATION, String.valueOf(templateInfo.getDuration()));
        builder.addFormDataPart(KEY_NAME, base.mName);

        // The archive goes as "file" named file.zip and the cover as "cover" named cover.jpg, each
        // streamed through createCustomRequestBody so its writes report progress.
        MultipartBody.Part filePart =
                MultipartBody.Part.createFormData(KEY_FILE, ZIP_NAME,
                        createCustomRequestBody(zipFile));
        builder.addPart(filePart);

        MultipartBody.Part coverPart =
                MultipartBody.Part.createFormData(KEY_COVER, "cover.jpg",
                        createCustomRequestBody(coverFile));
        builder.addPart(coverPart);

        if (!statues) {
            builder.addFormDataPart(KEY_UBID, ubid);
        }

        MultipartBody body = builder.build();
        Request.Builder a1 = new Request.Builder();
        a1.url(mBackupUrl + type);
        a1.method("POST", body);
        Request request = a1.build();


        // A new client is built per upload with three-hour connect, write and read timeouts, so
        // large archives are not cut off by OkHttp's much shorter default limits.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.connectTimeout(3, TimeUnit.HOURS);
        httpBuilder.writeTimeout(3, TimeUnit.HOURS);
        httpBuilder.readTimeout(3, TimeUnit.HOURS);
        OkHttpClient mOkHttpClient = new OkHttpClient(httpBuilder);
        Call call = mOkHttpClient.newCall(request);
        // Enqueued asynchronously through the Firebase performance wrapper; the callbacks below
        // run on an OkHttp thread and forward every outcome through onSuccess or onFailed, which
        // post to mHandler.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(create, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success needs both HTTP 200 and a JSON body whose code is 0; any other status
                // fails with that status and message, and a non-zero code fails with the service's
                // code and msg.
                int code = response.code();
                if (code == CODE_SUCCESS) {
                    String string = null;
                    try {
                        final ResponseBody body = response.body();
                        if (body != null) {
                            string = body.string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (string != null) {
                        try {
                            JSONObject object = new JSONObject(string);
                            int code1 = object.optInt(KEY_CODE);
                            String msg = object.optString(KEY_MSG);
                            String data = object.optString(KEY_DATA);
                            if (code1 == 0) {
                                // An update reports the ubid it was given; a create reads it from
                                // the data value, which is parsed again as an object to get its
                                // ubid field.
                                String ubId = ubid;
                                if (TextUtils.isEmpty(ubId) && !TextUtils.isEmpty(data)) {
                                    JSONObject object1 = new JSONObject(data);
                                    ubId = object1.optString(KEY_UBID);
                                }
                                onSuccess(ubId == null ? STATUE_CREATE : STATUE_UPDATE, ubId);

                                // After a successful reply the whole local template folder,
                                // archive included, is removed; on failure it stays, so a retry
                                // reuses the existing zip.
                                FileUtils.deleteAll(templateInfo.getPath());
                            } else {
                                onFailed(create, code1, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFailed(create, e.getMessage());
                        }
                    } else {
                        onFailed(create, "Body null");
                    }
                } else {
                    onFailed(create, code, response.message());
                }
            }
        });
    }

    /**
     * Shared by both request bodies of the current upload; createFile resets them before building
     * the form.
     */
    private long mTotalSize;
    private long mCurrentSize;

    /**
     * 上传时按块写入文件并回调进度
     */
    private RequestBody createCustomRequestBody(final File file) {
        return new RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return okhttp3.MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // The length is read from the file when OkHttp asks, so it matches what writeTo
                // streams as long as the file is unchanged.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {
                Source source;
                try {
                    source = DateFormatUtils.openSource(file);
                    Buffer buf = new Buffer();
                    // Copies reads of at most 2048 bytes until read returns -1, reporting each
                    // count to onProgress; a failure while reading is printed and not rethrown.
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        onProgress(readCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void onProgress(long progress) {
        // The addition happens on the writing thread, while the clamp and division run later on
        // mHandler's thread and read whatever total has built up by then.
        mCurrentSize += progress;
        mHandler.post(() -> {
            if (listener != null) {
                // Clamping keeps the fraction at most 1, e.g. 10300 bytes counted against a 10240
                // total reports 1.0.
                if (mCurrentSize > mTotalSize)
                    mCurrentSize = mTotalSize;
                listener.onProgress(mCurrentSize * 1f / mTotalSize);
            }
        });
    }


    /**
     * Returns true when the caller must stop. A null context stops without any callback, while no
     * network (checkNetworkInfo returning 0) or an empty URL ends in onFailed with the given
     * status.
     */
    private boolean judgment(int statues) {
        if (mContext == null) {
            return true;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(statues, mContext.getString(R.string.network_unavailable));
            return true;
        }
        if (TextUtils.isEmpty(mBackupUrl)) {
            onFailed(statues, "No URL set");
            return true;
        }

        return false;
    }

    /**
     * Failures raised locally carry code 0, whereas HTTP or service failures pass their own code.
     */
    private void onFailed(int statues, String msg) {
        onFailed(statues, 0, msg);
    }

    private void onSuccess(int statues, String ubid) {
        // The listener is checked on the handler's thread, so a null listener just drops the
        // result.
        mHandler.post(() -> {
            if (listener != null)
                listener.onUploadSuccess(statues, ubid);
        });
    }

    private void onFailed(final int statues, final int code, final String msg) {
        mHandler.post(() -> {
            if (listener != null)
                listener.onUploadFail(statues, code, msg);
        });
    }


    /**
     * 备份上传，创建备份或更新备份
     *
     * @param shortInfo 草稿信息
     */
    public void uploadBackup(IShortVideoInfo shortInfo) {
        // These checks run on the caller's thread, and a missing draft or failed judgment is
        // tagged STATUE_CREATE even when the draft already has a ubid.
        if (shortInfo == null) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }
        if (judgment(STATUE_CREATE)) {
            return;
        }

        // Reloads the full draft from DraftManager by id; the passed object only supplies that id
        // and, later, the ubid.
        final ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(shortInfo.getId());
        if (draft != null) {
            final TemplateInfo templateInfo = getTemplateInfo(draft);
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                public String writeStatue;

                @Override
                public void onBackground() {
                    // An empty result from writeInfo means the files were written; createFile then
                    // runs on this pool thread until its request is enqueued.
                    writeStatue = templateInfo.writeInfo();
                    if (TextUtils.isEmpty(writeStatue))
                        createFile(templateInfo, shortInfo.getUBid());
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // Only a write failure is reported here; createFile reports its own outcomes
                    // through mHandler.
                    if (!TextUtils.isEmpty(writeStatue))
                        onFailed(BackupDraftHandler.STATUE_CREATE, writeStatue);
                }
            });
        } else {
            onFailed(STATUE_CREATE, "draft none");
        }
    }

    /**
     * Prepares the same archive and cover as uploadBackup but passes their paths to the listener's
     * onUploadFile instead of sending them.
     */
    public void getBackupFile(IShortVideoInfo shortInfo) {
        if (shortInfo == null) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }
        if (judgment(STATUE_CREATE)) {
            return;
        }

        final ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(shortInfo.getId());
        if (draft != null) {
            final TemplateInfo templateInfo = getTemplateInfo(draft);
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                public String filePath = null;
                public String coverPath = null;

                @Override
                public void onBackground() {
                    // Repeats the checks of createFile, all tagged STATUE_CREATE; each failure
                    // returns early and leaves the paths unset, so onEnd reports nothing further.
                    String writeStatue = templateInfo.writeInfo();
                    if (TextUtils.isEmpty(writeStatue)) {
                        final TemplateBase base = templateInfo.getBase();
                        final String cover = base.getCoverPath(templateInfo.getPath());
                        if (!FileUtils.isExist(cover)) {
                            onFailed(STATUE_CREATE, "cover does not exist");
                            return;
                        }
                        String zip = PathUtils.getFilePath(templateInfo.getPath(), ZIP_NAME);
                        if (TextUtils.isEmpty(zip)) {
                            onFailed(STATUE_CREATE, "unknown error");
                            return;
                        }
                        if (!FileUtils.isExist(zip)) {
                            try {
                                FileUtils.zip(templateInfo.getPath(), zip, ".nomedia", ZIP_NAME, "cover.jpg", "video.mp4");
                            } catch (Exception e) {
                                onFailed(STATUE_CREATE, "zip error " + e.getMessage());
                                return;
                            }
                        }
                        if (!FileUtils.isExist(zip)) {
                            onFailed(STATUE_CREATE, "file does not exist");
                            return;
                        }
                        filePath = zip;
                        coverPath = cover;
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // Paths are set only after every check passed, so onUploadFile fires only for
                    // an existing archive and cover; it is called directly in onEnd rather than
                    // posted through mHandler.
                    if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(coverPath))
                        listener.onUploadFile(filePath, coverPath);
                }
            });
        } else {
            onFailed(STATUE_CREATE, "draft none");
        }
    }

    /**
     * 删除云服务上的备份文件
     *
     * @param ubid 备份id
     */
    public void deleteBackup(final String ubid) {
        // An empty ubid is rejected before judgment, with no network check.
        if (TextUtils.isEmpty(ubid)) {
            onFailed(STATUE_DELETE, "ubid none");
            return;
        }
        if (judgment(STATUE_DELETE)) {
            return;
        }

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private String mMsg = null;

            @Override
            public void onBackground() {
                // Sends app key, uuid and ubid as form pairs through HttpClient.post and waits for
                // the reply on this pool thread.
                final String s = HttpClient.post(mBackupUrl + DATA_DELETE, new NameValuePair[]{
                                new NameValuePair(KEY_APP_KEY, mAppKey),
                                new NameValuePair(KEY_UUID, mUUID),
                                new NameValuePair(KEY_UBID, ubid),
                        }
                );
                try {
                    // Code 0 leaves mMsg null, which onEnd treats as success; a non-zero code
                    // stores msg, so even an empty msg counts as failure, and a reply that is not
                    // JSON or lacks an integer code stores the parse error.
                    JSONObject object = new JSONObject(s);
                    final int code = object.getInt(KEY_CODE);
                    if (code != 0) {
                        mMsg = object.optString(KEY_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            @Override
            public void onEnd() {
                if (mMsg == null) {
                    onSuccess(STATUE_DELETE, ubid);
                } else {
                    onFailed(STATUE_DELETE, mMsg);
                }
            }
        });
    }

    /**
     * 获取云上备份列表
     */
    public void getListBackup() {
        if (judgment(STATUE_INFO_LIST)) {
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            private final ArrayList<IShortVideoInfo> mList = new ArrayList<>();
            private String mMsg;

            private void onParseDataJson(final String jsonValue) {
                try {
                    final JSONObject jsonObject = new JSONObject(jsonValue);
                    final int code = jsonObject.getInt(KEY_CODE);
                    if (code != 0) {
                        mMsg = jsonObject.optString(KEY_MSG);
                    } else {
                        final JSONArray jsonArray = jsonObject.optJSONArray(KEY_DATA);
                        if (jsonArray != null) {
                            int length = jsonArray.length();

                            // Local drafts are loaded once and compared with every backup entry.
                            ArrayList<IShortVideoInfo> all = DraftManager.getInstance().getAll();

                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                if (jsonObject2 != null) {
                                    String ubid = jsonObject2.optString(KEY_UBID);
                                    String file = jsonObject2.optString(KEY_FILE);
                                    String cover = jsonObject2.optString(KEY_COVER);
                                    String name = jsonObject2.optString(KEY_NAME);
                                    float duration = (float) jsonObject2.optDouble(KEY_DURATION);

                                    String createTime = jsonObject2.optString(KEY_CREATE_TIME);
                                    // The creation time string is turned into a number by
                                    // DateTimeUtils.pare and compared with local update times
                                    // below.
                                    long createTimeMs = DateTimeUtils.pare(createTime);
                                    String basePath = null;
                                    boolean enabledUpdate = true;
                                    // A local draft matches when its ubid equals the entry's and
                                    // its update time is at or after the backup's creation time.
                                    // The first match supplies the base path, but a match whose
                                    // isUpload is false replaces it and ends the scan;
                                    // enabledUpdate ends as the last examined match's isUpload, or
                                    // true with no match.
                                    for (int j = 0; j < all.size(); j++) {
                                        IShortVideoInfo info = all.get(j);
                                        if (ubid.equals(info.getUBid())
                                                && info.getUpdateTime() >= createTimeMs) {
                                            if (basePath == null)
                                                basePath = info.getBasePath();
                                            enabledUpdate = info.isUpload();
                                            if (!enabledUpdate) {
                                                basePath = info.getBasePath();
                                                j = all.size();
                                            }
                                        }
                                    }
                                    // Without a local match the backup gets a draft folder named
                                    // by the hash of its file string, so the same remote file
                                    // keeps the same folder across listings.
                                    if (basePath == null) {
                                        basePath = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(file.hashCode()));
                                    }
                                    // Each entry becomes a ShortVideoInfoImp holding backup
                                    // metadata, including the file and cover values that
                                    // parseBackup later copies onto the restored draft.
                                    ShortVideoInfoImp shortInfo = new ShortVideoInfoImp(createTimeMs, duration);
                                    shortInfo.setBackup(basePath, name, ubid, file, cover);
                                    shortInfo.setUpload(enabledUpdate);
                                    mList.add(shortInfo);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            @Override
            public void onBackground() {
                final String s = HttpClient.post(mBackupUrl + DATA_LIST, new NameValuePair[]{
                                new NameValuePair(KEY_APP_KEY, mAppKey),
                                new NameValuePair(KEY_UUID, mUUID),
                        }
                );
                // An empty reply counts as a load failure; mContext is non-null here because
                // judgment stops on a null context.
                if (!TextUtils.isEmpty(s)) {
                    onParseDataJson(s);
                } else {
                    mMsg = mContext.getString(com.dalrivio.lite.R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                // An empty list is reported as a STATUE_INFO_LIST failure, including when the
                // service returned code 0 with no entries, in which case the message passed is
                // null.
                if (mList.size() <= 0) {
                    onFailed(STATUE_INFO_LIST, mMsg);
                } else {
                    if (listener != null) {
                        listener.onUploadList(mList);
                    }
                }
            }
        });
    }

    /**
     * 解析备份文件
     *
     * @param parseFile 备份文件，下载完成的文件
     */
    public void parseBackup(final IShortVideoInfo shortInfo, final String parseFile) {
        // Needs both the listed entry and an existing downloaded file; no network check is made
        // since only local work follows.
        if (shortInfo == null || !FileUtils.isExist(parseFile)) {
            onFailed(STATUE_PARSE, "No file");
            return;
        }

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mMsg = null;

            @Override
            public void onBackground() {
                String basePath = shortInfo.getBasePath();
                // A fresh folder named by Utils.getId() is used whenever the entry has no base
                // path or its folder already exists, so the archive is not unpacked over an
                // existing folder.
                if (basePath == null || FileUtils.isExist(basePath)) {
                    basePath = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(Utils.getId()));
                }
                String unzip = null;
                try {
                    // An IOException leaves unzip null, which is reported below as err unzip.
                    unzip = FileUtils.unzip(parseFile, basePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(unzip)) {
                    // A true result means the unpacked folder held a readable template, whose
                    // ShortVideoInfoImp becomes the new draft.
                    if (TemplateManager.getInstance().setLocalPath(unzip)) {
                        final ShortVideoInfoImp data = TemplateManager.getInstance().getTemplateInfo()
                                .getShortInfoImp();
                        // Name, ubid, file and cover come from the listed entry so the restored
                        // draft stays linked to its remote copy.
                        data.setBackup(basePath, shortInfo.getName(), shortInfo.getUBid(), shortInfo.getBackupFile(), shortInfo.getCover());
                        data.moveToDraft(mContext);
                        // A positive create time from the archive is kept, otherwise the listed
                        // entry's time is used; the update time is always the current time.
                        if (data.getCreateTime() <= 0) {
                            data.setTime(shortInfo.getCreateTime(), System.currentTimeMillis());
                        } else {
                            data.setTime(data.getCreateTime(), System.currentTimeMillis());
                        }
                        data.setDraftSize(Utils.getFileOrFilesSize(data.getBasePath()));
                        data.setUIConfiguration(SdkEntry.getSdkService().getUIConfig());
                        data.setExportConfiguration(SdkEntry.getSdkService().getExportConfig());
                        // The id returned by DraftManager.insert is stored back on the draft.
                        data.setId(DraftManager.getInstance().insert(data));
                    } else {
                        mMsg = "Configuration file failed";
                    }
                    // The downloaded archive is deleted once unpacked, whether or not the template
                    // loaded; after an unzip failure it stays.
                    FileUtils.deleteAll(parseFile);
                } else {
                    mMsg = "err unzip";
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Success carries no ubid, only the STATUE_PARSE tag.
                if (mMsg == null)
                    onSuccess(STATUE_PARSE, null);
                else
                    onFailed(STATUE_PARSE, mMsg);
            }
        });
    }
}
