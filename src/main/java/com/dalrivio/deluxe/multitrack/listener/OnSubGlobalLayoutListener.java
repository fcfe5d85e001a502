package com.dalrivio.deluxe.multitrack.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the soft keyboard for the text editor panels: on each layout pass it measures the
 * visible part of the window, moves the text row just above the keyboard (unless told not to)
 * and tells the listener whether the keyboard is showing.
 */
public class OnSubGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mTreeView;
    private final View mTextView;
    private final View mWordEditView;
    private KeyboardListener mListener;
    private int mCurrentY;
    private int mDefaultY;
    private int mEditHeight;
    private boolean mNoSetY;
    private boolean mHideWordEditer;
    private boolean mKeyboardShown;

    public OnSubGlobalLayoutListener(View treeView, View textView, View wordEditView, KeyboardListener listener) {
        mTreeView = treeView;
        mTextView = textView;
        mWordEditView = wordEditView;
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mTreeView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = mTreeView.getRootView().getHeight();
        // A hidden strip of more than a quarter of the screen is the keyboard.
        boolean shown = rootHeight - rect.bottom > rootHeight / 4;
        if (shown) {
            mCurrentY = rect.bottom - mEditHeight;
            if (!mNoSetY) {
                mTextView.setY(mCurrentY);
            }
            if (mHideWordEditer) {
                mWordEditView.setVisibility(View.GONE);
            }
        }
        if (mListener != null) {
            if (shown && !mKeyboardShown) {
                mListener.onShow();
            } else if (!shown && mKeyboardShown) {
                mListener.onHide();
            }
            mListener.onChange();
        }
        mKeyboardShown = shown;
    }

    public int getCurrentY() {
        return mCurrentY;
    }

    public int getDefaultY() {
        return mDefaultY;
    }

    public void setDefaultY(int defaultY) {
        mDefaultY = defaultY;
    }

    public void setEditHeight(int editHeight) {
        mEditHeight = editHeight;
    }

    public void setNoSetY(boolean noSetY) {
        mNoSetY = noSetY;
    }

    public void setHideWordEditer(boolean hide) {
        mHideWordEditer = hide;
    }

    public void setListener(KeyboardListener listener) {
        mListener = listener;
    }

    /**
     * Puts the text row back where it was before the keyboard moved it.
     */
    public void resetUI() {
        mNoSetY = false;
        mTextView.setY(mDefaultY);
        mWordEditView.setVisibility(View.VISIBLE);
    }
}
