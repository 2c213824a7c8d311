package com.google.ads.mediation.admob;

/**
 * Stand-in for AdMob's mediation adapter class, which only names the network extras of a request.
 */
public class AdMobAdapter {
}
