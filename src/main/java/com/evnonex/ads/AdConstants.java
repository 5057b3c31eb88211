/*
 * Holds shared static strings for the ads package: eleven ad unit ids, two market search URIs for
 * publisher listings, and three names for a cross-promotion preference and its package-name and
 * banner-URL keys.
 */
package com.evnonex.ads;

public class AdConstants {

    /**
     * None of these fields is final, so any code can reassign them at runtime. Any reader sees the
     * current value, not the value written here.
     */
    public static String adUnitId1 = "YOUR_AD_UNIT_ID_1";
    public static String adUnitId2 = "YOUR_AD_UNIT_ID_2";
    public static String adUnitId3 = "YOUR_AD_UNIT_ID_3";
    public static String adUnitId4 = "YOUR_AD_UNIT_ID_4";
    public static String adUnitId5 = "YOUR_AD_UNIT_ID_5";
    public static String adUnitId6 = "YOUR_AD_UNIT_ID_6";
    public static String adUnitId7 = "YOUR_AD_UNIT_ID_7";
    public static String adUnitId8 = "YOUR_AD_UNIT_ID_8";
    public static String adUnitId9 = "YOUR_AD_UNIT_ID_9";
    public static String adUnitId10 = "YOUR_AD_UNIT_ID_10";
    public static String adUnitId11 = "YOUR_AD_UNIT_ID_11";

    public static String developerAppsUrl = "market://search?q=pub:Example Studio";
    public static String developerPubUrl = "market://search?q=pub:Example+Developer";

    public static String crossPromoPrefName = "fcm_cross_promo_pref";
    public static String packageNameKey = "app_package_name";
    public static String bannerUrlKey = "app_banner_url";

}
