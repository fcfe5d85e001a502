package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity$15;
import com.dalrivio.deluxe.multitrack.utils.CommonStyleUtils;

public final class EditContainerSizeTask implements Runnable {

    public final EditActivity$15 host;

    public EditContainerSizeTask(EditActivity$15 host) {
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
