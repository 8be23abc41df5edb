/*
 * Stand-in for the Mob SecVerify SDK's VerifyResult (not served by any registry): the one-tap
 * login's token, operator token and operator name, which the app sends to its server to learn the
 * phone number.
 */
package com.mob.secverify.datatype;

public class VerifyResult {
    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
