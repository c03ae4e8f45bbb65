// Stands in for Play Billing's BillingFlowParams: the product and account ids of one billing flow.
package com.android.billingclient.api;

/**
 * Unlike Play Billing, whose build() throws without SkuDetails, a flow with no SkuDetails builds
 * here.
 */
public class BillingFlowParams {
    SkuDetails skuDetails;
    String accountId;
    String profileId;

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            params.profileId = profileId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
