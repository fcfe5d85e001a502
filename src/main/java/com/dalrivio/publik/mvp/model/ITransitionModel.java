package com.dalrivio.publik.mvp.model;

import java.util.List;

/**
 * Loads the transitions of the resource service.
 */
public interface ITransitionModel {

    interface ICallBack {
        /**
         * The list is untyped. TransitionModel passes its categories here as TypeBean items.
         */
        void onSuccess(List list);
    }

    /**
     * @param callBack null to only load (the answer then just warms the service's cache)
     */
    void initData(String typeUrl, String dataUrl, ICallBack callBack);
}
