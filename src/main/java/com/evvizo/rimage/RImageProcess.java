/*
 * Fades an image by drawing it onto a new, fully transparent ARGB image of the same size through a
 * SRC_OVER composite, which scales each source pixel's alpha by the opacity.
 */
package com.evvizo.rimage;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Image helper shared by the card and password fields of both packages.
 */
public class RImageProcess {

    /**
     * Returns an ARGB copy of the image drawn at the given opacity, from 0 (transparent) to 1.
     */
    public static BufferedImage applyOpacity(BufferedImage image, float opacity) {
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = result.createGraphics();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
        g2.drawImage(image, 0, 0, null);
        // The graphics context is released, and only the new image is returned.
        g2.dispose();
        return result;
    }
}
