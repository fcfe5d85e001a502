package com.dalrivio.deluxe.multitrack.listener;

import android.graphics.PointF;

public interface OnEngineFaceListener {

    void onSuccess(PointF[] facePoint, PointF[] sensesPoint, float scale);

    void onFail(String error);
}
