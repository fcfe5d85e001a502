/*
 * Marker type for AppPromotionController.host; it declares no methods.
 */
package app.ads.task;

public interface PromotionHost {
}
