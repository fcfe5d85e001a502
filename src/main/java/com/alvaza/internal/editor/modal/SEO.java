package com.alvaza.internal.editor.modal;

import java.util.List;

public class SEO extends VisualM {
    private List mList;
    public Object getEnd() {
        return null;
    }
    public Object getStart() {
        return null;
    }
    public void release() {
    }
    public void setList(List list) {
        mList = list;
    }
    public void setTimeRange(int p0, int p1) {
    }
    public void update(boolean p0) {
    }
}
