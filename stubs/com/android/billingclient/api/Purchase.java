package com.android.billingclient.api;

/**
 * Stand-in for the billing library's purchase (the library is not served here). The stand-in
 * client never reports one; only a test's own call makes one.
 */
public final class Purchase {
    private final String originalJson;
    private final String signature;

    /**
     * Unlike the billing library, the JSON is stored unparsed and never rejected.
     */
    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
