/*
 * Shows a tutorial screen and requests its content from the tutorial server with a GET whose query
 * carries the project name. The shared TutorialHttpClient is created on first use, and its OkHttp
 * client sends the call asynchronously. TutorialCallback receives the response together with an
 * ActivityHolder wrapping this activity.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.melrilix.videoeditor.main.model.TutorialItem;

import app.tutorial.loader.TutorialCallback;
import app.tutorial.loader.TutorialHttpClient;
import app.ui.event.ActivityHolder;
import app.ui.event.TutorialCloseClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

import okhttp3.Request;

public class TutorialActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public final HashMap<String, List<TutorialItem>> tutorialsByCategory = new HashMap<>();
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity,
     * which is the main thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2);
        getWindow().setStatusBarColor(Color.BLACK);
        AppCompatImageView close =  findViewById(R.id.a7a);
        close.setOnClickListener(new TutorialCloseClickListener(this));
        HashMap<String, String> currentParams = new HashMap<>();
        currentParams.put("project", "magicvideo.videoeditor.videomaker.videocollage");
        new HashMap<>();
        // Double-checked creation. The outer check skips the lock once the instance exists, and
        // the inner check stops two threads that both saw null from each creating one.
        if (TutorialHttpClient.instance == null) {
            synchronized (TutorialHttpClient.class) {
                if (TutorialHttpClient.instance == null) {
                    TutorialHttpClient.instance = new TutorialHttpClient();
                }
            }
        }
        TutorialHttpClient httpClient = TutorialHttpClient.instance;
        ActivityHolder holder = new ActivityHolder(this);
        // One entry was put above, so the map is not empty and the request is sent.
        if (currentParams.size() <= 0) {
            Log.e("\u53d1\u9001GET\u8bf7\u6c42", "\u8bf7\u6c42\u8def\u5f84\u53c2\u6570\u4e3a\u7a7a");
        } else {
            // Each pair is appended as an encoded query parameter, giving helpUrl followed by
            // ?project=magicvideo.videoeditor.videomaker.videocollage.
            Uri.Builder builder = Uri.parse(TutorialHttpClient.helpUrl).buildUpon();
            for (Map.Entry<String, String> entry : currentParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            Log.e("\u8bf7\u6c42\u8def\u5f84", builder.toString());
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(builder.toString());
            requestBuilder.method("GET", null);
            Request request = requestBuilder.build();
            // The call runs on OkHttp's dispatcher threads, so onCreate returns at once. The
            // Firebase wrapper records the request for performance monitoring before handing the
            // result to the callback.
            FirebasePerfOkHttpClient.enqueue(httpClient.client.newCall(request), new TutorialCallback(httpClient, holder));
        }
    }
}
