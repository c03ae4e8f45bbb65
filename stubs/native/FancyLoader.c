/* Stand-in for libFancyLoader.so, the launcher's resource loader: the natives of
 * com.Drabeto.F3D.FancyLoader. A setup runs STEPS updates whose progress reaches 0.4, which
 * FancyLoader scales to 40, its loading bar's full scale; there is never an error. Calls are
 * printed as "[FancyLoader] <method> <args>". */
#include "say.h"

#define FL(name) JNICALL Java_com_Drabeto_F3D_FancyLoader_##name
#define STEPS 4

static int g_setup = 0, g_step = 0;

JNIEXPORT jint FL(JniSetup)(JNIEnv *e, jobject self, jstring path, jstring dir, jstring version)
{
    say(e, "FancyLoader", "JniSetup", "ooo", path, dir, version);
    g_setup = 1;
    g_step = 0;
    return 0;
}

/* true while the load goes on */
JNIEXPORT jboolean FL(JniUpdate)(JNIEnv *e, jobject self)
{
    if (!g_setup || g_step >= STEPS) return JNI_FALSE;
    g_step++;
    return JNI_TRUE;
}

JNIEXPORT jfloat FL(JniGetProgress)(JNIEnv *e, jobject self) { return 0.4f * g_step / STEPS; }
JNIEXPORT jint FL(JniGetError)(JNIEnv *e, jobject self) { return 0; }
JNIEXPORT jint FL(JniGetPluginVersion)(JNIEnv *e, jobject self) { return 0; }
