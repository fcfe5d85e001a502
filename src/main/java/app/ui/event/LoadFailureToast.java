/*
 * Reports a failed request on the tutorial screen by writing an error log and showing a long toast
 * on the TutorialActivity taken from the holder.
 */
package app.ui.event;

import android.util.Log;
import android.widget.Toast;

import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;

public final class LoadFailureToast implements Runnable {
    
    public final ActivityHolder holder;
    
    public LoadFailureToast(final ActivityHolder activityHolder) {
        holder = activityHolder;
    }
    
    @Override
    public final void run() {
        final TutorialActivity activity = holder.activity;
        Log.e("OKHttp onFailure", "请求失败");
        Toast.makeText(activity, "请求失败", Toast.LENGTH_LONG).show();
    }
}
