/*
 * Handles the cancel-mail button: reports an ACT_CancelMailFeedback event tagged with the
 * activity's source, then closes the activity.
 */
package feedback.listener;

import android.view.View;

import app.kit.common.track.EventTracker;
import com.welvelix.feedback.ui.activity.FeedbackActivity;

import java.util.Collections;

/**
 * 点击取消发邮件按钮，记录事件后退出页面.
 */
public final class CancelMailClickListener implements View.OnClickListener {

    public final FeedbackActivity activity;

    public CancelMailClickListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The single-entry map is immutable and accepts a null source value.
        EventTracker.getInstance().sendEvent("ACT_CancelMailFeedback",
                Collections.singletonMap("source", activity.source));
        activity.finish();
    }
}
