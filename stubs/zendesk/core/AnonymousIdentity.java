package zendesk.core;

/**
 * Stand-in for the Zendesk SDK's identity of a user who is not signed in (not served here).
 */
public class AnonymousIdentity {
}
