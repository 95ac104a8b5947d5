// Stand-in for the GroMore mediation SDK (vendor AAR, not served): the dislike dialog's callbacks.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
