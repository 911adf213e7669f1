/*
 * Checks the framework's loader and digit display against the game's own images, with one Phone,
 * started at the menu, shared by both tests. The Phone stands in as the Graphics, so the loader
 * test reads each bar width it fills and the digit test reads the order of the images drawn, then
 * draws again into a blank Image to check where pixels land.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cheekygroup.J2ME.DigitDisplay;
import com.cheekygroup.J2MEShared.ckyLoader;

public class FrameworkTest {

    private static Phone phone;

    @BeforeClass
    public static void startTheDevice() throws Exception {
        phone = Phone.atMenu();
    }

    @Test
    public void theLoaderCutsFramesInCallOrderAndShowsItsProgress() {
        ckyLoader loader = new ckyLoader();
        loader.addImage("snbored_", 16, true);
        loader.addImage("bg0", true);
        loader.addImage("digit", 10, true);
        List<Integer> bar = new ArrayList<Integer>();
        // The bar is drawn before each slice, so its fill is 90 * loaded / 3, giving 0, 30 and 60;
        // the loop ends as soon as all three images are loaded, so 90 is never seen.
        while (!loader.isEverythingComplete()) {
            loader.drawLoadingBar(phone, 0, 0, 90, 10, 0xFF00);
            if (!bar.contains(phone.lastFillWidth)) {
                bar.add(phone.lastFillWidth);
            }
            loader.process(200);
        }
        assertEquals("[0, 30, 60]", bar.toString());
        Image[][] media = (Image[][]) loader.getMedia();
        assertEquals(3, media.length);
        assertEquals(16, media[0].length);
        assertEquals(24, media[0][15].getWidth());
        assertEquals(21, media[0][15].getHeight());
        assertEquals(128, media[1][0].getWidth());
        assertEquals(10, media[2].length);
    }

    @Test
    public void digitsAreDrawnInTheirImagesByTheAnchor() {
        Image[] digits = phone.wax.tileImages[11];
        // The shared Phone still holds images from its earlier paints, so the list is cleared
        // before drawing.
        phone.images.clear();
        // 170 has three digits, so the row is three digit widths wide; HCENTER moves x left by
        // half of that, and VCENTER is handed on to each digit's drawImage.
        new DigitDisplay(digits).drawNumber(170, 64, 116, phone, Graphics.HCENTER | Graphics.VCENTER);
        assertEquals(phone.digits(1, 7, 0), phone.images);
        Image screen = Image.createImage(128, 128);
        new DigitDisplay(digits).drawNumber(170, 64, 116, screen.getGraphics(), Graphics.HCENTER | Graphics.VCENTER);
        // A new mutable Image is white, so black marks digit strokes: the row's left edge is
        // expected at 54, which is 64 less half the row width, and its top at 111, with nothing
        // painted one pixel left of or above that corner.
        assertEquals(0, pixel(screen, 54, 111));
        assertEquals(0, pixel(screen, 74, 120));
        assertFalse(pixel(screen, 53, 111) == 0);
        assertFalse(pixel(screen, 54, 110) == 0);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
