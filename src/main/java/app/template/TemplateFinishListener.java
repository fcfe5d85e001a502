/*
 * Receives the end of template parsing from TemplateManager, reports the outcome to an optional
 * outer listener and opens TemplateExtActivity only on success. On failure the message tells an
 * empty path apart from a parse error.
 */
package app.template;

import android.app.Activity;
import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.activity.TemplateExtActivity;
import com.dalrivio.deluxe.multitrack.api.OnTemplateListener;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;

/**
 * 模版解析的监听
 *
 */
public final class TemplateFinishListener implements TemplateManager.OnTemplateListener {
    public final OnTemplateListener listener;
    public final Activity activity;
    public final int requestCode;
    public final String path;

    /**
     * @param listener     外部的解析模版监听器
     * @param activity     启动TemplateExtActivity的Activity
     * @param requestCode  启动TemplateExtActivity的requestCode
     * @param path         模版的路径，解析失败时用于判断失败原因
     */
    public TemplateFinishListener(OnTemplateListener listener, Activity activity, int requestCode, String path){
        this.listener = listener;
        this.activity = activity;
        this.requestCode = requestCode;
        this.path = path;
    }

    @Override
    public final void onFinish(boolean success) {
        // A null listener skips reporting but not the launch below, which depends only on success.
        if (null != listener) {
            if (success) {
                listener.onSuccess();
            } else {
                String msg = "";
                // TextUtils.isEmpty treats null and "" alike, so both give "Path is null"; any
                // non-empty path gives "Parsing error".
                if (TextUtils.isEmpty(path)) {
                    msg = "Path is null";
                } else {
                    msg = "Parsing error";
                }
                listener.onFail(msg);
            }
        }
        // This runs after onSuccess returns, so the outer listener hears of success before the new
        // activity starts.
        if (success) {  // Parse successfully
            TemplateExtActivity.newInstance(activity, requestCode);
        }
    }
}
