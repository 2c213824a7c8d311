/*
 * Receives events for one interstitial ad key and relays them to the page. Each handler copies
 * interstitial.a() into that key's AdEntry in the plugin. It then runs one script that writes the
 * same value into sdkbox.PluginSdkboxAds.available and calls the matching page handler, so the
 * Java and page copies of the flag agree after every event.
 */
package app.bridge;

import android.util.Log;

import c.d.b.b.a.b_2;
import c.d.b.b.a.i_2;

public class InterstitialListener extends b_2 {
    public final AdsPlugin plugin;
    public final String adKey;
    public final i_2 interstitial;
    public InterstitialListener(AdsPlugin plugin, String key, i_2 interstitial) {
        this.plugin = plugin;
        this.adKey = key;
        this.interstitial = interstitial;
    }

    /**
     * Every handler here requires adKey to exist in adStates; otherwise getAdState returns null
     * and the assignment throws. For key gameover with a() true, the script is
     * sdkbox.PluginSdkboxAds.available['gameover']=true;sdkbox.PluginSdkboxAds.onAdLoaded('gameover').
     */
    @Override
    public void d() {
        Log.d(AdsPlugin.logTag, "Interstitial onAdLoaded");
        AdsPlugin.getAdState(plugin, adKey).available = interstitial.a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ adKey +"']="+ interstitial.a()
                +";sdkbox.PluginSdkboxAds.onAdLoaded('"+ adKey +"')");
    }

    @Override
    public void a(int errorCode) {
        // The code is named via errorMessageOf, so code 2 reaches the page as
        // onAdFailedToLoad('gameover', 'ERROR_CODE_NETWORK_ERROR').
        String errorMsg = AdsPlugin.errorMessageOf(plugin, errorCode);
        Log.d(AdsPlugin.logTag, "Interstitial onAdFailedToLoad "+errorMsg);
        AdsPlugin.getAdState(plugin, adKey).available = interstitial.a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ adKey +"']="+ interstitial.a()
                +";sdkbox.PluginSdkboxAds.onAdFailedToLoad('"+ adKey +"', '"+errorMsg+"')");
    }

    @Override
    public void e() {
        Log.d(AdsPlugin.logTag, "Interstitial onAdOpened");
        AdsPlugin.getAdState(plugin, adKey).available = interstitial.a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ adKey +"']="+ interstitial.a()
                +";sdkbox.PluginSdkboxAds.onAdOpened('"+ adKey +"')");
    }

    @Override
    public void c() {
        Log.d(AdsPlugin.logTag, "Interstitial onAdLeftApplication");
        AdsPlugin.getAdState(plugin, adKey).available = interstitial.a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ adKey +"']="+ interstitial.a()
                +";sdkbox.PluginSdkboxAds.onAdLeftApplication('"+ adKey +"')");
    }

    @Override
    public void a() {
        Log.d(AdsPlugin.logTag, "Interstitial onAdClosed");
        AdsPlugin.getAdState(plugin, adKey).available = interstitial.a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ adKey +"']="+ interstitial.a()
                +";sdkbox.PluginSdkboxAds.onAdClosed('"+ adKey +"')");
    }
}
