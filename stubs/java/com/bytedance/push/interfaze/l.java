// Stands in for the push library's show interceptor: revoke and pass-through messages, which show no notification.
package com.bytedance.push.interfaze;

import android.content.Context;

public interface l {
    boolean onReceiveRevokeMsg(Context context, int pushType, com.bytedance.push.g model);

    boolean onReceivePassThoughMsg(Context context, int pushType, com.bytedance.push.g model);
}
