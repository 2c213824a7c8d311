/*
 * Drives AdMob interstitial and rewarded ads for page scripts. The constructor reads the ad list
 * from the sdkbox configuration into adStates, keyed by the names scripts use. cache and show then
 * hand load and show tasks to runOnActivity, and the listener classes write each entry's available
 * flag back and call into sdkbox.PluginSdkboxAds. The static helpers give those tasks and
 * listeners access to plugin state. The test device IDs and GDPR flag set while loading shape
 * every ad request built afterwards.
 */
package app.bridge;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.host.AppConfig;
import c.d.b.b.a.d_2;
import c.d.b.b.a.h.b_2;
import c.d.b.b.a.i_2;
import c.d.b.b.j.a.Tba;
import c.d.b.b.j.a.Ug;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsPlugin extends BaseBridge {
    public static final String logTag = AdsPlugin.class.getSimpleName();

    public boolean testMode = false;
    public String[] testDeviceIds = null;
    public boolean gdprEnabled = false;
    // rewarded
    public b_2 rewardedVideoAd = null;

    /**
     * One configured ad. key is its name in the config's ads object, type is the type string
     * exactly as written there, and available mirrors the last state a listener reported.
     */
    class AdEntry {
        public String key = "";
        public String type = "";
        public String unitId = "";
        public boolean available = false;
    }

    /**
     * Read by every RewardedListener callback, so it must be set through setRewardedAd before the
     * rewarded ad object reports any event.
     */
    public AdEntry rewardedAd = null;
    public HashMap<String, AdEntry> adStates = new HashMap<>();
    public HashMap<String, i_2> interstitialAds = new HashMap<>();

    public AdsPlugin(WebView webView, Activity activity) {
        super(webView, activity);
        try {
            loadConfig();
        } catch (JSONException err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * This method and the next two are no-ops until initRewardedVideo has created rewardedVideoAd.
     */
    public void pauseRewardedVideo() {
        if (rewardedVideoAd != null) {
            ((Ug) rewardedVideoAd).c(activity);
        }
    }

    public void resumeRewardedVideo() {
        if (rewardedVideoAd != null) {
            ((Ug) rewardedVideoAd).a(activity);
        }
    }

    public void destroyRewardedVideo() {
        if (rewardedVideoAd != null) {
            ((Ug) rewardedVideoAd).b(activity);
        }
    }

    // Bridge
    @JavascriptInterface
    public void cache(final String name) {
        // Skips loading when the last reported state is already available, so repeated cache calls
        // do not start a new request.
        if (isAvailable(name)) {
            Log.d(logTag, String.format("cache name=%s isAvailable, avoid cache again.", name));
            return;
        }
        Log.d(logTag, "cache "+name);
        runOnActivity(new AdLoadTask(this, name));
    }

    @JavascriptInterface
    public boolean isAvailable(final String name) {
        // A name missing from the config yields false rather than an error.
        AdEntry adEntry = adStates.get(name);
        return adEntry != null ? adEntry.available : false;
    }

    @JavascriptInterface
    public void show(final String name) {
        // Unlike cache, this does not consult isAvailable before posting the task.
        runOnActivity(new AdShowTask(this, name));
    }

    /**
     * Maps the load-failure codes 0 to 3 to names. For example, 3 gives ERROR_CODE_NO_FILL, and
     * any other code, such as 7, keeps the default "UNKNOW ERROR".
     */
    public final String errorMessageOf(int errno) {
        String errMsg = "UNKNOW ERROR";
        switch (errno) {
            case 0:
                errMsg = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case 1:
                errMsg = "ERROR_CODE_INVALID_REQUEST";
                break;
            case 2:
                errMsg = "ERROR_CODE_NETWORK_ERROR";
                break;
            case 3:
                errMsg = "ERROR_CODE_NO_FILL";
                break;
        }
        return errMsg;
    }

    /**
     * The static helpers from here down let the listeners and tasks reach plugin state through the
     * plugin instance they were given.
     */
    public static String errorMessageOf(final AdsPlugin plugin, int errno) {
        return plugin.errorMessageOf(errno);
    }

    public static String[] getTestDeviceIds(final AdsPlugin plugin) {
        return plugin.testDeviceIds;
    }

    public static boolean isGdprEnabled(final AdsPlugin plugin) {
        return plugin.gdprEnabled;
    }

    public static b_2 getRewardedVideoAd(final AdsPlugin plugin) {
        return plugin.rewardedVideoAd;
    }

    public static HashMap<String, i_2> getInterstitialAds(final AdsPlugin plugin) {
        return plugin.interstitialAds;
    }

    public static AdEntry getRewardedAd(final AdsPlugin plugin) {
        return plugin.rewardedAd;
    }

    public static AdEntry setRewardedAd(final AdsPlugin plugin, final AdEntry adEntry) {
        plugin.rewardedAd = adEntry;
        return adEntry;
    }

    public static AdEntry getAdState(final AdsPlugin plugin, final String key) {
        return plugin.adStates.get(key);
    }

    public static i_2 getInterstitialAd(final AdsPlugin plugin, final String key) {
        AdEntry adEntry = plugin.adStates.get(key);
        // This is a two-step lookup. loadConfig stores each entry under its own key, so
        // adEntry.key equals key and interstitialAds is indexed by config name too.
        return adEntry == null ? null : plugin.interstitialAds.get(adEntry.key);
    }

    public static void initRewardedVideo(final AdsPlugin plugin) {
        // Replaces any earlier rewardedVideoAd and registers a new RewardedListener on it, so the
        // pause, resume and destroy methods act on this latest object.
        plugin.rewardedVideoAd = Tba.a().a(plugin.activity);
        ((Ug) plugin.rewardedVideoAd).a(new RewardedListener(plugin));
    }

    public static i_2 loadInterstitialFor(final AdsPlugin plugin, final String key) {
        return plugin.createInterstitial(key);
    }

    /**
     * Precondition: key must be in adStates, or reading unitId throws NullPointerException. The
     * listener is attached before the request is issued. The new object is returned to the caller
     * and is not put into interstitialAds here.
     */
    public final i_2 createInterstitial(final String key) {
        final i_2 interstitialAd = new i_2(activity);
        interstitialAd.a(new InterstitialListener(this, key, interstitialAd));
        interstitialAd.a(adStates.get(key).unitId);
        d_2.a_2 adBuilder = new d_2.a_2();
        d_2 adRequest;
        if (testDeviceIds != null) {
            for (String deviceId : testDeviceIds) {
                // register as a test device
                adBuilder.a.d.add(deviceId);
            }
        }
        // With gdpr on, the extras carry npa=1; with it off, an empty bundle is still attached
        // through AdMobAdapter.class.
        Bundle extras = new Bundle();
        if (gdprEnabled) {
            // request non-personalized ads
            extras.putString("npa", "1");
        }
        adBuilder.a(AdMobAdapter.class, extras);
        adBuilder.a.b("G");
        adRequest = adBuilder.a();
        interstitialAd.a.a(adRequest.a);
        return interstitialAd;
    }

    public static boolean isInterstitial(final AdsPlugin plugin, final String key) {
        AdEntry adEntry = plugin.adStates.get(key);
        // Matches in any case, as loadConfig accepts either type.
        return adEntry != null && "interstitial".equalsIgnoreCase(adEntry.type);
    }

    public static boolean isRewardedVideo(final AdsPlugin plugin, final String key) {
        AdEntry adEntry = plugin.adStates.get(key);
        return adEntry != null && "rewarded_video".equalsIgnoreCase(adEntry.type);
    }

    /**
     * Required keys are android.AdMob.test, android.AdMob.ads, and each ad's type and id. A
     * missing one throws JSONException, which the constructor rethrows as RuntimeException, so a
     * bad config stops plugin creation.
     */
    public final void loadConfig() throws JSONException {
        String userInfo = AppConfig.readSdkboxConfig();
        JSONObject data = new JSONObject(userInfo);
        JSONObject android = data.getJSONObject("android");
        JSONObject admob = android.getJSONObject("AdMob");

        // Order matters: a non-blank testdevice value below replaces the ID computed here, while a
        // blank or missing one keeps it.
        testMode = admob.getBoolean("test");
        if (testMode) {
            testDeviceIds = new String[1];
            testDeviceIds[0] = getMD5DeviceId();
        }

        if (admob.has("testdevice")) {
            // Only spaces next to commas are dropped, so " a , b" splits into " a" and "b". The
            // blank check uses trim, but the stored IDs keep their outer spaces.
            String testDeviceStr = admob.getString("testdevice");
            if (testDeviceStr != null && testDeviceStr.trim().length() != 0) {
                if (testDeviceStr.equals("kGADSimulatorID")) {
                    testDeviceIds = new String[1];
                    testDeviceIds[0] = "B3EEABB8EE11C2BE770B684D95219ECB";
                } else {
                    // Split on commas, dropping the spaces around each ID.
                    testDeviceIds = testDeviceStr.split("\\s*,\\s*");
                }
                for (int i = 0, test_device_count = testDeviceIds.length; i < test_device_count; i++) {
                    Log.d(logTag, "device "+i+": " + testDeviceIds[i]);
                }
            }
        }

        if (admob.has("gdpr")) {
            gdprEnabled = admob.getBoolean("gdpr");
        }

        // loads
        JSONObject adJSONArray = admob.getJSONObject("ads");
        Iterator<String> keys = adJSONArray.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            JSONObject adJSON = adJSONArray.getJSONObject(key);

            // Type is compared case-insensitively, so "Interstitial" is accepted and keeps that
            // spelling in AdEntry.type. Other types are logged and left out of adStates.
            String type = adJSON.getString("type");
            if (!"interstitial".equalsIgnoreCase(type) &&
                    !"rewarded_video".equalsIgnoreCase(type)) {
                Log.d(logTag, "invalid ad type: "+type);
                continue;
            }

            AdEntry adEntry = new AdEntry();
            adEntry.key = key;
            adEntry.type = adJSON.getString("type");
            adEntry.unitId = adJSON.getString("id");
            Log.d(logTag, "loaded " + adEntry.type + " - " + adEntry.unitId);
            adStates.put(key, adEntry);
        }

        // Reached only after every ad entry has parsed, since any JSONException above leaves the
        // method first.
        Tba.a().a(activity, null, null, null);
    }

    /**
     * Builds a 32-character uppercase hex MD5 of ANDROID_ID. For product names containing sdk,
     * such as sdk_gphone_x86, it returns the fixed ID instead.
     */
    private String getMD5DeviceId() {
        String deviceId = null;
        if (Build.PRODUCT.matches(".*_?sdk_?.*")) {
            deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
        } else {
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                byte[] bytesOfMessage = androidId.getBytes();

                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] theMD5digest = md.digest(bytesOfMessage);

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < theMD5digest.length; ++i) {
                    // OR-ing 0x100 forces three hex digits so the substring keeps a leading zero:
                    // byte 0x0A becomes 0x10A, then "10a", then "0a".
                    sb.append(Integer.toHexString((theMD5digest[i] & 0xFF) | 0x100).substring(1, 3));
                }
                deviceId = sb.toString();
            } catch (NoSuchAlgorithmException e) {
            }
            deviceId = deviceId.toUpperCase();
        }
        return deviceId;
    }
}
