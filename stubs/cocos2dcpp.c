/* Stand-in for the game's native library cocos2dcpp: it logs what the game received. */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

static void logCode(JNIEnv *env, const char *name, jint code) {
	char text[64];
	snprintf(text, sizeof text, "%s %d", name, code);
	logLine(env, text);
}

JNIEXPORT void JNICALL Java_more_com_nekonoirumani_Nekonoirumani_inAppPurchaseCallback(JNIEnv *env, jclass cls, jint code) {
	logCode(env, "inAppPurchaseCallback", code);
}

JNIEXPORT void JNICALL Java_more_com_nekonoirumani_Nekonoirumani_snsCallback(JNIEnv *env, jclass cls, jint code) {
	logCode(env, "snsCallback", code);
}

JNIEXPORT void JNICALL Java_more_com_nekonoirumani_Nekonoirumani_nativeAppFinished(JNIEnv *env, jclass cls) {
	logLine(env, "nativeAppFinished");
}
