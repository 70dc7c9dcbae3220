/*
 * Builds a Swing window with six typed fields stacked above a Validate button, and runs the whole
 * setup on the event dispatch thread through invokeLater. The field helper gives each field its
 * type and placeholder. On each click, the button copies every field's text, validity and error
 * message into RFieldValidator.Field records and passes them to validateFields. A confirmation
 * dialog appears only when that call returns true.
 */
import com.evvizo.rfields.RCardNumberField;
import com.evvizo.rfields.RExpirationField;
import com.evvizo.rfields.RFieldValidator;
import com.evvizo.rfields.RPasswordField;
import com.evvizo.rfields.RTextField;
import com.evvizo.rfields.RTextField.FieldType;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example program: a window with the fields of com.evvizo.rfields and a Validate button. Start it
 * after the build with: java -cp target/classes example/FieldsExample.java
 */
public class FieldsExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            RTextField[] fields = {
                field(new RTextField(), FieldType.NAME, "Name on card"),
                field(new RTextField(), FieldType.EMAIL, "Email"),
                field(new RCardNumberField(), FieldType.CC_NUMBER, "Card number"),
                field(new RExpirationField(), FieldType.EXP, "MM/YY"),
                field(new RTextField(), FieldType.CCV, "CCV"),
                field(new RPasswordField(), FieldType.PASSWORD, "Password")
            };
            JFrame frame = new JFrame("Fields example");
            // Zero rows and one column make the layout add a row for each component, so the six
            // fields and the button get equal heights with 10 pixels between them.
            JPanel panel = new JPanel(new GridLayout(0, 1, 0, 10));
            panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            for (RTextField field : fields) {
                panel.add(field);
            }
            JButton validate = new JButton("Validate");
            validate.addActionListener(e -> {
                RFieldValidator.Field[] checked = new RFieldValidator.Field[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    // The state is read when the button is clicked, not when the window is built,
                    // so the check sees whatever was typed last.
                    checked[i] = new RFieldValidator.Field(fields[i].getText(), fields[i].isFieldValid(), fields[i].getErrorMessage());
                }
                if (RFieldValidator.validateFields(checked)) {
                    JOptionPane.showMessageDialog(frame, "Every field is valid.");
                }
            });
            panel.add(validate);
            frame.add(panel);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(380, 420);
            // Passing null centres the window on the screen.
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }

    /**
     * Returns the same field it was given, so the array initializer can configure and collect each
     * field in one expression.
     */
    private static RTextField field(RTextField field, FieldType type, String placeholder) {
        field.setFieldType(type);
        field.setPlaceholder(placeholder);
        return field;
    }
}
