// Part of the stand-in for the shop's backend (see StubServer): the PNGs it serves (image codes, plain pictures).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

/** PNGs drawn with java.awt (headless): image codes and plain picture placeholders. */
final class Images {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    // Seven-segment masks for 0-9 (bits a..g), so no font is needed.
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private Images() {
    }

    /** One solid colour per picture name. */
    static byte[] placeholder(String name) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65536f;
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        return png(img);
    }

    /** The digits of an image code on a light background with a few noise lines. */
    static byte[] code(String digits) {
        int w = 30 + digits.length() * 30, h = 50;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, w, h);
        Random random = new Random();
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xAAAAAA)));
            g.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h));
        }
        g.setColor(new Color(0x2B4C7E));
        for (int i = 0; i < digits.length(); i++) {
            digit(g, digits.charAt(i) - '0', 15 + i * 30, 8 + random.nextInt(5));
        }
        g.dispose();
        return png(img);
    }

    // A 18x30 digit at (x, y); segment thickness 4.
    private static void digit(Graphics2D g, int d, int x, int y) {
        int m = SEGMENTS[d], t = 4, wd = 18, hh = 15;
        if ((m & 0x01) != 0) g.fillRect(x, y, wd, t);                    // a
        if ((m & 0x02) != 0) g.fillRect(x + wd - t, y, t, hh);           // b
        if ((m & 0x04) != 0) g.fillRect(x + wd - t, y + hh, t, hh);      // c
        if ((m & 0x08) != 0) g.fillRect(x, y + 2 * hh - t, wd, t);       // d
        if ((m & 0x10) != 0) g.fillRect(x, y + hh, t, hh);               // e
        if ((m & 0x20) != 0) g.fillRect(x, y, t, hh);                    // f
        if ((m & 0x40) != 0) g.fillRect(x, y + hh - t / 2, wd, t);       // g
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
