/*
 * Full-screen canvas that draws one of two backgrounds, chosen by the screen kind passed in. Only
 * the splash kind adds a grey framed panel with credit lines; the base kind shows just its
 * background. The constructor picks and scales the image and caches the canvas size and font.
 * paint measures the last credit line to size the panel, then draws the credits four times in
 * black, each shifted by a pixel, and once in white on top to give outlined text. Key code -7
 * returns the display to the MIDlet's splash canvas.
 */
package GUI;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/*
 * GameCanvas subclass
 *
 * Shows the credits over a simple background image
 *
 */
final class HelpCanvas extends GameCanvas {

    //contesto
    private ThreeJToothWarriorMIDlet midlet;
    /**
     * Values for the canvasType argument; any value other than SCREEN_SPLASH loads the second
     * background and draws no text.
     */
    public static int SCREEN_BASE = 0;
    public static int SCREEN_SPLASH = 1;
    private Image backgroundImage;
    private Font font;
    private int screenKind,canvasWidth,canvasHeight,textWidth;
    private String tipText = "Non farti scappare i bonus.";
    private String creditText = "Graphic - www.artist.example";

    HelpCanvas(ThreeJToothWarriorMIDlet mainMidlet, int canvasType) {
        super(false);
        midlet = mainMidlet;

        this.screenKind = canvasType;
        setFullScreenMode(true);
        try {
            if (screenKind == SCREEN_SPLASH) {
                backgroundImage = Image.createImage("/res/splash.png");
            } else {
                backgroundImage = Image.createImage("/res/sfondok_bassa.png");
            }
            // Scaled with the fast nearest-neighbour mode to fill the whole screen.
            backgroundImage = midlet.resizeImage(backgroundImage, getWidth(), getHeight(), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        canvasWidth = getWidth();
        canvasHeight = getHeight();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    }

    public final void paint(Graphics g) {

        g.setFont(font);
        int tipWidth = font.stringWidth(tipText);
        // The panel is as wide as this line plus 4 pixels and centred; on a 240 wide screen a 150
        // pixel line gives x=43 and width 154.
        textWidth = font.stringWidth(creditText);
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        int centreX = canvasWidth / 2;
        int centreY = canvasHeight / 3;

        //Testo
        if (screenKind == SCREEN_SPLASH) {

            /*
             * CreditsLine
             */
            g.setColor(210, 210, 210);
            // Height runs from one sixth down (plus 5) to below the credits' last row: with a 320
            // high screen and 16 pixel font, 106 - 24 + 160 - 53 gives 189, so the panel spans
            // rows 58 to 246.
            g.fillRect((canvasWidth-textWidth)/2-2, canvasHeight / 6+5, textWidth+4,centreY-3*g.getFont().getHeight()/2+10*g.getFont().getHeight()-canvasHeight / 6);
            g.setColor(0, 0, 0);
            // Horizontally the border sits one pixel outside the fill; its height is one less, so
            // its top and bottom edges fall on the fill's first and last rows.
            g.drawRect((canvasWidth-textWidth)/2-3, canvasHeight / 6+5, textWidth+5,centreY-3*g.getFont().getHeight()/2+10*g.getFont().getHeight()-canvasHeight / 6-1);
            // The four black passes shifted by one pixel build the outline behind the white pass.
            drawCredits(g, centreX, centreY + 1);
            drawCredits(g, centreX - 1, centreY);
            drawCredits(g, centreX + 1, centreY);
            drawCredits(g, centreX, centreY - 1);
            g.setColor(255, 255, 255);
            drawCredits(g, centreX, centreY);

        }
    }

    /**
     * Lines start one and a half font heights above cY and sit at 0, 1, 3, 4, 5 and 6 line heights
     * from there, leaving row 2 as a gap; with cY 106 and a 16 pixel font the tops are 82, 98,
     * 130, 146, 162 and 178.
     */
    private void drawCredits(Graphics g, int cX, int cY) {
        int lineSpace = g.getFont().getHeight();
        int creditsHeight = lineSpace * 3;
        int textSpace=0;
        if (screenKind == SCREEN_SPLASH) {

            int creditsTop = cY - creditsHeight / 2;

            g.drawString("Creato da: L. Bianchi", cX, creditsTop, Graphics.HCENTER | Graphics.TOP);


            g.drawString("Grafica di: R. Neri", cX, creditsTop + lineSpace, Graphics.HCENTER | Graphics.TOP);

            
            
            g.drawString("Copyright: Example Studio", cX, creditsTop + lineSpace * 3, Graphics.HCENTER | Graphics.TOP);
            
            g.drawString("PC - www.studio.example", cX, creditsTop + lineSpace * 4, Graphics.HCENTER | Graphics.TOP);


            g.drawString("Mobile - m.studio.example", cX, creditsTop + lineSpace * 5, Graphics.HCENTER | Graphics.TOP);

            
            g.drawString(creditText, cX, creditsTop + lineSpace*6, Graphics.HCENTER | Graphics.TOP);


        }
    }

    protected final void keyPressed(int type) {

        // -7: right soft key
        if (type == -7) {
            // Switches back to the splash canvas the MIDlet holds; other keys are ignored.
            Display.getDisplay(midlet).setCurrent(midlet.splash);
        }

    }
}
