/*
 * Per-frame contract: advance by elapsed time, then draw into a batch.
 */
package com.tellanix.growto2048.GameObject;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface ITile {
    void update(float deltaTime);

    void draw(Batch spriteBatch);
}
