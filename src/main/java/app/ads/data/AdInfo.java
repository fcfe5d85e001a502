/*
 * Marker interface with no methods.
 */
package app.ads.data;

public interface AdInfo {
}
