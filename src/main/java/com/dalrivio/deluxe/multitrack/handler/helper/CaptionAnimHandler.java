package com.dalrivio.deluxe.multitrack.handler.helper;

public class CaptionAnimHandler {
}
