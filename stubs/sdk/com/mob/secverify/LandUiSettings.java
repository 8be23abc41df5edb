/*
 * Stand-in for MobTech's SecVerify landscape page settings (not served by any registry): used
 * instead of UiSettings while the screen is in landscape.
 */
package com.mob.secverify;

public class LandUiSettings extends UiSettings {
    LandUiSettings(String navText, String loginBtnText) {
        super(navText, loginBtnText);
    }

    public static class Builder extends UiSettings.Builder {
        @Override
        public LandUiSettings build() {
            UiSettings s = super.build();
            return new LandUiSettings(s.navText, s.loginBtnText);
        }
    }
}
