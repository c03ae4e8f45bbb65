/* Stand-in for libgpmforf3d.so, the game performance monitor: the natives of
 * com.bytedance.frameworks.gpmforf3d.GPMMonitor. It measures and sends nothing; each call is
 * printed as "[gpmforf3d] <method> <args>". */
#include "say.h"

#define GPM(name) JNICALL Java_com_bytedance_frameworks_gpmforf3d_GPMMonitor_##name
#define SAY(...) say(e, "gpmforf3d", __VA_ARGS__)

JNIEXPORT void GPM(cxxLogGlobalInfoKey)(JNIEnv *e, jclass c, jstring cat, jstring key) { SAY("cxxLogGlobalInfoKey", "oo", cat, key); }
JNIEXPORT void GPM(cxxLogGlobalInfoStr)(JNIEnv *e, jclass c, jstring cat, jstring key, jstring v) { SAY("cxxLogGlobalInfoStr", "ooo", cat, key, v); }
JNIEXPORT void GPM(cxxLogGlobalInfoInt)(JNIEnv *e, jclass c, jstring cat, jstring key, jint v) { SAY("cxxLogGlobalInfoInt", "ooi", cat, key, v); }
JNIEXPORT void GPM(cxxLogSceneInfoStr)(JNIEnv *e, jclass c, jstring cat, jstring s, jstring key, jstring v) { SAY("cxxLogSceneInfoStr", "oooo", cat, s, key, v); }
JNIEXPORT void GPM(cxxLogSceneInfoInt)(JNIEnv *e, jclass c, jstring cat, jstring s, jstring key, jint v) { SAY("cxxLogSceneInfoInt", "oooi", cat, s, key, v); }
JNIEXPORT void GPM(cxxLogSceneStart)(JNIEnv *e, jclass c, jstring cat, jstring s) { SAY("cxxLogSceneStart", "oo", cat, s); }
JNIEXPORT void GPM(cxxLogSceneLoaded)(JNIEnv *e, jclass c, jstring cat, jstring s) { SAY("cxxLogSceneLoaded", "oo", cat, s); }
JNIEXPORT void GPM(cxxLogSceneEnd)(JNIEnv *e, jclass c, jstring cat, jstring s, jboolean reset) { SAY("cxxLogSceneEnd", "ooz", cat, s, reset); }
JNIEXPORT void GPM(cxxLogFrameEnd)(JNIEnv *e, jclass c) { SAY("cxxLogFrameEnd", ""); }
JNIEXPORT void GPM(cxxLogCPUUsage)(JNIEnv *e, jclass c) { SAY("cxxLogCPUUsage", ""); }
JNIEXPORT void GPM(cxxLogMemoryUsage)(JNIEnv *e, jclass c) { SAY("cxxLogMemoryUsage", ""); }
