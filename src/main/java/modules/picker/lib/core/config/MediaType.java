package modules.picker.lib.core.config;

/**
 * MIME types the picker can ask the system gallery for.
 */
public class MediaType {

    /** Any image. */
    public static String ofImage() {
        return "image/*";
    }
}
