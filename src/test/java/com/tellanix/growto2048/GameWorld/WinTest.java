/*
 * Wins the first level by key presses and checks the win overlay, stars, best moves and stored
 * progress, including after the game is closed and reopened on the same files. Each test starts a
 * new game on a new temporary database.
 */
package com.tellanix.growto2048.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.tellanix.growto2048.GrowTo2048;
import org.junit.Test;

import static com.tellanix.growto2048.GameHarness.*;
import static org.junit.Assert.*;

public class WinTest {
    /**
     * Key codes for up, right and down; these tests never need left.
     */
    static final int U = Input.Keys.UP, R = Input.Keys.RIGHT, D = Input.Keys.DOWN;

    static void play(GWorld world, int... keys) throws Exception {
        for (int key : keys)
            key(key);
        frames(2);
        assertEquals(GWorld.GAMEOVER, world.status);
        // The message counts every key passed in, so each key must be a move that changes the
        // board.
        assertEquals("You win in " + keys.length + " moves", world.currentMoves.getText().toString());
    }

    @Test
    public void winShowsTheOverlaySavesTheLevelAndNextOpensTheNext() throws Exception {
        GrowTo2048 game = start();
        GWorld world = openLevel(0);
        // Three moves, the level's three-star limit.
        play(world, U, R, R);
        assertEquals(3, world.currentStar);
        assertEquals(3, game.panel.best);
        assertEquals(3, game.panel.star);

        click(world.winNext);
        assertEquals(GWorld.NORMAL, world.status);
        assertSame(game.panels.get(1), game.panel);
        assertEquals("Level 2", world.level.getText().toString());

        // Exiting ends the game thread. restart then reopens the same database file, so best and
        // star are read back from disk.
        run(() -> Gdx.app.exit());
        assertTrue(exited());
        game = restart();
        assertEquals(3, game.panels.get(0).best);
        assertEquals(3, game.panels.get(0).star);
    }

    @Test
    public void starsFollowTheThresholdsBestKeepsTheLowestAndStarsNeverDrop() throws Exception {
        GrowTo2048 game = start();
        GWorld world = openLevel(0);
        // The first level: three stars up to 3 moves, two up to 5.
        assertEquals(3, game.panel.threestar);
        assertEquals(5, game.panel.twostar);
        // Five moves is within twostar but above threestar, so the result is two stars and a best
        // of 5.
        play(world, U, R, D, U, R);
        assertEquals(2, world.currentStar);
        assertEquals(5, game.panel.best);
        assertEquals(2, game.panel.star);

        // Once the level is won, the helper finds the overlay's restart button.
        click(PlayTest.button(world, "restart"));
        play(world, U, R, R);
        assertEquals(3, world.currentStar);
        assertEquals(3, game.panel.best);

        click(PlayTest.button(world, "restart"));
        // Six moves is past twostar 5, so only one star. Best stays 3, and the stored star stays
        // 3.
        play(world, U, R, D, U, D, R);
        assertEquals(1, world.currentStar);
        assertEquals(3, game.panel.best);
        assertEquals(3, game.panel.star);
    }
}
