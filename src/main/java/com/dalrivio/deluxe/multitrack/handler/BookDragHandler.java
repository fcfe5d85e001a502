package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;
import android.view.View;
import com.dalrivio.deluxe.multitrack.ui.edit.EditAllDragView;

public class BookDragHandler {


    public BookDragHandler(Context context, View view) {
        // MTA-FILL
    }

    public void release() {
        // MTA-FILL
    }

    public void setCheckedIndex(int value, int value2) {
        // MTA-FILL
    }

    public void setData(int value, int value2) {
        // MTA-FILL
    }

    public void setDragView(EditAllDragView editAllDragView, View view) {
        // MTA-FILL
    }
}
