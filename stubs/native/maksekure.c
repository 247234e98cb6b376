/*
 * Stand-in for the native MakSekure library, whose real build is not available here.
 * MitAdsService() returns the ad service's base URL that the setting "maksekure.url" (a Java
 * system property) gives: the start and the tests point it at the ad service stand-in on this
 * machine. Unset, it returns "". Nothing calls xsdjzfrop(), so it is left out.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_bc_gn_poster_photoeditor_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "maksekure.url"), (*env)->NewStringUTF(env, ""));
}
