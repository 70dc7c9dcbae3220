package com.evvizo.rfieldslib;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Path2D;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Text field with a rounded background, a placeholder, borders chosen per side, and regex
 * validation that runs on every paint.
 */
public class RTextField extends JTextField 
{
    public enum FieldType 
    {
        /**
         * Each type selects a pattern and an error message in paintComponent.
         */
        PASSWORD, USERNAME, EMAIL, CCV, CC_NUMBER, EXP, NAME, ADDRESS, AREA_CODE
    }

    /**
     * Subclasses set this through setFieldType in their constructors.
     */
    public FieldType fieldType = FieldType.NAME; 
    private String fieldError; // the error that is called upon if the field is not valid
    /**
     * Updated on every paint; an empty field is invalid even while its placeholder shows.
     */
    private boolean valid = true; // the valid flag
    
    // the validity of the text, kept apart from Component.isValid() which layout reads
    public boolean isFieldValid() { return valid; }
    
    // getter of the error
    public String getFieldError() { return fieldError; }
    
    // integers of the radii
    private int topLeftRadius = 10;
    /**
     * The radii only shape the filled background; the border lines are drawn straight.
     */
    private int topRightRadius = 10;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;
    
    // setter and getter for the radii
    public int getTopLeftRadius() { return topLeftRadius; }
    public int getTopRightRadius() { return topRightRadius; }
    public void setTopLeftRadius(int radius) { topLeftRadius = radius; }
    public void setTopRightRadius(int radius) { topRightRadius = radius; }
    public int getBottomLeftRadius() { return bottomLeftRadius; }
    public int getBottomRightRadius() { return bottomRightRadius; }
    public void setBottomLeftRadius(int radius) { bottomLeftRadius = radius; }
    public void setBottomRightRadius(int radius) { bottomRightRadius = radius; }
    
    // boolean variables the determine if a border is to be showed or not
    private boolean borderTop = false;
    private boolean borderRight = false;
    private boolean borderBottom = true;
    private boolean borderLeft = false;
    
    // the setters and getters of all the border variables
    public void setBorderTop(boolean borderTop) {this.borderTop = borderTop;}
    public boolean isBorderTop(){return borderTop;}
    public void setBorderRight(boolean borderRight) {this.borderRight = borderRight;}
    public boolean isBorderRight(){return borderRight;}
    public void setBorderBottom(boolean borderBottom) {this.borderBottom = borderBottom;}
    
    public boolean isBorderBottom(){return borderBottom;}
    
    public void setBorderLeft(boolean borderLeft) {this.borderLeft = borderLeft;}
    public boolean isBorderLeft(){return borderLeft;}
    
    /**
     * Drawn only while the text is empty.
     */
    private String placeholder = "*"; // place holder text while obviously the field is empty
    private boolean focused; // the focused flag of the field
    /**
     * Set when validation fails and cleared when the text is valid again.
     */
    private String errorMessage = ""; // the error message of the field
    
    // getters and setters 
    public String getErrorMessage() { return errorMessage; }
    /**
     * Changes validation from the next paint on.
     */
    public void setFieldType(FieldType fieldType) { this.fieldType = fieldType; }
    public FieldType getFieldType() { return fieldType; }
    public String getPlaceholder() {return placeholder;}
    public void setPlaceholder(String placeholder){this.placeholder = placeholder;repaint();}
    
    private Color borderColor = Color.GRAY; // initialize the border color with gray

    // Constructor
    public RTextField() 
    {
        initialize(); // run our initialized method
    }

    // initializes stuff so the text field looks nice
    private void initialize() 
    {
        // obtain the default font of the text field
        Font currentFont = getFont();
        // The font is 3 points larger than the default, e.g. 12 becomes 15.
        int currentSize = currentFont.getSize();

        // Set the new font with increased size
        setFont(new Font(currentFont.getName(), currentFont.getStyle(), currentSize + 3));

        // set the opaque to false
        setOpaque(false);
        // create a new empty border for the text field
        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        // set the margin of the text field
        setMargin(new Insets(10, 10, 10, 30));
        
        // create a new focus listener
        addFocusListener(new FocusAdapter() 
        {
            @Override
            public void focusGained(FocusEvent e) 
            {
                // we are focused, and the border shows it
                focused = true;
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) 
            {
                // we are no longer focused
                focused = false;
                repaint();
            }
        });
    }

    /**
     * Paints the rounded background, the placeholder, and the validation border
     * @param g 
     */
    @Override
    protected void paintComponent(Graphics g) 
    {
        // obtain the graphics2d object
        Graphics2D g2 = (Graphics2D) g;

        // set rendering hinting so the shape is nice and sofit
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // create a new path to create the rounded rectangle shape
        Path2D.Float path = createRoundedRectangle(getWidth(), getHeight(), topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        
        // set the color as the parents background color
        g2.setColor(getBackground());
        // fill the graphics2d bases on the path given
        g2.fill(path);
        
        // now lets have it paint it regular
        super.paintComponent(g);

        // now if the placeholder is not empty and if the text is empty aswell
        boolean placeholderShown = placeholder != null && !placeholder.isEmpty() && getText().isEmpty();
        if (placeholderShown) 
        {
            // The text is still validated below, but the border keeps the focus colour set here.
            g2.setColor(getDisabledTextColor());  // Set placeholder text color
            // Baseline, e.g. height 30, ascent 12, descent 3: 15 + 6 - 3 + 2 = 20.
            FontMetrics fm = g2.getFontMetrics(); // create a font matrices
            // Calculate the vertical position to center the placeholder text
            g2.drawString(placeholder, getInsets().left, getHeight() / 2 + fm.getAscent() / 2 - fm.getDescent() + 2);
            
            // if we are not focused
            if (!focused) 
            {
                // set the color to GRAY
                borderColor = Color.GRAY;
            }
            // if we are focused
            else 
            {
                // set the border color to light purple
                borderColor = Color.decode("#d0bdff");
            }
        }
        // validate the text, empty or not
        {
            // declare a pattern
            String pattern = "";
            // now the error messages
            switch (fieldType) 
            {
                case PASSWORD -> 
                {
                    // Eight or more characters, drawn only from letters, digits and the listed
                    // symbols.
                    pattern = "^[a-zA-Z0-9!@#$%^&*()_+]{8,}$";
                    fieldError = "Password must be at least 8 characters and can include letters, numbers, and special characters.";
                }
                case USERNAME -> 
                {
                    // Lowercase letters, digits and underscore, 1 to 16 characters.
                    pattern = "^[a-z0-9_]{1,16}$";
                    fieldError = "Username must be 1-16 characters long and can only contain lowercase letters and numbers.";
                }
                case EMAIL -> 
                {
                    pattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}$";
                    fieldError = "Invalid email format. Please enter a valid email address.";
                }
                case CCV -> 
                {
                    // In Java, \d matches only ASCII digits unless UNICODE_CHARACTER_CLASS is set.
                    pattern = "^\\d{3,4}$"; // Requires exactly 3 or 4 digits
                    fieldError = "CCV must be 3 or 4 digits.";
                }
                case CC_NUMBER -> 
                {
                    // Four groups of four digits, each of the last three optionally preceded by
                    // one space, so 16 or 19 characters.
                    pattern = "^\\d{4}(?: ?\\d{4}){3}$"; // Allows for spaces or no spaces
                    fieldError = "Credit Card Number must be 16 digits and can include spaces for readability.";
                }
                case EXP -> 
                {
                    // Month 01 to 12 and any two-digit year; the date is not compared with today.
                    pattern = "^(0[1-9]|1[0-2])\\/([0-9]{2})$"; // MM/YY format
                    fieldError = "Expiration date must be in MM/YY format.";
                }
                case NAME -> 
                {
                    pattern = "^[a-zA-Z\\s.',-]+$";
                    fieldError = "Name can only include letters, spaces, and basic punctuation (.',-).";
                }
                case ADDRESS ->
                {
                    pattern = "^[a-zA-Z0-9 .,?!:;]+$";
                    fieldError = "Incorrect Address Format.";
                }
                case AREA_CODE ->
                {
                    // One to eleven letters or digits, with no spaces.
                    pattern = "^[a-zA-Z0-9]{1,11}$";
                    fieldError = "Incorrect Area Code Format.";
                }
            }

            // Check if the text matches the pattern
            if (!getText().matches(pattern)) 
            {
                // Set error message and invalid state
                errorMessage = fieldError;
                // String.matches needs the whole text to match, and the pattern is compiled again
                // on every paint.
                valid = false;
                
                // The color is reassigned on every paint, so it follows the text; while the
                // placeholder shows, the border keeps its focus colour.
                if (!placeholderShown) borderColor = Color.decode("#FF5555"); // Red for invalid state
            } 
            else 
            {
                // Set valid state
                valid = true;
                errorMessage = "";
                
                // Uses the flag kept by the focus listener, not the component's actual focus.
                if (!focused) 
                {
                    borderColor = Color.GRAY; // Gray for unfocused valid state
                } 
                else 
                {
                    borderColor = Color.decode("#d0bdff"); // Light purple for focused valid state
                }
            }
        }

        // set the color of the border
        g2.setColor(borderColor);
        // keep the old stroke
        Stroke oldStroke = g2.getStroke();
        // now set the stroke as a basic stroke with a width of 2px
        g2.setStroke(new BasicStroke(2));
        
        // now draw the border based on the key values
        
        // top
        if (borderTop) 
        {
            // A 2px stroke is centred on the line, so at the edge only about 1px of it falls
            // inside the component.
            g2.drawLine(0, 0, getWidth(), 0); // Draw top border
        }
        //right
        if (borderRight) 
        {
            // Drawn at width - 1 and height - 1 so the stroke stays mostly inside the component.
            g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight()); // Draw right border
        }
        // bottom
        if (borderBottom) 
        {
            g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1); // Draw bottom border
        }
        // left
        if (borderLeft) 
        {
            g2.drawLine(0, 0, 0, getHeight()); // Draw left border
        }

        // restore the old stroke
        g2.setStroke(oldStroke);
    }

    /**
     * Each corner is a quadratic curve with its control point at the corner itself; a radius of 0
     * gives a square corner.
     */
    private Path2D.Float createRoundedRectangle(int width, int height, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) 
    {
        Path2D.Float path = new Path2D.Float(); // Create a new path

        // Starts below the top-left corner so the first curve can bend to the top edge.
        path.moveTo(0, topLeftRadius); // Move to top-left corner

        // Draw top-left corner
        path.quadTo(0, 0, topLeftRadius, 0);

        // Draw top edge
        path.lineTo(width - topRightRadius, 0);

        // Draw top-right corner
        path.quadTo(width, 0, width, topRightRadius);

        // Draw right edge
        path.lineTo(width, height - bottomRightRadius);

        // Draw bottom-right corner
        path.quadTo(width, height, width - bottomRightRadius, height);

        // Draw bottom edge
        path.lineTo(bottomLeftRadius, height);

        // Draw bottom-left corner
        path.quadTo(0, height, 0, height - bottomLeftRadius);

        path.closePath(); // Close the path

        // return the path
        return path;
    }
}
