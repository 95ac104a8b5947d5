package app.hand.core.event.model;

/** An image file was made (a cut-out): its path. */
public class ChooseFileEvent {
    private final String path;

    public ChooseFileEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
