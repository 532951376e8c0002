package com.seltetix.create.app.v2;

/** The app's configuration, from the settings shipped in res/values. */
public class AppConfigModel {
    /**
     * Kept exactly as the resource string gives it; nothing parses or checks the colour here.
     */
    private final String globalOddRowBarColor;

    public AppConfigModel(String globalOddRowBarColor) {
        this.globalOddRowBarColor = globalOddRowBarColor;
    }

    public String getGlobalOddRowBarColor() {
        return globalOddRowBarColor;
    }
}
