/*
 * Loads the panel with the given key and adds a Tile for each cell above level 0, skipping -1
 * cells. It neither resizes nor clears the grid, and adds nothing when getByPk returns false.
 */
package com.tellanix.growto2048.GameWorld;

import com.tellanix.growto2048.DAL.dbPanel;
import com.tellanix.growto2048.GameObject.Tile;

public class PanelProvider {
    GWorld gWorld;
    GameObjectProvider gop;

    public PanelProvider(GWorld world, GameObjectProvider gop) {
        gWorld = world;
        this.gop = gop;
    }

    public void getPanel(int panelNumber) {
        dbPanel panel = new dbPanel();
        if (panel.getByPk(panelNumber)) {
            for (int i = 0; i < panel.tile.length; i++) {
                for (int ii = 0; ii < panel.tile[i].length; ii++) {
                    if (panel.tile[i][ii] > 0) {
                        Tile t = new Tile(gWorld);
                        gop.addTile(t, i, ii, panel.tile[i][ii]);
                    }
                }
            }
        }

    }
}
