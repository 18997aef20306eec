/*
 * Shows the menu: title, logo, a Start Game button to the panel screen, a clickable How to play
 * label to the how-to-play screen, the rules text and a version label. As in HowToPlayScreen,
 * these are built on the first render. The stage also counts exits made with Back or DEL in the
 * start preference. Once that count passes 10, it asks for a rating through RateDialog instead of
 * exiting at once. Each choice then flushes the preferences it changed and exits the app.
 */
package com.tellanix.growto2048.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellanix.growto2048.GameWorld.RateDialog;
import com.tellanix.growto2048.GrowTo2048;

//Main screen for user choose action
public class MainScreen extends AbstractScreen {
    Table table;
    final String TAG = "Screen.MainScreen";
    OrthographicCamera camera;
    Viewport viewport;
    Stage stage;
    public MainScreen(final GrowTo2048 game)
    {
        this.game = game;
        camera = new OrthographicCamera();
        viewport = new FitViewport(1080,1920,camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth/2.0f,camera.viewportHeight/2.0f,0);
        stage= new Stage(viewport)
        {
            // Overriding keyUp on the stage itself means key releases are handled here and not
            // passed on to actors.
            @Override
            public boolean keyUp(int keycode) {
                if((keycode == Input.Keys.BACK) || (keycode == Input.Keys.DEL)) {
                    // The start preference is a counter: missing means 0, and -1 means never ask
                    // again. From 0, each Back exit adds one, so the 11th exit stores 11 and the
                    // 12th shows the dialog instead.
                    int startNumber = game.getPreferences().getInteger("start",0);
                    if(startNumber > 10)
                    {
                        RateDialog dialog = new RateDialog(game.dsAssetLoader)
                        {
                            @Override
                            protected void result(Object object) {
                                // No stores -1, so counting stops and the dialog never returns.
                                // Later resets the counter to 0, so the prompt comes back on the
                                // twelfth Back press after it. Yes stores -1 and opens the store
                                // page.
                                if((Integer)object == -1)
                                {
                                    game.getPreferences().putInteger("start",-1);
                                 }
                                else if((Integer)object == 0)
                                {
                                    game.getPreferences().putInteger("start",0);
                                }
                                else
                                {
                                    game.getPreferences().putInteger("start",-1);
                                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.tellanix.growto2048");
                                }
                                // The write is flushed before exiting so the choice is not lost
                                // when the app closes.
                                game.getPreferences().flush();
                                Gdx.app.exit();

                            }
                        };
                        // The app stays open until a button in the dialog is chosen.
                        dialog.show(stage);
                    }
                    else {
                        // A stored -1 is left alone, so a player who has answered never sees the
                        // dialog again.
                        if(startNumber != -1) {
                            game.getPreferences().putInteger("start", startNumber + 1);
                            game.getPreferences().flush();
                        }
                        Gdx.app.exit();
                    }
                }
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

        Image logo = game.dsAssetLoader.CreatePackImage("img/game_object.pack","title","");
        table.add(logo).fillX().expandX().padBottom(30);
        table.row();
        Image img = game.dsAssetLoader.CreatePackImage("img/game_object.pack","main_logo","");
        table.add(img).fillX().expandX().padBottom(50);

        table.row();
        TextButton start = new TextButton("Start Game",game.dsAssetLoader.getSkin(),"brown");
        start.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(game.getPanelScreen());
            }
        });
        table.add(start).height(128).width(512).padTop(20);

        table.row();
        table.row();
        Label howTo = new Label("How to play:",game.dsAssetLoader.getSkin());
        howTo.setAlignment(Align.center);
        // A plain Label gets clicks through its ClickListener, so the text itself acts as the link
        // to the how-to-play screen.
        howTo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(game.getHowToPlayScreen());
            }
        });
        table.add(howTo).expandX().padTop(40);
        table.row();
        Label text = new Label("The goal is to get a single square in the fewest possible movements. Get two of the same number next to each other to add them together. Slide finger on screen to add squares together.",game.dsAssetLoader.getSkin(),"level");
        text.setWrap(true);
        text.setAlignment(Align.center);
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

        // The flag makes the build happen once, however many frames follow.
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
        camera.position.set(camera.viewportWidth/2.0f,camera.viewportHeight/2.0f,0);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Waits until the asset manager has finished any queued loads before the stage draws
        // again.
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
