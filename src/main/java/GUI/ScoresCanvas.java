/*
 * Shows five score lines over the scaled background inside a grey framed panel, under a PUNTEGGI
 * heading. The constructor copies up to five of the given lines and fills any missing slot with a
 * dashed placeholder, so paint always draws exactly five rows. The heading and every row are drawn
 * as black text with a white outline made of four one-pixel-shifted copies. Key code -7 switches
 * the display to the MIDlet's splash canvas.
 */
package GUI;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

final class ScoresCanvas extends GameCanvas {

    private ThreeJToothWarriorMIDlet midlet;
    private String[] scores;
    private Image backgroundImage;
    private int lineHeight, canvasWidth, canvasHeight;
    private Font font;
    /**
     * Placeholder drawn in each slot the given lines do not fill.
     */
    private static String EMPTY_SCORE_LINE = "--------   ----";

    ScoresCanvas(ThreeJToothWarriorMIDlet mainMidlet, String[] scoreLines) {
        super(false);
        // Always five slots; input lines beyond the fifth are dropped.
        scores = new String[5];
        midlet = mainMidlet;
        setFullScreenMode(true);
        try {
            backgroundImage = Image.createImage("/res/splash.png");
            backgroundImage = midlet.resizeImage(backgroundImage, getWidth(), getHeight(), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < 5; i++) {
            if (i >= scoreLines.length) {//scoreLines no record in scoreline
                scores[i] = EMPTY_SCORE_LINE;
            } else {
                scores[i] = scoreLines[i];
            }
        }

        canvasWidth = getWidth();
        canvasHeight = getHeight();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // One pixel taller than the font so the rows do not touch.
        lineHeight = font.getHeight() + 1;
    }

    public final void paint(Graphics g) {

        g.setFont(font);
        
        // An anchor of 0 is taken by MIDP as TOP | LEFT, so the image fills from the corner.
        g.drawImage(backgroundImage, 0, 0, 0);
        //Bianco Quadrato

        int centreX = canvasWidth / 2;
        int centreY = canvasHeight / 2;
        

        g.setColor(210, 210, 210);
        g.fillRect(canvasWidth / 6, canvasHeight / 6 + 5, 2 * canvasWidth / 3, 2 * canvasHeight / 3);
        g.setColor(0, 0, 0);
        g.drawRect(canvasWidth / 6 - 1, canvasHeight / 6 + 4, 2 * canvasWidth / 3 + 1, 2 * canvasHeight / 3);

        g.setColor(255, 255, 255);
        // Heading sits two row heights above the screen's middle; with 320 high and a 16 pixel
        // font its top is 160 - 34 - 24 = 102.
        drawCentered(g, centreX, centreY - 1 - 2 * lineHeight, "PUNTEGGI");
        drawCentered(g, centreX, centreY + 1 - 2 * lineHeight, "PUNTEGGI");
        drawCentered(g, centreX - 1, centreY - 2 * lineHeight, "PUNTEGGI");
        drawCentered(g, centreX + 1, centreY - 2 * lineHeight, "PUNTEGGI");


        g.setColor(0, 0, 0);
        drawCentered(g, centreX, centreY - 2 * lineHeight, "PUNTEGGI");


        // Rows start at the middle and step down one row height each; for the same screen their
        // tops are 136, 153, 170, 187 and 204.
        for (int i = 0; i < 5; i++) {
            g.setColor(255, 255, 255);
            drawCentered(g, centreX, centreY - 1 + i * lineHeight, scores[i]);
            drawCentered(g, centreX, centreY + 1 + i * lineHeight, scores[i]);
            drawCentered(g, centreX - 1, centreY + i * lineHeight, scores[i]);
            drawCentered(g, centreX + 1, centreY + i * lineHeight, scores[i]);
            // Packed RGB 0, so black.
            g.setColor(0);
            drawCentered(g, centreX, centreY + i * lineHeight, scores[i]);
        }

    }

    /**
     * Centred horizontally only; the top is lifted one and a half font heights above cY.
     */
    private static void drawCentered(Graphics g, int cX, int cY, String str) {
        g.drawString(str, cX, cY - g.getFont().getHeight() * 3 / 2, Graphics.HCENTER | Graphics.TOP);
    }

    protected final void keyPressed(int type) {

        // -7: right soft key
        if (type == -7) {
            Display.getDisplay(midlet).setCurrent(midlet.splash);
        }

    }
}
