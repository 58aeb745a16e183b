package consent;

/**
 * Stand-in for the consent SDK's update request (not served here).
 */
public class ConsentRequestParameters {
    public final boolean tagForUnderAgeOfConsent;

    public ConsentRequestParameters(Builder builder) {
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }

    public static class Builder {
        public boolean tagForUnderAgeOfConsent;
    }
}
