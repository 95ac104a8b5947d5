package app.hand.core.event.model;

/** A book cover was picked: its name and file key. */
public class ChooseCoverEvent {
    private final String coverName;
    private final String fileKey;

    public ChooseCoverEvent(String coverName, String fileKey) {
        this.coverName = coverName;
        this.fileKey = fileKey;
    }

    public String getCoverName() {
        return coverName;
    }

    public String getFileKey() {
        return fileKey;
    }
}
