/*
 * Loads the saved drafts off the main thread and hands them to the attached draft list view. In
 * the background, each SDK draft is wrapped in a DraftItem. On the main thread the list reaches
 * showDraftData, and a null result becomes an empty list, so the view always receives a list.
 */
package com.melrilix.videoeditor.main.ui.presenter;

import android.os.AsyncTask;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;

import app.support.ThLog;
import app.mvp.presenter.BasePresenter;
import app.model.DraftItem;
import app.ui.contract.DraftListView;
import app.ui.contract.DraftPresenter;

import java.util.ArrayList;
import java.util.List;

public class EditPresenter extends BasePresenter<DraftListView> implements DraftPresenter {

    static {
        ThLog.forClass(EditPresenter.class);
    }

    @Override
    public void loadDrafts() {
        // Captured in a final local so both AsyncTask callbacks use the view attached at call
        // time; with no view attached nothing is loaded.
        final DraftListView view = this.view;
        if (view == null) {
            return;
        }
        new AsyncTask<Void, Void, Object>() {
            @Override
            public Object doInBackground(Void[] params) {
                List<DraftItem> lists = new ArrayList<>();
                if (view.getContext() != null) {
                    // 先调用一次 getDraftList，再读取草稿列表
                    SdkEntry.getDraftList(view.getContext());
                    List<IShortVideoInfo> datas = SdkEntry.getDraftList(view.getContext());
                    if (datas != null) {
                        for (IShortVideoInfo data : datas) {
                            lists.add(new DraftItem(data, false));
                        }
                    }
                }
                // A missing context or a null SDK result yields an empty list here, never null.
                return lists;
            }

            @Override
            public void onPostExecute(Object result) {
                List<DraftItem> drafts = (List<DraftItem>) result;
                if (drafts == null) {
                    drafts = new ArrayList<>();
                }
                view.showDraftData(drafts);
            }
        }.execute();
    }
}
