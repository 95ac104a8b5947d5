package compress.image.core;

import java.io.File;

/**
 * Progress of ImageCompressor.launch, called on the main thread once per image.
 */
public interface CompressListener {

    void onStart();

    /** source is the path that was loaded; file is the compressed file (or the source itself when it was small enough). */
    void onSuccess(String source, File file);

    void onError(String source, Throwable e);
}
