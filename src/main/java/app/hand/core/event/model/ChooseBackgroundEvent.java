package app.hand.core.event.model;

import com.gardetia.nuan.edit.data.BgListBean;

/** A background was picked. */
public class ChooseBackgroundEvent {
    private final BgListBean bgBean;

    public ChooseBackgroundEvent(BgListBean bgBean) {
        this.bgBean = bgBean;
    }

    public BgListBean getBgBean() {
        return bgBean;
    }
}
