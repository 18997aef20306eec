package com.tellanix.growto2048;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.tellanix.growto2048.DAL.DatabaseResolver;
import com.tellanix.growto2048.DAL.dbPanel;
import com.tellanix.growto2048.Helper.DSAssetLoader;
import com.tellanix.growto2048.Screen.GameScreen;
import com.tellanix.growto2048.Screen.HowToPlayScreen;
import com.tellanix.growto2048.Screen.MainScreen;
import com.tellanix.growto2048.Screen.PanelScreen;

import java.util.List;

/**
 * The game: loads the assets and the levels, then hands out the screens.
 */
public class GrowTo2048 extends Game {
    static final String TAG = "GrowTo2048";

    /**
     * Static so that dbPanel reaches it without the game; the last game constructed replaces it
     * for everyone.
     */
    public static DatabaseResolver database;
    // Background of every screen, as 0-255 RGB.
    public static int[] backgroundRgb = {250, 248, 239};

    public DSAssetLoader dsAssetLoader;
    // The level being played, one of panels.
    public dbPanel panel;
    public List<dbPanel> panels;
    // Height of the ad banner in screen pixels; the desktop shows none.
    public int AdmobHeight = 0;
    // The level editor's switch: its bar under the board and taps that change cells.
    public boolean editor = false;

    private MainScreen mainScreen;
    private PanelScreen panelScreen;
    private HowToPlayScreen howToPlayScreen;
    private GameScreen gameScreen;

    public GrowTo2048(DatabaseResolver database) {
        GrowTo2048.database = database;
    }

    @Override
    public void create() {
        dsAssetLoader = new DSAssetLoader();
        // Blocks until every queued asset is in, before the font and the first screen use them.
        dsAssetLoader.getAssets().finishLoading();
        dsAssetLoader.loadTileFont();
        // Read once; the screens share these objects, so a saved level changes the list in memory
        // as well.
        panels = dbPanel.getAllData();
        Gdx.app.log(TAG, "Levels: " + panels.size());
        setScreen(getMainScreen());
    }

    @Override
    public void dispose() {
        super.dispose();
        dsAssetLoader.dispose();
    }

    public Preferences getPreferences() {
        return Gdx.app.getPreferences("growto2048");
    }

    public MainScreen getMainScreen() {
        if (mainScreen == null)
            mainScreen = new MainScreen(this);
        return mainScreen;
    }

    // Kept, so the list keeps its scroll position between visits.
    public PanelScreen getPanelScreen() {
        if (panelScreen == null)
            panelScreen = new PanelScreen(this);
        return panelScreen;
    }

    public HowToPlayScreen getHowToPlayScreen() {
        if (howToPlayScreen == null)
            howToPlayScreen = new HowToPlayScreen(this);
        return howToPlayScreen;
    }

    /**
     * A new game gets a new screen, whose world sizes the board for the chosen level.
     */
    public GameScreen getGameScreen(boolean newGame) {
        // Passing false keeps the current screen even if game.panel has changed since. The old
        // screen is disposed before the new one replaces it.
        if (newGame || gameScreen == null) {
            if (gameScreen != null)
                gameScreen.dispose();
            gameScreen = new GameScreen(this);
        }
        return gameScreen;
    }
}
