/*
 * Timer task that, when it fires on the timer's background thread, posts a HideImageRunnable to
 * the main looper to hide the image. It then cancels its own timer, which ends that timer's
 * thread.
 */
package app.ui.clicklistener;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class HideImageTask extends TimerTask {

    public final ImageView imageView;
    public final Timer timer;

    public HideImageTask(TutorialTipsRvAdapter.TutorialViewHolder holder, ImageView imageView, Timer timer) {
        this.imageView = imageView;
        this.timer = timer;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new HideImageRunnable(imageView));
        timer.cancel();
    }
}
