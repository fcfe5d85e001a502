/*
 * Click handler on a permission tip: it removes the tip through TipIndicator, then opens the
 * common guide dialog at the index held in config.
 */
package app.permission;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public class GuideDialogClickListener implements View.OnClickListener {

  public final Context context;
  public final TipIndicator.TipCallback callback;
  public final TipIndicator.TipSpec config;

  public GuideDialogClickListener(Context context, TipIndicator.TipCallback callback, TipIndicator.TipSpec config) {
    this.context = context;
    this.callback = callback;
    this.config = config;
  }

  @Override
  public void onClick(View v) {
    TipIndicator.removeTip(context);
    if (!TextUtils.isEmpty(null)) {
      CommonGuideDialogActivity.startWithMessage(context, null, true);
    } else {
      // config.value selects which guide page is shown, so config must be non-null when the click
      // arrives.
      CommonGuideDialogActivity.startWithIndex(context, config.value);
    }
  }
}
