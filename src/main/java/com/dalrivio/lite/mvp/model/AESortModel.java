package com.dalrivio.lite.mvp.model;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.lite.fragment.AEPageFragment;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.model.bean.DataBean;
import com.dalrivio.publik.mvp.model.ListDataModel;
import com.dalrivio.publik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording templates: their categories (getApiSort) and the templates of one category, as
 * server entries not yet downloaded.
 */
public class AESortModel extends SortModel {
    private final String mDataType;

    public AESortModel(SortAndDataCallBack callBack, String typeUrl, String dataUrl, String type) {
        super(callBack, typeUrl, dataUrl, type);
        mDataType = type;
    }

    /**
     * Answers onData(templates, sortId), or onFailed when the list can't be had.
     */
    public void getRecorderAE(final String sortId) {
        // Fetching and parsing run on a pool thread; the answer is posted to mHandler.
        ThreadPoolUtils.execute(() -> {
            List<DataBean> beans = ListDataModel.parse(ModeDataUtils.getModeData(mDataUrl, mDataType, sortId));
            final ArrayList<AETemplateInfo> list = new ArrayList<>();
            // A null parse means failure; an empty list is a success with no templates.
            if (beans != null) {
                for (DataBean bean : beans) {
                    list.add(AEPageFragment.toTemplate(bean, sortId));
                }
            }
            mHandler.post(() -> {
                // A model recycled, or without a callback, by the time the answer arrives stays
                // silent.
                if (mCallBack == null || isRecycled) {
                    return;
                }
                if (beans == null) {
                    mCallBack.onFailed();
                } else {
                    ((SortAndDataCallBack) mCallBack).onData(list, sortId);
                }
            });
        });
    }
}
