/*
 * A modal dialog asks the player to rate the game. Each of its three buttons passes an integer to
 * the Dialog's result callback: 1 for Yes, 0 for Later and -1 for No. Its background is a
 * one-pixel texture filled with a fixed color and set as the window style's background. That
 * texture lasts only as long as the dialog.
 */
package com.tellanix.growto2048.GameWorld;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.tellanix.growto2048.Helper.DSAssetLoader;

public class RateDialog extends Dialog {
    Color background = new Color(0.55859375f, 0.4765625f, 0.3984375f,1);
    private Texture backgroundTexture;
    public RateDialog(DSAssetLoader assetLoader)
    {
        super("",assetLoader.getSkin(),"confirm");

        updateStyleBackground();

        this.setWidth(500);

        Label txt = new Label("Please rate this game",assetLoader.getSkin(),"rate");
        txt.setAlignment(Align.center);
        text(txt);
        TextButton yes = new TextButton("Yes",assetLoader.getSkin(),"rate");
        // Yes keeps 60 units on its right, Later 60 on each side and No 60 on its left, so
        // neighbouring buttons sit 120 apart and the row is 3 × 100 + 2 × 120 = 540 units wide.
        this.getButtonTable().add(yes).pad(0,0,10,60).width(100);
        this.setObject(yes,1);
        TextButton later = new TextButton("Later",assetLoader.getSkin(),"rate");
        this.getButtonTable().add(later).pad(0,60,10,60).width(100);
        this.setObject(later,0);
        TextButton no = new TextButton("No",assetLoader.getSkin(),"rate");
        this.getButtonTable().add(no).pad(0,60,10,0).width(100);
        this.setObject(no,-1);

    }

    @Override
    public float getPrefWidth() {
        return 1080;
    }

    @Override
    public float getPrefHeight() {
        return 400;
    }

    private void updateStyleBackground() {
        Window.WindowStyle style =  getStyle();

        // One pixel is enough because the drawable stretches it over the whole window.
        Pixmap pixmap  = new Pixmap(1,1, Pixmap.Format.RGB565);
        pixmap.setColor(background);
        pixmap.fill();

        // Each dialog builds its own texture; remove disposes it.
        backgroundTexture = new Texture(pixmap);
        pixmap.dispose();
        style.background = new TextureRegionDrawable(new TextureRegion(backgroundTexture));
        this.setStyle(style);
    }

    @Override
    public boolean remove() {
        backgroundTexture.dispose();
        return super.remove();
    }
}
