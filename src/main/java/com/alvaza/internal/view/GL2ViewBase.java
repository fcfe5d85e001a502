package com.alvaza.internal.view;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GL2ViewBase extends GLSurfaceView {
    public void updateViewport() {
    }
    public GL2ViewBase(Context context) {
        super(context);
    }

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface GLRenderer {
        void onSurfaceChanged(GL10 gl, int width, int height);
        void onSurfaceCreated(GL10 gl, EGLConfig config);
        void onSurfaceDestroyed(GL10 gl);
        boolean onDrawFrame(GL10 gl);
    }
}
