package com.dalrivio.lite.ae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.ads.RewardUnlock;
import com.dalrivio.ads.RewardUnlockController;
import com.dalrivio.lite.R;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.database.FavoriteAEData;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.utils.glide.GlideUtils;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import java.util.ArrayList;
import java.util.List;

import app.ae.listeners.AEDetailUpgradeListener;
import app.ae.listeners.DeleteFavoriteTask;
import app.ae.listeners.ReplaceFavoriteTask;
import app.billing2.ReviewPeriodChecker;
import app.prefs.DateFormatUtils;
import app.support.ThLog;

/**
 * One AE template of a list (step through the list): its cover and the media it needs, kept as
 * a favorite or not. "Use" picks those media and opens the editor on them; a pro template asks
 * for pro first, unless a reward ad unlocked it today. The editor's result is passed back.
 */
public class AEDetailActivity extends BaseActivity {
    private static final ThLog gDebug = ThLog.forClass(AEDetailActivity.class);

    private static final String EXTRA_POSITION = "extra_position";
    private static final int REQUEST_MEDIA = 1;
    private static final int REQUEST_EDIT = 2;

    /** The list being shown, handed over here rather than in the intent. */
    private static ArrayList<AETemplateInfo> sTemplates = new ArrayList<>();

    private ArrayList<AETemplateInfo> mTemplates;
    private int mPosition;
    private boolean mFavorite;

    /**
     * @param sameList   whether the list holds templates like one other template
     * @param fromHome   whether the home screen's template list opened it
     */
    public static void gotoAEDetail(Context context, ArrayList<AETemplateInfo> templates, int position,
                                    boolean sameList, int requestCode, boolean fromHome) {
        sTemplates = new ArrayList<>(templates);
        Intent intent = new Intent(context, AEDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTemplates = sTemplates;
        mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (mTemplates.isEmpty()) {
            finish();
            return;
        }
        mPosition = Math.max(0, Math.min(mPosition, mTemplates.size() - 1));
        setContentView(R.layout.veliteuisdk_activity_ae_detail);
        findViewById(R.id.velite_ae_detail_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.velite_ae_detail_pro).setOnClickListener(new AEDetailUpgradeListener(this));
        findViewById(R.id.velite_ae_detail_prev).setOnClickListener(v -> show(mPosition - 1));
        findViewById(R.id.velite_ae_detail_next).setOnClickListener(v -> show(mPosition + 1));
        findViewById(R.id.velite_ae_detail_favorite).setOnClickListener(v -> toggleFavorite());
        findViewById(R.id.velite_ae_detail_use).setOnClickListener(v -> onUse());
        show(mPosition);
    }

    private void show(int position) {
        if (position < 0 || position >= mTemplates.size()) {
            return;
        }
        mPosition = position;
        AETemplateInfo info = mTemplates.get(position);
        ((TextView) findViewById(R.id.velite_ae_detail_name)).setText(info.getName());
        ((TextView) findViewById(R.id.velite_ae_detail_need)).setText(
                getString(R.string.velite_ae_need, info.getPicNum(), info.getVideoNum()));
        GlideUtils.setCover((ImageView) findViewById(R.id.velite_ae_detail_cover), info.getIconPath());
        mFavorite = false;
        final String ufid = info.getUfid();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                for (AETemplateInfo favorite : FavoriteAEData.getInstance().getAll()) {
                    if (favorite.getUfid() != null && favorite.getUfid().equals(ufid)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean favorite) {
                if (!isFinishing() && ufid != null && ufid.equals(mTemplates.get(mPosition).getUfid())) {
                    mFavorite = favorite;
                    findViewById(R.id.velite_ae_detail_favorite).setSelected(favorite);
                }
            }
        }.execute();
    }

    private void toggleFavorite() {
        AETemplateInfo info = mTemplates.get(mPosition);
        mFavorite = !mFavorite;
        findViewById(R.id.velite_ae_detail_favorite).setSelected(mFavorite);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(mFavorite ? new ReplaceFavoriteTask(info) : new DeleteFavoriteTask(info));
    }

    /**
     * The album for the media the template needs: only pictures or only videos when it needs
     * only those, at most as many as it needs.
     */
    public static int mediaTypeFor(AETemplateInfo info) {
        if (info.getVideoNum() > 0 && info.getPicNum() == 0) {
            return SdkEntry.ALBUM_FORMAT_VIDEO;
        } else if (info.getPicNum() > 0 && info.getVideoNum() == 0) {
            return SdkEntry.ALBUM_FORMAT_IMAGE;
        }
        return SdkEntry.ALBUM_FORMAT_ALL;
    }

    private void onUse() {
        AETemplateInfo info = mTemplates.get(mPosition);
        // A pro template unlocked by a reward ad today is used as a free one (as the template list
        // reads the unlocks: by ufid, on the same day).
        List<RewardUnlock> unlocks = RewardUnlockController.getInstance(this).getRewardUnlockList();
        int index = unlocks.indexOf(new RewardUnlock(info.getUfid(), 0));
        boolean unlockedToday = index != -1 && DateFormatUtils.isSameDay(unlocks.get(index).getUnlockTime(), System.currentTimeMillis());
        if (info.isVip() && !unlockedToday && !ReviewPeriodChecker.getInstance(this).isPro()) {
            startProUpgrade("ae_details");
            return;
        }
        // A template that counts clips takes that many media of either kind (its count wins, as on
        // the template lists).
        int count = info.getClips() != 0 ? info.getClips() : info.getPicNum() + info.getVideoNum();
        SdkEntry.openAlbum(this, mediaTypeFor(info), count, REQUEST_MEDIA);
    }

    public void startProUpgrade(String from) {
        ProLicenseUpgradeActivity.start(this, from);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK && data != null) {
            ArrayList<String> media = data.getStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT);
            try {
                SdkEntry.editMedia(this, media, REQUEST_EDIT);
            } catch (InvalidArgumentException e) {
                gDebug.error("cannot use the picked media", e);
            }
        } else if (requestCode == REQUEST_EDIT) {
            setResult(resultCode, data);
            finish();
        }
    }
}
