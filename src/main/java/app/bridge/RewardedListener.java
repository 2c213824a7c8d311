/*
 * Relays rewarded-video events to the page under the single key held in the plugin's rewardedAd
 * entry. Every lookup goes through AdsPlugin's static getters on each call, so an entry swapped in
 * by setRewardedAd is used from the next event on. Most handlers refresh available from the
 * rewarded ad object's a() and mirror it into sdkbox.PluginSdkboxAds.available before calling a
 * page handler.
 */
package app.bridge;

import android.util.Log;

import c.d.b.b.a.h.c_2;
import c.d.b.b.j.a.Rg;
import c.d.b.b.j.a.Ug;

public class RewardedListener implements c_2 {
    public final AdsPlugin plugin;
    public RewardedListener(AdsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void K() {
        Log.d(AdsPlugin.logTag, "Rewarded onRewardedVideoAdLoaded "+((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a());
        AdsPlugin.getRewardedAd(plugin).available = ((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ AdsPlugin.getRewardedAd(plugin).key +"']="+ AdsPlugin.getRewardedAd(plugin).available
                +";sdkbox.PluginSdkboxAds.onAdLoaded('"+AdsPlugin.getRewardedAd(plugin).key+"')");
    }

    @Override
    public void G() {
        Log.d(AdsPlugin.logTag, "Rewarded onRewardedVideoAdClosed "+((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a());
        AdsPlugin.getRewardedAd(plugin).available = ((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ AdsPlugin.getRewardedAd(plugin).key +"']="+ AdsPlugin.getRewardedAd(plugin).available
                +";sdkbox.PluginSdkboxAds.onAdClosed('"+ AdsPlugin.getRewardedAd(plugin).key +"')");
    }

    @Override
    public void a(Rg rg) {
        Log.d(AdsPlugin.logTag, "Rewarded onRewarded "+((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a());
        AdsPlugin.getRewardedAd(plugin).available = ((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a();
        // rg.b() is quoted as the second argument and rg.a() is inserted unquoted as the third.
        // With key bonus, b() returning x and a() returning 5, the page runs onReward('bonus',
        // 'x', 5).
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ AdsPlugin.getRewardedAd(plugin).key +"']="+ AdsPlugin.getRewardedAd(plugin).available
                +";sdkbox.PluginSdkboxAds.onReward('"+ AdsPlugin.getRewardedAd(plugin).key +"', '"+rg.b()+"', "+rg.a()+")");
    }

    @Override
    public void H() {
        Log.d(AdsPlugin.logTag, "Rewarded onRewardedVideoAdOpened "+((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a());
        AdsPlugin.getRewardedAd(plugin).available = ((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ AdsPlugin.getRewardedAd(plugin).key +"']="+ AdsPlugin.getRewardedAd(plugin).available
                +";sdkbox.PluginSdkboxAds.onAdOpened('"+ AdsPlugin.getRewardedAd(plugin).key +"')");
    }

    @Override
    public void o() {
        Log.d(AdsPlugin.logTag, "Rewarded onRewardedVideoCompleted " + ((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a());
        // Only the availability flag is updated here; no page handler is called for this event.
        AdsPlugin.getRewardedAd(plugin).available = ((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a();
        plugin.runScript("sdkbox.PluginSdkboxAds.available['" + AdsPlugin.getRewardedAd(plugin).key + "']=" + AdsPlugin.getRewardedAd(plugin).available
                +";");
    }

    @Override
    public void n() {
        // Logs only; neither the flag nor the page is touched.
        Log.d(AdsPlugin.logTag, "Rewarded onRewardedVideoStarted");
    }

    @Override
    public void b(int errorNo) {
        Log.d(AdsPlugin.logTag, "Rewarded onRewardedVideoAdFailedToLoad - "+errorNo);
        AdsPlugin.getRewardedAd(plugin).available = ((Ug) AdsPlugin.getRewardedVideoAd(plugin)).a();
        // errorMessageOf turns codes outside 0 to 3 into "UNKNOW ERROR" before they reach the
        // page.
        String errorMsg = AdsPlugin.errorMessageOf(plugin, errorNo);
        plugin.runScript("sdkbox.PluginSdkboxAds.available['"+ AdsPlugin.getRewardedAd(plugin).key +"']="+ AdsPlugin.getRewardedAd(plugin).available
                +";sdkbox.PluginSdkboxAds.onAdFailedToLoad('"+ AdsPlugin.getRewardedAd(plugin).key +"', '" + errorMsg + "')");
    }

    @Override
    public void B() {
        Log.d(AdsPlugin.logTag, "Rewarded onRewardedVideoAdLeftApplication");
        // This is the one handler that neither refreshes the stored flag nor sends an available
        // update to the page.
        plugin.runScript("sdkbox.PluginSdkboxAds.onAdLeftApplication('"+ AdsPlugin.getRewardedAd(plugin).key +"')");
    }
}
