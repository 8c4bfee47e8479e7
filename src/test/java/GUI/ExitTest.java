/*
 * A game started from the menu stops when the host calls destroyApp, the menu returns, and the
 * menu's last item ends the MIDlet.
 */
package GUI;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** destroyApp, which the host calls, stops a running game; Esci ends the MIDlet. */
public class ExitTest extends MidletHost {

    @Test
    public void destroyAppStopsTheGameAndEsciEndsTheMidlet() throws Exception {
        openMenuItem(0);
        ToothGameCanvas game = (ToothGameCanvas) current();
        assertTrue(ToothGameCanvas.isRunning(game));

        midlet.destroyApp(true);
        settle();
        assertFalse(ToothGameCanvas.isRunning(game));
        assertSame(midlet.splash, current());

        // UP wraps from the first item to the last, Esci; FIRE is only pressed, and then the test
        // polls until the emulator's current MIDlet changes.
        pressAction(Canvas.UP);
        display().keyPressed(((Canvas) current()).getKeyCode(Canvas.FIRE));
        assertTrue(waitFor(2000, () -> MIDletBridge.getCurrentMIDlet() != midlet));
    }
}
