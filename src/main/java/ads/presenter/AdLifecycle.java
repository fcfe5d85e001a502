package ads.presenter;

import ads.listener.AdListener2;

import android.content.Context;

import androidx.annotation.MainThread;

/**
 * 广告的管理接口
 */
public interface AdLifecycle<C extends AdListener2> {
    /**
     * 销毁当前的广告
     */
    @MainThread
    void destroy(Context context);
}
