package app.permission;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

public class GuideDialogClickListener implements View.OnClickListener {

  public final Context context;
  public final PermissionGuideHelper.GuideCallback callback;
  public final PermissionGuideHelper.GuideConfig config;

  public GuideDialogClickListener(Context context, PermissionGuideHelper.GuideCallback callback, PermissionGuideHelper.GuideConfig config) {
    this.context = context;
    this.callback = callback;
    this.config = config;
  }

  @Override
  public void onClick(View v) {
    PermissionGuideHelper.dismissGuide(context);
    if (!TextUtils.isEmpty(null)) {
      CommonGuideDialogActivity.startWithMessage(context, null, true);
    } else {
      CommonGuideDialogActivity.startWithIndex(context, config.index);
    }
  }
}
