package com.dalrivio.deluxe.multitrack.model;

import android.content.Context;

import com.alvaza.base.http.MD5;
import com.dalrivio.deluxe.multitrack.model.equalizer.EqualizerResponse;
import com.dalrivio.deluxe.multitrack.model.subtitle.SubTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateShowInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import com.dalrivio.publik.model.IStyle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SortModel for the editor's resource pages: one load method per resource kind.
 */
public class SortModelEx extends SortModel {

    public SortModelEx(Context context, String typeUrl, String dataUrl, String type, BaseCallBack callBack) {
        super(context, typeUrl, dataUrl, type, callBack);
    }

    /**
     * The category list; minVer is the lowest resource version the page can use.
     */
    public void getApiSort(int minVer) {
        getApiSort();
    }

    public void getBackgroundData(String sort) {
        mModel.getBackgroundData(sort);
    }

    public void getFilterData(String type, String sort, String title) {
        mModel.getFilterData(sort, title);
    }

    public void getStickerData(String sort) {
        mModel.getStickerData(sort);
    }

    public void getSubtitle(String sort) {
        mModel.getSubtitle(sort);
    }

    public void getStickerAnim(String sort) {
        mModel.getAnimList(sort);
    }

    public void getWordAnim(String sort) {
        mModel.getAnimList(sort);
    }

    public void getSubtitleTemplate(String sort) {
        loadItems("text_template", sort);
    }

    public void getTransition(Context context, String sort) {
        loadItems("transition", sort);
    }

    public void getBooksStyle(String sort) {
        loadItems("books_style", sort);
    }

    public void getFlower(String sort) {
        loadItems("flower", sort);
    }

    public void getMaterial(String sort, String title) {
        loadItems("cloud_video", sort);
    }

    public void getMediaList(String sort) {
        loadItems("scale", sort);
    }

    public void getEqualizer() {
        loadItems("equalizer", null);
    }

    /**
     * The background styles (getBackgroundData) come as the shared model's IStyle (cover, file); the
     * canvas panel reads each as an ImageBean of that file and cover, with the copy already saved.
     */
    @Override
    protected List readItems(List list) {
        List<Object> items = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof IStyle) {
                IStyle style = (IStyle) item;
                ImageBean bean = new ImageBean(style.getGlidePath(), style.getAssetFile());
                bean.setLocalPath(style.getLocalPath());
                item = bean;
            }
            items.add(item);
        }
        return items;
    }

    @Override
    protected Object readItem(String type, String sort, JSONObject item) {
        if ("equalizer".equals(type)) {
            return new EqualizerResponse(item.optString("id"), item.optString("name"), item.optString("file"));
        }
        if ("transition".equals(type)) {
            // the transition pages read TransitionInfo; its package is fetched and kept by its url
            return new TransitionInfo(item.optString("file"), item.optString("cover"), item.optString("name"), null,
                    item.optInt("id"), item.optString("file"), false, sort);
        }
        if ("text_template".equals(type)) {
            // the text template pages read WordTemplateInfo; its package unpacks into its own folder
            WordTemplateInfo info = new WordTemplateInfo(item.optString("file"), item.optString("cover"));
            info.setSource(sort, item.optString("id"));
            info.setTemplateInfo(new SubTemplateInfo(PathUtils.getFilePath(PathUtils.getRdSubPath(),
                    MD5.getMD5(item.optString("file")))));
            return info;
        }
        if ("template".equals(mType)) {
            // the online template pages read TemplateShowInfo; its package is fetched from its file
            TemplateShowInfo info = new TemplateShowInfo();
            info.setName(item.optString("name"));
            info.setCover(item.optString("cover"));
            info.setFile(item.optString("file"));
            info.setVideo(item.optString("video"));
            info.setDuration((float) item.optDouble("duration", 0));
            info.setTextNeed(item.optInt("text_need"));
            info.setPictureNeed(item.optInt("picture_need"));
            info.setVideoNeed(item.optInt("video_need"));
            return info;
        }
        if ("cloud_video".equals(type)) {
            // the material library reads MaterialLibrary; its clip is downloaded from its file
            return new MaterialLibrary(item.optString("file"));
        }
        return super.readItem(type, sort, item);
    }
}
