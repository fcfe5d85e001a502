package com.dalrivio.publik.mvp.model;

import java.util.List;

/**
 * Answer of a model's network load, on the main thread.
 */
public interface ICallBack<T> {
    void onSuccess(List<T> list);

    /**
     * The models shown call this instead of onSuccess when the answer is empty, unreadable or not
     * code 0.
     */
    void onFailed();
}
