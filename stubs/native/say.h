/* Shared by the stand-in JNI libraries in this folder: say() prints one line
 * "[<lib>] <call> <arg> <arg> ..." through Java's System.out, so Java code (tests, the start) can
 * read what the native side was told. types: one letter per argument: i int, z boolean,
 * f float (passed as double), o any object or string (null prints "null"). */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>

static jobject say_append(JNIEnv *e, jobject sb, const char *sig, ...)
{
    va_list ap;
    jclass c = (*e)->GetObjectClass(e, sb);
    jmethodID m = (*e)->GetMethodID(e, c, "append", sig);
    va_start(ap, sig);
    jobject r = (*e)->CallObjectMethodV(e, sb, m, ap);
    va_end(ap);
    (*e)->DeleteLocalRef(e, c);
    if (r) (*e)->DeleteLocalRef(e, r);
    return sb;
}

static void say(JNIEnv *e, const char *lib, const char *call, const char *types, ...)
{
    char head[256];
    va_list ap;
    jclass sbc = (*e)->FindClass(e, "java/lang/StringBuilder");
    jobject sb = (*e)->NewObject(e, sbc, (*e)->GetMethodID(e, sbc, "<init>", "()V"));
    snprintf(head, sizeof head, "[%s] %s", lib, call);
    jstring hs = (*e)->NewStringUTF(e, head);
    say_append(e, sb, "(Ljava/lang/String;)Ljava/lang/StringBuilder;", hs);
    va_start(ap, types);
    for (const char *t = types; *t; t++) {
        say_append(e, sb, "(C)Ljava/lang/StringBuilder;", (jchar) ' ');
        switch (*t) {
        case 'i': say_append(e, sb, "(I)Ljava/lang/StringBuilder;", va_arg(ap, int)); break;
        case 'z': say_append(e, sb, "(Z)Ljava/lang/StringBuilder;", (jboolean) va_arg(ap, int)); break;
        case 'f': say_append(e, sb, "(F)Ljava/lang/StringBuilder;", (jfloat) va_arg(ap, double)); break;
        default:  say_append(e, sb, "(Ljava/lang/Object;)Ljava/lang/StringBuilder;", va_arg(ap, jobject)); break;
        }
    }
    va_end(ap);
    jstring line = (jstring) (*e)->CallObjectMethod(e, sb, (*e)->GetMethodID(e, sbc, "toString", "()Ljava/lang/String;"));
    jclass sys = (*e)->FindClass(e, "java/lang/System");
    jobject out = (*e)->GetStaticObjectField(e, sys, (*e)->GetStaticFieldID(e, sys, "out", "Ljava/io/PrintStream;"));
    jclass psc = (*e)->GetObjectClass(e, out);
    (*e)->CallVoidMethod(e, out, (*e)->GetMethodID(e, psc, "println", "(Ljava/lang/String;)V"), line);
    (*e)->DeleteLocalRef(e, psc);
    (*e)->DeleteLocalRef(e, out);
    (*e)->DeleteLocalRef(e, sys);
    (*e)->DeleteLocalRef(e, line);
    (*e)->DeleteLocalRef(e, hs);
    (*e)->DeleteLocalRef(e, sb);
    (*e)->DeleteLocalRef(e, sbc);
}
