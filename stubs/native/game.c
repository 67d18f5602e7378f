/*
 * Stands in for the game's native engine library "game" (libgame.so), which
 * org.cocos2dx.lib.Cocos2dxActivity loads with System.loadLibrary("game"). It holds every native
 * method that the project's classes declare for the engine side (ddzhj, MTAppleJuice,
 * JNIInterface, Appay). Each call prints one line on the JVM's System.out naming itself and its
 * arguments; nativeGetChannel returns the number in the environment variable GAME_CHANNEL, else in
 * the system property GAME_CHANNEL, else 0.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

#define FN(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name

static void say(JNIEnv *env, const char *fmt, ...)
{
	char line[1024];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line, sizeof line, fmt, ap);
	va_end(ap);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys,
		(*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* String.valueOf(o) into buf: strings as they are, maps as {key=value, ...}, null as "null" */
static const char *text(JNIEnv *env, jobject o, char *buf)
{
	jclass str = (*env)->FindClass(env, "java/lang/String");
	jstring s = (jstring)(*env)->CallStaticObjectMethod(env, str,
		(*env)->GetStaticMethodID(env, str, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), o);
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, 400, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

/* com.tencent.jaltalio.ddzhj.ddzhj */
FN(com_tencent_jaltalio_ddzhj_ddzhj, nativeOnVideoFinish)(JNIEnv *env, jclass c)
{ say(env, "ddzhj.nativeOnVideoFinish()"); }

JNIEXPORT jint JNICALL Java_com_tencent_jaltalio_ddzhj_ddzhj_nativeGetChannel(JNIEnv *env, jclass c)
{
	const char *v = getenv("GAME_CHANNEL");
	jint channel = v ? atoi(v) : 0;
	if (!v) {
		jclass sys = (*env)->FindClass(env, "java/lang/System");
		jobject p = (*env)->CallStaticObjectMethod(env, sys, (*env)->GetStaticMethodID(env, sys, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;"), (*env)->NewStringUTF(env, "GAME_CHANNEL"));
		char a[400];
		channel = p ? atoi(text(env, p, a)) : 0;
	}
	say(env, "ddzhj.nativeGetChannel() = %d", channel);
	return channel;
}

/* com.tencent.jaltalio.ddzhj.Appay */
FN(com_tencent_jaltalio_ddzhj_Appay, nativePayGameServiceCallBack)(JNIEnv *env, jclass c, jint result, jstring msg, jint num)
{ char a[400]; say(env, "Appay.nativePayGameServiceCallBack(%d, %s, %d)", result, text(env, msg, a), num); }

FN(com_tencent_jaltalio_ddzhj_Appay, nativePayGameNeedLogin)(JNIEnv *env, jclass c)
{ say(env, "Appay.nativePayGameNeedLogin()"); }

/* com.jaltalio.AJAdapter.MTAppleJuice */
FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeInit)(JNIEnv *env, jclass c)
{ say(env, "MTAppleJuice.nativeInit()"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeAppleJuiceActivityWillAppear)(JNIEnv *env, jclass c)
{ say(env, "MTAppleJuice.nativeAppleJuiceActivityWillAppear()"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeAppleJuiceActivityWillDisappear)(JNIEnv *env, jclass c)
{ say(env, "MTAppleJuice.nativeAppleJuiceActivityWillDisappear()"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeAppleJuiceException)(JNIEnv *env, jclass c)
{ say(env, "MTAppleJuice.nativeAppleJuiceException()"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeAppleJuiceLogout)(JNIEnv *env, jclass c)
{ say(env, "MTAppleJuice.nativeAppleJuiceLogout()"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeRankServiceSuccess)(JNIEnv *env, jclass c)
{ say(env, "MTAppleJuice.nativeRankServiceSuccess()"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeRankServiceFailed)(JNIEnv *env, jclass c, jstring reason)
{ char a[400]; say(env, "MTAppleJuice.nativeRankServiceFailed(%s)", text(env, reason, a)); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeHonorServiceSuccess)(JNIEnv *env, jclass c)
{ say(env, "MTAppleJuice.nativeHonorServiceSuccess()"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeHonorServiceFailed)(JNIEnv *env, jclass c, jstring reason)
{ char a[400]; say(env, "MTAppleJuice.nativeHonorServiceFailed(%s)", text(env, reason, a)); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeMicroBlogServiceSuccess)(JNIEnv *env, jclass c)
{ say(env, "MTAppleJuice.nativeMicroBlogServiceSuccess()"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeMicroBlogServiceFailed)(JNIEnv *env, jclass c, jstring reason)
{ char a[400]; say(env, "MTAppleJuice.nativeMicroBlogServiceFailed(%s)", text(env, reason, a)); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeMoreAppUpdatedCallback)(JNIEnv *env, jclass c, jboolean updated)
{ say(env, "MTAppleJuice.nativeMoreAppUpdatedCallback(%s)", updated ? "true" : "false"); }

FN(com_jaltalio_AJAdapter_MTAppleJuice, nativeLoginTipPressedCallback)(JNIEnv *env, jclass c, jlong tipId, jint rewardLevel)
{ say(env, "MTAppleJuice.nativeLoginTipPressedCallback(%lld, %d)", (long long)tipId, rewardLevel); }

/* com.jaltalio.MTLoginAdapter.JNIInterface */
FN(com_jaltalio_MTLoginAdapter_JNIInterface, nativeAuthServiceSuccess)(JNIEnv *env, jclass c, jlong uin, jobject info)
{ char a[400]; say(env, "JNIInterface.nativeAuthServiceSuccess(%lld, %s)", (long long)uin, text(env, info, a)); }

FN(com_jaltalio_MTLoginAdapter_JNIInterface, nativeAuthServiceFailed)(JNIEnv *env, jclass c, jobject info)
{ char a[400]; say(env, "JNIInterface.nativeAuthServiceFailed(%s)", text(env, info, a)); }

FN(com_jaltalio_MTLoginAdapter_JNIInterface, nativeAuthServiceVerifyCode)(JNIEnv *env, jclass c, jbyteArray code)
{ say(env, "JNIInterface.nativeAuthServiceVerifyCode(byte[%d])", code ? (int)(*env)->GetArrayLength(env, code) : -1); }

FN(com_jaltalio_MTLoginAdapter_JNIInterface, nativeAuthServiceNeedLogin)(JNIEnv *env, jclass c)
{ say(env, "JNIInterface.nativeAuthServiceNeedLogin()"); }

FN(com_jaltalio_MTLoginAdapter_JNIInterface, nativeAuthServiceCancelled)(JNIEnv *env, jclass c)
{ say(env, "JNIInterface.nativeAuthServiceCancelled()"); }

FN(com_jaltalio_MTLoginAdapter_JNIInterface, nativeRefreshVerifyCodeResult)(JNIEnv *env, jclass c, jobject info)
{ char a[400]; say(env, "JNIInterface.nativeRefreshVerifyCodeResult(%s)", text(env, info, a)); }

FN(com_jaltalio_MTLoginAdapter_JNIInterface, nativeExchangeSigSuccess)(JNIEnv *env, jclass c, jobject info)
{ char a[400]; say(env, "JNIInterface.nativeExchangeSigSuccess(%s)", text(env, info, a)); }

FN(com_jaltalio_MTLoginAdapter_JNIInterface, nativeExchangeSigFailed)(JNIEnv *env, jclass c, jobject info)
{ char a[400]; say(env, "JNIInterface.nativeExchangeSigFailed(%s)", text(env, info, a)); }
