/*
 * Shows a progress dialog whose whole state lives in a Parcelable Parameter, and which can later
 * switch to a result view. The Parameter is read from the arguments on first creation and from
 * saved state after recreation. Callers drive it with setMax and setProgress, which recompute
 * whether the bar is indeterminate and what percentage it shows, then end it with
 * setResultMessage. That call holds back the result so the progress stays visible for at least
 * resultDelay ms after the view was created. The listener is kept both as an object and as an id,
 * so after recreation a host activity that implements ProgressTaskHost can return the listener
 * again.
 */
package com.welvelix.common.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.R;
import com.welvelix.common.ui.view.CircularProgressBar;

import app.common.util.theme.AdAnalytics;
import app.status.Status;
import app.dialog.listener.DismissProgressRunnable;
import app.dialog.listener.ProgressDialogRunnable;

/**
 * An DialogFragment shows a circular progress bar and a message.
 * It can be configured to show progress value.
 * We have 2 modes: indeterminate and determinate.
 *    1) indeterminate, which progressBar has no progress and only shows the loading as a spinner.
 *    2) determinate, which progressBar is determinate and show progress precent.
 * To set the progress value, use setMax() and setProgress() and make sure max greater than 1.
 */
public class ProgressDialogFragment extends ThinkDialogFragment {
    /**
     * Keys for the arguments and saved state: onSaveInstanceState writes the last three plus the
     * Parameter, and onCreateView reads them back only when savedInstanceState is non-null.
     */
    private static final String BUNDLE_KEY_PARAMETER = "parameter";
    private static final String BUNDLE_KEY_LISTENER_ID = "listener_id";
    private static final String BUNDLE_KEY_SHOW_RESULT = "is_result_view";
    private static final String BUNDLE_KEY_DIALOG_STATE = "dialog_state";

    private TextView mMessageTextView;
    private CircularProgressBar mCircularProgressBar;
    private TextView mPercentageTextView;
    private TextView mProgressValueTextView;
    private Button mCancelButton;
    private Button mDoneButton;
    private ImageView mResultStatusImageView;
    private TextView mSubMessageTextView;
    private AlertDialog mConfirmDialog;
    private TextView mLinkButtonTextView;
    private FrameLayout mExtendAreaTop;
    private FrameLayout mExtendAreaBottom;
    private Button mSecondButton;

    /**
     * Receives the cancel, done, dismiss and link events; it is not saved, so after recreation it
     * is null until rebindTaskAndListener finds it again by mListenerId.
     */
    private ProgressDialogListener mProgressDialogListener;
    private String mListenerId;
    private Parameter mParameter;
    /**
     * Set by cancel() on every path, even with no listener, and exposed through isCancelled().
     */
    private boolean mIsCancelled;
    /**
     * Kept so that a line limit set before the view exists is still applied in onCreateView; 0
     * means no limit is set.
     */
    private int mSubMessageLines;
    /**
     * Measured with elapsedRealtime in onCreateView; setResultMessage compares against it to
     * enforce the minimum display time.
     */
    private long mDialogShowTime;
    /**
     * Once true, cancel() reports onDoneClicked instead of onCancelled, and a recreated view goes
     * straight to the result layout.
     */
    private boolean mShowResult;
    /**
     * Only its null-ness is read: a non-null value makes the second button visible in the result
     * view.
     */
    private SecondButtonInfo mSecondButtonInfo;

    /**
     * Saved as its code and mapped back from 0, 1 or 2 on restore.
     */
    private Status mDialogState = Status.SUCCESS;

    /**
     * The Parameter stored here is only read on first creation; after recreation the saved copy
     * takes over.
     */
    public static Bundle buildArgs(Parameter param) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_PARAMETER, param);

        return args;
    }

    /**
     * Supplies the defaults used when neither the arguments nor the saved state hold a Parameter.
     */
    public Parameter createParameter() {
        return new Parameter();
    }

    /**
     * Shared by the back key (via onCancel) and the Yes button of the confirmation dialog. Once a
     * result is shown, cancelling counts as finishing, so the listener gets onDoneClicked rather
     * than onCancelled.
     */
    private void cancel() {
        if (mShowResult) {
            if (mProgressDialogListener != null) {
                mProgressDialogListener.onDoneClicked(ProgressDialogFragment.this);
            }
        } else {
            if (mProgressDialogListener != null) {
                mProgressDialogListener.onCancelled(ProgressDialogFragment.this);
            }
        }
        mIsCancelled = true;
    }

    /**
     * Runs only after recreation. If the host activity is not a ProgressTaskHost, nothing is
     * rebound and the listener stays null.
     */
    private void rebindTaskAndListener() {
        if (!(getActivity() instanceof ProgressTaskHost)) {
            return;
        }
        ProgressTaskHost activity = (ProgressTaskHost) getActivity();

        // The host decides from taskId whether the work behind this dialog still runs; if not, the
        // restored dialog is not kept.
        if (!activity.isTaskPerforming(mParameter.taskId)) {
            // The task is no longer running.
            final Handler handler = new Handler();
            // Posting defers the DismissProgressRunnable until after onCreateView has returned,
            // instead of acting on the dialog while its view is still being built.
            handler.post(new DismissProgressRunnable(this));
            return;
        }

        // The id is null when no listener was set before state was saved, and in that case no
        // lookup is made.
        if (mListenerId != null) {
            mProgressDialogListener = activity.getProgressDialogListener(mListenerId);
        }
    }

    /**
     * Needs the view to exist, because it writes to mLinkButtonTextView. The whole link text
     * becomes one ClickableSpan, and LinkMovementMethod is what routes taps on the TextView to
     * that span.
     */
    private void doSetLinkButton() {
        mLinkButtonTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mLinkButtonTextView.setClickable(true);
        Spannable spannable = new SpannableString(mParameter.linkText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (mProgressDialogListener != null) {
                    mProgressDialogListener.onLinkClicked(ProgressDialogFragment.this, mParameter.linkArgument);
                }
                // Moves the selection back to index 0 after the tap, so the span is not left
                // selected.
                Selection.setSelection(spannable, 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // Colors the link with the theme's colorThSecondary, falling back to
                // th_clickable_span. The resolved value goes through ContextCompat.getColor, so it
                // is handled as a color resource id.
                ds.setColor(ContextCompat.getColor(context, AdAnalytics.resolveThemeColor(context, R.attr.colorThSecondary, R.color.th_clickable_span)));
            }
        };

        // The span covers offsets 0 to length, so any tap on the text counts as a link click.
        spannable.setSpan(clickableSpan, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mLinkButtonTextView.setText(spannable);

        Context context = getContext();
        if (context != null) {
            // Remove the text highlight color when clicked.
            mLinkButtonTextView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
        }
    }

    /**
     * Called for back-key or outside-touch cancels, which only happen while setCancelable(true) is
     * in effect.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        cancel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Record the show time so that the result can be delayed for a minimum display time.
        mDialogShowTime = SystemClock.elapsedRealtime();
        // Saved state takes priority over the arguments, because setMessage, setProgress and
        // setLinkButton change the Parameter after creation.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                mParameter = getArguments().getParcelable(BUNDLE_KEY_PARAMETER);
            }
        } else {
            mParameter = savedInstanceState.getParcelable(BUNDLE_KEY_PARAMETER);
            mListenerId = savedInstanceState.getString(BUNDLE_KEY_LISTENER_ID);
            mShowResult = savedInstanceState.getBoolean(BUNDLE_KEY_SHOW_RESULT);
            int stateCode = savedInstanceState.getInt(BUNDLE_KEY_DIALOG_STATE);
            // Codes 0, 1 and 2 map to SUCCESS, FAILED and WARNING. Any other code leaves the state
            // null, which refreshViewToShowResult draws like SUCCESS because it falls into its
            // else branch.
            if (stateCode == 0) {
                mDialogState = Status.SUCCESS;
            } else if (stateCode == 1) {
                mDialogState = Status.FAILED;
            } else if (stateCode == 2) {
                mDialogState = Status.WARNING;
            } else {
                mDialogState = null;
            }
        }
        if (mParameter == null) {
            mParameter = createParameter();
        }
        // For example, max 0 or 1 gives a spinner, while max 200 gives a percentage bar.
        mParameter.indeterminate = mParameter.max <= 1;

        View view = inflater.inflate(R.layout.th_dialog_progress, container);
        mMessageTextView = view.findViewById(R.id.tv_message);
        mCircularProgressBar = view.findViewById(R.id.cpb_line);
        mPercentageTextView = view.findViewById(R.id.tv_percentage);
        mProgressValueTextView = view.findViewById(R.id.tv_progress_value);
        mSubMessageTextView = view.findViewById(R.id.tv_sub_message);
        mCancelButton = view.findViewById(R.id.btn_cancel);
        mDoneButton = view.findViewById(R.id.btn_done);
        mSecondButton = view.findViewById(R.id.btn_second_button);
        // -1 means no custom color, so the bar keeps its own.
        if (mParameter.progressColor != -1) {
            mCircularProgressBar.setProgressColor(mParameter.progressColor);
        }
        // Applies a line limit that setSubMessageLines stored before the view existed.
        if (mSubMessageLines > 0) {
            mSubMessageTextView.setLines(mSubMessageLines);
            mSubMessageTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        mExtendAreaTop = view.findViewById(R.id.v_extend_area_top);
        mExtendAreaBottom = view.findViewById(R.id.v_extend_area_bottom);
        mResultStatusImageView = view.findViewById(R.id.iv_result);
        mLinkButtonTextView = view.findViewById(R.id.tv_link_button);
        view.setKeepScreenOn(mParameter.keepScreenOn);

        // Resulting behaviour: not cancelable means no button and no back key; Button mode shows
        // the button only; BackKey mode allows the back key only; ButtonAndBackKey allows both.
        if (!mParameter.cancelable) {
            setCancelable(false);
            mCancelButton.setVisibility(View.GONE);
        } else {
            if (mParameter.cancelMode == CancelMode.Button) {
                setCancelable(false);
                mCancelButton.setVisibility(View.VISIBLE);
            } else {
                setCancelable(true);
                if (mParameter.cancelMode == CancelMode.BackKey) {
                    mCancelButton.setVisibility(View.GONE);
                } else {
                    mCancelButton.setVisibility(View.VISIBLE);
                }
            }
        }

        if (!TextUtils.isEmpty(mParameter.linkText)) {
            doSetLinkButton();
        }

        mResultStatusImageView.setVisibility(View.GONE);
        mCircularProgressBar.setVisibility(View.VISIBLE);
        mCircularProgressBar.setIndeterminate(mParameter.indeterminate);
        if (!mParameter.indeterminate) {
            mCircularProgressBar.setMax(100);
            if (mParameter.max > 0) {
                // The bar runs 0..100. For example, progress 30 with max 200 gives 100*30/200 =
                // 15.
                int progressInt = (int) ((100 * mParameter.progress) / mParameter.max);
                mCircularProgressBar.setProgress(progressInt);
            }
        }

        mPercentageTextView.setVisibility(mParameter.indeterminate ? View.GONE : View.VISIBLE);
        mProgressValueTextView.setVisibility(mParameter.indeterminate ? View.GONE : View.VISIBLE);
        // Only hides the "progress/max" text; the percentage stays visible in determinate mode.
        if (mParameter.hideProgressValue) {
            mProgressValueTextView.setVisibility(View.GONE);
        }
        mSubMessageTextView.setVisibility(View.GONE);

        // The cancel button does not cancel directly: it opens a confirmation dialog first.
        mCancelButton.setOnClickListener(this::onCancelClicked);

        mDoneButton.setVisibility(View.GONE);
        // The dialog is dismissed before the listener is told, so onDialogDismissed fires ahead of
        // onDoneClicked.
        mDoneButton.setOnClickListener(view1 -> {
            dismissSafely(getActivity());
            if (mProgressDialogListener != null) {
                mProgressDialogListener.onDoneClicked(ProgressDialogFragment.this);
            }
        });

        // Fills in the percentage and "progress/max" texts, which the block above leaves empty.
        refreshProgressValue();
        mMessageTextView.setText(mParameter.message);

        // Restores the result layout when the dialog was recreated after setResultMessage had
        // already switched it.
        if (mShowResult) {
            refreshViewToShowResult();
        }

        // Rebinding only happens after recreation; on first creation the listener comes from
        // setProgressDialogListener.
        if (savedInstanceState != null) {
            rebindTaskAndListener();
        }
        return view;
    }

    /**
     * Handle click on cancel button.
     * Shows a confirmation dialog before cancelling.
     */
    public void onCancelClicked(View view) {
        // cancel() runs only on Yes, and No just closes the prompt. The prompt is kept in
        // mConfirmDialog so that onDismiss can close it.
        FragmentActivity hostActivity = getActivity();
        if (hostActivity != null) {
            ThinkDialogFragment.Builder cancelDialogBuilder = new Builder(hostActivity);
            cancelDialogBuilder
                    .setTitle2(R.string.cancel)
                    .setMessage(R.string.th_cancel_confirm)
                    .setPositiveButton(R.string.yes, (dialog, which) -> cancel())
                    .setNegativeButton(R.string.no, null);
            mConfirmDialog = cancelDialogBuilder.build();
            mConfirmDialog.setOwnerActivity(hostActivity);
            mConfirmDialog.show();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Closes a confirmation prompt that is still open, so it does not stay on screen after the
        // progress dialog is gone.
        if (mConfirmDialog != null) {
            if (mConfirmDialog.isShowing()) {
                mConfirmDialog.dismiss();
            }
        }

        if (mProgressDialogListener != null) {
            mProgressDialogListener.onDialogDismissed(ProgressDialogFragment.this);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the live Parameter, including progress, message and link changes made since
        // creation, so onCreateView can rebuild the same view.
        outState.putParcelable(BUNDLE_KEY_PARAMETER, mParameter);
        outState.putString(BUNDLE_KEY_LISTENER_ID, mListenerId);
        outState.putBoolean(BUNDLE_KEY_SHOW_RESULT, mShowResult);
        outState.putInt(BUNDLE_KEY_DIALOG_STATE, mDialogState.code);
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides every progress widget and the cancel button, then shows the done button and a status
     * icon. Only the success icon is tinted, with the theme's colorPrimary, or th_primary as a
     * fallback.
     */
    private void refreshViewToShowResult() {
        mMessageTextView.setText(mParameter.message);
        mDoneButton.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.GONE);
        mPercentageTextView.setVisibility(View.GONE);
        mCircularProgressBar.setVisibility(View.GONE);
        mProgressValueTextView.setVisibility(View.GONE);
        mSubMessageTextView.setVisibility(View.GONE);
        mLinkButtonTextView.setVisibility(View.GONE);
        mResultStatusImageView.setVisibility(View.VISIBLE);
        if (mSecondButtonInfo != null) {
            mSecondButton.setVisibility(View.VISIBLE);
        } else {
            mSecondButton.setVisibility(View.GONE);
        }

        boolean isNeedTint = false;
        int imageResId;
        if (mDialogState == Status.FAILED) {
            imageResId = R.drawable.th_ic_vector_failed;
        } else if (mDialogState == Status.WARNING) {
            imageResId = R.drawable.th_ic_vector_warning;
        } else {
            imageResId = R.drawable.th_ic_vector_success;
            isNeedTint = true;
        }
        mResultStatusImageView.setImageResource(imageResId);
        if (isNeedTint && getContext() != null) {
            int colorPrimary = AdAnalytics.resolveThemeColor(getContext(), R.attr.colorPrimary, R.color.th_primary);
            // A value of 0 means no color was resolved, so the icon keeps its own colors.
            if (colorPrimary != 0) {
                mResultStatusImageView.setColorFilter(ContextCompat.getColor(getContext(), colorPrimary));
            }
        }

        // Allows user to dismiss the dialog now.
        setCancelable(true);
    }

    /**
     * Refresh progress bar and value text views according to the parameter.
     */
    @SuppressLint("SetTextI18n")
    private void refreshProgressValue() {
        // Recomputed on every update, so the mode can flip both ways. For example, setMax(500)
        // switches to a percentage bar, and setMax(1) goes back to a spinner while leaving the old
        // texts as they were.
        mParameter.indeterminate = mParameter.max <= 1;
        mCircularProgressBar.setIndeterminate(mParameter.indeterminate);
        mPercentageTextView.setVisibility(mParameter.indeterminate ? View.GONE : View.VISIBLE);
        if (!mParameter.indeterminate && mParameter.max > 0) {
            int progressInt = (int) ((100 * mParameter.progress) / mParameter.max);
            mPercentageTextView.setText(getString(R.string.th_percentage_text, progressInt));
            mCircularProgressBar.setProgress(progressInt);
            // For example, "30/200" alongside 15 percent.
            mProgressValueTextView.setText(mParameter.progress + "/" + mParameter.max);
        }
    }

    /**
     * Same as the four-argument form with no second button and no onRefresh.
     */
    public void setResultMessage(String message, Status state) {
        setResultMessage(message, state, null);
    }

    /**
     * End the progress with a result.
     *
     * @param message   result message
     * @param state     result state
     * @param onRefresh runnable that will be executed after the dialog view is refreshed.
     */
    public void setResultMessage(String message, Status state, Runnable onRefresh) {
        // Same as the four-argument form with no second button.
        setResultMessage(message, null, state, onRefresh);
    }

    /**
     * End the progress with a result.
     *
     * @param message          result message
     * @param secondButtonInfo extra button
     * @param state            result state
     * @param onRefresh        runnable that will be executed after the dialog view is refreshed.
     */
    public void setResultMessage(String message, ProgressDialogFragment.SecondButtonInfo secondButtonInfo, Status state, Runnable onRefresh) {
        // The ProgressDialogRunnable is built from the message, state and onRefresh, and is either
        // run now or posted with a delay.
        ProgressDialogRunnable resultPostRunnable = new ProgressDialogRunnable(this, message, state, onRefresh);
        if (mParameter.resultDelay > 0) {
            // For example, with resultDelay 1500 and the dialog shown 400 ms ago, the runnable is
            // posted 1100 ms later; if it was shown 2000 ms ago, or displayTime is 0, it runs at
            // once.
            long displayTime = SystemClock.elapsedRealtime() - mDialogShowTime;
            if (displayTime > 0 && displayTime < mParameter.resultDelay) {
                // The no-argument Handler binds to the calling thread's Looper, so this path needs
                // a thread that has one, normally the main thread.
                final Handler handler = new Handler();
                // Make sure at least show the waiting dialog for a period.
                handler.postDelayed(resultPostRunnable, mParameter.resultDelay - displayTime);
            } else {
                // Time has passed, show result immediately.
                resultPostRunnable.run();
            }
        } else {
            // No need to delay.
            resultPostRunnable.run();
        }
    }

    /**
     * The flag and state are set before the view is refreshed, so a save made afterwards restores
     * the result view. onRefresh runs only after the layout has changed.
     */
    public void showResult(String message, Status state, Runnable onRefresh) {
        mShowResult = true;
        mParameter.message = message;
        mDialogState = state;
        refreshViewToShowResult();
        if (onRefresh != null) {
            onRefresh.run();
        }
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    public ProgressDialogFragment.Parameter getParameter() {
        return mParameter;
    }

    /**
     * Captures the listener's id for rebinding after recreation. Passing null clears the listener
     * but keeps the previous id.
     */
    public void setProgressDialogListener(ProgressDialogListener progressDialogListener) {
        mProgressDialogListener = progressDialogListener;
        if (progressDialogListener != null) {
            mListenerId = progressDialogListener.getId();
        }
    }

    public void setMessage(String message) {
        // Stored in the Parameter as well as the view, so the message survives recreation.
        mParameter.message = message;
        mMessageTextView.setText(message);
    }

    public String getMessage() {
        // Reads the TextView rather than the Parameter, so it needs the view to exist.
        return mMessageTextView.getText().toString();
    }

    /**
     * Updates the Parameter and then the view; values of 1 or less switch to the indeterminate
     * spinner.
     */
    public void setMax(long max) {
        mParameter.max = max;
        refreshProgressValue();
    }

    /**
     * Only visible in determinate mode (max > 1); otherwise just stored for later.
     */
    public void setProgress(long progress) {
        mParameter.progress = progress;
        refreshProgressValue();
    }

    public FrameLayout getExtendAreaTop() {
        return mExtendAreaTop;
    }

    public FrameLayout getExtendAreaBottom() {
        return mExtendAreaBottom;
    }

    /**
     * Show the sub message and hide it if null or empty.
     *
     * @param subMessage Message of sub message text view.
     */
    public void setSubMessage(String subMessage) {
        // The sub message is not stored in the Parameter, and onCreateView hides it, so it is lost
        // on recreation unless it is set again.
        if (TextUtils.isEmpty(subMessage)) {
            mSubMessageTextView.setVisibility(View.GONE);
        } else {
            mSubMessageTextView.setVisibility(View.VISIBLE);
            mSubMessageTextView.setText(subMessage);
        }
    }

    /**
     * Set a fixed line limit for sub message text view.
     */
    public void setSubMessageLines(int lines) {
        // Can be called before the view exists; the value is then applied in onCreateView.
        mSubMessageLines = lines;

        if (mSubMessageTextView != null) {
            mSubMessageTextView.setLines(lines);
            mSubMessageTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Stored in the Parameter so that onCreateView rebuilds the link after recreation. Visibility
     * is left to showLinkButton and hideLinkButton.
     */
    public void setLinkButton(String linkText, String linkArg) {
        mParameter.linkText = linkText;
        mParameter.linkArgument = linkArg;
        doSetLinkButton();
    }

    public void showLinkButton() {
        mLinkButtonTextView.setVisibility(View.VISIBLE);
    }

    public void hideLinkButton() {
        mLinkButtonTextView.setVisibility(View.GONE);
    }

    /**
     * Click the done button of the dialog, simulate user clicking action on UI.
     */
    public void triggerButtonDoneClick() {
        // Runs the done listener exactly as a tap would: it dismisses the dialog and then notifies
        // the listener.
        mDoneButton.performClick();
    }

    /**
     * Only consulted when Parameter.cancelable is true; onCreateView maps each value to the cancel
     * button and the back key.
     */
    public enum CancelMode {
        Button,
        BackKey,
        ButtonAndBackKey
    }

    /**
     * Listener that can listen to the actions of ProgressDialogFragment.
     */
    public interface ProgressDialogListener {
        /**
         * Dialog is dismissed, whatever by user or self.
         */
        void onDialogDismissed(ProgressDialogFragment dialog);

        /**
         * User clicked cancel button and asked to cancel.
         */
        void onCancelled(ProgressDialogFragment dialog);

        /**
         * User press the button
         */
        void onDoneClicked(ProgressDialogFragment dialog);

        /**
         * Get the ID of current listener.
         */
        String getId();

        /**
         * Receives Parameter.linkArgument when the link text is tapped.
         */
        void onLinkClicked(ProgressDialogFragment dialog, String arg);
    }

    /**
     * Contract for the host activity, used only when a recreated dialog needs to find its listener
     * and check its task again.
     */
    public interface ProgressTaskHost {
        ProgressDialogListener getProgressDialogListener(String listenerId);

        boolean isTaskPerforming(String taskId);
    }

    /**
     * Written to and read from the Parcel in one fixed field order; the constructor and
     * writeToParcel must stay in step.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static class Parameter implements Parcelable {
        /**
         * progress with max <= 1 means no progress max value, which means indeterminate.
         */
        public long progress = 0;
        /**
         * max <= 1 means no progress max value, which means indeterminate.
         */
        public long max = 0;
        public boolean cancelable = false;
        public CancelMode cancelMode = CancelMode.Button;
        /**
         * Is this progress indeterminate or not.
         * This value will be updated every time when progress/max value is updated.
         */
        public boolean indeterminate = true;
        /**
         * By default, will show the progress as percentage and also show the progress value.
         */
        public boolean hideProgressValue = false;
        /**
         * Keep the screen on while the dialog is shown.
         */
        public boolean keepScreenOn = false;
        /**
         * Minimum time [ms] the progress is shown before the result.
         */
        public long resultDelay = 1500L;


        /**
         * The ID of task.
         */
        public String taskId;
        public String message;

        /**
         * custom progress color
         */
        @ColorInt
        public int progressColor = -1;

        /**
         * The text of a link button which will show below of the message.
         * It will not be visible until you set its value.
         */
        public String linkText;

        /**
         * The argument of the link button.
         */
        public String linkArgument;

        // Leaves every field at its declared default: not cancelable, Button mode, 1500 ms result
        // delay, no custom color.
        public Parameter() {
        }

        // Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every
        // later field.
        public Parameter(Parcel in) {
            taskId = in.readString();
            message = in.readString();
            progress = in.readLong();
            max = in.readLong();
            cancelable = in.readByte() != 0; //cancelable == true if byte != 0
            // Stored by ordinal, so reordering the CancelMode constants would change which mode is
            // restored from a saved parcel.
            cancelMode = CancelMode.values()[in.readInt()];
            indeterminate = in.readByte() != 0; //indeterminate == true if byte != 0
            hideProgressValue = in.readByte() != 0; //hideProgressValue == true if byte != 0
            linkText = in.readString();
            linkArgument = in.readString();
            keepScreenOn = in.readByte() != 0; //keepScreenOn == true if byte != 0
            resultDelay = in.readLong();
            progressColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(taskId);
            dest.writeString(message);
            dest.writeLong(progress);
            dest.writeLong(max);
            dest.writeByte((byte) (cancelable ? 1 : 0));
            dest.writeInt(cancelMode.ordinal());
            dest.writeByte((byte) (indeterminate ? 1 : 0));
            dest.writeByte((byte) (hideProgressValue ? 1 : 0));
            dest.writeString(linkText);
            dest.writeString(linkArgument);
            dest.writeByte((byte) (keepScreenOn ? 1 : 0));
            dest.writeLong(resultDelay);
            dest.writeInt(progressColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // Required by Parcelable; the Bundle uses it when getParcelable rebuilds the Parameter.
        public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
            @Override
            public Parameter createFromParcel(Parcel in) {
                return new Parameter(in);
            }

            @Override
            public Parameter[] newArray(int size) {
                return new Parameter[size];
            }
        };
    }

    /**
     * Has no members, so it carries nothing beyond being null or non-null.
     */
    public static class SecondButtonInfo {

    }
}
