// Stand-in for the GroMore mediation SDK (vendor AAR, not served): AdMob native options (none set by the app).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdmobNativeAdOptions {
}
