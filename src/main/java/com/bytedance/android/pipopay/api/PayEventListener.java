/*
 * Interface with no methods, so any class can implement it.
 */
package com.bytedance.android.pipopay.api;

public interface PayEventListener {
}
