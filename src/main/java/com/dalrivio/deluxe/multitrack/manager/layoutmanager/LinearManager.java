package com.dalrivio.deluxe.multitrack.manager.layoutmanager;

public class LinearManager {
}
