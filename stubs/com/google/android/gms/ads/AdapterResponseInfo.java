package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads SDK: the adapter that served an ad. */
public class AdapterResponseInfo {
    private final String adapterClassName;

    AdapterResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    @Override
    public String toString() {
        return "{\"Adapter\":\"" + adapterClassName + "\"}";
    }
}
