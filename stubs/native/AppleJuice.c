/*
 * Stand-in for the platform SDK's native library libAppleJuice.so, which AppleJuice.Initialized
 * loads. It holds the JNI functions of the SDK's native methods; the SDK's classes here declare
 * none, so it holds nothing but the JNI header.
 */
#include <jni.h>
