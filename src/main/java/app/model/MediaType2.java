/*
 * Enumerates three media kinds: VIDEO, AUDIO and GIF.
 */
package app.model;

public enum MediaType2 {
    VIDEO, AUDIO, GIF
}
