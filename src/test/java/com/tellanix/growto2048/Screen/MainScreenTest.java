/*
 * Checks the main screen's navigation and its exit path. Start Game and the how-to-play label open
 * their screens. Back on the main screen adds one to the "start" preference and exits, and at a
 * count of 11 it asks for a rating first. Each test starts a fresh game on new temporary
 * preferences.
 */
package com.tellanix.growto2048.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tellanix.growto2048.GameWorld.RateDialog;
import com.tellanix.growto2048.GrowTo2048;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.tellanix.growto2048.GameHarness.*;
import static org.junit.Assert.*;

public class MainScreenTest {
    GrowTo2048 game;

    @Before
    public void startGame() throws Exception {
        game = start();
    }

    static Stage stage() {
        // The shown screen's stage is the input processor, so its root holds every actor on
        // screen.
        return (Stage) Gdx.input.getInputProcessor();
    }

    @Test
    public void startShowsMainScreenAndStartGameShowsLevelList() throws Exception {
        assertTrue(game.getScreen() instanceof MainScreen);
        click(find(stage().getRoot(), TextButton.class, b -> b.getText().toString().equals("Start Game")));
        assertTrue(game.getScreen() instanceof PanelScreen);
    }

    @Test
    public void howToPlayLabelOpensItsScreenAndBackspaceReturns() throws Exception {
        click(find(stage().getRoot(), Label.class, l -> l.getText().toString().equals("How to play:")));
        assertTrue(game.getScreen() instanceof HowToPlayScreen);
        key(Input.Keys.BACKSPACE);
        assertTrue(game.getScreen() instanceof MainScreen);
    }

    @Test
    public void backCountsTheExitAndExits() throws Exception {
        // Written and flushed on the GL thread before back is pressed.
        run(() -> game.getPreferences().putInteger("start", 3).flush());
        // Back adds one to the stored count before exiting.
        key(Input.Keys.BACKSPACE);
        assertTrue(exited());
        assertEquals(4, game.getPreferences().getInteger("start"));
    }

    @Test
    public void pastTenBackAsksForARatingAndStoresTheAnswer() throws Exception {
        String[] answers = {"Yes", "Later", "No"};
        // Yes and No store -1 and Later stores 0; only Yes opens a link.
        int[] stored = {-1, 0, -1};
        for (int i = 0; i < answers.length; i++) {
            // The game exits after each answer, so later rounds restart on the same preferences.
            if (i > 0)
                game = restart();
            List<String> opened = new ArrayList<>();
            // A proxy Net records the first argument of each call, so an opened link is counted
            // without a real browser.
            Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class[]{Net.class},
                    (proxy, method, args) -> opened.add((String) args[0]));
            run(() -> game.getPreferences().putInteger("start", 11).flush());
            key(Input.Keys.BACKSPACE);
            RateDialog dialog = find(stage().getRoot(), RateDialog.class, d -> true);
            assertNotNull(dialog);
            String answer = answers[i];
            click(find(dialog, TextButton.class, b -> b.getText().toString().equals(answer)));
            assertTrue(answer, exited());
            assertEquals(answer, stored[i], game.getPreferences().getInteger("start"));
            assertEquals(answer, answer.equals("Yes") ? 1 : 0, opened.size());
        }
    }
}
