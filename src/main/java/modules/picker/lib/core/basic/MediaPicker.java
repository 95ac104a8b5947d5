package modules.picker.lib.core.basic;

import androidx.fragment.app.FragmentActivity;

/**
 * Entry point of the image picker, which uses Android's own gallery (ACTION_GET_CONTENT).
 */
public class MediaPicker {
    private final FragmentActivity activity;

    private MediaPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static MediaPicker from(FragmentActivity activity) {
        return new MediaPicker(activity);
    }

    /** A pick of the given MIME type (see MediaType), to be set up and started. */
    public CompressUtil openGallery(String mimeType) {
        return new CompressUtil(activity, mimeType);
    }
}
