/* Stand-in for PinAd's libpacrypto: PAcrypto.createSignature signs its three strings with a
 * 64-bit FNV-1a digest (each string followed by a 0 byte; null counts as empty) as 16 hex digits. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t fnv1a(uint64_t hash, JNIEnv *env, jstring text) {
    if (text != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
        if (chars != NULL) {
            for (const unsigned char *p = (const unsigned char *) chars; *p; p++) {
                hash ^= *p;
                hash *= 1099511628211ULL;
            }
            (*env)->ReleaseStringUTFChars(env, text, chars);
        }
    }
    hash *= 1099511628211ULL; /* the 0 byte that ends the string (x ^ 0 == x) */
    return hash;
}

JNIEXPORT jstring JNICALL
Java_com_brivenor_yuxiaoqing_pinad_network_PAcrypto_createSignature(JNIEnv *env, jclass clazz,
        jstring datamap, jstring sesame, jstring sdkVersion) {
    uint64_t hash = 14695981039346656037ULL;
    hash = fnv1a(hash, env, datamap);
    hash = fnv1a(hash, env, sesame);
    hash = fnv1a(hash, env, sdkVersion);
    char hex[17];
    snprintf(hex, sizeof hex, "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, hex);
}
