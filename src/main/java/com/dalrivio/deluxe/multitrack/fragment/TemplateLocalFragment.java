package com.dalrivio.deluxe.multitrack.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.template.ScanModel;
import com.dalrivio.deluxe.multitrack.model.template.TemplateShowInfo;

import java.util.ArrayList;

import editor.listeners.TemplateDownListener;
import editor.listeners.TemplateMakeListener;

/**
 * The local tab of the templates: the templates made on the device and the downloaded ones, each
 * a page. An empty page offers to make one or to download one.
 */
public class TemplateLocalFragment extends BaseFragment {
    public AEPageListener mListener;
    private TemplateAdapter mTemplateAdapter;
    private ViewPager2 mViewPager;

    public static TemplateLocalFragment newInstance() {
        return new TemplateLocalFragment();
    }

    public void setListener(AEPageListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RadioGroup tabs = new RadioGroup(context);
        tabs.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton mime = new RadioButton(context);
        mime.setText("Mine");
        RadioButton down = new RadioButton(context);
        down.setText("Downloaded");
        tabs.addView(mime);
        tabs.addView(down);
        mViewPager = new ViewPager2(context);
        mViewPager.setId(View.generateViewId());
        mTemplateAdapter = new TemplateAdapter(this);
        mViewPager.setAdapter(mTemplateAdapter);
        // The tabs only move the pager; no page callback is registered, so swiping does not update
        // the checked tab.
        mime.setOnClickListener(v -> mViewPager.setCurrentItem(0));
        down.setOnClickListener(v -> mViewPager.setCurrentItem(1));
        root.addView(tabs);
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRoot = root;
        // onResume scans again, so the first display scans twice; later resumes refresh both
        // pages.
        scan();
        return mRoot;
    }

    private void scan() {
        new ScanModel(new ScanModel.CallBack() {
            @Override
            public void onSuccess(ArrayList<TemplateShowInfo> mimeList, ArrayList<TemplateShowInfo> downList) {
                // Both pages always get deluxe true.
                mTemplateAdapter.mMimeFragment.setData(mimeList, true);
                mTemplateAdapter.mDownFragment.setData(downList, true);
                onComplete();
            }

            @Override
            public void onFailed() {
                // On failure both pages are emptied, so each shows its placeholder.
                mTemplateAdapter.mMimeFragment.setData(null, true);
                mTemplateAdapter.mDownFragment.setData(null, true);
                onComplete();
            }
        }).scanTemplate();
    }

    private void onComplete() {
        if (mListener != null) {
            mListener.onComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scans only once the view and its pages exist.
        if (mTemplateAdapter != null) {
            scan();
        }
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    public interface AEPageListener {
        void onComplete();

        /**
         * The user wants to download templates.
         */
        void onDown();

        /**
         * The user wants to make a template.
         */
        void onMake();
    }

    /**
     * The two pages: made here (0) and downloaded (1).
     */
    public static class TemplateAdapter extends FragmentStateAdapter {
        public final TemplateLocalFragment fragment;
        /**
         * 0 and 1 are the numbers each page reports when its empty placeholder is clicked.
         */
        final LocalTemplateFragment mMimeFragment = LocalTemplateFragment.newInstance(0);
        final LocalTemplateFragment mDownFragment = LocalTemplateFragment.newInstance(1);

        TemplateAdapter(TemplateLocalFragment fragment) {
            super(fragment);
            this.fragment = fragment;
            // The listeners get the adapter and reach the outer fragment through its public field.
            mMimeFragment.setListener(new TemplateMakeListener(this));
            mDownFragment.setListener(new TemplateDownListener(this));
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Always returns these same two instances, so there is one of each page per adapter.
            return position == 0 ? mMimeFragment : mDownFragment;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
