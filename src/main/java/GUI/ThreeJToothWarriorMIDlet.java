/*
 * MIDlet that holds the shared game counters and switches the display among the menu, game, help,
 * game-over and score screens. goGame sets every counter except duration to its starting value and
 * builds a new game canvas; the game-over canvas reads the counters when it paints. At game over
 * it stops the game canvas and saves the new score with record id -1 when fewer than five score
 * lines exist, otherwise over the lowest stored entry if the new score beats it, then shows the
 * game-over screen. Stored entries are turned into sorted text lines for the score screen, and
 * resizeImage scales bitmaps in fixed point so each canvas can fill the screen.
 */
package GUI;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ScoreEntry;
import unnamed.ScoreStore;

/**
 * questo è il cuore della logica del gioco
 * il main fa partire la midlet, dà lo start all'intro ed al game e tiene sotto controllo il game over
 * qua si trovano inoltre le immagini di transizione che vengono settate alla creazione del Canvas di gioco
 */

public class ThreeJToothWarriorMIDlet extends MIDlet implements CommandListener {

    /**
     * FAST_RESAMPLE takes one source pixel per target pixel; any other value averages the covered
     * source pixels in two passes.
     */
    public static final int FAST_RESAMPLE = 0;
    public static final int SLOW_RESAMPLE = 1;
    private Display display;
    private ToothGameCanvas gameScreen;
    private GameOverCanvas gameOverScreen;
    private HelpCanvas helpScreen;
    public MainMenuCanvas splash;
    private String toothImagePath;
    private String bacImagePath;
    /**
     * Stays null until populateScores runs; each call replaces it with a new array.
     */
    private String []scoreLines = null;
    private String[] frameImagePaths = {
        "/res/6_.png",
        "/res/5_.png",
        "/res/4_.png",
        "/res/3_.png",
        "/res/2_.png",
        "/res/1_.png",
        "/res/11_.png",
        "/res/22_.png",
        "/res/33_.png",
        "/res/44_.png",
        "/res/55_.png",
        "/res/66_.png"
    };

    /**
     * Counters shown on the game-over screen.
     */
    public int score;
    public int duration;
    public int bactKilled;
    public int extraTaken;
    public int savedTeeth = 12;
    private ScoreEntry lastScore;
    private static final Command EXIT_COMMAND = new Command("Exit", Command.EXIT, 0);

    public ThreeJToothWarriorMIDlet() {
        this.display = Display.getDisplay(this);
    }

    protected void startApp() {
        toothImagePath = "/res/tb.png";//il dente quello affamato
        bacImagePath = "/res/bac.png";//deisegno dei batteri
        splash = new MainMenuCanvas(Display.getDisplay(this), this);
    }
    
    /**
     * Replaces the menu canvas with a newly built one, dropping the old instance.
     */
    public void reIntro(){
        splash = null;
        splash = new MainMenuCanvas(Display.getDisplay(this), this);
    }
    /**
     * Needs splash to exist, so it must follow startApp or reIntro.
     */
    public void intro() {
        splash.menuMode = true;
        splash.repaint();
    }
    /**
     * Builds a new help canvas on each call; screen takes HelpCanvas.SCREEN_BASE or SCREEN_SPLASH.
     */
    public void Help(int screen) {
        helpScreen = new HelpCanvas(this,screen);
        display.setCurrent(helpScreen);
    }
    
    /**
     * Drains the enumeration, so the caller cannot read it again. scoreLines gets one "date points"
     * line per entry, highest points first; no entries gives an empty array.
     */
    public void populateScores(Enumeration entries) {
        
        Vector scoreV = new Vector();
        ScoreEntry e;
        
        int count = 0;
        
        while (entries.hasMoreElements()) {
            e = (ScoreEntry) entries.nextElement();
            scoreV.addElement(e);
            count++;
        }

        // Sized before sorting so it holds exactly one line per entry.
        scoreLines = new String[count];

        // Zero or one entry is already in order.
        if (count > 1) {
            sortByPoints(scoreV, scoreV.size());
        }
        
        System.out.println("scoreV size: "+scoreV.size());
        
        for (int i = 0; i < scoreV.size(); i++) {
            e = (ScoreEntry) scoreV.elementAt(i);
            // An entry worth 120 points gives its date, a space, then 120.
            scoreLines[i] = e.getDate() +" "+ e.getPoints();
        }
    }
    
    /**
     * Insertion sort of the first n elements by points, highest first. An element only moves past
     * strictly lower points, so equal points keep their order.
     */
    public static void sortByPoints(Vector vectorScore, int n){
            // Points 30, 50, 50 trace as: i=1 moves the first 50 to the front; i=2 shifts 30 right
            // and stops at the equal 50, giving 50, 50, 30 with the tied pair in their first
            // order.
            ScoreEntry temp;
            for (int i = 1; i < n; i++) {
                int j=i;
                temp = (ScoreEntry) vectorScore.elementAt(j);
                while(j>0 && ((ScoreEntry) vectorScore.elementAt(j-1)).getPoints()<temp.getPoints()){
                vectorScore.setElementAt(vectorScore.elementAt(j-1),j);
                j=j-1;
                }
                vectorScore.setElementAt(temp,j);
            }
        }    
    
    /**
     * Reads the store afresh on each call, so the new screen reflects any score saved since.
     */
    public void showScore(){
        ScoreStore store = ScoreStore.getInstance();
        Enumeration es = store.enumerateEntries();        
        populateScores(es);
        ScoresCanvas scoreScreen = new ScoresCanvas(this,scoreLines);
        display.setCurrent(scoreScreen);
    }
    
    public void goGame(){
        if (gameScreen != null){
            gameScreen = null;
        }
        // The game-over figures start afresh with each game.
        score = 0;
        savedTeeth = 12;
        bactKilled = 0;
        extraTaken = 0;
        try{
            // The canvas is started before it is made current.
            gameScreen = new ToothGameCanvas(this,toothImagePath, bacImagePath, frameImagePaths);//passa i path delle immagini
            gameScreen.startGame();
        }catch (IOException e){
            System.err.println("Problem loading image 1" + e);
        }
        display.setCurrent(gameScreen);
    }
    
    public void commandAction(Command command, Displayable displayable) {

    }
    public void pauseApp() {

    }

    /**
     * gameScreen is set to null after game over, so this stops only a game still in progress.
     */
    public void destroyApp(boolean unconditional) {
        if (gameScreen != null) {
            gameScreen.stopGame();
        }
    }

    public void ToothCanvasGameOver() {
        gameScreen.stopGame();
        // The score counter is copied into a new entry right after the game stops.
        lastScore = new ScoreEntry(score);
        gameScreen = null;
        try {
            Enumeration entries;
            ScoreStore store = ScoreStore.getInstance();
            entries = store.enumerateEntries();
            // An empty store gets the entry saved with record id -1, in the else branch below.
            if(entries.hasMoreElements()){
                
                // populateScores drains this enumeration, which is why the store is enumerated
                // again below.
                populateScores(entries);
                
                // Fewer than five lines means the entry is saved with record id -1 without any
                // comparison.
                if(scoreLines.length >=5 ){
                    Vector storedEntries = new Vector(); 
                    entries = store.enumerateEntries();
                    while (entries.hasMoreElements()) {
                        storedEntries.addElement(entries.nextElement());
                    }
                    // lowestRecordId is the record of the lowest entry, which a better score
                    // overwrites.
                    int highestPoints;
                    // One scan finds the highest and lowest points; strict comparisons keep the
                    // first record met at a tie. Points 40, 10, 25, 10, 60 give highest 60 and the
                    // record of the first 10; a new 30 overwrites it, a new 10 is not saved.
                    int lowestPoints = highestPoints = ((ScoreEntry) storedEntries.elementAt(0)).getPoints();
                    int lowestRecordId = ((ScoreEntry) storedEntries.elementAt(0)).getRecordId();
                    for (int w = 1; w < storedEntries.size(); w++) {
                        if (((ScoreEntry) storedEntries.elementAt(w)).getPoints() > highestPoints) {
                            highestPoints = ((ScoreEntry) storedEntries.elementAt(w)).getPoints();
                        }
                        if (((ScoreEntry) storedEntries.elementAt(w)).getPoints() < lowestPoints) {
                            lowestPoints = ((ScoreEntry) storedEntries.elementAt(w)).getPoints();
                            lowestRecordId = ((ScoreEntry) storedEntries.elementAt(w)).getRecordId();
                        }
                    }
                    // With five or more lines, the new entry is saved only when its points beat the
                    // lowest stored ones.
                    if (lastScore.getPoints() > lowestPoints) {
                        store.saveEntry(lastScore, lowestRecordId);
                        System.out.println("New low");
                        gameScreen = null;
                        if (lastScore.getPoints() > highestPoints) {
                            gameOverScreen = new GameOverCanvas(this);
                        } else {
                            gameOverScreen = new GameOverCanvas(this);
                        }
                    } 
                } else {
                    store.saveEntry(lastScore, -1);
                }
            } else {
                store.saveEntry(lastScore, -1);
            }
        } catch (Exception e) {
            System.out.println("");
            System.err.println("Problem saving score " + e);
        }
        // A game-over canvas kept from an earlier game is reused; its paint reads the current
        // counters.
        if (gameOverScreen == null) {
            gameOverScreen = new GameOverCanvas(this);
        }
        display.setCurrent(gameOverScreen);
    }

    /**
     * Steps are fixed point with 13 fraction bits: scaling 120 pixels to 240 gives dx = (120 <<
     * 13) / 240 = 4096, so target x=5 maps to (5 * 4096) >> 13 = 2.
     */
    public Image resizeImage(Image source, int width, int height, int quality) {
        try {
            int swidth = source.getWidth();
            int sheight = source.getHeight();

            int[] srcData = new int[swidth];
            int[] dstData = new int[width * height];

            int dx = (swidth << 13) / width;
            int dy = (sheight << 13) / height;

            if (quality == FAST_RESAMPLE) {
                int dst = 0;
                for (int y = 0; y < height; y++) {
                    // Fast path reads only the one source row each target row maps to.
                    source.getRGB(srcData, 0, swidth, 0, (y * dy) >> 13, swidth, 1);
                    for (int x = 0; x < width; x++) {
                        dstData[dst++] = srcData[(x * dx) >> 13];
                    }
                }

            } else {
                // Horizontal pass output, source height by target width; xData, srcA, srcR and
                // srcG hold alpha, red, green and blue.
                byte[] xData = new byte[width * sheight];
                byte[] srcA = new byte[xData.length];
                byte[] srcR = new byte[xData.length];
                byte[] srcG = new byte[xData.length];

                int dst = 0;
                for (int y = 0; y < sheight; y++) {
                    source.getRGB(srcData, 0, swidth, 0, y, swidth, 1);
                    for (int x = 0; x < width; x++) {
                        int srcx;
                        int n;

                        // Compute the x range.
                        int x0 = (x * dx) >> 13;
                        // The range includes the column where the next target pixel starts,
                        // clamped to the last column; shrinking 240 to 120 gives dx 16384, so x=3
                        // averages columns 6, 7 and 8.
                        if ((n = (((x + 1) * dx) >> 13)) >= swidth) {
                            n = swidth - 1;
                        }
                        int div = n - x0 + 1;

                        // Add up all the elements for this particular x range.
                        int a = 0;
                        int r = 0;
                        int g = 0;
                        int b = 0;
                        for (srcx = x0; srcx <= n; srcx++) {
                            int currentPixel = srcData[srcx];
                            // Unsigned shift so alpha stays 0..255 rather than going negative.
                            a += (currentPixel >>> 24);
                            r += ((currentPixel >> 16) & 0xFF);
                            g += ((currentPixel >> 8) & 0xFF);
                            b += (currentPixel & 0xFF);
                        }

                        // Get the average value for this particular x range.
                        xData[dst] = (byte) (a / div);
                        srcA[dst] = (byte) (r / div);
                        srcR[dst] = (byte) (g / div);
                        srcG[dst] = (byte) (b / div);
                        dst++;
                    }
                }

                // Loop through the new width
                for (int x = 0; x < width; x++) {
                    int y;

                    for (y = 0, dst = x; y < height; dst += width, y++) {

                        int srcy;
                        int n;

                        // Find the y range.
                        int y0 = (y * dy) >> 13;
                        if ((n = (((y + 1) * dy) >> 13)) >= sheight) {
                            n = sheight - 1;
                        }
                        int div = n - y0 + 1;

                        // Add up all the elements for this particular y range.
                        int src = x + (y0 * width);
                        int a = 0;
                        int r = 0;
                        int g = 0;
                        int b = 0;
                        for (srcy = y0; srcy <= n; srcy++, src += width) {
                            a += (xData[src] & 0xFF);
                            r += (srcA[src] & 0xFF);
                            g += (srcR[src] & 0xFF);
                            b += (srcG[src] & 0xFF);
                        }

                        // Get the average value for this particular y range.
                        dstData[dst] = (((a / div) << 24) | ((r / div) << 16)
                                | ((g / div) << 8) | (b / div));
                    }
                }
            }

            // Return a new image.
            return Image.createRGBImage(dstData, width, height, true);

        } catch (Exception ex) {
            // Any exception gives a printed trace and a null result, which the canvases store as
            // their background.
            ex.printStackTrace();
            return null;
        }
    }
}
