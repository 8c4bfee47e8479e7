/*
 * Each test starts a fresh game through the menu and uses reflection to reach the canvas's private
 * sprites and counters. Helpers place the bacterium on a tooth or on the player, or park it far
 * above the screen, so that only the rule under test acts. The tests then wait for state that the
 * game's own loop changes. The game is stopped after every test.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.Bacteria;
import unnamed.Powerup;

/** A game started from the menu, its rules, and its pause menu. */
public class PlayTest extends MidletHost {

    /**
     * These are read from the canvas once it has started; the arrays are the canvas's own objects,
     * so later reads see the game's live updates.
     */
    ToothGameCanvas game;
    Sprite[] teeth;
    int[] state;
    Sprite player;
    Sprite bacterium;

    @Before
    public void playFromTheMenu() throws Exception {
        openMenuItem(0);
        game = (ToothGameCanvas) current();
        teeth = (Sprite[]) field(game, "teeth_sprite");
        state = (int[]) field(game, "teeth_state");
        player = (Sprite) field(game, "player");
        bacterium = ((Sprite[]) field(field(game, "bacteria"), "sprites"))[0];
    }

    @After
    public void stop() {
        game.stopGame();
    }

    /**
     * Counts decayed teeth by summing the states, which the tests read as 0 for a healthy tooth
     * and 1 for a decayed one.
     */
    int decayed() {
        int n = 0;
        for (int i = 0; i < state.length; i++) {
            n += state[i];
        }
        return n;
    }

    /** Puts the bacterium where it lands on the tooth at its next step. */
    void dropOnTooth(int i) {
        bacterium.setPosition(teeth[i].getX() + 1, teeth[i].getY() - 6);
    }

    /** Puts the bacterium where it meets the player, the given pixels right of its left edge, at its next step. */
    void dropOnPlayer(int offset) {
        bacterium.setPosition(player.getX() + offset, player.getY() - bacterium.getHeight() - 1);
    }

    /** Puts the bacterium so far above the screen that it plays no part in the test. */
    void park() {
        bacterium.setPosition(bacterium.getX(), -100000);
    }

    /**
     * Keeps the key down for the given time so that the game keeps acting on it, then releases the
     * key and settles.
     */
    void hold(int gameAction, long millis) throws InterruptedException {
        int keyCode = game.getKeyCode(gameAction);
        display().keyPressed(keyCode);
        Thread.sleep(millis);
        display().keyReleased(keyCode);
        settle();
    }

    @Test
    public void teethDecayThePlayerMovesAndTheClockCountsDown() throws Exception {
        assertEquals(12, teeth.length);
        // The tooth row runs from the first tooth's left edge to the last tooth's right edge. It
        // must fit the screen and leave fewer than 12 pixels unused.
        int strip = teeth[11].getX() + teeth[11].getWidth() - teeth[0].getX();
        assertTrue(strip <= game.getWidth() && strip > game.getWidth() - 12);
        // Teeth decay on their own, and the test allows up to eight seconds for the first one.
        assertTrue(waitFor(8000, () -> decayed() > 0));

        int bad = 0;
        while (state[bad] == 0) {
            bad++;
        }
        int firstHealthy = 0;
        while (state[firstHealthy] == 1) {
            firstHealthy++;
        }
        int before = decayed();
        // A bacterium landing on an already decayed tooth decays the first healthy tooth instead.
        // The count therefore rises by exactly one, and both indices then read 1.
        dropOnTooth(bad);
        assertTrue(waitFor(2000, () -> decayed() == before + 1));
        assertEquals(1, state[bad]);
        assertEquals(1, state[firstHealthy]);
        assertTrue(ToothGameCanvas.isRunning(game));

        // One second of holding is enough to reach each edge, where the position is clamped: width
        // minus player_width on the right, and 0 on the left.
        hold(Canvas.RIGHT, 1000);
        assertEquals(game.getWidth() - (int) field(game, "player_width"), player.getX());
        hold(Canvas.LEFT, 1000);
        assertEquals(0, player.getX());
        assertTrue((int) field(game, "timeLeft") < 60);
    }

    @Test
    public void onlyTheLeftThirdOfThePlayerKillsABacterium() throws Exception {
        // A hit one pixel inside the player's left edge kills the bacterium for 20 points and
        // leaves every tooth healthy.
        int score = midlet.score;
        dropOnPlayer(1);
        assertTrue(waitFor(2000, () -> midlet.bactKilled == 1));
        assertEquals(score + 20, midlet.score);
        park();
        assertEquals(0, decayed());

        // One pixel past the left third, the player no longer stops the bacterium, which reaches a
        // tooth. The score ends only 10 above the start: +20 from the earlier kill, then -10 for
        // the tooth.
        dropOnPlayer(player.getWidth() / 3 + 1);
        assertTrue(waitFor(2000, () -> (int) field(game, "counter_teeth") == 1));
        assertEquals(score + 10, midlet.score);
        assertEquals(1, decayed());
        assertEquals(1, midlet.bactKilled);
    }

    @Test
    public void moreBacteriaFallAsTheScoreRises() throws Exception {
        Bacteria bacteria = (Bacteria) field(game, "bacteria");
        // Each step sets points exactly to a threshold, where visibleCount must still be level +
        // 1, and then adds one more point. For example, at exactly 80 points one bacterium shows,
        // and at 81 two show.
        int[] thresholds = {80, 480, 1600, 4480};
        for (int level = 0; level < thresholds.length; level++) {
            bacteria.addScore(thresholds[level] - (int) field(bacteria, "points"));
            assertEquals(level + 1, field(bacteria, "visibleCount"));
            bacteria.addScore(1);
            assertEquals(level + 2, field(bacteria, "visibleCount"));
        }
    }

    @Test
    public void theClockCaughtByThePlayerAddsTenSecondsAndFiftyPoints() throws Exception {
        // The bacterium is parked so that only the clock changes the score. The player stands two
        // pixels left of the clock's column, or at 0.
        park();
        int score = midlet.score;
        Powerup clock = startExtra(0);
        player.setPosition(Math.max(0, clock.getLaneX() - 2), player.getY());
        assertTrue(waitFor(3000, () -> midlet.extraTaken == 1));
        assertEquals(score + 50, midlet.score);
        // The ten added seconds show as timeLeft plus tick summing to 70.
        assertEquals(70, (int) field(game, "timeLeft") + (int) field(game, "tick"));
        dropOnPlayer(1);
        assertTrue(waitFor(2000, () -> midlet.bactKilled == 1));
        // A kill after the clock still brings 20 points, for 50 + 20 = 70 in all.
        assertEquals(score + 70, midlet.score);
    }

    @Test
    public void fluorideReachingTheTeethHealsTheFirstDecayedTooth() throws Exception {
        Powerup power = (Powerup) field(game, "power");
        float scale = (float) field(game, "resize_factor");
        // Frame 1 of the power-up has the fluoride image's width scaled by resize_factor and
        // truncated to an int.
        assertEquals((int) (Image.createImage("/res/fluoride.png").getWidth() * scale), power.getSpriteWidth(1));
        park();
        // With no decayed tooth, the fluoride heals nothing and all 12 teeth count as saved.
        fluorideReachesTheTeeth();
        assertEquals(0, field(game, "counter_teeth"));
        assertEquals(12, midlet.savedTeeth);

        // Tooth 5 decays before tooth 3, yet the fluoride heals tooth 3, the lowest decayed index,
        // and adds one saved tooth and 100 points.
        dropOnTooth(5);
        assertTrue(waitFor(2000, () -> (int) field(game, "counter_teeth") == 1));
        park();
        dropOnTooth(3);
        assertTrue(waitFor(2000, () -> (int) field(game, "counter_teeth") == 2));
        park();
        int score = midlet.score;
        int saved = midlet.savedTeeth;
        fluorideReachesTheTeeth();
        assertEquals(saved + 1, midlet.savedTeeth);
        assertEquals(1, field(game, "counter_teeth"));
        assertEquals(0, state[3]);
        assertEquals(1, state[5]);
        assertEquals(score + 100, midlet.score);
    }

    /** Starts fluoride away from the player and waits until it reaches the teeth. */
    void fluorideReachesTheTeeth() throws Exception {
        Powerup fluoride = startExtra(1);
        // The player goes to the half of the screen away from the lane, 50 pixels from the right
        // edge or at 0, so that it does not catch the fluoride.
        player.setPosition(fluoride.getLaneX() < game.getWidth() / 2 ? game.getWidth() - 50 : 0, player.getY());
        assertTrue(waitFor(3000, () -> !ToothGameCanvas.isExtraActive(game)));
    }

    /** Starts an extra in the given lane and waits until it has taken its column. */
    Powerup startExtra(int lane) throws Exception {
        // The lane is set right after activation; the wait checks that the power-up has taken a
        // column, which shows as a non-negative laneX.
        ToothGameCanvas.activateExtra(game);
        setField(game, "lane", lane);
        Powerup power = (Powerup) field(game, "power");
        assertTrue(waitFor(1000, () -> power.getLaneX() >= 0));
        return power;
    }

    @Test
    public void continuaResumesTheSameGameAndEsciShowsTheMenu() throws Exception {
        // The right soft key pauses the game and opens its menu, where Continua is item 0 and Esci
        // is item 1.
        press(RIGHT_SOFT_KEY);
        assertFalse(ToothGameCanvas.isRunning(game));
        pressAction(Canvas.DOWN);
        assertEquals(1, field(game, "selectedMenuVar"));
        pressAction(Canvas.UP);
        assertEquals(0, field(game, "selectedMenuVar"));
        Thread.sleep(100);
        pressAction(Canvas.FIRE);
        // Continua makes the same canvas current again, and its tick counter advances.
        assertSame(game, current());
        assertTrue(ToothGameCanvas.isRunning(game));
        int tick = (int) field(game, "tick");
        assertTrue(waitFor(2000, () -> (int) field(game, "tick") > tick));

        // Esci stops the game and returns to the menu screen.
        press(RIGHT_SOFT_KEY);
        pressAction(Canvas.DOWN);
        pressAction(Canvas.FIRE);
        assertFalse(ToothGameCanvas.isRunning(game));
        assertSame(midlet.splash, current());
    }
}
