package com.alvaza.models;

/**
 * Kinds a media object can be: image, video or audio.
 */
public enum MediaType {
    MEDIA_IMAGE_TYPE, MEDIA_VIDEO_TYPE, MEDIA_AUDIO_TYPE;
}
