package com.tellanix.growto2048.Screen;

import com.badlogic.gdx.Screen;
import com.tellanix.growto2048.GrowTo2048;

//base abstract screen class
//each game screen will share all features in this class
public abstract class AbstractScreen implements Screen {
    /**
     * Assigned by each subclass constructor.
     */
    protected GrowTo2048 game;
    /**
     * Set to true by subclasses after FirstTimeCreate runs, so the UI is built once, on the first
     * render.
     */
    protected boolean firstTime = false;

    abstract void FirstTimeCreate();
}
