/*
 * The native library that AndroidPlugin loads as "android_readfile".
 */
#include <jni.h>

static jobject gAssetManager = NULL;

/* Keeps a global reference to the AssetManager, so native readers can use it later. */
JNIEXPORT jint JNICALL
Java_com_netease_ntunisdk_unisdk4UnityPlugin_AndroidPlugin_SetAssetManager(JNIEnv *env, jclass clazz, jobject mgr)
{
    if (gAssetManager != NULL) {
        (*env)->DeleteGlobalRef(env, gAssetManager);
    }
    gAssetManager = (*env)->NewGlobalRef(env, mgr);
    return 0;
}

/* The pointer size of this build: 8 on a 64-bit build, 4 on a 32-bit one. */
JNIEXPORT jint JNICALL
Java_com_netease_ntunisdk_unisdk4UnityPlugin_AndroidPlugin_GetPointerSize(JNIEnv *env, jclass clazz)
{
    return (jint) sizeof(void *);
}

/* 1 on an x86 or x86-64 build, 0 otherwise. */
JNIEXPORT jint JNICALL
Java_com_netease_ntunisdk_unisdk4UnityPlugin_AndroidPlugin_IsX86(JNIEnv *env, jclass clazz)
{
#if defined(__i386__) || defined(__x86_64__)
    return 1;
#else
    return 0;
#endif
}
