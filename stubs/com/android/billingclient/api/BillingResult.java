package com.android.billingclient.api;

/**
 * Stand-in for the billing library's result (the library is not served here).
 */
public final class BillingResult {
    private int responseCode;

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        /**
         * Unlike the billing library, this stub hands back the builder's one shared result, so
         * later setResponseCode calls change it.
         */
        public BillingResult build() {
            return result;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }
}
