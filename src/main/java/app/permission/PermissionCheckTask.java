/*
 * Calls TipIndicator.removeTip for the stored context on the Timer thread when the scheduled time
 * arrives.
 */
package app.permission;

import android.content.Context;

import java.util.TimerTask;

/**
 * Timer task that dismisses the permission guide.
 */

public class PermissionCheckTask extends TimerTask {

  public final Context context;

  public PermissionCheckTask(Context context) {
    super();
    this.context = context;
  }

  @Override
  public void run() {
    TipIndicator.removeTip(context);
  }
}
