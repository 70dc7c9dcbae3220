/*
 * Drives Swing components from JUnit tests on a real display. show puts one component in a fresh
 * frame and waits for focus. type and click send native input through one lazily created Robot,
 * and paint renders off screen into an image that has and assertShows then inspect. Each input
 * step ends in idle, so the event queue has drained before the caller reads the field's state.
 * closeDialog polls for a modal dialog that another thread opened and closes it so that thread can
 * go on.
 */
package com.evvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: shows a field in a window under a display, types and clicks into it with
 * java.awt.Robot as a person would, and paints it, which runs its validation.
 */
public final class Gui {

    /**
     * Holds the frame from the last show call; this class disposes it only when show is called
     * again, so only one test window stays open.
     */
    private static JFrame frame;
    private static Robot robot;

    /** Shows the field alone in a new window and waits until it has the focus. */
    public static <T extends JComponent> T show(T field) throws Exception {
        // The frame is built on the event dispatch thread and awaited, so it is showing before the
        // focus loop below starts.
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) {
                frame.dispose();
            }
            frame = new JFrame();
            field.setPreferredSize(new Dimension(300, 34));
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            field.requestFocusInWindow();
        });
        // Focus arrives asynchronously, so this polls up to 100 times at 50 ms, about 5 seconds.
        // It returns even if focus never came, which leaves later assertions to fail.
        for (int i = 0; i < 100 && !field.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        return field;
    }

    /** Types lowercase letters and digits key by key; '\b' is backspace and DEL (0x7F) delete. */
    public static void type(String keys) throws Exception {
        for (char c : keys.toCharArray()) {
            // Robot takes key codes. For letters and digits the code equals the uppercase
            // character, and '\b' (8) and 0x7F equal the backspace and delete codes, so no table
            // is needed. No shift is pressed, so letters arrive lowercase.
            robot().keyPress(Character.toUpperCase(c));
            robot().keyRelease(Character.toUpperCase(c));
            idle();
        }
    }

    /** Clicks the shown component at a point of its own coordinates. */
    public static void click(JComponent component, int x, int y) throws Exception {
        // getLocationOnScreen needs the component to be showing, so call show first; the offsets
        // are added to reach screen coordinates.
        Point origin = component.getLocationOnScreen();
        robot().mouseMove(origin.x + x, origin.y + y);
        robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        idle();
    }

    /** Paints the component, at its size or 300 by 34 when it has none, onto an image. */
    public static BufferedImage paint(JComponent component) throws Exception {
        BufferedImage[] image = new BufferedImage[1];
        SwingUtilities.invokeAndWait(() -> {
            // A component that was never laid out has width 0, and a BufferedImage of width 0
            // would throw, so it is first given the 300 by 34 size.
            if (component.getWidth() == 0) {
                component.setSize(300, 34);
            }
            image[0] = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Painting straight into the image's graphics works even when the component is not on
            // screen.
            component.paint(image[0].getGraphics());
        });
        return image[0];
    }

    /** Waits for the one showing dialog of this title, disposes it and returns its option pane. */
    public static JOptionPane closeDialog(String title) throws Exception {
        // A dialog opened from another thread can appear late, so this polls up to 100 times at 50
        // ms before failing.
        for (int i = 0; i < 100; i++) {
            List<JDialog> dialogs = new ArrayList<>();
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog dialog && dialog.isShowing() && title.equals(dialog.getTitle())) {
                    dialogs.add(dialog);
                }
            }
            if (!dialogs.isEmpty()) {
                assertEquals(1, dialogs.size());
                // Takes the first content component to be the option pane, as in dialogs built by
                // JOptionPane. Disposing the dialog on the event thread lets the blocked call that
                // showed it return.
                JOptionPane pane = (JOptionPane) dialogs.get(0).getContentPane().getComponent(0);
                SwingUtilities.invokeAndWait(dialogs.get(0)::dispose);
                return pane;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Whether any pixel of the image has exactly this RGB colour. */
    public static boolean has(BufferedImage image, int rgb) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // The mask drops the alpha byte, so rgb is given as 0xRRGGBB.
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asserts that the component, 20 pixels from its right edge and half-way down, shows the
     * image's colour at this opacity over its background, or only the background for null.
     */
    public static void assertShows(JComponent component, String image, float opacity) throws Exception {
        // Only one pixel is sampled, and only the resource's top-left pixel is read, so this check
        // relies on an icon of one colour.
        int shown = paint(component).getRGB(component.getWidth() - 20, component.getHeight() / 2);
        int background = component.getBackground().getRGB();
        int colour = image == null ? background : ImageIO.read(Gui.class.getResource(image)).getRGB(0, 0);
        // Shifts 0, 8 and 16 select the blue, green and red bytes, and each is checked against
        // source-over blending. For example, opacity 0.7 with colour byte 200 over background 100
        // gives 0.7*200+0.3*100 = 170, within a tolerance of 3.
        for (int shift = 0; shift <= 16; shift += 8) {
            float expected = opacity * (colour >> shift & 255) + (1 - opacity) * (background >> shift & 255);
            assertEquals(expected, shown >> shift & 255, 3, image);
        }
    }

    private static void idle() throws Exception {
        robot().waitForIdle();
        // Waiting on an empty task means every event posted before it, including those caused by
        // the Robot input, has been handled.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Created on first use, so tests that only paint never construct a Robot, which throws on a
     * headless setup.
     */
    private static Robot robot() throws Exception {
        if (robot == null) {
            robot = new Robot();
        }
        return robot;
    }
}
