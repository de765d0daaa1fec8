/*
 * Stand-in for the SDK's native library (lib.so): shared declarations.
 * Own plain code written from the Java callers; not the SDK maker's library.
 */
#ifndef THANOS_STANDIN_H
#define THANOS_STANDIN_H

#include <jni.h>
#include <stdint.h>
#include <stddef.h>

#define PKG "fun/calrania/thanos/sdk/"

/* A frame after decoding: width x height pixels as Java ARGB ints, and their luma. */
typedef struct {
    int w, h;
    uint32_t *argb;
    uint8_t *luma;
} frame_t;

void frame_free(frame_t *f);

/*
 * Reads the cv::Mat at mat_addr (format_value is ImageFormat.getValue() of the image it was made from)
 * into f. Returns 0 on success, -1 when the Mat or format cannot be read.
 */
int frame_from_mat(JNIEnv *env, jlong mat_addr, jint format_value, frame_t *f);

/* Rotates (clockwise degrees 0/90/180/270), mirrors, crops rows and scales f in place. */
void frame_fix(frame_t *f, int rotate_cw, int flip, float header_crop, float trailer_crop, float scale);

/* Copies the rectangle [x0,x1) x [y0,y1) of src into dst. */
int frame_crop(const frame_t *src, int x0, int y0, int x1, int y1, frame_t *dst);

/* Mean absolute luma difference of a and b (same size) in a square around (cx, cy) a quarter of the
 * shorter side wide, or over the whole frame when cx or cy is negative; -1 when the sizes differ. */
float frame_motion(const frame_t *a, const frame_t *b, float cx, float cy);

/* Encodes the frame as JPEG through android.graphics.Bitmap.compress; scale resizes it first. */
jbyteArray frame_to_jpeg(JNIEnv *env, const frame_t *f, float scale, int quality);

/* Name of the enum constant of class_name whose getValue() is value, into buf; -1 when none. */
int enum_name(JNIEnv *env, const char *class_name, jint value, char *buf, size_t size);

/* A NativeBuffer holding a malloc'd copy of the bytes of array. */
jobject native_buffer_from(JNIEnv *env, jbyteArray array);

#endif
