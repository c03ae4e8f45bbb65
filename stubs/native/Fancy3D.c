/* Stand-in for the native engine libFancy3D.so: the natives of com.Drabeto.F3D.FancyJni. Each call
 * is printed as "[Fancy3D] <method> <args>" through System.out; answers are plain values. User data
 * is looked up in the "key|value|..." config that FancyInit was given ("" when absent). */
#define _GNU_SOURCE
#include <dlfcn.h>
#include "say.h"
#include <stdlib.h>
#include <string.h>

#define FJ(name) JNICALL Java_com_Drabeto_F3D_FancyJni_##name
#define SAY(...) say(e, "Fancy3D", __VA_ARGS__)

static char *g_cfg = NULL;

/* Says which file the engine was loaded from: a hot-updated copy has its own path. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *e;
    Dl_info info;
    if ((*vm)->GetEnv(vm, (void **) &e, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jstring path = (*e)->NewStringUTF(e, dladdr((void *) &g_cfg, &info) && info.dli_fname ? info.dli_fname : "?");
    SAY("loaded", "o", path);
    (*e)->DeleteLocalRef(e, path);
    return JNI_VERSION_1_6;
}

JNIEXPORT void FJ(FancyInit)(JNIEnv *e, jobject self, jobject ctx, jstring cfg, jstring param, jstring dir, jint mode)
{
    SAY("FancyInit", "oooi", cfg, param, dir, mode);
    const char *s = cfg ? (*e)->GetStringUTFChars(e, cfg, NULL) : NULL;
    free(g_cfg);
    g_cfg = strdup(s ? s : "");
    if (s) (*e)->ReleaseStringUTFChars(e, cfg, s);
}

JNIEXPORT void FJ(FancyDelete)(JNIEnv *e, jobject self, jobject ctx) { SAY("FancyDelete", ""); }
JNIEXPORT void FJ(FancyRender)(JNIEnv *e, jobject self, jint ms) { SAY("FancyRender", "i", ms); }

JNIEXPORT jstring FJ(GetUserData)(JNIEnv *e, jobject self, jstring key)
{
    SAY("GetUserData", "o", key);
    char value[1024] = "";
    const char *k = key ? (*e)->GetStringUTFChars(e, key, NULL) : NULL;
    if (k && g_cfg) {
        size_t kl = strlen(k);
        const char *p = g_cfg;
        /* pairs: key|value|key|value */
        while (*p) {
            const char *ke = strchr(p, '|');
            if (!ke) break;
            const char *v = ke + 1, *ve = strchr(v, '|');
            size_t vl = ve ? (size_t) (ve - v) : strlen(v);
            if ((size_t) (ke - p) == kl && strncmp(p, k, kl) == 0) {
                if (vl >= sizeof value) vl = sizeof value - 1;
                memcpy(value, v, vl);
                value[vl] = 0;
                break;
            }
            if (!ve) break;
            p = ve + 1;
        }
    }
    if (k) (*e)->ReleaseStringUTFChars(e, key, k);
    return (*e)->NewStringUTF(e, value);
}

/* The engine's background download, as -Dfancy3d.backdownload sets it: "on" (allowed, not finished),
 * "done" (allowed, finished); otherwise not allowed. */
static int backdownload(JNIEnv *e, const char *state)
{
    jclass sys = (*e)->FindClass(e, "java/lang/System");
    jstring key = (*e)->NewStringUTF(e, "fancy3d.backdownload");
    jstring v = (jstring) (*e)->CallStaticObjectMethod(e, sys,
        (*e)->GetStaticMethodID(e, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"), key);
    const char *s = v ? (*e)->GetStringUTFChars(e, v, NULL) : NULL;
    int is = s && (strcmp(s, state) == 0 || (strcmp(state, "on") == 0 && strcmp(s, "done") == 0));
    if (s) (*e)->ReleaseStringUTFChars(e, v, s);
    return is;
}

JNIEXPORT jboolean FJ(IsBackDownLoadEnable)(JNIEnv *e, jobject self) { SAY("IsBackDownLoadEnable", ""); return backdownload(e, "on"); }
JNIEXPORT jboolean FJ(IsDownloadFinished)(JNIEnv *e, jobject self) { SAY("IsDownloadFinished", ""); return backdownload(e, "done"); }

JNIEXPORT void FJ(FancyMessageNotify)(JNIEnv *e, jobject self, jint type, jint id) { SAY("FancyMessageNotify", "ii", type, id); }
JNIEXPORT void FJ(FancyMessageBackButton)(JNIEnv *e, jobject self, jint type) { SAY("FancyMessageBackButton", "i", type); }
JNIEXPORT void FJ(FancyMessagePermissions)(JNIEnv *e, jobject self, jstring perm, jboolean granted) { SAY("FancyMessagePermissions", "oz", perm, granted); }
JNIEXPORT void FJ(FancyMessageMute)(JNIEnv *e, jobject self, jint type, jboolean mute) { SAY("FancyMessageMute", "iz", type, mute); }
JNIEXPORT void FJ(FancyMessageInAppBilling)(JNIEnv *e, jobject self, jint type, jobject info, jstring sku, jstring json,
                                            jstring order, jstring sig, jint err)
{
    SAY("FancyMessageInAppBilling", "ioooooi", type, info, sku, json, order, sig, err);
}
JNIEXPORT void FJ(FancyMessageNetChange)(JNIEnv *e, jobject self, jint type) { SAY("FancyMessageNetChange", "i", type); }
JNIEXPORT void FJ(FancyMessageShakePhone)(JNIEnv *e, jobject self, jint type) { SAY("FancyMessageShakePhone", "i", type); }
JNIEXPORT void FJ(FancyMessageGyroscope)(JNIEnv *e, jobject self, jfloat x, jfloat y, jfloat z) { SAY("FancyMessageGyroscope", "fff", x, y, z); }
JNIEXPORT void FJ(FancyMessageOrientationChange)(JNIEnv *e, jobject self, jint type, jint o) { SAY("FancyMessageOrientationChange", "ii", type, o); }
JNIEXPORT void FJ(FancyMessageOBBMountStateChanged)(JNIEnv *e, jobject self, jint s) { SAY("FancyMessageOBBMountStateChanged", "i", s); }
JNIEXPORT void FJ(FancyMessageOBBDownloadProgress)(JNIEnv *e, jobject self, jint total, jint progress, jint remaining, jint speed)
{
    SAY("FancyMessageOBBDownloadProgress", "iiii", total, progress, remaining, speed);
}
JNIEXPORT void FJ(FancyMessageOBBDownloadStateChanged)(JNIEnv *e, jobject self, jint s) { SAY("FancyMessageOBBDownloadStateChanged", "i", s); }
JNIEXPORT void FJ(SetChargeState)(JNIEnv *e, jobject self, jboolean c) { SAY("SetChargeState", "z", c); }
JNIEXPORT void FJ(SetBatteryLevel)(JNIEnv *e, jobject self, jint l) { SAY("SetBatteryLevel", "i", l); }
JNIEXPORT void FJ(SetSignalStrength)(JNIEnv *e, jobject self, jint l) { SAY("SetSignalStrength", "i", l); }
JNIEXPORT void FJ(FancySetPortrait)(JNIEnv *e, jobject self, jboolean p) { SAY("FancySetPortrait", "z", p); }
JNIEXPORT void FJ(changeSize)(JNIEnv *e, jobject self, jint type, jint w, jint h) { SAY("changeSize", "iii", type, w, h); }

JNIEXPORT void FJ(setAppOrientation)(JNIEnv *e, jclass cls, jint o) { SAY("setAppOrientation", "i", o); }
JNIEXPORT void FJ(GamepadConnectStateThread)(JNIEnv *e, jclass cls) { SAY("GamepadConnectStateThread", ""); }
JNIEXPORT void FJ(SDKCallback)(JNIEnv *e, jclass cls, jstring sdk, jstring act, jstring json) { SAY("SDKCallback", "ooo", sdk, act, json); }
