/*
 * Seeds star counts and a saved scroll value, opens the level list, then checks which rows and
 * star total appear and walks between the list, the board and the main screen by clicks and
 * Backspace.
 */
package com.tellanix.growto2048.Screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tellanix.growto2048.GameWorld.GWorld;
import com.tellanix.growto2048.GrowTo2048;
import org.junit.Test;

import static com.tellanix.growto2048.GameHarness.*;
import static org.junit.Assert.*;

public class PanelScreenTest {

    /**
     * Finds a row by its exact button text on the current stage; the Level 8 check relies on this
     * giving null when nothing matches.
     */
    static TextButton row(String text) {
        return find(MainScreenTest.stage().getRoot(), TextButton.class, b -> b.getText().toString().equals(text));
    }

    @Test
    public void levelListShowsRowsAndStarsKeepsScrollAndOpensLevels() throws Exception {
        GrowTo2048 game = start();
        game.panels.get(0).star = 2;
        game.panels.get(1).star = 3;
        run(() -> game.getPreferences().putFloat("lastPosition", 0.5f).flush());
        run(() -> game.setScreen(game.getPanelScreen()));
        frames(1);
        Group root = MainScreenTest.stage().getRoot();
        assertNotNull(row("Level 7"));
        assertNull(row("Level 8"));
        // Expects the seeded stars summed, 2 + 3 = 5, in the total label.
        assertNotNull(find(root, Label.class, l -> l.getText().toString().equals("5/21")));

        // Each row opens its level on a board of its size; the list stores where it was scrolled.
        click(row("Level 1"));
        assertTrue(game.getScreen() instanceof GameScreen);
        GWorld world = world();
        assertSame(game.panels.get(0), game.panel);
        assertEquals(4, world.gameObjectProvider.mapSizeX);
        assertEquals(193, world.tileWidth);
        // The 0.5 saved before the list opened is replaced by 0 once a level opens.
        assertEquals(0f, game.getPreferences().getFloat("lastPosition", -1), 0f);

        key(Input.Keys.BACKSPACE);
        assertTrue(game.getScreen() instanceof PanelScreen);
        frames(1);
        click(row("Level 4"));
        world = world();
        assertEquals(5, world.gameObjectProvider.mapSizeX);
        // A 5-wide board gives narrower tiles than the 4-wide one, 155 against 193.
        assertEquals(155, world.tileWidth);

        key(Input.Keys.BACKSPACE);
        frames(1);
        // This second Backspace leaves the level list itself.
        key(Input.Keys.BACKSPACE);
        assertTrue(game.getScreen() instanceof MainScreen);
    }
}
