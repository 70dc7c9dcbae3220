package com.evvizo.rfields;

import com.evvizo.rimage.RImageProcess;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Card-number field that groups up to 16 digits in fours with spaces and draws a card-brand image
 * at its right edge.
 */
public final class RCardNumberField extends RTextField {

    private BufferedImage cardImage;
    private final Rectangle cardImageArea;
    private CardType card = CardType.BLANK;

    public RCardNumberField() {
        super.setFieldType(RTextField.FieldType.CC_NUMBER);
        loadCardImage();
        cardImageArea = new Rectangle();

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                // Raw text with spaces; its digits are counted below.
                String currentText = origGetText(); // Store the current text

                if (!Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
                    e.consume(); // Consume any non-numeric characters
                } else {
                    if (Character.isDigit(c)) {
                        String textWithoutSpaces = currentText.replace(" ", "");
                        // The limit counts digits only, so spaces never use up the 16.
                        if (textWithoutSpaces.length() < 16) {
                            // A space follows the 4th, 8th and 12th digit: "123" plus '4' becomes
                            // "1234 ". The "< 16" test keeps a space from following the 16th
                            // digit. Both go in at the caret, in place of any selection.
                            if ((textWithoutSpaces.length() + 1) % 4 == 0 && textWithoutSpaces.length() + 1 < 16) {
                                replaceSelection(c + " ");
                                e.consume(); // Prevent the default character insertion
                            }
                        } else {
                            e.consume(); // Limit to 16 digits (excluding spaces)
                        }
                    }
                }
            }

            @Override
            public void keyReleased(KeyEvent e
            ) {
                // Runs on release, so the typed character is already in the text. Prefix 4 gives
                // VISA, 2 or 5 gives MASTERCARD, other non-blank text UNKNOWN, blank text BLANK.
                String textWithoutSpaces = origGetText().replace(" ", "");
                if (textWithoutSpaces.startsWith("4")) {
                    card = CardType.VISA;
                } else {
                    if (textWithoutSpaces.startsWith("2") || textWithoutSpaces.startsWith("5")) {
                        card = CardType.MASTERCARD;
                    }else{
                        if (!origGetText().trim().isEmpty()) {
                            card= CardType.UNKNOWN;
                        }else{
                            card = CardType.BLANK;
                        }
                    }
                }
                loadCardImage();
                repaint();
            }
        }
        );
    }

    public void loadCardImage() {
        // If a read fails, cardImage keeps its previous image.
        try {
            switch (card) {
                case VISA ->
                    cardImage = ImageIO.read(getClass().getResource("/resources/visa.png"));
                case MASTERCARD ->
                    cardImage = ImageIO.read(getClass().getResource("/resources/mastercard.png"));
                case UNKNOWN ->
                    cardImage = ImageIO.read(getClass().getResource("/resources/unknown.png"));
                case BLANK ->
                    cardImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
                default -> {
                }
            }
            cardImage = RImageProcess.applyOpacity(cardImage, 0.7f);
        } catch (IOException e) {

        }
    }

    @Override
    public String getText() {
        // Digits only; the CC_NUMBER pattern accepts this unspaced form.
        return super.getText().replaceAll("\\s+", ""); // Remove whitespace
    }

    public String origGetText() {
        return super.getText();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g); // Paint the default component

        Graphics2D g2 = (Graphics2D) g;

        // Example: height 30 gives a 25-pixel square placed 10 pixels from the right edge.
        int cardImageSize = (int) Math.ceil(getHeight() / 1.2);
        int gap = 10;

        int x = getWidth() - cardImageSize - gap; // Adjust the position (right side with gap)
        int y = (getHeight() - cardImageSize) / 2; // Center the card image vertically

        g2.drawImage(cardImage, x, y, cardImageSize, cardImageSize, this); // Draw the card image at the calculated position

        cardImageArea.setLocation(x, y); // Update the position of the card image area
        cardImageArea.setBounds(x, y, cardImageSize, cardImageSize); // Update the bounds of the card image area
    }

    public enum CardType {
        VISA, MASTERCARD, UNKNOWN, BLANK;
    }
}
