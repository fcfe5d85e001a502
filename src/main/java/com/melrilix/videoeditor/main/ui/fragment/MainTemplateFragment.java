/*
 * Hosts the template tab: a header with upgrade and settings buttons, and a view pager of template
 * categories loaded from the network. init reads the page and type URLs from the SDK UI
 * configuration and starts an asynchronous TypeDataModel fetch. On success, initPager builds a
 * favourites page followed by one page per type, gives each tab a custom view, and styles tabs as
 * they are selected. onDestroy recycles the model, and each onStart resets the shared AppConfig
 * ratios.
 */
package com.melrilix.videoeditor.main.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.common.ui.mvp.view.PresentableTabFragment;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.fragment.AEFavoriteFragment;
import com.dalrivio.lite.fragment.AEPageFragment;
import com.dalrivio.publik.adapter.MyPagerAdapter;
import com.dalrivio.publik.model.bean.TypeBean;
import com.dalrivio.publik.mvp.model.ICallBack;
import com.dalrivio.publik.mvp.model.TypeDataModel;
import com.dalrivio.publik.utils.ModeDataUtils;
import com.melrilix.videoeditor.main.ui.presenter.TemplatePresenter;

import app.support.ThLog;
import app.mvp.binding.BindPresenter;
import app.mvp.view.PresentableView;
import app.tabs.TabCoordinator;
import app.billing2.AppConfig;
import app.ui.listener.ProUpgradeClickListener;
import app.ui.listener.SettingsClickListener;
import app.prefs.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

@BindPresenter(TemplatePresenter.class)
public class MainTemplateFragment extends PresentableTabFragment<TemplatePresenter> implements PresentableView {
    public static final int REQUEST_FOR_DETAIL_CODE = 700;

    private static final ThLog gDebug = ThLog.forClass(MainTemplateFragment.class);
    /**
     * Created in init only when a data URL exists; onDestroy recycles it if present.
     */
    private TypeDataModel mModel;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Supplies TabCoordinator with this tab's title and its selected and unselected icons; the
     * captured context resolves the title each time it is requested.
     */
    public static TabCoordinator.TabInfo getTabInfo(Context context) {
        return new TabCoordinator.TabInfo() {
            @Override
            public String getTitle() {
                return context.getString(R.string.aim);
            }

            @Override
            public int getUnselectedIconRes() {
                return R.drawable.oh;
            }

            @Override
            public int getSelectedIconRes() {
                return R.drawable.og;
            }
        };
    }

    private void init(View view) {
        // Views are looked up before the fetch starts, so mTabLayout and mViewPager are set when
        // the success callback builds the pager.
        initView(view);

        UIConfiguration uiConfiguration = BaseSdkEntry.getSdkService().getUIConfig();
        // An empty page URL falls back to the default app data URL.
        String url = uiConfiguration.mAEUrl;
        if (TextUtils.isEmpty(url)) {
            url = ModeDataUtils.APP_DATA;
        }

        String typeUrl = uiConfiguration.mResTypeUrl;
        // The type list is fetched whenever the pages have a data URL, which the fallback above
        // always provides; an empty mResTypeUrl falls back to the default type URL.
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(typeUrl)) {
                typeUrl = ModeDataUtils.TYPE_URL;
            }
            // The anonymous callback needs an effectively final copy of the reassigned url.
            final String finalUrl = url;
            mModel = new TypeDataModel(new ICallBack<TypeBean>() {
                @Override
                public void onFailed() {
                    // Failure only shows a toast, and only while the fragment is attached; no
                    // pager is built.
                    Activity activity = getActivity();
                    if (activity != null) {
                        Toast.makeText(activity.getApplicationContext(), R.string.as2, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(List<TypeBean> datas) {
                    // Every category page receives the same data URL chosen in init.
                    initPager(datas, finalUrl);
                }
            });
            mModel.getTypeList(typeUrl, "videoae", false);
        }
    }

    /**
     * Titles have one extra slot because favourites takes index 0. For example, 3 types give 4
     * titles and 4 pages, with type i at index i + 1.
     */
    private void initPager(List<TypeBean> list, String url) {
        int size = list.size();
        String[] titles = new String[size + 1];
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        titles[0] = getString(com.dalrivio.lite.R.string.favorite);
        fragmentList.add(AEFavoriteFragment.newInstance());
        for (int i = 0; i < size; i++) {
            titles[i + 1] = list.get(i).getName();
            fragmentList.add(AEPageFragment.newInstance(list.get(i), url));
        }

        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), titles, fragmentList);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page; the custom views below replace the
        // default tab look, so titles are set on them by hand.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.xo);
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView titleView = customView.findViewById(com.dalrivio.publik.R.id.tv_title);
                    ImageView backgroundImage = customView.findViewById(R.id.a8w);
                    titleView.setText(titles[i]);
                    // Every tab starts with its background hidden; the selection listener shows it
                    // for the selected tab.
                    backgroundImage.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Selected tabs get bold 16sp dark text with the background shown; unselected tabs get
        // normal 14sp text with it hidden.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(com.dalrivio.publik.R.id.tv_title);
                    ImageView backgroundImage = customView.findViewById(R.id.a8w);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);

                    textView.setTextColor(ContextCompat.getColor(getActivity(), com.dalrivio.lite.R.color.th_text_dark));
                    textView.setTextSize(16);

                    backgroundImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView textView = customView.findViewById(com.dalrivio.publik.R.id.tv_title);
                    ImageView backgroundImage = customView.findViewById(R.id.a8w);
                    textView.setTypeface(Typeface.DEFAULT);

                    textView.setTextColor(ContextCompat.getColor(getActivity(), com.dalrivio.lite.R.color.bg_unselect_title));
                    textView.setTextSize(14);

                    backgroundImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Selects the first category page rather than favourites; with an empty type list there is
        // no tab 1, so no selection is made here.
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab != null) {
            tab.select();
        }
    }

    private void initView(View view) {

        TextView title = view.findViewById(com.dalrivio.publik.R.id.tv_title);
        ImageView upgradeButton = view.findViewById(R.id.a9p);
        ImageView settingButton = view.findViewById(R.id.a_b);

        upgradeButton.setOnClickListener(new ProUpgradeClickListener(this));
        settingButton.setOnClickListener(new SettingsClickListener(this));

        // Variant "A" and variant "B" each pick a header title; any other value keeps the layout's
        // own text.
        String variant = DateFormatUtils.getAbVariant();
        switch (variant) {
            case "A":
                title.setText(R.string.aim);
                break;
            case "B":
                title.setText(com.tapjoy.sdk.R.string.app_name);
                break;
        }

        mTabLayout = view.findViewById(R.id.b6z);
        mViewPager = view.findViewById(R.id.bk_);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        // With no network only a toast is shown; loading still goes ahead in onCreateView.
        if (activity != null && CoreUtils.checkNetworkInfo(activity) == CoreUtils.NETWORK_NONE) {
            Toast.makeText(activity.getApplicationContext(), R.string.atj, Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hj, container, false);
        init(view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The SDK configuration is initialised, videoRatio and previewRatio are set to 0 with
        // camera setup in between, and then initialised again, so the second call runs after both
        // ratios are zeroed.
        AppConfig.getInstance(activity).initSdkConfiguration();
        AppConfig.getInstance(activity).config.videoRatio = 0;
        AppConfig.getInstance(activity).initCameraConfiguration(0);
        AppConfig.getInstance(activity).config.previewRatio = 0;
        AppConfig.getInstance(activity).initSdkConfiguration();
    }
}
