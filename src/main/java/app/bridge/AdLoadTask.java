/*
 * Runs one load step for a single ad unit id against the state held in an AdsPlugin, using only
 * its static helpers. An interstitial unit gets a freshly loaded i_2 stored in the manager's
 * interstitial map. A rewarded-video unit first sets the manager's rewarded ad from its stored
 * state for the id and initializes rewarded video. It then builds a request with test device ids
 * and optional extras and passes it to the rewarded video object. A unit id matching neither check
 * does nothing.
 */
package app.bridge;

import android.os.Bundle;

import c.d.b.b.a.d_2;
import c.d.b.b.a.h.b_2;
import c.d.b.b.a.i_2;
import c.d.b.b.j.a.Ug;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdLoadTask implements Runnable {
    public final AdsPlugin manager;
    public final String adUnitId;

    public AdLoadTask(AdsPlugin manager, String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        if (AdsPlugin.isInterstitial(manager, adUnitId)) {
            i_2 interstitialAd = AdsPlugin.loadInterstitialFor(manager, adUnitId);
            // put replaces any earlier entry for the same unit id, so reloading keeps one ad per
            // id.
            AdsPlugin.getInterstitialAds(manager).put(adUnitId, interstitialAd);
        } else if (AdsPlugin.isRewardedVideo(manager, adUnitId)) {
            AdsPlugin.setRewardedAd(manager, AdsPlugin.getAdState(manager, adUnitId));
            AdsPlugin.initRewardedVideo(manager);

            // The id is read back from the rewarded ad set on the line above, so that assignment
            // must come first.
            String adRequestId = AdsPlugin.getRewardedAd(manager).unitId;

            Bundle extras = new Bundle();

            d_2.a_2 builder = new d_2.a_2();

            // The null check is repeated on every pass; a null array adds no test device ids.
            for (int i = 0; null != AdsPlugin.getTestDeviceIds(manager) && i < AdsPlugin.getTestDeviceIds(manager).length; i++) {
                builder.a.d.add(AdsPlugin.getTestDeviceIds(manager)[i]);
            }

            // Request non-personalized ads
            if (AdsPlugin.isGdprEnabled(manager)) {
                extras.putString("npa", "1");
            }

            // Runs after the optional "npa" entry is put, so the bundle attached here already
            // carries it.
            builder.a(AdMobAdapter.class, extras);
            builder.a.b("G");

            b_2 rewardedVideoAd = AdsPlugin.getRewardedVideoAd(manager);

            d_2 adRequest = builder.a();

            ((Ug) rewardedVideoAd).a(adRequestId, adRequest);
        }
    }
}
