package zendesk.support;

import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk support SDK (not served here): ready once Zendesk is.
 */
public enum Support {
    INSTANCE;

    private boolean initialized;

    public void init(Zendesk zendesk) {
        initialized = zendesk.isInitialized();
    }

    public boolean isInitialized() {
        return initialized;
    }
}
