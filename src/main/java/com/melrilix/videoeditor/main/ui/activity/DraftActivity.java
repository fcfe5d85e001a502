package com.melrilix.videoeditor.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.main.ui.adapter.DraftAdapter;
import com.melrilix.videoeditor.main.ui.dialog.DraftDeleteDialogFragment;
import com.melrilix.videoeditor.main.ui.presenter.EditPresenter;

import app.model.DraftItem;
import app.mvp.binding.BindPresenter;
import app.support.ThLog;
import app.ui.contract.DraftListView;
import app.ui.contract.DraftPresenter;
import app.ui.event.DraftAdapterListener;
import app.ui.event.DraftBackListener;
import app.ui.event.DraftCancelManageListener;
import app.ui.event.DraftManageClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * All drafts, opened from "more drafts" on the edit tab. A draft's sheet renames or deletes it;
 * manage mode checks several drafts and deletes them together.
 */
@BindPresenter(EditPresenter.class)
public class DraftActivity extends VMBaseActivity<DraftPresenter> implements DraftListView {
    private static final ThLog gDebug = ThLog.forClass(DraftActivity.class);

    public View deleteView;
    public View confirmView;
    public View cancelView;
    public TextView titleText;
    public DraftAdapter draftAdapter;
    public DraftItem selectedDraft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        findViewById(R.id.iv_draft_back).setOnClickListener(new DraftBackListener(this));
        titleText = findViewById(R.id.tv_draft_title);
        deleteView = findViewById(R.id.iv_draft_manage);
        confirmView = findViewById(R.id.tv_draft_delete_confirm);
        cancelView = findViewById(R.id.tv_draft_manage_cancel);
        deleteView.setOnClickListener(new DraftManageClickListener(this));
        cancelView.setOnClickListener(new DraftCancelManageListener(this));
        // Deleting the checked drafts asks first. The dialog's answer comes back through
        // onDraftDeleteConfirmed.
        confirmView.setOnClickListener(v -> {
            DraftDeleteDialogFragment fragment = DraftDeleteDialogFragment.newInstance(false);
            fragment.setOnDraftDeleteListener(this::onDraftDeleteConfirmed);
            fragment.showSafely(this, "DraftDeleteConfirmDialogFragment");
        });

        draftAdapter = new DraftAdapter(true);
        draftAdapter.listener = new DraftAdapterListener(this);
        RecyclerView recyclerView = findViewById(R.id.rv_drafts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(draftAdapter);
        initData();
    }

    /**
     * The loaded list arrives through showDraftData.
     */
    public final void initData() {
        getPresenter().loadDrafts();
    }

    /**
     * Deletes the draft picked from its sheet when single is true, else every checked draft, then
     * reloads the list.
     */
    public final void onDraftDeleteConfirmed(boolean single) {
        List<DraftItem> toDelete = new ArrayList<>();
        if (single) {
            if (selectedDraft != null) {
                toDelete.add(selectedDraft);
            }
        } else {
            // checked marks the drafts picked in manage mode.
            for (DraftItem item : draftAdapter.drafts) {
                if (item.checked) {
                    toDelete.add(item);
                }
            }
        }
        // An empty selection counts as a failure, so it gets the same toast as a delete that
        // failed.
        boolean deleted = !toDelete.isEmpty();
        for (DraftItem item : toDelete) {
            try {
                // One failed draft makes the whole result false, but the remaining drafts are
                // still tried.
                deleted &= SdkEntry.deleteDraft(this, item.videoInfo);
            } catch (Exception e) {
                // A throwing delete counts as a failure and does not stop the loop.
                gDebug.error("deleteDraft failed", e);
                deleted = false;
            }
        }
        // Cleared whatever the outcome, so a later single delete needs a new pick.
        selectedDraft = null;
        Toast.makeText(getApplicationContext(), getString(deleted ? R.string.jk : R.string.jf), Toast.LENGTH_SHORT).show();
        if (!single) {
            // Leaves manage mode the way the cancel button does.
            cancelView.performClick();
        }
        // The list is reloaded after every attempt, failures included, so it shows what is
        // actually left.
        initData();
    }

    @Override
    public void showDraftData(List<DraftItem> items) {
        draftAdapter.setData(items);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
