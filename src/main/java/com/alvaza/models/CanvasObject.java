package com.alvaza.models;

public class CanvasObject {
}
