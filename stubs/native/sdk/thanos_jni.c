/*
 * Stand-in for the SDK's native library (lib.so): ThanosJNI (licence check through the Java
 * ApiKeyDecoder against R.raw.server), NativeBuffer, and ImageUtils' plane conversions.
 * Own plain code written from the Java callers; not the SDK maker's library.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "thanos.h"

/* ---------------------------------------------------------------- ThanosJNI */

static jstring g_api_key; /* global refs, set only by an init that passed */
static jstring g_vdid;

static void throw_new(JNIEnv *env, const char *class_name, const char *message) {
    jclass cls = (*env)->FindClass(env, class_name);
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, message);
    }
}

static int is_base64_char(char c) {
    return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
            || c == '+' || c == '/' || c == '=' || c == '\r' || c == '\n';
}

static jbyteArray bytes_of(JNIEnv *env, const char *p, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize) n);
    if (a != NULL) {
        (*env)->SetByteArrayRegion(env, a, 0, (jsize) n, (const jbyte *) p);
    }
    return a;
}

/*
 * The key is "<data><separator><signature>": the Base64 data (JSON with the package name, app
 * signature and api key) and its Base64 signature, split at the first character outside Base64.
 * ApiKeyDecoder.decode verifies the signature with the certificate R.raw.server; only 0 passes.
 */
JNIEXPORT void JNICALL Java_fun_calrania_thanos_sdk_internal_ThanosJNI_init(JNIEnv *env, jclass cls,
        jobject context, jstring api_key_info, jstring vdid) {
    const char *sdk_init_exception = PKG "api/service/SdkInitException";
    if (api_key_info == NULL || vdid == NULL) {
        throw_new(env, sdk_init_exception, "api key or vdid missing");
        return;
    }
    const char *key = (*env)->GetStringUTFChars(env, api_key_info, NULL);
    size_t len = strlen(key), sep = 0;
    while (sep < len && is_base64_char(key[sep])) {
        sep++;
    }
    if (sep == 0 || sep + 1 >= len) {
        (*env)->ReleaseStringUTFChars(env, api_key_info, key);
        throw_new(env, sdk_init_exception, "api key has no data and signature parts");
        return;
    }
    jbyteArray data = bytes_of(env, key, sep);
    jbyteArray sign = bytes_of(env, key + sep + 1, len - sep - 1);
    (*env)->ReleaseStringUTFChars(env, api_key_info, key);
    if (data == NULL || sign == NULL) {
        return;
    }

    jclass decoder = (*env)->FindClass(env, PKG "internal/ApiKeyDecoder");
    if (decoder == NULL) {
        return;
    }
    jmethodID decode = (*env)->GetStaticMethodID(env, decoder, "decode", "([B[B[Ljava/lang/String;)I");
    if (decode == NULL) {
        return;
    }
    jobjectArray info = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
    if (info == NULL) {
        return;
    }
    jint rc = (*env)->CallStaticIntMethod(env, decoder, decode, data, sign, info);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    if (rc != 0) {
        char message[64];
        snprintf(message, sizeof message, "api key refused (%d)", (int) rc);
        throw_new(env, sdk_init_exception, message);
        return;
    }

    jobject api_key = (*env)->GetObjectArrayElement(env, info, 2);
    if (g_api_key != NULL) (*env)->DeleteGlobalRef(env, g_api_key);
    if (g_vdid != NULL) (*env)->DeleteGlobalRef(env, g_vdid);
    g_api_key = (*env)->NewGlobalRef(env, api_key);
    g_vdid = (*env)->NewGlobalRef(env, vdid);
}

JNIEXPORT jstring JNICALL Java_fun_calrania_thanos_sdk_internal_ThanosJNI_getVdid(JNIEnv *env, jclass cls) {
    return g_vdid == NULL ? NULL : (*env)->NewLocalRef(env, g_vdid);
}

JNIEXPORT jstring JNICALL Java_fun_calrania_thanos_sdk_internal_ThanosJNI_getApiKey(JNIEnv *env, jclass cls) {
    return g_api_key == NULL ? NULL : (*env)->NewLocalRef(env, g_api_key);
}

/* ---------------------------------------------------------------- NativeBuffer */

typedef struct {
    size_t size;
    unsigned char bytes[];
} native_buffer;

jobject native_buffer_from(JNIEnv *env, jbyteArray array) {
    if (array == NULL) {
        return NULL;
    }
    jsize n = (*env)->GetArrayLength(env, array);
    native_buffer *b = malloc(sizeof(native_buffer) + n);
    if (b == NULL) {
        return NULL;
    }
    b->size = n;
    (*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *) b->bytes);
    jclass cls = (*env)->FindClass(env, PKG "internal/NativeBuffer");
    jobject buffer = cls == NULL ? NULL
            : (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(J)V"), (jlong) (intptr_t) b);
    if (buffer == NULL) {
        free(b);
    }
    return buffer;
}

JNIEXPORT void JNICALL Java_fun_calrania_thanos_sdk_internal_NativeBuffer_n_1release(JNIEnv *env, jobject self,
        jlong pointer) {
    free((native_buffer *) (intptr_t) pointer);
}

JNIEXPORT jint JNICALL Java_fun_calrania_thanos_sdk_internal_NativeBuffer_n_1size(JNIEnv *env, jobject self,
        jlong pointer) {
    native_buffer *b = (native_buffer *) (intptr_t) pointer;
    return b == NULL ? 0 : (jint) b->size;
}

JNIEXPORT jbyteArray JNICALL Java_fun_calrania_thanos_sdk_internal_NativeBuffer_n_1toArray(JNIEnv *env,
        jobject self, jlong pointer) {
    native_buffer *b = (native_buffer *) (intptr_t) pointer;
    if (b == NULL) {
        return NULL;
    }
    jbyteArray a = (*env)->NewByteArray(env, (jsize) b->size);
    if (a != NULL) {
        (*env)->SetByteArrayRegion(env, a, 0, (jsize) b->size, (const jbyte *) b->bytes);
    }
    return a;
}

/* ---------------------------------------------------------------- ImageUtils */

/* The bytes of a ByteBuffer from its start: direct, or backed by an array (released by buffer_done). */
typedef struct {
    const unsigned char *p;
    jlong len;
    jbyteArray array;
    jbyte *elements;
} plane;

static int buffer_open(JNIEnv *env, jobject buf, plane *pl) {
    memset(pl, 0, sizeof *pl);
    if (buf == NULL) {
        return -1;
    }
    pl->p = (*env)->GetDirectBufferAddress(env, buf);
    if (pl->p != NULL) {
        pl->len = (*env)->GetDirectBufferCapacity(env, buf);
        return 0;
    }
    jclass cls = (*env)->FindClass(env, "java/nio/ByteBuffer");
    if (!(*env)->CallBooleanMethod(env, buf, (*env)->GetMethodID(env, cls, "hasArray", "()Z"))) {
        return -1;
    }
    pl->array = (*env)->CallObjectMethod(env, buf, (*env)->GetMethodID(env, cls, "array", "()[B"));
    jint offset = (*env)->CallIntMethod(env, buf, (*env)->GetMethodID(env, cls, "arrayOffset", "()I"));
    pl->elements = (*env)->GetByteArrayElements(env, pl->array, NULL);
    pl->p = (const unsigned char *) pl->elements + offset;
    pl->len = (*env)->CallIntMethod(env, buf, (*env)->GetMethodID(env, cls, "capacity", "()I"));
    return 0;
}

static void buffer_done(JNIEnv *env, plane *pl) {
    if (pl->elements != NULL) {
        (*env)->ReleaseByteArrayElements(env, pl->array, pl->elements, JNI_ABORT);
    }
}

/* Pixel stride of a chroma plane of n samples: 2 when its buffer holds them interleaved with the other plane. */
static int chroma_stride(jlong len, jlong n) {
    return len >= 2 * n - 1 ? 2 : 1;
}

/*
 * yBuffer: the Y plane, width bytes a row. uvBuffer: the chroma, U and V interleaved (U first), as the
 * U plane of an Android YUV_420_888 image with pixel stride 2 (its last V byte may be missing).
 * destination: NV21, the Y plane then V and U interleaved.
 */
JNIEXPORT void JNICALL Java_fun_calrania_thanos_sdk_api_image_ImageUtils_n_1convertPlanes2NV21(JNIEnv *env,
        jclass cls, jint width, jint height, jobject y_buffer, jobject uv_buffer, jbyteArray destination) {
    jlong ysize = (jlong) width * height, n = (jlong) (width / 2) * (height / 2);
    plane y, uv;
    int ok_y = buffer_open(env, y_buffer, &y), ok_uv = buffer_open(env, uv_buffer, &uv);
    if (ok_y < 0 || ok_uv < 0 || y.len < ysize || uv.len < 2 * n - 1) {
        buffer_done(env, &y);
        buffer_done(env, &uv);
        throw_new(env, "java/lang/IllegalArgumentException", "plane buffers too small for the image size");
        return;
    }
    jbyte *dst = (*env)->GetByteArrayElements(env, destination, NULL);
    memcpy(dst, y.p, ysize);
    for (jlong i = 0; i < n; i++) {
        dst[ysize + 2 * i] = (jbyte) (2 * i + 1 < uv.len ? uv.p[2 * i + 1] : 128);
        dst[ysize + 2 * i + 1] = (jbyte) uv.p[2 * i];
    }
    (*env)->ReleaseByteArrayElements(env, destination, dst, 0);
    buffer_done(env, &y);
    buffer_done(env, &uv);
}

/*
 * y: the Y plane, width bytes a row; u, v: the chroma planes, (width / 2) x (height / 2) samples each,
 * packed or with pixel stride 2 (told apart by their size). destination: YV12, the Y plane, then V, then U.
 */
JNIEXPORT void JNICALL Java_fun_calrania_thanos_sdk_api_image_ImageUtils_n_1convertPlanes2YV12(JNIEnv *env,
        jclass cls, jint width, jint height, jobject y_buffer, jobject u_buffer, jobject v_buffer,
        jbyteArray destination) {
    jlong ysize = (jlong) width * height, n = (jlong) (width / 2) * (height / 2);
    plane y, u, v;
    int ok_y = buffer_open(env, y_buffer, &y), ok_u = buffer_open(env, u_buffer, &u),
            ok_v = buffer_open(env, v_buffer, &v);
    int su = chroma_stride(u.len, n), sv = chroma_stride(v.len, n);
    if (ok_y < 0 || ok_u < 0 || ok_v < 0 || y.len < ysize || (n > 0 && (u.len < (n - 1) * su + 1
            || v.len < (n - 1) * sv + 1))) {
        buffer_done(env, &y);
        buffer_done(env, &u);
        buffer_done(env, &v);
        throw_new(env, "java/lang/IllegalArgumentException", "plane buffers too small for the image size");
        return;
    }
    jbyte *dst = (*env)->GetByteArrayElements(env, destination, NULL);
    memcpy(dst, y.p, ysize);
    for (jlong i = 0; i < n; i++) {
        dst[ysize + i] = (jbyte) v.p[i * sv];
        dst[ysize + n + i] = (jbyte) u.p[i * su];
    }
    (*env)->ReleaseByteArrayElements(env, destination, dst, 0);
    buffer_done(env, &y);
    buffer_done(env, &u);
    buffer_done(env, &v);
}
