/*
 * Describes one step of a payment flow: run it on a request and report which step it is.
 */
package com.bytedance.android.pipopay.impl.state;

import com.bytedance.android.pipopay.impl.model.PayRequest;
import com.bytedance.android.pipopay.impl.model.PayStep;

public interface PayState {
    void execute(PayRequest request);

    PayStep getCurrentPayState();
}
