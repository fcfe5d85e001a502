package com.applovin.mediation.adapter.parameters;

/** Stand-in for AppLovin MAX: the parameters MAX hands an adapter with an ad request (only the ad unit id is read). */
public interface MaxAdapterResponseParameters {
    String getAdUnitId();
}
