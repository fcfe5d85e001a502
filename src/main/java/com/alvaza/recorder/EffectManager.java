package com.alvaza.recorder;

import java.util.List;

public class EffectManager {
    private List<EffectFilterInfo> mFilterList;
    public void add(String p0, int p1) {
    }
    public Object getRegisterFilterInfo(int p0) {
        return null;
    }
    public int getRegistered(String p0) {
        return 0;
    }
    public Object init(Object p0) {
        return null;
    }
    public void setFilterList(List<EffectFilterInfo> filterList) {
        mFilterList = filterList;
    }
    public static Object getInstance() {
        return null;
    }
}
