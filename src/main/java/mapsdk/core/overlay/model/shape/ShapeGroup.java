/*
 * Declares a cloneable overlay type with an accessor for a list of shapes.
 */
package mapsdk.core.overlay.model.shape;

import java.util.List;

public class ShapeGroup extends OverlayBase implements Cloneable {

    public List<Shape> getShapes() {
       throw null;
    }
}
