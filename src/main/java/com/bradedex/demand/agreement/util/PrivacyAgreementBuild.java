package com.bradedex.demand.agreement.util;

/**
 * What the host application hands to JkPrivacyAgreementSDK.registerInit: the debug log switch,
 * the runtime permissions FirstActivity asks for (none by default) and the toast text.
 */
public class PrivacyAgreementBuild {
    private boolean debug;
    /**
     * Never assigned in this class, so getPermissions returns null rather than an empty array.
     * Callers must check for null.
     */
    private String[] permissions;
    private String toastText = "游戏缺少运行必须权限";

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean getDebug() {
        return debug;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getToastText() {
        return toastText;
    }
}
