/*
 * Stand-in for the video SDK's native libraries (VEBase, AlvaZa, AlvaZaImpl, AudioRecorder):
 * the JNI methods that the SDK's Java classes declare, served plainly.
 *
 * com.alvaza.internal.Recorder: a recording writes a WAV file. startStreamTransmission takes
 * "id*server*path*flag" and opens path; audioEncodeAndTransmit / audioMixEncodeAndTransmit
 * append 16-bit PCM; stopStreamTransmission completes the header and closes the file.
 * com.alvaza.internal.editor.SurfaceRenderer: nothing is rendered; a frame renders as 0.
 * com.alvaza.recorder.Recorder (the camera recorder): feature 8 names the output file; a recording
 * writes the microphone's PCM there as WAV, as above; no video frames are encoded.
 * com.alvaza.recorder.RecorderPreviewUtil: nothing is rendered.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static FILE *out_file;
static int sample_rate = 44100;
static int channels = 1;
static uint32_t data_bytes;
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

JNIEXPORT jint JNICALL Java_com_alvaza_internal_Recorder_stopStreamTransmission(JNIEnv *env, jobject self, jboolean disconnect) {
    if (out_file != NULL) {
        write_header();
        fclose(out_file);
        out_file = NULL;
    }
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

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1init(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1setup(JNIEnv *env, jobject self, jobject weak) {
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1finalize(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_alvaza_internal_editor_SurfaceRenderer_native_1release(JNIEnv *env, jobject self) {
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
    if (camera_path[0] == 0) {
        return -(14);
    }
    if (out_file != NULL) {
        fclose(out_file);
    }
    out_file = fopen(camera_path, "wb+");
    if (out_file == NULL) {
        return -(2);
    }
    data_bytes = 0;
    write_header();
    return 1;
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
    if (out_file == NULL) {
        return -(1);
    }
    write_header();
    fclose(out_file);
    out_file = NULL;
    return 1;
}

JNIEXPORT void JNICALL Java_com_alvaza_recorder_Recorder_native_1encodeFrames(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_Recorder_audioEncodeAndTransmit(JNIEnv *env, jobject self, jshortArray pcm, jint size) {
    return write_pcm(env, pcm, size, 1.0);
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

JNIEXPORT void JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1setup(JNIEnv *env, jobject self, jobject weak, jobject support) {
}

JNIEXPORT void JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1release(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1setPreviewFrames(JNIEnv *env, jobject self, jobjectArray values,
        jlong timestamp) {
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_alvaza_recorder_RecorderPreviewUtil_native_1applyFeature(JNIEnv *env, jobject self, jint feature,
        jint w, jint h, jobject obj) {
    return NULL;
}
