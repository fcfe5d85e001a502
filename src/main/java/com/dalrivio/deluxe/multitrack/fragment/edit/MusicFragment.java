/*
 * Lets the user pick background music and adds it to the editing timeline. onAttach reads the
 * category and data URLs and any authorization info from the arguments, then onCreateView binds
 * the views and runs init. When both URLs are present, a SortModel fetches the cloud categories
 * asynchronously, and its callback builds the tab list with a local tab ("-1") first, followed by
 * the cloud categories, before creating the ViewPager2. Otherwise only the local tab is shown. The
 * tab RecyclerView and the pager are kept in step through setChecked and a page callback, and
 * MPageAdapter builds one page fragment per tab up front. Every selected track, whether local,
 * cloud or trimmed from a video and returned in onActivityResult, goes through addMusic, which
 * clips it to the remaining timeline and hands it to the host listener.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.activity.MusicSignActivity;
import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.fragment.CloudSoundFragment;
import com.dalrivio.deluxe.multitrack.fragment.LocalFragment;
import com.dalrivio.deluxe.multitrack.listener.OnSelectionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.AudioMusicInfo;
import com.dalrivio.deluxe.multitrack.model.CloudAuthorizationInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;

import java.util.ArrayList;

/**
 * 背景音乐
 */
public class MusicFragment extends BaseFragment {

    /**
     * Argument keys used by newInstance and read back in onAttach.
     */
    private static final String DATA_URL = "data";
    private RecyclerView mRvSortSound;
    private ViewPager2 mViewpager;
    private VideoHandlerListener mListener;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SortAdapter mSortAdapter;
    private String mDataUrl;
    private SortModel mSortModel;
    private MPageAdapter mPagerAdapter;
    /**
     * Index of the page last made active; setChecked pauses this page before resuming the new one,
     * and onHiddenChanged pauses or starts it.
     */
    private int mCurFragmentItem;
    private CustomLoadingView mLoadingView;
    private String mTypeUrl;
    private static final String TYPE_URL = "type";

    //授权示例
    private CloudAuthorizationInfo authorizationInfo;
    private static final String AUTHORIZATION = "authorization";

    /**
     * 授权示例；
     */
    private void authorization() {
        // Without authorization info, sign_layout keeps the visibility set by the layout and
        // neither line is filled.
        if (authorizationInfo != null) {
            $(R.id.sign_layout).setVisibility(View.VISIBLE);
            TextView tvArtist = $(R.id.yun_artist);
            // Produces "artist@homeTitle", or just one of the two without "@"; for example artist
            // "A" and home title "B" give "A@B".
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(authorizationInfo.getArtist())) {
                sb.append(authorizationInfo.getArtist());
            }
            if (!TextUtils.isEmpty(authorizationInfo.getHomeTitle())) {
                if (sb.length() > 0) {
                    sb.append("@");
                }
                sb.append(authorizationInfo.getHomeTitle());
            }
            String s = sb.toString().trim();
            // Only the home-title part after the first "@" is made clickable; in "A@B" the span
            // covers index 2 to 3, so just "B".
            if (s.contains("@")) {
                SpannableString spannableString = new SpannableString(s);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // An empty home URL leaves the link inert instead of starting an
                        // ACTION_VIEW intent.
                        if (!TextUtils.isEmpty(authorizationInfo.getHomeUrl())) {
                            //Uri.parse(): 将一个字符串转化成Uri对象
                            Uri uri = Uri.parse(authorizationInfo.getHomeUrl());
                            //Intent.ACTION_VIEW: 用于显示用户的东西
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Link text is drawn in the transparent white colour with an underline
                        // instead of the default link style.
                        ds.setColor(getResources().getColor(R.color.transparent_white));
                        ds.setUnderlineText(true);
                    }
                };
                spannableString.setSpan(clickableSpan, s.indexOf("@") + 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvArtist.setText(spannableString);
                tvArtist.setMovementMethod(LinkMovementMethod.getInstance());  //从此就里面就可以响应超链接等Spannable
            } else {
                tvArtist.setText(s);
            }
            // The whole authorization title becomes one link, and tapping it opens
            // MusicSignActivity with the authorization URL when that URL is not empty.
            if (!TextUtils.isEmpty(authorizationInfo.getAuthorizationTitle())) {
                TextView tvSign = $(R.id.yun_sign);
                String sign = authorizationInfo.getAuthorizationTitle();
                SpannableString spannableString = new SpannableString(sign);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (!TextUtils.isEmpty(authorizationInfo.getAuthorizationUrl())) {
                            MusicSignActivity.onSign(getContext(), authorizationInfo.getAuthorizationUrl());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.transparent_white));
                        ds.setUnderlineText(true);
                    }
                };
                spannableString.setSpan(clickableSpan, 0, sign.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSign.setText(spannableString);
                tvSign.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * 构造函数
     */
    public MusicFragment() {
        // Required empty public constructor
    }

    /**
     * 对外构造函数 typeUrl 云音乐栏目链接，dataUrl 音乐数据链接
     */
    public static MusicFragment newInstance(String typeUrl, String dataUrl, CloudAuthorizationInfo authorizationInfo) {
        // Values go into the arguments Bundle, so they are reapplied when the framework recreates
        // the fragment.
        MusicFragment fragment = new MusicFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        args.putParcelable(AUTHORIZATION, authorizationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;

        // Arguments are read here, before onCreateView, so init already sees the URLs and the
        // authorization info.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeUrl = bundle.getString(TYPE_URL);
            mDataUrl = bundle.getString(DATA_URL);
            authorizationInfo = bundle.getParcelable(AUTHORIZATION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fj, container, false);
        ((TextView) $(magicvideo.videoeditor.videomaker.videocollage.R.id.bbv))
                .setText(magicvideo.videoeditor.videomaker.videocollage.R.string.oc);

        // initView must run first, because init uses mRvSortSound and mLoadingView.
        initView();
        init();

        return mRoot;
    }

    private void init() {
        // With no activity nothing is set up, and the authorization lines are skipped too.
        if (getActivity() != null) {
            //初始化recyclerView
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            //设置水平排列
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvSortSound.setLayoutManager(linearLayoutManager);
            mSortAdapter = new SortAdapter(Glide.with(this));
            mSortAdapter.setOnItemClickListener((position, recyclerView) -> setChecked(position));
            mRvSortSound.setAdapter(mSortAdapter);

            // Cloud mode needs both URLs; if either is empty, only the local tab is offered.
            if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
                //type 音乐栏目
                mSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "cloud_music", new SortModel.SortCallBack() {
                    @Override
                    public void onFailed(String errorStr) {
                        //当前设置获取不到type时，先不展示错误
                        if (mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.a9n).equals(errorStr)) {
                            mLoadingView.setVisibility(View.GONE);
                            mRvSortSound.setVisibility(View.GONE);
                            $(magicvideo.videoeditor.videomaker.videocollage.R.id.wd).setVisibility(View.GONE);
                            onSort(null);
                        } else {
                            // Any other error stays on the loading view, where reloadLoading can
                            // retry the fetch.
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.loadError(errorStr);
                        }
                    }

                    @Override
                    public void onSort(ArrayList<ISortApi> sortApis) {
                        // The tab list is rebuilt from scratch, with the local tab always first;
                        // its id "-1" is what MPageAdapter turns into a LocalFragment.
                        mISortApis.clear();
                        mISortApis.add(new ISortApi("-1", getString(R.string.local)));
                        if (sortApis != null && sortApis.size() > 0) {
                            mISortApis.addAll(sortApis);
                        }
                        mSortAdapter.addAll(mISortApis, 1);
                        if (mISortApis.size() <= 0) {
                            //栏目为空
                            onFailed(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.j1));
                        } else {
                            initViewPager();
                        }
                    }
                });
                mSortModel.getApiSort();
            } else {
                //type 本地音乐
                mLoadingView.setVisibility(View.GONE);
                mRvSortSound.setVisibility(View.GONE);
                $(magicvideo.videoeditor.videomaker.videocollage.R.id.wd).setVisibility(View.GONE);

                mISortApis.clear();
                mISortApis.add(new ISortApi("-1", getString(R.string.local)));
                mSortAdapter.addAll(mISortApis, 0);
                initViewPager();
            }
            authorization();
        }
    }

    private void initView() {
        mRvSortSound = $(R.id.rv_sort_sound);
        mViewpager = $(R.id.viewpager);

        mLoadingView = $(magicvideo.videoeditor.videomaker.videocollage.R.id.afl);
        // Retry is only possible in cloud mode; reloadLoading returns false when no SortModel was
        // created.
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mSortModel != null) {
                    mSortModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
    }

    private void initViewPager() {
        // An adapter that already has pages is reused, so its pages reflect the tab list from when
        // it was first built.
        if (null == mPagerAdapter || mPagerAdapter.getItemCount() == 0) {
            mPagerAdapter = new MPageAdapter(getActivity());
        }
        mViewpager.setAdapter(mPagerAdapter);
        // The limit equals the tab count (at least 1, since the local tab is always present), so
        // every page stays alive off screen.
        mViewpager.setOffscreenPageLimit(mISortApis.size());
        // Reset to 0 before setChecked, so the adapter pauses page 0 when switching to the initial
        // tab.
        mCurFragmentItem = 0;
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mSortAdapter.setChecked(position);
                //recyclerView滚动到指定位置
                mRvSortSound.scrollToPosition(position);
            }
        });
        // Opens the first cloud tab when there is one, otherwise the local tab; for example
        // ["local","pop"] gives 1 and ["local"] gives 0.
        int selectedIndex = mISortApis.size() <= 1 ? 0 : 1;
        setChecked(selectedIndex);
        mRvSortSound.scrollToPosition(0);
    }

    /**
     * For example, going from 0 to 2 moves the pager to 2, pauses fragments[0], resumes
     * fragments[2] and stores 2; the page callback then checks the tab strip.
     */
    private void setChecked(int index) {
        if (mViewpager.getCurrentItem() != index) {
            mViewpager.setCurrentItem(index, true);
        }
        if (null != mPagerAdapter) {
            mPagerAdapter.setChecked(mCurFragmentItem, index);
        }
        mCurFragmentItem = index;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding pauses only the current page, and showing starts it again.
        if (hidden) {
            if (null != mPagerAdapter) {
                mPagerAdapter.onPause(mCurFragmentItem);
            }
        } else {
            if (null != mPagerAdapter) {
                mPagerAdapter.onStart(mCurFragmentItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSortModel != null) {
            // mSortModel is null in local-only mode, so it is recycled only when it was created.
            mSortModel.recycle();
        }
    }

    /**
     * 添加音乐
     *
     * @param audioMusicInfo 裁剪信息
     */
    private void addMusic(AudioMusicInfo audioMusicInfo) {
        if (audioMusicInfo != null) {
            // Times here are in milliseconds, as onActivityResult converts with s2ms before
            // calling.
            int mCurrentPosition = mListener.getCurrentPosition();
            //添加背景音乐
            String musicPath = audioMusicInfo.getName();
            // The clip is cut so it ends at the timeline duration at the latest; for example start
            // 2000, end 12000, position 5000, duration 10000 gives min(15000, 10000) - 5000 =
            // 5000, so trimEnd is 7000 and the sound spans 5000 to 10000.
            int length = Math.min(audioMusicInfo.getEnd() + mCurrentPosition - audioMusicInfo.getStart(), mListener.getDuration()) - mCurrentPosition;
            int trimEnd = audioMusicInfo.getStart() + length;
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.setName(musicPath);
            soundInfo.setTrimStart(audioMusicInfo.getStart());
            soundInfo.setTrimEnd(trimEnd);
            soundInfo.setStart(mCurrentPosition);
            soundInfo.setEnd(soundInfo.getTrimEnd() + mCurrentPosition - soundInfo.getTrimStart());
            // A fresh random id lets onSelectData select the sound that was just added.
            soundInfo.setId(Utils.getRandomId());
            soundInfo.setPath(audioMusicInfo.getPath());
            mListener.getParamHandler().addMusic(soundInfo, true);
            mListener.onSelectData(soundInfo.getId());
        }
        // The panel is closed with onSure(false) even when no music was passed.
        mListener.onSure(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is used.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if (scene != null) {
                // Only the first media of the returned Scene is used, and get(0) expects the list
                // to hold at least one item.
                MediaObject mediaObject = scene.getAllMedia().get(0);
                if (mediaObject != null) {
                    String audioPath = mediaObject.getMediaPath();
                    // Takes the text after the last "/", for example "/sdcard/a/song.mp3" gives
                    // "song.mp3".
                    String path = audioPath.substring(audioPath.lastIndexOf("/") + 1);
                    // Trim points and duration come in seconds and are converted to milliseconds
                    // for addMusic.
                    addMusic(new AudioMusicInfo(audioPath, path, Utils.s2ms(mediaObject.getTrimStart()),
                            Utils.s2ms(mediaObject.getTrimEnd()), Utils.s2ms(mediaObject.getDuration())));
                }
            }
        }
    }

    /**
     * 获取音乐数据 adapter
     */
    public class MPageAdapter extends FragmentStateAdapter {
        /**
         * All page fragments are created eagerly in the constructor, and createFragment returns
         * them by position, so page order follows mISortApis at construction.
         */
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private int mLoadNum = 0;

        public MPageAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            for (int i = 0; i < mISortApis.size(); i++) {
                // The "-1" id marks the local tab; every other id becomes a cloud category page.
                if ("-1".equals(mISortApis.get(i).getId())) {
                    LocalFragment localFragment = LocalFragment.newInstance();
                    localFragment.setListener(new LocalFragment.OnLocalListener() {
                        @Override
                        public void onMusic(AudioMusicInfo audioMusicInfo) {
                            addMusic(audioMusicInfo);
                        }

                        @Override
                        public void onVideo(String path) {
                            try {
                                // Building the MediaObject can throw InvalidArgumentException; it
                                // is only printed, and the trim screen does not open.
                                MediaObject mediaObject = new MediaObject(getContext(), path);
                                TrimMediaActivity.onMusictTrim(getContext(), mediaObject, EditStaticCode.CODE_FOR_LOCAL_VIDEO_MUSIC);

                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    fragments.add(localFragment);
                } else {
                    CloudSoundFragment cloudSoundFragment = new CloudSoundFragment();
                    // Each cloud page loads the category with its own id from mDataUrl, using the
                    // same "cloud_music" tag that was passed to SortModel.
                    cloudSoundFragment.setSound(mISortApis.get(i).getId(), mDataUrl, "cloud_music");
                    cloudSoundFragment.setListener(new OnSelectionListener() {
                        @Override
                        public void onSelection(AudioMusicInfo audioMusicInfo) {
                            addMusic(audioMusicInfo);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // This counts cloud pages that finish loading. The loading view hides after
                    // more than two thirds of the tab count, or at least count - 1, have loaded.
                    // For example, with 4 tabs it hides at 3 loads, and with 10 tabs it hides at
                    // 7. The local tab never counts toward this.
                    cloudSoundFragment.setListener(() -> {
                        mLoadNum++;
                        if (mLoadNum > (mISortApis.size() * 2.0f) / 3f || mLoadNum >= mISortApis.size() - 1) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    });
                    fragments.add(cloudSoundFragment);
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
         * Out-of-range positions are ignored here and in onStart.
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
         * Nothing happens unless both indices are valid; otherwise the old page is paused before
         * the new one resumes, and the same index is paused and then resumed.
         */
        public void setChecked(int position, int id) {
            if (position >= 0 && position < fragments.size() && id >= 0 && id < fragments.size()) {
                Fragment fragment;
                fragment = fragments.get(position);
                if (null != fragment) {
                    fragment.onPause();
                }
                fragment = fragments.get(id);
                if (null != fragment) {
                    fragment.onResume();
                }
            }
        }

    }

}
