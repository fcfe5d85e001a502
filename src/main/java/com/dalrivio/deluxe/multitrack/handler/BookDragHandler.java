package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.LocationInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.EditAllDragView;

import java.util.ArrayList;

/**
 * Frames around the captions of the album page being shown, in the page's drag view: taps on a
 * frame's edit or delete control and taps beside the frames go to the frame listener.
 */
public class BookDragHandler {

    private final VideoHandlerListener mListener;
    private final View mContainer;
    private EditAllDragView mDragView;
    private OnEditFrameListener mFrameListener;

    public BookDragHandler(Context context, View container) {
        mListener = (VideoHandlerListener) context;
        mContainer = container;
    }

    public void setDragView(EditAllDragView dragView, View preview) {
        mDragView = dragView;
        mDragView.setListener(new EditAllDragView.OnDragListener() {
            @Override
            public boolean onRectChange(LocationInfo info) {
                return false;
            }

            @Override
            public float getWidth() {
                // The drag view measures against the preview's size, while toView scales
                // rectangles by the container's size.
                return preview.getWidth();
            }

            @Override
            public float getHeight() {
                return preview.getHeight();
            }

            @Override
            public void onClickOther(int idx, float x, float y) {
                if (mFrameListener != null) {
                    mFrameListener.onClickPosition(x, y);
                }
            }

            @Override
            public void onTouchDown(int id) {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onChangeShow(LocationInfo info) {
            }

            @Override
            public void onDelete(int id) {
                if (mFrameListener != null) {
                    mFrameListener.onDelete(id);
                }
            }

            @Override
            public void onAlign(int type) {
            }

            @Override
            public void onEdit(int id) {
                if (mFrameListener != null) {
                    mFrameListener.onEdit(id);
                }
            }
        });
    }

    public void setFrameListener(OnEditFrameListener frameListener) {
        mFrameListener = frameListener;
    }

    /**
     * Shows frames for the captions that overlap the page from start to end (ms).
     */
    public void setData(int start, int end) {
        if (mDragView == null) {
            return;
        }
        EditDataHandler dataHandler = mListener.getParamHandler();
        ArrayList<LocationInfo> list = new ArrayList<>();
        if (dataHandler != null) {
            for (WordTemplateInfo info : dataHandler.getWordTemplateList()) {
                // The overlap is strict. For a page at 2000-4000 ms, a caption at 0-2000 is left
                // out and one at 3999-5000 is shown.
                if (info.getStart() < end && info.getEnd() > start) {
                    // Both caption kinds become frames keyed by caption id, with their angle.
                    list.add(new LocationInfo(info.getId(), toView(info.getShowRectF()), info.getAngle(), true, true));
                }
            }
            for (WordInfoExt info : dataHandler.getWordNewList()) {
                if (info.getStart() < end && info.getEnd() > start) {
                    list.add(new LocationInfo(info.getId(), toView(info.getShowRectF()), info.getAngle(), true, true));
                }
            }
        }
        // An empty list, including the case with no data handler, clears all frames.
        mDragView.setData(list);
    }

    /**
     * Selects the index-th caption of its list; type 3001 is a caption template, 3002 a styled
     * caption.
     */
    public void setCheckedIndex(int index, int type) {
        EditDataHandler dataHandler = mListener.getParamHandler();
        if (mDragView == null || dataHandler == null) {
            return;
        }
        int id = -1;
        // An index past the end of its list, or any other type, leaves the selection unchanged.
        if (type == 3001 && index < dataHandler.getWordTemplateList().size()) {
            id = dataHandler.getWordTemplateList().get(index).getId();
        } else if (type == 3002 && index < dataHandler.getWordNewList().size()) {
            id = dataHandler.getWordNewList().get(index).getId();
        }
        if (id != -1) {
            mDragView.setCheckedIndex(id);
        }
    }

    public void release() {
        if (mDragView != null) {
            mDragView.recycler();
            // After release, the drag view reports nothing; setDragView must run again before
            // reuse.
            mDragView.setListener(null);
        }
        mFrameListener = null;
    }

    private RectF toView(RectF rectF) {
        // The rectangle is in fractions of the container. For example, left 0.1 in a 1080 wide
        // container becomes 108. A null rectangle becomes an empty one at the origin.
        float width = mContainer.getWidth();
        float height = mContainer.getHeight();
        if (rectF == null) {
            return new RectF();
        }
        return new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
    }

    public interface OnEditFrameListener {
        void onClickPosition(float x, float y);

        void onEdit(int id);

        void onDelete(int id);
    }
}
