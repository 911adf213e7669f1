package com.cheekygroup.J2ME;

import com.cheekygroup.J2MEShared.ckyLoader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that runs a game: it gives the game a loader and a canvas that hands paint and
 * the key events on to it.
 */
public abstract class CheekyMIDlet extends MIDlet {

    public ckyLoader m_loader;

    private final GameJ2ME game;

    protected CheekyMIDlet(GameJ2ME game) {
        this.game = game;
    }

    protected void startApp() {
        m_loader = new ckyLoader();
        Canvas canvas = new Canvas() {
            protected void paint(Graphics g) {
                game.paint(g);
            }

            protected void keyPressed(int keyCode) {
                game.keyPressed(keyCode);
            }

            protected void keyReleased(int keyCode) {
                game.keyReleased(keyCode);
            }
        };
        // The game queues its images in init, so it must come before the first paint.
        game.init(this, canvas);
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
