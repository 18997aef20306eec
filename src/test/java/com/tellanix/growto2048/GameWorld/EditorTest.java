/*
 * Drives the level editor inside the running game. Taps change cell values, the save button
 * validates and stores the board, and the test button runs the solver on every level. Each test
 * starts a fresh game and turns the editor on before opening the first level. The board is always
 * read through the world's tile provider on the GL thread.
 */
package com.tellanix.growto2048.GameWorld;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.tellanix.growto2048.DAL.dbPanel;
import com.tellanix.growto2048.GrowTo2048;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.tellanix.growto2048.GameHarness.*;
import static org.junit.Assert.*;

public class EditorTest {
    GrowTo2048 game;
    GWorld world;

    @Before
    public void openFirstLevelInTheEditor() throws Exception {
        game = start();
        game.editor = true;
        world = openLevel(0);
    }

    // A press and release on the middle of a cell.
    void tap(int x, int y, int button) throws Exception {
        // World coordinates of the cell centre. Each cell spans tileWidth plus padding from the
        // board offset, with x to the right and y upward, and then half a tile is added to reach
        // the middle.
        Vector2 point = new Vector2(world.offsetX + x * (world.tileWidth + world.padding) + world.tileWidth / 2,
                world.offsetY + y * (world.tileHeight + world.padding) + world.tileHeight / 2);
        run(() -> {
            // project returns window pixels counted up from the bottom, while touch events count
            // down from the top, so y is flipped.
            world.getViewport().project(point);
            int screenY = Gdx.graphics.getHeight() - (int) point.y;
            Gdx.input.getInputProcessor().touchDown((int) point.x, screenY, 0, button);
            Gdx.input.getInputProcessor().touchUp((int) point.x, screenY, 0, button);
        });
    }

    int cell(int x, int y) throws Exception {
        return run(() -> world.gameObjectProvider.getTileArray()[x][y]);
    }

    @Test
    public void tapCyclesAnEmptyCellForwardWithLeftAndBackwardWithRight() throws Exception {
        // On the first level, cell (1,0) starts empty. Left taps step it from 0 to -1 and then to
        // 1, and a right tap on the empty cell (2,0) steps it backward to 99.
        tap(1, 0, Input.Buttons.LEFT);
        assertEquals(-1, cell(1, 0));
        tap(1, 0, Input.Buttons.LEFT);
        assertEquals(1, cell(1, 0));
        tap(2, 0, Input.Buttons.RIGHT);
        assertEquals(99, cell(2, 0));
    }

    @Test
    public void saveStoresAValidBoardAndRejectsAnOddCount() throws Exception {
        tap(1, 0, Input.Buttons.LEFT);
        // Saves the board with the added fixed cell. Both the stored row and the clipboard must
        // then hold it, the clipboard as panelToJson text.
        click(PlayTest.button(world, "save"));
        assertEquals("Validate: OK", world.saveResult.getText().toString());
        dbPanel stored = new dbPanel();
        assertTrue(stored.getByPk(game.panel.id));
        assertEquals(-1, stored.tile[1][0]);
        assertEquals(stored.panelToJson(stored.tile), run(() -> Gdx.app.getClipboard().getContents()));

        // A third 2 can't be paired off.
        tap(2, 0, Input.Buttons.LEFT);
        // Two left taps take the cell from 0 through -1 to 1.
        tap(2, 0, Input.Buttons.LEFT);
        click(PlayTest.button(world, "save"));
        assertTrue(world.saveResult.getText().toString().startsWith("Panel error on level: "));
        // The rejected save left the stored row exactly as the first save wrote it.
        stored.getByPk(game.panel.id);
        assertEquals(0, stored.tile[2][0]);
        assertEquals(-1, stored.tile[1][0]);
    }

    @Test
    public void everyLevelValidatesAndItsStarsMatchTheSolversFewestMoves() throws Exception {
        assertArrayEquals(new int[]{0, 1, 2}, world.gameObjectProvider.getMoves(6, 4, 3));
        List<String> log = new ArrayList<>();
        ApplicationLogger logger = Gdx.app.getApplicationLogger();
        // The solver's result appears only in the log, so a proxy logger records the first two
        // arguments of each call, the tag and the message, as one line.
        Gdx.app.setApplicationLogger((ApplicationLogger) Proxy.newProxyInstance(ApplicationLogger.class.getClassLoader(),
                new Class[]{ApplicationLogger.class}, (proxy, method, args) -> log.add(args[0] + " " + args[1])));
        for (dbPanel level : game.panels) {
            log.clear();
            // The test button is pressed once for each level, with game.panel set to that level,
            // while the world stays the one opened in setup.
            game.panel = level;
            assertTrue(level.icon, run(() -> world.gameObjectProvider.checkValidate(level.tile)));
            click(PlayTest.button(world, "test"));
            String best = log.stream().filter(line -> line.contains("Best Move: ")).findFirst().get();
            // The number after "Best Move: ". For the first level it should be 3, from which get3S
            // and get2S must give back the stored 3 and 5.
            int fewest = Integer.parseInt(best.substring(best.indexOf(": ") + 2));
            assertTrue(level.icon, fewest > 0);
            assertEquals(level.icon, dbPanel.get3S(fewest), level.threestar);
            assertEquals(level.icon, dbPanel.get2S(fewest), level.twostar);
            // The solver's tries are not left on the board or in the move count.
            assertArrayEquals(level.tile, run(() -> world.gameObjectProvider.getTileArray()));
            assertEquals("0", world.mov.getText().toString());
        }
        Gdx.app.setApplicationLogger(logger);
    }
}
