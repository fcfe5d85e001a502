package com.dalrivio.publik;

/**
 * The host of the audio panel (the panel takes it from its activity).
 */
public interface IAudioSelectHandler {
}
