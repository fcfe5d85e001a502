package com.alvaza.base.downfile.utils;

public interface IDownListener {
}
