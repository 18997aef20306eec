/*
 * Turns input into board actions: arrow keys and swipes call saveLastMove and then one move method
 * of GameObjectProvider, back or delete ends the game, and in editor mode a tap cycles the tapped
 * cell. Swipes and taps share the start point and the world.keyDown flag. touchDown sets both, and
 * touchDragged fires at most one move and clears the flag, so touchUp treats a release as a tap
 * only when no swipe fired.
 */
package com.tellanix.growto2048.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

public class InputHandler implements InputProcessor {
    public static final String TAG = "GameWorld.InputHandler";

    GWorld world;
    Vector3 start;
    Vector3 end;

    public InputHandler(GWorld world) {
        this.world = world;
        start = new Vector3();
        end = new Vector3();
    }

    @Override
    public boolean keyDown(int keycode) {
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Back and delete end the game; every other key, arrow or not, first takes an undo
        // snapshot.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.DEL) {
            world.gameOver();
        } else {
            world.gameObjectProvider.saveLastMove();
            switch (keycode) {
                case Input.Keys.UP:
                    world.gameObjectProvider.moveToUp();
                    break;
                case Input.Keys.DOWN:
                    world.gameObjectProvider.moveToDown();
                    break;
                case Input.Keys.LEFT:
                    world.gameObjectProvider.moveToLeft();
                    break;
                case Input.Keys.RIGHT:
                    world.gameObjectProvider.moveToRight();
                    break;

            }
        }
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Gdx.app.log(TAG, "TouchDown");
        // Unprojects the touch into world coordinates, the space offsetX and tileWidth use, and
        // keeps it as the start of a swipe or tap.
        world.getViewport().unproject(start.set(screenX, screenY, 0));

        world.keyDown = true;
        return true;
    }

    private void getTilePosition(boolean leftButton) {
        // The cell index is floor((x - offset - padding / 2) / (tile size + padding)). Example:
        // offsetX 100, padding 20, tileWidth 200 and a touch at x 350 give 240 / 220 = 1.09, so
        // column 1. A touch left of the board floors to a negative index, which addTestTile
        // rejects.
        int tileX = (int) Math.floor((start.x - world.offsetX - world.padding / 2) / (world.tileWidth + (world.padding)));
        int tileY = (int) Math.floor((start.y - world.offsetY - world.padding / 2) / (world.tileHeight + (world.padding)));

        world.gameObjectProvider.addTestTile(tileX, tileY, leftButton);
        Gdx.app.log(TAG, String
                .format("Position (%d, %d)",
                        tileX, tileY
                ));
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Gdx.app.log(TAG, "TouchUp");

        // A press and release with no swipe is a tap, which the editor reads as a cell change.
        if (world.keyDown && world.game.editor)
            getTilePosition(button == Input.Buttons.LEFT);
        // Cleared on every release so the next gesture starts fresh.
        world.keyDown = false;
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (world.keyDown) {
            world.getViewport().unproject(end.set(screenX, screenY, 0));

            // A swipe fires once the finger is more than 50 world units from the start on either
            // axis, and the larger axis picks the direction: dx 80, dy -30 moves right.
            float maxStep = 50;
            float x = end.x - start.x;
            float y = end.y - start.y;
            if (Math.abs(x) > maxStep || Math.abs(y) > maxStep) {
                world.gameObjectProvider.saveLastMove();
                if (Math.abs(x) > Math.abs(y)) {
                    if (x > 0) {
                        world.gameObjectProvider.moveToRight();
                    } else {
                        world.gameObjectProvider.moveToLeft();
                    }
                } else {
                    if (y > 0) {
                        world.gameObjectProvider.moveToUp();
                    } else {
                        world.gameObjectProvider.moveToDown();
                    }
                }
                // Clearing the flag limits a drag to one move and tells touchUp that this gesture
                // was no tap.
                world.keyDown = false;
            }

        }
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
