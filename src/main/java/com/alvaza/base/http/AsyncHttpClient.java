package com.alvaza.base.http;

import android.content.Context;
import java.util.HashMap;
import java.util.List;

public class AsyncHttpClient {
    private List<NameValuePair> mHeader;
    public Object AsyncPost(Context p0, String p1, AsyncHttpResponseHandler p2, List<NameValuePair> p3, HashMap<String,String> p4) {
        return null;
    }
    public Object AsyncPostJson(Object p0, String p1, List<NameValuePair> p2, AsyncHttpResponseHandler p3, String p4) {
        return null;
    }
    public Object cancelRequests(Context p0, boolean p1) {
        return null;
    }
    public void setHeader(List<NameValuePair> header) {
        mHeader = header;
    }
    public Object shutdown() {
        return null;
    }
}
