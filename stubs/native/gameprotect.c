/* Stand-in for the native game protection library: the natives of
 * com.bytedance.gameprotect.HttpCallbackBridge, which take the answers to the requests it makes
 * through HttpNetworkUtils. It checks nothing; each answer is printed as
 * "[gameprotect] <method> <request id> <code> <body as text>" or "... <request id> <message>". */
#include "say.h"

#define GP(name) JNICALL Java_com_bytedance_gameprotect_HttpCallbackBridge_##name

JNIEXPORT void GP(onHttpResponse)(JNIEnv *e, jclass c, jlong id, jstring code, jbyteArray body)
{
    jobject text = NULL;
    if (body) {
        jclass sc = (*e)->FindClass(e, "java/lang/String");
        text = (*e)->NewObject(e, sc, (*e)->GetMethodID(e, sc, "<init>", "([B)V"), body);
        (*e)->DeleteLocalRef(e, sc);
    }
    say(e, "gameprotect", "onHttpResponse", "ioo", (int) id, code, text);
    if (text) (*e)->DeleteLocalRef(e, text);
}

JNIEXPORT void GP(onHttpFailure)(JNIEnv *e, jclass c, jlong id, jstring message)
{
    say(e, "gameprotect", "onHttpFailure", "io", (int) id, message);
}
