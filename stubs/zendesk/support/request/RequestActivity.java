package zendesk.support.request;

import java.util.ArrayList;
import java.util.List;

import zendesk.commonui.UiConfig;
import zendesk.support.CustomField;

/**
 * Stand-in for the Zendesk SDK's request screen (not served here): builds the settings of the
 * requests that the user sends.
 */
public class RequestActivity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final UiConfig config = new UiConfig();

        public Builder withCustomFields(List<CustomField> fields) {
            config.extras.putSerializable("custom_fields", new ArrayList<CustomField>(fields));
            return this;
        }

        public UiConfig config() {
            return config;
        }
    }
}
