/*
 * Tells the two kinds of ad image apart: an icon and a cover image.
 */
package g.r.a.r.adconfig;

public enum AdImageType {
    AdIcon,
    AdCoverImage
}
