/*
 * Holds the game's shared graphics: an AssetManager that queues two texture atlases and a skin,
 * plus FreeType fonts made from one TTF file at fixed pixel sizes. The constructor only queues the
 * loads, so the skin and atlases can be read only once the manager has finished loading. After
 * that, getSkin, CreatePackImage and createStarTable read from it. Tile fonts are kept apart and
 * exist only after loadTileFont runs. dispose releases the manager's assets and those fonts.
 */
package com.tellanix.growto2048.Helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;

public class DSAssetLoader {
    AssetManager assets;
    public AssetManager getAssets(){ return assets;}
    public Skin getSkin()
    {
         return assets.get("img/game_object.json", Skin.class);
    }

    private BitmapFont tileSXXFont;
    private BitmapFont tileSXFont;
    private BitmapFont tileLargeFont;
    private BitmapFont tileMediumFont;
    private BitmapFont tileSmallFont;

    /**
     * Maps a tile size code to a font: 1 and 2 give the 100-pixel font, 3 gives 85, 4 gives 70 and
     * 5 gives 60. 6 and any other value, including 0 or negatives, fall to 50. Returns null until
     * loadTileFont has run.
     */
    public BitmapFont getTileFont(int size) {
        BitmapFont out;
        switch (size) {
            case 1:
                out = tileLargeFont;
                break;
            case 2:
                out = tileLargeFont;
                break;
            case 3:
                out = tileMediumFont;
                break;
            case 4:
                out = tileSmallFont;
                break;
            case 5:
                out = tileSXFont;
                break;
            case 6:
                out = tileSXXFont;
                break;
            default:
                out = tileSXXFont;
        }

        return out;
    }

    public void loadTileFont()
    {
        tileLargeFont = createFont(100);
        tileMediumFont = createFont(85);
        tileSmallFont = createFont(70);
        tileSXFont = createFont(60);
        tileSXXFont = createFont(50);
    }


    public DSAssetLoader()
    {
        load();
    }


    /**
     * Replaces the manager with a new one and queues the loads. The skin fonts are created before
     * the skin is queued because they are handed to SkinLoader as named resources that the skin
     * file can refer to by key.
     */
    public  void load()
    {
        assets = new AssetManager();

        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.genMipMaps=true;
        param.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        param.magFilter = Texture.TextureFilter.Nearest;

        assets.load("img/game_object.pack",TextureAtlas.class);
        assets.load("img/panels.pack",TextureAtlas.class);

        //skin

        ObjectMap<String, Object> skinResources = new ObjectMap<String,Object>();

        skinResources.put("small-font",createFont(50));
        skinResources.put("default-font",createFont(60));
        skinResources.put("medium-font",createFont(80));
        skinResources.put("main-font",createFont(100));

        assets.load("img/game_object.json",Skin.class, new SkinLoader.SkinParameter("img/game_object.pack",skinResources));

    }

    /**
     * Each call opens its own generator on the TTF, renders one font at the given pixel size with
     * mipmaps, then disposes the generator while the returned font stays with the caller.
     */
    private BitmapFont createFont(int size) {
        FreeTypeFontGenerator generator =
                new FreeTypeFontGenerator(Gdx.files.internal("fonts/ClearSans-Medium.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter =
                new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.genMipMaps = true;
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
        parameter.size = size;

        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();

        return font;
    }


    /**
     * If the path is null or names an atlas the manager has not loaded, the result is an empty
     * Image with no drawable. A region missing from the atlas falls back to the region named
     * default. The name and fit scaling are applied in every case.
     */
    public Image CreatePackImage(String path, String region, String name)
    {
        Image img = new Image();

        if(path != null && assets.isLoaded(path,TextureAtlas.class)){
            TextureAtlas texture = assets.get(path,TextureAtlas.class);
            TextureAtlas.AtlasRegion txt = texture.findRegion(region);
            if(txt != null) {
                img = new Image(txt);
            }
            else
            {
                TextureAtlas.AtlasRegion defaultRegion = texture.findRegion("default");
                img = new Image(defaultRegion);
            }
        }
        img.setName(name);
        img.setScaling(Scaling.fit);
        return img;
    }



    public Table createStarTable(int star, boolean small) {
        String starRegion;

        if (small)
            starRegion = "sstar";
        else
            starRegion = "star";

        Table stars = new Table();

        // Fills slots from the left: with star = 2 the row is star, star, empty. A star of 0 or
        // less gives three empty slots, and 3 or more gives three full ones.
        for (int i = 0; i < 3; i++) {
            Image image;
            if (star > i)
                image = CreatePackImage("img/game_object.pack", starRegion, "");
            else
                image = CreatePackImage("img/game_object.pack", "empty_" + starRegion, "");

            if (small)
                stars.add(image).padRight(5.0f);
            else
                stars.add(image).padRight(10.0f);
        }

        return stars;
    }

    public  void dispose()
    {
        if(assets != null)
            assets.dispose();
        // The tile fonts are not in the AssetManager; loadTileFont sets all five at once.
        if(tileLargeFont != null) {
            tileLargeFont.dispose();
            tileMediumFont.dispose();
            tileSmallFont.dispose();
            tileSXFont.dispose();
            tileSXXFont.dispose();
        }
    }




}
