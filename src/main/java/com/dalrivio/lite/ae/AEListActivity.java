/*
 * Shows a tabbed list of template categories loaded from the network, with one AEPageFragment page
 * per category. onCreate leaves with a toast when CoreUtils.checkNetworkInfo returns 0. Otherwise
 * it collects any storage permissions that are still missing and calls init only once they are all
 * granted, or at once when none are needed. init fetches the type list through a TypeDataModel:
 * success builds the pager, failure shows a toast and finishes, and onDestroy recycles that model.
 * When a child screen returns RESULT_OK, its "edit_result" path is passed up to this screen's
 * caller and this screen closes.
 */
package com.dalrivio.lite.ae;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.lite.fragment.AEPageFragment;
import com.dalrivio.publik.adapter.MyPagerAdapter;
import com.dalrivio.publik.model.bean.TypeBean;
import com.dalrivio.publik.mvp.model.ICallBack;
import com.dalrivio.publik.mvp.model.TypeDataModel;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import app.ae.listeners.AEListBackListener;
import app.support.ThLog;
import app.support.core.tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AEListActivity extends BaseActivity {

    private final static ThLog gDebug = ThLog
            .forClass(AEListActivity.class);

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other code go to super.
     */
    private final static int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Created only in init, so it stays null if the screen finishes before the network or
     * permission checks pass; onDestroy checks for that.
     */
    private TypeDataModel mModel;

    /**
     * Builds one tab title and one fragment per TypeBean in list order, and every fragment gets
     * the same data URL; an empty list gives an adapter with no pages.
     */
    private void initPager(List<TypeBean> list, final String aeDataUrl) {
        final int size = list.size();
        String[] titles = new String[size];
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            titles[i] = list.get(i).getName();
            AEPageFragment fragment = AEPageFragment.newInstance(list.get(i), aeDataUrl);
            fragments.add(fragment);
        }
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), titles, fragments);
        // The pager is linked before its adapter is set, so the tabs are built from the adapter
        // once setAdapter attaches it.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(myPagerAdapter);
    }

    /**
     * Runs only after the permission step, either from onCreate or from
     * onRequestPermissionsResult.
     */
    private void init() {
        initView();
        final UIConfiguration config = BaseSdkEntry.getSdkService().getUIConfig();
        // A null or empty mAEUrl in the UI config falls back to ModeDataUtils.APP_DATA.
        String aeDataUrl = TextUtils.isEmpty(config.mAEUrl) ? ModeDataUtils.APP_DATA : config.mAEUrl;
        // The type list is loaded whenever the pages have a data URL, which the fallback above
        // always provides; a missing mResTypeUrl falls back to ModeDataUtils.TYPE_URL.
        if (!TextUtils.isEmpty(aeDataUrl)) {
            String typeUrl = TextUtils.isEmpty(config.mResTypeUrl) ? ModeDataUtils.TYPE_URL : config.mResTypeUrl;
            // The callback either builds the pager from the loaded types or shows a toast and
            // closes the screen, so a failed load never leaves an empty pager on screen.
            mModel = new TypeDataModel(new ICallBack<TypeBean>() {
                @Override
                public void onSuccess(List<TypeBean> data) {
                    initPager(data, aeDataUrl);
                }

                @Override
                public void onFailed() {
                    onToast(R.string.as2);
                    finish();
                }
            });
            // Starts the load; the result arrives later through the callback above.
            mModel.getTypeList(typeUrl, "videoae", false);
        }

    }

    private void initView() {
        findViewById(R.id.a7a).setOnClickListener(new AEListBackListener(this));
        ((TextView) findViewById(com.dalrivio.publik.R.id.tv_title))
                .setText(R.string.aj0);
        mTabLayout = (TabLayout) findViewById(R.id.b6z);
        mViewPager = (ViewPager) findViewById(R.id.bk_);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = data.getStringExtra("edit_result");
        Intent intent = new Intent();
        intent.putExtra("edit_result", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sent after super, so the event is recorded even though the screen is already finishing.
        EventTracker.getInstance().sendEvent("click_exit_template", null);
    }

    public final static int REQUEST_FOR_DETAIL_CODE = 700;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        UltimateBarX.statusBar(this)
                .fitWindow(true)
                .colorRes(R.color.a0e)
                .light(true)
                .lvlColorRes(R.color.a0e)
                .apply();
        // A return value of 0 is treated as no connection; the return stops init and the
        // permission requests from running.
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(R.string.atj);
            finish();
            return;
        }
        // Runtime permissions apply from M onward; write access is asked only below Q, while read
        // access is checked on every M+ device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // For example, on Q or later with read access granted the list is empty and init runs
            // at once; on an M–P device with neither granted, both are requested in one call.
            if (permissions.isEmpty()) {
                init();
            } else {
                String[] permissionsArray = new String[permissions.size()];
                permissions.toArray(permissionsArray);
                requestPermissions(permissionsArray, REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS);
            }

        } else {
            init();
        }

    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denied entry shows a toast and closes the screen; init runs only when no entry
        // was denied, which includes the case of empty result arrays.
        if (requestCode == REQUEST_CODE_EXTERNAL_STORAGE_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                int state = grantResults[i];
                if (state != PackageManager.PERMISSION_GRANTED) {
                    onToast(R.string.asv);
                    finish();
                    return;
                }
            }
            init();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
