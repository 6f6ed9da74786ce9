/* Stand-in for the game's Cocos2d-x library (libcocos2dlua.so): answers gift.wallet.Wallet's two
 * native questions as the release game build does: portrait (not landscape), not a debug build. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_gift_wallet_Wallet_nativeIsLandScape(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_gift_wallet_Wallet_nativeIsDebug(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}
