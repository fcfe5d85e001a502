package com.dalrivio.publik.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.publik.model.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.tasks.ListSuccessDispatcher;

/**
 * Loads the transition categories ({code, data:[{id, name}]}) of the type list, then asks the
 * transitions of the data url; the callback gets the categories.
 */
public class TransitionModel implements ITransitionModel {
    private static final String TYPE = "transition";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initData(final String typeUrl, final String dataUrl, final ICallBack callBack) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                List<TypeBean> types = TypeDataModel.parse(ModeDataUtils.getModeData(typeUrl, TYPE));
                // Called only for its effect of loading the transitions. The answer itself is
                // discarded.
                ModeDataUtils.getModeData(dataUrl, TYPE);
                // A failed type list is delivered as an empty list, never as a failure. This model
                // has no recycle, so the post always happens.
                mHandler.post(new ListSuccessDispatcher(callBack, types == null ? new ArrayList<>() : types));
            }
        });
    }
}
