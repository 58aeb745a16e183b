package com.vungle.ads;

/**
 * Stand-in for the Vungle SDK's privacy settings (not served here): keeps the GDPR status.
 */
public class VunglePrivacySettings {
    private static Boolean gdprOptIn;

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        // consentMessageVersion is ignored in this stub, unlike Vungle, which keeps it with the
        // status.
        gdprOptIn = optIn;
    }

    /**
     * "opted_in", "opted_out", or "unknown" before it was set.
     */
    public static String getGDPRStatus() {
        return gdprOptIn == null ? "unknown" : gdprOptIn ? "opted_in" : "opted_out";
    }
}
