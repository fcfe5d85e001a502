package com.dalrivio.deluxe.multitrack.viewmodel;

public class BookViewModel {
}
