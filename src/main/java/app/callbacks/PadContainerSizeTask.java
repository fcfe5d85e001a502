package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$12;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;

public final class PadContainerSizeTask implements Runnable {

    public final PadEditActivity$12 host;

    public PadContainerSizeTask(PadEditActivity$12 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Reads the container size at run time, so it must run after layout; earlier both values
        // may be zero.
        CommonStyleUtils.init(host.activity.mLlContainer.getWidth(),
                host.activity.mLlContainer.getHeight());
    }
}
