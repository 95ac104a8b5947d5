/*
 * Adapts the picture picker's ImageEngine callbacks to Glide through one shared instance, created
 * when the class loads. Each load starts a Glide request tied to the given Context and puts the
 * result into the ImageView. Pause and resume act on all requests of that Context's Glide request
 * manager.
 */
package modules.app.base.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picker's image engine: Glide loads the gallery's thumbnails, album covers and previews.
 */
public class ImageLoaderEngine implements ImageEngine {

    /**
     * The private constructor below leaves this field as the only instance, built once at class
     * initialisation.
     */
    private static final ImageLoaderEngine INSTANCE = new ImageLoaderEngine();

    public static ImageLoaderEngine getInstance() {
        return INSTANCE;
    }

    private ImageLoaderEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // override makes Glide decode to maxWidth by maxHeight instead of measuring the ImageView
        // first.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // centerCrop fills the cover view and cuts off what overflows, unlike the other loads,
        // which keep Glide's default fit.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
