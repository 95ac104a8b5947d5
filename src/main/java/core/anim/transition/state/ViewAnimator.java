package core.anim.transition.state;

import java.util.LinkedHashMap;
import java.util.Map;

import core.anim.transition.property.ViewProperty;

/** A named target state: the value each property ends at. */
public class ViewAnimator {
    public final String tag;
    public final Map<ViewProperty, Float> values = new LinkedHashMap<>();

    public ViewAnimator(String tag) {
        this.tag = tag;
    }

    public ViewAnimator setValue(ViewProperty property, float value) {
        values.put(property, value);
        return this;
    }
}
