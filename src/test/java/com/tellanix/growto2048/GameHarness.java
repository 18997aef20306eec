package com.tellanix.growto2048;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.tellanix.growto2048.GameWorld.GWorld;
import com.tellanix.growto2048.Screen.GameScreen;
import com.tellanix.growto2048.desktop.DesktopDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;

/**
 * Runs the real game in an Lwjgl3Application on a thread of its own, on a temporary database and
 * preferences; each step runs on the GL thread and is waited for.
 */
public class GameHarness {
    /**
     * The game most recently started; the static helpers all act on it.
     */
    public static GrowTo2048 game;
    public static File dir;
    private static Thread thread;

    // A new game on a new temporary folder, once the one before has ended.
    public static GrowTo2048 start() throws Exception {
        // Only one Lwjgl3Application runs at a time, so the last one is ended and joined first.
        if (thread != null && thread.isAlive()) {
            Gdx.app.exit();
            thread.join();
        }
        dir = java.nio.file.Files.createTempDirectory("growto2048").toFile();
        return restart();
    }

    // The game again on the same database and preferences, once the one before has exited.
    public static GrowTo2048 restart() throws Exception {
        // The database is opened here, before the GL thread exists; restart reopens the same file,
        // so saved progress carries over.
        GrowTo2048 started = new GrowTo2048(new DesktopDatabase(new File(dir, "test.db").getPath()));
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(540, 960);
        config.disableAudio(true);
        // Preferences go to the temporary folder, so runs never read or write the user's own.
        config.setPreferencesConfig(dir.getPath() + "/", Files.FileType.Absolute);
        thread = new Thread(() -> new Lwjgl3Application(started, config));
        // A daemon thread, so a hung game doesn't keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        // Waits up to 60 seconds for create to set the first screen, then goes on regardless.
        long end = System.currentTimeMillis() + 60000;
        while (started.getScreen() == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        game = started;
        // Two frames, so the first screen has rendered and set its input processor.
        frames(2);
        return started;
    }

    // Whether the game ended itself within a few seconds.
    public static boolean exited() throws InterruptedException {
        thread.join(10000);
        return !thread.isAlive();
    }

    // Null when the game has ended before the step ran.
    public static <T> T run(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<>(step);
        // Runs at the start of the next frame on the GL thread. The 50 ms polls notice a game that
        // has exited; after 120 seconds of waiting it fails with TimeoutException.
        Gdx.app.postRunnable(task);
        for (int waited = 0; waited < 120000; waited += 50) {
            try {
                return task.get(50, TimeUnit.MILLISECONDS);
            } catch (TimeoutException err) {
                if (!thread.isAlive())
                    return null;
            }
        }
        throw new TimeoutException();
    }

    public static void run(Runnable step) throws Exception {
        run(() -> {
            step.run();
            return null;
        });
    }

    // Lets the game render n frames.
    public static void frames(int n) throws Exception {
        // Each empty step waits for one pass of the game loop.
        for (int i = 0; i < n; i++)
            run(() -> { });
    }

    public static void key(int keycode) throws Exception {
        // Sends only the release.
        run(() -> Gdx.input.getInputProcessor().keyUp(keycode));
    }

    // A press and release in the middle of the actor, through the input processor of the screen.
    public static void click(Actor actor) throws Exception {
        run(() -> {
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            // Flips y to the top-left origin that input processors take.
            actor.getStage().stageToScreenCoordinates(point);
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        });
        // Two frames let the tap's actions and any screen change take effect.
        frames(2);
    }

    // Opens a level from the level list, as a player does.
    public static GWorld openLevel(int index) throws Exception {
        run(() -> game.setScreen(game.getPanelScreen()));
        frames(1);
        // The level list must use its Stage as the input processor for this cast.
        Stage stage = (Stage) Gdx.input.getInputProcessor();
        // The labels count from 1, the index from 0.
        click(find(stage.getRoot(), TextButton.class, b -> b.getText().toString().equals("Level " + (index + 1))));
        return world();
    }

    // The world of the game screen being shown.
    public static GWorld world() throws Exception {
        // Read by reflection because the field is private; the screen shown must be a GameScreen.
        Field field = GameScreen.class.getDeclaredField("gworld");
        field.setAccessible(true);
        return (GWorld) field.get(game.getScreen());
    }

    // The first actor under root of the type that matches.
    public static <T extends Actor> T find(Group root, Class<T> type, Predicate<T> match) {
        // Depth-first, parents before their children; null when nothing matches.
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child) && match.test(type.cast(child)))
                return type.cast(child);
            if (child instanceof Group) {
                T found = find((Group) child, type, match);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
