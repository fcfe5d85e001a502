package com.dalrivio.deluxe.multitrack.handler.edit;

public class MediaCutoutHandler {
}
