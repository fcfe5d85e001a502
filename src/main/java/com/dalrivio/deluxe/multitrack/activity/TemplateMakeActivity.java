package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.deluxe.multitrack.adapter.TrackInfoAdapter;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.ExportInfo;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.WeakDataHolder;

import java.util.ArrayList;

import app.callbacks.TemplateMakeBackClickListener;

/**
 * Saves the draft being edited as a template. The result tells the editor whether the user went
 * back to editing (isEdit) or the template was made and the editor may close.
 */
public class TemplateMakeActivity extends BaseActivity {

    private static final String KEY_EXPORT_INFO = "template_make_export_info";
    private static final String EXTRA_EDIT = "template_make_edit";

    public TrackInfoAdapter mTrackInfoAdapter;
    public PopupWindow popupWindow;
    private ExportInfo mExportInfo;
    private ArrayList<ReplaceMedia> mReplaceList;

    public static void newInstance(Activity activity, ExportInfo exportInfo, int requestCode) {
        // The ExportInfo goes through WeakDataHolder, not the intent. onCreate falls back to a
        // default ExportInfo when the holder returns nothing.
        WeakDataHolder.getInstance().saveData(KEY_EXPORT_INFO, exportInfo);
        activity.startActivityForResult(new Intent(activity, TemplateMakeActivity.class), requestCode);
    }

    /**
     * True when the user left to go on editing; no result counts as that too.
     */
    public static boolean isEdit(Intent data) {
        // The extra defaults to true, so a result without it also counts as going back to edit.
        // Only an explicit false means the template was made.
        return data == null || data.getBooleanExtra(EXTRA_EDIT, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExportInfo = WeakDataHolder.getInstance().getData(KEY_EXPORT_INFO);
        if (mExportInfo == null) {
            // Without the caller's settings the template is made with a default ExportInfo.
            mExportInfo = new ExportInfo();
        }
        mTrackInfoAdapter = new TrackInfoAdapter(this, true, Glide.with(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button btnBack = new Button(this);
        btnBack.setText(android.R.string.cancel);
        btnBack.setOnClickListener(new TemplateMakeBackClickListener(this));
        Button btnMake = new Button(this);
        btnMake.setText(android.R.string.ok);
        btnMake.setOnClickListener(v -> onMake());
        // the project's tracks: their locks and limits go into the template
        mReplaceList = ExportHandler.getReplaceList(DraftManager.getInstance().getShortVideoInfoImp());
        mTrackInfoAdapter.addStyles(mReplaceList);
        RecyclerView rvTrack = new RecyclerView(this);
        rvTrack.setLayoutManager(new LinearLayoutManager(this));
        rvTrack.setAdapter(mTrackInfoAdapter);
        root.addView(btnBack);
        root.addView(btnMake);
        root.addView(rvTrack);
        setContentView(root);
    }

    private void onMake() {
        // The cast picks the ExportHandler constructor overload that takes a null status callback.
        new ExportHandler(this, (ExportHandler.ExportStatueCallBack) null).exportTemplate(DraftManager.getInstance().getShortVideoInfoImp(), mExportInfo, mReplaceList,
                new ExportHandler.OnTemplateExportListener() {
                    @Override
                    public void onSuccess(TemplateInfo templateInfo) {
                        // The export may report from a worker thread. The result and finish() have
                        // to run on the UI thread.
                        runOnUiThread(() -> {
                            // The path is stored before RESULT_OK is set, so it is already in
                            // place when the caller gets the result.
                            AppConfiguration.setTemplatePath(templateInfo.getPath());
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EDIT, false));
                            finish();
                        });
                    }

                    @Override
                    public void onFail(String message) {
                        runOnUiThread(() -> onToast(message));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup and stays on this screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // Going back counts as going back to edit. The extra is set explicitly, though isEdit
        // would read a missing extra the same way.
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_EDIT, true));
        super.onBackPressed();
    }
}
