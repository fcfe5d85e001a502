package com.dalrivio.deluxe.multitrack.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.deluxe.multitrack.activity.TemplateActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateDetailActivity;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.template.TemplateShowInfo;

import java.util.ArrayList;
import java.util.List;

import editor.listeners.TemplateDeleteConfirmListener;

/**
 * A grid of the templates on the device (made here or downloaded). A tap opens the template's
 * details, a long press offers to delete it; when the list is empty a button stands in for it
 * and reports {@link LocalListener#onClickNone(int)}.
 */
public class LocalTemplateFragment extends BaseFragment {
    /**
     * The source for the empty check and for the detail screen; the adapter keeps its own copy.
     */
    public final List<TemplateShowInfo> mTemplateList = new ArrayList<>();
    public final TemplateGridAdapter mTemplateAdapter = new TemplateGridAdapter();
    private static final String NONE_TYPE = "none_type";
    private LocalListener mListener;
    private boolean mDeluxe;
    private Button mBtnNone;
    private RecyclerView mRecyclerView;

    /**
     * @param noneType the number reported when the empty placeholder is clicked
     */
    public static LocalTemplateFragment newInstance(int noneType) {
        LocalTemplateFragment fragment = new LocalTemplateFragment();
        Bundle args = new Bundle();
        args.putInt(NONE_TYPE, noneType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(LocalListener listener) {
        mListener = listener;
    }

    /**
     * May be called before the view exists. The adapter is built with the field, and noneShow()
     * waits for the views.
     */
    public void setData(List<TemplateShowInfo> list, boolean deluxe) {
        mDeluxe = deluxe;
        mTemplateList.clear();
        if (list != null) {
            mTemplateList.addAll(list);
        }
        // addStyles clears and refills the adapter's own list, so later changes to mTemplateList
        // are not shown without another call.
        mTemplateAdapter.addStyles(mTemplateList);
        noneShow();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecyclerView.setAdapter(mTemplateAdapter);
        mBtnNone = new Button(context);
        mBtnNone.setText("+");
        mBtnNone.setOnClickListener(v -> {
            if (mListener != null) {
                // Without arguments the placeholder reports 0.
                mListener.onClickNone(getArguments() == null ? 0 : getArguments().getInt(NONE_TYPE));
            }
        });
        root.addView(mRecyclerView);
        root.addView(mBtnNone, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        mRoot = root;
        noneShow();
        return mRoot;
    }

    /**
     * Shows the placeholder instead of the grid while there is no template.
     */
    public void noneShow() {
        // Before onCreateView there are no views; onCreateView calls this again once they exist.
        if (mBtnNone == null) {
            return;
        }
        boolean none = mTemplateList.isEmpty();
        mBtnNone.setVisibility(none ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(none ? View.GONE : View.VISIBLE);
    }

    public interface LocalListener {
        void onClickNone(int type);
    }

    /**
     * An inner class, because the rows read the fragment's mTemplateList and mDeluxe.
     */
    public class TemplateGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<TemplateShowInfo> mList = new ArrayList<>();

        public void addStyles(List<TemplateShowInfo> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            // Square covers half the screen wide, matching the 2-column grid, e.g. 1080 px gives
            // 540 x 540.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 2;
            android.widget.ImageView cover = new android.widget.ImageView(parent.getContext());
            cover.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            TextView name = new TextView(parent.getContext());
            item.addView(cover, new LinearLayout.LayoutParams(size, size));
            item.addView(name);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TemplateShowInfo info = mList.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            Glide.with(item).load(info.getCover()).into((android.widget.ImageView) item.getChildAt(0));
            ((TextView) item.getChildAt(1)).setText(info.getName());
            // The detail screen gets a copy of the whole list and the clicked position, read at
            // click time.
            item.setOnClickListener(v -> TemplateDetailActivity.newInstance(getActivity(),
                    new ArrayList<>(mTemplateList), holder.getAdapterPosition(), mDeluxe, TemplateActivity.CODE_DETAIL));
            item.setOnLongClickListener(v -> {
                new AlertDialog.Builder(v.getContext())
                        .setMessage(android.R.string.dialog_alert_title)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok,
                                new TemplateDeleteConfirmListener(LocalTemplateFragment.this, holder.getAdapterPosition()))
                        .show();
                // Returning true consumes the long press, so a plain click does not also fire.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
