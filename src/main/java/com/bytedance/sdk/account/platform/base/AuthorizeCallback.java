package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

/**
 * The result of a platform authorization: the platform's data (tokens, codes) or its error.
 */
public interface AuthorizeCallback {

    void onSuccess(Bundle data);

    void onError(AuthorizeError error);
}
