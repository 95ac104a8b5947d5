package app.hand.core.event.model;

/** A card header and footer were picked. */
public class ChooseCardEvent {
    private final String headPreview;
    private final String footPreview;
    private final boolean hasFoot;

    public ChooseCardEvent(String headPreview, String footPreview, boolean hasFoot) {
        this.headPreview = headPreview;
        this.footPreview = footPreview;
        this.hasFoot = hasFoot;
    }

    public String getHeadPreview() {
        return headPreview;
    }

    public String getFootPreview() {
        return footPreview;
    }

    public boolean getHasFoot() {
        return hasFoot;
    }
}
