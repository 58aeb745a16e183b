package com.ironsource.adapters.supersonicads;

/**
 * Stand-in for the IronSource SDK's offerwall settings (not served here).
 */
public class SupersonicConfig {
    private static final SupersonicConfig config = new SupersonicConfig();
    private boolean clientSideCallbacks = false;

    public static SupersonicConfig getConfigObj() {
        return config;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }

    public boolean getClientSideCallbacks() {
        return clientSideCallbacks;
    }
}
