package com.tellanix.growto2048.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.tellanix.growto2048.GrowTo2048;

/**
 * Starts the game in a desktop window; the argument "edit" turns on the level editor.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("GrowTo2048");
        // Half of the 1080x1920 world that every screen uses.
        config.setWindowedMode(540, 960);
        GrowTo2048 game = new GrowTo2048(new DesktopDatabase());
        // Only an exact first argument "edit" counts. It is set before the application starts,
        // because the Lwjgl3Application constructor runs the game and returns only after the
        // window closes.
        game.editor = args.length > 0 && args[0].equals("edit");
        new Lwjgl3Application(game, config);
    }
}
