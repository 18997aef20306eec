/*
 * Plays the first level with keys, drags and the top-bar buttons, then checks the board, the move
 * counter and level navigation. Boards are set directly through the tile provider's createTiles
 * and read back with getTileArray, both on the GL thread. Arrays are indexed [x][y] with y upward,
 * so each inner array in the literals is one column of the board. The button helper is also used
 * by the win and editor tests.
 */
package com.tellanix.growto2048.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tellanix.growto2048.DAL.dbPanel;
import com.tellanix.growto2048.GrowTo2048;
import org.junit.Before;
import org.junit.Test;

import static com.tellanix.growto2048.GameHarness.*;
import static org.junit.Assert.*;

public class PlayTest {
    GrowTo2048 game;
    GWorld world;

    @Before
    public void openFirstLevel() throws Exception {
        game = start();
        world = openLevel(0);
    }

    /**
     * Builds a bare panel with only size and tile set and lays it out through createTiles.
     */
    void board(int[][] tile) throws Exception {
        dbPanel panel = new dbPanel();
        panel.size = tile.length;
        panel.tile = tile;
        run(() -> world.gameObjectProvider.createTiles(panel));
    }

    int[][] board() throws Exception {
        return run(() -> world.gameObjectProvider.getTileArray());
    }

    String moves() {
        return world.mov.getText().toString();
    }

    // A button, by its skin style, of the win overlay once the level is won, else of the top bar.
    static ImageButton button(GWorld world, String style) {
        // Styles are compared by identity with the skin's own instance, so the match is the button
        // built from that style.
        ImageButton.ImageButtonStyle wanted = world.game.dsAssetLoader.getSkin().get(style, ImageButton.ImageButtonStyle.class);
        // Either button is used only to reach its stage, and the search then covers that whole
        // stage.
        ImageButton shown = world.status == GWorld.GAMEOVER ? world.winNext : world.back;
        return find(shown.getStage().getRoot(), ImageButton.class, b -> b.getStyle() == wanted);
    }

    @Test
    public void keysSlideAndMergeOncePerMoveAndCountOnlyChanges() throws Exception {
        // Four 1s along y=0. RIGHT merges each pair once, giving 2s at x=2 and x=3, and does not
        // merge them again into one 3.
        board(new int[][]{{1, 0, 0, 0}, {1, 0, 0, 0}, {1, 0, 0, 0}, {1, 0, 0, 0}});
        key(Input.Keys.RIGHT);
        assertArrayEquals(new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {2, 0, 0, 0}, {2, 0, 0, 0}}, board());
        assertEquals("1", moves());
        // DOWN changes nothing, since both tiles already sit at y=0, so the count stays at 1.
        key(Input.Keys.DOWN);
        assertEquals("1", moves());
        // UP moves both tiles to y=3 and counts as the second move.
        key(Input.Keys.UP);
        assertArrayEquals(new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 2}, {0, 0, 0, 2}}, board());
        assertEquals("2", moves());
    }

    @Test
    public void fixedCellNeverMovesAndBlocksWallsSlideButNeverMerge() throws Exception {
        // Pressing LEFT: at y=1 the two 99 walls slide to x=0 and x=1 without merging. At y=0 the
        // wall stops at x=2 against the fixed -1 at x=1. Pressing RIGHT: the 1 at (0,0) stays put
        // behind the fixed cell, while the wall goes to x=3.
        board(new int[][]{{1, 0, 0, 0}, {-1, 99, 0, 0}, {0, 0, 0, 0}, {99, 99, 0, 1}});
        key(Input.Keys.LEFT);
        assertArrayEquals(new int[][]{{1, 99, 0, 1}, {-1, 99, 0, 0}, {99, 0, 0, 0}, {0, 0, 0, 0}}, board());
        key(Input.Keys.RIGHT);
        assertArrayEquals(new int[][]{{1, 0, 0, 0}, {-1, 0, 0, 0}, {0, 99, 0, 0}, {99, 99, 0, 1}}, board());
        assertEquals("2", moves());
    }

    @Test
    public void dragOverFiftyWorldUnitsIsASwipe() throws Exception {
        // Dragging right slides the 1 at (0,0) to (2,0), where it stops beside the 2 at (3,0),
        // which it does not match.
        board(new int[][]{{1, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {2, 0, 0, 0}});
        run(() -> {
            Gdx.input.getInputProcessor().touchDown(200, 480, 0, Input.Buttons.LEFT);
            // 20 screen pixels are 40 world units in the half-size window: not yet a swipe.
            Gdx.input.getInputProcessor().touchDragged(220, 480, 0);
        });
        assertEquals("0", moves());
        run(() -> {
            // Ten more pixels make 30, or 60 world units, which is past 50, so the drag becomes a
            // move.
            Gdx.input.getInputProcessor().touchDragged(230, 480, 0);
            Gdx.input.getInputProcessor().touchUp(230, 480, 0, Input.Buttons.LEFT);
        });
        assertArrayEquals(new int[][]{{0, 0, 0, 0}, {0, 0, 0, 0}, {1, 0, 0, 0}, {2, 0, 0, 0}}, board());
        assertEquals("1", moves());
    }

    @Test
    public void undoRestoresTheBoardBeforeTheLastMoveOnce() throws Exception {
        // The level's own opening board.
        int[][] start = board();
        key(Input.Keys.UP);
        int[][] afterUp = board();
        key(Input.Keys.RIGHT);
        // The first undo reverses RIGHT. The second has nothing left to restore, so the board and
        // count stay as they were after UP.
        click(button(world, "undo"));
        assertArrayEquals(afterUp, board());
        assertEquals("1", moves());
        click(button(world, "undo"));
        assertArrayEquals(afterUp, board());
        assertEquals("1", moves());
        // Confirms that UP really changed the board; otherwise the undo checks could pass without
        // any move having been made.
        assertFalse(java.util.Arrays.deepEquals(start, afterUp));
    }

    @Test
    public void restartAsksAndYesStartsTheLevelAgain() throws Exception {
        int[][] start = board();
        key(Input.Keys.UP);
        int[][] afterUp = board();
        // Answering No keeps the board as it was after UP. Answering Yes then restores the opening
        // board and resets the count to 0.
        for (String answer : new String[]{"No", "Yes"}) {
            click(button(world, "restart"));
            ConfirmDialog dialog = find(world.back.getStage().getRoot(), ConfirmDialog.class, d -> true);
            click(find(dialog, TextButton.class, b -> b.getText().toString().equals(answer)));
            // The dialog fades out before the board takes touches again.
            while (dialog.getStage() != null)
                frames(1);
            assertArrayEquals(answer, answer.equals("Yes") ? start : afterUp, board());
            assertEquals(answer, answer.equals("Yes") ? "0" : "1", moves());
        }
    }

    @Test
    public void previousAndNextChangeTheLevelAndHideAtTheEnds() throws Exception {
        // On the first level the previous button is hidden.
        assertFalse(world.back.isVisible());
        click(world.next);
        assertSame(game.panels.get(1), game.panel);
        assertEquals("Level 2", world.level.getText().toString());
        assertTrue(world.back.isVisible());
        click(world.back);
        assertSame(game.panels.get(0), game.panel);
        // Walks to the last of the seven levels. There next is hidden, and the board is rebuilt at
        // 6x6 from that level's tiles.
        for (int i = 1; i < game.panels.size(); i++)
            click(world.next);
        assertEquals("Level 7", world.level.getText().toString());
        assertFalse(world.next.isVisible());
        assertEquals(6, world.gameObjectProvider.mapSizeX);
        assertArrayEquals(game.panel.tile, board());
    }
}
