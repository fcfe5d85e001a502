package com.dalrivio.deluxe.multitrack.api;

public class SdkEntry {
}
