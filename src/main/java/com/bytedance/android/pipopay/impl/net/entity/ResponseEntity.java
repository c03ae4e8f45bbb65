package com.bytedance.android.pipopay.impl.net.entity;

/**
 * The pay server's answer: {"code":0,"message":"success","data":{...}}; code 0 is success.
 */
public class ResponseEntity {
    public int code = -1;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
