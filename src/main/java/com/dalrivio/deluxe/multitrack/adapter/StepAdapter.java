/*
 * Lists edit steps in one column. Undo entries come first in their given order, followed by the
 * revoke entries in reverse order, and each row shows its side by text color and a checkbox. A
 * click on a different row stores it in the inherited lastCheck, refreshes the list and reports
 * only the position, with a null item.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class StepAdapter extends BaseRVAdapter<StepAdapter.UndoHolder> {
    /**
     * mUndoList fills the rows from position 0. mReductionList holds the remaining rows, already
     * reversed.
     */
    private final ArrayList<String> mUndoList = new ArrayList<>();
    private final ArrayList<String> mReductionList = new ArrayList<>();
    private final int mColorN;
    private final int mColorP;

    public StepAdapter(Context context) {
        this.mColorN = ContextCompat.getColor(context, R.color.a0e);
        this.mColorP = ContextCompat.getColor(context, R.color.s5);
    }


    /**
     * Example: undo [A, B] and revoke [C, D] give the rows A, B, D, C. A null or empty list adds
     * no rows.
     */
    public void addAll(ArrayList<String> undoList, ArrayList<String> revokeList) {
        mUndoList.clear();
        mReductionList.clear();
        if (undoList != null && undoList.size() > 0) {
            mUndoList.addAll(undoList);
        }
        if (revokeList != null && revokeList.size() > 0)
            for (int i = revokeList.size() - 1; i >= 0; i--) {
                mReductionList.add(revokeList.get(i));
            }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mUndoList.size() + mReductionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UndoHolder holder, int position) {
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        String text;
        // Positions past the undo rows are shifted into mReductionList. With two undo rows,
        // position 3 reads mReductionList.get(1).
        if (position < mUndoList.size()) {
            text = mUndoList.get(position);
            holder.mBtnStep.setTextColor(mColorN);
            holder.mCbUndo.setChecked(true);
        } else {
            text = mReductionList.get(position - mUndoList.size());
            holder.mBtnStep.setTextColor(mColorP);
            holder.mCbUndo.setChecked(false);
        }
        holder.mBtnStep.setText(text);
    }

    @NonNull
    @Override
    public UndoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.k8, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A click on the row already stored in lastCheck is ignored. This adapter has no
                // repeat-click option.
                if (lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, null);
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);

        return new UndoHolder(view);
    }

    public static class UndoHolder extends RecyclerView.ViewHolder {

        public TextView mBtnStep;
        public CheckBox mCbUndo;

        public UndoHolder(@NonNull View itemView) {
            super(itemView);
            mBtnStep = itemView.findViewById(R.id.bgy);
            mCbUndo = itemView.findViewById(R.id.rj);
        }
    }
}
