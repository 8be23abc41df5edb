/*
 * Stand-in for MobTech's SecVerify portrait page settings (not served by any registry): the texts
 * of the authorization page's title and login button.
 */
package com.mob.secverify;

public class UiSettings {
    final String navText;
    final String loginBtnText;

    UiSettings(String navText, String loginBtnText) {
        this.navText = navText;
        this.loginBtnText = loginBtnText;
    }

    public static class Builder {
        private String navText = "";
        private String loginBtnText = "本机号码一键登录";

        public Builder setNavText(String text) {
            navText = text;
            return this;
        }

        public Builder setLoginBtnText(String text) {
            loginBtnText = text;
            return this;
        }

        public UiSettings build() {
            return new UiSettings(navText, loginBtnText);
        }
    }
}
