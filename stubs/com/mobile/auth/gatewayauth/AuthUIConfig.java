/*
 * Stand-in for the vendor's phone-number auth SDK (a sign-in service that no registry serves): the
 * login page's look, kept as given (by setter name) for the page to read.
 */
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("AppPrivacyOne", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("AppPrivacyTwo", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            values.put("AppPrivacyColor", new Object[]{baseColor, protocolColor});
            return this;
        }

        public Builder setCheckedImgPath(String v) {
            values.put("CheckedImgPath", v);
            return this;
        }

        public Builder setUncheckedImgPath(String v) {
            values.put("UncheckedImgPath", v);
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            values.put("PrivacyMargin", v);
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            values.put("PrivacyBefore", v);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v) {
            values.put("LogBtnMarginLeftAndRight", v);
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            values.put("PrivacyState", v);
            return this;
        }

        public Builder setPrivacyOffsetY(int v) {
            values.put("PrivacyOffsetY", v);
            return this;
        }

        public Builder setPrivacyTextSizeDp(int v) {
            values.put("PrivacyTextSizeDp", v);
            return this;
        }

        public Builder setNavHidden(boolean v) {
            values.put("NavHidden", v);
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            values.put("SloganOffsetY", v);
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            values.put("LogoHidden", v);
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            values.put("SloganHidden", v);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            values.put("SwitchAccHidden", v);
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            values.put("CheckboxHidden", v);
            return this;
        }

        public Builder setLightColor(boolean v) {
            values.put("LightColor", v);
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            values.put("LogBtnOffsetY", v);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v) {
            values.put("LogBtnTextSizeDp", v);
            return this;
        }

        public Builder setWebViewStatusBarColor(int v) {
            values.put("WebViewStatusBarColor", v);
            return this;
        }

        public Builder setWebNavColor(int v) {
            values.put("WebNavColor", v);
            return this;
        }

        public Builder setStatusBarColor(int v) {
            values.put("StatusBarColor", v);
            return this;
        }

        public Builder setStatusBarUIFlag(int v) {
            values.put("StatusBarUIFlag", v);
            return this;
        }

        public Builder setWebNavTextSizeDp(int v) {
            values.put("WebNavTextSizeDp", v);
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            values.put("NumberSizeDp", v);
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            values.put("NumFieldOffsetY", v);
            return this;
        }

        public Builder setNumberColor(int v) {
            values.put("NumberColor", v);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v) {
            values.put("VendorPrivacyPrefix", v);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v) {
            values.put("VendorPrivacySuffix", v);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            values.put("LogBtnBackgroundPath", v);
            return this;
        }

        public Builder setPageBackgroundPath(String v) {
            values.put("PageBackgroundPath", v);
            return this;
        }

        public Builder setLogBtnText(String v) {
            values.put("LogBtnText", v);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v) {
            values.put("LogBtnToastHidden", v);
            return this;
        }

        public Builder setScreenOrientation(int v) {
            values.put("ScreenOrientation", v);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
