/*
 * Seeds local resource data from bundled asset files on first launch, then starts the remote loads
 * for each resource type. doInBackground only writes defaults when the launch count is zero.
 * onPostExecute then requests type lists, sort categories, sound types and transitions, and calls
 * AppConfig.preLoadData once for each resource type. It also starts a download of the push
 * resource when the saved push timestamp is not from today or the staging server is in use. Shared
 * state goes through owner: its context, and owner.sortModel, which SortLoadCallback reads back.
 */
package app.billing2;

import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.cache.AsyncTask;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.publik.CommonConfigHost;
import com.dalrivio.publik.mvp.model.ITransitionModel;
import com.dalrivio.publik.mvp.model.MoreMusicModel;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.mvp.model.TransitionModel;
import com.dalrivio.publik.mvp.model.TypeDataModel;
import com.dalrivio.publik.net.BaseUrl;

import app.model.NotificationType;
import app.prefs.AppPreferences;
import app.prefs.DateFormatUtils;

public class PreloadTask extends AsyncTask {
    public final UIConfiguration config;
    public final AppConfig owner;

    public PreloadTask(AppConfig owner, UIConfiguration config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // On first launch, seed the local resource data from the bundled assets
        if (AppPreferences.getLaunchTimes(this.owner.appContext) == 0) {
            // Each default set is stored under mResTypeUrl plus a type key. Asset names do not
            // always match the keys: filters.json fills "filter2", effects.json fills
            // "specialeffects", and clip_animations.json fills "animate".
            ModeDataUtils.putLocalDefaultData(this.config.mResTypeUrl, "stickers", AppConfig.readAssetText(this.owner.appContext, "default_data/" + "stickers" + ".json"));
            ModeDataUtils.putLocalDefaultData(this.config.mResTypeUrl, "filter2", AppConfig.readAssetText(this.owner.appContext, "default_data/" + "filters" + ".json"));
            ModeDataUtils.putLocalDefaultData(this.config.mResTypeUrl, "specialeffects", AppConfig.readAssetText(this.owner.appContext, "default_data/" + "effects" + ".json"));
            ModeDataUtils.putLocalDefaultData(this.config.mResTypeUrl, "sub_title", AppConfig.readAssetText(this.owner.appContext, "default_data/" + "subtitle" + ".json"));
            ModeDataUtils.putLocalDefaultData(this.config.mResTypeUrl, "transition", AppConfig.readAssetText(this.owner.appContext, "default_data/" + "transitions" + ".json"));
            ModeDataUtils.putLocalDefaultData(this.config.mResTypeUrl, "animate", AppConfig.readAssetText(this.owner.appContext, "default_data/" + "clip_animations" + ".json"));
        }
        // No result is passed on; onPostExecute ignores its argument.
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        // Only this request swaps an empty mResTypeUrl for the shared TYPE_URL. The calls below
        // pass mResTypeUrl unchanged.
        new TypeDataModel(null).getTypeList(TextUtils.isEmpty(this.config.mResTypeUrl) ? com.dalrivio.publik.utils.ModeDataUtils.TYPE_URL : this.config.mResTypeUrl, "videoae", true);
        // The new SortModel is assigned to owner.sortModel before getApiSortDirectly runs.
        // SortLoadCallback.onSort calls preLoad through owner.sortModel, so the assignment has to
        // come first.
        Log.e("AppConfig", "preLoadData: mvae2");
        (this.owner.sortModel = new SortModel(new SortLoadCallback(this.owner, "mvae2"), this.config.mResTypeUrl, this.config.filterUrl, "mvae2")).getApiSortDirectly();
        MoreMusicModel musicModel = new MoreMusicModel(null);
        // One MoreMusicModel issues both sound-type requests, tagged "audio" and "cloud_music".
        musicModel.getSoundTypeDirectly(this.config.soundTypeUrl, "audio");
        musicModel.getSoundTypeDirectly(this.config.newCloudMusicTypeUrl, "cloud_music");
        ITransitionModel transitionModel = new TransitionModel();
        transitionModel.initData(this.config.mResTypeUrl, this.config.transitionUrl, null);
        AppConfig.preLoadData(this.owner, this.config.mResTypeUrl, this.config.stickerUrl, "stickers");
        AppConfig.preLoadData(this.owner, this.config.mResTypeUrl, this.config.filterUrl, "filter2");
        // The "specialeffects" and "animate" types both load from getEffectUrl().
        AppConfig.preLoadData(this.owner, this.config.mResTypeUrl, this.config.getEffectUrl(), "specialeffects");
        AppConfig.preLoadData(this.owner, this.config.mResTypeUrl, this.config.subUrl, "sub_title");
        AppConfig.preLoadData(this.owner, this.config.mResTypeUrl, this.config.transitionUrl, "transition");
        AppConfig.preLoadData(this.owner, this.config.mResTypeUrl, this.config.getEffectUrl(), "animate");
        // Download the push resource on the staging server, or when the last update was not the same day
        if (CommonConfigHost.doesUseStagingServer(this.owner.appContext) || !DateFormatUtils.isSameDay(System.currentTimeMillis(), AppPreferences.getLastUpdatePushSourceTime(this.owner.appContext))) {
            String pushUrl = BaseUrl.getInstance(this.owner.appContext).getPushUrl();
            // The download id is pushUrl.hashCode(), and the file goes to the PUSH download
            // location. For example, if the saved time is yesterday, isSameDay returns false and
            // the download starts. The timestamp only moves forward once PushDownloadListener2
            // copies the file into the cache.
            new DownLoadUtils(this.owner.appContext, pushUrl.hashCode(), pushUrl, DateFormatUtils.getDownloadFile(this.owner.appContext, NotificationType.PUSH).getAbsolutePath()).DownFile(new PushDownloadListener2(this.owner));
        }
    }
}
