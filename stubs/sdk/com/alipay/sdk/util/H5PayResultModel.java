/*
 * Stand-in for the Alipay SDK's H5PayResultModel (billing, which cannot be had here): the result code
 * of an H5 payment.
 */
package com.alipay.sdk.util;

/**
 * Unlike the SDK's model, this one carries no return URL.
 */
public class H5PayResultModel {
    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
