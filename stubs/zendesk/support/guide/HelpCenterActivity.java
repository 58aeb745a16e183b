package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import zendesk.commonui.UiConfig;
import zendesk.support.Support;

/**
 * Stand-in for the Zendesk SDK's help center (not served here): an empty screen started with the
 * category ids and the settings handed to it.
 */
public class HelpCenterActivity extends Activity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long[] categoryIds = new long[0];

        public Builder withArticlesForCategoryIds(long... categoryIds) {
            this.categoryIds = categoryIds;
            return this;
        }

        public void show(Context context, UiConfig... configs) {
            if (!Support.INSTANCE.isInitialized()) {
                Log.e("Zendesk", "Support is not initialised, the help center is not shown");
                return;
            }
            Intent intent = new Intent(context, HelpCenterActivity.class).putExtra("category_ids", categoryIds);
            for (UiConfig config : configs)
                intent.putExtras(config.extras);
            context.startActivity(intent);
        }
    }
}
