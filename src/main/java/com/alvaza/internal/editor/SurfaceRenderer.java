/*
 * Drives a native rendering context from a GL view's render thread through a small state machine,
 * and routes native callbacks back to Java. Surface creation starts it. The first frame
 * initialises the native side and pushes the colours, and the next computes the viewport from
 * aspect ratio and scale mode; only then are frames rendered. Setters and native events move the
 * state back to a lower step so the next onDrawFrame redoes layout, resize or reset, while colour
 * and size changes are queued onto the GL thread. Callers hear back through frame, bitmap, message
 * and custom-event listeners, all of which release drops.
 */
package com.alvaza.internal.editor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.modal.EditorObject;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.internal.view.GL2ViewBase;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SurfaceRenderer implements GL2ViewBase.GLRenderer {
	private static final String TAG = "AlvaZa(EditorRenderer)";

	/**
	 * The numeric order matters: requestRender and the native events compare with > so they only
	 * ever move the state back to an earlier step.
	 */
	private static final int STATE_IDLE = 0,
			STATE_SURFACE_CREATED = 1,
			STATE_FIRST_LAYOUT_DONE = 2,
			STATE_VIEW_SIZE_CHANGED = 3,
			STATE_APPLY_POSITION_DONE = 4,
			STATE_READY = 5;

	/**
	 * Holds the computed drawing area and also serves as the lock for state, flags and settings
	 * shared between the GL thread and callers.
	 */
	private final Rect viewport = new Rect();
	private GL2ViewBase glView;
	private RenderHandler handler;
	// Accessed by native code through this name.
	private long m_lNativeContext;
	private int state = STATE_IDLE;
	private int width, height;
	private float aspectRatio = 0.0f;
	/**
	 * Chooses how onDrawFrame fits the aspect ratio into the view: 1 uses computeFitRect, 2 uses
	 * computeFitRatio, and any other value fills the whole view.
	 */
	private int scaleMode = 1;
	private int backgroundColor = Color.BLACK;
	private int secondaryColor = Color.BLACK;
	private MessageListener messageListener;
	private CustomEventHandler callbackHandler;
	private ArrayList<ExSurfaceTexture> textures;

	/**
	 * redrawRequested adds flag 2 to each render until native returns 2; sizeChanged adds flag 4
	 * once; pendingResize makes the layout step also send native feature 2.
	 */
	private boolean redrawRequested, sizeChanged, pendingResize;
	/**
	 * Cap on the longer side of the size sent to native as feature 1; see setFeature.
	 */
	private int maxDimension;
	private boolean paused;
    private FrameListener frameListener;
    private BitmapListener bitmapListener;

	public static void nativeInit() {
		Canvas.nativeInit();
		native_init();
		ExSurfaceTexture.native_init();
	}

	private static native void native_init();

	private native void native_setup(Object object);

	private native void native_finalize();

	private native void native_release();

	private native void native_viewDestroyed();

	private native void native_reset();

	private native Object native_applyFeature(int what, int arg1, int arg2, Object obj);

	private native long native_renderFrame(int flag);

 	public static interface MessageListener {
		public void onMessage(SurfaceRenderer renderer, int what, int extra, Object obj);
	}

	public static interface CustomEventHandler {
		public long handleCustomEvent(SurfaceRenderer renderer, int arg1, int arg2, Object obj);
	}

    public static interface FrameListener {
	    public int getRenderMode(SurfaceRenderer renderer);
		public void onSurfaceDestroyed(SurfaceRenderer renderer);
	    public void onFrameRendered(SurfaceRenderer renderer, long param);
	    public void onSizeChanged(SurfaceRenderer renderer, int width, int height);
	    public void onFrameStart(SurfaceRenderer renderer);
    }

    public static interface BitmapListener {
	    public void onBitmapReady(SurfaceRenderer renderer, Bitmap bitmap);
    }

	/**
	 * The handler and native setup come first; setMaxDimension(0) then gives the default cap taken
	 * from the screen size.
	 */
	public SurfaceRenderer(GL2ViewBase view) {
		if (view == null) throw new NullPointerException("GL2View is null");
		if (!EnhanceVideoEditor.isInitialized()) {
            throw new IllegalStateException("AlvaZa not initialized!");
        }
		glView = view;
		initHandler();
		setMaxDimension(0);
	}

	/**
	 * Messages of type 6 are delivered on the calling thread's looper, falling back to the main
	 * looper. Native code gets only a weak reference, which postEventFromNative unwraps.
	 */
	private void initHandler() {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			handler = new RenderHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			handler = new RenderHandler(this, looper);
		} else {
			handler = null;
		}
		native_setup(new WeakReference<SurfaceRenderer>(this));
	}


	public SurfaceRenderer setMessageListener(MessageListener listener) {
		messageListener = listener;
		return this;
	}

	/**
	 * Base cap is 960 on screens wider than 720 pixels, else 720. dim can only raise it, and the
	 * larger screen side bounds it. On a 1080x1920 screen, dim 0 gives min(1920, 960) = 960 and
	 * dim 2000 gives min(1920, 2000) = 1920.
	 */
	public SurfaceRenderer setMaxDimension(int dim) {
		if (Resources.getSystem().getDisplayMetrics().widthPixels > 720) {
			maxDimension = 960;
		} else {
			maxDimension = 720;
		}

		maxDimension = Math.min(Math.max(
				Resources.getSystem().getDisplayMetrics().widthPixels,
				Resources.getSystem().getDisplayMetrics().heightPixels), Math.max(dim, maxDimension));

		return this;
	}

	/**
	 * Passes operator as the first argument of native feature code 4.
	 */
	public Object applyFeature(int operator, Object param) {
		return native_applyFeature(4, operator, 0, param);
	}

	/**
	 * Using -1 makes the next onSurfaceChanged see a difference even at the same size, so layout
	 * is redone.
	 */
	public void invalidateSize() {
		width = height = -1;
	}

	/**
	 * Only a real change triggers a new layout.
	 */
	public void setAspectRatio(float ratio) {
		synchronized (viewport) {
			if (this.aspectRatio != ratio) {
				aspectRatio = ratio;
				requestRender();
			}
		}
	}

	public void setCustomEventHandler(CustomEventHandler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

	public void setFrameListener(FrameListener frameListener) {
		this.frameListener = frameListener;
	}

	public void setBitmapListener(BitmapListener listener) {
		this.bitmapListener = listener;
	}

	/**
	 * sizeChanged keeps the layout frame in continuous mode and makes the next rendered frame
	 * carry flag 4.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			requestRender();
			sizeChanged = true;
		}
	}

	/**
	 * Dropping to FIRST_LAYOUT_DONE makes the next draw recompute the viewport; IDLE and
	 * SURFACE_CREATED are left alone. A resize waiting in VIEW_SIZE_CHANGED is kept through
	 * pendingResize, and continuous mode guarantees that draw happens.
	 */
	private void requestRender() {
		if (state > STATE_FIRST_LAYOUT_DONE) {
			if (state == STATE_VIEW_SIZE_CHANGED) {
				pendingResize = true;
			}
			state = STATE_FIRST_LAYOUT_DONE;
		}
		if ( glView != null ) {
			glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}else {
			Logger.warn(TAG,"Has be released." );
		}
	}

	/**
	 * A pause skips just one frame, because onDrawFrame clears the flag.
	 */
	public void setPaused(boolean pause) {
		synchronized (viewport) {
			paused = pause;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        state = STATE_SURFACE_CREATED;
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		// Resetting the size forces the coming onSurfaceChanged to request layout on the new
		// surface.
		invalidateSize();
		requestRedraw();
	}


	@Override
	public void onSurfaceDestroyed(GL10 gl) {
		// The listener is notified before release, because release nulls frameListener.
		releaseTextures();
		native_viewDestroyed();
		if (frameListener != null) frameListener.onSurfaceDestroyed(this);
		release();
	}

     private void releaseTextures() {
     	if (textures != null) {
		    for (ExSurfaceTexture texture : textures) {
			    texture.release();
		    }
		    textures.clear();
		    textures = null;
	    }
     }

	private void requestViewportUpdate() {
		glView.updateViewport();
	}


	/**
	 * Each call advances the state machine by at most one step, and only the READY step renders.
	 * True is returned only when native returns a non-negative result.
	 */
	@Override
	public boolean onDrawFrame(GL10 gl) {
		synchronized (viewport) {
			if (glView != null) {
				if (paused) {
					paused = false;
					return false;
				}
			}else{
				Logger.warn(TAG,"Has be released." );
				paused = false;
				return false;
			}

			switch (state) {
				case STATE_IDLE:
					break;
				// The first frame after creation initialises native (feature 0) and sends both
				// colours as feature 3 with sub-keys 3 and 4; layout waits for the next frame.
				case STATE_SURFACE_CREATED:
					state = STATE_FIRST_LAYOUT_DONE;
					native_applyFeature(0, 0, 0, null);
					native_applyFeature(3, 3, backgroundColor, null);
					native_applyFeature(3, 4, secondaryColor, null);
					break;
				case STATE_FIRST_LAYOUT_DONE:
					// The state is kept until width, height and a positive ratio are known; the
					// negated test also rejects NaN.
					if (width == 0 || height == 0 || !(aspectRatio > 0)) {
						break;
					}

					switch (scaleMode) {
						case 2:
							EditorObject.computeFitRatio(aspectRatio,
									width, height, viewport);
							break;
						case 1:
							EditorObject.computeFitRect(width, height, aspectRatio, viewport, true);
							break;
						default:
							viewport.set(0, 0, width, height);
					}
					GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());
					// setFeature may shrink this size to maxDimension before native sees it.
					setFeature(1, viewport.width(), viewport.height());
					if (pendingResize) {
						native_applyFeature(2, viewport.width(), viewport.height(), null);
						pendingResize = false;
					}
					state = STATE_READY;
					// After a size change, continuous mode makes the READY frame follow at once;
					// otherwise drawing waits for the view to be dirtied.
					if (sizeChanged) {
						glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
					} else {
						glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
					}
					break;
				case STATE_VIEW_SIZE_CHANGED:
					// A native resize request (event 3) is applied using the current viewport.
					native_applyFeature(2, viewport.width(), viewport.height(), null);
					pendingResize = false;
					state = STATE_READY;
					glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
					break;
				case STATE_APPLY_POSITION_DONE:
					native_reset();
					state = STATE_READY;
                    break;
				case STATE_READY:
					GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());
					glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
					// Flag bits: 1 for render mode 1, 2 for a pending redraw, 4 for a size change.
					// For example, mode 0 with a redraw and a new size gives 6. Mode -1 skips the
					// frame but leaves the flags set.
					int renderFlags = 0, renderMode = 0;
					if (frameListener != null) {
                        renderMode = frameListener.getRenderMode(this);
                        if (renderMode == -1) return false;
                    }
					if (renderMode == 1) renderFlags |= 1;
					if (redrawRequested) renderFlags |= 2;
					if (sizeChanged) {
						sizeChanged = false;
						renderFlags |= 4;
					}
					long renderResult = native_renderFrame(renderFlags);
					// Any result other than 2 keeps the redraw request for the next frame.
					if (renderResult == 2) {
						redrawRequested = false;
					}
					if (frameListener != null) {
						frameListener.onFrameRendered(this, renderResult);
					}
					return renderResult >= 0;
			}
			return false;

		}
	}


	/** Tears the renderer down on the GL thread while the surface still exists. */
	public void destroy() {
		// Once release has cleared glView, a later call queues nothing.
		if (glView != null) {
			glView.queueEvent(new Runnable() {
				public void run() {
					onSurfaceDestroyed(null);
				}
			});
		}
	}

	public void setScaleMode(int mode) {
		synchronized (viewport) {
			if (this.scaleMode != mode) {
				this.scaleMode = mode;
				requestRender();
			}
		}
	}

	// Called from native code
	@SuppressWarnings("unused")
	private static Object postEventFromNative(Object weakThiz, int what,
											  int arg1, int arg2, Object obj) {

		// Returns null if the renderer has already been collected.
		final SurfaceRenderer renderer = (SurfaceRenderer) ((WeakReference) weakThiz).get();
		if (renderer == null) {
			return null;
		}

		// Texture creation (2) and frame capture (8) are answered before the native-context check;
		// every other event needs a live context.
		if (what == 2) return renderer.createTexture(arg1);
        else if (what == 8) {
            // Captured frame pixels
            if (renderer.bitmapListener != null && obj instanceof ByteBuffer) {
				ByteBuffer buffer = (ByteBuffer) obj;
				((Buffer) buffer).rewind();
                // arg1 and arg2 are the width and height. The buffer is rewound so copying starts
                // at the first pixel and needs width*height*4 bytes.
                Bitmap bitmap = Bitmap.createBitmap(arg1, arg2, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                renderer.bitmapListener.onBitmapReady(renderer, bitmap);
            }
            return null;
        }
		if (renderer.m_lNativeContext == 0) {
			Logger.error(TAG, "Surface renderer went away with unhandled events");
			return null;
		}

		switch (what) {
			// The viewport is updated at once when READY; otherwise a GL-thread task re-checks the
			// state and skips the update if it is still not ready.
			case 1:
				switch (renderer.state) {
					case SurfaceRenderer.STATE_READY:
						renderer.requestViewportUpdate();
						break;
					default:
						renderer.glView.queueEvent(new Runnable() {
							@Override
							public void run() {
								if (renderer.state == SurfaceRenderer.STATE_READY) {
									renderer.requestViewportUpdate();
								}
							}
						});
				}
				break;
			// From READY (5) or APPLY_POSITION_DONE (4) the state moves back to VIEW_SIZE_CHANGED
			// (3). Earlier states only mark pendingResize, so the layout step sends the resize.
			case 3:
				synchronized (renderer.viewport) {
					if (renderer.state > STATE_VIEW_SIZE_CHANGED) {
						renderer.state = STATE_VIEW_SIZE_CHANGED;
						renderer.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
					} else {
						renderer.pendingResize = true;
					}
				}
				break;
			// Only READY moves back to APPLY_POSITION_DONE, but continuous mode is set in every
			// case.
			case 4:
				synchronized (renderer.viewport) {
					if (renderer.state > STATE_APPLY_POSITION_DONE) {
						renderer.state = STATE_APPLY_POSITION_DONE;
					}
					renderer.glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
				}
				break;
			// Moves the event to the handler's looper thread, where RenderHandler passes it to the
			// MessageListener.
			case 6:
				if (renderer.handler != null) {
					Message msg = renderer.handler.obtainMessage(6, arg1, arg2);
					msg.sendToTarget();
				}
				break;
			// The custom handler's long is returned to native code synchronously, boxed.
			case 7:
				if (renderer.callbackHandler != null) {
					return renderer.callbackHandler.handleCustomEvent(renderer, arg1, arg2, obj);
				}
				break;
			case 5:
				// Applied on the GL thread as feature 3.
				renderer.glView.queueEvent(new Runnable() {
					@Override
					public void run() {
						renderer.setFeature(3, arg1, arg2);
					}
				});
				break;
			default:
				Logger.warn(TAG, "Unknown message type " + what);
				break;
		}
		return null;
	}

    /**
     * For feature 1 only, a size over maxDimension is scaled so its longer side equals the cap,
     * and (x + 1) & ~1 rounds the other side up to even. With cap 960, 1920x1080 gives 960x540 and
     * 1080x1920 gives 540x960. A square uses the side of a 16:9 area: div = 540, sqrt(960*540) =
     * 720, so 1200x1200 becomes 720x720.
     */
    private void setFeature(final int code, int param1, int param2) {
        if (code == 1 && param1 > 0 && param2 > 0) {
            int max = Math.max(param1, param2);
            if (max > maxDimension) {
                float ratio = (float) param1 / param2;
                if (ratio == 1) {
                    int div = (int) (maxDimension / ((float) 16 / 9));
                    div = div + 1 & ~1;
                    param1 = param2 = (int) Math.floor(Math.pow(maxDimension * div, 0.5)) + 1 & ~1;
                } else if (param1 >= param2) {
                    param2 = (int) (maxDimension * (float) param2 / param1) + 1 & ~1;
                    param1 = maxDimension;
                } else {
                    param1 = (int) (maxDimension * (float) param1 / param2) + 1 & ~1;
                    param2 = maxDimension;
                }
            }
        }
        // For feature 1, onSizeChanged comes before the native call and onFrameStart after it.
        if (code == 1 && frameListener != null) frameListener.onSizeChanged(this, param1, param2);
        native_applyFeature(code, param1, param2, null);
        if (code == 1 && frameListener != null) frameListener.onFrameStart(this);
    }

    /**
     * Each texture is kept so releaseTextures can release it when the surface is destroyed.
     */
    private TextureSource createTexture(int flags) {
    	ExSurfaceTexture texture = new ExSurfaceTexture(flags);
    	if (textures == null) {
    		textures = new ArrayList<>();
	    }
	    textures.add(texture);
    	return texture;
    }

	/**
	 * Holds the renderer weakly so queued messages do not keep it alive; only what 6 is forwarded.
	 */
	public static class RenderHandler extends Handler {
		private WeakReference<SurfaceRenderer> rendererRef;

		public RenderHandler(SurfaceRenderer renderer, Looper looper) {
			super(looper);
			rendererRef = new WeakReference<SurfaceRenderer>(renderer);
		}

		@Override
		public void handleMessage(Message msg) {
			if (rendererRef == null || rendererRef.get() == null) {
				Logger.error(TAG, "Renderer went away with unhandled events");
				return;
			}
			SurfaceRenderer renderer = rendererRef.get();
			if (renderer != null) {
				if (msg.what == 6 && renderer.getMessageListener() != null) {
					renderer.getMessageListener().onMessage(renderer, msg.arg1, msg.arg2, null);
				}
			}
		}
	}

	@Override
	public void finalize() throws Throwable {
		try {
			// Uses native_finalize rather than the native_release call made in release.
			if (m_lNativeContext != 0) {
				native_finalize();
			}
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			glView = null;
			messageListener = null;
			frameListener = null;
			bitmapListener = null;
			callbackHandler = null;
		} finally {
			super.finalize();
		}
	}

	/**
	 * Afterwards the setters and requestRender find glView null and only log a warning.
	 */
	public void release() {
		if (m_lNativeContext != 0) {
			native_release();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		glView = null;
		messageListener = null;
		frameListener = null;
		bitmapListener = null;
		callbackHandler = null;
	}

	private MessageListener getMessageListener() {
		return messageListener;
	}

	public void setSecondaryColor(int secondaryColor) {
		// The stored colour is also what the first frame sends after a new surface is created.
		this.secondaryColor = secondaryColor;
		if (glView != null) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
					// The field is read when the task runs, so the latest colour set wins.
					setFeature(3, 4, SurfaceRenderer.this.secondaryColor);
				}
			});
		} else {
			Logger.warn(TAG,"Has be released." );
		}
	}

	/**
	 * Stays set until a render returns 2.
	 */
	public void requestRedraw() {
		synchronized (viewport) {
			redrawRequested = true;
		}
	}

	public void setBackgroundColor(int backgroundColor) {
		// The stored colour is also what the first frame sends after a new surface is created; the
		// queued task reads the latest value.
		this.backgroundColor = backgroundColor;
		if (glView != null) {
			glView.queueEvent(new Runnable() {
				@Override
				public void run() {
					setFeature(3, 3, SurfaceRenderer.this.backgroundColor);
				}
			});
		} else {
			Logger.warn(TAG,"Has be released." );
		}
	}

}
