package com.evvizo.rfieldslib;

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
 * Keeps the real characters in pass, while the field itself shows either bullets or the plain
 * password.
 */
public class RPasswordField extends RTextField
{
    /**
     * At most 32 characters are stored; keyTyped ignores keystrokes beyond that.
     */
    private char[] pass = new char[32]; // the size of the array of the passwrod
    /**
     * Number of entries of pass in use; the slots from charCount on are not part of the password.
     */
    private int charCount = 0; // the length of the text in the array
    /**
     * Starts true because the constructor's loadEyeCon call flips it to false, so the field begins
     * hidden.
     */
    private boolean visible = true; // the visibility of the password
    private Rectangle visibilityArea; // the area of the visibility button
    private BufferedImage eyeConImage; // the password image 

    /**
     * Public constructor for RPasswordField which is also the constructor of RTextField.
     */
    public RPasswordField() 
    {
        super.setFieldType(FieldType.PASSWORD); // set the field type to password
               
        // Toggles visible to false, loads the hide icon and masks the text.
        loadEyeCon(); // load up the eye icon
        visibilityArea = new Rectangle(); // initialize the visibility area
        // paste, cut and drop would change the shown text without pass, so the field takes none
        setTransferHandler(null);

        // key listener for the password field
        addKeyListener(new KeyAdapter() 
        {
            @Override
            public void keyPressed(KeyEvent e) 
            {
                // if the visible flag of the password field is true
                if (visible) 
                {
                    // Any key press while the password is shown toggles it back to bullets before
                    // the key is handled.
                    loadEyeCon(); // load the correct eyeIcon
                    repaint(); // with it being alter, lets repaint the field
                }

                // if the key being entered is a backspace
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) 
                {
                    // if the character count is greater the 0
                    if (charCount > 0) 
                    {
                        charCount--; // decrease it
                        // The freed slot is zeroed so the removed character does not remain in the
                        // buffer.
                        pass[charCount] = 0; // set the char to null
                        String currentText = origGetText(); // obtain the text in the field
                        
                        // if the text within the field is not empty
                        if (!currentText.isEmpty()) 
                        {
                            // then remove the currentText length -1
                            setText(currentText.substring(0, currentText.length() - 1));
                        }
                    }
                    // Consumed even when empty, so the text field's own backspace action never
                    // removes a second character.
                    e.consume(); // quite literally consume the key
                }
                // Delete would remove a shown character at the caret but none of pass
                if (e.getKeyCode() == KeyEvent.VK_DELETE) 
                {
                    e.consume();
                }
            }

            @Override
            public void keyTyped(KeyEvent e) 
            {
                // consume the key so to prevent altering the text
                e.consume();
                
                // this skips control characters
                // and also checks whether the character count is less than the length of the pass array.
                if (!Character.isISOControl(e.getKeyChar()) && charCount < pass.length) 
                {
                    // Every typed key is consumed above; only non-control characters are stored,
                    // each mirrored by one bullet.
                    pass[charCount++] = e.getKeyChar(); // store the typed character
                    // Both the buffer and the display grow at the end only, whatever the caret
                    // position.
                    setText(origGetText() + "\u2022");
                }
            }
        });

        // add a mouse listener to listen to the field
        addMouseListener(new MouseAdapter()
        {
            // A click inside the eye icon's area toggles between bullets and plain text.
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // if the mouse area contains the eye con
                if(visibilityArea.contains(e.getPoint()))
                {
                    loadEyeCon(); // load up the eye icon
                    repaint(); // and repain the text field
                }
            }
        });
        
        addMouseMotionListener(new MouseAdapter()
        {
            // Shows a hand cursor only while the pointer is over the eye icon.
            @Override
            public void mouseMoved(MouseEvent e) 
            {
                // if the e (including its coords) is within the buttons area
                if (visibilityArea.contains(e.getPoint())) 
                {
                    // set the cursor to hand
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } 
                else 
                {
                    // set the cursor back to default
                    setCursor(Cursor.getDefaultCursor());
                }
            }
        });
    }

    /**
     * Load the eyeCon with a opacity of 0.5f. also takes care of the loading up the 
     * password to the rtextfield
     */
    public void loadEyeCon() 
    {
        // made the visibilty var the opposite of what it is originally (switch less)
        visible = !visible;
        try 
        {
            // if the password is hidden
            if (!visible) 
            {
                eyeConImage = ImageIO.read(getClass().getResource("/eye_hide.png")); // then the hide eyeconimage
                // One bullet per displayed character, e.g. "abc" becomes three bullets.
                char[] bullets = new char[origGetText().length()]; // create an array of characters equal to the field's text length
                Arrays.fill(bullets, '\u2022'); // fill the array elements with bullet characters
                setText(new String(bullets)); // set the bullet text to the field
            } 
            else 
            {
                eyeConImage = ImageIO.read(getClass().getResource("/eye_show.png")); // load up the password icon
                // The plain text comes from the buffer, not from the bullets on screen.
                setText(new String(pass, 0, charCount)); // then set the original password to the field
            }
            
            eyeConImage = RImageProcess.applyOpacity(eyeConImage, 0.5f); // apply 50% opacity to the eye image
        } 
        catch (IOException ex) 
        {
            // By this point visible has already been toggled.
            ex.printStackTrace(); // print a stack trace for debugging purposes
        }
    }

    /**
     * Obtains the exact text of the RTextField of the field's password
     * @return The data in the field
     */
    @Override
    public String getText() 
    {
        // For PASSWORD returns the buffer, not the bullets, so the base class validates the real
        // password and its empty checks see the real length.
        if(fieldType == FieldType.PASSWORD)
        {
            return new String(pass, 0, charCount); // return the password
        }

        return super.getText(); // return the text of the RTextField of the field's password
    }
    
    /**
     * Obtains the text of the RPassword (The partial password regaurdless of the
     * visibility of the text field)
     * @return The data in the field
     */
    public String origGetText() 
    {
        // Returns the text as displayed, whether bullets or plain characters.
        return super.getText(); // return the text of the RTextField of the field's password
    }

    /**
     * Paints the RPassword with the eye image
     * @param g The graphics object
     */
    @Override
    protected void paintComponent(Graphics g) 
    {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g; // create a new graphics2D object
        
        // obtain the imagesize depending on the parents height
        int eyeConSize = (int) Math.ceil(getHeight() / 1.7);
        int gap = 10; // the gap
        // E.g. height 34: 34 / 1.7 = 20, so size 20. Width 200 gives x = 200 - 20 - 10 = 170, and
        // y = (34 - 20) / 2 = 7.
        int x = getWidth() - eyeConSize - gap; // now get the x according to the password icon size and the gap
        int y = (getHeight() - eyeConSize) / 2;  // center it vertically too

        // now draw the eyeconimage
        g2.drawImage(eyeConImage, x, y, eyeConSize, eyeConSize, this);

        // visibilityArea is the hit area for clicks and the cursor. Before the first paint it is
        // an empty rectangle, which contains no point.
        visibilityArea.setLocation(x, y); // update the visibility area location based on the x and y
        visibilityArea.setBounds(x, y, eyeConSize, eyeConSize); // create a rectangle based on the x and y
    }
}
