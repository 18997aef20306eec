/*
 * Shows the title image, logo, rules text and a version label on a scene2d stage sized by a 1080
 * by 1920 fitted viewport. The constructor only sets up the camera, viewport and stage. The
 * widgets are built on the first render, so the skin and atlas are first asked for then. Back or
 * DEL returns to the main screen.
 */
package com.tellanix.growto2048.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellanix.growto2048.GrowTo2048;

//how to play screen, teach user how to play
public class HowToPlayScreen extends AbstractScreen {
    Table table;
    final String TAG = "Screen.MainScreen";
    OrthographicCamera camera;
    Viewport viewport;
    Stage stage;
    public HowToPlayScreen(final GrowTo2048 game)
    {
        this.game = game;
        camera = new OrthographicCamera();
        viewport = new FitViewport(1080,1920,camera);
        viewport.apply();
        // Centering the camera on half the viewport size puts world (0,0) at the bottom-left and
        // (540, 960) at the screen centre.
        camera.position.set(camera.viewportWidth/2.0f,camera.viewportHeight/2.0f,0);
        stage= new Stage(viewport)
        {
            @Override
            public boolean keyUp(int keycode) {
                // Returns true for every key-up, so all key releases count as handled, not only
                // the two that navigate.
                if((keycode == Input.Keys.BACK) || (keycode == Input.Keys.DEL))
                    game.setScreen(game.getMainScreen());
                return true;
            }
        };
    }
    @Override
    void FirstTimeCreate() {
        table = new Table();
        table.top();
        table.setName("MainTable");
        table.setFillParent(true);

        // The title and logo stretch across the column's full width, while their fit scaling keeps
        // the aspect ratio inside that cell.
        Image logo = game.dsAssetLoader.CreatePackImage("img/game_object.pack","title","");
        table.add(logo).fillX().expandX().padBottom(30);
        table.row();
        Image img = game.dsAssetLoader.CreatePackImage("img/game_object.pack","main_logo","");
        table.add(img).fillX().expandX().padBottom(50);

        table.row();

        Label text = new Label("The goal is to get a single square in the fewest possible movements. Get two of the same number next to each other to add them together. Slide finger on screen to add squares together.",game.dsAssetLoader.getSkin(),"level");

        text.setWrap(true);
        text.setAlignment(Align.center);
        // The 1030 width plus 20 padding on each side uses 1070 of the 1080-wide view, and the
        // text wraps at 1030.
        table.add(text).width(1030).pad(20);

        Label vs = new Label("1.1",game.dsAssetLoader.getSkin(),"small");
        vs.setAlignment(Align.right);
        vs.setPosition(0,0);
        stage.addActor(vs);

        stage.addActor(table);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        camera.update();
        Gdx.gl.glClearColor(GrowTo2048.backgroundRgb[0]/255.0f,GrowTo2048.backgroundRgb[1]/255.0f,GrowTo2048.backgroundRgb[2]/255.0f,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.getBatch().setProjectionMatrix(camera.combined);

        if(firstTime == false)
        {
            FirstTimeCreate();
            firstTime = true;
        }

        stage.act(delta);
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width,height);
        // viewport.update is called without centering, so the camera is re-centered by hand to
        // keep the layout in place after a size change.
        camera.position.set(camera.viewportWidth/2.0f,camera.viewportHeight/2.0f,0);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        game.dsAssetLoader.getAssets().finishLoading();
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
