package com.alvaza.internal.view;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GL2ViewBase extends GLSurfaceView {
    private boolean rendererSet;
    /**
     * Holds -1 while no mode has been asked for before the renderer is set.
     */
    private int pendingRenderMode = -1;

    /**
     * Does nothing in this class.
     */
    public void updateViewport() {
    }
    public GL2ViewBase(Context context) {
        super(context);
    }

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Subclasses set up their EGL surface and renderer here. */
    public void initView(boolean translucent, int depth, int stencil) {
        initSurface(translucent, depth, stencil);
    }

    protected void initSurface(boolean translucent, int depth, int stencil) {
        if (translucent) {
            // Needed for the alpha channel to show what lies under the view.
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        // Uses 8 bits each for red, green and blue, and alpha bits only when translucent. Depth
        // and stencil are passed as given.
        setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
    }

    /**
     * A renderer may ask for its render mode while it is being set up, before it is set here: the
     * mode is kept and applied when it is.
     */
    @Override
    public void setRenderMode(int renderMode) {
        // GLSurfaceView accepts setRenderMode only after setRenderer has started its GL thread, so
        // earlier calls are held back.
        if (rendererSet) {
            super.setRenderMode(renderMode);
        } else {
            pendingRenderMode = renderMode;
        }
    }

    /** Drives a GLRenderer from the GL thread of this view. */
    public void setRenderer(final GLRenderer renderer) {
        // GLSurfaceView.Renderer has no destroy callback, so onSurfaceDestroyed is not called from
        // here, and the boolean from onDrawFrame is dropped. GLSurfaceView allows setRenderer once
        // per view.
        super.setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                renderer.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onDrawFrame(gl);
            }
        });
        // Set after super.setRenderer so the held mode is applied only once the GL thread exists.
        rendererSet = true;
        if (pendingRenderMode >= 0) {
            super.setRenderMode(pendingRenderMode);
        }
    }

    public interface GLRenderer {
        void onSurfaceChanged(GL10 gl, int width, int height);
        void onSurfaceCreated(GL10 gl, EGLConfig config);
        void onSurfaceDestroyed(GL10 gl);
        /**
         * This view ignores the result.
         */
        boolean onDrawFrame(GL10 gl);
    }
}
