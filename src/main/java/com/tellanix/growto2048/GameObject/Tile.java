/*
 * A numbered board tile that keeps a target grid cell (x, y) and an animated position (currentX,
 * currentY), which update slides toward the target. draw turns the animated position into screen
 * coordinates using the world's tile size, padding and offsets. It prints 2 to the power of level,
 * centered in the tile. setDestination starts a slide from the old target, while setPosition jumps
 * with no animation.
 */
package com.tellanix.growto2048.GameObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.tellanix.growto2048.GameWorld.GWorld;

public class Tile implements ITile {
    private final String TAG = "GameObject.AbstractTile";
    protected final GWorld gWorld;
    protected int x, y, level = 1;
    protected float currentX, currentY, mergeUpdate = 0f;
    private boolean isMerged = false;
    /**
     * Measured in grid cells per second. At 60 frames per second (deltaTime about 0.0167) a tile
     * moves about 0.67 cells per frame, so a three-cell slide takes five frames.
     */
    private float speed = 40;
    protected Color fontColor = new Color(119f / 256f, 110f / 256f, 101f / 256f, 1f);
    protected GlyphLayout glyphLayout;

    public int getY() { return y; }
    public int getX() { return x; }
    public float getCurrentX() { return currentX; }
    public float getCurrentY() { return currentY; }
    public float getMergeUpdate() { return mergeUpdate; }

    public Tile(GWorld gWorld) {
        this.gWorld = gWorld;

        glyphLayout = new GlyphLayout();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isMerged() {
        return isMerged;
    }

    public void setMerged(boolean isMerge) {
        if (isMerge) {
            // Starts a 0.12 second countdown that update reduces; it may end slightly below zero.
            this.mergeUpdate = 0.12f;
        }

        this.isMerged = isMerge;
    }

    @Override
    public void update(float deltaTime) {
        if (currentY < y) {
            currentY += speed * deltaTime;
            // Clamping stops overshoot, so the tile lands exactly on its whole-number cell.
            if (currentY > y)
                currentY = y;
        } else if (currentY > y) {
            currentY -= speed * deltaTime;
            if (currentY < y)
                currentY = y;
        }

        if (currentX < this.x) {
            currentX += speed * deltaTime;
            if (currentX > this.x)
                currentX = this.x;
        } else if (currentX > this.x) {
            currentX -= speed * deltaTime;
            if (currentX < this.x)
                currentX = this.x;
        }

        if (mergeUpdate > 0) {
            mergeUpdate -= deltaTime;
        }
    }

    @Override
    public void draw(Batch spriteBatch) {
        if (level <= 0 || level >= 99)
            return;

        float posX = gWorld.tileWidth * currentX + (gWorld.padding * currentX) + gWorld.offsetX;
        float posY = (gWorld.tileHeight * currentY) + gWorld.offsetY + (gWorld.padding * currentY);

        String val = String.valueOf((int)Math.pow(2, level));
        // The font is picked by digit count plus board growth past 4. For example, level 11 shows
        // 2048 and on a 5 by 5 panel uses font 5.
        BitmapFont f = gWorld.game.dsAssetLoader.getTileFont(val.length()+(gWorld.game.panel.size-4));

        if (level >= 3)
            fontColor.set(249f / 256f, 246f / 256f, 242f / 256f, 1f);
        else
            fontColor.set(119f / 256f, 110f / 256f, 101f / 256f, 1f);

        f.setColor(fontColor);
        glyphLayout.setText(f, val, fontColor, gWorld.tileWidth, Align.center, false);

        float fh = f.getCapHeight();

        // Text is drawn down from its top edge, so this centers the cap height vertically in the
        // tile.
        f.draw(spriteBatch, glyphLayout, posX, posY + gWorld.tileHeight - (gWorld.tileHeight - fh) / 2);
    }

    public void setDestination(int x, int y) {
        // The slide starts from the previous target, not from where the tile is currently drawn.
        this.currentX = this.x;
        this.currentY = this.y;
        this.x = x;
        this.y = y;
    }

    public void setPosition(int x, int y) {
        this.currentY = y;
        this.currentX = x;
        this.x = x;
        this.y = y;
    }
}
