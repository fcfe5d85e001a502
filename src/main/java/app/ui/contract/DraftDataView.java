/*
 * View contract that receives template beans and one draft item to show, and supplies an Android
 * Context for the caller's use.
 */
package app.ui.contract;

import android.content.Context;

import app.model.DraftItem;
import app.mvp.view.PresentableView;

import com.dalrivio.publik.model.bean.DataBean;

import java.util.List;

public interface DraftDataView extends PresentableView {
    void showTemplates(List<DataBean> templates);

    Context getContext();

    void showDraftDetail(DraftItem item);
}
