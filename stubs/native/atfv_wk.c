/* Stand-in for libatfv_wk.so, a native helper that FancyActivity.StartEngine loads before the
 * engine starts. It has no Java natives; loading it succeeds and does nothing else. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
