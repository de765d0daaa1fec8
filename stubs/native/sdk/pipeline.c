/*
 * Stand-in for the SDK's native library (lib.so): a plain pipeline for each Pipeline subclass
 * (Book, Character, Sentence, Exercises, Finger, Motion). handleFrame reads the frame behind the
 * Mat address, calls the class's own algo* Java methods with the frame's luma bytes and hands
 * their answer to the Callback, or a ThanosException to Callback.onError.
 * Own plain code written from the Java callers; not the SDK maker's library.
 */
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

#include "thanos.h"

#define PIPE PKG "internal/pipeline/"
#define RESPONSE "L" PKG "comms/ThanosCommsResponse;"

/* The state of one Java Pipeline object, found by a weak global ref to it. */
typedef struct pipe {
    jweak self;
    jobject callback;    /* global ref */
    jobject performance; /* global ref */
    float sensitivity;
    float header_crop, trailer_crop, scale;
    int rotate_cw, flip;
    int continuous;
    int motion_sensitivity;
    float finger_x, finger_y;
    int seq;
    frame_t last;
    struct pipe *next;
} pipe_t;

static pipe_t *g_pipes;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static void set_ref(JNIEnv *env, jobject *ref, jobject value) {
    if (*ref != NULL) {
        (*env)->DeleteGlobalRef(env, *ref);
    }
    *ref = value == NULL ? NULL : (*env)->NewGlobalRef(env, value);
}

static pipe_t *pipe_of(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&g_lock);
    pipe_t **link = &g_pipes, *found = NULL;
    while (*link != NULL) {
        pipe_t *p = *link;
        if ((*env)->IsSameObject(env, p->self, self)) {
            found = p;
            break;
        }
        if ((*env)->IsSameObject(env, p->self, NULL)) { /* its pipeline was collected */
            *link = p->next;
            set_ref(env, &p->callback, NULL);
            set_ref(env, &p->performance, NULL);
            (*env)->DeleteWeakGlobalRef(env, p->self);
            frame_free(&p->last);
            free(p);
            continue;
        }
        link = &p->next;
    }
    if (found == NULL) {
        found = calloc(1, sizeof(pipe_t));
        found->self = (*env)->NewWeakGlobalRef(env, self);
        found->scale = 1;
        found->finger_x = found->finger_y = -1;
        found->next = g_pipes;
        g_pipes = found;
    }
    pthread_mutex_unlock(&g_lock);
    return found;
}

/* ---------------------------------------------------------------- settings */

static float float_getter(JNIEnv *env, jobject self, const char *name) {
    if ((*env)->ExceptionCheck(env)) {
        return 0;
    }
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, "()F");
    return m == NULL ? 0 : (*env)->CallFloatMethod(env, self, m);
}

/* Pipeline.applyOptions stored the options in Java; the frame is cropped and scaled by them. */
static void apply_options(JNIEnv *env, jobject self) {
    pipe_t *p = pipe_of(env, self);
    p->header_crop = float_getter(env, self, "getImageHeaderCropRatio");
    p->trailer_crop = float_getter(env, self, "getImageTrailerCropRatio");
    p->scale = float_getter(env, self, "getImageScaleRatio");
}

/* The frame is turned upright as BitmapImage.getFixedBitmap does: ROTATION_n is undone, then mirrored if flip. */
static void set_image_config(JNIEnv *env, jobject self, jint rotation, jboolean flip) {
    pipe_t *p = pipe_of(env, self);
    char name[32] = "";
    int degrees = 0;
    if (enum_name(env, PKG "api/image/ImageRotation", rotation, name, sizeof name) == 0 && strchr(name, '_')) {
        degrees = atoi(strrchr(name, '_') + 1);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
    p->rotate_cw = (360 - degrees % 360) % 360;
    p->flip = flip;
}

static jobject current_jpeg(JNIEnv *env, jobject self, jfloat scale, jint quality) {
    pipe_t *p = pipe_of(env, self);
    if (p->last.argb == NULL) {
        return NULL;
    }
    jbyteArray jpeg = frame_to_jpeg(env, &p->last, scale, quality);
    return jpeg == NULL ? NULL : native_buffer_from(env, jpeg);
}

/* ---------------------------------------------------------------- calls into Java */

static void call_back(JNIEnv *env, pipe_t *p, const char *name, const char *sig, ...) {
    if (p->callback == NULL || (*env)->ExceptionCheck(env)) {
        return;
    }
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p->callback), name, sig);
    if (m == NULL) {
        return;
    }
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, p->callback, m, ap);
    va_end(ap);
}

/* Callback.onError(seq, ThanosException.<factory>(...)). */
static void fail(JNIEnv *env, pipe_t *p, const char *factory, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jclass cls = (*env)->FindClass(env, PIPE "ThanosException");
    jmethodID m = cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, factory, sig);
    if (m == NULL) {
        return;
    }
    va_list ap;
    va_start(ap, sig);
    jobject error = (*env)->CallStaticObjectMethodV(env, cls, m, ap);
    va_end(ap);
    call_back(env, p, "onError", "(IL" PIPE "ThanosException;)V", p->seq, error);
}

static void fail_invalid(JNIEnv *env, pipe_t *p) {
    fail(env, p, "createInvalid", "()L" PIPE "ThanosException;");
}

static void perf(JNIEnv *env, pipe_t *p, const char *method, const char *algo) {
    if (p->performance == NULL || (*env)->ExceptionCheck(env)) {
        return;
    }
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, p->performance), method, "(Ljava/lang/String;)V");
    if (m != NULL) {
        (*env)->CallVoidMethod(env, p->performance, m, (*env)->NewStringUTF(env, algo));
    }
}

/* Calls self.<name>(frame bytes, 0, length, width, height, extra...), timed in the Performance. */
static jobject algo(JNIEnv *env, jobject self, pipe_t *p, const char *name, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, sig);
    if (m == NULL) {
        return NULL;
    }
    perf(env, p, "startAlgo", name);
    va_list ap;
    va_start(ap, sig);
    jobject response = (*env)->CallObjectMethodV(env, self, m, ap);
    va_end(ap);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    perf(env, p, "endAlgo", name);
    return response;
}

/* The data of an OK answer; otherwise onError with ThanosException.createGPRC(answer) and NULL. */
static jobject answer_data(JNIEnv *env, pipe_t *p, jobject response) {
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    if (response == NULL) {
        fail_invalid(env, p);
        return NULL;
    }
    jclass cls = (*env)->GetObjectClass(env, response);
    jmethodID is_ok = (*env)->GetMethodID(env, cls, "isOK", "()Z");
    jmethodID get_data = is_ok == NULL ? NULL : (*env)->GetMethodID(env, cls, "getData", "()Ljava/lang/Object;");
    if (get_data == NULL) {
        return NULL;
    }
    jboolean ok = (*env)->CallBooleanMethod(env, response, is_ok);
    jobject data = (*env)->CallObjectMethod(env, response, get_data);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    if (!ok || data == NULL) {
        fail(env, p, "createGPRC", "(" RESPONSE ")L" PIPE "ThanosException;", response);
        return NULL;
    }
    return data;
}

/*
 * Up to max floats of a float[] answer: their count; -1 for no answer (already reported by answer_data),
 * or after onError(createInvalid) when it holds fewer than min.
 */
static int floats_of(JNIEnv *env, pipe_t *p, jobject data, float *out, int min, int max) {
    if (data == NULL) {
        return -1;
    }
    int n = (*env)->GetArrayLength(env, (jfloatArray) data);
    if (n > max) n = max;
    if (n < min) {
        fail_invalid(env, p);
        return -1;
    }
    (*env)->GetFloatArrayRegion(env, (jfloatArray) data, 0, n, out);
    return n;
}

/* ---------------------------------------------------------------- frames */

/* Reads the next frame into p->last; *motion is its change from the previous one (-1 for none). */
static int next_frame(JNIEnv *env, pipe_t *p, jlong mat, jint format, float *motion) {
    frame_t f = {0};
    p->seq++;
    if (frame_from_mat(env, mat, format, &f) < 0) {
        return -1;
    }
    frame_fix(&f, p->rotate_cw, p->flip, p->header_crop, p->trailer_crop, p->scale);
    *motion = frame_motion(&p->last, &f, p->finger_x, p->finger_y);
    frame_free(&p->last);
    p->last = f;
    return 0;
}

static jbyteArray luma_bytes(JNIEnv *env, const frame_t *f) {
    jbyteArray a = (*env)->NewByteArray(env, f->w * f->h);
    if (a != NULL) {
        (*env)->SetByteArrayRegion(env, a, 0, f->w * f->h, (const jbyte *) f->luma);
    }
    return a;
}

/* A frame counts as still when its mean luma change is at most the sensitivity factor (2 when unset). */
static int is_still(const pipe_t *p, float motion) {
    return motion >= 0 && motion <= (p->sensitivity > 0 ? p->sensitivity : 2.0f);
}

/* ---------------------------------------------------------------- the pipelines */

/* Finger: algo1s for continuous frames, else algo1 with whether the frame is still; answer [x, y, ...]. */
static void handle_finger(JNIEnv *env, jobject self, jlong mat, jint format) {
    pipe_t *p = pipe_of(env, self);
    float motion = -1, r[2];
    call_back(env, p, "onDetectStarted", "()V");
    if (next_frame(env, p, mat, format, &motion) < 0) {
        fail_invalid(env, p);
        return;
    }
    const frame_t *f = &p->last;
    jbyteArray bytes = luma_bytes(env, f);
    jobject response = p->continuous
            ? algo(env, self, p, "algo1s", "([BIIII)" RESPONSE, bytes, 0, f->w * f->h, f->w, f->h)
            : algo(env, self, p, "algo1", "([BIIIIZ)" RESPONSE, bytes, 0, f->w * f->h, f->w, f->h,
                    (jboolean) is_still(p, motion));
    if (floats_of(env, p, answer_data(env, p, response), r, 2, 2) < 0) {
        return;
    }
    call_back(env, p, "onFinger", "(FF)V", (double) r[0], (double) r[1]);
}

/* Motion: onStill when the frame barely changed from the previous one (around the finger when set). */
static void handle_motion(JNIEnv *env, jobject self, jlong mat, jint format) {
    pipe_t *p = pipe_of(env, self);
    float motion = -1;
    if (next_frame(env, p, mat, format, &motion) == 0 && is_still(p, motion)) {
        call_back(env, p, "onStill", "()V");
    }
}

/*
 * Book: a frame that moved more than the motion sensitivity (when set) fails with createInvalidMotion;
 * else algoPb, and a match under the sensitivity factor (when set) fails with createConfidence.
 */
static void handle_book(JNIEnv *env, jobject self, jlong mat, jint format) {
    pipe_t *p = pipe_of(env, self);
    float motion = -1;
    call_back(env, p, "onDetectStarted", "()V");
    if (next_frame(env, p, mat, format, &motion) < 0) {
        fail_invalid(env, p);
        return;
    }
    if (p->motion_sensitivity > 0 && motion > p->motion_sensitivity) {
        fail(env, p, "createInvalidMotion", "()L" PIPE "ThanosException;");
        return;
    }
    const frame_t *f = &p->last;
    jobject book = answer_data(env, p, algo(env, self, p, "algoPb", "([BIIII)" RESPONSE,
            luma_bytes(env, f), 0, f->w * f->h, f->w, f->h));
    if (book == NULL) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, book);
    jfieldID f_book = (*env)->GetFieldID(env, cls, "bookId", "Ljava/lang/String;");
    jfieldID f_page = f_book ? (*env)->GetFieldID(env, cls, "pageId", "I") : NULL;
    jfieldID f_score = f_page ? (*env)->GetFieldID(env, cls, "score", "I") : NULL;
    jfieldID f_similarity = f_score ? (*env)->GetFieldID(env, cls, "detectionScore", "F") : NULL;
    jfieldID f_library = f_similarity ? (*env)->GetFieldID(env, cls, "libraryId", "Ljava/lang/String;") : NULL;
    jmethodID m_x = f_library ? (*env)->GetMethodID(env, cls, "getFingerXInFrame", "()F") : NULL;
    jmethodID m_y = m_x ? (*env)->GetMethodID(env, cls, "getFingerYInFrame", "()F") : NULL;
    jmethodID m_page = m_y ? (*env)->GetMethodID(env, cls, "getFingerPositionInPage", "()Landroid/graphics/PointF;") : NULL;
    if (m_page == NULL) {
        return;
    }
    jobject book_id = (*env)->GetObjectField(env, book, f_book);
    jint page_id = (*env)->GetIntField(env, book, f_page);
    jint score = (*env)->GetIntField(env, book, f_score);
    jfloat similarity = (*env)->GetFloatField(env, book, f_similarity);
    jobject library = (*env)->GetObjectField(env, book, f_library);
    jfloat x = (*env)->CallFloatMethod(env, book, m_x);
    jfloat y = (*env)->CallFloatMethod(env, book, m_y);
    jobject in_page = (*env)->CallObjectMethod(env, book, m_page);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    if (p->sensitivity > 0 && similarity < p->sensitivity) {
        fail(env, p, "createConfidence", "(F)L" PIPE "ThanosException;", (double) similarity);
        return;
    }
    call_back(env, p, "onBook", "(Ljava/lang/String;IIFLjava/lang/String;FFLandroid/graphics/PointF;)V",
            book_id, page_id, score, (double) similarity, library, (double) x, (double) y, in_page);
}

enum { CHARACTER, SENTENCE, EXERCISES };

/*
 * Character, Sentence, Exercises: algo1 (algo1sa2 for continuous frames) finds the finger [x, y, ...]
 * (onFinger), then algo3 at that point gives the result: onCharacter / onSentence, or for Exercises
 * four corners whose bounding box is cut from the frame and handed to onExercises as JPEG.
 */
static void handle_two_step(JNIEnv *env, jobject self, jlong mat, jint format, int kind) {
    pipe_t *p = pipe_of(env, self);
    float motion = -1, finger[2], quad[8];
    call_back(env, p, "onDetectStarted", "()V");
    if (next_frame(env, p, mat, format, &motion) < 0) {
        fail_invalid(env, p);
        return;
    }
    const frame_t *f = &p->last;
    jbyteArray bytes = luma_bytes(env, f);
    jint n = f->w * f->h;
    jobject response = algo(env, self, p, p->continuous ? "algo1sa2" : "algo1", "([BIIII)" RESPONSE,
            bytes, 0, n, f->w, f->h);
    if (floats_of(env, p, answer_data(env, p, response), finger, 2, 2) < 0) {
        return;
    }
    call_back(env, p, "onFinger", "(FF)V", (double) finger[0], (double) finger[1]);
    jobject result = answer_data(env, p, algo(env, self, p, "algo3", "([BIIIIFF)" RESPONSE,
            bytes, 0, n, f->w, f->h, (double) finger[0], (double) finger[1]));
    if (result == NULL) {
        return;
    }
    if (kind == CHARACTER) {
        call_back(env, p, "onCharacter", "(L" PKG "comms/CharacterResponse;)V", result);
    } else if (kind == SENTENCE) {
        call_back(env, p, "onSentence", "(L" PKG "comms/SentenceResponse;)V", result);
    } else {
        if (floats_of(env, p, result, quad, 8, 8) < 0) {
            return;
        }
        float x0 = quad[0], x1 = quad[0], y0 = quad[1], y1 = quad[1];
        for (int i = 1; i < 4; i++) {
            float x = quad[2 * i], y = quad[2 * i + 1];
            x0 = x < x0 ? x : x0;
            x1 = x > x1 ? x : x1;
            y0 = y < y0 ? y : y0;
            y1 = y > y1 ? y : y1;
        }
        frame_t part = {0};
        /* frame_crop clamps to the frame, so truncating the negative corners does not matter */
        if (frame_crop(f, (int) x0, (int) y0, (int) x1 + (x1 > (int) x1), (int) y1 + (y1 > (int) y1), &part) < 0) {
            fail_invalid(env, p);
            return;
        }
        jbyteArray jpeg = frame_to_jpeg(env, &part, 1, 90);
        frame_free(&part);
        if (jpeg == NULL) {
            fail_invalid(env, p);
            return;
        }
        call_back(env, p, "onExercises", "([B)V", jpeg);
    }
}

static void handle_character(JNIEnv *env, jobject self, jlong mat, jint format) {
    handle_two_step(env, self, mat, format, CHARACTER);
}

static void handle_sentence(JNIEnv *env, jobject self, jlong mat, jint format) {
    handle_two_step(env, self, mat, format, SENTENCE);
}

static void handle_exercises(JNIEnv *env, jobject self, jlong mat, jint format) {
    handle_two_step(env, self, mat, format, EXERCISES);
}

/* ---------------------------------------------------------------- JNI entry points */

#define JNAME(C, M) Java_fun_calrania_thanos_sdk_internal_pipeline_##C##_##M

#define PIPELINE_COMMON(C, HANDLE) \
    JNIEXPORT void JNICALL JNAME(C, init)(JNIEnv *env, jobject self) { \
        pipe_of(env, self); \
    } \
    JNIEXPORT void JNICALL JNAME(C, applyOptions)(JNIEnv *env, jobject self) { \
        apply_options(env, self); \
    } \
    JNIEXPORT void JNICALL JNAME(C, setImageConfig)(JNIEnv *env, jobject self, jint rotation, jboolean flip) { \
        set_image_config(env, self, rotation, flip); \
    } \
    JNIEXPORT void JNICALL JNAME(C, setSensitivityFactor)(JNIEnv *env, jobject self, jfloat factor) { \
        pipe_of(env, self)->sensitivity = factor; \
    } \
    JNIEXPORT void JNICALL JNAME(C, handleFrame)(JNIEnv *env, jobject self, jlong mat, jint format) { \
        HANDLE(env, self, mat, format); \
    } \
    JNIEXPORT jobject JNICALL JNAME(C, getCurrentFrameAsJpeg)(JNIEnv *env, jobject self, jfloat scale, jint quality) { \
        return current_jpeg(env, self, scale, quality); \
    } \
    JNIEXPORT void JNICALL JNAME(C, setCallback)(JNIEnv *env, jobject self, jobject callback) { \
        set_ref(env, &pipe_of(env, self)->callback, callback); \
    }

#define PIPELINE_FRAMES(C) \
    JNIEXPORT void JNICALL JNAME(C, setContinuousFrame)(JNIEnv *env, jobject self, jboolean flag) { \
        pipe_of(env, self)->continuous = flag; \
    } \
    JNIEXPORT void JNICALL JNAME(C, setPerformance)(JNIEnv *env, jobject self, jobject performance) { \
        set_ref(env, &pipe_of(env, self)->performance, performance); \
    }

PIPELINE_COMMON(BookPipeline, handle_book)
PIPELINE_FRAMES(BookPipeline)
PIPELINE_COMMON(CharacterPipeline, handle_character)
PIPELINE_FRAMES(CharacterPipeline)
PIPELINE_COMMON(SentencePipeline, handle_sentence)
PIPELINE_FRAMES(SentencePipeline)
PIPELINE_COMMON(ExercisesPipeline, handle_exercises)
PIPELINE_FRAMES(ExercisesPipeline)
PIPELINE_COMMON(FingerPipeline, handle_finger)
PIPELINE_FRAMES(FingerPipeline)
PIPELINE_COMMON(MotionPipeline, handle_motion)

JNIEXPORT void JNICALL JNAME(BookPipeline, setMotionSensitivity)(JNIEnv *env, jobject self, jint sensitivity) {
    pipe_of(env, self)->motion_sensitivity = sensitivity;
}

JNIEXPORT void JNICALL JNAME(MotionPipeline, setFingerPosition)(JNIEnv *env, jobject self, jfloat x, jfloat y) {
    pipe_t *p = pipe_of(env, self);
    p->finger_x = x;
    p->finger_y = y;
}
