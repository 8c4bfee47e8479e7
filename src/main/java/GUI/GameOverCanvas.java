/*
 * Draws the end-of-game screen: the scaled background, a grey framed panel, an outlined GAME OVER
 * title and five result lines taken from the public counters of the MIDlet passed in. The
 * constructor loads and scales the background once and caches the canvas size and a small system
 * font, so paint does no loading. The counters are read again at each paint, so the screen shows
 * whatever values the MIDlet holds at that moment. A press of key code -7 hands control back to
 * the MIDlet, which builds and shows the score screen.
 */
package GUI;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/*
 *Contesto
 *funge da Canvas per la schermata di game over
 *se si esce pigiando il tasto: Back si passa alla schermata dei punteggi
 */
final class GameOverCanvas extends GameCanvas {

    //contesto
    private ThreeJToothWarriorMIDlet midlet;
    /**
     * Scaled to the full screen size at construction; stays null when reading or scaling the
     * resource fails.
     */
    private Image backgroundImage;
    private int canvasWidth, canvasHeight;
    private Font font;
    
    GameOverCanvas(ThreeJToothWarriorMIDlet mainMidlet) {
        super(false);
        midlet = mainMidlet;
        setFullScreenMode(true);
        
        try {
            backgroundImage = Image.createImage("/res/splash.png");
            // FAST_RESAMPLE copies one source pixel per target pixel, so this is a quick
            // fill-the-screen stretch.
            backgroundImage = midlet.resizeImage(backgroundImage, getWidth(), getHeight(), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        
        // Read after full-screen mode is requested, so paint lays everything out against the
        // full-screen size.
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        
    }

    public final void paint(Graphics g) {
        
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        //Bianco Quadrato
        g.setColor(210, 210, 210);
        // Panel starts one sixth in and spans two thirds each way, pushed 5 pixels down; on a
        // 240x320 screen that is x=40, y=58, width 160, height 213.
        g.fillRect(canvasWidth / 6, canvasHeight / 6+5, 2 * canvasWidth / 3, 2 * canvasHeight / 3);
        g.setColor(0, 0, 0);
        // drawRect covers width+1 pixels, so starting one pixel left and one wider puts the border
        // just outside the fill on both sides and on top.
        g.drawRect(canvasWidth / 6-1, canvasHeight / 6+4, 2 * canvasWidth / 3+1, 2 * canvasHeight / 3 );
        g.setFont(font);
        
        int centreX = canvasWidth / 2;
        int centreY = canvasHeight / 3;
        // Title top sits one and a half font heights above the point one third down; with a 320
        // high screen and 16 pixel font, 106 - 24 gives 82.
        int baseTop = centreY - 3 * g.getFont().getHeight() / 2;
        
        // Four black copies offset by one pixel in each direction form an outline that the white
        // copy drawn next sits inside.
        g.drawString("GAME OVER", centreX, baseTop, Graphics.HCENTER | Graphics.TOP);
        g.drawString("GAME OVER", centreX+1, baseTop, Graphics.HCENTER | Graphics.TOP);
        g.drawString("GAME OVER", centreX-1, baseTop, Graphics.HCENTER | Graphics.TOP);
        g.drawString("GAME OVER", centreX, baseTop+1, Graphics.HCENTER | Graphics.TOP);
        g.drawString("GAME OVER", centreX, baseTop-1, Graphics.HCENTER | Graphics.TOP);
        
        g.setColor(255, 255, 255);
        g.drawString("GAME OVER", centreX, baseTop, Graphics.HCENTER | Graphics.TOP);
        // Restores black so the result lines below are drawn in black.
        g.setColor(0, 0, 0);
        
        drawGameOverScore(g, centreX, baseTop);
        
        
    }

    /**
     * Gets the title's top as cY; the first line sits two font heights below it and each next one
     * a font height lower, so title top 82 with a 16 pixel font gives rows at 114, 130, 146, 162
     * and 178.
     */
    private void drawGameOverScore(Graphics g, int cX, int cY) {
        
        int lineSpace = g.getFont().getHeight();
        int scoreTop = cY + lineSpace * 2;
        g.drawString("Punteggio: "+midlet.score, cX, scoreTop, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Batteri: "+midlet.bactKilled, cX, scoreTop + lineSpace, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Denti Salvati: "+midlet.savedTeeth, cX, scoreTop + lineSpace *2, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Extras: "+midlet.extraTaken, cX, scoreTop + lineSpace*3, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Extra Tempo: "+midlet.duration, cX, scoreTop + lineSpace*4, Graphics.HCENTER | Graphics.TOP);
    }
    /**
     * Every key prints a trace line; only -7 leaves this screen.
     */
    protected final void keyPressed(int type) {
        System.out.println("key");
        // -7: right soft key
        if (type == -7) { 
            System.out.println("back");
            midlet.showScore();
        } 
    }
}
