/*
 * Connects engine commands to the Zendesk Support SDK. "init" reads the credentials, a help-center
 * category id and a table mapping metadata names to custom-field ids, then starts Zendesk with an
 * anonymous identity and starts Support on top of it. "show" uses that table to turn caller
 * metadata into custom fields, then opens the help center filtered to the category, carrying a
 * request-screen config with those fields. The lifecycle hooks do nothing.
 */
package org.ralnevo.lib.zendesk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.support.setup.SupportSetup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

import zendesk.commonui.UiConfig;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.CustomField;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestActivity;

/**
 * Plugin for Zendesk support
 */
public class ralnevo_Zendesk implements ralnevo_plugin {
    private static String SDK_KEY = "zendesk";

    /**
     * Stays 0 until init succeeds.
     */
    private long categoryId;
    /**
     * Maps metadata names to Zendesk custom-field ids read as longs. It is empty until init, so a
     * show before init attaches no fields.
     */
    private JSONObject customData = new JSONObject();

    @Override
    public String getName() {
        return SDK_KEY;
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public boolean callCommand(String command, JSONObject jsonParam, JSONObject jsonReturnValue) {

        // Commands other than "init" and "show" return true without doing anything.
        boolean success = true;

        try {
            if (command.equals("init")) {
                success = this.initWithConfig(jsonParam.getJSONObject("config"));
            } else if (command.equals("show")) {

                // "metadata" is required; without it the outer catch makes the result false.
                JSONObject metaData = jsonParam.getJSONObject("metadata");
                List<CustomField> customFields = new ArrayList<CustomField>();

                try {

                    // names() gives null for an empty object, which the loop condition handles.
                    JSONArray keys = metaData.names();

                    for (int i = 0; keys != null && i < keys.length(); ++i) {

                        String key = keys.getString(i);
                        // Names that are missing from customData are skipped. For example,
                        // metadata {"level":"5"} with custom_data {"level":123} adds
                        // CustomField(123, "5").
                        if (this.customData.has(key)) {
                            String value = metaData.getString(key);
                            long fieldId = this.customData.getLong(key);
                            customFields.add(new CustomField(fieldId, value));
                        }
                    }
                } catch (JSONException e) {
                    // A parse error partway through keeps the fields gathered so far, and the help
                    // center is still shown.
                    Log.e(SDK_KEY, "Error fill metadata. Error: " + e.toString());
                }

                // This config is passed with the help center so that a request screen opened from
                // it carries the custom fields.
                UiConfig uiConfig = RequestActivity.builder()
                        .withCustomFields(customFields)
                        .config();

                HelpCenterActivity.builder()
                        .withArticlesForCategoryIds(this.categoryId)
                        .show(ralnevo.getActivity(), uiConfig);
            }
        } catch (JSONException e) {
            Log.e(SDK_KEY, "JSON error has occured");
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * All five keys are required; if any is missing the method returns false before any SDK call.
     */
    private boolean initWithConfig(JSONObject params) {
        String appId;
        String clientId;
        String url;

        try {
            appId = params.getString("appid");
            clientId = params.getString("clientid");
            url = params.getString("url");
            this.categoryId = params.getLong("category");
            this.customData = params.getJSONObject("custom_data");   // get the custom data
        } catch (JSONException e) {
            Log.e(SDK_KEY, "Error parsing configuration data. Error: " + e.toString());
            return false;
        }

        // Core Zendesk is initialized and given an identity before Support is initialized with
        // that core instance.
        Zendesk.INSTANCE.init(ralnevo.getActivity(), url, appId, clientId);
        AnonymousIdentity identity = new AnonymousIdentity();
        Zendesk.INSTANCE.setIdentity(identity);
        SupportSetup.prepare();
        Support.INSTANCE.init(Zendesk.INSTANCE);
        return true;
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConncectionStatusChanged(boolean bConnectionOK) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }
}
