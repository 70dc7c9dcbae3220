/*
 * Collects the results held in Field objects, joins the messages of those marked invalid, and,
 * when there are any, shows them in one modal warning dialog and returns false.
 */
package com.evvizo.rfields;

import javax.swing.JOptionPane;

public class RFieldValidator {

    public static class Field{
        private String value;
        private boolean valid;
        private String errorMessage;

        public Field(String value, boolean valid, String errorMessage) {
            this.value = value;
            this.valid = valid;
            this.errorMessage = errorMessage;
        }

        public boolean isValid() {
            return valid;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
        
    }

   /**
    * Fields are reported in argument order, with a blank line between messages; with no arguments,
    * or all fields valid, no dialog appears and the result is true.
    */
   public static boolean validateFields(Field... fields) {
        StringBuilder errors = new StringBuilder();

        for (Field field : fields) {
            if (!field.isValid()) {
                if (errors.length() > 0) {
                    errors.append("\n\n"); // Add space between error messages
                }
                errors.append(field.getErrorMessage());
            }
        }

        if (errors.length() > 0) {
            showInvalidDialog(errors.toString());
            return false;
        }

        return true;
    }

    /**
     * Blocks until the user closes the dialog.
     */
    private static void showInvalidDialog(String message) {
        JOptionPane.showMessageDialog(null,
                message,
                "Validation Error",
                JOptionPane.WARNING_MESSAGE);
    }
    
}
