/*
 * Builds a music page with a category banner on top and three tab fragments below: popular, recent
 * and favorite, kept in step with a radio group. init reads the arguments and creates a
 * MoreMusicModel. Its success callbacks store the returned lists and post MSG_API to mHandler. The
 * handler removes the entry with id VALUE_ID_POPULAR, starts a per-category preload, splits the
 * rest into pages of six, hands them to the banner and closes the loading dialog that init opened.
 * Tab taps and page swipes both end in setChecked, which bolds the chosen tab and moves the pager
 * only when it is not already on that page.
 */
package com.dalrivio.publik.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.deluxe.multitrack.model.IMusicApi;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.publik.mvp.model.CloudFragmentModel;
import com.dalrivio.publik.mvp.model.MoreMusicModel;
import com.dalrivio.publik.net.BaseUrl;
import com.dalrivio.publik.ui.ExtViewPager;
import com.dalrivio.publik.utils.SysAlertDialog;

import lib.common.core.DebugLog;
import app.fgservice.DeviceUtils;
import app.ui.listeners2.CloudMusicItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cloud music page: category banner on top, popular/recent/favorite tabs below
 */
public class MoreMusicCloudFragment extends Fragment {

    private static final String PARAM_IS_CLOUD_OR_MANY = "is_cloud_or_many";
    private static final String PARAM_CLOUD_AUTH_INFO = "cloud_auth_info";
    public static final DebugLog gDebug = new DebugLog("MoreMusicCloudFragment");
    private static final String PARAM_SOUND_TYPE_URL = "sound_type_url";
    private static final String PARAM_SOUND_URL = "sound_url";
    /**
     * Id of the entry that the handler removes from the list before the banner is paged.
     */
    private static final String VALUE_ID_POPULAR = "80100000";
    /**
     * Filled only by onSound; index i here is paired with index i of mMusicApiList in
     * preLoadWebInfos, so the two lists must stay aligned.
     */
    public ArrayList<String> mClassification = new ArrayList<>();
    /**
     * Replaced wholesale by each model callback, then edited in place by the handler, which
     * removes the popular entry.
     */
    public ArrayList<IMusicApi> mMusicApiList = new ArrayList<>();
    /**
     * Decides which request init sends: true takes the cloud path, false takes the common-type
     * "audio" path.
     */
    public boolean mIsCloudOrMany;
    public CloudAuthorizationInfo mCloudAuthorizationInfo;
    public String mSoundTypeUrl;
    public String mSoundUrl;
    private ConvenientBanner<List<IMusicApi>> mConvenientBanner;//The top rotation chart UI
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonPopular, mRadioButtonFavorite, mRadioButtonRecent;
    private ExtViewPager mViewPager;
    private UserMenuPageAdapter mUserMenuPageAdapter;
    private MoreMusicModel mModel;
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null or empty list skips all banner work and only closes the loading dialog in the
            // else branch.
            if (msg.what == MSG_API && getListSize() > 0) {
                // Removing through the Iterator avoids a ConcurrentModificationException, and the
                // break means only the first entry with that id is dropped.
                for (Iterator<IMusicApi> iterator = mMusicApiList.iterator(); iterator.hasNext(); ) {
                    IMusicApi next = iterator.next();
                    if (VALUE_ID_POPULAR.equals(next.getId())) {
                        iterator.remove();
                        break;
                    }
                }
                // Banner pages hold the same IMusicApi objects, so webs set later by the preload
                // are visible through them.
                preLoadWebInfos();
                // For example, 14 remaining entries become pages of 6, 6 and 2.
                List<List<IMusicApi>> lists = splitList(mMusicApiList, 6);
                //设置数据与UI
                mConvenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder<List<IMusicApi>> createHolder(View itemView) {
                        CloudMusicHolder holder = new CloudMusicHolder(itemView);
                        // Every created holder gets its own click listener bound to this fragment.
                        holder.setListener(new CloudMusicItemClickListener(MoreMusicCloudFragment.this));
                        return holder;
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.view_cloud_music_banner;
                    }
                }, lists);
                //设置指示器
                mConvenientBanner.setPageIndicator(new int[]{R.drawable.ic_vector_page_indicator_normal, R.drawable.ic_vector_page_indicator_focused});
                SysAlertDialog.cancelLoadingDialog();
            } else if (msg.what == MSG_API) {
                SysAlertDialog.cancelLoadingDialog();
            }
        }
    };
    private final int MSG_API = 568;
    private TextView mCheckNetNote;

    /**
     * Stores the four values under the same keys that init reads back, so they survive the
     * fragment being re-created from its arguments.
     */
    public static MoreMusicCloudFragment newInstance(boolean isCloudOrMany, CloudAuthorizationInfo info, String soundTypeUrl, String soundUrl) {
        MoreMusicCloudFragment fragment = new MoreMusicCloudFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_IS_CLOUD_OR_MANY, isCloudOrMany);
        args.putParcelable(PARAM_CLOUD_AUTH_INFO, info);
        args.putString(PARAM_SOUND_TYPE_URL, soundTypeUrl);
        args.putString(PARAM_SOUND_URL, soundUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Guards against a null list, since the callbacks assign whatever list the model passes.
     */
    private int getListSize() {
        return mMusicApiList != null ? mMusicApiList.size() : 0;
    }

    private void init(View view) {
        Bundle arguments = getArguments();
        // Without arguments init returns before any view is bound or any request is sent, so the
        // banner, tabs and pager stay unset.
        if (arguments == null) {
            return;
        }
        mIsCloudOrMany = arguments.getBoolean(PARAM_IS_CLOUD_OR_MANY);
        mCloudAuthorizationInfo = arguments.getParcelable(PARAM_CLOUD_AUTH_INFO);
        mSoundTypeUrl = arguments.getString(PARAM_SOUND_TYPE_URL);
        mSoundUrl = arguments.getString(PARAM_SOUND_URL);
        // The success callbacks only store data and post MSG_API. onRdCloudMusic leaves
        // mClassification as it was, so after it preLoadWebInfos finds no classification to
        // preload.
        mModel = new MoreMusicModel(new MoreMusicModel.IMusicCallBack() {
            @Override
            public void onRdCloudMusic(ArrayList<IMusicApi> musicApiList) {
                mMusicApiList = musicApiList;
                mHandler.obtainMessage(MSG_API).sendToTarget();
            }

            @Override
            public void onSound(ArrayList<String> classification, ArrayList<IMusicApi> musicApiList) {
                mClassification = classification;
                mMusicApiList = musicApiList;
                mHandler.obtainMessage(MSG_API).sendToTarget();
            }

            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onFailed() {
                SysAlertDialog.cancelLoadingDialog();
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (!DeviceUtils.isNetworkAvailable(activity)) {
                    mCheckNetNote.setVisibility(View.VISIBLE);
                }
            }
        });
        mConvenientBanner = view.findViewById(R.id.convenient_banner);
        mCheckNetNote = view.findViewById(R.id.tv_net_check_note);
        // Hidden until a failure occurs while the device is offline.
        mCheckNetNote.setVisibility(View.GONE);
        // Shown before the request starts; it is closed either in mHandler or in onFailed.
        SysAlertDialog.showLoadingDialog(getActivity(), R.string.isloading);
        // In cloud mode, a category URL is used if given, otherwise the music list is fetched
        // straight from mSoundUrl. Otherwise the common type URL from BaseUrl is the fallback when
        // no type URL was given.
        if (mIsCloudOrMany) {
            if (!TextUtils.isEmpty(mSoundTypeUrl)) {
                mModel.getSoundType(mSoundTypeUrl, "cloud_music");
            } else {
                mModel.getRdCouldMusic(mSoundUrl);
            }
        } else {
            if (TextUtils.isEmpty(mSoundTypeUrl)) {
                mSoundTypeUrl = BaseUrl.getInstance(getActivity()).getCommonTypeData();
            }
            mModel.getSoundType(mSoundTypeUrl, "audio");
        }
        mRadioGroup = view.findViewById(R.id.rg_user_menu);
        mRadioButtonPopular = view.findViewById(R.id.rb_more_music_popular);
        mRadioButtonFavorite = view.findViewById(R.id.rb_more_music_favorite);
        mRadioButtonRecent = view.findViewById(R.id.rb_more_music_recent);
        mViewPager = view.findViewById(R.id.evp_user_content);
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE = 0.85f;
            private static final float MIN_ALPHA = 0.5f;

            @Override
            public void transformPage(@NonNull View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                // Pages more than two widths to the left are invisible, and so are pages right of
                // +1 (the else branch). A page between -2 and -1 stays at the minimum scale and
                // alpha.
                if (position < -2) {
                    view.setAlpha(0f);

                } else if (position <= 1) {
                    //解决正常情况下的切换
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Worked example: at position 0.1, scaleFactor is 0.9 and alpha is 0.5 + (0.05
                    // / 0.15) * 0.5 ≈ 0.67. Once |position| ≥ 0.15, the page sits at scale 0.85
                    // and alpha 0.5.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // The shift pulls a shrunken page back toward the centre. For a 1000×600 page
                    // at scale 0.85, horzMargin is 75, vertMargin is 45, and the page moves by 75
                    // - 22.5 = 52.5 pixels.
                    if (position < 0) {
                        view.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        view.setTranslationX(-horzMargin + vertMargin / 2);
                    }
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

                } else {
                    //解决不正常的情况
                    view.setAlpha(0f);
                }
            }
        });
        // Tab indices match the adapter order: popular 0, recent 1, favorite 2.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_more_music_popular) {
                setChecked(0);
            } else if (checkedId == R.id.rb_more_music_recent) {
                setChecked(1);
            } else if (checkedId == R.id.rb_more_music_favorite) {
                setChecked(2);
            }
        });
        // Must run after the arguments are read, because the adapter's constructor passes
        // mSoundUrl and mCloudAuthorizationInfo to the tab fragments.
        mUserMenuPageAdapter = new UserMenuPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mUserMenuPageAdapter);
        // With three pages, a limit of 3 keeps every tab fragment alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // check() fires the group listener, which also calls setChecked. Position 2 relies
                // on that listener alone to bold the favorite tab.
                if (position == 0) {
                    mRadioGroup.check(R.id.rb_more_music_popular);
                    setChecked(0);
                } else if (position == 1) {
                    mRadioGroup.check(R.id.rb_more_music_recent);
                    setChecked(1);
                } else if (position == 2) {
                    mRadioGroup.check(R.id.rb_more_music_favorite);
                }
            }
        });

    }

    //预先加载数据
    private void preLoadWebInfos() {
        // Each result arrives asynchronously. Entries without a classification at the same index
        // are not preloaded.
        for (int i = 0; i < mMusicApiList.size(); i++) {
            // Skips entries that already have webs, and entries whose index has no matching
            // classification.
            if (mMusicApiList.get(i).getWebs() == null && i < mClassification.size()) {
                // The result is written back by this index into whatever list mMusicApiList holds
                // when the callback arrives.
                int finalI = i;
                new CloudFragmentModel(getActivity(), new CloudFragmentModel.CallBack<WebMusicInfo>() {
                    @Override
                    public void onSuccess(List<WebMusicInfo> modelSoundList, int type, int at) {
                        mMusicApiList.get(finalI).setWebs(modelSoundList);
                    }

                    @Override
                    public void onSuccess(List t) {

                    }

                    @Override
                    public void onFailed() {
                        Log.e("TAG", "onFailed: ");
                    }
                }).getWebData(mSoundUrl, "cloud_music", mClassification.get(i), 1);
            }
        }
    }

    /**
     * Bolds the tab at the given position and switches the pager to it.
     */
    private void setChecked(int position) {
        // A position outside 0–2 changes no typeface but still moves the pager.
        switch (position) {
            case 0:
                mRadioButtonFavorite.setTypeface(Typeface.DEFAULT);
                mRadioButtonRecent.setTypeface(Typeface.DEFAULT);
                mRadioButtonPopular.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            case 1:
                mRadioButtonPopular.setTypeface(Typeface.DEFAULT);
                mRadioButtonRecent.setTypeface(Typeface.DEFAULT_BOLD);
                mRadioButtonFavorite.setTypeface(Typeface.DEFAULT);
                break;
            case 2:
                mRadioButtonPopular.setTypeface(Typeface.DEFAULT);
                mRadioButtonRecent.setTypeface(Typeface.DEFAULT);
                mRadioButtonFavorite.setTypeface(Typeface.DEFAULT_BOLD);
                break;

        }
        // Jumps without a smooth scroll. The move is skipped when the pager is already there, as
        // it is when the call came from onPageSelected.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, false);
        }

    }

    private List<List<IMusicApi>> splitList(List<IMusicApi> list, int size) {
        // Ceiling division: 13 entries with size 6 give 3 pages, and an empty list gives none.
        int arrSize = list.size() % size == 0 ? list.size() / size : list.size() / size + 1;
        List<List<IMusicApi>> lists = new ArrayList<>(arrSize);//中间数组
        for (int i = 0; i < arrSize; i++) {
            //利用subList方法
            lists.add(list.subList(i * size, Math.min((i + 1) * size, list.size())));
        }
        return lists;
    }

    //内部类定义
    public static class CloudMusicHolder extends Holder<List<IMusicApi>> {
        private RecyclerView mRecyclerView;
        private CloudMusicAdapter mCloudMusicAdapter;
        private OnCloudMusicItemListener mListener;

        public CloudMusicHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            mCloudMusicAdapter = new CloudMusicAdapter();
            // The lambda reads mListener at click time, so a listener set after initView still
            // takes effect.
            CloudMusicAdapter.OnCloudMusicListener listener = listObj -> {
                if (mListener != null) {
                    mListener.onItemClick(listObj);
                }
            };
            mCloudMusicAdapter.setListener(listener);
            mRecyclerView.setAdapter(mCloudMusicAdapter);
        }

        @Override
        public void updateUI(List<IMusicApi> data) {
            // Shows this page's slice of the category list.
            mCloudMusicAdapter.setData(data);
        }

        public void setListener(OnCloudMusicItemListener listener) {
            mListener = listener;
        }

        public interface OnCloudMusicItemListener {
            void onItemClick(IMusicApi listObj);
        }

    }

    //内部类定义
    public static class CloudMusicAdapter extends RecyclerView.Adapter<CloudMusicAdapter.ViewHolder> {

        public List<IMusicApi> mDataList;
        public OnCloudMusicListener mListener;

        private CloudMusicAdapter() {
        }

        @Override
        public int getItemCount() {
            // Reports zero items until setData has run.
            return mDataList == null ? 0 : mDataList.size();
        }

        public void setData(List<IMusicApi> dataList) {
            mDataList = dataList;
            // Rebinds every visible row, since the whole list is replaced.
            notifyDataSetChanged();
        }

        public void setListener(OnCloudMusicListener listener) {
            mListener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            IMusicApi item = mDataList.get(position);
            holder.previewText.setText(item.getMenu());
            String iconUrl = item.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                RequestBuilder<Drawable> apply = Glide.with(holder.previewImage)
                        .load(iconUrl)
                        .placeholder(R.drawable.th_ic_music_banner_placeholder);
                apply.into(holder.previewImage);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_cloud_music_banner_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Non-static so it can reach the adapter's mListener and mDataList when clicked.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView previewImage;
            private final TextView previewText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                previewImage = itemView.findViewById(R.id.iv_preview_image);
                previewText = itemView.findViewById(R.id.iv_preview_title);
                View.OnClickListener listener = v -> {
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder has no current adapter position, so such clicks
                    // are ignored.
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(mDataList.get(position));
                    }
                };
                itemView.setOnClickListener(listener);
            }
        }

        public interface OnCloudMusicListener {
            void onItemClick(IMusicApi listObj);
        }
    }


    /**
     * An inner class so its constructor can read the fragment's URL and authorization fields. It
     * creates the three tab fragments once and returns the same instances afterwards.
     */
    public class UserMenuPageAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<Fragment> fragments = new ArrayList<>();

        public UserMenuPageAdapter(@NonNull FragmentManager fm) {
            super(fm);
            MoreMusicPopularFragment fragment0 = MoreMusicPopularFragment.newInstance(mSoundUrl, mCloudAuthorizationInfo);
            MoreMusicRecentFragment fragment1 = MoreMusicRecentFragment.newInstance(mCloudAuthorizationInfo);
            MoreMusicFavoriteFragment fragment2 = MoreMusicFavoriteFragment.newInstance(mCloudAuthorizationInfo);
            fragments.clear();
            fragments.add(fragment0);
            fragments.add(fragment1);
            fragments.add(fragment2);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.th_fragment_more_music_cloud, container, false);
        // init runs on every view creation, so each new view rebuilds the model and repeats the
        // request.
        init(view);
        return view;
    }


}
