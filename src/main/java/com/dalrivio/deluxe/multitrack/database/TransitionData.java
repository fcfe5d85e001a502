package com.dalrivio.deluxe.multitrack.database;

public class TransitionData {
}
