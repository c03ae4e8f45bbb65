/*
 * Reports the old and new did, or a timeout, for resetDidWhenSwitchChildMode.
 */
package com.ss.android.deviceregister;

public interface DidUpdateCallback {
    void onDidUpdate(String oldDid,String newDid);
    void onTimeout();
}
