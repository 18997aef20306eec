/*
 * Shows a scrollable list of levels built from game.panels, with a star total in the header, and
 * opens a level or returns to the main screen. The constructor only sets up the camera, viewport
 * and stage. The widgets are built on the first render after each show(), and later visits rebuild
 * just the list. The scroll percentage is saved to preferences whenever the user leaves, and it is
 * reapplied once after the next draw.
 */
package com.tellanix.growto2048.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellanix.growto2048.DAL.dbPanel;
import com.tellanix.growto2048.GrowTo2048;

public class PanelScreen extends AbstractScreen {

    ScrollPane pane;
    Label starCount;
    Table table;
    final String TAG = "Screen.MainScreen";
    /**
     * Scroll percentage waiting to be applied in render. A value of 0 means there is nothing to
     * restore.
     */
    float lastPosition = 0;
    OrthographicCamera camera;
    Viewport viewport;
    Stage stage;

    public PanelScreen(final GrowTo2048 game){
        this.game = game;
        camera = new OrthographicCamera();
        // Fixed 1080x1920 world size, letterboxed to fit the real screen.
        viewport = new FitViewport(1080,1920, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        stage = new Stage(viewport) {
            @Override
            public boolean keyUp(int keycode) {
                // Either key saves the scroll position and returns to the main screen. Returning
                // true for every key marks all key-up events as handled.
                if (keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.BACK) {
                    setLastPosition(pane.getScrollPercentY());
                    game.setScreen(game.getMainScreen());
                }
                return true;
            }
        };
        // Loads the saved scroll percentage into lastPosition so that the first render can restore
        // it.
        getLastPosition();
    }

    @Override
    void FirstTimeCreate() {
        // The first call builds the whole layout. Later calls only replace the scroll pane and
        // refresh the star count, so icons and stars reflect the current game.panels.
        if (table==null) {
            table = new Table();
            Gdx.app.log(TAG, "PadBottom: " + game.AdmobHeight);
            // Converts the ad height from screen pixels to world units. For example, with
            // AdmobHeight 150 on a 960-pixel-tall screen, this gives 1920*150/960 = 300 units of
            // bottom padding.
            table.padBottom(viewport.getWorldHeight() * game.AdmobHeight / Gdx.graphics.getHeight());
            table.top();
            table.setName("MainTable");
            table.setFillParent(true);
            
            //heading text
            Label headingText = new Label("Levels", game.dsAssetLoader.getSkin(),"main");
            table.add(headingText).expandX().padBottom(30);

            //star image
            starCount = new Label(countStars(),game.dsAssetLoader.getSkin());
            Image s = game.dsAssetLoader.CreatePackImage("img/game_object.pack", "star", "");
            table.add(s).width(80).padRight(10).right();
            table.add(starCount).right();

            table.row();
            //panels table
            Table t = createPanelsTable();
            ScrollPane p = new ScrollPane(t);
            // The header row has three cells (heading, star image, count), so the pane spans all
            // three.
            table.add(p).expandX().fillX().colspan(3);
            pane = p;

            stage.addActor(table);
        } else {
            Table t = createPanelsTable();
            ScrollPane p = new ScrollPane(t);
            // Reuses the old pane's cell so the new pane takes the same place in the layout.
            Cell<ScrollPane> c = table.getCell(pane);
            c.setActor(p);
            pane = p;
            starCount.setText(countStars());
        }
    }

    private CharSequence countStars() {
        // Each panel can earn at most 3 stars. For example, four panels with 3, 1, 0 and 2 stars
        // give "6/12".
        int max = game.panels.size()*3;
        int current=0;
        for (dbPanel p : game.panels) {
            current += p.star;
        }
        return String.format("%d/%d", current,max);
    }

    private Table createPanelsTable() {
        Table list = new Table();
        for (int i = 0; i < game.panels.size(); i++) {
            // Each panel gets its own row: icon, level button, then its star display.
            list.row();
            Image pImage = game.dsAssetLoader.CreatePackImage("img/panels.pack", game.panels.get(i).icon, "");
            list.add(pImage).width(128).height(128);
            TextButton button = new TextButton("Level " + (i+1), game.dsAssetLoader.getSkin(),"panels");
            button.getLabel().setAlignment(Align.left);
            list.add(button).expandX().fillX().height(128).padBottom(10).padLeft(20);
            list.add(game.dsAssetLoader.createStarTable(game.panels.get(i).star, false));
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            ClickListener openPanel = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The chosen panel is stored on game before switching, so the game screen has
                    // it available.
                    game.panel = game.panels.get(finalI);
                    setLastPosition(pane.getScrollPercentY());
                    game.setScreen(game.getGameScreen(true));
                }
            };
            // The icon and the button share one listener, so clicking either one opens the level.
            pImage.addListener(openPanel);
            button.addListener(openPanel);
        }
        return list;
    }

    @Override
    public void show() {
        // Clearing the flag makes the next render rebuild or refresh the widgets.
        firstTime = false;
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        camera.update();
        Gdx.gl.glClearColor(GrowTo2048.backgroundRgb[0] / 255.0f, GrowTo2048.backgroundRgb[1] / 255.0f, GrowTo2048.backgroundRgb[2] / 255.0f, 1);
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

        stage.getBatch().setProjectionMatrix(camera.combined);
        stage.getBatch().begin();
        stage.getBatch().end();

        if (!firstTime) {
            FirstTimeCreate();
            firstTime = true;
        }
        stage.act(delta);
        stage.draw();
        // The restore runs after act and draw so the new pane has its layout. updateVisualScroll
        // jumps there without animating. Resetting to 0 makes it happen only once.
        if (lastPosition!=0) {
            pane.setScrollPercentY(lastPosition);
            pane.updateVisualScroll();
            lastPosition = 0;
        }
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        // Re-centres the camera on the world after the viewport size changes.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Blocks until the asset manager has finished loading.
        game.dsAssetLoader.getAssets().finishLoading();
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public float getLastPosition() {
        lastPosition = game.getPreferences().getFloat("lastPosition", 0);
        return lastPosition;
    }

    /**
     * Flushes right away so the position persists even if the app is closed. Setting the field
     * also queues the position for restoring in render.
     */
    public void setLastPosition(float percent) {
        game.getPreferences().putFloat("lastPosition",percent);
        game.getPreferences().flush();
        this.lastPosition = percent;
    }
}
