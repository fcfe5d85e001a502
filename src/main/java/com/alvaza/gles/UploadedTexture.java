package com.alvaza.gles;

public class UploadedTexture {
}
