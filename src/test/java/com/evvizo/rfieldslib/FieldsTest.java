/*
 * Exercises the com.evvizo.rfieldslib fields: each type's validity as left by a paint, placeholder
 * drawing, character filtering in RExpField and RCardNumberField, masking with the eye toggle in
 * RPasswordField, and the combined warning dialog from RFieldValidator. Typing tests run through
 * Gui and need a real display with focus, while painting tests work off screen. Icons are compared
 * against images loaded from the classpath root.
 */
package com.evvizo.rfieldslib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvizo.Gui;
import com.evvizo.rfieldslib.RTextField.FieldType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FieldsTest {

    /** A valid and an invalid text for each field type. */
    private static final Map<FieldType, String[]> TEXTS = Map.ofEntries(
            Map.entry(FieldType.PASSWORD, new String[]{"secret12", "short"}),
            Map.entry(FieldType.USERNAME, new String[]{"ann_1", "Ann"}),
            Map.entry(FieldType.EMAIL, new String[]{"ann@example.com", "ann@example"}),
            Map.entry(FieldType.CCV, new String[]{"123", "12"}),
            Map.entry(FieldType.CC_NUMBER, new String[]{"4111 1111 2222 3333", "4111 1111 2222 333"}),
            Map.entry(FieldType.EXP, new String[]{"12/27", "13/27"}),
            Map.entry(FieldType.NAME, new String[]{"Ann O'Neil", "Ann 2"}),
            Map.entry(FieldType.ADDRESS, new String[]{"1 Main St.", "1 Main St #2"}),
            Map.entry(FieldType.AREA_CODE, new String[]{"SW1A1AA", "SW1A 1AA"}));

    @Test
    void textFieldChecksItsTypeWhenPainted() throws Exception {
        // Iteration order of Map.ofEntries is unspecified, so the failing text is passed as each
        // assertion's message.
        for (Map.Entry<FieldType, String[]> entry : TEXTS.entrySet()) {
            RTextField field = new RTextField();
            field.setFieldType(entry.getKey());
            field.setText(entry.getValue()[0]);
            // This paint is needed only for the validity check that follows it.
            Gui.paint(field);
            assertTrue(field.isFieldValid(), entry.getValue()[0]);
            field.setText(entry.getValue()[1]);
            BufferedImage image = Gui.paint(field);
            assertFalse(field.isFieldValid(), entry.getValue()[1]);
            // An invalid field must report the same text from getFieldError and getErrorMessage.
            assertEquals(field.getFieldError(), field.getErrorMessage());
            // The pixel at x=150 on the last row must turn 0xFF5555 for every invalid type.
            assertEquals(0xFF5555, image.getRGB(150, image.getHeight() - 1) & 0xFFFFFF);
        }
    }

    @Test
    void emptyFieldDrawsPlaceholderAndIsInvalid() throws Exception {
        RTextField field = new RTextField();
        field.setFieldType(FieldType.EMAIL);
        // The placeholder is expected in the disabled text colour, so pure blue lets has detect
        // whether it was drawn.
        field.setDisabledTextColor(Color.BLUE);
        field.setPlaceholder("Email");
        BufferedImage image = Gui.paint(field);
        assertTrue(Gui.has(image, 0x0000FF));
        assertFalse(field.isFieldValid());
        assertEquals("Invalid email format. Please enter a valid email address.", field.getErrorMessage());
        // While the placeholder shows, the bottom row stays 0x808080 even though the field is
        // invalid; clearing the placeholder below turns it 0xFF5555.
        assertEquals(0x808080, image.getRGB(150, image.getHeight() - 1) & 0xFFFFFF);
        field.setPlaceholder("");
        image = Gui.paint(field);
        assertFalse(Gui.has(image, 0x0000FF));
        assertEquals(0xFF5555, image.getRGB(150, image.getHeight() - 1) & 0xFFFFFF);
    }

    @Test
    void expirationFieldPutsTheSlashAndDropsTheRest() throws Exception {
        RExpField field = Gui.show(new RExpField());
        // The letter and the digit after a full MM/YY are rejected, and the slash is inserted
        // automatically.
        Gui.type("12a275");
        assertEquals("12/27", field.getText());
        Gui.paint(field);
        assertTrue(field.isFieldValid());

        field = Gui.show(new RExpField());
        // Month 13 passes the input filter and is only caught by validation.
        Gui.type("1325");
        assertEquals("13/25", field.getText());
        Gui.paint(field);
        assertFalse(field.isFieldValid());
        // Component.isValid concerns layout and is independent of isFieldValid.
        assertTrue(field.isValid(), "laid out");
        assertEquals("Expiration date must be in MM/YY format.", field.getErrorMessage());
    }

    @Test
    void cardNumberFieldGroupsDigitsAndShowsTheBrand() throws Exception {
        RCardNumberField field = Gui.show(new RCardNumberField());
        // Non-digits and digits past sixteen are dropped; origGetText keeps the grouping spaces
        // and getText strips them.
        Gui.type("4111x1111222233334444");
        assertEquals("4111 1111 2222 3333", field.origGetText());
        assertEquals("4111111122223333", field.getText());
        // The brand icon must show at 0.7 opacity over the background at the point assertShows
        // samples.
        Gui.assertShows(field, "/visa.png", 0.7f);
        assertTrue(field.isFieldValid());

        field = Gui.show(new RCardNumberField());
        Gui.type("5");
        Gui.assertShows(field, "/mastercard.png", 0.7f);
        // After the only digit is erased, no icon is drawn and only the background remains.
        Gui.type("\b");
        Gui.assertShows(field, null, 0.7f);
        Gui.type("2");
        Gui.assertShows(field, "/mastercard.png", 0.7f);
        Gui.type("\b3");
        Gui.assertShows(field, "/unknown.png", 0.7f);

        // A fresh variable is used because field was reassigned and a lambda can capture only
        // effectively final locals.
        RCardNumberField caret = Gui.show(new RCardNumberField());
        Gui.type("123");
        SwingUtilities.invokeAndWait(() -> caret.setCaretPosition(0));
        // Typing at caret position 0 must insert before the existing digits.
        Gui.type("4");
        assertEquals("4123", caret.getText());
    }

    @Test
    void passwordFieldMasksTheTextAndTheEyeShowsIt() throws Exception {
        RPasswordField field = Gui.show(new RPasswordField());
        // Eight characters remain after the backspace, enough to pass, and each shows as one
        // bullet.
        Gui.type("secret123\b");
        String bullets = "\u2022".repeat(8);
        assertEquals("secret12", field.getText());
        assertEquals(bullets, field.origGetText());
        Gui.assertShows(field, "/eye_hide.png", 0.5f);
        assertTrue(field.isFieldValid());

        // Clicking at the sampled icon point unmasks the text; a second click masks it again.
        Gui.click(field, field.getWidth() - 20, field.getHeight() / 2);
        assertEquals("secret12", field.origGetText());
        Gui.assertShows(field, "/eye_show.png", 0.5f);
        Gui.click(field, field.getWidth() - 20, field.getHeight() / 2);
        assertEquals(bullets, field.origGetText());
        // Cut after select-all, then a forward delete typed at the start, must leave all eight
        // masked characters in place.
        SwingUtilities.invokeAndWait(() -> {
            field.selectAll();
            field.cut();
            field.setCaretPosition(0);
        });
        Gui.type("\u007f");
        assertEquals(bullets, field.origGetText());

        // Five characters are below the stated minimum of eight.
        RPasswordField tooShort = Gui.show(new RPasswordField());
        Gui.type("short");
        Gui.paint(tooShort);
        assertFalse(tooShort.isFieldValid());
        assertEquals("Password must be at least 8 characters and can include letters, numbers, and special characters.", tooShort.getErrorMessage());
    }

    @Test
    void validatorShowsEveryInvalidMessageInOneDialog() throws Exception {
        // All fields valid: the call must return true without opening a dialog, and the timeout
        // stops a blocked call from hanging the run.
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(5), () -> RFieldValidator.validateFields(
                new RFieldValidator.Field("Ann", true, ""), new RFieldValidator.Field("12/27", true, ""))));

        // The modal dialog would block this thread, so validation runs on its own thread while
        // closeDialog finds and disposes it.
        FutureTask<Boolean> validation = new FutureTask<>(() -> RFieldValidator.validateFields(
                new RFieldValidator.Field("Ann 2", false, "Bad name."),
                new RFieldValidator.Field("12/27", true, ""),
                new RFieldValidator.Field("ann@", false, "Bad email.")));
        new Thread(validation).start();
        JOptionPane pane = Gui.closeDialog("Validation Error");
        // The two invalid messages are joined in order by a blank line, and the valid field adds
        // nothing.
        assertEquals("Bad name.\n\nBad email.", pane.getMessage());
        assertEquals(JOptionPane.WARNING_MESSAGE, pane.getMessageType());
        // Waits at most five seconds for the worker, which must return false because two fields
        // were invalid.
        assertFalse(validation.get(5, TimeUnit.SECONDS));
    }
}
