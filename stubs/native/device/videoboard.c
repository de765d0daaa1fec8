/*
 * STAND-IN, not the real capture board's library: a plain libdevice.so for the native methods of
 * com.elvimex.shutong.device.VideoBoard, so that the board can be used on a machine without one.
 * It acts as one board:
 *  - startSearch() finds it; getSearchResult() then gives its id ("127.0.0.1") and its name, which
 *    is its serial number (factory value "VB0000000001", changed by setSnNum());
 *  - getVer() gives its firmware version; update(filename) checks a firmware file and, when it is
 *    good, takes its version. A firmware file is "VBFW", the version ending in a zero byte, any
 *    payload, then the sum of all bytes before it as 4 bytes little-endian;
 *  - startStream()/getVideoFrame()/stopStream() replay the H.264 recording of recording.c, one frame
 *    (SPS + PPS + IDR, then P slices) every 40 ms (25 fps), from the start again at its end;
 *    getVideoFrame() gives 0 when no frame is due or the stream is stopped.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

extern const unsigned char vb_recording[];
extern const int vb_frame_sizes[];
extern const int vb_frame_count;

#define FRAME_MS 40
#define BOARD_ID "127.0.0.1"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int searched = 0;
static char serial[64] = "VB0000000001";
static char version[64] = "VB-1.0.0";
static int streaming = 0;
static int frame = 0;      /* next frame of the recording */
static long offset = 0;    /* its offset in vb_recording */
static long long due = 0;  /* when it may be given, in ms */

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Copies s with its zero byte into arr, cut to the array's length. */
static void put_string(JNIEnv *env, jbyteArray arr, const char *s) {
    jsize cap = (*env)->GetArrayLength(env, arr);
    jsize n = (jsize)strlen(s);
    if (cap <= 0) return;
    if (n > cap - 1) n = cap - 1;
    (*env)->SetByteArrayRegion(env, arr, 0, n, (const jbyte *)s);
    jbyte zero = 0;
    (*env)->SetByteArrayRegion(env, arr, n, 1, &zero);
}

JNIEXPORT void JNICALL Java_com_elvimex_shutong_device_VideoBoard_startSearch(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    searched = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_elvimex_shutong_device_VideoBoard_getSearchResult(JNIEnv *env, jobject self, jbyteArray bd, jbyteArray name) {
    pthread_mutex_lock(&lock);
    int found = searched;
    if (found) {
        put_string(env, bd, BOARD_ID);
        put_string(env, name, serial);
    }
    pthread_mutex_unlock(&lock);
    return found ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_elvimex_shutong_device_VideoBoard_getVer(JNIEnv *env, jobject self, jbyteArray ver) {
    pthread_mutex_lock(&lock);
    jsize n = (jsize)strlen(version);
    jsize cap = (*env)->GetArrayLength(env, ver);
    if (n > cap) n = cap;
    (*env)->SetByteArrayRegion(env, ver, 0, n, (const jbyte *)version);
    pthread_mutex_unlock(&lock);
    return n;
}

JNIEXPORT void JNICALL Java_com_elvimex_shutong_device_VideoBoard_setSnNum(JNIEnv *env, jobject self, jstring num) {
    if (num == NULL) return;
    const char *s = (*env)->GetStringUTFChars(env, num, NULL);
    if (s == NULL) return;
    pthread_mutex_lock(&lock);
    snprintf(serial, sizeof serial, "%s", s);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, num, s);
}

JNIEXPORT jboolean JNICALL Java_com_elvimex_shutong_device_VideoBoard_update(JNIEnv *env, jobject self, jstring filename) {
    if (filename == NULL) return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    if (path == NULL) return JNI_FALSE;
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, filename, path);
    if (f == NULL) return JNI_FALSE;

    unsigned char *data = NULL;
    size_t len = 0, cap = 0, r;
    do {
        if (len == cap) {
            cap = cap ? cap * 2 : 4096;
            unsigned char *bigger = realloc(data, cap);
            if (bigger == NULL) { free(data); fclose(f); return JNI_FALSE; }
            data = bigger;
        }
        r = fread(data + len, 1, cap - len, f);
        len += r;
    } while (r > 0);
    fclose(f);

    int ok = 0;
    char newver[64];
    if (len >= 4 + 1 + 4 && memcmp(data, "VBFW", 4) == 0) {
        const unsigned char *end = memchr(data + 4, 0, len - 8);
        unsigned int sum = 0;
        for (size_t i = 0; i < len - 4; i++) sum += data[i];
        unsigned int want = data[len - 4] | data[len - 3] << 8 | data[len - 2] << 16 | (unsigned int)data[len - 1] << 24;
        size_t vlen = end ? (size_t)(end - (data + 4)) : 0;
        if (end != NULL && vlen > 0 && vlen < sizeof newver && sum == want) {
            memcpy(newver, data + 4, vlen);
            newver[vlen] = 0;
            ok = 1;
        }
    }
    free(data);

    pthread_mutex_lock(&lock);
    if (ok && searched) {
        memcpy(version, newver, sizeof newver);
    } else {
        ok = 0;
    }
    pthread_mutex_unlock(&lock);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_elvimex_shutong_device_VideoBoard_startStream(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    streaming = 1;
    frame = 0;
    offset = 0;
    due = now_ms();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_elvimex_shutong_device_VideoBoard_stopStream(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    streaming = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_elvimex_shutong_device_VideoBoard_getVideoFrame(JNIEnv *env, jobject self, jbyteArray img) {
    jint given = 0;
    pthread_mutex_lock(&lock);
    long long t = now_ms();
    if (streaming && t >= due) {
        int size = vb_frame_sizes[frame];
        if (size <= (*env)->GetArrayLength(env, img)) {
            (*env)->SetByteArrayRegion(env, img, 0, size, (const jbyte *)(vb_recording + offset));
            given = size;
        }
        offset += size;
        if (++frame == vb_frame_count) {
            frame = 0;
            offset = 0;
        }
        due = due + FRAME_MS > t ? due + FRAME_MS : t + FRAME_MS;
    }
    pthread_mutex_unlock(&lock);
    return given;
}
