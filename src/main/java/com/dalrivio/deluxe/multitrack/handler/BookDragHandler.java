package com.dalrivio.deluxe.multitrack.handler;

public class BookDragHandler {
}
