package GUI;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the MIDlet as the host does, in MicroEmulator's headless mode with a memory record
 * store, and drives its screens with the key codes that the emulator sends. Surefire gives each
 * test class a JVM of its own.
 */
public abstract class MidletHost {

    static final int RIGHT_SOFT_KEY = -7;
    static ThreeJToothWarriorMIDlet midlet;
    static final List<String> messages = new Vector<String>();

    @BeforeClass
    public static void startHost() throws InterruptedException {
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        Headless.main(new String[] {"--appclassloader", "system", ThreeJToothWarriorMIDlet.class.getName()});
        midlet = (ThreeJToothWarriorMIDlet) MIDletBridge.getCurrentMIDlet();
        settle();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases a key, and waits until the screen has handled it. */
    static void press(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    static void pressAction(int gameAction) throws InterruptedException {
        press(((Canvas) current()).getKeyCode(gameAction));
    }

    /** Builds a new menu canvas, leaves its sponsor screen and chooses the given item. */
    static void openMenuItem(int item) throws InterruptedException {
        midlet.reIntro();
        settle();
        press(RIGHT_SOFT_KEY);
        for (int i = 0; i < item; i++) {
            pressAction(Canvas.DOWN);
        }
        pressAction(Canvas.FIRE);
    }

    /**
     * Waits until the host's event queue has run every event put before this call, and then the
     * events that those put, such as the one that makes a new screen current.
     */
    static void settle() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(done::countDown);
            done.await(5, TimeUnit.SECONDS);
        }
    }

    /** Paints the current screen off screen and returns the RGB of one pixel. */
    static int pixel(int x, int y) {
        Image screen = Image.createImage(((Canvas) current()).getWidth(), ((Canvas) current()).getHeight());
        display().paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void setField(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** Polls until the condition holds, for at most the given time. */
    static boolean waitFor(long millis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }

    interface Condition {
        boolean holds() throws Exception;
    }
}
