package com.alvaza.models;

public class Trailer {
}
