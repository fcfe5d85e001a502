/*
 * Shows a full-screen dialog with a back button, a labelled radio button and a view pager that
 * hosts a cloud sound page for a chosen music source. newInstance packs the mode flag,
 * authorization info, URLs, classification names, source list and chosen source into arguments.
 * init reads them back in onCreateView and then builds the pager. The page adapter finds the
 * chosen source's position in the source list and uses the classification name at that same
 * position to configure the page, with a different completion listener per mode.
 */
package com.dalrivio.publik.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.alvaza.base.lib.ui.ExtButton;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.deluxe.multitrack.model.IMusicApi;
import com.dalrivio.publik.ui.ExtViewPager;
import com.dalrivio.publik.ui.RecyclerTabLayout;

import app.ui.listeners2.MoreMusicCloudDismissClickListener;
import app.ui.listeners2.CloudPageCompleteListener;
import app.ui.listeners2.CloudPageCompleteListenerAlt;

import java.util.ArrayList;
import java.util.List;

public class MoreMusicCloudDetailsFragment extends ThinkDialogFragment {

    private ExtViewPager mViewPager;
    private RecyclerTabLayout mRecyclerTabLayout;
    /**
     * Argument keys shared by newInstance and init; each value must be written and read under the
     * same key.
     */
    private static final String KEY_IS_CLOUD_OR_MANY = "is_cloud_or_many";
    private static final String KEY_CLOUD_AUTHORIZATION_INFO = "cloud_authorization_info";
    private static final String KEY_SOUND_TYPE_URL = "sound_type_url";
    private static final String KEY_SOUND_URL = "sound_url";
    private static final String KEY_CLASSIFICATION = "classification";
    private static final String KEY_MUSIC_API_LIST = "music_api_list";
    private static final String KEY_MUSIC_API = "music_api";

    private ExtButton mBtnBack;


    private boolean mIsCloudOrMany;
    private CloudAuthorizationInfo mCloudAuthorizationInfo;
    private String mSoundTypeUrl;
    private String mSoundUrl;
    /**
     * The adapter reads mClassification at the index found in mMusicApiList, so the two lists must
     * line up position for position.
     */
    private List<String> mClassification = new ArrayList<>();
    private List<IMusicApi> mMusicApiList = new ArrayList<>();
    private MoreMusicCloudDetailsFragment.CloudPageAdapter mPageAdapter;
    private IMusicApi mMusicApi;

    private int mCurFragmentItem;
    private int mDownLoad = 0;

    public boolean mInitLoad = false;

    private int getListSize() {
        if (mMusicApiList != null) {
            return mMusicApiList.size();
        }
        return 0;
    }

    /**
     * Holds at most one page. getCount is 0 when cloud mode is given an empty sound type URL,
     * because init then adds nothing.
     */
    public class CloudPageAdapter extends FragmentPagerAdapter {
        private final List<CloudSoundFragment> fragments = new ArrayList<>();
        private final FragmentManager mFm;

        public CloudPageAdapter(@NonNull FragmentManager fm) {
            super(fm);
            mFm = fm;
            init();
        }

        /**
         * Reuses the first CloudSoundFragment already attached to the child fragment manager, so a
         * second copy is not created. Otherwise it builds a new page for mMusicApi with the
         * authorization info.
         */
        private CloudSoundFragment findOrCreatePage() {
            for (Fragment f : mFm.getFragments()) {
                if (f instanceof CloudSoundFragment) {
                    return (CloudSoundFragment) f;
                }
            }
            return CloudSoundFragment.newInstance(mMusicApi, mCloudAuthorizationInfo, true);
        }

        private void init() {
            if (mIsCloudOrMany) {
                // index stays 0 when no id matches. For example, if the chosen source's id is
                // absent from the list, the first classification name is used.
                int index = 0;
                if (!TextUtils.isEmpty(mSoundTypeUrl)) {
                    if (mMusicApiList != null) {
                        for (int i = 0; i < mMusicApiList.size(); i++) {
                            // Matching calls getId on mMusicApi and uses equals, so mMusicApi and
                            // its id must be non-null.
                            if (mMusicApi.getId().equals(mMusicApiList.get(i).getId())) {
                                index = i;
                                break;
                            }
                        }
                    }

                    CloudSoundFragment cloudSoundFragment = findOrCreatePage();
                    cloudSoundFragment.setListener(new CloudPageCompleteListenerAlt(MoreMusicCloudDetailsFragment.this));
                    // The page gets the classification name, the sound URL and the fixed type
                    // audio; mSoundTypeUrl is only tested for emptiness and is not passed on.
                    cloudSoundFragment.setSound(mClassification.get(index) , mSoundUrl, "audio");
                    fragments.add(cloudSoundFragment);

                }

            } else {
                int index = 0;
                // This branch builds a page whatever mSoundTypeUrl holds; the id lookup otherwise
                // matches the cloud branch.
                for (int j = 0; j < mMusicApiList.size(); j++) {
                    if (mMusicApi.getId().equals(mMusicApiList.get(j).getId()) ) {
                        index = j;
                        break;
                    }
                }

                CloudSoundFragment cloudSoundFragment = findOrCreatePage();
                // Uses CloudPageCompleteListener here, where the cloud branch uses
                // CloudPageCompleteListenerAlt.
                cloudSoundFragment.setListener(new CloudPageCompleteListener(MoreMusicCloudDetailsFragment.this));
                cloudSoundFragment.setSound(mClassification.get(index), mSoundUrl, "audio");
                fragments.add(cloudSoundFragment);
            }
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the page's own getName.
            CloudSoundFragment fragment = fragments.get(position);
            return fragment.getName();
        }
    }

    /**
     * Every input travels in the arguments Bundle, so init can rebuild the dialog's state from the
     * arguments alone; the lists and musicApi are stored as Serializable.
     */
    public static MoreMusicCloudDetailsFragment newInstance(boolean isCloudOrMany, ArrayList<String> classification, ArrayList<IMusicApi> musicApiList, CloudAuthorizationInfo cloudAuthorizationInfo, String soundTypeUrl, String soundUrl, IMusicApi musicApi) {
        MoreMusicCloudDetailsFragment fragment = new MoreMusicCloudDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_CLOUD_OR_MANY, isCloudOrMany);
        args.putParcelable(KEY_CLOUD_AUTHORIZATION_INFO, cloudAuthorizationInfo);
        args.putString(KEY_SOUND_TYPE_URL, soundTypeUrl);
        args.putString(KEY_SOUND_URL, soundUrl);
        args.putSerializable(KEY_CLASSIFICATION, classification);
        args.putSerializable(KEY_MUSIC_API_LIST, musicApiList);
        args.putSerializable(KEY_MUSIC_API, musicApi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.th_fragment_more_music_cloud_details, container, false);
        init(view);
        return view;
    }

    /**
     * Arguments must be read before initViewPager, because the adapter's constructor uses these
     * fields at once. getArguments is assumed non-null, so create this fragment through
     * newInstance.
     */
    private void init(View view) {
        mBtnBack = view.findViewById(R.id.btn_back);
        mBtnBack.setImageResource(R.drawable.th_ic_vector_select_back);

        ConstraintLayout radioGroup = view.findViewById(R.id.rg_cloudmusic_group);
        RadioButton radioButton = radioGroup.findViewById(R.id.rb_cloud_music);

        mViewPager = view.findViewById(R.id.vp_music_main);
        Bundle bundle = getArguments();
        mIsCloudOrMany = bundle.getBoolean(KEY_IS_CLOUD_OR_MANY);
        mCloudAuthorizationInfo = bundle.getParcelable(KEY_CLOUD_AUTHORIZATION_INFO);
        mSoundTypeUrl = bundle.getString(KEY_SOUND_TYPE_URL);
        mSoundUrl = bundle.getString(KEY_SOUND_URL);
        mClassification = (List<String>) bundle.getSerializable(KEY_CLASSIFICATION);
        mMusicApiList = (List<IMusicApi>) bundle.getSerializable(KEY_MUSIC_API_LIST);
        mMusicApi = (IMusicApi) bundle.getSerializable(KEY_MUSIC_API);
        // The single radio button is labelled with the chosen source's menu text.
        radioButton.setText(mMusicApi.getMenu());
        mCurFragmentItem = 0;

        mBtnBack.setOnClickListener(new MoreMusicCloudDismissClickListener(this));
        initViewPager();
    }

    private void initViewPager() {
        // The adapter is created once and reused if init runs again for a new view.
        if (mPageAdapter == null) {
            mPageAdapter = new CloudPageAdapter(getChildFragmentManager());
        }
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog, hence the checks; when it
        // is, the window is stretched to fill the screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
