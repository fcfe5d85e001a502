/*
 * Talks to a template server in two steps. createType posts a category name and reads back its
 * type id, and uploadTemplateFile zips a template folder and posts it, together with its preview
 * video, cover image and metadata, as one multipart form. Both check that a Context is present and
 * that a network is available, then do their network work in a ThreadPoolUtils background task.
 * Results reach the OnTemplateUploadListener as follows: success and failure are posted through a
 * Handler, upload progress comes from the thread that writes the request body, and the created
 * type id arrives from the task's onEnd step.
 */
package com.dalrivio.deluxe.multitrack.model.template;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.alvaza.AlvaZa;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateBase;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import app.util.sort.NoopHandlerCallback;
import app.prefs.DateFormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import okio.Buffer;
import okio.BufferedSink;
import okio.Source;

/**
 * 模板上传
 */
public class UploadModel {
    private final Context mContext;
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * this model. That thread must have a looper, and the onSuccess and onFailed callbacks run on
     * it.
     */
    private final Handler mHandler;
    private final OnTemplateUploadListener mListener;
    /**
     * Serves as the archive's file name inside the template folder and as the filename of the
     * upload's file part. It is also passed to FileUtils.zip along with the other fixed names.
     */
    public static final String ZIP_NAME = "file.zip";
    /**
     * Form field names used by both requests, and the key read back from the category response.
     */
    private static final String KEY_FILE = "file";
    private static final String KEY_APP_KEY = "appkey";
    private static final String KEY_NAME = "name";
    private static final String KEY_VERSION = "version";
    private static final String KEY_DESC = "desc";
    private static final String KEY_PICTURE_NEED = "picture_need";
    private static final String KEY_VIDEO_NEED = "video_need";
    private static final String KEY_TEXT_NEED = "text_need";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_UTID = "utid";
    private static final String KEY_COVER = "cover";
    private static final String KEY_DATA = "data";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_VIDEO = "video";

    public UploadModel(Context context, OnTemplateUploadListener listener) {
        mListener = listener;
        mContext = context;
        mHandler = new Handler(NoopHandlerCallback.INSTANCE);
    }

    /**
     * 创建类别
     *
     * @param url    请求url
     * @param appkey appKey
     * @param name   类别名
     * @param type   类别type
     */
    public void createType(final String url, final String appkey, final String name, final String type) {
        // Even these immediate checks report through mHandler, so the listener hears of a failure
        // only after this method has returned.
        if (mContext == null) {
            onFailed("");
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(mContext.getString(R.string.a9n));
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Written by onBackground and read in onEnd. It stays null when the response is empty,
            // is not valid JSON, or has no data object, and it becomes an empty string when data
            // has no type_id.
            public String typeId = null;
            @Override
            public void onBackground() {
                // Sends name, appkey, the app version code as text, and type as form pairs.
                String str = HttpClient.post(url, new NameValuePair[]{new NameValuePair(KEY_NAME, name), new NameValuePair(KEY_APP_KEY, appkey),
                        new NameValuePair(KEY_VERSION, AlvaZa.getVersionCode() + ""), new NameValuePair(KEY_TYPE, type)});
                if (!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject rootObject = new JSONObject(str);
                        JSONObject data = rootObject.optJSONObject(KEY_DATA);
                        if (data != null) {
                            typeId = data.optString(KEY_TYPE_ID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnd() {
                if (mListener != null) {
                    // Called even when no id was obtained, so the listener must handle a null or
                    // empty typeId. This path never sends onFailed for a failed request.
                    mListener.createTypeId(typeId);
                }
            }
        });
    }

    /**
     * 上传模板
     *
     * @param info   模板信息
     * @param url    请求url
     * @param appkey appKey
     * @param typeId type id
     * @param type   类型
     */
    public void uploadTemplateFile(final TemplateInfo info, final String url, final String appkey,
                                   final String typeId, final String type) {
        if (null == info || TextUtils.isEmpty(info.getPath())) {
            onFailed("info null");
            return;
        }
        if (mContext == null) {
            onFailed("info null");
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(mContext.getString(R.string.a9n));
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                // When the base declares no pictures and no videos, info.getReplace(true) is
                // called and both counts are read again from the same base object. Any update that
                // call makes there is what gets uploaded.
                TemplateBase info1 = info.getBase();
                int pic = info1.mPictureNeed;
                int video = info1.mVideoNeed;
                if (pic == 0 && video == 0) {
                    info.getReplace(true);
                    pic = info1.mPictureNeed;
                    video = info1.mVideoNeed;
                }
                // The video and cover are checked before zipping, so a missing preview stops the
                // upload without creating an archive.
                String videoPath = info1.getVideoPath(info.getPath());
                if (!FileUtils.isExist(videoPath)) {
                    onFailed("video does not exist");
                    return;
                }
                String coverPath = info1.getCoverPath(info.getPath());
                if (!FileUtils.isExist(coverPath)) {
                    onFailed("cover does not exist");
                    return;
                }
                String zipPath = PathUtils.getFilePath(info.getPath(), ZIP_NAME);
                if (TextUtils.isEmpty(zipPath)) {
                    onFailed("unknown error");
                    return;
                }
                // An existing file.zip in the template folder is reused as it is, and the folder
                // is zipped only when that file is absent. The existence check after this step
                // catches a zip call that returned without producing the file.
                if (!FileUtils.isExist(zipPath)) {
                    try {
                        FileUtils.zip(info.getPath(), zipPath, ".nomedia", ZIP_NAME, "cover.jpg", "video.mp4");
                    } catch (Exception e) {
                        onFailed("zip error " + e.getMessage());
                        return;
                    }
                }
                if (!FileUtils.isExist(zipPath)) {
                    onFailed("file does not exist");
                    return;
                }
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                bodyBuilder.setType(MultipartBody.FORM);
                // Each of the three file parts streams through createCustomRequestBody with its
                // own label. OkHttp writes parts in the order they were added, so progress
                // messages run from 0 for the zip, then for the video, then for the cover.
                MultipartBody.Part part = MultipartBody.Part.createFormData(KEY_FILE, ZIP_NAME, createCustomRequestBody(new File(zipPath), mContext.getString(R.string.b0t), mListener));//zip压缩包(***.zip)
                bodyBuilder.addPart(part);
                part = MultipartBody.Part.createFormData(KEY_VIDEO, "video.mp4", createCustomRequestBody(new File(videoPath), mContext.getString(com.dalrivio.lite.R.string.select_media_title_video), mListener));//video(***.mp4)
                bodyBuilder.addPart(part);
                part = MultipartBody.Part.createFormData(KEY_COVER, "cover.jpg", createCustomRequestBody(new File(coverPath), mContext.getString(com.dalrivio.lite.R.string.cover), mListener));//cover (***.jpg)
                bodyBuilder.addPart(part);
                bodyBuilder.addFormDataPart(KEY_APP_KEY, appkey);//key
                bodyBuilder.addFormDataPart(KEY_NAME, info1.mName);//模板名字
                bodyBuilder.addFormDataPart(KEY_DESC, info1.mDescription);//模板描述
                bodyBuilder.addFormDataPart(KEY_PICTURE_NEED, String.valueOf(pic));//所需图片数
                bodyBuilder.addFormDataPart(KEY_VIDEO_NEED, String.valueOf(video));//所需视频数
                bodyBuilder.addFormDataPart(KEY_TEXT_NEED, String.valueOf(info1.mTextNeed));//所需文本数
                bodyBuilder.addFormDataPart(KEY_VERSION, String.valueOf(AlvaZa.getVersionCode()));//版本
                bodyBuilder.addFormDataPart(KEY_TYPE, type);//类型
                // Width and height come from info, not from the base that supplies the other
                // metadata.
                bodyBuilder.addFormDataPart(KEY_WIDTH, String.valueOf(info.getWidth()));//容器宽
                bodyBuilder.addFormDataPart(KEY_HEIGHT, String.valueOf(info.getHeight()));//容器高
                bodyBuilder.addFormDataPart(KEY_UTID, typeId);//utid
                MultipartBody body = bodyBuilder.build();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.method("POST", body);
                Request request = builder.build();
                OkHttpClient.Builder builderClient = new OkHttpClient.Builder();
                // A new client with ten-minute connect, write and read limits is built for every
                // upload.
                builderClient.connectTimeout(10L, TimeUnit.MINUTES);
                builderClient.writeTimeout(10L, TimeUnit.MINUTES);
                builderClient.readTimeout(10L, TimeUnit.MINUTES);
                OkHttpClient client = builderClient.build();
                Call call = client.newCall(request);
                // enqueue returns at once and OkHttp runs the call on its own threads, so this
                // background task finishes before any response arrives.
                FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only status 200 counts as success. Any other status, including other 2xx
                        // codes, reports the HTTP reason phrase through onFailed.
                        if (response.code() == 200) {
                            onSuccess();
                        } else {
                            onFailed(response.message());
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps a file as an octet-stream body whose declared length is the file size. While it is
     * sent, progress is reported as the label text followed by the percentage written so far.
     */
    private RequestBody createCustomRequestBody(final File file, final String text, final OnTemplateUploadListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {
                Source source;
                try {
                    source = DateFormatUtils.openSource(file);
                    long total = 0;
                    long read;
                    Buffer byteBuf = new Buffer();
                    // Copies the file in reads of up to 2048 bytes. For a 10240-byte file, the
                    // first chunk reports the label plus "20.0 %" and the last reports "100.0 %".
                    // An empty file returns -1 at once, so its zero length is never divided by.
                    while ((read = source.read(byteBuf, 2048)) != -1) {
                        total += read;

                        sink.write(byteBuf, read);
                        final String finalText = text;
                        final float finalI = (total * 100f / contentLength());
                        if (listener != null) {
                            // onProgress is called directly on the thread writing the request, not
                            // through mHandler, so a listener that updates views must switch
                            // threads itself.
                            listener.onProgress(String.format(Locale.CHINA, "%s%.1f %%", finalText, finalI));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * 字节数组转十六进制字符串
     */
    private String convertHashToString(byte[] bytes) {
        // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, which leaves
        // two zero-padded digits per byte. For example, byte 0x0A becomes 266, then "10a", then
        // "0a"; byte -1 becomes 511, then "1ff", then "ff".
        String returnVal = "";
        for (byte aByte : bytes) {
            returnVal += Integer.toString((aByte & 0xff) + 0x100, 16).substring(1);
        }
        return returnVal.toLowerCase();
    }

    /**
     * 计算文件md5
     *
     * @param filename filepath
     * @return md5
     */
    private String fileToMD5(String filename) {
        // Feeds the file to MD5 in reads of up to 1024 bytes until read returns -1, then returns
        // the digest as lowercase hex. Any exception, such as a missing file, yields null, and the
        // stream is closed in finally either way.
        InputStream inputStream = null;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest messageDigest;
        try {
            inputStream = new FileInputStream(filename);
            messageDigest = MessageDigest.getInstance("MD5");
            // numRead starts at 0, so the loop always makes at least one read.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    messageDigest.update(buffer, 0, numRead);
                }
            }
            return convertHashToString(messageDigest.digest());
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to mHandler so the listener's onSuccess runs on the constructing thread's looper; a
     * null listener is skipped.
     */
    private void onSuccess() {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onSuccess();
            }
        });
    }

    /**
     * Used by every failure path, including failures raised on background or OkHttp threads, so
     * onFailed always reaches the listener on mHandler's thread.
     */
    private void onFailed(final String reason) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailed(reason);
            }
        });
    }

    /**
     * Callbacks for both requests: onSuccess and onFailed arrive on mHandler's thread, onProgress
     * on the thread writing the request, and createTypeId from the pool task's onEnd.
     */
    public interface OnTemplateUploadListener {
        void onFailed(String reason);

        void onSuccess();

        void createTypeId(String typeId);

        void onProgress(String msg);

    }

}
