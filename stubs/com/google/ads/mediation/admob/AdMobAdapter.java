// Stand-in for Google Mobile Ads' AdMob adapter: the class whose network extras (such as npa) a request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
