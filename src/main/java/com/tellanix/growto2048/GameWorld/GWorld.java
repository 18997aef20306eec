/*
 * Builds and drives the play screen for one puzzle board. The constructor sizes the tiles for the
 * current panel and sets up a 1080x1920 fit viewport shared by two scene2d stages. It then builds
 * the header, plus save and test controls in editor mode, and routes input through a multiplexer
 * that ends in InputHandler. Each frame, Update clears the screen and draws the board through
 * GameObjectProvider, then the main stage, and while status is GAMEOVER a dark overlay and the win
 * stage. Level changes, restarts and wins all go through restartStats and winGame, which keep the
 * move counter, best score, star tables and the panel's stored record in step.
 */
package com.tellanix.growto2048.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellanix.growto2048.GrowTo2048;

/**
 * World ako základný trieda pre zobrazovanie herného světa
 * Vytvara scenu a inicializuje jednotlive objekty
 * */
public class GWorld {

    /**
     * Values for status: the back, undo and restart handlers act only when status is NORMAL, and
     * Update draws the win overlay only on GAMEOVER.
     */
    public final static int PAUSE = 0;
    public final static int NORMAL = 1;
    public final static int GAMEOVER = 2;
    public int status = NORMAL;//priznak kthory urcuje rezim hry 0-pause 1-normal 2-gameover
    final String TAG = "GWorld";
    /**
     * Tile size and gap in world units; 193 and 32 match a 4-wide panel, and loadPanel overwrites
     * them for 5- and 6-wide panels.
     */
    public int tileWidth = 193;
    public int tileHeight = 193;
    public int padding = 32;
    public int offsetX = 101;
    public int offsetY = 490;
    public boolean keyDown = false;
    /**
     * Move count for the current attempt; it changes only through addMoves and restartStats, so
     * the mov label always shows it.
     */
    private int moves = 0;
    /**
     * True while the restart confirmation is showing; it is set after show and cleared in the
     * dialog's result.
     */
    boolean dialogOpen = false;

    //referencia na hru a assety
    public GrowTo2048 game;

    //premenne z hernych objektov
    public final GameObjectProvider gameObjectProvider;

    //premenne pre vykreslovanie
    SpriteBatch batch;
    OrthographicCamera camera;
    private final Viewport viewport;
    ShapeRenderer shapeRenderer;

    //premenne pre UI
    private Stage stage;
    private Stage stage2;
    private Table star;
    private Table smallStar;
    Label currentMoves;
    private Label yourBest;
    int currentStar = 0;
    private Table lvlTable;

    //tlacidla
    TextButton best;
    TextButton mov;
    ImageButton back;
    ImageButton next;
    ImageButton winNext;
    public Label saveResult;
    Label level;
    private InputHandler handler;
    private InputMultiplexer multiplexer;

    /**
     * The order of steps matters: topTable creates mov, best, level, back, next and the small star
     * table, and addMoves and restartStats read all of them, so nothing may call those two before
     * topTable.
     */
    public GWorld(GrowTo2048 game) {
        this.game = game;
        gameObjectProvider = new GameObjectProvider(this);
        loadPanel();

        //vytvaranie zakladnych typov pre renderovani
        this.batch = new SpriteBatch();
        this.camera = new OrthographicCamera();
        // Fixed 1080x1920 virtual area scaled to fit the window; both stages use it, so every
        // table offset below is in these units.
        viewport = new FitViewport(1080, 1920, camera);
        viewport.apply();
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        this.shapeRenderer = new ShapeRenderer();
        // Passing true centres the camera on the virtual area.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        stage = new Stage(viewport);
        stage2 = new Stage(viewport);
        // winTable fills stage2, but restartStats at the end of topTable clears stage2 again, so
        // the overlay only shows after winGame rebuilds it.
        winTable();
        topTable();
        if (game.editor)
            bottomTable();
        handler = new InputHandler(this);
        multiplexer = new InputMultiplexer();
        // The multiplexer offers each event to its processors in order until one handles it, so UI
        // actors on both stages get touches first and InputHandler only receives what they leave.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(stage2);
        multiplexer.addProcessor(handler);
        Gdx.input.setInputProcessor(multiplexer);
    }

    public Viewport getViewport() {
        return viewport;
    }

    /**
     * Prida dany počet pohybov
     * @param moves Naratavany pocet
     */
    public void addMoves(int moves){
        // Negative values take moves away: undo passes -1, and restartStats passes 0 after zeroing
        // the count just to refresh the label.
        this.moves += moves;
        mov.setText(Integer.toString(this.moves));
    }

    /**
     * Voloa u pri zmene aktualnej plochy
     * */
    private void loadPanel() {
        // With no panel, the tile sizes and the board stay as they were.
        if (game.panel != null) {
            // A panel size other than 4, 5 or 6 keeps the previous size values.
            if (game.panel.size == 4) {
                tileWidth = 193;
                tileHeight = 193;
                padding = 32;
            } else if (game.panel.size == 5) {
                tileWidth = 155;
                tileHeight = 155;
                padding = 26;
            } else if (game.panel.size == 6) {
                tileWidth = 130;
                tileHeight = 130;
                padding = 22;
            }
            // Reset so that stars earned on one level don't carry into the next.
            currentStar = 0;
            gameObjectProvider.createTiles(game.panel);
        }
    }

    /**
     * Vsetky odtialto zavolane render sa vykonavaju kazdy snimok
     * */
    public void Update(float delta )
    {
        // backgroundRgb holds 0–255 channels and GL wants 0–1, so each is divided by 255; for
        // example, 128 becomes about 0.5.
        Gdx.gl.glClearColor(GrowTo2048.backgroundRgb[0]/255.0f,
                GrowTo2048.backgroundRgb[1]/255.0f,
                GrowTo2048.backgroundRgb[2]/255.0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(camera.combined);
        camera.update();
        // Draw order: board shapes, then tiles, then the UI stage on top.
        gameObjectProvider.renderShapes();
        gameObjectProvider.update(delta, batch);
        stage.act(delta);
        stage.draw();
        // The dark background is drawn after the main stage, so it covers the board and header
        // before the win stage is drawn over it.
        if(status == GAMEOVER) {
            gameObjectProvider.renderBlackBackground(true);
            stage2.act(delta);
            stage2.draw();
        }
    }

    /**
     * Panel s informaciami na vrchu
     * */
    private void topTable() {
        Table table = new Table();
        table.setName("TopTable");
        table.setFillParent(true);
        table.row().padBottom(40);
        Image grow = game.dsAssetLoader.CreatePackImage("img/game_object.pack", "title2","");

        //Skore
        Table score = new Table();

        //Vytvorenie bestu
        score.add(grow).left().padRight(100);
        best = new TextButton(Integer.toString(game.panel.best), game.dsAssetLoader.getSkin(), "best");
        best.getLabel().setAlignment(Align.bottom);
        score.add(best).padRight(10).right();

        //Vytvorenie poctu pokusov
        mov = new TextButton(Integer.toString(moves), game.dsAssetLoader.getSkin(), "moves");
        mov.getLabel().setAlignment(Align.bottom);
        score.add(mov).right();
        table.add(score).colspan(10);

        table.row();

        //Vytvorenie spatneho tlacidla
        back = new ImageButton(game.dsAssetLoader.getSkin(), "back");
        back.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // At the first level, or when the panel isn't in the list (indexOf gives -1), the
                // panel stays the same, but the board and stats are still reset.
                if (status == NORMAL) {
                    int index = game.panels.indexOf(game.panel);
                    if (index > 0) {
                        game.panel = game.panels.get(index - 1);
                    }
                    loadPanel();
                    restartStats();
                }
            }
        });
        table.add(back).padRight(50).left();

        //Vytvorenie levlu a stelov
        lvlTable = new Table();
        // The level number is the 1-based position of the panel in game.panels.
        level = new Label("Level "+Integer.toString(game.panels.indexOf(game.panel)+1), game.dsAssetLoader.getSkin(),"level");
        level.setAlignment(Align.center);
        lvlTable.add(level);
        lvlTable.row();
        smallStar = game.dsAssetLoader.createStarTable(game.panel.star, true);
        lvlTable.add(smallStar);
        table.add(lvlTable).center().width(300);

        //Vytvorenie nastupneho tlacidla
        next = new ImageButton(game.dsAssetLoader.getSkin(), "next");
        next.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                nextPanel();
            }
        });
        table.add(next).padRight(100).padLeft(50).right();

        //Vytvorenie undo tlacidla
        ImageButton undo = new ImageButton(game.dsAssetLoader.getSkin(), "undo");
        undo.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (status == NORMAL) {
                    // The counter drops only when the provider reports that a move was actually
                    // undone.
                    if(gameObjectProvider.undoLastMove())
                        addMoves(-1);
                    Gdx.app.log(TAG, "Undo last move");
                }
            }
        });
        table.add(undo).padRight(50).right();

        //Vytvorenie restart tlacidla
        ImageButton restart = new ImageButton(game.dsAssetLoader.getSkin(), "restart");
        restart.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (status == NORMAL) {
                    // result gets the Boolean bound to the chosen button, and only true restarts.
                    ConfirmDialog dialog = new ConfirmDialog(game.dsAssetLoader) {
                        @Override
                        protected void result(Object object) {
                            if ((Boolean) object)
                                startGame();
                            dialogOpen = false;
                        }
                    };
                    stage.unfocusAll();
                    dialog.show(stage);
                    dialogOpen = true;
                }
            }
        });
        table.add(restart).right();
        // setFillParent centres the table in the stage, and this offset moves it 630 units up
        // toward the top of the 1920-tall area.
        Vector3 position = new Vector3(0, 630, 0);
        Gdx.app.log(TAG, String.format("Position %f,%f", position.x, position.y));
        table.setPosition(position.x, position.y);
        stage.addActor(table);

        // Fills in the labels, button visibility and star table for the current panel, and
        // rebuilds the board.
        restartStats();
    }

    /**
     * Builds the win overlay from the current moves, currentStar and best values, which it reads
     * only once, so it must be rebuilt after they change, as winGame does.
     */
    private void winTable() {
        Table table = new Table();
        table.setName("TopTable");
        table.setFillParent(true);
        table.row();

        //Gratulacie
        Label grat = new Label("Congratulation!",  game.dsAssetLoader.getSkin(), "main");
        table.add(grat).colspan(10);
        table.row();

        //Pocet ruchov
        currentMoves = new Label("You win in "+moves+" moves", game.dsAssetLoader.getSkin());
        table.add(currentMoves).padTop(20);
        table.row();

        //Stele
        star = game.dsAssetLoader.createStarTable(currentStar, false);
        table.add(star).padTop(50);
        table.row();

        //Highscore
        yourBest = new Label("Your record:"+game.panel.best, game.dsAssetLoader.getSkin());
        table.add(yourBest).padTop(20);

        table.row();
        //Tlacidla
        Table buttons = new Table();
        final float defPadr = 100;
        final float defPadl = 100;

        ImageButton menu = new ImageButton(game.dsAssetLoader.getSkin(), "menu");
        menu.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Leaves for the panel selection screen.
                game.setScreen(game.getPanelScreen());
            }
        });
        buttons.add(menu);

        ImageButton restart = new ImageButton(game.dsAssetLoader.getSkin(), "restart");
        restart.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // startGame sets status back to NORMAL and clears stage2, which removes the
                // overlay.
                startGame();

            }
        });
        buttons.add(restart).padRight(defPadr).padLeft(defPadl);

        winNext = new ImageButton(game.dsAssetLoader.getSkin(), "next");
        winNext.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // nextPanel has no status check, so it works from the overlay; its restartStats
                // clears stage2 and sets NORMAL.
                nextPanel();
            }
        });
        buttons.add(winNext);
        table.add(buttons).padTop(50);

        Vector3 position = new Vector3(0, 0, 0);
        Gdx.app.log(TAG, String.format("Position %f,%f", position.x, position.y));
        table.setPosition(position.x, position.y);
        stage2.addActor(table);
    }

    /**
     * Editor-only controls, added to the main stage 700 units below the centre.
     */
    private void bottomTable() {
        Table table = new Table();
        table.setName("BottomTable");
        table.setFillParent(true);
        table.row();
        ImageButton test = new ImageButton(game.dsAssetLoader.getSkin(), "test");
        test.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameObjectProvider.checkMovement();
                // The solver plays on the live board and counts its moves, so the level starts
                // again; else Save would store the solver's last try.
                restartStats();
            }
        });
        table.add(test).padRight(150);

        ImageButton save = new ImageButton(game.dsAssetLoader.getSkin(), "save");
        save.addListener(new ClickListener() { // anonymous class for handling clicks on the button
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The current board is copied into the panel before it is checked, so the tile
                // array is assigned even when validation fails.
                game.panel.tile = gameObjectProvider.getTileArray();
                if(gameObjectProvider.checkValidate(game.panel.tile)) {
                    game.panel.Save();
                    // After a valid save, the board's JSON is also placed on the system clipboard.
                    Gdx.app.getClipboard().setContents(game.panel.panelToJson(game.panel.tile));
                }
            }
        });
        table.add(save).padRight(150);
        table.row();
        saveResult = new Label("", game.dsAssetLoader.getSkin());
        table.add(saveResult).colspan(2);
        Vector3 position = new Vector3(0, -700, 0);
        Gdx.app.log(TAG, String.format("Position %f,%f", position.x, position.y));
        table.setPosition(position.x, position.y);
        stage.addActor(table);
    }

    /**
     * Výhra v hre
     * */
    public void winGame(){
        Gdx.input.vibrate(200);
        // A best of 0 means there is no record yet. For example, best 0 and moves 12 give 12,
        // while best 10 and moves 12 keep 10.
        if((game.panel.best > moves) || game.panel.best == 0){
            game.panel.best = moves;
        }
        best.setText(Integer.toString(game.panel.best));
        // With twostar 10 and threestar 7, 6 moves earn 3 stars, 8 earn 2 and 11 earn 1; the
        // stored star count is only ever raised.
        currentStar = (moves <= game.panel.twostar ? (moves <= game.panel.threestar ? 3 : 2) : 1);
        if(game.panel.star < currentStar){
            game.panel.star = currentStar;
        }
        game.panel.Save();
        // The overlay is cleared and rebuilt so it shows the new numbers, and status is set last,
        // so Update starts drawing it from the next frame.
        stage2.clear();
        winTable();
        status = GAMEOVER;
    }

    /**
     * Funkcia GameOver tu vrati na vyber hry
     * */
    public void gameOver(){
        // Status is marked GAMEOVER before switching to the panel selection screen.
        status = GAMEOVER;
        game.setScreen(game.getPanelScreen());
    }

    /**
     * Pozastavenie hry
     * */
    public void pause()
    {
        // PAUSE blocks the header buttons, but Update keeps rendering the board.
        status = PAUSE;
    }

    /**
     * Pokracovo v hre
     * */
    public void resumeGame()
    {
        // Reapplies the viewport and reinstalls the multiplexer, so input comes back here if
        // another processor was set in the meantime.
        viewport.apply();

        status = NORMAL;
        Gdx.input.setInputProcessor(multiplexer);
    }

    /**
     * Zahajenie nove hry
     * */
    public void startGame()
    {
        viewport.apply();
        Gdx.input.setInputProcessor(multiplexer);
        restartStats();
        status = NORMAL;
    }

    /**
     * Prechod na dalsi panel
     * */
    private void nextPanel() {
        int index = game.panels.indexOf(game.panel);
        // At the last level, or when the panel isn't in the list, the panel stays the same, but
        // the board is still reloaded and reset.
        if (index >= 0 && index < game.panels.size() - 1) {
            game.panel = game.panels.get(index + 1);
        }
        loadPanel();
        restartStats();
    }

    /**
     * Reset basich premennych a nastavene nastaveni dalsiho panelu
     * */
    private void restartStats(){
        status = NORMAL;
        moves = 0;
        // Adding 0 just writes the zeroed count into the mov label.
        addMoves(0);
        best.setText(Integer.toString(game.panel.best));
        level.setText("Level "+Integer.toString(game.panels.indexOf(game.panel)+1));
        int index = game.panels.indexOf(game.panel);
        // Hides back on the first level and next on the last; a panel not in the list (index -1)
        // shows both.
        back.setVisible(index != 0);
        next.setVisible(index != game.panels.size()-1);
        // The new star table is swapped into the same cell, so it keeps its place in the layout.
        Cell<Table> c = lvlTable.getCell(smallStar);
        smallStar = game.dsAssetLoader.createStarTable(game.panel.star, true);
        c.setActor(smallStar);
        // Clears the win overlay, so a restart or level change leaves it empty until the next win.
        stage2.clear();
        gameObjectProvider.createTiles(game.panel);
    }

    public void Close()
    {
        // Releases the batch, shape renderer and both stages; the world can't draw after this.
        batch.dispose();
        shapeRenderer.dispose();
        stage.dispose();
        stage2.dispose();
    }

    public void resize(int width, int height) {

    }

    /**
     * Updates the camera before returning it, so its combined matrix matches its current position.
     */
    public OrthographicCamera getCamera(){
        camera.update();
        return camera;
    }
}
