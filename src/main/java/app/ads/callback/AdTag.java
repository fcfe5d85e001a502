/*
 * Reports whether preloading is enabled for a given ad image type.
 */
package app.ads.callback;

import g.r.a.r.adconfig.AdImageType;

/**
 * 类型 的接口
 */
public interface AdTag {

    boolean isPreloadEnabled(AdImageType adImageType);
}
