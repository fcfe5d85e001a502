package com.dalrivio.lite.mvp.model;

import android.content.Context;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.lite.fragment.AEPageFragment;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.model.bean.DataBean;
import com.dalrivio.publik.mvp.model.BaseModel;
import com.dalrivio.publik.mvp.model.ICallBack;
import com.dalrivio.publik.mvp.model.ListDataModel;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The MV templates of one category. A template whose package is already downloaded comes
 * unpacked (its data path set); the others are server entries to download.
 */
public class MusicAEFragmentModel extends BaseModel {
    private static final String TYPE = "mvae2";
    public MusicAEFragmentModel(Context context, IAECallBack<AETemplateInfo> callBack) {
        super(callBack);
    }

    /** Where the package of the template at url is downloaded to. */
    public String getAEFilePath(String url) {
        // Named by the MD5 of the url, so the same url always maps to the same file.
        return PathUtils.getMVPath() + "/" + MD5.getMD5(url) + ".zip";
    }

    /**
     * Answers onSuccess(groupId, templates), or onFailed when the list can't be had.
     */
    public void getWebData(final String url, final String groupId) {
        ThreadPoolUtils.execute(() -> {
            // Runs on a pool thread, since local() below also reads files.
            List<DataBean> beans = ListDataModel.parse(ModeDataUtils.getModeData(url, TYPE, groupId));
            final List<AETemplateInfo> list = new ArrayList<>();
            if (beans != null) {
                for (DataBean bean : beans) {
                    AETemplateInfo entry = AEPageFragment.toTemplate(bean, groupId);
                    // The cover is kept as coverUrl too, so it is carried over to a downloaded
                    // template.
                    entry.setCoverUrl(bean.getCover());
                    // Each entry is swapped for its downloaded template where one exists.
                    list.add(local(entry));
                }
            }
            mHandler.post(() -> {
                // A model recycled, or without a callback, by the time the answer arrives stays
                // silent.
                if (mCallBack == null || isRecycled) {
                    return;
                }
                // A null parse means failure; an empty list is a success with no templates.
                if (beans == null) {
                    mCallBack.onFailed();
                } else {
                    ((IAECallBack<AETemplateInfo>) mCallBack).onSuccess(groupId, list);
                }
            });
        });
    }

    /**
     * The downloaded template with the entry's listing fields, or the entry itself.
     */
    private AETemplateInfo local(AETemplateInfo entry) {
        String path = getAEFilePath(entry.getUrl());
        // Not downloaded: the server entry is listed as is.
        if (!FileUtils.isExist(path)) {
            return entry;
        }
        try {
            // A package that parses to null or throws is listed as the plain entry, as if not
            // downloaded.
            AETemplateInfo info = AETemplateUtils.parseAE(path);
            if (info == null) {
                return entry;
            }
            // The server's listing fields override the package's; everything else, such as the
            // data path, comes from the package.
            info.setUfid(entry.getUfid());
            info.setUrl(entry.getUrl());
            info.setCoverUrl(entry.getCoverUrl());
            info.setIconPath(entry.getIconPath());
            info.setName(entry.getName());
            info.setGroupId(entry.getGroupId());
            info.setIsVip(entry.isVip());
            info.setClips(entry.getClips());
            info.setDuration(entry.getDuration());
            return info;
        } catch (Exception e) {
            return entry;
        }
    }

    public interface IAECallBack<E> extends ICallBack<E> {
        void onSuccess(String groupId, List<E> list);
    }
}
