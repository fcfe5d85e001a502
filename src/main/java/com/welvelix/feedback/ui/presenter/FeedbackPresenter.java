/*
 * Turns view events into feedback work: showProducts checks connectivity and starts a background
 * FeedbackSubmitTask built from the form fields, while setLoading and showPurchaseResult write
 * draft values into the shared feedback_draft preferences store. showError displays nothing; it
 * stores the message in mExtraInfo, which is copied onto the next task that showProducts creates,
 * so it must run before submitting to take effect. cancelSubmit stops the task started last. Each
 * view-facing method reads the attached view once and returns early when none is attached.
 */
package com.welvelix.feedback.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.fgservice.DeviceUtils;
import app.purchase.view.PurchaseListener;
import app.purchase.view.PurchaseView;
import lib.common.support.status.ui.presenter.BasePresenter;
import app.support.AsyncTaskExecutor;
import app.support.PrefsStore;
import lib.common.support.AppLog;
import feedback.log.FeedbackItem;
import feedback.log.LogStore;
import feedback.submit.FeedbackSubmitTask;

import java.io.File;
import java.util.List;

public class FeedbackPresenter extends BasePresenter<PurchaseView> implements PurchaseListener {

    public static final AppLog LOG = new AppLog("FeedbackPresenter");

    /**
     * Set by showProducts to the task it starts and cleared by cancelSubmit; only this latest task
     * can be cancelled.
     */
    public FeedbackSubmitTask mSubmitTask;
    public String mExtraInfo;

    /**
     * A single static store shared by every instance of this presenter, so draft values are not
     * tied to one presenter.
     */
    public static class DraftStorage {
        public static final PrefsStore draftPrefs = new PrefsStore("feedback_draft");
    }

    public void cancelSubmit() {
        if (mSubmitTask != null) {
            // The callback is dropped before cancelling so a task that is already finishing has
            // nothing to report back to.
            mSubmitTask.callback = null;
            mSubmitTask.cancel(true);
            mSubmitTask = null;
        }
    }

    @Override
    public void showProducts(String content, String contactMethod, boolean includePackageList, @NonNull List<FeedbackItem> feedbackTypeInfoList,
                             List<File> attachments) {
        // view is read once into a local, so a detach during this call cannot turn it null
        // between the check and its uses.
        PurchaseView view = this.view;
        if (view == null) return;
        // Without a network the view is dismissed and no task is created, so mSubmitTask keeps its
        // previous value.
        if (!DeviceUtils.isNetworkAvailable(view.getContext())) {
            view.dismiss();
            return;
        }
        mSubmitTask = new FeedbackSubmitTask(view.getContext(), content, contactMethod, includePackageList, feedbackTypeInfoList);
        mSubmitTask.extraInfo = mExtraInfo;
        mSubmitTask.imagePaths = attachments;
        mSubmitTask.callback = mTaskCallback;
        // An empty argument array is passed because the task gets all its input through its
        // constructor and the fields set above.
        AsyncTaskExecutor.executeTask(mSubmitTask, new Void[0]);
    }

    public final FeedbackSubmitTask.Callback mTaskCallback = new FeedbackSubmitTask.Callback() {

    };

    @Override
    public void showError(String message) {
        mExtraInfo = message;
    }

    @Override
    public void showPrice(String price, String period) {
        PurchaseView view = this.view;
        if (view == null) return;
        LogStore.Listener listener = LogStore.getInstance(view.getContext()).listener;
    }

    @Override
    public void setLoading(boolean disableClick) {
        PurchaseView view = this.view;
        if (view == null) return;
        Context context = view.getContext();
        // getEditor may return null, in which case the flag is not stored at all.
        SharedPreferences.Editor draftEditor = DraftStorage.draftPrefs.getEditor(context);
        if (draftEditor != null) {
            draftEditor.putBoolean("reject_choose_account", disableClick);
            draftEditor.apply();
        }
    }

    @Override
    public void showPurchaseResult(String content, String contactMethod) {
        PurchaseView view = this.view;
        if (view == null) return;
        Context context = view.getContext();
        PrefsStore draftPrefs = DraftStorage.draftPrefs;
        SharedPreferences.Editor draftEditor = draftPrefs.getEditor(context);
        if (draftEditor != null) {
            draftEditor.putString("content", content);
            draftEditor.apply();
        }
        // A second editor is requested for the contact method, so the two values are applied
        // separately and one can be saved even if the other editor comes back null.
        SharedPreferences.Editor contactEditor = draftPrefs.getEditor(view.getContext());
        if (contactEditor != null) {
            contactEditor.putString("contact_method", contactMethod);
            contactEditor.apply();
        }
    }
}
