/*
 * Stand-in for the SDK's native library (lib.so): reading frames out of OpenCV Mats, fixing their
 * orientation, motion measure and JPEG encoding (through android.graphics.Bitmap).
 * Own plain code written from the Java callers; not the SDK maker's library.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "thanos.h"

/* The public data members of cv::Mat (OpenCV 4.x), in their declared order; cv::Mat has no vtable. */
typedef struct {
    int flags;
    int dims;
    int rows, cols;
    unsigned char *data;
    const unsigned char *datastart;
    const unsigned char *dataend;
    const unsigned char *datalimit;
    void *allocator;
    void *u;
    int *size_p;      /* MatSize */
    size_t *step_p;   /* MatStep */
    size_t step_buf[2];
} cv_mat;

#define CV_MAGIC_MASK 0xFFFF0000
#define CV_MAGIC_VAL 0x42FF0000

void frame_free(frame_t *f) {
    free(f->argb);
    free(f->luma);
    f->argb = NULL;
    f->luma = NULL;
    f->w = f->h = 0;
}

static uint8_t clamp8(int v) {
    return v < 0 ? 0 : v > 255 ? 255 : (uint8_t) v;
}

static uint32_t argb_of(int r, int g, int b) {
    return 0xFF000000u | ((uint32_t) clamp8(r) << 16) | ((uint32_t) clamp8(g) << 8) | clamp8(b);
}

static uint32_t yuv_to_argb(int y, int u, int v) {
    u -= 128;
    v -= 128;
    return argb_of(y + ((359 * v) >> 8), y - ((88 * u + 183 * v) >> 8), y + ((454 * u) >> 8));
}

static void fill_luma(frame_t *f) {
    for (int i = 0; i < f->w * f->h; i++) {
        uint32_t c = f->argb[i];
        f->luma[i] = (uint8_t) ((77 * ((c >> 16) & 0xFF) + 150 * ((c >> 8) & 0xFF) + 29 * (c & 0xFF)) >> 8);
    }
}

static int frame_alloc(frame_t *f, int w, int h) {
    f->w = w;
    f->h = h;
    f->argb = malloc((size_t) w * h * sizeof(uint32_t));
    f->luma = malloc((size_t) w * h);
    if (f->argb == NULL || f->luma == NULL) {
        frame_free(f);
        return -1;
    }
    return 0;
}

int frame_from_mat(JNIEnv *env, jlong mat_addr, jint format_value, frame_t *f) {
    const cv_mat *m = (const cv_mat *) (intptr_t) mat_addr;
    if (m == NULL || (m->flags & CV_MAGIC_MASK) != CV_MAGIC_VAL || m->dims != 2 || m->data == NULL
            || m->rows <= 0 || m->cols <= 0 || (m->flags & 7) != 0 /* CV_8U */) {
        return -1;
    }
    int channels = ((m->flags >> 3) & 511) + 1;
    size_t step = m->step_p[0];
    char format[32] = "";
    enum_name(env, PKG "api/image/ImageFormat", format_value, format, sizeof format);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }

    int yuv = channels == 1 && (!strcmp(format, "NV21") || !strcmp(format, "NV12")
            || !strcmp(format, "YV12") || !strcmp(format, "I420"));
    if (yuv) {
        /* A YUV 4:2:0 image is held as one channel, height * 3 / 2 rows of width bytes. */
        int w = m->cols, h = m->rows * 2 / 3;
        if (h <= 0 || frame_alloc(f, w, h) < 0) {
            return -1;
        }
        unsigned char *buf = malloc((size_t) w * m->rows);
        if (buf == NULL) {
            frame_free(f);
            return -1;
        }
        for (int r = 0; r < m->rows; r++) {
            memcpy(buf + (size_t) r * w, m->data + r * step, w);
        }
        const unsigned char *yp = buf, *c = buf + (size_t) w * h;
        int cw = w / 2, ch = h / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int cx = x / 2 < cw ? x / 2 : cw - 1, cy = y / 2 < ch ? y / 2 : ch - 1;
                int u = 128, v = 128;
                if (cw > 0 && ch > 0) {
                    size_t i = (size_t) cy * cw + cx;
                    if (!strcmp(format, "NV21")) {
                        v = c[2 * i];
                        u = c[2 * i + 1];
                    } else if (!strcmp(format, "NV12")) {
                        u = c[2 * i];
                        v = c[2 * i + 1];
                    } else if (!strcmp(format, "I420")) {
                        u = c[i];
                        v = c[(size_t) cw * ch + i];
                    } else { /* YV12 */
                        v = c[i];
                        u = c[(size_t) cw * ch + i];
                    }
                }
                f->argb[(size_t) y * w + x] = yuv_to_argb(yp[(size_t) y * w + x], u, v);
            }
        }
        free(buf);
    } else if (channels == 1 || channels == 3 || channels == 4) {
        /* Gray, RGB, or RGBA (what Utils.bitmapToMat gives for a Bitmap). */
        if (frame_alloc(f, m->cols, m->rows) < 0) {
            return -1;
        }
        for (int y = 0; y < m->rows; y++) {
            const unsigned char *p = m->data + y * step;
            for (int x = 0; x < m->cols; x++, p += channels) {
                f->argb[(size_t) y * m->cols + x] = channels == 1 ? argb_of(p[0], p[0], p[0]) : argb_of(p[0], p[1], p[2]);
            }
        }
    } else {
        return -1;
    }
    fill_luma(f);
    return 0;
}

void frame_fix(frame_t *f, int rotate_cw, int flip, float header_crop, float trailer_crop, float scale) {
    rotate_cw = ((rotate_cw % 360) + 360) % 360;
    if (header_crop < 0 || header_crop >= 1) header_crop = 0;
    if (trailer_crop < 0 || header_crop + trailer_crop >= 1) trailer_crop = 0;
    if (scale <= 0) scale = 1;
    if (rotate_cw == 0 && !flip && header_crop == 0 && trailer_crop == 0 && scale == 1) {
        return;
    }
    /* size after rotation, then after the row crop, then after scaling */
    int rw = rotate_cw % 180 ? f->h : f->w, rh = rotate_cw % 180 ? f->w : f->h;
    int top = (int) (rh * header_crop), bottom = rh - (int) (rh * trailer_crop);
    int nw = (int) (rw * scale), nh = (int) ((bottom - top) * scale);
    if (nw <= 0 || nh <= 0) {
        return;
    }
    frame_t out;
    if (frame_alloc(&out, nw, nh) < 0) {
        return;
    }
    for (int oy = 0; oy < nh; oy++) {
        for (int ox = 0; ox < nw; ox++) {
            /* back through the scale and the crop to the rotated frame, then through the mirror and rotation */
            int X = (int) (ox / scale), Y = top + (int) (oy / scale);
            if (X >= rw) X = rw - 1;
            if (Y >= bottom) Y = bottom - 1;
            if (flip) X = rw - 1 - X;
            int sx, sy;
            switch (rotate_cw) {
                case 90: sx = Y; sy = f->h - 1 - X; break;
                case 180: sx = f->w - 1 - X; sy = f->h - 1 - Y; break;
                case 270: sx = f->w - 1 - Y; sy = X; break;
                default: sx = X; sy = Y; break;
            }
            out.argb[(size_t) oy * nw + ox] = f->argb[(size_t) sy * f->w + sx];
        }
    }
    fill_luma(&out);
    frame_free(f);
    *f = out;
}

int frame_crop(const frame_t *src, int x0, int y0, int x1, int y1, frame_t *dst) {
    if (x0 < 0) x0 = 0;
    if (y0 < 0) y0 = 0;
    if (x1 > src->w) x1 = src->w;
    if (y1 > src->h) y1 = src->h;
    if (x1 <= x0 || y1 <= y0 || frame_alloc(dst, x1 - x0, y1 - y0) < 0) {
        return -1;
    }
    for (int y = y0; y < y1; y++) {
        memcpy(dst->argb + (size_t) (y - y0) * dst->w, src->argb + (size_t) y * src->w + x0, dst->w * sizeof(uint32_t));
        memcpy(dst->luma + (size_t) (y - y0) * dst->w, src->luma + (size_t) y * src->w + x0, dst->w);
    }
    return 0;
}

float frame_motion(const frame_t *a, const frame_t *b, float cx, float cy) {
    if (a->luma == NULL || b->luma == NULL || a->w != b->w || a->h != b->h) {
        return -1;
    }
    int x0 = 0, y0 = 0, x1 = a->w, y1 = a->h;
    if (cx >= 0 && cy >= 0) {
        int half = (a->w < a->h ? a->w : a->h) / 8 + 1;
        x0 = (int) cx - half;
        y0 = (int) cy - half;
        x1 = (int) cx + half;
        y1 = (int) cy + half;
        if (x0 < 0) x0 = 0;
        if (y0 < 0) y0 = 0;
        if (x1 > a->w) x1 = a->w;
        if (y1 > a->h) y1 = a->h;
        if (x1 <= x0 || y1 <= y0) {
            x0 = y0 = 0;
            x1 = a->w;
            y1 = a->h;
        }
    }
    double sum = 0;
    for (int y = y0; y < y1; y++) {
        for (int x = x0; x < x1; x++) {
            size_t i = (size_t) y * a->w + x;
            sum += abs((int) a->luma[i] - (int) b->luma[i]);
        }
    }
    return (float) (sum / ((double) (x1 - x0) * (y1 - y0)));
}

jbyteArray frame_to_jpeg(JNIEnv *env, const frame_t *f, float scale, int quality) {
    if (scale <= 0) scale = 1;
    if (quality < 0) quality = 0;
    if (quality > 100) quality = 100;
    int w = (int) (f->w * scale), h = (int) (f->h * scale);
    if (w <= 0 || h <= 0) {
        return NULL;
    }
    jintArray colors = (*env)->NewIntArray(env, w * h);
    if (colors == NULL) {
        return NULL;
    }
    jint *px = (*env)->GetIntArrayElements(env, colors, NULL);
    for (int y = 0; y < h; y++) {
        int sy = (int) (y / scale);
        if (sy >= f->h) sy = f->h - 1;
        for (int x = 0; x < w; x++) {
            int sx = (int) (x / scale);
            if (sx >= f->w) sx = f->w - 1;
            px[(size_t) y * w + x] = (jint) f->argb[(size_t) sy * f->w + sx];
        }
    }
    (*env)->ReleaseIntArrayElements(env, colors, px, 0);

    jclass bitmap_cls = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass config_cls = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jclass format_cls = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jclass stream_cls = (*env)->FindClass(env, "java/io/ByteArrayOutputStream");
    if (bitmap_cls == NULL || config_cls == NULL || format_cls == NULL || stream_cls == NULL) {
        return NULL;
    }
    jfieldID argb_8888 = (*env)->GetStaticFieldID(env, config_cls, "ARGB_8888", "Landroid/graphics/Bitmap$Config;");
    jfieldID jpeg_format = argb_8888 ? (*env)->GetStaticFieldID(env, format_cls, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;") : NULL;
    jmethodID create = jpeg_format ? (*env)->GetStaticMethodID(env, bitmap_cls, "createBitmap",
            "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;") : NULL;
    jmethodID compress = create ? (*env)->GetMethodID(env, bitmap_cls, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z") : NULL;
    jmethodID recycle = compress ? (*env)->GetMethodID(env, bitmap_cls, "recycle", "()V") : NULL;
    jmethodID stream_init = recycle ? (*env)->GetMethodID(env, stream_cls, "<init>", "()V") : NULL;
    jmethodID to_bytes = stream_init ? (*env)->GetMethodID(env, stream_cls, "toByteArray", "()[B") : NULL;
    if (to_bytes == NULL) {
        return NULL;
    }
    jobject config = (*env)->GetStaticObjectField(env, config_cls, argb_8888);
    jobject jpeg = (*env)->GetStaticObjectField(env, format_cls, jpeg_format);
    jobject bitmap = (*env)->CallStaticObjectMethod(env, bitmap_cls, create, colors, w, h, config);
    if (bitmap == NULL || (*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jobject stream = (*env)->NewObject(env, stream_cls, stream_init);
    jboolean ok = stream != NULL && (*env)->CallBooleanMethod(env, bitmap, compress, jpeg, quality, stream);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    (*env)->CallVoidMethod(env, bitmap, recycle);
    if (!ok || (*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return (jbyteArray) (*env)->CallObjectMethod(env, stream, to_bytes);
}

int enum_name(JNIEnv *env, const char *class_name, jint value, char *buf, size_t size) {
    jclass cls = (*env)->FindClass(env, class_name);
    if (cls == NULL) {
        return -1;
    }
    char sig[256];
    snprintf(sig, sizeof sig, "()[L%s;", class_name);
    jmethodID values = (*env)->GetStaticMethodID(env, cls, "values", sig);
    jmethodID get_value = values ? (*env)->GetMethodID(env, cls, "getValue", "()I") : NULL;
    jmethodID name = get_value ? (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Enum"), "name", "()Ljava/lang/String;") : NULL;
    if (name == NULL) {
        return -1;
    }
    jobjectArray all = (*env)->CallStaticObjectMethod(env, cls, values);
    if ((*env)->ExceptionCheck(env)) {
        return -1;
    }
    jsize n = all == NULL ? 0 : (*env)->GetArrayLength(env, all);
    for (jsize i = 0; i < n; i++) {
        jobject constant = (*env)->GetObjectArrayElement(env, all, i);
        if ((*env)->CallIntMethod(env, constant, get_value) == value) {
            jstring s = (*env)->CallObjectMethod(env, constant, name);
            const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
            snprintf(buf, size, "%s", chars);
            (*env)->ReleaseStringUTFChars(env, s, chars);
            return 0;
        }
        (*env)->DeleteLocalRef(env, constant);
    }
    return -1;
}
