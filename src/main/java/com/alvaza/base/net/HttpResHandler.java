package com.alvaza.base.net;

public interface HttpResHandler {
}
