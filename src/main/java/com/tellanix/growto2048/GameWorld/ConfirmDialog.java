/*
 * A modal confirmation asking whether to reload the game, built on the skin's confirm dialog
 * style. Its Yes and No buttons pass true and false to the dialog's result handling through
 * setObject. The window background is swapped for a solid color texture built here, which remove
 * releases.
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
import com.tellanix.growto2048.GrowTo2048;
import com.tellanix.growto2048.Helper.DSAssetLoader;

public class ConfirmDialog extends Dialog {
    Color background = new Color(GrowTo2048.backgroundRgb[0]/256f, GrowTo2048.backgroundRgb[1]/256f,
            GrowTo2048.backgroundRgb[2]/256f, 1f);
    private Texture backgroundTexture;

    public ConfirmDialog(DSAssetLoader assetLoader) {
        super("", assetLoader.getSkin(), "confirm");
        this.updateStyleBackground();

        this.setWidth(400f);

        Label txt = new Label("Are you sure you want \nto reload game?", assetLoader.getSkin());
        txt.setAlignment(Align.center);
        this.text(txt);

        TextButton yes = new TextButton("Yes", assetLoader.getSkin(), "panels");
        // Right padding of 30 here plus left padding of 30 on No leaves a 60-pixel gap between the
        // buttons, with 10 below each.
        getButtonTable().add(yes).pad(0f, 0f, 10f, 30f).width(100f);
        this.setObject(yes, true);

        TextButton no = new TextButton("No", assetLoader.getSkin(), "panels");
        getButtonTable().add(no).pad(0f, 30f, 10f, 0f).width(100f);
        this.setObject(no, false);
    }

    private void updateStyleBackground() {
        Window.WindowStyle s = this.getStyle();
        // A 1×1 pixel of the background colour, which the drawable stretches to fill the whole
        // window.
        Pixmap pm2 = new Pixmap(1, 1, Pixmap.Format.RGB565);
        pm2.setColor(background);
        pm2.fill();
        // A new Texture is created each time a dialog is built; remove disposes it.
        backgroundTexture = new Texture(pm2);
        // The pixmap is no longer needed once the texture holds its pixels.
        pm2.dispose();
        s.background = new TextureRegionDrawable(new TextureRegion(backgroundTexture));

        this.setStyle(s);
    }

    @Override
    public boolean remove() {
        backgroundTexture.dispose();
        return super.remove();
    }
}
