/*
 * Tests the high-score table in the record store SCORE, which keeps the five best entries. Entries
 * are written directly through ScoreStore or by forcing a game over with a chosen score. They are
 * read back either in the store's own order or sorted, so that checks on which entries survive do
 * not depend on that order. Each test starts from an empty store.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Enumeration;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import unnamed.ScoreEntry;
import unnamed.ScoreStore;

/** Game over, the record store SCORE and the score table. */
public class ScoreTest extends MidletHost {

    /**
     * The text of a table row that has no stored score.
     */
    static final String DASHES = "--------   ----";

    @Before
    public void emptyTheStore() throws Exception {
        // Runs before each test, because the memory record store lasts as long as the JVM and
        // entries from earlier tests in this class would otherwise remain.
        RecordStore records = RecordStore.openRecordStore("SCORE", true);
        RecordEnumeration ids = records.enumerateRecords(null, null, false);
        while (ids.hasNextElement()) {
            records.deleteRecord(ids.nextRecordId());
        }
    }

    static void store(int score, String date) {
        ScoreEntry entry = new ScoreEntry(score);
        entry.setDate(date);
        ScoreStore.getInstance().saveEntry(entry, -1);
    }

    /**
     * Returns the points of every entry in the store's enumeration order, joined with single
     * spaces.
     */
    static String stored() {
        Enumeration entries = ScoreStore.getInstance().enumerateEntries();
        StringBuilder scores = new StringBuilder();
        while (entries.hasMoreElements()) {
            scores.append(((ScoreEntry) entries.nextElement()).getPoints()).append(' ');
        }
        return scores.toString().trim();
    }

    /**
     * Starts a game, replaces its score and ends it directly, without waiting for the clock.
     */
    static void gameOverWith(int score) throws Exception {
        midlet.goGame();
        settle();
        midlet.score = score;
        midlet.ToothCanvasGameOver();
        settle();
    }

    @Test
    public void theClockAtZeroEndsTheGameAndStoresItsScore() throws Exception {
        openMenuItem(0);
        ToothGameCanvas game = (ToothGameCanvas) current();
        Sprite bacterium = ((Sprite[]) field(field(game, "bacteria"), "sprites"))[0];
        // The bacterium is parked far above the screen so that no tooth decays; with timeLeft at
        // 1, the clock reaches zero well within the three-second wait.
        bacterium.setPosition(bacterium.getX(), -100000);
        setField(game, "timeLeft", 1);
        assertTrue(waitFor(3000, () -> current() instanceof GameOverCanvas));
        // With all 12 teeth saved and no extra taken, the final score is 1200, and it is the only
        // stored entry.
        assertEquals(1200, midlet.score);
        assertEquals(12, midlet.savedTeeth);
        assertEquals(0, midlet.extraTaken);
        assertEquals("1200", stored());
        // From the game-over screen, the soft key leads to the score table.
        press(RIGHT_SOFT_KEY);
        assertTrue(current() instanceof ScoresCanvas);
    }

    @Test
    public void classificaShowsFiveRowsHighestFirst() throws Exception {
        store(30, "1/1/2026");
        store(120, "2/1/2026");
        store(70, "3/1/2026");
        openMenuItem(1);
        // Rows read date then score, highest first, and the two empty rows are filled with dashes.
        assertEquals(Arrays.asList("2/1/2026 120", "3/1/2026 70", "1/1/2026 30", DASHES, DASHES),
                Arrays.asList((String[]) field(current(), "scores")));
        press(RIGHT_SOFT_KEY);
        assertSame(midlet.splash, current());
    }

    @Test
    public void withFewerThanFiveStoredANewScoreIsAdded() throws Exception {
        store(10, "1/1/2026");
        store(20, "2/1/2026");
        gameOverWith(5);
        // With fewer than five entries, even a lower score is kept.
        assertEquals("[5, 10, 20]", sorted());
    }

    /** Stores 100 to 400 and a lowest score, whose date puts it first or last in the store's order. */
    static void storeFiveWithTheLowest(int lowest, String date) {
        store(lowest, date);
        for (int i = 1; i <= 4; i++) {
            store(i * 100, i + "/1/2026");
        }
    }

    @Test
    public void withFiveStoredABetterScoreReplacesTheLowest() throws Exception {
        // The check runs twice, with dates that put the lowest entry last and then first. The
        // replacement must therefore find the lowest entry by its points, not its position: 50
        // beats -80 and takes its place.
        storeFiveWithTheLowest(-80, "9/9/2026");
        gameOverWith(50);
        assertEquals("[50, 100, 200, 300, 400]", sorted());

        emptyTheStore();
        storeFiveWithTheLowest(-80, "0/0/2026");
        gameOverWith(50);
        assertEquals("[50, 100, 200, 300, 400]", sorted());
    }

    @Test
    public void withFiveStoredAWorseScoreIsNotStored() throws Exception {
        // 50 is below the lowest stored score of 60, so the five entries stay as they were.
        storeFiveWithTheLowest(60, "9/9/2026");
        gameOverWith(50);
        assertEquals("[60, 100, 200, 300, 400]", sorted());
    }

    /**
     * Sorts the stored points as numbers, so the assertions ignore the order the store returns
     * them in.
     */
    static String sorted() {
        String[] scores = stored().split(" ");
        int[] values = new int[scores.length];
        for (int i = 0; i < scores.length; i++) {
            values[i] = Integer.parseInt(scores[i]);
        }
        Arrays.sort(values);
        return Arrays.toString(values);
    }

    @Test
    public void aSecondGameStartsFromTheSameFiguresAsTheFirst() throws Exception {
        midlet.goGame();
        settle();
        ToothGameCanvas first = (ToothGameCanvas) current();
        String start = figures(first);
        midlet.score = 40;
        midlet.savedTeeth = 3;
        midlet.bactKilled = 9;
        midlet.extraTaken = 2;
        // Every figure of the first game is changed before it stops; the second game must still
        // start from the figures the first one started with.
        setField(first, "counter_teeth", 9);
        first.stopGame();
        midlet.goGame();
        settle();
        assertEquals(start, figures((ToothGameCanvas) current()));
        ((ToothGameCanvas) current()).stopGame();
    }

    static String figures(ToothGameCanvas game) throws Exception {
        return midlet.score + " " + midlet.savedTeeth + " " + midlet.bactKilled + " " + midlet.extraTaken + " " + field(game, "counter_teeth");
    }
}
