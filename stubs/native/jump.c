/*
 * Stand-in for the game's native library (libjump, the cocos2d-x game itself, which is not part of
 * this project): each native method that the Java side calls reports its name and arguments
 * through android.util.Log under the tag "jump", e.g. "nativeRePayCheck(12,gp.a)".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
            "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "jump"),
            (*env)->NewStringUTF(env, message));
}

static void report_text(JNIEnv *env, const char *name, const char *prefix, jstring text) {
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    char message[512];
    snprintf(message, sizeof message, "%s(%s%s)", name, prefix, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, text, chars);
    report(env, message);
}

JNIEXPORT void JNICALL Java_com_util_game_DeviceUtil_nativeLoginResult(
        JNIEnv *env, jclass clazz, jboolean success, jstring token) {
    report_text(env, "nativeLoginResult", success ? "true," : "false,", token);
}

JNIEXPORT void JNICALL Java_com_util_game_DeviceUtil_nativeInviteResult(
        JNIEnv *env, jclass clazz, jstring time) {
    report_text(env, "nativeInviteResult", "", time);
}

JNIEXPORT void JNICALL Java_com_util_game_DeviceUtil_nativeFangKaResult(
        JNIEnv *env, jclass clazz, jstring time) {
    report_text(env, "nativeFangKaResult", "", time);
}

JNIEXPORT void JNICALL Java_com_util_game_DeviceUtil_nativeScanOpenResult(
        JNIEnv *env, jclass clazz, jstring code) {
    report_text(env, "nativeScanOpenResult", "", code);
}

JNIEXPORT void JNICALL Java_com_util_game_DeviceUtil_nativeRePayCheck(
        JNIEnv *env, jclass clazz, jint orderid, jstring payid) {
    char prefix[32];
    snprintf(prefix, sizeof prefix, "%d,", (int) orderid);
    report_text(env, "nativeRePayCheck", prefix, payid);
}

JNIEXPORT void JNICALL Java_com_util_game_ThirdPlatImpl_nativeGradeResult(
        JNIEnv *env, jclass clazz, jboolean success) {
    report(env, success ? "nativeGradeResult(true)" : "nativeGradeResult(false)");
}

JNIEXPORT void JNICALL Java_com_util_game_ThirdPlatImpl_nativePayResult(
        JNIEnv *env, jclass clazz, jboolean success, jint paytype, jstring orderid) {
    char prefix[32];
    snprintf(prefix, sizeof prefix, "%s,%d,", success ? "true" : "false", (int) paytype);
    report_text(env, "nativePayResult", prefix, orderid);
}

JNIEXPORT void JNICALL Java_com_util_game_ThirdPlatImpl_nativeVideoResult(
        JNIEnv *env, jclass clazz, jboolean success, jint paytype) {
    char message[64];
    snprintf(message, sizeof message, "nativeVideoResult(%s,%d)",
            success ? "true" : "false", (int) paytype);
    report(env, message);
}
