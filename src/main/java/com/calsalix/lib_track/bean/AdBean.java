package com.calsalix.lib_track.bean;

/**
 * The ad ids of this app: the mediation app id and one unit id per ad type.
 */
public class AdBean {
    public String appId;
    public String splashId;
    public String rewardId;
    public String interstitialId;
    public String nativeId;

    @Override
    public String toString() {
        return "AdBean{appId='" + appId + "', splashId='" + splashId + "', rewardId='" + rewardId
                + "', interstitialId='" + interstitialId + "', nativeId='" + nativeId + "'}";
    }
}
