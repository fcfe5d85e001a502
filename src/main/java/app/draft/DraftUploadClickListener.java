/*
 * Click handler bound to one upload entry: it sets that draft's status to FAIL_AGAIN and then asks
 * the adapter to redraw the list.
 */
package app.draft;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.draft.DraftUpload;
import com.dalrivio.deluxe.multitrack.demo.draft.UploadAdapter;

/**
 * 上传项的点击事件，将状态设为4并刷新列表
 *
 */
public final class DraftUploadClickListener implements View.OnClickListener {
    public final UploadAdapter adapter;
    public final DraftUpload draft;

    public DraftUploadClickListener(UploadAdapter adapter, DraftUpload draft) {
        this.adapter = adapter;
        this.draft = draft;
    }

    @Override
    public final void onClick(View v) {
        draft.setStatue(DraftUpload.FAIL_AGAIN);
        // notifyDataSetChanged rebinds every row, so the new status set above becomes visible.
        adapter.notifyDataSetChanged();
    }
}
