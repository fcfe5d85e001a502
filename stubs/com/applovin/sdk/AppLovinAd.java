package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: a placeholder ad. */
public class AppLovinAd {
}
