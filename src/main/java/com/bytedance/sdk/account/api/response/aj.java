package com.bytedance.sdk.account.api.response;

/**
 * A mobile login's result.
 */
public class aj extends ae {

    public aj(boolean success, int api) {
        super(success, api);
    }
}
