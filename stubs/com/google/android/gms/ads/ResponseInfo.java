package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Stand-in for Google Mobile Ads SDK: the response of a placeholder load, served by AdMob itself. */
public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final AdapterResponseInfo adapter = new AdapterResponseInfo(AdMobAdapter.class.getName());

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return adapter.getAdapterClassName();
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.singletonList(adapter);
    }
}
