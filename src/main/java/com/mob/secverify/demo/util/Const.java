/*
 * Shared string constants: an intent-extra key for a login result and an SMS template code.
 */
package com.mob.secverify.demo.util;

public class Const {

    public static final String EXTRAS_DEMO_LOGIN_RESULT = "extras_demo_login_result";

    //短信模板号
    public static final String SMS_TEMP_CODE = "1319972";

}
