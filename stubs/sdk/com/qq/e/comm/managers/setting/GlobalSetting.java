// Stand-in for the GDT ad SDK (vendor AAR, not served): only the personalised-ads switch, which has no effect here.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setPersonalizedState(int state) {
        // No ad services are rebuilt, so there is nothing to personalise.
    }
}
