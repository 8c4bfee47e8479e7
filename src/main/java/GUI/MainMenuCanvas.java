/*
 * Shows a full-screen sponsor image until the key with code -7 is pressed, then a five-row menu
 * drawn over a splash image. The constructor measures the small system font, derives the layout,
 * loads both images scaled to the canvas size, and then makes the canvas current on the given
 * Display. keyPressed changes menuMode, selectedItem and exitMode and requests a repaint, and
 * paint draws from those fields. FIRE on a menu row calls the matching midlet method; the exit row
 * only sets exitMode, and the next paint clears the display and calls notifyDestroyed.
 */
package GUI;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuCanvas extends Canvas {

    private ThreeJToothWarriorMIDlet midlet;
    private Image splashImage;
    private Image sponsorImage;
    /**
     * False until key -7 is pressed; it picks which image paint draws and whether UP, DOWN and
     * FIRE act on the menu.
     */
    public boolean menuMode;
    /**
     * Set by FIRE on the last row; paint checks it only after the menu has been drawn.
     */
    private boolean exitMode;
    private int canvasWidth;
    private int canvasHeight;
    private int itemWidth;
    private int itemHeight;
    private int centerX;
    private int centerY;
    /**
     * Row index from 0 to 4, wrapped by UP and DOWN.
     */
    private int selectedItem;
    private int yTextOffest;
    private Font font;

    public MainMenuCanvas(Display d, ThreeJToothWarriorMIDlet midlet) {

        this.midlet = midlet;
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Row width is the widest label, "Classifica", times 1.5, so a 60 px label gives 90 px
        // rows that fit every label.
        itemWidth = (int) (font.stringWidth("Classifica") * 1.5);
        itemHeight = (int) (font.getHeight() * 1.2);
        // centerX centres the column horizontally; the column's top edge sits one third of the way
        // down the screen.
        centerX = (canvasWidth - itemWidth) / 2;
        centerY = canvasHeight / 3;
        selectedItem = 0;
        // Half the spare height in a row: a 12 px font gives itemHeight (int) 14.4 = 14 and an
        // offset of (14 - 12) / 2 = 1.
        yTextOffest = (itemHeight - font.getHeight()) / 2;

        // An IOException skips the remaining loads from the failing call onward and is only
        // printed, so construction still finishes.
        try {
            this.splashImage = Image.createImage("/res/splash.png");
            splashImage = midlet.resizeImage(splashImage, getWidth(), getHeight(), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);
            this.sponsorImage = Image.createImage("/res/sponsor.png");
            sponsorImage = midlet.resizeImage(sponsorImage, getWidth(), getHeight(), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }

        // Runs last, so the canvas is shown only after every layout field has been set.
        d.setCurrent(this);
    }

    protected final void paint(Graphics g) {
        System.out.println(menuMode ? "menu" : "problema");
        if (menuMode) {
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setFont(font);
            g.setColor(0, 0, 0);
            // The black outline covers all five rows, and the separators below fall at multiples
            // of itemHeight; << 1 and << 2 mean times 2 and times 4.
            g.drawRect(centerX + 1, centerY + 1, itemWidth, itemHeight * 5);
            g.drawLine(centerX + 1, centerY + 1 + itemHeight, centerX + 1 + itemWidth, centerY + 1 + itemHeight);

            g.drawLine(centerX + 1, centerY + 1 + (itemHeight << 1), centerX + 1 + itemWidth, centerY + 1 + (itemHeight << 1));
            g.drawLine(centerX + 1, centerY + 1 + itemHeight * 3, centerX + 1 + itemWidth, centerY + 1 + itemHeight * 3);
            g.drawLine(centerX + 1, centerY + 1 + (itemHeight << 2), centerX + 1 + itemWidth, centerY + 1 + (itemHeight << 2));

            // Dark grey lines form the bottom and left edges of each row, and the lighter lines
            // below form the top and right edges, giving each row a bevelled look.
            g.setColor(120, 120, 120);
            g.drawLine(centerX + 2, centerY + itemHeight, centerX + itemWidth, centerY + itemHeight);
            g.drawLine(centerX + 2, centerY + itemHeight, centerX + 2, centerY + 2);

            g.drawLine(centerX + 2, centerY + (itemHeight << 1), centerX + itemWidth, centerY + (itemHeight << 1));
            g.drawLine(centerX + 2, centerY + (itemHeight << 1), centerX + 2, centerY + 2 + itemHeight);

            g.drawLine(centerX + 2, centerY + itemHeight * 3, centerX + itemWidth, centerY + itemHeight * 3);
            g.drawLine(centerX + 2, centerY + itemHeight * 3, centerX + 2, centerY + 2 + (itemHeight << 1));

            g.drawLine(centerX + 2, centerY + (itemHeight << 2), centerX + itemWidth, centerY + (itemHeight << 2));
            g.drawLine(centerX + 2, centerY + (itemHeight << 2), centerX + 2, centerY + 2 + itemHeight * 3);

            g.drawLine(centerX + 2, centerY + itemHeight * 5, centerX + itemWidth, centerY + itemHeight * 5);
            g.drawLine(centerX + 2, centerY + itemHeight * 5, centerX + 2, centerY + 2 + (itemHeight << 2));

            g.setColor(180, 180, 180);
            g.drawLine(centerX + 2, centerY + 2, centerX + itemWidth, centerY + 2);
            g.drawLine(centerX + itemWidth, centerY + 2, centerX + itemWidth, centerY + itemHeight);

            g.drawLine(centerX + 2, centerY + 2 + itemHeight, centerX + itemWidth, centerY + 2 + itemHeight);
            g.drawLine(centerX + itemWidth, centerY + 2 + itemHeight, centerX + itemWidth, centerY + (itemHeight << 1));

            g.drawLine(centerX + 2, centerY + 2 + (itemHeight << 1), centerX + itemWidth, centerY + 2 + (itemHeight << 1));
            g.drawLine(centerX + itemWidth, centerY + 2 + (itemHeight << 1), centerX + itemWidth, centerY + itemHeight * 3);

            g.drawLine(centerX + 2, centerY + 2 + itemHeight * 3, centerX + itemWidth, centerY + 2 + itemHeight * 3);
            g.drawLine(centerX + itemWidth, centerY + 2 + itemHeight * 3, centerX + itemWidth, centerY + (itemHeight << 2));

            g.drawLine(centerX + 2, centerY + 2 + (itemHeight << 2), centerX + itemWidth, centerY + 2 + (itemHeight << 2));
            g.drawLine(centerX + itemWidth, centerY + 2 + (itemHeight << 2), centerX + itemWidth, centerY + itemHeight * 5);

            g.setColor(210, 210, 210);

            // Fills are inset by 3 px so the bevel lines stay visible; the selected row gets the
            // lighter 230 grey and the others 210.
            for (int i = 0; i < 5; i++) {
                if (selectedItem == i) {
                    g.setColor(230, 230, 230);
                    g.fillRect(centerX + 3, centerY + 3 + itemHeight * i, itemWidth - 3, itemHeight - 3);
                    g.setColor(210, 210, 210);

                } else {
                    g.fillRect(centerX + 3, centerY + 3 + itemHeight * i, itemWidth - 3, itemHeight - 3);
                }
            }

            g.setColor(0, 0, 0);
            // Labels are centred horizontally; with itemHeight 14 and a 12 px font, row 0 text
            // starts at centerY + 1 + 1 + 2 = centerY + 4, and each later row adds one itemHeight.
            g.drawString("Gioca", centerX + (itemWidth - font.stringWidth("Gioca")) / 2, centerY + yTextOffest + 1 + (itemHeight - font.getHeight()), 0);
            g.drawString("Classifica", centerX + (itemWidth - font.stringWidth("Classifica")) / 2, centerY + yTextOffest + 1 + itemHeight + (itemHeight - font.getHeight()), 0);
            g.drawString("Aiuto", centerX + (itemWidth - font.stringWidth("Aiuto")) / 2, centerY + yTextOffest + 1 + (itemHeight << 1) + (itemHeight - font.getHeight()), 0);
            g.drawString("Crediti", centerX + (itemWidth - font.stringWidth("Crediti")) / 2, centerY + yTextOffest + 1 + itemHeight * 3 + (itemHeight - font.getHeight()), 0);
            g.drawString("Esci", centerX + (itemWidth - font.stringWidth("Esci")) / 2, centerY + yTextOffest + 1 + (itemHeight << 2) + (itemHeight - font.getHeight()), 0);

            // Exit happens here, after the last frame is drawn, because FIRE on "Esci" only sets
            // the flag and requests a repaint.
            if (exitMode) {
                Display.getDisplay(midlet).setCurrent(null);
                midlet.notifyDestroyed();
            }
        } else {
            g.drawImage(sponsorImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected final void showNotify() {
    }

    protected final void keyPressed(int keyCode) {
        System.out.println(keyCode + "");
        int gameAction = getGameAction(keyCode);
        // Key -7 switches to the menu; the same press still goes through the game-action checks
        // below.
        if (keyCode == -7) {
            this.menuMode = true;
            repaint();
        }
        // Outside menu mode, UP and DOWN only repaint. In menu mode, UP from 0 wraps to 4 and DOWN
        // from 4 wraps to 0.
        if (gameAction == Canvas.UP) {
            if (menuMode) {
                selectedItem--;
                if (selectedItem == -1) {
                    selectedItem = 4;
                }
            }
            repaint();
        } else if (gameAction == Canvas.DOWN) {
            if (menuMode) {
                selectedItem++;
                if (selectedItem == 5) {
                    selectedItem = 0;
                }
            }
            repaint();
        }
        if (gameAction == Canvas.FIRE) {
            // On the sponsor screen, FIRE asks the platform to open the sponsor address; a
            // ConnectionNotFoundException is only printed.
            if (!menuMode) {
                try {
                    midlet.platformRequest("http://www.sponsor.example");
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                // Rows 0 to 4 are Gioca, Classifica, Aiuto, Crediti and Esci; Aiuto and Crediti
                // both open Help, each with a different screen constant.
                if (selectedItem == 0) {
                    midlet.goGame();
                }
                if (selectedItem == 1) {
                    midlet.showScore();
                }

                if (selectedItem == 2) {
                    midlet.Help(HelpCanvas.SCREEN_BASE);
                }
                if (selectedItem == 3) {
                    midlet.Help(HelpCanvas.SCREEN_SPLASH);
                }
                if (selectedItem == 4) {
                    exitMode = true;
                    repaint();
                }
            }
        }
    }
}
