package com.cheekygroup.J2ME;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * What the framework calls on a game: init once the MIDlet starts, then paint and the key
 * events of the canvas it shows.
 */
public interface GameJ2ME {

    void init(CheekyMIDlet midlet, Canvas canvas);

    void paint(Graphics g);

    void keyPressed(int keyCode);

    void keyReleased(int keyCode);
}
