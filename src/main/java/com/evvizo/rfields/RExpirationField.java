package com.evvizo.rfields;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Expiry field typed as MM/YY; getText() here keeps the slash.
 */
public class RExpirationField extends RTextField {

    public RExpirationField() {
        super.setFieldType(RTextField.FieldType.EXP);

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                String currentText = getText(); // Store the current text
                int effectiveLength = currentText.replace("/", "").length();
                
                if (!Character.isDigit(c) || effectiveLength >= 4) {
                    e.consume(); // Consume any non-numeric characters or exceeding 4 digits
                } else {
                    // The slash goes in before the third digit: "12" plus '3' becomes "12/3". At
                    // most four digits are accepted.
                    if (effectiveLength == 2 && !currentText.contains("/")) { // After reaching 2 digits, add a slash if not already present
                        setText(currentText + "/" + c);
                        e.consume(); // Prevent the default character insertion
                    }
                    if (c == KeyEvent.VK_BACK_SPACE && getText().endsWith("/")) {
                        setText(getText().substring(0, getText().length() - 1));
                    }
                }
            }
        });
    }
}
