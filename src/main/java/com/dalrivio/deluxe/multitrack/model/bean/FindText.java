package com.dalrivio.deluxe.multitrack.model.bean;

public class FindText {
}
