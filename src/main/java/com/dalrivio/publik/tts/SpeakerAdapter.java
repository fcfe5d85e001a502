/*
 * Shows speaker entries as a selectable RecyclerView list, with an animated playing icon on the
 * selected row. Each item view gets one click listener stored as its tag, and binding updates that
 * listener's position. A click marks the adapter as playing, moves the selection to that row,
 * refreshes the old and new rows, and passes the entry's font_name to the item click listener.
 * setPlaying and setVoiseCancel act on the icon of the row last bound as selected while playing.
 */
package com.dalrivio.publik.tts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.ui.RoundRectDraweeView;
import com.dalrivio.publik.ui.VoisePlayingIcon;

import java.util.ArrayList;
import java.util.List;

public class SpeakerAdapter extends BaseRVAdapter<SpeakerAdapter.SpeakerHolder> {
    /**
     * Replaced wholesale by addAll; adapter positions index into it.
     */
    private ArrayList<SpeakerModel> speakerModels = new ArrayList<>();
    private boolean isPlay;
    /**
     * Icon of the last row bound as selected while playing; null until such a bind happens.
     */
    private VoisePlayingIcon voisePlayingIcon ;

    /**
     * Replaces the list; null or empty data leaves it empty, and the whole list is redrawn.
     */
    public void addAll(ArrayList<SpeakerModel> data) {
        speakerModels.clear();
        if (null != data && data.size() > 0) {
            speakerModels.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return speakerModels.size();
    }

    public int getLastCheck() {
        return lastCheck;
    }

    /**
     * Only stores the flag; rows show it on their next bind.
     */
    public void setCurrent(boolean play){
        isPlay = play;
    }

    /**
     * Passing true does nothing; false hides and stops the remembered icon, which must have been
     * set by a bind of the selected row while playing.
     */
    public void setPlaying(boolean isPlay) {
        if (!isPlay){
            voisePlayingIcon.setVisibility(false);
            voisePlayingIcon.stop();
        }
    }

    public void setVoiseCancel(){
        if (voisePlayingIcon!=null)
            voisePlayingIcon.cancel();
    }

    @Override
    public SpeakerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_speaker_item, parent, false);
        // One listener per item view, kept as its tag so onBindViewHolder can update its position
        // when the view is reused.
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new SpeakerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeakerHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeakerHolder holder, int position) {
        final ViewClickListener currentListener = (ViewClickListener) holder.itemView.getTag();
        currentListener.setPosition(position);

        // Both child views share the row listener, so tapping either one selects the row.
        holder.speaker_voic.setOnClickListener(currentListener);
        holder.speaker_no.setOnClickListener(currentListener);

        holder.speaker_voic.setVisibility(View.VISIBLE);
        holder.speaker_no.setVisibility(View.GONE);
        holder.speaker_voic.setText(speakerModels.get(position).getStyle());
        // Only the selected row is checked; it shows and starts the icon when isPlay is set, and
        // every other row hides the icon.
        if (lastCheck==position){
            if (isPlay){
                voisePlayingIcon = holder.voise_playint_icon;
                holder.voise_playint_icon.setVisibility(View.VISIBLE);
                holder.voise_playint_icon.start();
                holder.voise_playint_icon.setVisibility(true);
                holder.speaker_drawe.setChecked(true);

            }else
                holder.voise_playint_icon.setVisibility(View.GONE);
            holder.speaker_drawe.setChecked(true);
        }else {
            holder.voise_playint_icon.setVisibility(View.GONE);
            holder.speaker_drawe.setChecked(false);
        }


    }

    private long lastTime;
    public class ViewClickListener extends BaseRVAdapter<SpeakerHolder>.BaseItemClickListener {
        @Override
        public void onClick(View v) {

            // Clicks less than 300 ms after the previous click are ignored, and every click,
            // ignored or not, restarts the window: of clicks at 1000, 1200 and 1450 ms only the
            // first is handled, since the others follow their predecessor by 200 and 250 ms.
            if (System.currentTimeMillis() - lastTime > 300) {
                isPlay = true;
                final int lastSelect = lastCheck;
                lastCheck = position;
                // The new and the previous row are both refreshed with a payload; a negative
                // previous selection is skipped.
                notifyItemChanged(position, position + "");
                if (lastSelect >= 0)
                    notifyItemChanged(lastSelect, position + "");

                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, speakerModels.get(position).getFont_name());
            }
            lastTime = System.currentTimeMillis();
        }
    }

    public class SpeakerHolder extends RecyclerView.ViewHolder {
        private RoundRectDraweeView speaker_drawe;
        private VoisePlayingIcon voise_playint_icon;
        private TextView speaker_voic;
        private ImageView speaker_no;

        public SpeakerHolder(View itemView) {
            super(itemView);
            speaker_drawe = itemView.findViewById(R.id.speaker_drawe);
            voise_playint_icon = itemView.findViewById(R.id.voise_playint_icon);
            speaker_voic = itemView.findViewById(R.id.speaker_voic);
            speaker_no = itemView.findViewById(R.id.speaker_no);
        }
    }
}
