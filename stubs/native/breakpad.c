/* Stand-in for libbreakpad.so, the native crash reporter: the natives of
 * com.Drabeto.F3D.NativeBreakpad. It catches no native crash; it prints each call as
 * "[breakpad] <method> <args>" and reports success (1). */
#include "say.h"

JNIEXPORT jint JNICALL Java_com_Drabeto_F3D_NativeBreakpad_nativeInit(JNIEnv *e, jclass c, jstring path)
{
    say(e, "breakpad", "nativeInit", "o", path);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_Drabeto_F3D_NativeBreakpad_nativeInitInfo(JNIEnv *e, jclass c, jstring url, jstring version,
    jstring machine, jstring cpuid, jstring os, jstring package, jstring app, jstring appVersion)
{
    say(e, "breakpad", "nativeInitInfo", "oooooooo", url, version, machine, cpuid, os, package, app, appVersion);
    return 1;
}
