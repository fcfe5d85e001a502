package com.dalrivio.deluxe.multitrack.activity;

public class TrimFixedActivity {
}
