package com.alvaza.utils;
import com.alvaza.models.AEFragmentInfo;

public class AEFragmentUtils {
    public static Object load(String p0, Object p1) {
        return null;
    }
    public interface AEFragmentListener {
        void onLoadComplete(AEFragmentInfo aeFragmentInfo);
        void onLoadFailed(int i, String s);
    }
}
