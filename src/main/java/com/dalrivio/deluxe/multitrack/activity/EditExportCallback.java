package com.dalrivio.deluxe.multitrack.activity;

import com.alvaza.VirtualVideo;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import app.edit.task.TaskResultAdPolicy;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's export: the video is built from the project with everything on the timeline;
 * a finished file goes to the result page (after the result interstitial when one is ready), a
 * cancelled or failed export puts the editor back.
 */
public class EditExportCallback implements ExportHandler.ExportStatueCallBack {

    public final EditActivity activity;

    public EditExportCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addData(VirtualVideo virtualVideo) {
        activity.addDataSource(virtualVideo, true);
    }

    @Override
    public void onCancel() {
        activity.onToast(activity.getString(R.string.sa));
        // After a cancel, the editor is refreshed so it is back in its editing state.
        activity.onRefresh(true);
    }

    @Override
    public void onSuccess(String path) {
        EditViewModel viewModel = activity.getEditViewModel();
        // The path is stored on the view model before the ad step, which is handed that same view
        // model and the path.
        viewModel.outputPath = path;
        activity.mIsExportedVideo = true;
        // The result page follows the interstitial when one is ready, otherwise it comes directly.
        viewModel.exitWithInterstitialAd(activity, activity.mEditResultInterstitialAdPresenter,
                new TaskResultAdPolicy(viewModel, activity, path));
    }
}
