package com.evvizo.rfields;

import com.evvizo.rimage.RImageProcess;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Masked field: the real characters live in pass and the display shows bullets; getText() returns
 * the real characters.
 */
public class RPasswordField extends RTextField {

    /**
     * At most 32 characters are stored; further typing is ignored.
     */
    private char[] pass = new char[32];
    private int charCount = 0;
    private boolean visible = true;
    private Rectangle visibilityArea;
    private BufferedImage eyeConImage;

    public RPasswordField() {
        super.setFieldType(RTextField.FieldType.PASSWORD);
        // visible starts true because this call flips it, so the field starts hidden.
        loadEyeCon();
        visibilityArea = new Rectangle();
        // Paste, cut and drop would change the shown text without pass, so the field takes none.
        setTransferHandler(null);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Pressing a key while revealed switches back to bullets before the key is
                // handled.
                if (visible) {
                    loadEyeCon();
                    repaint();
                }

                // Backspace is handled here rather than in keyTyped, and consumed so the default
                // deletion does not remove a second character.
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    if (charCount > 0) {
                        charCount--;
                        pass[charCount] = '\0'; // Clear the deleted character
                        String currentText = origGetText();
                        if (!currentText.isEmpty()) {
                            setText(currentText.substring(0, currentText.length() - 1));
                        }
                    }
                    e.consume(); // Consume the event if needed
                }
                // Delete would remove a shown character at the caret but none of pass.
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    e.consume();
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
                // Consumed so the real character never reaches the display; a bullet is appended
                // instead.
                e.consume(); // Consume the event to prevent default behavior

                // Control characters, including backspace and enter, are skipped.
                if (!Character.isISOControl(e.getKeyChar()) && charCount < pass.length) {
                    pass[charCount++] = e.getKeyChar(); // Store the actual character
                    setText(origGetText() + "\u2022");
                }
            }
        }
        );

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Check if the mouse click occurred within the visibility area
                if (visibilityArea.contains(e.getPoint())) {
                    loadEyeCon();
                    repaint();
                }
            }
        });

        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Check if the mouse cursor is over the visibility area
                if (visibilityArea.contains(e.getPoint())) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    setCursor(Cursor.getDefaultCursor());
                }
            }
        });
    }

    /**
     * Toggles visibility. Hiding shows one bullet per displayed character; showing puts the stored
     * characters back. These paths have no leading slash, so they resolve relative to this class's
     * package.
     */
    public void loadEyeCon() {
        visible = !visible;
        try {
            if (!visible) {
                eyeConImage = ImageIO.read(getClass().getResource("resources/eye_hide.png"));
                char[] bullets = new char[origGetText().length()];

                // Fill the array with bullet characters
                Arrays.fill(bullets, '\u2022');

                // Set the text as a series of bullets
                setText(new String(bullets));
            } else {
                eyeConImage = ImageIO.read(getClass().getResource("resources/eye_show.png"));
                setText(new String(pass, 0, charCount));
            }
            eyeConImage = RImageProcess.applyOpacity(eyeConImage, 0.5f);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getText() {
        // RTextField validation calls getText(), so the password pattern is checked against the
        // real characters.
        if (fieldType == RTextField.FieldType.PASSWORD) {
            return new String(pass, 0, charCount);
        } else {
            return super.getText();
        }
    }

    public String origGetText() {
        return super.getText();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g); // Paint the default component

        Graphics2D g2 = (Graphics2D) g;

        // Example: height 34 gives a 20-pixel icon.
        int eyeConSize = (int) Math.ceil(getHeight() / 1.7);
        int gap = 10; // Gap between the eye icon and the text field

        int x = getWidth() - eyeConSize - gap; // Adjust the position (right side with gap)
        int y = (getHeight() - eyeConSize) / 2; // Center the eye icon vertically

        g2.drawImage(eyeConImage, x, y, eyeConSize, eyeConSize, this); // Draw the eye icon at the calculated position

        visibilityArea.setLocation(x, y); // Update the position of the visibility area
        visibilityArea.setBounds(x, y, eyeConSize, eyeConSize); // Update the bounds of the visibility area
    }

}
