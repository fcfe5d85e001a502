/*
 * Shows the outcome of a save: a preview and title chosen by the save type, buttons to close, go
 * home or play the result, a horizontal row of share targets and a native/banner ad card. launch
 * passes the output path and save type as extras. onCreate reads them and also counts successful
 * saves in preferences. Share listeners call shareToApp, which sends the result to one installed
 * app through the uri from getShareUri.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.main.ui.adapter.ShareTypeAdapter;
import com.melrilix.videoeditor.main.utils.LeftAndRightItemDecoration;

import app.prefs.AppPreferences;
import app.image.glide.GlideRequestBuilder;
import app.image.glide.GlideRequestManager;
import app.billing2.ReviewPeriodChecker;
import app.model.MediaType2;
import app.ui.event.BottomAdListener;
import app.ui.event.PlayVideoClickListener;
import app.ui.event.SaveResultCloseListener;
import app.ui.event.SaveResultHomeListener;
import app.ui.event.SaveResultShareListener;
import app.util3.AppUtils;
import app.fgservice.DeviceUtils;
import app.support.ThLog;
import ad.core.AdPresenterManager;
import ads.presenter.ContainerAdPresenter;
import app.support.common.tracking.EventTracker;
import app.image.loader.ContextResourceHelper;

import java.io.File;

import magicvideo.videoeditor.videomaker.videocollage.R;

import pl.droidsonroids.gif.GifImageView;

public class SaveResultActivity extends VMBaseActivity {

    public static final ThLog logger = ThLog.forClass(SaveResultActivity.class);

    /**
     * Set from the out_path extra in onCreate. getShareUri reads it, so it must be non-null before
     * sharing.
     */
    public String outputPath;
    public MediaType2 saveType;

    public FrameLayout adContainer;

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the screen in a new task. The save type travels as a
     * Serializable extra.
     */
    public static void launch(Activity activity, String outPath, MediaType2 saveType) {
        Intent intent = new Intent(activity, SaveResultActivity.class);
        intent.putExtra("out_path", outPath);
        intent.putExtra("save_type", saveType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bo);
        outputPath = getIntent().getStringExtra("out_path");
        // The save_type extra must be present, because the switch below dereferences it.
        saveType = (MediaType2) getIntent().getSerializableExtra("save_type");
        GifImageView gifImageView = findViewById(R.id.a1h);
        ImageView videoIcon = findViewById(R.id.aa2);
        ImageView gifIcon = findViewById(R.id.a7_);
        TextView title = findViewById(R.id.bgn);
        // Chooses by ordinal. Ordinals 0 and 2 load the saved file into the preview with the video
        // badge. Ordinal 1 shows a bundled animated drawable with the gif badge instead of the
        // file. Each has its own title, and any other ordinal leaves the preview as laid out.
        switch (saveType.ordinal()) {
            case 0:
                ContextResourceHelper.with(this).loadString(outputPath).into(gifImageView);
                videoIcon.setVisibility(View.VISIBLE);
                gifIcon.setVisibility(View.GONE);
                title.setText(getString(R.string.azq));
                break;
            case 1:
                GlideRequestManager requestManager = ContextResourceHelper.with(this);
                Integer gifRes = R.drawable.b2i;
                ((GlideRequestBuilder) requestManager.asGif().load(gifRes)).into(gifImageView);
                videoIcon.setVisibility(View.GONE);
                gifIcon.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.d0));
                break;
            case 2:
                ContextResourceHelper.with(this).loadString(outputPath).into(gifImageView);
                videoIcon.setVisibility(View.VISIBLE);
                gifIcon.setVisibility(View.GONE);
                title.setText(getString(R.string.v3));
                break;
        }
        findViewById(com.dalrivio.lite.R.id.view_preview_container).setOnClickListener(new PlayVideoClickListener(this));
        findViewById(R.id.a_5).setOnClickListener(new SaveResultCloseListener(this));
        findViewById(R.id.a_6).setOnClickListener(new SaveResultHomeListener(this));
        RecyclerView recyclerView = findViewById(R.id.ath);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The same 24 dp value goes to both the item decoration and the share adapter.
        LeftAndRightItemDecoration itemDecoration = new LeftAndRightItemDecoration(AppUtils.dpToPx(24.0F));
        recyclerView.addItemDecoration(itemDecoration);
        ShareTypeAdapter adapter = new ShareTypeAdapter(this, AppUtils.dpToPx(24.0F));
        adapter.listener = new SaveResultShareListener(this);
        recyclerView.setAdapter(adapter);
        adContainer = findViewById(R.id.ce);
        // Counts successful saves. The count is read from the "main" file (0 if absent),
        // incremented and written through AppPreferences.mainStore, so a stored 2 becomes 3. With
        // a null editor, nothing is written.
        SharedPreferences sharedPreferences = getSharedPreferences("main", Context.MODE_PRIVATE);
        int saveSuccessCount = 0;
        if (sharedPreferences != null) {
            saveSuccessCount = sharedPreferences.getInt("save_success_count", 0);
        }
        saveSuccessCount++;
        SharedPreferences.Editor editor = AppPreferences.mainStore.getEditor(this);
        if (editor != null) {
            editor.putInt("save_success_count", saveSuccessCount);
            editor.apply();
        }

        // The ad is preloaded even during the review period. Only creating and loading the card is
        // skipped then.
        AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_SaveResultCard");
        boolean inReviewPeriod = ReviewPeriodChecker.getInstance(this).isInReviewPeriod();
        if (!inReviewPeriod) {
            ContainerAdPresenter adPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(this, "NB_SaveResultCard");
            if (adPresenter == null) {
                logger.error("Create AdPresenter from NB_SaveResultCard is null", null);
            } else {
                BottomAdListener listener = new BottomAdListener(this, adContainer, adPresenter);
                // The listener, which holds adContainer, is attached before loadAd is called.
                adPresenter.callback = listener;
                adPresenter.loadAd(this);
            }
        }
    }


    /**
     * Shares only when packageName has a launch intent. Otherwise it shows the failedStringRes
     * toast and logs no event.
     */
    public final void shareToApp(String packageName, String shareType, @StringRes int failedStringRes) {
        if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            startActivity(ShareCompat.IntentBuilder.from(this).setStream(getShareUri()).setType("video/*").getIntent()
                    .setAction(Intent.ACTION_SEND).setPackage(packageName).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            EventTracker.getInstance().logEvent("share_to_sns", EventTracker.Params.of(shareType));
        } else {
            Toast.makeText(getApplicationContext(), getString(failedStringRes), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A saved file leaves the app as a content uri of the app's file provider (a bare path can't be
     * opened by the receiving app); a content uri (an audio saved through MediaStore) as it is.
     */
    public final Uri getShareUri() {
        return outputPath.startsWith("/") ? DeviceUtils.getUriForFile(this, new File(outputPath), true) : Uri.parse(outputPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
