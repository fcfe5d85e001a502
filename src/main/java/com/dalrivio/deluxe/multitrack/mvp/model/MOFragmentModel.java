package com.dalrivio.deluxe.multitrack.mvp.model;

public class MOFragmentModel {
}
