/*
 * Supplies the current user's id whenever the payment code asks.
 */
package com.bytedance.android.pipopay.api;

public interface AccountService {

    String getCurUserId();

}
