package br.com.fennelor.classes.utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Image helpers for the screens.
 */
public class ImageUtils {

    /**
     * Draws the image scaled to exactly largura x altura (the aspect ratio is not kept).
     */
    public static BufferedImage resizeImage(BufferedImage original, int largura, int altura) {
        BufferedImage resized = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = resized.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(original, 0, 0, largura, altura, null);
        g.dispose();
        return resized;
    }
}
