// Stand-in for the GroMore mediation SDK (vendor AAR, not served): what every ad slot has in common.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public abstract class GMAdSlotBase {
    int imageWidth;
    int imageHeight;
    String userID;
    int orientation;
    boolean bidNotify;
    GMAdSlotGDTOption gdtOption;
    GMAdSlotBaiduOption baiduOption;
}
