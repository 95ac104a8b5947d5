package modules.picker.lib.core.entity;

/**
 * One picked image: a copy of it in the app's cache (path) and, once compressed, the compressed
 * file (compressPath, null when compression gave no file).
 */
public class MediaItem {
    private final String path;
    private String compressPath;

    public MediaItem(String path) {
        this.path = path;
    }

    /** The app's own copy of the picked image. */
    public String getPath() {
        return path;
    }

    /** Same as getPath: the copy is a real file. */
    public String getRealPath() {
        return path;
    }

    /** Same as getPath: the copy lives in the app's sandbox. */
    public String getSandboxPath() {
        return path;
    }

    /** Always null: the picker does not crop. */
    public String getCutPath() {
        return null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
