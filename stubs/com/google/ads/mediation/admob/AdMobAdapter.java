/*
 * Stand-in for the ad SDK's AdMob adapter (an ad service, not rebuilt): the key of the network
 * extras bundle.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
