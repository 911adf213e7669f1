package com.cheekygroup.J2MEShared;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads queued images a slice at a time, so a loading screen can be drawn between slices. Each
 * image is the resource "/" + name + ".png", a strip of frames side by side.
 */
public class ckyLoader {

    private final Vector names = new Vector();

    private final Vector frameCounts = new Vector();

    private final Vector images = new Vector();

    private InputStream input;

    private ByteArrayOutputStream bytes;

    public void addImage(String name, int frames, boolean sideBySide) {
        names.addElement(name);
        frameCounts.addElement(new Integer(frames));
    }

    public void addImage(String name, boolean sideBySide) {
        addImage(name, 1, sideBySide);
    }

    /**
     * Reads up to maxBytes of the image being loaded; once all of its bytes are read, the next
     * call cuts it into its frames.
     */
    public void process(int maxBytes) {
        if (isEverythingComplete()) {
            return;
        }
        int index = images.size();
        try {
            if (input == null) {
                input = getClass().getResourceAsStream("/" + names.elementAt(index) + ".png");
                bytes = new ByteArrayOutputStream();
            }
            byte[] slice = new byte[maxBytes];
            int read = input.read(slice);
            if (read >= 0) {
                bytes.write(slice, 0, read);
                return;
            }
            input.close();
            input = null;
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
        byte[] data = bytes.toByteArray();
        Image strip = Image.createImage(data, 0, data.length);
        int frames = ((Integer) frameCounts.elementAt(index)).intValue();
        int frameWidth = strip.getWidth() / frames;
        Image[] cut = new Image[frames];
        for (int i = 0; i < frames; i++) {
            cut[i] = Image.createImage(strip, i * frameWidth, 0, frameWidth, strip.getHeight(), 0);
        }
        images.addElement(cut);
    }

    public boolean isEverythingComplete() {
        return images.size() == names.size();
    }

    /**
     * Returns an Image[][] with one row of frames for each addImage call, in call order.
     */
    public Object getMedia() {
        Image[][] media = new Image[images.size()][];
        images.copyInto(media);
        return media;
    }

    /**
     * Draws the bar's outline and fills it by the share of images loaded.
     */
    public void drawLoadingBar(Graphics g, int x, int y, int width, int height, int colour) {
        g.setColor(colour);
        g.drawRect(x, y, width, height);
        g.fillRect(x, y, width * images.size() / names.size(), height);
    }
}
