package com.obmetra.globle.dancekrishna;

/**
 * Values for the ads and the consent dialogs: the interstitial's ad unit id and the dialogs' font.
 */
public class eu_consent_Helper {

    /**
     * Ad unit the interstitial is requested with.
     */
    public static String admob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Copied once when the class loads. Later changes to WorldGlobleHelper's path are not seen
     * here.
     */
    public static String roboto_font_path = WorldGlobleHelper.roboto_font_path;
}
