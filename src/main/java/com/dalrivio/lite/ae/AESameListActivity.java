/*
 * Lists categories from a SortModel as scrollable tabs, with each page an AESamePageFragment given
 * the filter URL from the UI config. onCreate shows a toast and finishes when
 * CoreUtils.checkNetworkInfo returns 0; otherwise it sets up the views and starts the load behind
 * a loading dialog. A non-empty onSort result builds the pager and closes the dialog, while
 * onFailed closes the dialog, shows a toast and finishes. When a child screen returns RESULT_OK,
 * its video and picture paths are passed up to this screen's caller.
 */
package com.dalrivio.lite.ae;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.lite.fragment.AESamePageFragment;
import com.dalrivio.publik.adapter.MyPagerAdapter;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.SysAlertDialog;

import app.ae.listeners.AESameListBackListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AESameListActivity extends BaseActivity {

    private TabLayout tablayout;
    private ViewPager viewPager;
    private SortModel mSortModel;
    /**
     * Holds the categories from the latest non-empty onSort result.
     */
    private ArrayList<ISortApi> mSortList = new ArrayList<>();
    private String mTypeUrl;
    private String mDataUrl;

      /**
       * Builds one title and one fragment per category. The tabs and pager are linked in both
       * directions by hand: pager swipes move the selected tab through
       * TabLayoutOnPageChangeListener, and tab taps scroll the pager smoothly to the same
       * position.
       */
      private void initPager(List<ISortApi> list, final String aeDataUrl) {
        final int size = list.size();
        String[] titles = new String[size];
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            titles[i] = list.get(i).getName();
            AESamePageFragment fragment = AESamePageFragment.newInstance(list.get(i), aeDataUrl);
            fragments.add(fragment);
        }
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), titles, fragments);
        tablayout.setTabsFromPagerAdapter(myPagerAdapter);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.setAdapter(myPagerAdapter);
        // Closes the dialog opened in initData now that the pages exist.
        SysAlertDialog.cancelLoadingDialog();
    }

    private void initView() {
        // Uses the same a7 layout as AEListActivity, so some views are recolored or hidden here
        // for this screen.
        findViewById(R.id.b9h).setBackgroundColor(getResources().getColor(R.color.x1));
        findViewById(R.id.h3).setVisibility(View.GONE);
        ((ExtButton) findViewById(R.id.gb)).setOnClickListener(new AESameListBackListener(this));
        ((TextView) findViewById(R.id.bbv))
                .setText(com.dalrivio.lite.R.string.veliteuisdk_ae_same_style);
        tablayout = (TabLayout) findViewById(R.id.b6z);
        viewPager = (ViewPager) findViewById(R.id.bk_);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(R.string.atj);
            finish();
            return;
        }
        initView();
        initData();
    }

    /**
     * 网络请求初始化数据
     */
    public void initData() {
        // Both URLs come straight from the UI config with no fallback; mDataUrl is also passed to
        // every page.
        UIConfiguration uiconfiguration = BaseSdkEntry.getSdkService().getUIConfig();
        mTypeUrl = uiconfiguration.mResTypeUrl;
        mDataUrl = uiconfiguration.filterUrl;
        // Stays open until initPager or onFailed closes it.
        SysAlertDialog.showLoadingDialog(this, R.string.ars);
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {

            @Override
            public void onSort(ArrayList<ISortApi> beans) {
                if (beans != null && beans.size() > 0) {
                    mSortList.clear();
                    mSortList.addAll(beans);
                    initPager(beans, mDataUrl);
                }
            }

            @Override
            public void onSuccess(List data) {

            }

            @Override
            public void onData(List data, String name) {

            }

            @Override
            public void onFailed() {
                SysAlertDialog.cancelLoadingDialog();
                onToast(R.string.as2);
                finish();
            }
        }, mTypeUrl, mDataUrl, "recorderAE");
        // Starts the request; the categories arrive through onSort above.
        mSortModel.getApiSort();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String videoPath = data.getStringExtra("intent_key_video_path");
        String picturePath = data.getStringExtra("intent_key_picture_path");
        Intent intent = new Intent();
        intent.putExtra("intent_key_picture_path", picturePath);
        intent.putExtra("intent_key_video_path", videoPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final static int REQUEST_FOR_DETAIL_CODE = 800;


}
