import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;

import com.cheekygroup.J2ME.CheekyMIDlet;

/**
 * Starts the game from its MIDlet in a headless MicroEmulator with the game's device, then
 * drives it as its canvas and game loop do, a frame at a time: key codes in, and paint into
 * this Graphics, which notes the text, images and filled widths of each frame.
 */
class Phone extends J2SEDisplayGraphics {

    final List<String> texts = new ArrayList<String>();

    final List<String> redTexts = new ArrayList<String>();

    final List<Image> images = new ArrayList<Image>();

    int lastFillWidth;

    final CheekyMIDlet midlet;

    final Wax wax;

    private Phone() throws Exception {
        super((Graphics2D) new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB).getGraphics().create(0, 0, 128, 128), null);
        midlet = (CheekyMIDlet) MIDletBridge.getCurrentMIDlet();
        Field game = CheekyMIDlet.class.getDeclaredField("game");
        game.setAccessible(true);
        wax = (Wax) game.get(midlet);
        // The test runs the frames, so the game's own loop stands still.
        wax.suspended = true;
        Thread.sleep(300);
    }

    static Phone start() throws Exception {
        Headless.main(new String[] {"--device", "wax/device.xml", "--appclassloader", "system", "WaxMIDlet"});
        return new Phone();
    }

    static Phone atMenu() throws Exception {
        Phone phone = start();
        while (!phone.frame().texts.contains("WAX")) {
        }
        phone.press(Canvas.FIRE);
        return phone.frame();
    }

    static Phone racing() throws Exception {
        Phone phone = atMenu();
        phone.press(Canvas.FIRE);
        return phone.frame();
    }

    /** One pass of the game loop: held keys act, then the screen is painted. */
    Phone frame() throws Exception {
        Method update = Wax.class.getDeclaredMethod("updateState");
        update.setAccessible(true);
        update.invoke(wax);
        texts.clear();
        redTexts.clear();
        images.clear();
        wax.paint(this);
        return this;
    }

    Phone frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            frame();
        }
        return this;
    }

    void press(int gameAction) {
        hold(gameAction);
        release(gameAction);
    }

    void hold(int gameAction) {
        wax.keyPressed(wax.canvas.getKeyCode(gameAction));
    }

    void release(int gameAction) {
        wax.keyReleased(wax.canvas.getKeyCode(gameAction));
    }

    public void drawString(String text, int x, int y, int anchor) {
        texts.add(text);
        if (getColor() == 0xFF0000) {
            redTexts.add(text);
        }
        super.drawString(text, x, y, anchor);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        images.add(image);
        super.drawImage(image, x, y, anchor);
    }

    public void fillRect(int x, int y, int width, int height) {
        lastFillWidth = width;
        super.fillRect(x, y, width, height);
    }

    List<Image> digits(int... values) {
        List<Image> images = new ArrayList<Image>();
        for (int value : values) {
            images.add(wax.tileImages[11][value]);
        }
        return images;
    }

    List<Image> lastImages(int count) {
        return images.subList(images.size() - count, images.size());
    }
}
