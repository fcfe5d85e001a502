package com.dalrivio.deluxe.multitrack.model;

public interface IAnim {
}
