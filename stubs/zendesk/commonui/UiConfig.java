package zendesk.commonui;

import android.os.Bundle;

/**
 * Stand-in for the Zendesk SDK's screen settings (not served here): extras for the activity that
 * they are handed to.
 */
public class UiConfig {
    public final Bundle extras = new Bundle();
}
