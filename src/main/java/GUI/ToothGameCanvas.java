package GUI;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Bacteria;
import unnamed.Powerup;

/**
 * The player moves along the bottom above a strip of teeth while a bacterium and power-ups move
 * through the layer manager. run handles collisions, input and drawing; a timer task drives the
 * countdown and the extras.
 */
public final class ToothGameCanvas extends GameCanvas implements Runnable {

    /**
     * Seconds left. The round ends when this reaches 0, and a lane-0 power-up adds 10.
     */
    private int timeLeft = 60;
    private int tick = 0;
    /**
     * Stays -1 until activateExtra first picks lane 0 or 1.
     */
    private int lane = -1;
    private ThreeJToothWarriorMIDlet midlet;
    // lo sprite che contiene l'immagine del bacco
    /**
     * Questo sprite contiene il bacco che è mosso da un gestore di altissimo
     * livello :D
     */
    private Sprite player;
    // gli sprite che al loro interno contengano i denti
    /**
     * In questi sprite, il primo contiene il dente sano, il successivo contiene
     * il dente cariato. Ciascuno sprite ha l'altezza di un dente.
     */
    private Sprite teeth_sprite[];
    // l'array rappresentante le immagini da utilizzare 
    /**
     * l'array rappresentante le immagini da utilizzare
     */
    private Image teeth_images[];
    private Image teeth_images_resized[];
    // l'array che contiene lo stato di carie dei denti 
    /**
     * l'array che contiene lo stato di carie dei denti "0" sano e "1" cariato
     */
    private int teeth_state[] = new int[12];
    // il numero di denti cariati
    /**
     * il numero di denti cariati, a 12 la partita termina
     */
    private int counter_teeth = 0;
    // l'ascissa lungo la quale  generare i denti 
    /**
     * l'ascissa lungo la quale generare i denti
     */
    private int teeth_x = 0;
    // il fattore di scala per ridimensionare gli sprite
    /**
     * il fattore di scala per ridimensionare gli sprite
     */
    private float resize_factor;
    // altezza del dente
    /**
     * l'altezza del dente dentro lo sprite
     */
    private int tooth_height;
    // we need to test if there's a gap between the sum of all teeth images and the screen width
    /**
     * per verificare se ci sono dei gap fra tutti gli elementi utilizzati nella
     * streap dei denti
     */
    private int total_image_width;
    // spazio con cui colmare i gap fra le immagini. 
    /**
     * una volta riscontrata questa necessità, la striscia di denti viene
     * spostata di metà del gap. [gap_width=totale - sum(image_width)]
     */
    private int gap_width;
    // the player width bacco
    /**
     * è la larghezza del bacco utilizzato
     */
    private int player_width;
    private LayerManager lm;
    // lo sprite dedicato al punteggio
    private Bacteria bacteria;
    private Powerup power;
    private Image background;
    private Image bar;
    // boolean to monitore start and stop of game
    private boolean start;
    private boolean second_started;
    private boolean extra_available = false;
    private boolean paused = false;

    // integer variables to store width and height of canvas
    private int canvasWidth, canvasHeight;

    /*
     * integer variables to store width, height, x and y values to draw menu
     * rectangle
     */
    private int widht, height, x, y;

    // integer variables used to handle menu key select, select yes or no item by index (0 or 1)
    private int selectedMenuVar;

    // integer variable storing the bar height
    private int bar_height;

    // long variable to store the start time in milliseconds (see run)
    /**
     * @see run()
     */
    private long current_time;
    // system font to write labels
    private Font fnt;
    // private string variable to show YES and NO label for menu
    private String menu_no = "Esci";
    private String menu_yes = "Continua";
    private Thread thr;
    /**
     * Created once per canvas. A java.util.TimerTask can be scheduled only once, which is why
     * startGame schedules it only on the first start.
     */
    private TimerTask ttsk = new GameTickTask(this);
    private Timer tm;
    /**
     * Seeded with whole seconds since the epoch.
     */
    private Random random = new Random(System.currentTimeMillis() / 1000);

    public ToothGameCanvas(ThreeJToothWarriorMIDlet midlet, String path_player, String path_bacteria, String path_teeth[]) throws IOException {
        // Passing false keeps key events reaching keyPressed, which the pause menu needs, while
        // run polls getKeyStates for movement.
        super(false);

        // setto il fullscreen
        setFullScreenMode(true);

        this.midlet = midlet;

        background = Image.createImage("/res/mouth.png");
        bar = Image.createImage("/res/side.png");

        // colleziono gli sprite all'interno di un layermanager
        lm = new LayerManager();

        // store width and height of canvas
        canvasWidth = getWidth();
        canvasHeight = getHeight();

        // define system Font
        fnt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // calculate width and height to draw labels for the menu
        this.widht = (int) (fnt.stringWidth(menu_yes) * 1.5);
        this.height = (int) (fnt.getHeight() * 1.2);
        this.x = (canvasWidth - this.widht) / 2;
        this.y = canvasHeight / 3;

        //define original menu selection
        selectedMenuVar = 0;
        // set the view window size
        lm.setViewWindow(0, 0, canvasWidth, canvasHeight);

        background = midlet.resizeImage(background, getWidth(), getHeight(), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);

        // carico le immaigni e le trasformo come richiesto
        loadImages(path_teeth);

        // compongo la file di denti presenti
        populateTeeth();

        // carico lo sprite che conterrà l'immagine del bacco
        Image image = Image.createImage(path_player);
        // The player reuses resize_factor, so loadImages must run first.
        Image resizedPlayer = midlet.resizeImage(image, (int) (image.getWidth() * resize_factor), (int) (image.getHeight() * resize_factor), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);
        // The hit width is the scaled width divided by 2.5; a 50 px image gives 20. It limits the
        // right edge and the power-up pickup test.
        player_width = (int) (resizedPlayer.getWidth() / 2.5);
        player = new Sprite(resizedPlayer);
        // set the position in the middle bottom side
        player.setPosition(canvasWidth / 2, canvasHeight - 5 - (tooth_height + resizedPlayer.getHeight()));
        // aggiungiamo questo componente ai livelli
        lm.append(player);

        // carico lo sprite che conterrà il bacterio con le relative caratteristiche
        bacteria = new Bacteria(midlet, this, lm, path_bacteria, resize_factor);
        // The power-up is scaled with the same factor as the teeth.
        power = new Powerup(midlet, this, lm, resize_factor);


    }

    /**
     * Also stores the sum in total_image_width, which loadImages reads after each call.
     */
    private int getWidthTeethArray() {
        // trovo la larghezza della striscia
        total_image_width = 0;

        for (int i = 0; i < teeth_images.length; i++) {
            total_image_width += teeth_images[i].getWidth();
        }
        return total_image_width;
    }

    private void loadImages(String path[]) throws IOException {

        resize_factor = 1f;
        // creo le immagini partendo dal percorso
        teeth_images = new Image[path.length];

        for (int i = 0; i < teeth_images.length; i++) {
            teeth_images[i] = Image.createImage(path[i]);
        }

        // Scales the strip to the screen width. For example, images totalling 480 px on a 240 px
        // canvas give 0.5.
        if (getWidthTeethArray() != canvasWidth) {
            resize_factor = (float) canvasWidth / total_image_width;

            int scaled_height = (int) (teeth_images[0].getHeight() * resize_factor);
            // devo verificare se la larghezza equivalente è dispari, in tal caso, aggiungo un pixel in altezza
            if (scaled_height % 2 > 0) {
                resize_factor = (float) (scaled_height + 1) / teeth_images[0].getHeight();
            }
            // resizo la barra
            bar = midlet.resizeImage(bar, 1, (int) (bar.getHeight() * resize_factor), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);
        }
        bar_height = bar.getHeight();


        // This is the same array, so teeth_images also ends up holding the scaled images.
        Image res_images[] = teeth_images;
        // ridimensiono le immagini
        for (int i = 0; i < res_images.length; i++) {
            res_images[i] = midlet.resizeImage(res_images[i], (int) (res_images[i].getWidth() * resize_factor), (int) (res_images[i].getHeight() * resize_factor), ThreeJToothWarriorMIDlet.FAST_RESAMPLE);
        }

        teeth_images_resized = res_images;

        // Re-measures using the scaled widths. The int truncation in scaling can leave the strip
        // short of the screen, and the shortfall becomes gap_width.
        getWidthTeethArray();

        // verifico se c'è da riempire qualche gap
        if (total_image_width < canvasWidth) {
            gap_width = canvasWidth - total_image_width;
        }

        // Each image stacks two frames: frame 0 is the healthy tooth and frame 1 the decayed one.
        tooth_height = teeth_images_resized[0].getHeight() / 2;

        // Sprites are built only once.
        if (teeth_sprite == null) {
            // creo gli sprite per i denti
            teeth_sprite = new Sprite[teeth_images_resized.length];

            // con il while genererò la collana di denti.
            for (int i = 0; i < teeth_images_resized.length; i++) {
                // compongo l'immagine dello sprite. viene creato facendo
                // specificando di splittare l'immagine a metà altezza
                teeth_sprite[i] = new Sprite(teeth_images_resized[i], teeth_images_resized[i].getWidth(), tooth_height);
                teeth_sprite[i].setTransform(Sprite.TRANS_NONE);
            }
        }
    }

    /**
     * Shifts the strip by half the gap so it is centred, then lays the teeth left to right against
     * the bottom edge.
     */
    private void populateTeeth() {
        // aggiungiamo un offset al teeth x se abbiamo lo spazio
        if (gap_width > 0) {
            teeth_x = gap_width / 2;
        }

        // aggiungo i denti alla collezione di sprite
        for (int i = 0; i < teeth_sprite.length; i++) {
            teeth_sprite[i].setPosition(teeth_x, canvasHeight - teeth_sprite[i].getHeight());
            teeth_x += teeth_sprite[i].getWidth();
            lm.append(teeth_sprite[i]);
        }
    }

    /**
     * Each call starts a new loop thread. The countdown timer is scheduled only on the first call.
     */
    public final void startGame() {
        start = true;
        thr = new Thread(this);
        if (!second_started) {
            tm = new Timer();
            tm.schedule(ttsk, 1000, 1000);
        }

        second_started = true;
        thr.start();
    }

    /**
     * Clearing start ends the run loop and the countdown timer is cancelled. The bacterium is reset
     * and the display returns to midlet.splash.
     */
    public final void stopGame() {
        start = false;
        tm.cancel();
        bacteria.reset();
        Display.getDisplay(midlet).setCurrent(midlet.splash);
    }

    /**
     * One frame per pass: collisions, power-up pickup, movement, a 20 ms pause, moving the actors,
     * then drawing.
     */
    public final void run() {

        Graphics gr = this.getGraphics();
        // A resume after a pause starts a new loop, so the start time goes back by the seconds
        // already played.
        current_time = System.currentTimeMillis() - tick * 1000L;
        while (start) {
            if (timeLeft == 0) {
                bacteria.addScore(midlet.savedTeeth * 100);
                // The cast applies to the millisecond difference before dividing. For example,
                // 75000 ms elapsed gives 75 - 60 = 15.
                midlet.duration = (int) (System.currentTimeMillis() - current_time) / 1000 - 60;
                midlet.ToothCanvasGameOver();

            }
            // verificimo se ci sono stati dei problemi di collisioni
            int tooth_decayed = 0;
            for (int i = 0; i < teeth_sprite.length; i++) {
                if (tooth_decayed == 0) {
                    // A lane-1 power-up reaching the strip heals the lowest-indexed decayed tooth,
                    // giving 100 points and one saved tooth.
                    if (extra_available && lane == 1 && power.checkCollision(teeth_sprite[i], true, lane)) {
                        for (int j = 0; j < teeth_state.length; j++) {
                            if (teeth_state[j] != 0) {
                                teeth_state[j] = 0;
                                teeth_sprite[j].setFrame(0);
                                bacteria.addScore(100);
                                midlet.savedTeeth++;
                                counter_teeth--;
                                break;
                            }
                        }
                        this.teeth_x = 0;
                        extra_available = false;
                        power.hide(lane);
                    }
                    // verifico se il batterio ha colpito questo dente
                    if (bacteria.checkCollision(teeth_sprite[i], true, 0)) {
                        midlet.savedTeeth--;
                        // se è cariafo, cerco e mi mangio un sano
                        if (teeth_state[i] == 1) {
                            for (int j = 0; j < teeth_state.length; j++) {
                                // tento di mangiare i denti sani
                                if (teeth_state[j] != 1) {
                                    // appena trovo il dente sano glileggo e capovolgo la frittata abbandonando i lavori :D
                                    if (tooth_decayed == 0) {
                                        teeth_state[j] = 1;
                                        teeth_sprite[j].setFrame(1);
                                        tooth_decayed = 1;
                                        bacteria.addScore(-10);
                                        break;
                                    }
                                }
                            }
                        } else {
                            teeth_state[i] = 1;
                            System.out.println("tooth:" + i + " " + teeth_state[i]);
                            teeth_x = 0;
                            teeth_sprite[i].setFrame(1);
                            tooth_decayed = 1;
                            bacteria.addScore(-10);
                        }
                        counter_teeth++;
                        // Twelve decayed teeth end the game.
                        if (counter_teeth == 12) {
                            counter_teeth = 0;
                            midlet.duration = (int) (System.currentTimeMillis() - current_time) / 1000 - 60;
                            midlet.ToothCanvasGameOver();
                        }
                    }
                }
            }

            // A pickup counts only if one edge of the power-up lies strictly inside the player's
            // hit width. Otherwise the power-up keeps moving.
            if (extra_available) {
                if (player.collidesWith(power.getSprite(lane), true)) {
                    int left_x = power.getLaneX();
                    int player_x = player.getX();
                    int power_width = power.getSpriteWidth(lane);
                    if (((left_x > player_x && left_x < player_x + player_width))
                            || ((left_x + power_width > player_x && left_x + power_width < player_x + player_width))) {
                        // Lane 1 is only hidden here. Lane 0 adds 10 seconds and 50 points.
                        if (lane == 1) {
                            power.hide(1);
                        } else if (lane == 0) {
                            timeLeft += 10;
                            power.hide(0);
                            power.collect(50);
                        }
                        extra_available = false;
                    } else {
                        // otherwise move
                        power.move(lane);
                    }
                }
            }
            // verifico se il batterio ha colpito il bacco
            if (bacteria.checkCollision(player, true, 1)) {
                bacteria.addScore(20);
                midlet.bactKilled++;
                bacteria.hide();
            }
            // verifico i tasti premuti per movimentare il bacco
            int statuses = getKeyStates();
            int spritey = player.getY();
            int spritex = player.getX();
            // Moves 5 px per frame, clamped between 0 and width - player_width.
            if ((statuses & LEFT_PRESSED) != 0) {
                player.setPosition(Math.max(0, spritex - 5), spritey);
            }
            if ((statuses & RIGHT_PRESSED) != 0) {
                player.setPosition(Math.min(this.getWidth() - player_width, spritex + 5), spritey);
            }

            try {
                // About 20 ms per frame. If the thread is interrupted, the game stops.
                Thread.sleep(20);

                bacteria.move();
                if (extra_available & lane > -1) {
                    power.move(lane);
                }
            } catch (InterruptedException ex) {
                this.stopGame();
            }

            // disegno la nuova configurazione
            drawHud(gr);

            bacteria.show();
            if (extra_available & lane > -1) {
                power.show(lane);
            }
        }
    }

    /**
     * The layers are painted and flushed before the background, bars and timer are drawn. Those
     * reach the screen only with the next flush, under that frame's layers.
     */
    private void drawHud(Graphics gr) {
        if (start) {
            layerManagerPaint(gr);
        }
        Font fnt = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        gr.setFont(fnt);
        gr.drawImage(background, 0, 0, 0);
        // Six 1 px bar columns at each edge, x 0 to 5 on the left and width down to width - 5 on
        // the right.
        for (int i = 0; i < 6; i++) {
            gr.drawImage(bar, i, this.getHeight() - bar_height, 0);
            gr.drawImage(bar, this.getWidth() - i, this.getHeight() - bar_height, 0);
        }
        gr.setColor(255, 255, 255);
        // The timer is centred on the width of "00".
        gr.drawString(timeLeft + "", (this.getWidth() - fnt.stringWidth("00")) / 2, 2, 0);
    }

    private void layerManagerPaint(Graphics gr) {
        lm.paint(gr, 0, 0);
        flushGraphics();
    }

    /**
     * Pause menu with two cells: index 0 "Continua", index 1 "Esci".
     */
    private void drawMenu(Graphics gr) {
        drawHud(gr);
        gr.setFont(fnt);
        gr.setColor(0, 0, 0);
        gr.drawRect(x + 1, y + 1, widht, height << 1);
        gr.drawLine(x + 1, y + 1 + height, x + 1 + widht, y + 1 + height);
        gr.setColor(120, 120, 120);
        gr.drawLine(x + 2, y + height, x + widht, y + height);
        gr.drawLine(x + 2, y + height, x + 2, y + 2);
        gr.drawLine(x + 2, y + (height << 1), x + widht, y + (height << 1));
        gr.drawLine(x + 2, y + (height << 1), x + 2, y + 2 + height);

        gr.setColor(180, 180, 180);
        gr.drawLine(x + 2, y + 2, x + widht, y + 2);
        gr.drawLine(x + widht, y + 2, x + widht, y + (height));
        gr.drawLine(x + 2, y + 2 + height, x + widht, y + 2 + height);
        gr.drawLine(x + widht, y + 2 + height, x + widht, y + (height << 1));

        gr.setColor(210, 210, 210);
        switch (this.selectedMenuVar) {
            case 0: {
                gr.setColor(230, 230, 230);
                gr.fillRect(x + 3, y + 3, widht - 3, height - 3);
                gr.setColor(210, 210, 210);

                gr.fillRect(x + 3, y + 3 + height, widht - 3, height - 3);
            }
            break;
            case 1: {
                gr.setColor(230, 230, 230);
                gr.fillRect(x + 3, y + 3 + height, widht - 3, height - 3);
                gr.setColor(210, 210, 210);

                gr.fillRect(x + 3, y + 3, widht - 3, height - 3);
            }
        }
        gr.setColor(0, 0, 0);

        // The text top is the cell top plus 3 plus half the spare height.
        gr.drawString(menu_yes, x + (widht - fnt.stringWidth(menu_yes)) / 2, y + 3 + (height - fnt.getHeight()) / 2, 0);
        gr.drawString(menu_no, x + (widht - fnt.stringWidth(menu_no)) / 2, y + 3 + height + (height - fnt.getHeight()) / 2, 0);

        // A final flush puts the menu on screen.
        layerManagerPaint(gr);
    }

    protected final void keyPressed(int keyCode) {
        // -7 pauses: clearing start ends the run loop, then the menu is drawn.
        if (keyCode == -7) {
            this.start = false;
            Graphics gr = this.getGraphics();
            drawMenu(gr);
        }
        int gameAction = getGameAction(keyCode);
        // Only while paused, up or down toggles between the two items.
        if (!this.start && (gameAction == Canvas.UP || gameAction == Canvas.DOWN)) {
            selectedMenuVar = selectedMenuVar == 0 ? 1 : 0;
            Graphics gr = this.getGraphics();
            drawMenu(gr);
        }

        if (gameAction == Canvas.FIRE) {
            // "Continua" resumes the bacterium and starts a new loop thread. "Esci" calls
            // stopGame.
            if (!start && selectedMenuVar == 0) {
                start = true;
                bacteria.resume();
                startGame();
            } else if (!start && selectedMenuVar == 1) {
                System.out.println("stop");
                stopGame();
            }
        }
    }

    // metodi basati sull'utilizzo di alcune variabolu private
    static boolean isRunning(ToothGameCanvas tgc) {
        // Package-level accessors used by the tick task.
        return tgc.start;
    }

    static int decrementTimeLeft(ToothGameCanvas tgc) {
        // Returns the value before decrementing: 60 returns 60 and leaves 59.
        return tgc.timeLeft--;
    }

    static int nextTick(ToothGameCanvas tgc) {
        return tgc.tick++;
    }

    static int getTick(ToothGameCanvas tgc) {
        return tgc.tick;
    }

    static boolean isExtraActive(ToothGameCanvas tgc) {
        return tgc.extra_available;
    }

    static void activateExtra(ToothGameCanvas tgc) {
        // synchronize extra part
        synchronized (tgc.ttsk) {
            tgc.lane = tgc.random.nextInt(384923879);
            if (tgc.lane % 2 == 0) {
                tgc.lane = 0;
            } else {
                tgc.lane = 1;
            }
            // The loop reads lane as soon as it sees the extra, so the lane is chosen first.
            tgc.extra_available = true;
            System.out.println("Extra: " + tgc.lane);
        }
    }
}
