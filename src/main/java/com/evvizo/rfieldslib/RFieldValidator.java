package com.evvizo.rfieldslib;

import javax.swing.JOptionPane;

/**
 * Collects the messages of all invalid fields and shows them together in one warning dialog.
 */
public class RFieldValidator
{
    
    /**
     * The class that contains all the values of
     * the object Field
     */
    public static class Field
    {
        private String value;
        private boolean valid;
        private String errorMessage;

        /**
         * The constructor of the Field
         * @param value The value of the field that we want to validate
         * @param valid Type boolean of the field validation
         * @param errorMessage The error message
         */
        public Field(String value, boolean valid, String errorMessage) 
        {
            this.value = value;
            this.valid = valid;
            this.errorMessage = errorMessage;
        }

        // getters
        public boolean isValid() { return valid; }
        public String getErrorMessage() { return errorMessage; }
    }

    /**
     * Validates the parameter provided that they are all true
     * @param fields list of the different fields to validate
     * @return Boolean of true if all the fields are valid, otherwise false
     */
    public static boolean validateFields(Field... fields) 
    {
        // Messages are joined in argument order with a blank line between them.
        StringBuilder errors = new StringBuilder(); // create a string builder to obtain the error messages

        // for each of the field in the parameters
        for (Field field : fields) 
        {
            // if the field is not valid
            if (!field.isValid()) 
            {
                // if the length of the error is more than 0 characters
                if (errors.length() > 0) 
                {
                    // then append this so to add a clean border between them
                    errors.append("\n\n");
                }
                
                // then add the error message to the error string builder
                errors.append(field.getErrorMessage());
            }
        }
        
        // finally, if the string builder's length exceeds 0
        if (errors.length() > 0) {
            // showMessageDialog is modal, so this blocks until the user dismisses it.
            showInvalidDialog(errors.toString()); // inform the user
            return false; // and return false
        }

        // Calling with no fields returns true and shows no dialog.
        return true; // otherwise return true by default
    }

    /**
     * Displays a message dialog with concatenated error messages.
     * @param errorMessages The concatenated error messages
     */
    private static void showInvalidDialog(String errorMessages) 
    {
        // A null parent makes Swing use a default frame for the dialog.
        JOptionPane.showMessageDialog(null, errorMessages, "Validation Error", JOptionPane.WARNING_MESSAGE);
    }
}
