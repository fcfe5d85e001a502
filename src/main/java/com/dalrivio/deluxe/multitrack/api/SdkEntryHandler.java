package com.dalrivio.deluxe.multitrack.api;

public class SdkEntryHandler {
}
