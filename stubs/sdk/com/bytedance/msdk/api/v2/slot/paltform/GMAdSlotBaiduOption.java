// Stand-in for the GroMore mediation SDK (vendor AAR, not served): Baidu-specific slot options (none set by the app).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
