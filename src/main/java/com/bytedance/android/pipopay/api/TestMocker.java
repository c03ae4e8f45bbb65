/*
 * Supplies a single int delay time through getDelayTime().
 */
package com.bytedance.android.pipopay.api;

public interface TestMocker {

    int getDelayTime();
}
