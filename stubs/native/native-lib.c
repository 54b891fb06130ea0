/*
 * Stand-in for KSModule's native library "native-lib", whose keys and algorithms are not in this
 * repository. Each function does plain work from its arguments or from what the host shows:
 * getHeader adds env and init to the header object, encrypt and decrypt undo each other for the
 * same env, getEnvInfo joins the header object and the body members into one object, and the rest
 * read Build fields or the installed packages.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring build_field(JNIEnv *env, const char *name) {
    jclass build = (*env)->FindClass(env, "android/os/Build");
    jfieldID field = (*env)->GetStaticFieldID(env, build, name, "Ljava/lang/String;");
    return (jstring) (*env)->GetStaticObjectField(env, build, field);
}

/* Copies a Java string into a new C string; NULL becomes "". */
static char *chars(JNIEnv *env, jstring text) {
    if (text == NULL) {
        return strdup("");
    }
    const char *utf = (*env)->GetStringUTFChars(env, text, NULL);
    char *copy = strdup(utf);
    (*env)->ReleaseStringUTFChars(env, text, utf);
    return copy;
}

/* The object's members without its outer braces. */
static char *members(char *object) {
    char *start = strchr(object, '{');
    char *end = strrchr(object, '}');
    if (start == NULL || end == NULL || end < start) {
        return object;
    }
    *end = '\0';
    return start + 1;
}

JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_init(JNIEnv *env, jclass clazz) {
    return build_field(env, "FINGERPRINT");
}

JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_c(JNIEnv *env, jclass clazz) {
    return build_field(env, "HARDWARE");
}

JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_getDeviceType(JNIEnv *env, jclass clazz) {
    return build_field(env, "MODEL");
}

/* The installed packages' names, comma-separated. */
JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_getApplist(JNIEnv *env, jclass clazz) {
    jclass thread = (*env)->FindClass(env, "android/app/ActivityThread");
    jobject app = (*env)->CallStaticObjectMethod(env, thread,
            (*env)->GetStaticMethodID(env, thread, "currentApplication", "()Landroid/app/Application;"));
    jclass context = (*env)->FindClass(env, "android/content/Context");
    jobject pm = (*env)->CallObjectMethod(env, app,
            (*env)->GetMethodID(env, context, "getPackageManager", "()Landroid/content/pm/PackageManager;"));
    jclass pmClass = (*env)->FindClass(env, "android/content/pm/PackageManager");
    jobject list = (*env)->CallObjectMethod(env, pm,
            (*env)->GetMethodID(env, pmClass, "getInstalledPackages", "(I)Ljava/util/List;"), 0);
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jint size = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, listClass, "size", "()I"));
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jfieldID nameField = (*env)->GetFieldID(env, (*env)->FindClass(env, "android/content/pm/PackageInfo"),
            "packageName", "Ljava/lang/String;");
    size_t length = 1;
    char *out = calloc(1, 1);
    for (jint i = 0; i < size; i++) {
        jobject info = (*env)->CallObjectMethod(env, list, get, i);
        char *name = chars(env, (jstring) (*env)->GetObjectField(env, info, nameField));
        length += strlen(name) + 1;
        out = realloc(out, length);
        if (i > 0) {
            strcat(out, ",");
        }
        strcat(out, name);
        free(name);
        (*env)->DeleteLocalRef(env, info);
    }
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

static unsigned char key_for(jint envId) {
    return (unsigned char) (0x5A ^ (envId & 0xFF));
}

/* Each byte XOR the env's key, as hex. */
JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_encrypt(JNIEnv *env, jclass clazz, jstring text, jint envId) {
    char *in = chars(env, text);
    size_t n = strlen(in);
    char *out = malloc(n * 2 + 1);
    for (size_t i = 0; i < n; i++) {
        sprintf(out + i * 2, "%02x", (unsigned char) in[i] ^ key_for(envId));
    }
    out[n * 2] = '\0';
    jstring result = (*env)->NewStringUTF(env, out);
    free(in);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_decrypt(JNIEnv *env, jclass clazz, jstring text, jint envId) {
    char *in = chars(env, text);
    size_t n = strlen(in) / 2;
    char *out = malloc(n + 1);
    for (size_t i = 0; i < n; i++) {
        unsigned int byte = 0;
        sscanf(in + i * 2, "%2x", &byte);
        out[i] = (char) (byte ^ key_for(envId));
    }
    out[n] = '\0';
    jstring result = (*env)->NewStringUTF(env, out);
    free(in);
    free(out);
    return result;
}

/* The header object with "nativeEnv" and "init" added. */
JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_getHeader(JNIEnv *env, jclass clazz, jstring header, jint envId, jstring init) {
    char *head = chars(env, header);
    char *initText = chars(env, init);
    char *body = members(head);
    size_t size = strlen(body) + strlen(initText) + 64;
    char *out = malloc(size);
    snprintf(out, size, "{%s%s\"nativeEnv\":%d,\"init\":\"%s\"}", body, *body ? "," : "", envId, initText);
    jstring result = (*env)->NewStringUTF(env, out);
    free(head);
    free(initText);
    free(out);
    return result;
}

/* One object of the header object's members followed by the body's. */
JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_getEnvInfo(JNIEnv *env, jclass clazz, jstring headerInfo, jstring bodyInfo) {
    char *head = chars(env, headerInfo);
    char *body = chars(env, bodyInfo);
    char *inner = members(head);
    size_t size = strlen(inner) + strlen(body) + 4;
    char *out = malloc(size);
    snprintf(out, size, "{%s%s%s}", inner, (*inner && *body) ? "," : "", body);
    jstring result = (*env)->NewStringUTF(env, out);
    free(head);
    free(body);
    free(out);
    return result;
}

/* The file info with the device type, as one object. */
JNIEXPORT jstring JNICALL Java_com_selsalio_autoapp_KSModule_b(JNIEnv *env, jclass clazz, jstring fileInfo) {
    char *file = chars(env, fileInfo);
    char *model = chars(env, build_field(env, "MODEL"));
    size_t size = strlen(file) + strlen(model) + 40;
    char *out = malloc(size);
    snprintf(out, size, "{\"fileInfo\":\"%s\",\"deviceType\":\"%s\"}", file, model);
    jstring result = (*env)->NewStringUTF(env, out);
    free(file);
    free(model);
    free(out);
    return result;
}
