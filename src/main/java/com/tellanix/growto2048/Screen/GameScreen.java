/*
 * Hosts the playable game by passing each screen lifecycle call on to a GWorld, which is created
 * on the first show. On later shows the same world is resumed if it was paused and started again
 * otherwise. render and resize assume that first show has happened.
 */
package com.tellanix.growto2048.Screen;

import com.tellanix.growto2048.GameWorld.GWorld;
import com.tellanix.growto2048.GrowTo2048;

//Game screen allow user to play 2048
public class GameScreen extends AbstractScreen {
    GWorld gworld;

    public GameScreen(GrowTo2048 game)
    {
        this.game = game;
    }

    @Override
    public void show() {
        if(gworld == null)
        {
            gworld = new GWorld(game);
        }
        else
        {
            if(gworld.status == GWorld.PAUSE)
                gworld.resumeGame();
            else
                gworld.startGame();
        }
    }

    @Override
    public void render(float delta) {
        gworld.Update(delta);
    }

    @Override
    public void resize(int width, int height) {
        gworld.resize(width,height);
    }

    @Override
    public void pause() {
        gworld.pause();
    }

    @Override
    public void resume() {
        // Blocks until any queued asset loads finish before the world resumes.
        game.dsAssetLoader.getAssets().finishLoading();
        gworld.resumeGame();
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        if(gworld != null)
            gworld.Close();
    }

    @Override
    void FirstTimeCreate() {

    }
}
