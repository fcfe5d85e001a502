/*
 * A fragment that shows tutorial tips in a vertical RecyclerView. Tapping a tip collapses the tip
 * selected before, starts the tapped tip's playback from 0 and makes it the selected one. Tapping
 * an expanded tip collapses it. The adapter's selectedPosition is the state shared by onTipClicked
 * and onPause. onPause pauses the selected player, and onDestroyView stops and releases the
 * players of the items currently laid out. Items come from newInstance and are also put into the
 * arguments, so a fragment re-created without newInstance refills its list in onViewCreated.
 */
package com.melrilix.videoeditor.main.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.videoeditor.main.model.TutorialItem;
import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;
import com.melrilix.videoeditor.main.ui.view.OverideSurfaceView;

import app.ui.listener.TutorialTipsCallback;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TutorialFragment extends Fragment
{
    private TutorialTipsRvAdapter mRvAdapter;
    private RecyclerView mRvTipsList;
    private Context context;

    /**
     * Filled in newInstance and also stored in the arguments. Only this list feeds the adapter; it
     * is refilled from the arguments after a re-creation that bypasses newInstance.
     */
    private final List<TutorialItem> tutorialItem = new ArrayList<>();
    private static final String DATA_KEY = "TutorialItemList";

    public static final String TAG = "TutorialFragment";

    /**
     * Needs the context captured in onViewCreated. When that context is null, the list gets no
     * layout manager and no adapter.
     */
    private void initTipList()
    {
        if (context == null)
        {
            return;
        }
        final LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(RecyclerView.VERTICAL);
        mRvTipsList.setLayoutManager(lm);
        mRvAdapter = new TutorialTipsRvAdapter(tutorialItem, context);
        mRvTipsList.setAdapter(mRvAdapter);
        // The listener wraps this fragment, which is how tip events from the adapter reach it.
        mRvAdapter.listener = new TutorialTipsCallback(this);

    }

    private void initView(final View view)
    {
        mRvTipsList = view.findViewById(R.id.azi);
        initTipList();
    }

    @NonNull
    public static TutorialFragment newInstance(@NonNull final ArrayList<TutorialItem> tutorialItem) {
        final TutorialFragment fragment = new TutorialFragment();
        // The items are copied into the field, and the same list is also stored in the arguments
        // under DATA_KEY.
        fragment.tutorialItem.addAll(tutorialItem);
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(DATA_KEY, tutorialItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onTipClicked(final TutorialTipsRvAdapter.TutorialViewHolder viewHolder)
    {
        // The position comes from the tapped holder's item view. The holder is then looked up
        // again by that position, and a null result (the item is not laid out) means nothing
        // happens.
        final int pos = mRvTipsList.getChildAdapterPosition(viewHolder.itemView);
        if (mRvAdapter != null)
        {
            final TutorialTipsRvAdapter.TutorialViewHolder holder = (TutorialTipsRvAdapter.TutorialViewHolder) mRvTipsList.findViewHolderForAdapterPosition(pos);
            if (holder != null)
            {
                // Visible content means the tip is expanded, so it is collapsed and
                // selectedPosition is left unchanged. Otherwise, for example with 2 selected and 5
                // tapped, the holder at 2 is released (if it is laid out), 5 plays from 0, and
                // selectedPosition becomes 5.
                if (holder.contentContainer.getVisibility() == View.VISIBLE)
                {
                    TutorialTipsRvAdapter.TutorialViewHolder.releaseContent(holder);
                }
                else
                {
                    final TutorialTipsRvAdapter.TutorialViewHolder foldedHolder = (TutorialTipsRvAdapter.TutorialViewHolder) mRvTipsList.findViewHolderForAdapterPosition(mRvAdapter.selectedPosition);
                    if (foldedHolder != null) {
                        TutorialTipsRvAdapter.TutorialViewHolder.releaseContent(foldedHolder);
                    }
                    holder.updatePlayback(0);
                    mRvAdapter.selectedPosition = pos;
                }

            }
        }

    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.hm, container, false);
    }

    @Override
    public void onDestroyView()
    {
        if (mRvTipsList != null)
        {
            // Every adapter position is visited, but findViewHolderForAdapterPosition returns only
            // holders that are currently laid out. Players of items that are off screen are not
            // reached by this loop.
            final int itemCount = mRvAdapter.getItemCount();
            for (int i = 0; i < itemCount; i++)
            {
                final TutorialTipsRvAdapter.TutorialViewHolder holder = (TutorialTipsRvAdapter.TutorialViewHolder) mRvTipsList.findViewHolderForAdapterPosition(i);
                for (int j = 0; holder != null && j < holder.contentViews.size(); j++) {
                    final View view = holder.contentViews.get(j);
                    // A content view may not contain a player view, and a player view may not have
                    // a MediaPlayer yet. Both cases are skipped.
                    final OverideSurfaceView playerView = view.findViewById(R.id.b6_);
                    if (playerView != null) {
                        final MediaPlayer mediaPlayer = playerView.getMediaPlayer();
                        if (mediaPlayer != null)
                        {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            playerView.setEnd(true);
                        }
                    }
                }
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        // Pauses only the selected item's player, by toggling it, and only while it is playing.
        final TutorialTipsRvAdapter.TutorialViewHolder holder = (TutorialTipsRvAdapter.TutorialViewHolder) mRvTipsList.findViewHolderForAdapterPosition(mRvAdapter.selectedPosition);
        // A null holder means the selected item is not laid out, so nothing is paused.
        if (holder != null)
        {
            final OverideSurfaceView playerView = holder.playingView;
            if (playerView != null && playerView.getMediaPlayer() != null && playerView.getMediaPlayer().isPlaying())
            {
                holder.togglePlayback(playerView, playerView.getRootView());
            }
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The context is captured before initView, because initTipList returns early without it.
        context = getContext();
        // The list is refilled only when it is empty. After newInstance it is already filled, but
        // an instance created by the default constructor starts empty and gets its items back from
        // DATA_KEY.
        if (tutorialItem.isEmpty() && getArguments() != null)
        {
            final ArrayList<TutorialItem> items = getArguments().getParcelableArrayList(DATA_KEY);
            if (items != null)
            {
                tutorialItem.addAll(items);
            }
        }
        initView(view);
    }
}
