package app.hand.core.event.model;

import com.gardetia.nuan.common.utils.ResourceType;

/** A resource was picked (sticker, image or font): its type and file key. */
public class ChooseEvent {
    private final ResourceType type;
    private final String fileKey;

    public ChooseEvent(ResourceType type, String fileKey) {
        this.type = type;
        this.fileKey = fileKey;
    }

    public ResourceType getType() {
        return type;
    }

    public String getFileKey() {
        return fileKey;
    }
}
