/*
 * Result carrying a public token string that stays null until assigned.
 */
package com.bytedance.sdk.account.api.call;

/**
 * 返回token字段
 */
public class TokenCall extends BaseApiResult {

    public String token;

    public TokenCall(boolean success, int api) {
        super(success, api);
    }
}
