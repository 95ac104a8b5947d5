package lib.edit.paint.hand.layer;

import com.gardetia.nuan.edit.layer.data.LayerData;
import com.gardetia.nuan.edit.view.HandEditView;

import java.util.ArrayList;
import java.util.List;

import app.edit.layer.core.util.BitmapSource;

/**
 * An image layer (a picked photo or a cut-out): like a sticker, but its fileKey is the image's
 * absolute path.
 */
public class ImageItem extends OverlayItem {

    public ImageItem(LayerData layerData, HandEditView editView, BitmapSource bitmapSource) {
        super(layerData, editView, bitmapSource);
    }

    @Override
    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        paths.add(layerData.getFileKey());
        return paths;
    }
}
