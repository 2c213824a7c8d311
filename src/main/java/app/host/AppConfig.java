/*
 * Static helpers that read asset files through AppActivity.instance and convert between JSON text,
 * JSONObject and string maps. project.json drives two settings: "source", which AppActivity reads,
 * and the optional "externalIndexHtml", which is read here.
 */
package app.host;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    public static final String TAG = AppConfig.class.getSimpleName();

    /**
     * Each top-level value is turned into a string by getString, so numbers and nested objects
     * arrive in text form. Malformed JSON throws JSONException to the caller.
     */
    public static HashMap<String, String> parseJsonToMap(String json) throws JSONException {
        Log.d(TAG, "convertJsonToMap " + json);
        JSONObject jsonObject = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }

    public static String readProjectJson() {
        return AppConfig.readAssetFile("project.json");
    }

    public static String readSdkboxConfig() {
        return AppConfig.readAssetFile("res/sdkbox_config.json");
    }

    /**
     * Sizes the buffer from available(), reads into it once and decodes it as UTF-8. A missing
     * file, or any other IOException, becomes a RuntimeException.
     */
    public static String readAssetFile(String fileName) {
        try {
            InputStream input = AppActivity.instance.getAssets().open(fileName);
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException("Error loading " + fileName, e);
        }
    }

    /**
     * A failed put is only logged and its entry skipped, so the result can have fewer keys than
     * the map.
     */
    public static JSONObject toJsonObject(Map<String, String> data) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Log.d(TAG, "convertMapToJson error " + e.getMessage(), e);
            }
        }
        return jsonObject;
    }

    public static String getExternalIndexUrl() {
        String projectJson = readAssetFile("project.json");
        try {
            JSONObject jsonObject = new JSONObject(projectJson);
            // Without the key the method returns null, which AppActivity takes as "keep the
            // bundled page". The timestamp gives each call a different URL.
            if (jsonObject.has("externalIndexHtml")) {
                // Appends the current time as a query parameter
                return jsonObject.getString("externalIndexHtml") + "?_t=" + System.currentTimeMillis();
            }
            return null;
        } catch (JSONException e) {
            throw new RuntimeException("Error parse source", e);
        }
    }
}
