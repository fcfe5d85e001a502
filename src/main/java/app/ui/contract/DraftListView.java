/*
 * View contract that displays a list of draft items and exposes its Android Context.
 */
package app.ui.contract;

import android.content.Context;

import app.model.DraftItem;
import app.mvp.view.PresentableView;

import java.util.List;

public interface DraftListView extends PresentableView {
    void showDraftData(List<DraftItem> items);
    Context getContext();
}
