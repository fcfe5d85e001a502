/*
 * Shows a grid of promoted apps as cards and keeps the grid current. onCreate builds the title
 * bar, installs a GridLayoutManager whose span count comes from a resource, attaches an AppAdapter
 * with no list yet, and starts a LoadAppsTask. That task fetches the promotion list from
 * AppPromotionController in the background and hands it to the adapter on the main thread. The
 * same task starts again when a package is added or removed, or when a PromotionUpdatedEvent
 * arrives, and the shared loading flag keeps a second task from starting while one runs. Tapping a
 * card's primary button opens that app's promotion through the controller.
 */
package com.welvelix.common.ad.think.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.AsyncTaskExecutor;
import app.ads.preload.AdPreloader;
import app.ads.task.AppPromotionController;
import ad.promotion.listener.ThinkAppWallCallback;
import ad.promotion.listener.ThinkAppWallCloseListener;

import com.welvelix.ad.think.R;
import com.welvelix.common.ui.activity.ThemedBaseActivity;
import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThinkAppWallActivity extends ThemedBaseActivity {

    /**
     * Elevation handed to the title bar; -1 until onCreate reads the "title_elevation" extra,
     * which falls back to the th_title_elevation dimension.
     */
    public int titleElevation = -1;

    public ThinkRecyclerView recyclerView;
    public AppAdapter adapter;

    /**
     * Most recently started load; onDestroy cancels it. Each reload replaces it, so only the
     * latest task is referenced.
     */
    public LoadAppsTask loadTask;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread; the package
     * receiver and the event handler check it so loads do not overlap.
     */
    public boolean loading;

    // Reloads the app list when a package is installed or removed
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The null check covers broadcasts without an action; only the two package actions
            // registered in onCreate trigger a reload.
            if (action != null && (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REMOVED))) {
                if (!loading) {
                    loadTask = new LoadAppsTask();
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    };

    /**
     * ThreadMode.MAIN delivers this on the main thread, so reading loading and replacing loadTask
     * here cannot interleave with the task callbacks; events arrive only between the register in
     * onStart and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppPromotionDataRefreshedEvent(AppPromotionController.PromotionUpdatedEvent event) {
        if (!loading) {
            loadTask = new LoadAppsTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Declares no methods; onInstallButtonClick casts the listener to ThinkAppWallCallback to
     * reach its activity.
     */
    public interface AppActionListener {
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int spanCount = getResources().getInteger(R.integer.grid_span_count_app_promotion);
        RecyclerView.LayoutManager layoutMgr = recyclerView.getLayoutManager();
        if (layoutMgr instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutMgr).setSpanCount(spanCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_promotion);

        titleElevation = getIntent().getIntExtra("title_elevation", (int) getResources().getDimension(R.dimen.th_title_elevation));

        TitleBar titleBar = findViewById(R.id.title_bar);
        TitleBar.Configurer configure = titleBar.getConfigure();
        // The title is the cool_apps string followed by the sponsored string in parentheses.
        configure.setTitle(TitleBar.TitleMode.View, getResources().getString(R.string.cool_apps) + " (" + getResources().getString(R.string.sponsored) + ")");
        configure.setLeftButton(new ThinkAppWallCloseListener(this));
        titleBar.elevation = titleElevation;
        configure.build();

        recyclerView = findViewById(R.id.rv_apps);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);

        int spanCount = getResources().getInteger(R.integer.grid_span_count_app_promotion);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);

        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with a null list, so getItemCount reports 0 until the first
        // LoadAppsTask finishes.
        adapter = new AppAdapter(this, null, new ThinkAppWallCallback(this));
        recyclerView.setAdapter(adapter);

        loadTask = new LoadAppsTask();
        // The first load goes through AsyncTaskExecutor, while later reloads use
        // THREAD_POOL_EXECUTOR directly.
        AsyncTaskExecutor.executeTask(loadTask, new Void[0]);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry a package: URI, so without this data scheme
        // the filter would match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Unregisters both the receiver and the EventBus subscription, then cancels a pending
        // load; cancel(false) does not interrupt the worker, but onPostExecute is then not called,
        // so the adapter is not touched after destruction.
        unregisterReceiver(packageReceiver);
        EventBus.getDefault().unregister(this);

        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribe to promotion data refresh events
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check is needed because onStart runs again after every onStop,
            // while unregistering happens only in onDestroy; EventBus throws if the same
            // subscriber is registered twice.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Binds PromotionApp entries to card views. It holds the list by reference, and LoadAppsTask
     * replaces apps and then calls notifyDataSetChanged.
     */
    public static class AppAdapter extends RecyclerView.Adapter {

        public List<AppPromotionController.PromotionApp> apps;

        public Activity activity;
        public Context appContext;
        public AppActionListener listener;

        public AppAdapter(Activity activity, List<AppPromotionController.PromotionApp> apps, AppActionListener listener) {
            this.activity = activity;
            this.appContext = activity.getApplicationContext();
            this.apps = apps;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty; this covers the time before the first load and a null
            // result from getPromotionApps.
            return apps == null ? 0 : apps.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            CardView cardView = (CardView) layoutInflater.inflate(R.layout.grid_item_promotion_app, parent, false);
            // Turns off CardView's extra inner padding, which it would otherwise add on older
            // platforms to keep content clear of the rounded corners.
            cardView.setPreventCornerOverlap(false);

            return new ViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            final AppPromotionController.PromotionApp app = apps.get(position);
            // Only the first 20 positions show the promotion picture and ad flag, and only when a
            // picture URL is set; position 25 hides both even if it has a URL. Both branches set
            // visibility because a recycled holder keeps the state of its previous item.
            if (position < 20 && !TextUtils.isEmpty(app.promotionPicUrl)) {
                holder.promotionPic.setVisibility(View.VISIBLE);
                holder.adFlag.setVisibility(View.VISIBLE);
                // setOnClickListener in the ViewHolder constructor made the flag clickable; this
                // turns clicking back off so the flag takes no taps.
                holder.adFlag.setClickable(false);
                AdPreloader.getInstance().loadImage(holder.promotionPic, app.promotionPicUrl);
            } else {
                holder.promotionPic.setVisibility(View.GONE);
                holder.adFlag.setVisibility(View.GONE);
            }

            AdPreloader.getInstance().loadImage(holder.appIcon, app.iconUrl);
            holder.displayName.setText(app.displayName);

            if (TextUtils.isEmpty(app.promotionText)) {
                holder.promotionText.setVisibility(View.GONE);
            } else {
                holder.promotionText.setVisibility(View.VISIBLE);
                holder.promotionText.setText(app.promotionText);
            }

            // Text from the promotion data wins; otherwise the label is launch for an installed
            // app and get_it for one that is not installed.
            if (!TextUtils.isEmpty(app.buttonText)) {
                holder.primaryButton.setText(app.buttonText);
            } else {
                holder.primaryButton.setText(app.installed ? R.string.launch : R.string.get_it);
            }
            // The holder is the listener, and its onClick acts only when the clicked view is
            // primaryButton.
            holder.primaryButton.setOnClickListener(holder);

            // The description and the area around it are hidden or shown together.
            if (TextUtils.isEmpty(app.description)) {
                holder.descriptionArea.setVisibility(View.GONE);
                holder.description.setVisibility(View.GONE);
            } else {
                holder.descriptionArea.setVisibility(View.VISIBLE);
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(app.description);
            }
        }

        /**
         * Looks up the card's child views once, when the holder is created, so binding needs no
         * lookups, and acts as the click listener for those views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public View rootView;
            public ImageView promotionPic;
            public View adFlag;
            public ImageView appIcon;
            public TextView displayName;
            public TextView promotionText;
            public Button primaryButton;
            public TextView description;
            public View descriptionArea;

            public ViewHolder(View itemView) {
                super(itemView);

                rootView = itemView;
                promotionPic = (ImageView) itemView.findViewById(R.id.iv_promotion_pic);
                adFlag = itemView.findViewById(R.id.v_ad_flag);
                appIcon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
                displayName = (TextView) itemView.findViewById(R.id.tv_display_name);
                promotionText = (TextView) itemView.findViewById(R.id.tv_promotion_text);
                primaryButton = (Button) itemView.findViewById(R.id.btn_primary);
                description = (TextView) itemView.findViewById(R.id.tv_description);
                descriptionArea = itemView.findViewById(R.id.v_description_area);

                adFlag.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v == primaryButton) {
                    // getAdapterPosition returns NO_POSITION (-1) while the adapter is being
                    // updated; onInstallButtonClick ignores negative positions.
                    onInstallButtonClick(getAdapterPosition());
                }
            }
        }

        /**
         * Takes the app at the given position and asks AppPromotionController to open its
         * promotion, using the activity held by the listener. The listener must be a
         * ThinkAppWallCallback, which is what onCreate passes.
         */
        void onInstallButtonClick(int sequence) {
            if (sequence >= 0) {
                AppPromotionController.PromotionApp app = apps.get(sequence);
                ThinkAppWallCallback callback = (ThinkAppWallCallback) listener;
                AppPromotionController.getInstance(callback.activity).openPromotion(callback.activity, app);
            }
        }
    }

    /**
     * As a non-static inner class, it reads and writes the activity's loading flag and adapter
     * directly.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, List<AppPromotionController.PromotionApp>> {

        @Override
        public void onPreExecute() {
            loading = true;
        }

        @Override
        public List<AppPromotionController.PromotionApp> doInBackground(Void... params) {
            // Runs on a worker thread; the getPromotionApps result, possibly null, is passed to
            // onPostExecute.
            return AppPromotionController.getInstance(ThinkAppWallActivity.this).getPromotionApps();
        }

        @Override
        public void onPostExecute(List<AppPromotionController.PromotionApp> apps) {
            // Runs on the main thread, where RecyclerView requires adapter data to be changed and
            // notified.
            adapter.apps = apps;
            adapter.notifyDataSetChanged();
            loading = false;

            // Asks the controller to refresh its data after the current list is shown; if that
            // refresh leads to a PromotionUpdatedEvent, the handler can start a new load because
            // loading was cleared just above.
            AppPromotionController.getInstance(ThinkAppWallActivity.this).refreshApps(null);
        }
    }
}
