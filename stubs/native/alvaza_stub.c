/*
 * Stand-in for the video SDK's native libraries (VEBase, AlvaZa, AlvaZaImpl, AudioRecorder):
 * the JNI methods that the SDK's Java classes declare, served plainly.
 *
 * com.alvaza.internal.Recorder: a recording writes a WAV file. startStreamTransmission takes
 * "id*server*path*flag" and opens path; audioEncodeAndTransmit / audioMixEncodeAndTransmit
 * append 16-bit PCM; stopStreamTransmission completes the header and closes the file.
 * com.alvaza.internal.editor.SurfaceRenderer: nothing is rendered; a frame renders as 0. There is no
 * display either, so a thread plays the view's surface: once the view is laid out it reports the
 * surface created and its size to the renderer, and draws frames while the view renders continuously.
 * com.alvaza.recorder.Recorder (the camera recorder): feature 8 names the output file, feature 2 gives
 * the audio config; a recording writes the microphone's PCM there as WAV, as above (its stop waits
 * for the first samples); no video frames are encoded.
 * com.alvaza.recorder.RecorderPreviewUtil: nothing is rendered; a source layer's texture comes from
 * the source renderer (its event 2), as the SurfaceTexture the camera previews into.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static FILE *out_file;
static int sample_rate = 44100;
static int channels = 1;
static volatile uint32_t data_bytes;
static double main_factor = 1.0;

static void put_u32(unsigned char *p, uint32_t v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; p[3] = (v >> 24) & 0xff;
}

static void put_u16(unsigned char *p, uint16_t v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff;
}

static void write_header(void) {
    unsigned char h[44];
    memcpy(h, "RIFF", 4);
    put_u32(h + 4, 36 + data_bytes);
    memcpy(h + 8, "WAVEfmt ", 8);
    put_u32(h + 16, 16);
    put_u16(h + 20, 1);
    put_u16(h + 22, (uint16_t) channels);
    put_u32(h + 24, (uint32_t) sample_rate);
    put_u32(h + 28, (uint32_t) (sample_rate * channels * 2));
    put_u16(h + 32, (uint16_t) (channels * 2));
    put_u16(h + 34, 16);
    memcpy(h + 36, "data", 4);
    put_u32(h + 40, data_bytes);
    fseek(out_file, 0, SEEK_SET);
    fwrite(h, 1, sizeof h, out_file);
    fseek(out_file, 0, SEEK_END);
}

/* Starts a WAV file at path: 0, or the engine's error code when path is empty or can't be opened. */
static jint open_wav(const char *path) {
    if (path[0] == 0) {
        return -(14);
    }
    if (out_file != NULL) {
        fclose(out_file);
    }
    out_file = fopen(path, "wb+");
    if (out_file == NULL) {
        return -(2);
    }
    data_bytes = 0;
    write_header();
    return 0;
}

/* Completes the open WAV file's header and closes it: 0, or -1 when none is open. */
static jint close_wav(void) {
    if (out_file == NULL) {
        return -(1);
    }
    write_header();
    fclose(out_file);
    out_file = NULL;
    return 0;
}

static jint write_pcm(JNIEnv *env, jshortArray pcm, jint size, double factor) {
    if (out_file == NULL || pcm == NULL || size <= 0) {
        return 0;
    }
    jsize length = (*env)->GetArrayLength(env, pcm);
    if (size > length) {
        size = length;
    }
    jshort *samples = (*env)->GetShortArrayElements(env, pcm, NULL);
    for (jint i = 0; i < size; i++) {
        double v = samples[i] * factor;
        int16_t s = (int16_t) (v > 32767 ? 32767 : (v < -32768 ? -32768 : v));
        unsigned char b[2];
        put_u16(b, (uint16_t) s);
        fwrite(b, 1, 2, out_file);
    }
    (*env)->ReleaseShortArrayElements(env, pcm, samples, JNI_ABORT);
    data_bytes += (uint32_t) size * 2;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_Recorder_initialize(JNIEnv *env, jobject self, jint what, jintArray config) {
    if (what == 2 && config != NULL && (*env)->GetArrayLength(env, config) >= 2) {
        jint values[2];
        (*env)->GetIntArrayRegion(env, config, 0, 2, values);
        if (values[0] <= 0 || values[1] <= 0) {
            return -1;
        }
        sample_rate = values[0];
        channels = values[1];
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_Recorder_startStreamTransmission(JNIEnv *env, jobject self, jstring spec,
        jlong callback, jint pcmMode, jboolean connect) {
    const char *text = (*env)->GetStringUTFChars(env, spec, NULL);
    /* the path is the third '*'-separated field */
    const char *p = text;
    for (int n = 0; n < 2 && p != NULL; n++) {
        p = strchr(p, '*');
        if (p != NULL) {
            p++;
        }
    }
    char path[4096] = {0};
    if (p != NULL) {
        const char *end = strrchr(p, '*');
        size_t len = end != NULL && end > p ? (size_t) (end - p) : strlen(p);
        if (len >= sizeof path) {
            len = sizeof path - 1;
        }
        memcpy(path, p, len);
    }
    (*env)->ReleaseStringUTFChars(env, spec, text);
    return open_wav(path);
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_Recorder_stopStreamTransmission(JNIEnv *env, jobject self, jboolean disconnect) {
    close_wav();
    return 0;
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_Recorder_audioEncodeAndTransmit(JNIEnv *env, jobject self, jshortArray pcm, jint size) {
    return write_pcm(env, pcm, size, main_factor);
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_Recorder_audioMixEncodeAndTransmit(JNIEnv *env, jobject self, jshortArray pcm, jint size,
        jint monoOutputChannel, jdouble mainFactor, jint rate, jint channelNum) {
    return write_pcm(env, pcm, size, mainFactor);
}

JNIEXPORT jint JNICALL Java_com_alvaza_internal_Recorder_getRecordPushTime(JNIEnv *env, jobject self) {
    long frames = (long) data_bytes / 2 / (channels > 0 ? channels : 1);
    return (jint) (frames * 1000 / (sample_rate > 0 ? sample_rate : 1));
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_Recorder_setMainFactor(JNIEnv *env, jobject self, jdouble vol) {
    main_factor = vol;
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_Recorder_setMusicFilterType(JNIEnv *env, jobject self, jint type) {
}

static JavaVM *vm;
static jclass renderer_class;
static jmethodID post_event, on_surface_created, on_surface_changed, on_draw_frame;
static jmethodID weak_get, view_width, view_height, view_render_mode;
static jfieldID renderer_context, renderer_view;

/* The native side of one SurfaceRenderer: its weak reference and whether it was released. */
struct renderer_context {
    jobject weak;
    volatile int released;
};

static int init_renderer(JNIEnv *env, jclass cls) {
    if (renderer_class != NULL) {
        return 1;
    }
    jclass view = (*env)->FindClass(env, "android/opengl/GLSurfaceView");
    jclass weak = (*env)->FindClass(env, "java/lang/ref/Reference");
    if (view == NULL || weak == NULL) {
        return 0;
    }
    (*env)->GetJavaVM(env, &vm);
    post_event = (*env)->GetStaticMethodID(env, cls, "postEventFromNative",
            "(Ljava/lang/Object;IIILjava/lang/Object;)Ljava/lang/Object;");
    on_surface_created = (*env)->GetMethodID(env, cls, "onSurfaceCreated",
            "(Ljavax/microedition/khronos/opengles/GL10;Ljavax/microedition/khronos/egl/EGLConfig;)V");
    on_surface_changed = (*env)->GetMethodID(env, cls, "onSurfaceChanged", "(Ljavax/microedition/khronos/opengles/GL10;II)V");
    on_draw_frame = (*env)->GetMethodID(env, cls, "onDrawFrame", "(Ljavax/microedition/khronos/opengles/GL10;)Z");
    renderer_context = (*env)->GetFieldID(env, cls, "m_lNativeContext", "J");
    renderer_view = (*env)->GetFieldID(env, cls, "glView", "Lcom/alvaza/internal/view/GL2ViewBase;");
    weak_get = (*env)->GetMethodID(env, weak, "get", "()Ljava/lang/Object;");
    view_width = (*env)->GetMethodID(env, view, "getWidth", "()I");
    view_height = (*env)->GetMethodID(env, view, "getHeight", "()I");
    view_render_mode = (*env)->GetMethodID(env, view, "getRenderMode", "()I");
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }
    renderer_class = (*env)->NewGlobalRef(env, cls);
    return 1;
}

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* One pass of the surface over a laid-out view; returns 1 when a call threw, which ends the thread. */
static int draw_surface(JNIEnv *env, jobject renderer, jobject view, int *created, int *width, int *height) {
    jint w = (*env)->CallIntMethod(env, view, view_width);
    jint h = (*env)->CallIntMethod(env, view, view_height);
    if (failed(env)) {
        return 1;
    }
    if (w <= 0 || h <= 0) {
        return 0;
    }
    if (!*created) {
        (*env)->CallVoidMethod(env, renderer, on_surface_created, NULL, NULL);
        *created = 1;
        if (failed(env)) {
            return 1;
        }
    }
    if (w != *width || h != *height) {
        *width = w;
        *height = h;
        (*env)->CallVoidMethod(env, renderer, on_surface_changed, NULL, w, h);
        if (failed(env)) {
            return 1;
        }
    }
    jint mode = (*env)->CallIntMethod(env, view, view_render_mode);
    if (failed(env)) {
        return 1;
    }
    if (mode == 1) {
        (*env)->CallBooleanMethod(env, renderer, on_draw_frame, NULL);
    }
    return failed(env);
}

/*
 * The view's surface: waits until the view is laid out, then reports the surface created and its
 * size, and draws frames while the view renders continuously, as a GL thread does; like one, it
 * ends when a call throws.
 */
static void *surface_thread(void *arg) {
    struct renderer_context *context = arg;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    int created = 0, width = 0, height = 0;
    while (!context->released) {
        usleep(16000);
        jobject renderer = (*env)->CallObjectMethod(env, context->weak, weak_get);
        if (renderer == NULL) {
            break;
        }
        jobject view = (*env)->GetObjectField(env, renderer, renderer_view);
        int stop = view == NULL || draw_surface(env, renderer, view, &created, &width, &height);
        (*env)->DeleteLocalRef(env, view);
        (*env)->DeleteLocalRef(env, renderer);
        if (stop) {
            break;
        }
    }
    if (context->released) {
        (*env)->DeleteGlobalRef(env, context->weak);
        free(context);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void release_renderer(JNIEnv *env, jobject self) {
    struct renderer_context *context = (struct renderer_context *) (intptr_t) (*env)->GetLongField(env, self, renderer_context);
    (*env)->SetLongField(env, self, renderer_context, 0);
    if (context != NULL) {
        context->released = 1;
    }
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1init(JNIEnv *env, jclass cls) {
    init_renderer(env, cls);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1setup(JNIEnv *env, jobject self, jobject weak) {
    if (!init_renderer(env, (*env)->GetObjectClass(env, self))) {
        return;
    }
    struct renderer_context *context = calloc(1, sizeof *context);
    context->weak = (*env)->NewGlobalRef(env, weak);
    (*env)->SetLongField(env, self, renderer_context, (jlong) (intptr_t) context);
    pthread_t thread;
    if (pthread_create(&thread, NULL, surface_thread, context) == 0) {
        pthread_detach(thread);
    }
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1finalize(JNIEnv *env, jobject self) {
    release_renderer(env, self);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1release(JNIEnv *env, jobject self) {
    release_renderer(env, self);
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1viewDestroyed(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1reset(JNIEnv *env, jobject self) {
}

JNIEXPORT jobject JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1applyFeature(JNIEnv *env, jobject self, jint what,
        jint arg1, jint arg2, jobject obj) {
    return NULL;
}

JNIEXPORT jlong JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1renderFrame(JNIEnv *env, jobject self, jint flag) {
    return 0;
}

static char camera_path[4096];

JNIEXPORT void JNICALL Java_com_alvaza_recorder_Recorder_native_1init(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_alvaza_recorder_Recorder_native_1setup(JNIEnv *env, jobject self, jobject weak, jboolean flag, jint type) {
}

JNIEXPORT void JNICALL Java_com_alvaza_recorder_Recorder_native_1release(JNIEnv *env, jobject self) {
}

JNIEXPORT jobject JNICALL Java_com_alvaza_recorder_Recorder_native_1applyFeature(JNIEnv *env, jobject self, jint feature,
        jint param1, jint param2, jobject obj) {
    /* feature 2 carries the audio config (sample rate first); the microphone is captured in mono */
    if (feature == 2 && obj != NULL && (*env)->GetArrayLength(env, (jintArray) obj) > 0) {
        jint rate;
        (*env)->GetIntArrayRegion(env, (jintArray) obj, 0, 1, &rate);
        if (rate > 0) {
            sample_rate = rate;
            channels = 1;
        }
    }
    if (feature == 8 && obj != NULL) {
        jstring name = (jstring) (*env)->GetObjectArrayElement(env, (jobjectArray) obj, 0);
        camera_path[0] = 0;
        if (name != NULL) {
            const char *text = (*env)->GetStringUTFChars(env, name, NULL);
            strncpy(camera_path, text, sizeof camera_path - 1);
            (*env)->ReleaseStringUTFChars(env, name, text);
        }
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_native_1startRecord(JNIEnv *env, jobject self) {
    jint result = open_wav(camera_path);
    return result < 0 ? result : 1;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_native_1pauseRecord(JNIEnv *env, jobject self) {
    return 1;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_native_1continueRecord(JNIEnv *env, jobject self) {
    return 1;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_native_1setRecordFrames(JNIEnv *env, jobject self, jobjectArray nodes, jlong timestamp) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_native_1stopRecord(JNIEnv *env, jobject self) {
    /* a recording holds at least the microphone's first samples: waits for them, up to 2 s */
    for (int i = 0; i < 200 && out_file != NULL && data_bytes == 0; i++) {
        usleep(10000);
    }
    jint result = close_wav();
    return result < 0 ? result : 1;
}

JNIEXPORT void JNICALL Java_com_alvaza_recorder_Recorder_native_1encodeFrames(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_audioEncodeAndTransmit(JNIEnv *env, jobject self, jshortArray pcm, jint size) {
    /* the samples taken; 0 when no recording is open */
    if (out_file == NULL || pcm == NULL || size <= 0) {
        return 0;
    }
    write_pcm(env, pcm, size, 1.0);
    return size;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_native_1audioMixEncodeAndTransmit(JNIEnv *env, jobject self, jint size,
        jbyteArray mix, jfloat rate, jint gain, jint mixGain) {
    if (out_file == NULL || mix == NULL) {
        return 0;
    }
    jsize length = (*env)->GetArrayLength(env, mix);
    jbyte *bytes = (*env)->GetByteArrayElements(env, mix, NULL);
    fwrite(bytes, 1, (size_t) length, out_file);
    (*env)->ReleaseByteArrayElements(env, mix, bytes, JNI_ABORT);
    data_bytes += (uint32_t) length;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_native_1initializeTransmit(JNIEnv *env, jobject self, jlong eglContext) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_uninitializeTransmit(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_apiRDVideoEncypt(JNIEnv *env, jclass cls, jstring path) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_apiIsRDEncyptVideo(JNIEnv *env, jclass cls, jstring path) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1init(JNIEnv *env, jclass cls) {
}

static jfieldID preview_context;
static jint next_texture = 1;

/* RecorderPreviewUtil's native side holds its source renderer weakly. */
JNIEXPORT void JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1setup(JNIEnv *env, jobject self, jobject weak, jobject support) {
    preview_context = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "m_lNativeContext", "J");
    if (support != NULL && preview_context != NULL) {
        (*env)->SetLongField(env, self, preview_context, (jlong) (intptr_t) (*env)->NewWeakGlobalRef(env, support));
    }
}

JNIEXPORT void JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1release(JNIEnv *env, jobject self) {
    jweak support = (jweak) (intptr_t) (*env)->GetLongField(env, self, preview_context);
    if (support != NULL) {
        (*env)->DeleteWeakGlobalRef(env, support);
    }
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1setPreviewFrames(JNIEnv *env, jobject self, jobjectArray values,
        jlong timestamp) {
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1applyFeature(JNIEnv *env, jobject self, jint feature,
        jint w, jint h, jobject obj) {
    /* feature 1 with w 0 asks for a layer's texture; the source renderer makes it (its event 2) */
    if (feature != 1 || w != 0 || renderer_class == NULL || preview_context == NULL) {
        return NULL;
    }
    jobject support = (*env)->NewLocalRef(env, (jweak) (intptr_t) (*env)->GetLongField(env, self, preview_context));
    if (support == NULL) {
        return NULL;
    }
    struct renderer_context *context = (struct renderer_context *) (intptr_t) (*env)->GetLongField(env, support, renderer_context);
    (*env)->DeleteLocalRef(env, support);
    if (context == NULL) {
        return NULL;
    }
    return (*env)->CallStaticObjectMethod(env, renderer_class, post_event, context->weak, 2, next_texture++, 0, NULL);
}
