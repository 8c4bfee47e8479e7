/*
 * Runs a pool of ten falling enemy sprites that share one scaled image; only the first
 * visibleCount of them are shown, moved and hit-tested. move() drops each active sprite by speed
 * pixels per call and respawns it above the top edge at a random column. checkCollision() pushes a
 * hit sprite to the bottom and calls move() so it respawns at once. addScore() adds to this pool's
 * points and the midlet's shared score, and past each threshold raises the level, activates one
 * more sprite and appends it to the layer manager. reset() restores the counters.
 */
package unnamed;

import GUI.ThreeJToothWarriorMIDlet;
import GUI.ToothGameCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class Bacteria {

    private static final int MAX_BACTERIA = 10;
    private LayerManager layers;
    private ThreeJToothWarriorMIDlet midlet;
    private Sprite[] sprites;
    private Image image;
    private int visibleCount = 1;
    private ToothGameCanvas canvas;
    private int spriteWidth;
    private Random random;
    private int speed;
    private int points;
    private float scale;
    private int level=1;


    public Bacteria(ThreeJToothWarriorMIDlet midlet, ToothGameCanvas canvas, LayerManager layers, String imagePath, float scale) throws IOException {
        this.midlet = midlet;
        // Define a random seed
        random = new Random(System.currentTimeMillis() / 1000);
        this.scale = scale;
        this.canvas = canvas;
        // A 620-pixel-high canvas gives 10 pixels per move() call.
        this.speed = canvas.getHeight() / 62;
        this.layers = layers;
        loadImage(imagePath);
    }

    public final void reset()
    {
      points=0;
      level=1;
      visibleCount=1;
    }

    private void loadImage(String imagePath) throws IOException {
        image = Image.createImage(imagePath);
        image = 
          midlet.resizeImage(image, (int)(image.getWidth() * scale), (int)(image.getHeight() * scale),
            ThreeJToothWarriorMIDlet.SLOW_RESAMPLE);
        spriteWidth = image.getWidth();
        sprites = new Sprite[MAX_BACTERIA];
        // All sprites are built now, but only the first visibleCount are added to the layer
        // manager, so later level-ups just need to append more.
        for (int s=0; s < MAX_BACTERIA; s++) {
            sprites[s]= new Sprite(image);
            sprites[s].setTransform(Sprite.TRANS_NONE);
        }
        addToLayer();
    }

    private void addToLayer() {
        for (int a=0; a < visibleCount; a++) {
            sprites[a].setVisible(true);
            // LayerManager.append removes a layer that is already added before appending it, so
            // calling this again after a level-up lists no sprite twice.
            layers.append(sprites[a]);
        }
    }
    
    public final void show() {
        for (int a=0; a < visibleCount; a++)
            sprites[a].setVisible(true);
    }

    public final void hide() {
        for (int a=0; a < visibleCount; a++)
            sprites[a].setVisible(false);
   }

   public final void resume()
   {
     for (int a=0; a < visibleCount; a++)
       sprites[a].setVisible(true);
   }

    public final void move() {
        int x;
        for (int c=0; c < visibleCount; c++) {
            // Place the sprite at a random column if it has not been placed yet
            if(sprites[c].getX()==0)
                x = (random.nextInt() >>> 1) % (canvas.getWidth() - sprites[c].getWidth());
            else {
                x=sprites[c].getX();
                // Keep sprites from sharing the same column
                if(c>0 && sprites[c].getX()==sprites[c-1].getX())
                {
                    x=(random.nextInt() >>> 1) % (canvas.getWidth() - sprites[c].getWidth());
                    sprites[c].setPosition(x,sprites[c].getY());
                }
            }
            int y =sprites[c].getY() + speed;
            // Re-position when disappear
            if(y >= canvas.getHeight() - 20) {
                // Restart above the top edge at a random height and column
                y = (random.nextInt() >>> 1) % (canvas.getHeight()/ 3);
                x = (random.nextInt() >>> 1) % (canvas.getWidth() - sprites[c].getWidth());
                sprites[c].setPosition(x,-y);
            }
            else sprites[c].setPosition(x,y);
        }
    }

  
  public final boolean checkCollision(Sprite focusSprite,boolean more_sprites,int mode)
  {
    boolean is_collided = false;
    for (int a=0; a < visibleCount; a++) {
      // check the collision of this moving sprite with the particular focused sprite
      if (focusSprite.collidesWith(sprites[a],true)) {
        int foc_sprite_x = focusSprite.getX();
        int bactx = sprites[a].getX();
        // Mode 1 counts a hit only when the bacterium's left or right edge falls strictly inside
        // the left third of the focus sprite, e.g. x in (100, 120) for a 60-pixel sprite at 100;
        // mode 0 takes any pixel overlap; other modes never report a hit.
        if (mode == 1) {
          if ((bactx > foc_sprite_x && bactx < (foc_sprite_x + focusSprite.getWidth() / 3)) ||
            ((bactx + spriteWidth) > foc_sprite_x && ((bactx + spriteWidth) < (foc_sprite_x + focusSprite.getWidth() / 3)))) {
            is_collided = true;
            sprites[a].setPosition(sprites[a].getX(), canvas.getHeight());
            // move() advances every active sprite, not just the hit one, so the others take an
            // extra step; the break limits each call to one hit.
            move();
            break;
          }
        } 
        else if (mode == 0) {
          is_collided = true;
          sprites[a].setPosition(sprites[a].getX(), canvas.getHeight());
          move();
          break;
        }
      }
    }
    return is_collided;
  }

  public final void addScore(int extrapoints)
  {
    points+=extrapoints;

    midlet.score+=extrapoints;
    for (int i=1; i<5; i++) {
      // Thresholds are 80, 480, 1600 and 4480 points; since level rises inside the loop, one large
      // gain can pass several levels in one call.
      if (points > (40 << i)*(2*i-1) && level==i) {
        level++;
        if (visibleCount < MAX_BACTERIA)
          visibleCount++;
        System.out.println("score "+points+" level "+level+" vis bact "+visibleCount);
        addToLayer();
      }
    }
  }
}
