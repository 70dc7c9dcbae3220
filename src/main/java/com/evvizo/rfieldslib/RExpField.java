package com.evvizo.rfieldslib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Field that accepts at most four digits and inserts "/" after the two month digits.
 */
public class RExpField extends RTextField
{
    
    /**
     * Constructor that creates an exp field that automatically
     * converts the "MMYY" been typed to "MM/YY"
     */
    public RExpField()
    {
        // assign the field type to be exp 
        super.setFieldType(FieldType.EXP);
        
        // now set the Key Listener
        addKeyListener(new KeyAdapter()
        {
            /**
             * A listener that listens to when a key is type
             * @param e The key being pressed
             */
            @Override
            public void keyTyped(KeyEvent e) 
            {
                // obtain the key that has been pressed
                char c = e.getKeyChar();
                // obtain the current text and its length without any "/" we may have made aswell
                String currentText = getText();
                // Slashes are not counted, so "12/3" has length 3.
                int effectiveLength = currentText.replace("/", "").length();
                
                // if the characters are not within the length or if the key is not a digit
                if (!Character.isDigit(c) || effectiveLength >= 4) 
                {
                    // ignore the key
                    e.consume();
                } 
                else
                {
                   // With exactly two digits and no slash yet, e.g. "12" plus '3', the text
                   // becomes "12/3".
                   if(effectiveLength == 2 && !currentText.contains("/"))
                   {
                        // then concat the "/" with the date and move one
                        setText(currentText + "/" + c);
                        // Consumed so the default handler does not insert the digit again after
                        // the slash.
                        e.consume(); // consume the original key
                   }
                   // if the character entered is a back space and contains a "/" character
                   if (c == KeyEvent.VK_BACK_SPACE && getText().endsWith("/")) 
                   {
                        // Remove the last character, which should be '/'
                        setText(getText().substring(0, getText().length() - 1));
                   }
                }
            }
        });
    }
}
