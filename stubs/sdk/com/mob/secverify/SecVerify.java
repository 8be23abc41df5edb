/*
 * Stand-in for MobTech's SecVerify one-tap sign-in SDK and the carrier behind it (not served by any
 * registry). Like a phone without a SIM card it does not pre-verify, so the app falls back to SMS
 * login. setSimNumber (a test's own call) puts a SIM in: then pre-verify succeeds, verify opens the
 * authorization page (OAuthPageActivity) and its login button yields a token that the carrier side,
 * takeToken, exchanges once for the SIM's number. Callbacks arrive on the main thread.
 */
package com.mob.secverify;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SecVerify {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    static String simNumber;
    static boolean autoFinish;
    static UiSettings uiSettings;
    static LandUiSettings landUiSettings;
    static OAuthPageEventCallback.OAuthPageEventResultCallback events =
            new OAuthPageEventCallback.OAuthPageEventResultCallback();
    static PageCallback pageCallback;
    static GetTokenCallback tokenCallback;

    /** The SIM card's number, or null for no SIM. */
    public static void setSimNumber(String number) {
        simNumber = number;
    }

    /** The carrier's side: a token is exchanged once for the number it was issued for, else null. */
    public static String takeToken(String token) {
        return token == null ? null : TOKENS.remove(token);
    }

    static String maskedNumber() {
        return simNumber.substring(0, 3) + "****" + simNumber.substring(simNumber.length() - 4);
    }

    static String[] pageTexts(boolean land) {
        UiSettings s = land && landUiSettings != null ? landUiSettings : uiSettings;
        if (s == null) {
            s = new UiSettings.Builder().build();
        }
        return new String[]{s.navText, s.loginBtnText};
    }

    static void pageShown() {
        if (events.pageOpened != null) {
            events.pageOpened.handle();
        }
        pageCallback.pageCallback(6119140, "authorization page shown");
    }

    /** The login button: the carrier issues a token for the SIM's number. */
    static void loginClicked() {
        if (events.loginBtnClicked != null) {
            events.loginBtnClicked.handle();
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, simNumber);
        final VerifyResult result = new VerifyResult(UUID.randomUUID().toString(), token, "CMCC");
        post(new Runnable() {
            @Override
            public void run() {
                if (autoFinish) {
                    finishOAuthPage();
                }
                tokenCallback.onComplete(result);
            }
        });
    }

    static void pageCancelled() {
        pageCallback.pageCallback(6119150, "user closed the authorization page");
    }

    static void pageClosed() {
        if (events.pageClosed != null) {
            events.pageClosed.handle();
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean isVerifySupport() {
        return simNumber != null;
    }

    /**
     * The timeout is ignored in this stub. In the SecVerify SDK it limits how long the pre-verify
     * and verify requests may run before they fail.
     */
    public static void setTimeOut(int millis) {
    }

    /**
     * Ignored in this stub, which logs nothing. The SecVerify SDK uses it to switch its debug
     * logging on.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void autoFinishOAuthPage(boolean auto) {
        autoFinish = auto;
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void setLandUiSettings(LandUiSettings settings) {
        landUiSettings = settings;
    }

    public static void preVerify(final PreVerifyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (simNumber != null) {
                    callback.onComplete(null);
                } else {
                    callback.onFailure(new VerifyException(1, "no SIM card"));
                }
            }
        });
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        events = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        callback.initCallback(events);
    }

    public static void verify(PageCallback page, final GetTokenCallback token) {
        if (simNumber == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    token.onFailure(new VerifyException(1, "no SIM card"));
                }
            });
            return;
        }
        pageCallback = page;
        tokenCallback = token;
        Intent intent = new Intent(MobSDK.getContext(), OAuthPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobSDK.getContext().startActivity(intent);
    }

    public static void finishOAuthPage() {
        if (OAuthPageActivity.current != null) {
            OAuthPageActivity.current.finish();
        }
    }

    public static void refreshOAuthPage() {
        if (OAuthPageActivity.current != null) {
            OAuthPageActivity.current.show();
        }
    }
}
