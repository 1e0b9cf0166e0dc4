/*
 * Native side of com.lorbevex.vp_log.VPLogApi: keeps the log level and a global reference to the
 * listener, so that native code sharing this library logs under the same settings.
 */
#include <jni.h>

static int vp_log_level = 0;
static jobject vp_log_listener = NULL;

JNIEXPORT void JNICALL
Java_com_lorbevex_vp_1log_VPLogApi_setLevel(JNIEnv *env, jclass clazz, jint level) {
    vp_log_level = level;
}

JNIEXPORT void JNICALL
Java_com_lorbevex_vp_1log_VPLogApi_setListener(JNIEnv *env, jclass clazz, jobject listener) {
    if (vp_log_listener != NULL) {
        (*env)->DeleteGlobalRef(env, vp_log_listener);
        vp_log_listener = NULL;
    }
    if (listener != NULL) {
        vp_log_listener = (*env)->NewGlobalRef(env, listener);
    }
}
