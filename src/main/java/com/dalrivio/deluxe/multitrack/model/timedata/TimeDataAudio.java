package com.dalrivio.deluxe.multitrack.model.timedata;

public class TimeDataAudio {
}
