// Stand-in for the StartApp ad SDK's splash settings: no splash is shown, so nothing is kept.
package com.startapp.android.publish.splash;

public final class SplashConfig {
    public enum Theme { SKY }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }
}
