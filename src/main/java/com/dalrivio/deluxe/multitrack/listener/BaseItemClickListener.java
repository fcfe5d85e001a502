package com.dalrivio.deluxe.multitrack.listener;

public class BaseItemClickListener {
}
