#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* Builds a list's URL from the API base that Textbook derives from the server setting. */
static jstring apiUrl(JNIEnv *env, const char *path) {
    jclass textbook = (*env)->FindClass(env, "com/calrolin/textbook/gujarati/textbook/textbookyduniya/Utils/Textbook");
    jfieldID field = (*env)->GetStaticFieldID(env, textbook, "urlmain", "Ljava/lang/String;");
    jstring base = (jstring) (*env)->GetStaticObjectField(env, textbook, field);
    const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
    char *url = malloc(strlen(chars) + strlen(path) + 1);
    strcpy(url, chars);
    strcat(url, path);
    (*env)->ReleaseStringUTFChars(env, base, chars);
    jstring result = (*env)->NewStringUTF(env, url);
    free(url);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_calrolin_textbook_gujarati_textbook_textbookyduniya_activity_BalvibhaagActivity_getvibhag(JNIEnv *env, jobject thiz) {
    return apiUrl(env, "balvibhag/");
}

JNIEXPORT jstring JNICALL
Java_com_calrolin_textbook_gujarati_textbook_textbookyduniya_activity_SamacharActivity_getnew(JNIEnv *env, jobject thiz) {
    return apiUrl(env, "news");
}
