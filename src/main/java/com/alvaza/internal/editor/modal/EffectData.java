package com.alvaza.internal.editor.modal;

import java.util.List;

public class EffectData {
    public List<EffectFilterInfo> queryAll() {
        return null;
    }
    public Object queryOneIsVip(String p0) {
        return null;
    }
    public Object replace(Object p0) {
        return null;
    }
    public Object updateDataId(String p0, String p1) {
        return null;
    }
    public static Object getInstance() {
        return null;
    }
    public byte[] toBytes() {
        return null;
    }
}
