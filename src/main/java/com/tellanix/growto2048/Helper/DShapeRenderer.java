package com.tellanix.growto2048.Helper;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

//Class add some extra feature for ShapeRenderer
public class DShapeRenderer extends ShapeRenderer {
    /**
     * The radius must not exceed half the width or height, or the inner sizes become negative;
     * e.g. 100x60 with radius 10 gives an 80x40 center.
     */
    public void roundedRect(float x, float y, float width, float height, float radius) {
        //Central rectangle
        super.rect(x + radius, y + radius, width - 2 * radius, height - 2 * radius);
        //Four side rectangles: bottom, right, top, left
        super.rect(x + radius, y, width - 2 * radius, radius);
        super.rect(x + width - radius, y + radius, radius, height - 2 * radius);
        super.rect(x + radius, y + height - radius, width - 2 * radius, radius);
        super.rect(x, y + radius, radius, height - 2 * radius);
        //Four corner arcs: bottom-left, bottom-right, top-right, top-left
        super.arc(x + radius, y + radius, radius, 180f, 90f);
        super.arc(x + width - radius, y + radius, radius, 270f, 90f);
        super.arc(x + width - radius, y + height - radius, radius, 0f, 90f);
        super.arc(x + radius, y + height - radius, radius, 90f, 90f);
    }
}
