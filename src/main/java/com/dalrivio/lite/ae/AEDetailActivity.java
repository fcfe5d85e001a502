package com.dalrivio.lite.ae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.dalrivio.ads.RewardUnlock;
import com.dalrivio.ads.RewardUnlockController;
import com.dalrivio.lite.R;
import com.dalrivio.lite.dialog.AEDownloadDialogFragment;
import com.dalrivio.lite.fragment.RecorderTempFragment;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.database.FavoriteAEData;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.glide.GlideUtils;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ad.core.AdPresenterManager;
import ads.presenter.ContainerAdPresenter;
import app.ae.listeners.AEDetailUpgradeListener;
import app.ae.listeners.DeleteFavoriteTask;
import app.ae.listeners.ReplaceFavoriteTask;
import app.billing2.ReviewPeriodChecker;
import app.edit.task.EditExitCardAdListener;
import app.prefs.DateFormatUtils;
import app.support.ThLog;

/**
 * One AE template of a list (step through the list): its cover and the media it needs, kept as
 * a favorite or not. "Use" downloads the template, picks those media and opens the template's
 * preview on them; a pro template asks for pro first, unless a reward ad unlocked it today. The
 * preview's result is passed back.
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
    /** The downloaded template whose media are being picked. */
    private AETemplateInfo mUsed;
    /** The dialog of the download under way; null when none is. */
    private AEDownloadDialogFragment mDownloadDialog;
    /** The card ad in the download dialog. */
    private ContainerAdPresenter mCardPresenter;

    /**
     * @param sameList   whether the list holds templates like one other template
     * @param fromHome   whether the home screen's template list opened it
     */
    public static void gotoAEDetail(Context context, ArrayList<AETemplateInfo> templates, int position,
                                    boolean sameList, int requestCode, boolean fromHome) {
        // Copied so later changes to the caller's list don't show here; a later call replaces it,
        // but a screen already created keeps the list it read in onCreate.
        sTemplates = new ArrayList<>(templates);
        Intent intent = new Intent(context, AEDetailActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        // Only an Activity gets the result back; any other context needs a new task and receives
        // nothing.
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
        // The list is a static field, so it is empty after a process restart; the screen closes
        // then.
        if (mTemplates.isEmpty()) {
            finish();
            return;
        }
        // Clamps the position into the list; for example, 7 in a list of 5 shows the last and -2
        // the first.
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
        // prev at the first and next at the last do nothing.
        if (position < 0 || position >= mTemplates.size()) {
            return;
        }
        mPosition = position;
        AETemplateInfo info = mTemplates.get(position);
        ((TextView) findViewById(R.id.velite_ae_detail_name)).setText(info.getName());
        ((TextView) findViewById(R.id.velite_ae_detail_need)).setText(
                getString(R.string.velite_ae_need, info.getPicNum(), info.getVideoNum()));
        GlideUtils.setCover((ImageView) findViewById(R.id.velite_ae_detail_cover), info.getIconPath());
        // Shown as not a favorite until the lookup answers.
        mFavorite = false;
        final String ufid = info.getUfid();
        // The favorites are read off the main thread; the answer is applied in onPostExecute.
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
                // The user may have stepped to another template before the lookup ended; only an
                // answer for the template shown now is applied.
                if (!isFinishing() && ufid != null && ufid.equals(mTemplates.get(mPosition).getUfid())) {
                    mFavorite = favorite;
                    findViewById(R.id.velite_ae_detail_favorite).setSelected(favorite);
                }
            }
        }.execute();
    }

    private void toggleFavorite() {
        AETemplateInfo info = mTemplates.get(mPosition);
        // The button flips at once; the database write runs in the background.
        mFavorite = !mFavorite;
        findViewById(R.id.velite_ae_detail_favorite).setSelected(mFavorite);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(mFavorite ? new ReplaceFavoriteTask(info) : new DeleteFavoriteTask(info));
    }

    /**
     * The album for the media the template needs: only pictures or only videos when it needs
     * only those, at most as many as it needs.
     */
    public static int mediaTypeFor(AETemplateInfo info) {
        // Mixed needs, or no needs at all (both counts 0), open the album for both kinds.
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
        // indexOf finds the unlock through RewardUnlock's equals, as the template list does.
        int index = unlocks.indexOf(new RewardUnlock(info.getUfid(), 0));
        boolean unlockedToday = index != -1 && DateFormatUtils.isSameDay(unlocks.get(index).getUnlockTime(), System.currentTimeMillis());
        // Pro users, free templates and today's unlocks go straight to the download.
        if (info.isVip() && !unlockedToday && !ReviewPeriodChecker.getInstance(this).isPro()) {
            startProUpgrade("ae_details");
            return;
        }
        download(info);
    }

    /**
     * Fetches the template's package from the address the list gave (a package fetched before is
     * used as it is), showing its progress; a failed or cancelled download says so.
     */
    private void download(final AETemplateInfo info) {
        final String path = RecorderTempFragment.getAEFilePath(info);
        // Any file already at the template's path is taken as the package; if it can't be read,
        // onDownloaded shows the template error.
        if (new File(path).exists()) {
            onDownloaded(info, path);
            return;
        }
        final AEDownloadDialogFragment dialog = AEDownloadDialogFragment.newInstance(info);
        dialog.setOnAEDownloadListener(new AEDownloadDialogFragment.OnAEDownloadListener() {
            @Override
            public void onCancel() {
                endDownload(dialog);
                // This cancels every download DownLoadUtils has running, not only this one.
                DownLoadUtils.forceCancelAll();
                Toast.makeText(AEDetailActivity.this, R.string.velite_ae_download_canceled, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showDownloadDialogCardAd(LinearLayout templateCard, ImageView cardImage) {
                mCardPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(AEDetailActivity.this, "NB_AEDownloadDialogCard");
                if (mCardPresenter != null) {
                    mCardPresenter.callback = new EditExitCardAdListener(null, AEDetailActivity.this, cardImage, templateCard, mCardPresenter);
                    mCardPresenter.loadAd(AEDetailActivity.this);
                }
            }
        });
        // mDownloadDialog marks the download under way; callbacks for a dialog that has been ended
        // or replaced are ignored.
        mDownloadDialog = dialog;
        dialog.showSafely(this, "ae_download");
        // The URL's hash serves as the download's id, and the file is written to the template's
        // path.
        new DownLoadUtils(this, info.getUrl().hashCode(), info.getUrl(), path).DownFile(new IDownListener() {
            @Override
            public void onProgress(long callbackId, int progress) {
                // getView() is null while the dialog has no view; progress is dropped then.
                if (mDownloadDialog == dialog && dialog.getView() != null) {
                    // The cover is set once, on the first progress that finds the dialog shown.
                    if (!dialog.isCoverSet()) {
                        dialog.setImagePreview(info);
                    }
                    dialog.setProgress(progress);
                }
            }

            @Override
            public void Finished(long callbackId, String fullPath) {
                if (mDownloadDialog == dialog) {
                    dialog.setEnd();
                    // Clears mDownloadDialog before the template is read, so a second Finished for
                    // the same dialog is ignored.
                    endDownload(dialog);
                    onDownloaded(info, fullPath);
                }
            }

            @Override
            public void onFailed(long callbackId, int errorCode) {
                if (mDownloadDialog == dialog) {
                    endDownload(dialog);
                    Toast.makeText(AEDetailActivity.this, R.string.download_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Canceled(long callbackId) {
            }
        });
    }

    private void endDownload(AEDownloadDialogFragment dialog) {
        // Cleared first so that late callbacks of this download match nothing; the card ad goes
        // with the dialog.
        mDownloadDialog = null;
        dialog.dismissSafely(this);
        if (mCardPresenter != null) {
            mCardPresenter.destroy(this);
            mCardPresenter = null;
        }
    }

    /**
     * Reads the downloaded template (keeping the list's name, cover and address on it), then picks
     * the media it needs.
     */
    private void onDownloaded(AETemplateInfo info, String path) {
        AETemplateInfo template = null;
        try {
            // An exception and a null result both end in the error toast, and no album opens.
            template = AETemplateUtils.parseAE(path);
        } catch (JSONException | IOException e) {
            gDebug.error("cannot read the template", e);
        }
        if (template == null) {
            Toast.makeText(this, R.string.veliteuisdk_ae_template_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The parsed package lacks the list's data, so it is copied from the list's entry.
        template.setUfid(info.getUfid());
        template.setName(info.getName());
        template.setIconPath(info.getIconPath());
        template.setUrl(info.getUrl());
        template.setUpdatetime(info.getUpdatetime());
        template.setIsVip(info.isVip());
        mUsed = template;
        // A template that counts clips takes that many media of either kind (its count wins, as on
        // the template lists).
        int count = info.getClips() != 0 ? info.getClips() : info.getPicNum() + info.getVideoNum();
        // For example, clips 0 with 2 pictures and 1 video asks for 3 media; clips 4 asks for 4
        // media of either kind.
        SdkEntry.openAlbum(this, mediaTypeFor(info), count, REQUEST_MEDIA);
    }

    public void startProUpgrade(String from) {
        ProLicenseUpgradeActivity.start(this, from);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mUsed was set just before the album opened; a cancelled pick leaves this screen open.
        if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK && data != null) {
            ArrayList<String> media = data.getStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT);
            AEPreviewActivity.gotoAEPreview(this, mUsed, media, REQUEST_EDIT);
        } else if (requestCode == REQUEST_EDIT) {
            setResult(resultCode, data);
            finish();
        }
    }
}
