/*
 * Holds a user-info server response: the inherited code and message, separate error fields, and a
 * UserInfoData payload read by Gson from the JSON key "data".
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse extends BaseResponse implements Serializable {
    public int errorCode;
    /**
     * Defaults to an empty string so toString prints '' rather than null when the field is never
     * filled; detailErrorMsg does the same.
     */
    public String errorMsg = "";

    public int detailErrorCode;
    public String detailErrorMsg = "";

    @SerializedName("data")
    public UserInfoData data;
    public UserInfoResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public UserInfoResponse() {
    }

    public boolean isSuccess() {
        // Success is judged only by the inherited code being 0, not by errorCode or
        // detailErrorCode.
        return code == 0;
    }

    public boolean isSharkProcessingError() {
        // Exactly two codes count here; any other non-zero code is an ordinary failure.
        return code == -30001 || code == -30002;
    }

    @Override
    public String toString() {
        return "UserInfoResponse{" +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", detailErrorCode=" + detailErrorCode +
                ", detailErrorMsg='" + detailErrorMsg + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public static UserInfoResponse newUserInfoResponse(int code, String message) {
        return new UserInfoResponse(code, message);
    }
}
