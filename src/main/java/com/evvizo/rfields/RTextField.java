/*
 * Draws a single-line text field with a filled rounded background, a placeholder when empty and
 * lines on chosen sides, and checks its text against a pattern chosen by fieldType. Each paint
 * runs the whole cycle: fill the shape, let JTextField draw text and caret, draw the placeholder,
 * match getText() against the pattern, then stroke the border in a colour set by focus and that
 * result. Validity and messages are set as side effects of painting, so callers read isFieldValid
 * or getErrorMessage after a repaint. Because getText() is called, a subclass that overrides it is
 * checked on its own value.
 */
package com.evvizo.rfields;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Path2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class RTextField extends JTextField {

    /**
     * Selects the pattern and message in paintComponent; setFieldType does not repaint, so a new
     * type takes effect on the next paint.
     */
    public FieldType fieldType = FieldType.NAME;
    /**
     * Message for the current type, set on every paint whether or not the text matches;
     * errorMessage below is emptied when it does.
     */
    private String fieldError;

    public enum FieldType {
        PASSWORD, USERNAME, EMAIL, CCV, CC_NUMBER, EXP, NAME, ADDRESS, ANY, DOUBLE, AREA_CODE
    }
    /**
     * Set only in paintComponent, so it reflects the text as of the last paint; an empty field is
     * invalid even while its placeholder shows. Kept apart from Component.isValid, which layout reads.
     */
    private boolean valid = true;

    public boolean isFieldValid() {
        return valid;
    }

    public String getFieldError() {
        return fieldError;
    }

    /**
     * Corner radii in pixels passed to createRoundedRectangle; by default only the top corners are
     * rounded. The setters do not repaint.
     */
    private int topLeftRadius = 10;
    private int topRightRadius = 10;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public void setTopLeftRadius(int radius) {
        this.topLeftRadius = radius;
    }

    public void setTopRightRadius(int radius) {
        this.topRightRadius = radius;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public void setBottomLeftRadius(int radius) {
        this.bottomLeftRadius = radius;
    }

    public void setBottomRightRadius(int radius) {
        this.bottomRightRadius = radius;
    }

    /**
     * Sides that get a 2-pixel line in paintComponent; by default only the bottom.
     */
    private boolean borderTop = false;
    private boolean borderRight = false;
    private boolean borderBottom = true;
    private boolean borderLeft = false;

    public void setBorderTop(boolean borderTop) {
        this.borderTop = borderTop;
    }

    public boolean isBorderTop() {
        return borderTop;
    }

    public void setBorderRight(boolean borderRight) {
        this.borderRight = borderRight;
    }

    public boolean isBorderRight() {
        return borderRight;
    }

    public void setBorderBottom(boolean borderBottom) {
        this.borderBottom = borderBottom;
    }

    public boolean isBorderBottom() {
        return borderBottom;
    }

    public void setBorderLeft(boolean borderLeft) {
        this.borderLeft = borderLeft;
    }

    public boolean isBorderLeft() {
        return borderLeft;
    }

    /**
     * Drawn in the disabled text colour while the text is empty; null or empty turns it off.
     */
    private String placeholder = "*";
    private boolean focused;
    private String errorMessage = "";

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        repaint();
    }

    /**
     * Recomputed on each paint from focus and validity.
     */
    private Color borderColor = Color.GRAY;

    public RTextField() {
        try {
            initialise();
        } catch (FontFormatException ex) {
            Logger.getLogger(RTextField.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(RTextField.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initialise() throws FontFormatException, IOException {
        // Retrieve the Ubuntu-Regular font from the resources directory
        Font ubuntuFont;
        // Any FontFormatException or IOException here, including one from closing the stream,
        // falls back to 14 pt SansSerif, so the step below sees 14 either way and sets 17 pt.
        try (InputStream fontStream = RTextField.class.getResourceAsStream("/resources/Ubuntu-Regular.ttf")) {
            ubuntuFont = Font.createFont(Font.TRUETYPE_FONT, fontStream)
                    .deriveFont(14f);
        } catch (FontFormatException | IOException e) {
            e.printStackTrace();
            // If an error occurs, use the default font as a fallback
            ubuntuFont = new Font("SansSerif", Font.PLAIN, 14);
        }

// Get the current size of the font
        int currentSize = ubuntuFont.getSize();

// Derive the same font at the increased size
        setFont(ubuntuFont.deriveFont((float) currentSize + 3));
        // A non-opaque JTextField paints no background of its own, leaving the rounded path filled
        // in paintComponent as the only background.
        setOpaque(false);

        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        setMargin(new Insets(10, 10, 10, 30)); // Adjust the right margin

        // Focus only changes border and placeholder colour, so each change repaints.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                focused = true;
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                focused = false;
                repaint();
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Draw rounded rectangle using a Path2D.Float
        Path2D.Float path = createRoundedRectangle(getWidth(), getHeight(), topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);

        // Filled before super.paintComponent so text and caret go on top; the area outside the
        // rounded corners stays unpainted.
        g2.setColor(getBackground());
        g2.fill(path);

        super.paintComponent(g);
        // Draw placeholder text
        boolean placeholderShown = placeholder != null && !placeholder.isEmpty() && getText().isEmpty();
        if (placeholderShown) {
            // While the placeholder shows, the border keeps this focus colour; the empty text is
            // still validated below.
            g2.setColor(getDisabledTextColor());
            FontMetrics fm = g2.getFontMetrics();
            // Example: height 40, ascent 13, descent 4 gives baseline 20 + 6 - 4 + 2 = 24, about
            // centred; x is the left inset, 10 from the empty border.
            g2.drawString(placeholder, getInsets().left, getHeight() / 2 + fm.getAscent() / 2 - fm.getDescent() + 2);
            if (!focused) {
                borderColor = Color.GRAY;
            } else {
                borderColor = Color.decode("#d0bdff");
            }
        }
        // Validate the text, empty or not
        {
            String pattern = "";
            switch (fieldType) {
                case PASSWORD -> {
                    pattern = "^[a-zA-Z0-9!@#$%^&*()_+]{8,}$";
                    fieldError = "Password must be at least 8 characters and can include letters, numbers, and special characters.";
                }
                case USERNAME -> {
                    pattern = "^[a-z0-9_]{1,16}$";
                    fieldError = "Username must be 1-16 characters long and can only contain lowercase letters and numbers.";
                }
                case EMAIL -> {
                    pattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}$";
                    fieldError = "Invalid email format. Please enter a valid email address.";
                }
                case CCV -> {
                    pattern = "^\\d{3,4}$";
                    fieldError = "CCV must be 3 or 4 digits.";
                }
                case CC_NUMBER -> {
                    // Spaces between groups are optional, so "1234567812345678" and "1234 5678
                    // 1234 5678" both match, while a trailing space does not.
                    pattern = "^\\d{4}(?: ?\\d{4}){3}$";
                    fieldError = "Credit Card Number must be 16 digits and can include spaces for readability.";
                }
                case EXP -> {
                    // Month 01 to 12 and a two-digit year, e.g. "07/29"; "7/29" and "13/29" fail.
                    pattern = "^(0[1-9]|1[0-2])\\/([0-9]{2})$";
                    fieldError = "Expiration date must be in MM/YY format.";
                }
                case NAME -> {
                    pattern = "^[a-zA-Z\\s.',-]+$";
                    fieldError = "Name can only include letters, spaces, and basic punctuation (.',-).";
                }
                case ADDRESS -> {
                    pattern = "^[a-zA-Z0-9 .,?!:;]+$";
                    fieldError = "Incorrect Address Format.";
                }
                case ANY -> {
                    pattern = ".";
                    fieldError = "Invalid";
                }
                case DOUBLE -> {
                    // Needs digits on both sides of the point: "3.0" and "-1.5" pass, "3" and ".5"
                    // do not.
                    pattern = "[+-]?\\d+\\.\\d+";
                    fieldError = "Not a valid double!";
                }
                case AREA_CODE -> {
                    pattern = "^[a-zA-Z0-9]{1,11}$";
                    fieldError = "Incorrect Area Code Format.";
                }
            }
            // String.matches requires the whole text to fit the pattern; ANY always takes the
            // valid branch. The red border is held back while the placeholder shows, so an empty
            // field keeps the grey or focus colour although valid becomes false.
            if (!getText().matches(pattern) && !(fieldType == FieldType.ANY)) {
                this.errorMessage = fieldError;
                valid = false;
                if (!placeholderShown) {
                    borderColor = Color.decode("#FF5555");
                }
            } else {
                // Set the border color based on the focus state
                valid = true;
                this.errorMessage = "";
                if (!focused) {
                    borderColor = Color.GRAY;
                } else {
                    borderColor = Color.decode("#d0bdff");
                }
            }
        }

        // The stroke is widened to 2 only for the border lines and restored after, since g is
        // shared with later painting.
        g2.setColor(borderColor);
        Stroke oldStroke = g2.getStroke(); // Save the old stroke
        g2.setStroke(new BasicStroke(2));

        if (borderTop) {
            g2.drawLine(0, 0, getWidth(), 0);
        }
        if (borderRight) {
            g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
        }
        if (borderBottom) {
            // Right and bottom lines sit one pixel in from the far edge so the 2-pixel stroke
            // falls inside the component, while top and left lines at 0 lose half their width to
            // the clip.
            g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
        }
        if (borderLeft) {
            g2.drawLine(0, 0, 0, getHeight());
        }

        // Restore the old stroke to avoid affecting other rendering
        g2.setStroke(oldStroke);
    }

    /**
     * Traces the outline clockwise from the left edge; each corner is a quadratic curve whose
     * control point is the true corner. Example: width 100, height 30, top radii 10: start (0,10),
     * curve to (10,0), line to (90,0), curve to (100,10). A radius of 0 makes the curve a single
     * point, giving a square corner, as at the bottom by default.
     */
    private Path2D.Float createRoundedRectangle(int width, int height, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        Path2D.Float path = new Path2D.Float();
        path.moveTo(0, topLeftRadius);
        path.quadTo(0, 0, topLeftRadius, 0);
        path.lineTo(width - topRightRadius, 0);
        path.quadTo(width, 0, width, topRightRadius);
        path.lineTo(width, height - bottomRightRadius);
        path.quadTo(width, height, width - bottomRightRadius, height);
        path.lineTo(bottomLeftRadius, height);
        path.quadTo(0, height, 0, height - bottomLeftRadius);
        path.closePath();
        return path;
    }
}
