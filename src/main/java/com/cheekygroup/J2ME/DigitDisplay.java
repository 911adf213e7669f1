package com.cheekygroup.J2ME;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws numbers in digit images, one image for each of 0 to 9.
 */
public class DigitDisplay {

    private final Image[] digits;

    public DigitDisplay(Image[] digits) {
        this.digits = digits;
    }

    /**
     * Draws the decimal value, placed by a Graphics anchor as drawImage places one image.
     */
    public void drawNumber(int value, int x, int y, Graphics g, int anchor) {
        String text = Integer.toString(value);
        int digitWidth = digits[0].getWidth();
        int width = text.length() * digitWidth;
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        int vertical = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);
        for (int i = 0; i < text.length(); i++) {
            g.drawImage(digits[text.charAt(i) - '0'], x + i * digitWidth, y,
                    Graphics.LEFT | (vertical == 0 ? Graphics.TOP : vertical));
        }
    }
}
