package com.evvizo.rfieldslib;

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
 * Text field for a 16-digit card number that groups the digits in fours with spaces and draws a
 * brand image at its right edge.
 */
public final class RCardNumberField extends RTextField
{
    // cards being supported
    public enum CardType 
    {
        /**
         * BLANK is the starting state and selects a 1x1 transparent image, so nothing visible is
         * drawn for an empty field.
         */
        VISA, MASTERCARD, UNKNOWN, BLANK
    }
        
    private BufferedImage cardImage; // the card image
    /**
     * Updated on every paint to the bounds of the drawn card image.
     */
    private final Rectangle cardImageArea; // the area of the card image
    private CardType card = CardType.BLANK; // card type
    
    /**
     * Public constructor which takes the RCardNumber and
     * validates its input key by key
     */
    public RCardNumberField()
    {
        // change the field type of the RTextField constructor
        super.setFieldType(FieldType.CC_NUMBER);
        // Field initializers have already run here, so card is BLANK and this builds the
        // transparent placeholder image.
        loadCardImage(); // initialize the card image
                
        cardImageArea = new Rectangle(); // initialize the card image area

        // key listener for the card number field
        addKeyListener(new KeyAdapter() 
        {
            // for when a key is typed (keys that change the characters)
            @Override
            public void keyTyped(KeyEvent e) 
            {
                char c = e.getKeyChar(); // obtain the key
                // Uses the spaced text because getText() is overridden to strip spaces.
                String currentText = origGetText(); // obtain the text
                
                // check if the key isnt a digit, isn't a backspace, or isn't a DEL
                if (!Character.isDigit(c) && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE)
                {
                    // Letters and other characters are dropped; backspace and delete are left for
                    // the field's own handling.
                    e.consume(); // dont do anything
                } 
                // then this means the key is a digit
                else if (Character.isDigit(c)) 
                {
                    // remvove spaces from the text to get the actual length
                    String textWithoutSpaces = currentText.replace(" ", "");
                    // if the number of digits in the field is not 16
                    if (textWithoutSpaces.length() < 16) 
                    {
                        /*
                          The goal is to obtain every 4 characters so to put an a space
                          check that the length of the non spaced text
                          plus the addition of the new character divided by 4 leaves no remainder
                          one plus the lenght of string makes sure that we're adding the space
                          after a character that will follow
                        */
                        if ((textWithoutSpaces.length() + 1) % 4 == 0) 
                        {
                            // no space after the last group of digits
                            if ((textWithoutSpaces.length() + 1) < 16) 
                            {
                                // Inserted at the caret in place of any selection; e.g. "123" plus
                                // '4' becomes "1234 ", and "1234 567" plus '8' becomes "1234 5678 ".
                                // The 16th digit gets no space and is inserted normally.
                                replaceSelection(c + " "); // then add the character and the space
                                // Consumed so the default handler does not insert the digit a
                                // second time.
                                e.consume(); // consume the key
                            }
                        }
                    } 
                    // fi the number of digits reach 16 then don't do anything
                    else 
                    {
                        // Sixteen digits are already present, so further digits are dropped.
                        e.consume();
                    }
                }
            }
            
            // for when a key is released, update the card type from the digits entered
            @Override
            public void keyReleased(KeyEvent e)
            {
                // remove the spaces from the text
                String textWithoutSpaces = origGetText().replace(" ", "");
                
                // if a card number starts with 4 then its visa
                if(textWithoutSpaces.startsWith("4"))
                {
                    // The brand is recomputed from the whole text on every key release, so
                    // deleting the leading digit changes it again.
                    card = CardType.VISA; // then load visa card image
                }
                // if the card starts with 2 or 5 then its master card
                else if(textWithoutSpaces.startsWith("2") || textWithoutSpaces.startsWith("5"))
                {
                    card = CardType.MASTERCARD; // then load the mastercard image
                }
                // else if the text field is not blank then lets put unknown
                else if(!origGetText().trim().isEmpty())
                {
                    // Any non-blank text not starting with 4, 2 or 5 counts as UNKNOWN.
                    card = CardType.UNKNOWN; // then load the unknown image
                }
                else // wow, it is blank
                {
                    card = CardType.BLANK; // then use a blank image
                }
                
                // card must be assigned before this call because loadCardImage switches on it.
                loadCardImage(); // now load the card image
                repaint(); // and paint it
            }
        });
    }

    /**
     * Loads up the card depending on what the type of the card is
     */
    public void loadCardImage()
    {
        // If reading an image throws IOException, cardImage keeps the previous image.
        try 
        {
            // depending on the type, if the image changes
            switch(card)
            {
                // if its a visa then load up visa png
                case VISA ->
                    cardImage = ImageIO.read(getClass().getResource("/visa.png"));
                // if its a mastercard then load the image
                case MASTERCARD ->
                    cardImage = ImageIO.read(getClass().getResource("/mastercard.png"));
                // mm, it is a card but we dont know the brand
                case UNKNOWN ->
                    cardImage = ImageIO.read(getClass().getResource("/unknown.png"));
                // if it is blank then generate a blank image
                case BLANK ->
                    // create the image 
                    cardImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            }
            
            // Applied to every image, including the blank one.
            cardImage = RImageProcess.applyOpacity(cardImage, 0.7f); // apply 70% opacity to the card image
        } 
        // if the card image flopps
        catch (IOException ignored) 
        {}
    }
    
    /**
     * Obtains the exact text of the RTextField of the field's CardName
     * @return The data in the field excluding the spaces
     */
    @Override
    public String getText() 
    {
        // Strips all whitespace, not only spaces. The base class validates through getText(), so
        // the CC_NUMBER pattern sees digits only.
        return super.getText().replaceAll("\\s+", "");
    }
    
    /**
     * Obtains the content of the RCardNumber including the spaces
     * @return The data in the field including the spaces
     */
    public String origGetText() 
    {
        // Returns the text as displayed, spaces included; the key listener counts its digits.
        return super.getText(); // return the text of the RTextField of the field's card
    }

    /**
     * Paints the RCardNumber with the card image
     * @param g The graphics object
     */
    @Override
    protected void paintComponent(Graphics g) 
    {
        // The base paint draws the background, text and border first, so the card image is drawn
        // on top of them.
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g; // create a new graphics2D object
        
        // obtain the imagesize depending on the parents height
        int cardImageSize = (int) Math.ceil(getHeight() / 1.2);
        int gap = 10; // the gap
        // E.g. height 30: 30 / 1.2 = 25, so size 25. Width 200 gives x = 200 - 25 - 10 = 165, and
        // y = (30 - 25) / 2 = 2.
        int x = getWidth() - cardImageSize - gap; // now get the x according to the card image size and the gap
        int y = (getHeight() - cardImageSize) / 2;  // center it vertically too

        // now draw the card image
        g2.drawImage(cardImage, x, y, cardImageSize, cardImageSize, this);

        // Keeps cardImageArea matching the image as drawn in this paint.
        cardImageArea.setLocation(x, y); // update the card image area location based on the x and y
        cardImageArea.setBounds(x, y, cardImageSize, cardImageSize); // create a rectangle based on the x and y
    }
}
