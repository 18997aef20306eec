/*
 * Holds the board as a grid of Tile objects and implements the rules on it: sliding and merging in
 * four directions, the editor's cell cycling, a one-step undo, panel validation and a brute-force
 * search for the shortest solving sequence. Each move scans tiles starting from the edge they head
 * toward and moves them through setPosition or mergeTile. finishMovement then counts the move with
 * GWorld and clears merged flags. Levels carry meaning: 1 and up are mergeable numbers, -1 a tile
 * that never moves, 99 a wall, and 0 an empty cell in int snapshots. update advances tiles,
 * declares the win once at most one numbered tile remains and draws sprites, while renderShapes
 * draws the board and tile squares.
 */
package com.tellanix.growto2048.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.tellanix.growto2048.DAL.dbPanel;
import com.tellanix.growto2048.GameObject.Tile;
import com.tellanix.growto2048.Helper.DShapeRenderer;

import java.util.Arrays;

public class GameObjectProvider {
    public static final String TAG = "GameWorld.GameObjectProvider";

    /**
     * Replaced by the panel size in createTiles; the grids built in the constructor use the
     * default 4.
     */
    public int mapSizeX = 4;
    public int mapSizeY = 4;

    private GWorld gWorld;
    /**
     * Indexed [x][y], with x growing right and y growing up as the move methods and drawing
     * formulas use it; null marks an empty cell.
     */
    private Tile[][] activeTiles;
    /**
     * Level snapshot written by saveLastMove, 0 for empty, read back by undoLastMove.
     */
    private int[][] lastMove;
    /**
     * Set by saveLastMove and cleared by undoLastMove and createTiles, so at most one undo follows
     * each snapshot.
     */
    private boolean canUndo = false;
    DShapeRenderer shapeRenderer;
    private Color[] palette;
    private Color blackBackground;

    /**
     * The grids start at the default 4 × 4; createTiles rebuilds them at the panel's size.
     */
    public GameObjectProvider(GWorld world) {
        activeTiles = new Tile[mapSizeX][mapSizeY];
        lastMove = new int[mapSizeX][mapSizeY];
        blackBackground = new Color(0, 0, 0, 0.8f);
        gWorld = world;
        shapeRenderer = new DShapeRenderer();
    }


    /**
     * Rebuilds both grids square at panel.size and disables undo, then creates a Tile for every
     * non-zero cell. Walls (99) and fixed tiles (-1) are loaded as well as numbered ones.
     * panel.tile is read as [x][y] and must fit inside size × size.
     */
    public void createTiles(dbPanel panel) {
        mapSizeX = panel.size;
        mapSizeY = panel.size;
        activeTiles = new Tile[mapSizeX][mapSizeY];
        lastMove = new int[mapSizeX][mapSizeY];
        canUndo = false;
        for (int i = 0; i < panel.tile.length; i++) {
            for (int ii = 0; ii < panel.tile[i].length; ii++) {
                if (panel.tile[i][ii] != 0) {
                    Tile t = new Tile(gWorld);
                    addTile(t, i, ii, panel.tile[i][ii]);
                }
            }
    }

    }

    /**
     * Sets the tile's own position and level as well as its grid cell; any tile already in that
     * cell is replaced in the grid.
     */
    public void addTile(Tile tile, int x, int y, int level) {
        activeTiles[x][y] = tile;
        tile.setPosition(x, y);
        tile.setLevel(level);
    }

    /**
     * Editor cycle for one cell. The left button walks empty → -1 → 1 → 2 … → 10 → 99 → empty. Any
     * other button walks the same ring backwards: empty → 99 → 10 → … → 1 → -1 → empty. Indices
     * outside the grid, as from a tap beyond the board, are only logged.
     */
    public void addTestTile(int indexX, int indexY, boolean leftButton) {
        if (indexX >= 0 && indexX < mapSizeX && indexY >= 0 && indexY < mapSizeY) {
            if (leftButton) {
                if (activeTiles[indexX][indexY] == null) {
                    addTile(new Tile(gWorld), indexX, indexY, -1);
                } else {
                    if (activeTiles[indexX][indexY].getLevel() < 99) {
                        if (activeTiles[indexX][indexY].getLevel() == -1) {
                            activeTiles[indexX][indexY].setLevel(1);
                        } else {
                            if (activeTiles[indexX][indexY].getLevel() == 10) {
                                activeTiles[indexX][indexY].setLevel(99);
                            } else {
                                activeTiles[indexX][indexY].setLevel(activeTiles[indexX][indexY].getLevel() + 1);
                            }
                        }
                    } else {
                        // Level 99 ends the forward ring, so the cell is emptied.
                        activeTiles[indexX][indexY] = null;
                    }
                }
            } else {
                if (activeTiles[indexX][indexY] == null) {
                    addTile(new Tile(gWorld), indexX, indexY, 99);
                } else {
                    if (activeTiles[indexX][indexY].getLevel() > 1) {
                        if (activeTiles[indexX][indexY].getLevel() == 99) {
                            activeTiles[indexX][indexY].setLevel(10);
                        } else {
                            activeTiles[indexX][indexY].setLevel(activeTiles[indexX][indexY].getLevel() - 1);
                        }
                    } else {
                        if (activeTiles[indexX][indexY].getLevel() == 1) {
                            activeTiles[indexX][indexY].setLevel(-1);
                        } else {
                            // Level -1 ends the backward ring, so the cell is emptied.
                            activeTiles[indexX][indexY] = null;
                        }
                    }
                }
            }
        } else {
            Gdx.app.log(TAG, String.format("Index out of range [%d, %d]", indexX, indexY));
        }
    }

    /**
     * Advances every tile, then counts tiles with levels 1 to 98; walls and fixed tiles are not
     * counted. With one or none left while status is NORMAL, the game is won. Status is read again
     * after the win check, and sprites are drawn only if it is still NORMAL.
     */
    public void update(float delta, SpriteBatch batch) {
        //logic & animation
        int numTiles = 0;
        for (int i = 0; i < activeTiles.length; i++) {
            for (int ii = 0; ii < activeTiles[i].length; ii++) {
                if (activeTiles[i][ii] != null) {
                    activeTiles[i][ii].update(delta);
                    if (activeTiles[i][ii].getLevel()>0 && activeTiles[i][ii].getLevel()<99) {
                        numTiles ++;
                    }
                }
            }
        }
        //end of game
        if (numTiles <= 1 && gWorld.status == GWorld.NORMAL) {
            gWorld.winGame();
        }
        if (gWorld.status == GWorld.NORMAL) {
            batch.begin();
            for (int i = 0; i < activeTiles.length; i++) {
                for (int ii = 0; ii < activeTiles[i].length; ii++) {
                    if (activeTiles[i][ii] != null) {
                        activeTiles[i][ii].draw(batch);
                    }
                }
            }
            batch.end();
        }
    }

    /**
     * Merges only when both tiles share a level and overlap has not merged this move. actual
     * leaves its cell, takes overlap's cell (dropping overlap from the grid) and gains one level.
     * It is flagged merged so a third tile cannot join it in the same move; two level-3 tiles give
     * one level-4 tile. The tile is moved with Tile.setPosition, not setDestination as in
     * setPosition here.
     */
    public void mergeTile(Tile actual, Tile overlap) {
        if (actual != overlap) {
            if (actual.getLevel() == overlap.getLevel() && !overlap.isMerged()) {
                activeTiles[actual.getX()][actual.getY()] = null;
                activeTiles[overlap.getX()][overlap.getY()] = actual;
                actual.setPosition(overlap.getX(), overlap.getY());
                actual.setLevel(actual.getLevel() + 1);
                actual.setMerged(true);
            }
            // Logged for any two distinct tiles, even when the levels or merged flag blocked the
            // merge.
            Gdx.app.debug(TAG, String.format("Merge tile in [%d,%d]", overlap.getX(), overlap.getY())
            );
        }
    }

    /**
     * Clears the old cell before filling the new one, so a tile sent to its own cell stays in the
     * grid; in the other order it would be erased.
     */
    public void setPosition(Tile actual, int x, int y) {
        activeTiles[actual.getX()][actual.getY()] = null;
        actual.setDestination(x, y);
        activeTiles[x][y] = actual;
    }

    /**
     * Covers a 1080 × 1920 area in camera coordinates with black at 0.8 alpha. Blending is enabled
     * for that pass so the alpha darkens what lies beneath, then disabled again. With withField,
     * the field is drawn on top in palette[0].
     */
    public void renderBlackBackground(boolean withField) {
        shapeRenderer.setProjectionMatrix(gWorld.camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapeRenderer.setColor(blackBackground);
        shapeRenderer.rect(0, 0, 1080, 1920);
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        if (withField) {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(getColor(0));
            // Width is n tiles plus the n - 1 gaps between them: with tileWidth 200, padding 20
            // and 4 columns, 220 × 4 - 20 = 860.
            shapeRenderer.roundedRect(gWorld.offsetX, gWorld.offsetY, (gWorld.tileWidth + gWorld.padding) * mapSizeX - gWorld.padding, (gWorld.tileWidth + gWorld.padding) * mapSizeY - gWorld.padding, 15);
            shapeRenderer.end();
        }
    }

    /**
     * Draws everything in one filled pass. The board frame comes first, then, in NORMAL status
     * only, the cell squares and finally the tiles, so tiles lie over cells while sliding.
     */
    public void renderShapes() {
        shapeRenderer.setProjectionMatrix(gWorld.camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(getColor(12));
        // The frame reaches one padding past the tiles on every side. With tileWidth 200, padding
        // 20 and 4 columns it starts at offsetX - 20 and is 220 × 4 + 20 = 900 wide: the 860 of
        // the tiles plus 20 on each side.
        shapeRenderer.roundedRect(gWorld.offsetX - gWorld.padding, gWorld.offsetY - gWorld.padding, (gWorld.tileWidth + gWorld.padding) * mapSizeX + gWorld.padding, (gWorld.tileWidth + gWorld.padding) * mapSizeY + gWorld.padding, 15);

        if (gWorld.status == GWorld.NORMAL) {
            for (int i = 0; i < activeTiles.length; i++) {
                for (int ii = 0; ii < activeTiles[i].length; ii++) {
                    // Cells holding a -1 tile get no square, so they show the frame colour.
                    if (activeTiles[i][ii] == null || activeTiles[i][ii].getLevel() > 0) {
                        float offset = 0;
                        // Indices become floats so the same position formula serves grid cells and
                        // the fractional current positions of sliding tiles.
                        float x = i;
                        float y = ii;
                        shapeRenderer.setColor(getColor(0));
                        shapeRenderer.roundedRect(x * gWorld.tileWidth + x * gWorld.padding + gWorld.offsetX - offset, y * gWorld.tileHeight + gWorld.offsetY + y * gWorld.padding - offset, gWorld.tileWidth + 2 * offset, gWorld.tileHeight + 2 * offset, 10);
                    }
                }
            }
            for (int i = 0; i < activeTiles.length; i++) {
                for (int ii = 0; ii < activeTiles[i].length; ii++) {
                    float offset = 0;
                    if (activeTiles[i][ii] != null) {
                        if (activeTiles[i][ii].getLevel() > 0) {
                            // Levels 1 to 98 ask for their own palette colour, and levels 12 to 98
                            // fall back to palette[0] inside getColor. 99 and above use the wall
                            // colour at index 13.
                            if (activeTiles[i][ii].getLevel() > 0 && activeTiles[i][ii].getLevel() < 99) {
                                shapeRenderer.setColor(getColor(activeTiles[i][ii].getLevel()));
                            } else {
                                shapeRenderer.setColor(getColor(13));
                            }

                            // The merge value drives a pulse. In (0, 0.3) or above 0.9 the square
                            // grows by 5% of tile height on each side; from 0.3 to 0.9 it grows by
                            // 10%; at 0 or below it does not grow. With tileHeight 200 the square
                            // is 220 or 240 instead of 200.
                            float val = activeTiles[i][ii].getMergeUpdate();
                            if ((val > 0 && val < 0.3f) || val > 0.9f) {
                                offset = 0.05f * gWorld.tileHeight;
                            } else if (val > 0) {
                                offset = 0.1f * gWorld.tileHeight;
                            }
                            float x = activeTiles[i][ii].getCurrentX();
                            float y = activeTiles[i][ii].getCurrentY();
                            shapeRenderer.roundedRect(x * gWorld.tileWidth + x * gWorld.padding + gWorld.offsetX - offset, y * gWorld.tileHeight + gWorld.offsetY + y * gWorld.padding - offset, gWorld.tileWidth + 2 * offset, gWorld.tileHeight + 2 * offset, 10);
                        }
                    }
                }
            }
        }
        shapeRenderer.end();
    }

    /**
     * Builds the 14-colour palette on first use and reuses it afterwards. Levels past the end fall
     * back to palette[0]; level must not be negative, as no fallback covers that.
     */
    private Color getColor(int level) {
        if (palette == null) {
            palette = new Color[14];
            palette[0] = new Color(205.0f / 256.0f, 193.0f / 256.0f, 180.0f / 256.0f, 1.0f);
            palette[1] = new Color(238.0f / 256.0f, 228.0f / 256.0f, 218.0f / 256.0f, 1.0f);
            palette[2] = new Color(237.0f / 256.0f, 224.0f / 256.0f, 200.0f / 256.0f, 1.0f);
            palette[3] = new Color(242.0f / 256.0f, 177.0f / 256.0f, 121.0f / 256.0f, 1.0f);
            palette[4] = new Color(245.0f / 256.0f, 149.0f / 256.0f, 99.0f / 256.0f, 1.0f);
            palette[5] = new Color(246.0f / 256.0f, 124.0f / 256.0f, 95.0f / 256.0f, 1.0f);
            palette[6] = new Color(246.0f / 256.0f, 94.0f / 256.0f, 59.0f / 256.0f, 1.0f);
            palette[7] = new Color(237.0f / 256.0f, 207.0f / 256.0f, 114.0f / 256.0f, 1.0f);
            palette[8] = new Color(237.0f / 256.0f, 204.0f / 256.0f, 97.0f / 256.0f, 1.0f);
            palette[9] = new Color(237.0f / 256.0f, 200.0f / 256.0f, 80.0f / 256.0f, 1.0f);
            palette[10] = new Color(237.0f / 256.0f, 197.0f / 256.0f, 63.0f / 256.0f, 1.0f);
            palette[11] = new Color(237.0f / 256.0f, 194.0f / 256.0f, 46.0f / 256.0f, 1.0f);
            //background board
            palette[12] = new Color(187.0f / 256.0f, 173.0f / 256.0f, 160.0f / 256.0f, 1.0f);
            //wall tile
            palette[13] = new Color(119.0f / 256.0f, 110.0f / 256.0f, 101.0f / 256.0f, 1.0f);
        }

        if (palette.length <= level || palette[level] == null) {
            return palette[0];
        } else {
            return palette[level];
        }
    }

    /**
     * Each row is scanned from the second-rightmost column leftwards, so tiles nearest the right
     * edge settle first and tiles behind them slide up to them or merge. The rightmost column
     * never moves. Example for a row of levels [1, 1, _, _]: x = 1 slides to column 3; x = 0 then
     * finds column 3 holding an equal, unmerged tile and merges, leaving [_, _, _, 2].
     */
    public void moveToRight() {
        boolean move = false;
        for (int y = 0; y < mapSizeY; y++) {
            for (int x = mapSizeX - 2; x >= 0; x--) {
                // Only empty cells and -1 tiles are skipped, so level 99 tiles slide too, though
                // cantMove stops any merge involving them.
                if (activeTiles[x][y] == null || activeTiles[x][y].getLevel() == -1)
                    continue; //there is no tile or tile is not movable

                // Walks right to the first occupied cell. A blocker stops the tile just left of
                // it, which counts as a move only if that cell differs from x; otherwise the two
                // tiles merge.
                for (int nextX = x + 1; nextX < mapSizeX; nextX++) {
                    if (activeTiles[nextX][y] != null) {
                        if (cantMove(activeTiles[x][y], activeTiles[nextX][y])) {
                            setPosition(activeTiles[x][y], nextX - 1, y);
                            if (x!=nextX-1) move = true;
                        } else {
                            mergeTile(activeTiles[x][y], activeTiles[nextX][y]);
                            move = true;
                        }
                        break;
                    }
                    // Reached only when this last cell is empty, since an occupied one breaks out
                    // above, so the tile slides to the edge.
                    if (nextX == mapSizeX - 1) {
                        setPosition(activeTiles[x][y], nextX, y);
                        move = true;
                    }
                }
            }
        }
        // move is true only if some tile changed cell or merged, and finishMovement counts the
        // turn only then.
        finishMovement(move);
    }

    /**
     * Mirror of moveToRight: rows are scanned from column 1 rightwards so tiles near the left edge
     * settle first, and column 0 never moves.
     */
    public void moveToLeft() {
        boolean move = false;
        for (int y = 0; y < mapSizeY; y++) {
            for (int x = 1; x < mapSizeX; x++) {
                if (activeTiles[x][y] == null || activeTiles[x][y].getLevel() == -1)
                    continue; //there is no tile or tile is not movable

                for (int nextX = x - 1; nextX >= 0; nextX--) {
                    if (activeTiles[nextX][y] != null) {
                        if (cantMove(activeTiles[x][y], activeTiles[nextX][y])) {
                            setPosition(activeTiles[x][y], nextX + 1, y);
                            if (x!=nextX+1) move = true;
                        } else {
                            mergeTile(activeTiles[x][y], activeTiles[nextX][y]);
                            move = true;
                        }
                        break;
                    }

                    if (nextX == 0) {
                        setPosition(activeTiles[x][y], nextX, y);
                        move = true;
                    }
                }
            }
        }
        finishMovement(move);
    }

    /**
     * The move methods call this once next is the first occupied cell in the direction of travel.
     * false means mergeTile will succeed, since it checks the same level and merged flag.
     */
    public boolean cantMove(Tile actual, Tile next) {
        //blocked if next is merged already, not movable, a wall or of a different level
        return (next.isMerged() || next.getLevel() == -1 || next.getLevel() != actual.getLevel() || next.getLevel() == 99);
    }

    private void finishMovement() {
        gWorld.addMoves(1);
        clearMerged();
    }

    /**
     * Clearing merged flags after each move lets merged tiles merge again on the next move; the
     * move counter grows only when the board changed.
     */
    private void finishMovement(boolean move) {
        if (move) gWorld.addMoves(1);
        clearMerged();
    }

    /**
     * Same scheme as moveToRight along columns: y grows upwards, so each column is scanned from
     * mapSizeY - 2 downwards and tiles move towards higher y.
     */
    public void moveToUp() {
        boolean move = false;
        for (int x = 0; x < mapSizeX; x++) {
            for (int y = mapSizeY - 2; y >= 0; y--) {
                if (activeTiles[x][y] == null || activeTiles[x][y].getLevel() == -1) continue;
                for (int nextY = y + 1; nextY < mapSizeY; nextY++) {
                    if (activeTiles[x][nextY] != null) {
                        if (cantMove(activeTiles[x][y], activeTiles[x][nextY])) {
                            setPosition(activeTiles[x][y], x, nextY - 1);
                            if (y!=nextY-1) move = true;
                        } else {
                            mergeTile(activeTiles[x][y], activeTiles[x][nextY]);
                            move = true;
                        }
                        break;
                    }
                    if (nextY == mapSizeY - 1) {
                        setPosition(activeTiles[x][y], x, nextY);
                        move = true;
                    }
                }
            }
        }
        finishMovement(move);
    }

    /**
     * Mirror of moveToUp: columns are scanned from y = 1 upwards and tiles move towards y = 0.
     */
    public void moveToDown() {
        boolean move = false;
        for (int x = 0; x < mapSizeX; x++) {
            for (int y = 1; y < mapSizeY; y++) {
                if (activeTiles[x][y] == null || activeTiles[x][y].getLevel() == -1) continue;
                for (int nextY = y - 1; nextY >= 0; nextY--) {
                    if (activeTiles[x][nextY] != null) {
                        if (cantMove(activeTiles[x][y], activeTiles[x][nextY])) {
                            setPosition(activeTiles[x][y], x, nextY + 1);
                            if (y!=nextY+1) move = true;
                        } else {
                            mergeTile(activeTiles[x][y], activeTiles[x][nextY]);
                            move = true;
                        }
                        break;
                    }
                    if (nextY == 0) {
                        setPosition(activeTiles[x][y], x, nextY);
                        move = true;
                    }
                }
            }
        }
        finishMovement(move);
    }

    private void clearMerged() {
        for (int i = 0; i < activeTiles.length; i++) {
            for (int ii = 0; ii < activeTiles[i].length; ii++) {
                if (activeTiles[i][ii] != null) {
                    activeTiles[i][ii].setMerged(false);
                }
            }
        }
    }

    // true while more than one tile is left that the win check in update counts
    private boolean isTile() {
        int numOfTiles = 0;
        boolean finish = false;
        for (int i = 0; i < activeTiles.length; i++) {
            for (int ii = 0; ii < activeTiles[i].length; ii++) {
                if (activeTiles[i][ii] != null && activeTiles[i][ii].getLevel() > 0 && activeTiles[i][ii].getLevel() < 99) {
                    numOfTiles++;
                }
                // The count only needs to pass 1, so both loops stop early.
                if (numOfTiles > 1) break;
            }
            if (numOfTiles > 1) break;
        }
        if (numOfTiles > 1) {
            finish = true;
        }
        return finish;
    }

    /**
     * Snapshots the grid as levels, 0 for empty, in the same [x][y] layout createTiles reads from
     * panel.tile.
     */
    public int[][] getTileArray() {
        int[][] tiles = new int[mapSizeY][mapSizeY];
        for (int i = 0; i < activeTiles.length; i++) {
            for (int ii = 0; ii < activeTiles[i].length; ii++) {
                if (activeTiles[i][ii] != null) {
                    tiles[i][ii] = activeTiles[i][ii].getLevel();
                } else {
                    tiles[i][ii] = 0;
                }
            }
        }

        return tiles;
    }

    /**
     * Checks that a panel can merge down to one tile. For levels 1 to 10, count is the tiles of
     * that level plus the pairs carried up from the level below. Example: two level-1 tiles and
     * one level-2 tile give counts 2, then 1 + 1 = 2, then 1 with nothing higher, so the panel is
     * valid.
     */
    public boolean checkValidate(int[][] tiles) {
        int tile;
        int count = 0;
        boolean valid = true;
        tile = 1;
        while (valid && tile < 11) {
            int grCount = 0;
            for (int i = 0; i < tiles.length; i++) {
                for (int ii = 0; ii < tiles[i].length; ii++) {
                    if (tiles[i][ii] == tile) {
                        count++;
                    }
                    if (tiles[i][ii] > tile && tiles[i][ii] < 99) {
                        grCount++;
                    }
                }
            }

            // An even count halves into pairs for the next level. A lone odd tile is accepted only
            // as the final tile, when no tile between this level and 99 remains that it would have
            // to join.
            if (count % 2 == 0 || (count == 1 && grCount == 0)) {
                count = count / 2;
            } else {
                StringBuilder sb = new StringBuilder("Panel error on level: ");
                // The level is reported as its face value 2^level, printed as a double such as 8.0
                // for level 3.
                sb.append(Math.pow(2, tile));
                sb.append(" ,");
                sb.append(count);
                Gdx.app.log(TAG, sb.toString());
                gWorld.saveResult.setText(sb.toString());
                valid = false;
            }
            tile++;
        }
        Gdx.app.log(TAG, "Validate: " + valid);

        if (valid) {
            gWorld.saveResult.setText("Validate: OK");
        }

        return valid;
    }

    /**
     * Brute-force search over all 4^10 = 1,048,576 sequences of ten moves, rebuilding the board
     * from gWorld.game.panel before each. A sequence stops as soon as isTile reports at most one
     * counted tile. The shortest such length and its sequence are logged; ties keep the first
     * found, and 0 means none succeeded within ten moves.
     */
    public void checkMovement() {
        double numberOfTests = 0;
        int maxMoves = 10;
        int numberOfMoves = 0;
        String bestMoves = "";

        numberOfTests = Math.pow(4, maxMoves);
        int[] movement;
        Gdx.app.log(TAG, "Start testing");
        for (double i = 0; i < numberOfTests; i++) {
            createTiles(gWorld.game.panel);

            // Move codes are 0 up, 1 right, 2 down and 3 left; i is spelled in base 4 with the
            // first move as the most significant digit.
            movement = getMoves(i, 4, maxMoves);

            for (int ii = 0; ii < maxMoves; ii++) {
                switch (movement[ii]) {
                    case 0:
                        moveToUp();
                        break;
                    case 1:
                        moveToRight();
                        break;
                    case 2:
                        moveToDown();
                        break;
                    case 3:
                        moveToLeft();
                        break;
                }

                if (isTile()) {
                    continue;
                } else {
                    if (numberOfMoves == 0 || numberOfMoves > ii + 1) {
                        numberOfMoves = ii + 1;
                        bestMoves = Arrays.toString(movement);
                    }
                    break;
                }
            }
        }
        Gdx.app.log(TAG, "Best Move: " + numberOfMoves);
        Gdx.app.log(TAG, "Best Combination: " + bestMoves);
    }

    /**
     * Writes number in base moves into length digits, most significant first and zero-padded on
     * the left. Example: number 6, moves 4, length 3 puts 6 % 4 = 2 at index 2; 6 / 4 floors to 1,
     * and 1 % 4 = 1 goes to index 1, giving [0, 1, 2]. number must be a whole value below
     * moves^length, or the index runs below 0.
     */
    public int[] getMoves(double number, int moves, int length) {
        int[] moveCombination = new int[length];
        int i = length - 1;
        while (number > 0) {
            moveCombination[i] = (int) (number % moves);
            number = Math.floor(number / moves);
            i--;
        }

        return moveCombination;
    }

    /**
     * Records each cell's level, 0 for empty, and arms a single undo. InputHandler calls this
     * before every move attempt, so the snapshot is the board before the latest key press or
     * swipe, whether anything moved or not.
     */
    public void saveLastMove() {
        canUndo = true;

        for (int i = 0; i < activeTiles.length; i++) {
            for (int ii = 0; ii < activeTiles.length; ii++) {
                if (activeTiles[i][ii] != null) {
                    lastMove[i][ii] = activeTiles[i][ii].getLevel();
                } else {
                    lastMove[i][ii] = 0;
                }
            }
        }
    }

    /**
     * Restores the snapshot once and reports whether it did. Cells saved as 0 are emptied; the
     * others keep or get a Tile and take the saved level, so tiles are matched by cell, not by
     * identity. A second call before the next saveLastMove returns false.
     */
    public boolean undoLastMove() {
        boolean ok = false;
        if (canUndo) {
            canUndo = false;
            for (int i = 0; i < activeTiles.length; i++) {
                for (int ii = 0; ii < activeTiles.length; ii++) {
                    if (lastMove[i][ii] == 0) {
                        activeTiles[i][ii] = null;
                    } else {
                        if (activeTiles[i][ii] == null) {
                            addTile(new Tile(gWorld), i, ii, lastMove[i][ii]);
                        }
                        activeTiles[i][ii].setLevel(lastMove[i][ii]);
                    }
                }
            }
            ok = true;
        }
        return ok;
    }


}
