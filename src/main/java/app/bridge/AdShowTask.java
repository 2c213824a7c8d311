/*
 * Runs one show step for a unit id, only when the manager reports that id as available. An
 * interstitial found for the id has a.c() called on it. A rewarded video object, if present and
 * the id is a rewarded-video unit, has b() called.
 */
package app.bridge;

import c.d.b.b.a.i_2;
import c.d.b.b.j.a.Ug;

public class AdShowTask implements Runnable {
    public final AdsPlugin manager;
    public final String adUnitId;

    public AdShowTask(AdsPlugin manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        if (manager.isAvailable(adUnitId)) {
            i_2 interstitialAd = AdsPlugin.getInterstitialAd(manager, adUnitId);
            if (interstitialAd != null) {
                interstitialAd.a.c();
            }
            // Checked independently of the interstitial branch, so both calls can happen for one
            // id.
            if (AdsPlugin.getRewardedVideoAd(manager) != null && AdsPlugin.isRewardedVideo(manager, adUnitId)) {
                ((Ug) AdsPlugin.getRewardedVideoAd(manager)).b();
            }
        }
    }
}
