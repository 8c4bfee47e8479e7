/*
 * Checks the screens reached from the start and from the menu by the RGB of one painted pixel, and
 * also tests image resizing on its own. The first screen is captured once, before any test moves
 * away from it, because later tests rebuild the menu canvas through reIntro.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start, the sponsor screen, the menu, help, credits and scaling. */
public class ScreensTest extends MidletHost {

    /**
     * Expected RGB at pixel (5, 5) of the sponsor, menu and help backgrounds.
     */
    static final int SPONSOR = 0xF0A03C, SPLASH = 0x96C8E6, HELP = 0xB4DCA0;

    static Object startScreen;
    static int startPixel;

    @BeforeClass
    public static void lookAtTheStart() {
        startScreen = current();
        startPixel = pixel(5, 5);
    }

    @Test
    public void startShowsTheSponsorImage() {
        assertTrue(startScreen instanceof MainMenuCanvas);
        assertEquals(SPONSOR, startPixel);
    }

    @Test
    public void fireOnTheSponsorScreenRequestsTheSponsorAddress() throws Exception {
        midlet.reIntro();
        settle();
        pressAction(Canvas.FIRE);
        // The emulator reports the request to open the sponsor address as a message, which the
        // listener in MidletHost collects.
        assertTrue(waitFor(2000, () -> messages.toString().contains("http://www.sponsor.example")));
    }

    @Test
    public void softKeyOpensTheMenuWhoseSelectionWrapsRound() throws Exception {
        midlet.reIntro();
        settle();
        MainMenuCanvas sponsor = midlet.splash;
        press(RIGHT_SOFT_KEY);
        assertTrue(sponsor.menuMode);
        assertEquals(SPLASH, pixel(5, 5));
        // The selection wraps: UP from item 0 goes to item 4, and DOWN from item 4 goes back to
        // item 0.
        pressAction(Canvas.UP);
        assertEquals(4, field(sponsor, "selectedItem"));
        pressAction(Canvas.DOWN);
        assertEquals(0, field(sponsor, "selectedItem"));
        // reIntro builds a new canvas, and intro shows that canvas directly in menu mode.
        midlet.reIntro();
        assertNotSame(sponsor, midlet.splash);
        midlet.intro();
        assertTrue(midlet.splash.menuMode);
    }

    @Test
    public void helpShowsItsBackgroundUntilTheSoftKey() throws Exception {
        openMenuItem(2);
        assertTrue(current() instanceof HelpCanvas);
        assertEquals(HELP, pixel(5, 5));
        press(RIGHT_SOFT_KEY);
        assertSame(midlet.splash, current());
    }

    @Test
    public void creditsShowOverTheSplashUntilTheSoftKey() throws Exception {
        openMenuItem(3);
        // The credits are a HelpCanvas drawn over the menu's background, so the pixel matches the
        // menu's colour.
        assertEquals(HelpCanvas.SCREEN_SPLASH, field(current(), "screenKind"));
        assertEquals(SPLASH, pixel(5, 5));
        press(RIGHT_SOFT_KEY);
        assertSame(midlet.splash, current());
    }

    @Test
    public void fastResampleTakesTheNearestPixel() {
        // Widening from 2 to 4 pixels copies each source pixel twice.
        Image two = Image.createRGBImage(new int[] {0xFF000000, 0xFFFFFFFF}, 2, 1, true);
        assertArrayOf(new int[] {0xFF000000, 0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF},
                midlet.resizeImage(two, 4, 1, ThreeJToothWarriorMIDlet.FAST_RESAMPLE));
    }

    @Test
    public void otherQualitiesAverageTheBox() {
        Image two = Image.createRGBImage(new int[] {0xFF000000, 0xFFC8C8C8}, 2, 1, true);
        // The single output pixel averages both inputs: in each channel, (0 + 200) / 2 = 100,
        // which is 0x64.
        assertArrayOf(new int[] {0xFF646464}, midlet.resizeImage(two, 1, 1, ThreeJToothWarriorMIDlet.SLOW_RESAMPLE));
    }

    @Test
    public void aZeroSizeGivesNull() {
        Image two = Image.createRGBImage(new int[] {0xFF000000, 0xFFFFFFFF}, 2, 1, true);
        // A zero target width gives null instead of an image.
        assertNull(midlet.resizeImage(two, 0, 1, ThreeJToothWarriorMIDlet.FAST_RESAMPLE));
    }

    /**
     * Compares the arrays as strings, so a failure prints both pixel arrays in full.
     */
    static void assertArrayOf(int[] expected, Image image) {
        int[] argb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        assertEquals(Arrays.toString(expected), Arrays.toString(argb));
    }
}
