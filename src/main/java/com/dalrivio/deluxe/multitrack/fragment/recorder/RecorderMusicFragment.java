/*
 * Shows a music picker: a horizontal category bar above a ViewPager2 with one local-music page for
 * the id "-1" entry and one cloud page per fetched category. When both URL arguments are present,
 * init asks SortModel for categories and builds the pages from mISortApis in its callback.
 * Otherwise, or when no categories come back, only the local page is shown and the bar is hidden.
 * Bar taps and page swipes both go through setChecked, which keeps the pager, the bar and the
 * pause and resume of pages in step. A picked track becomes a Music, goes to OnMusicListener, and
 * the screen closes through onBackPressed.
 */
package com.dalrivio.deluxe.multitrack.fragment.recorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.activity.MusicSignActivity;
import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.fragment.CloudSoundFragment;
import com.dalrivio.deluxe.multitrack.fragment.LocalFragment;
import com.dalrivio.deluxe.multitrack.listener.OnSelectionListener;
import com.dalrivio.deluxe.multitrack.model.AudioMusicInfo;
import com.dalrivio.deluxe.multitrack.model.CloudAuthorizationInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecorderMusicFragment extends BaseFragment {
    private MPageAdapter mPagerAdapter;
    /**
     * Index of the page last resumed by setChecked. It is reset to 0 whenever the pager is set up,
     * and onHiddenChanged uses it to pause that page.
     */
    private int mCurFragmentItem;

    /**
     * Both URLs and the optional authorization info go into the arguments bundle, so they are kept
     * if the fragment is recreated; onAttach reads them back.
     */
    public static RecorderMusicFragment newInstance(String mTypeURL, String mDataURL, CloudAuthorizationInfo authorizationInfo) {
        RecorderMusicFragment fragment = new RecorderMusicFragment();
        Bundle args = new Bundle();
        args.putString(RecorderMusicFragment.TYPE_URL, mTypeURL);
        args.putString(RecorderMusicFragment.DATA_URL, mDataURL);
        args.putParcelable(AUTHORIZATION, authorizationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String DATA_URL = "data";
    private static final String TYPE_URL = "type";
    private static final String AUTHORIZATION = "authorization";
    private RecyclerView mRvSortSound;
    private ViewPager2 mViewpager;

    private SortModel mSortModel;
    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Category list shared by the bar adapter and MPageAdapter. Its order fixes the page order,
     * and an entry with id "-1" becomes the local-music page.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    private CustomLoadingView mLoadingView;
    private OnRecorderFragmentListener mListener;
    private OnMusicListener mMusicListener;

    @Override
    public int getLayoutId() {
        return magicvideo.videoeditor.videomaker.videocollage.R.layout.hd;
    }

    @Override
    public void initView(View view) {
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.a_n).setOnClickListener(v -> onBackPressed());
        mRvSortSound = $(R.id.rv_sort_sound);
        mViewpager = $(R.id.viewpager);
        mLoadingView = $(magicvideo.videoeditor.videomaker.videocollage.R.id.afl);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            // Retry from the error view requests the categories again. It returns false when no
            // SortModel exists, which happens when a URL argument was empty.
            @Override
            public boolean reloadLoading() {
                if (mSortModel != null) {
                    mSortModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
        // init runs after the views above are bound, because it and its callbacks use
        // mRvSortSound, mViewpager and mLoadingView.
        init();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement OnRecorderFragmentListener; any other host makes this
        // cast throw ClassCastException.
        mListener = (OnRecorderFragmentListener) context;
        Bundle args = getArguments();
        if (args != null) {
            mTypeUrl = args.getString(TYPE_URL);
            mDataUrl = args.getString(DATA_URL);
            authorizationInfo = args.getParcelable(AUTHORIZATION);
        }
    }


    @Override
    public int onBackPressed() {
        // Closing is left to the host through onSure; this method always returns 0.
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    private SortAdapter mSortAdapter;

    private void init() {
        // Returns early without an activity, since MPageAdapter is built from getActivity().
        if (getActivity() == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSortSound.setLayoutManager(linearLayoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this));
        // Bar taps take the same setChecked path as page swipes.
        mSortAdapter.setOnItemClickListener((pos, sortBean) -> setChecked(pos));
        mRvSortSound.setAdapter(mSortAdapter);
        // Cloud categories are fetched only when both URLs are set; if either is empty, the else
        // branch shows only the local page.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            SortModel.SortCallBack mSortCallBack = new SortModel.SortCallBack() {
                @Override
                public void onFailed(String error) {
                    // A failure whose message equals this string is treated as "no categories". It
                    // hides the loader and category bar and falls back to the local-music page.
                    // Any other message shows the error with a retry option.
                    if (getString(magicvideo.videoeditor.videomaker.videocollage.R.string.a9n).equals(error)) {
                        mLoadingView.setVisibility(View.GONE);
                        mRvSortSound.setVisibility(View.GONE);
                        $(magicvideo.videoeditor.videomaker.videocollage.R.id.wd).setVisibility(View.GONE);
                        mISortApis.clear();
                        // The fallback keeps exactly one entry with id "-1", so MPageAdapter
                        // builds a single LocalFragment page.
                        mISortApis.add(new ISortApi("-1", getString(R.string.local)));
                        mSortAdapter.addAll(mISortApis, 0);
                        initViewPager();
                    } else {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.loadError(error);
                    }
                }

                @Override
                public void onSort(ArrayList<ISortApi> sortBeans) {
                    mISortApis.clear();
                    if (sortBeans != null && sortBeans.size() > 0) {
                        mISortApis.addAll(sortBeans);
                    }
                    mSortAdapter.addAll(mISortApis, 1);
                    // An empty or null result is routed into onFailed with the same string
                    // onFailed treats as no categories. So it ends on the local-only page rather
                    // than on an error screen.
                    if (mISortApis.size() <= 0) {
                        this.onFailed(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.a9n));
                        return;
                    }
                    initViewPager();
                }
            };
            // The model is kept in a field so the retry callback can call getApiSort again and
            // onDestroy can recycle it.
            mSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "cloud_music", mSortCallBack);
            mSortModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.GONE);
            mRvSortSound.setVisibility(View.GONE);
            $(magicvideo.videoeditor.videomaker.videocollage.R.id.wd).setVisibility(View.GONE);
            mISortApis.clear();
            mISortApis.add(new ISortApi("-1", getString(R.string.local)));
            mSortAdapter.addAll(mISortApis, 0);
            initViewPager();
        }
        //签约
        authorization();
    }

    private CloudAuthorizationInfo authorizationInfo;

    /**
     * Shows the signing bar only when authorization info was passed in. The artist and home title
     * are joined as artist@homeTitle, and only the part after the first '@' becomes a link to the
     * home URL. For example, artist "A" and home title "B" give "A@B" with a link on "B". A lone
     * home title "B" has no '@' and is shown as plain text.
     */
    private void authorization() {
        if (authorizationInfo != null) {
            $(R.id.sign_layout).setVisibility(View.VISIBLE);
            TextView _mYunArtist = $(R.id.yun_artist);
            StringBuilder ns = new StringBuilder();
            if (!TextUtils.isEmpty(authorizationInfo.getArtist())) {
                ns.append(authorizationInfo.getArtist());
            }
            if (!TextUtils.isEmpty(authorizationInfo.getHomeTitle())) {
                if (ns.length() > 0) {
                    ns.append("@");
                }
                ns.append(authorizationInfo.getHomeTitle());
            }
            String title = ns.toString().trim();
            if (title.contains("@")) {
                SpannableString spannableString = new SpannableString(title);
                spannableString.setSpan(new ClickableSpan() { //创建ClickableSpan
                    @Override
                    public void onClick(@NonNull View widget) {//设置文字的单击事件
                        // Does nothing when the home URL is empty; otherwise it sends the URL as
                        // an ACTION_VIEW intent.
                        if (!TextUtils.isEmpty(authorizationInfo.getHomeUrl())) {
                            Uri uri = Uri.parse(authorizationInfo.getHomeUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.transparent_white));
                        ds.setUnderlineText(true); //设置下划线
                    }
                }, title.indexOf("@") + 1, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //SpannableString的方法，添加ClickableSpan到指定位置
                _mYunArtist.setText(spannableString);
                // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the
                // text would only be styled.
                _mYunArtist.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                _mYunArtist.setText(title);
            }
            // The authorization title is a second link covering its whole text. It opens
            // MusicSignActivity only when the authorization URL is non-empty.
            if (!TextUtils.isEmpty(authorizationInfo.getAuthorizationTitle())) {
                TextView _mYunSign = $(R.id.yun_sign);
                String spanText = authorizationInfo.getAuthorizationTitle();
                SpannableString signSpannableString = new SpannableString(spanText);
                signSpannableString.setSpan(new ClickableSpan() { //创建ClickableSpan
                    @Override
                    public void onClick(@NonNull View widget) {//设置文字的单击事件
                        if (!TextUtils.isEmpty(authorizationInfo.getAuthorizationUrl())) {
                            MusicSignActivity.onSign(getContext(), authorizationInfo.getAuthorizationUrl());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.transparent_white));
                        ds.setUnderlineText(true); //设置下划线
                    }
                }, 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //SpannableString的方法，添加ClickableSpan到指定位置
                _mYunSign.setText(signSpannableString);
                _mYunSign.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide transition is handled, pausing the page at mCurFragmentItem.
        if (hidden) {
            if (mPagerAdapter != null) {
                mPagerAdapter.onPause(mCurFragmentItem);
            }
        }
    }

    private void initViewPager() {
        // An existing adapter with pages is reused, so its fragments are kept. A missing or empty
        // adapter is rebuilt from the current mISortApis.
        if (mPagerAdapter == null || mPagerAdapter.getItemCount() == 0) {
            mPagerAdapter = new MPageAdapter(getActivity());
        }
        mViewpager.setAdapter(mPagerAdapter);
        // Keeps every page alive off screen. Both callers leave at least one entry in mISortApis
        // before calling here, which matters because ViewPager2 rejects a limit of 0.
        mViewpager.setOffscreenPageLimit(mISortApis.size());
        mCurFragmentItem = 0;
        // Swipes keep the category bar in sync and go through setChecked. Its current-item check
        // stops setChecked from calling setCurrentItem back into this callback.
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mSortAdapter.setChecked(position);
                mRvSortSound.scrollToPosition(position);
                setChecked(position);
            }
        });
        // mCurFragmentItem was just set to 0, so this pauses and then resumes page 0.
        setChecked(0);
        mRvSortSound.scrollToPosition(0);
    }

    /**
     * Moves the pager only when it is not already on position. It then pauses the page at
     * mCurFragmentItem and resumes the page at position, and only after that records the new
     * index, because the pause needs the old index. For example, from page 0 a tap on 2 scrolls
     * the pager, pauses page 0 and resumes page 2.
     */
    private void setChecked(int position) {
        if (mViewpager.getCurrentItem() != position) {
            mViewpager.setCurrentItem(position, true);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.setChecked(mCurFragmentItem, position);
        }
        mCurFragmentItem = position;
    }

    public void setMusicListener(OnMusicListener musicListener) {
        mMusicListener = musicListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    public interface OnMusicListener {
        void onMusic(Music music, String name);
    }

    /**
     * Ignores a null track or a missing listener. Otherwise it builds Music from the file path,
     * passes the info's start and end through Utils.ms2s for the time range, hands the result over
     * with the track name and closes the picker.
     */
    private void addMusic(AudioMusicInfo info) {
        if (null == info) {
            return;
        }
        if (null == mMusicListener) {
            return;
        }
        Music music = VirtualVideo.createMusic(info.getPath());
        music.setTimeRange(Utils.ms2s(info.getStart()), Utils.ms2s(info.getEnd()));
        mMusicListener.onMusic(music, info.getName());
        onBackPressed();
    }

    /**
     * Builds every page fragment up front, in mISortApis order, and createFragment returns those
     * same instances. It must therefore be created after mISortApis is filled. The pause and
     * resume helpers call lifecycle methods directly on the stored fragments.
     */
    public class MPageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        /**
         * Counts load callbacks from cloud pages; the count decides when the loader is hidden.
         */
        private int mLoadNum = 0;

        public MPageAdapter(FragmentActivity activity) {
            super(activity);
            for (int i = 0; i < mISortApis.size(); i++) {
                if ("-1".equals(mISortApis.get(i).getId())) {
                    LocalFragment frament = LocalFragment.newInstance();
                    frament.setListener(new LocalFragment.OnLocalListener() {
                        @Override
                        public void onMusic(AudioMusicInfo info) {
                            addMusic(info);
                        }

                        @Override
                        public void onVideo(String path) {
                            // Wraps the video path in a MediaObject and opens the trim screen with
                            // request code 0x269. If the path is rejected, the stack trace is
                            // printed and nothing opens.
                            try {
                                MediaObject object = new MediaObject(getContext(), path);
                                TrimMediaActivity.onMusictTrim(getContext(), object, 0x269);
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    fragments.add(frament);
                } else {
                    CloudSoundFragment musicFragment = new CloudSoundFragment();
                    musicFragment.setSound(mISortApis.get(i).getId(), mDataUrl, "cloud_music");
                    musicFragment.setListener(new OnSelectionListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSelection(AudioMusicInfo info) {
                            addMusic(info);
                        }
                    });
                    musicFragment.setListener(() -> {
                        mLoadNum++;
                        // The loader hides once the count is above two thirds of the category
                        // count or above the count minus one. With 4 categories the bounds are
                        // 2.67 and 3, so the third load hides it; with 1 category the first load
                        // does.
                        if (mLoadNum > (mISortApis.size() * 2F / 3.F) || mLoadNum > mISortApis.size() - 1) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    });
                    fragments.add(musicFragment);
                }
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        /**
         * onPause and onStart ignore indexes outside the page list, such as -1.
         */
        public void onPause(int position) {
            if (position >= 0 && position < fragments.size()) {
                Fragment fragment = fragments.get(position);
                fragment.onPause();
            }
        }

        public void onStart(int position) {
            if (position >= 0 && position < fragments.size()) {
                Fragment fragment = fragments.get(position);
                fragment.onStart();
            }
        }

        /**
         * Acts only when both indexes are in range. The old page is paused before the new one is
         * resumed, so equal indexes pause and then resume the same page.
         */
        public void setChecked(int oldPosition, int newPosition) {
            if (oldPosition >= 0 && oldPosition < fragments.size() && newPosition >= 0 && newPosition < fragments.size()) {
                Fragment fragment = fragments.get(oldPosition);
                if (fragment != null) {
                    fragment.onPause();
                }
                Fragment fragment2 = fragments.get(newPosition);
                if (fragment2 != null) {
                    fragment2.onResume();
                }
            }
        }

    }
}
