package com.dalrivio.publik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrivio.publik.MoreMusicActivity;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.CloudAuthorizationInfo;

/**
 * The sound effects library inside the editor's panel: the sound categories of the music library,
 * with the piece the user adds (the pages' "item_add" broadcast) handed to the listener.
 */
public class SoundSelectionFragment extends Fragment {
    private static final String PARAM_TYPE_URL = "param_type_url";
    private static final String PARAM_DATA_URL = "param_data_url";
    private static final String PARAM_AUTHORIZATION = "param_authorization";

    private OnSelectionListener mListener;

    private final BroadcastReceiver mAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the audio extra, or with no listener set, is ignored.
            AudioMusicInfo info = intent.getParcelableExtra(MoreMusicActivity.CONTENT_AUDIO);
            if (info != null && mListener != null) {
                mListener.onSelection(info);
            }
        }
    };

    public static SoundSelectionFragment newInstance(String typeUrl, String dataUrl, CloudAuthorizationInfo info) {
        SoundSelectionFragment fragment = new SoundSelectionFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TYPE_URL, typeUrl);
        args.putString(PARAM_DATA_URL, dataUrl);
        args.putParcelable(PARAM_AUTHORIZATION, info);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered from attach to detach, so adds reach the listener even while no view exists.
        LocalBroadcastManager.getInstance(context).registerReceiver(mAddReceiver,
                new IntentFilter(MoreMusicActivity.ACTION_ITEM_ADD));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The generated id lets the child page be placed into this container.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws without arguments, so create the page with newInstance.
        Bundle args = requireArguments();
        // Each new view gets a fresh library page with the URLs and authorization from the
        // arguments.
        getChildFragmentManager().beginTransaction()
                .replace(view.getId(), MoreMusicCloudFragment.newInstance(false,
                        args.getParcelable(PARAM_AUTHORIZATION), args.getString(PARAM_TYPE_URL),
                        args.getString(PARAM_DATA_URL)))
                .commit();
    }

    /**
     * Not called by the system; the host hands back on, and the listener decides.
     */
    public void onBackPressed() {
        if (mListener != null) {
            mListener.onBack();
        }
    }

    @Override
    public void onDetach() {
        // Unregistered before super.onDetach, while requireContext still has a context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mAddReceiver);
        super.onDetach();
    }

    public interface OnSelectionListener {
        void onBack();

        void onCancel();

        void onSelection(AudioMusicInfo audioMusicInfo);
    }
}
