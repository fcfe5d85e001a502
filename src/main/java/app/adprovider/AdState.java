/*
 * Holds one flag telling whether an ad is active.
 */
package app.adprovider;

public class AdState {
    public boolean active;
}
