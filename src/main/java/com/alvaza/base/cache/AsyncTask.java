package com.alvaza.base.cache;

public class AsyncTask {
}
