package com.alvaza.base.http;

public class ExtRequstHttp {
}
