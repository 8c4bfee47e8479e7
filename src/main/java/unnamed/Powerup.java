/*
 * Drops one of two power-up sprites, 0 from the clock image and 1 from the fluoride image, chosen
 * by powtype. Both share laneX, a column picked on the first move() call. A sprite that reaches
 * the bottom respawns above the top at a random column, but the next move() puts it back on laneX.
 * checkCollision() pushes a hit sprite to the bottom and calls move() to respawn it, and collect()
 * credits the midlet's score.
 */
package unnamed;

import GUI.ThreeJToothWarriorMIDlet;
import GUI.ToothGameCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class Powerup
{
    private LayerManager layers;
    private ThreeJToothWarriorMIDlet midlet;
    private Sprite[] sprites;
    private ToothGameCanvas canvas;
    /**
     * laneX stays −1 until the first move(), so hide() before that places the sprite at x = −1.
     */
    private int speed,laneX=-1;
    private float scale;

    public Powerup(ThreeJToothWarriorMIDlet midlet,ToothGameCanvas canvas,LayerManager layers,float scale) throws IOException
    {
      this.midlet = midlet;
      this.scale=scale;
      this.canvas=canvas;
      this.speed=canvas.getHeight()/63;
      this.layers=layers;
        sprites=new Sprite[2];
        Image pow_img=Image.createImage("/res/clock.png");
        pow_img=midlet.resizeImage(pow_img,(int)(pow_img.getWidth()*scale),(int)(pow_img.getHeight()*scale),ThreeJToothWarriorMIDlet.SLOW_RESAMPLE);
        sprites[0]= new Sprite(pow_img);
        sprites[0].setTransform(Sprite.TRANS_NONE);

        pow_img=Image.createImage("/res/fluoride.png");
        pow_img=midlet.resizeImage(pow_img,(int)(pow_img.getWidth()*scale),(int)(pow_img.getHeight()*scale),ThreeJToothWarriorMIDlet.SLOW_RESAMPLE);
        sprites[1]= new Sprite(pow_img);
        sprites[1].setTransform(Sprite.TRANS_NONE);
    }

    public final void show(int powtype)
    {
       sprites[powtype].setVisible(true);
       // Each show() appends again; LayerManager.append first removes the sprite if it is already
       // present.
       layers.append(sprites[powtype]);
    }

    public final void hide(int powtype)
    {
      sprites[powtype].setVisible(false);
      sprites[powtype].setPosition(laneX,0);
    }

    public final Sprite getSprite(int powtype)
    {
      return sprites[powtype];
    }

    public final void move(int powtype)
    {
      int y, x;
      // A new Random is built on every call, so no state is kept between moves.
      Random random = new Random();
      
      if (laneX <0)
        laneX=(random.nextInt() >>> 1) % (canvas.getWidth() - sprites[powtype].getWidth());

      x=laneX;

      y=sprites[powtype].getY()+speed;
        // Re-position when disappear
      if (y >= canvas.getHeight()) {
          // Restart above the top edge at a random height and column
        y = (random.nextInt() >>> 1) % canvas.getHeight();
        x = (random.nextInt() >>> 1) % (canvas.getWidth() - sprites[powtype].getWidth());
        sprites[powtype].setPosition(x,-y);
      } 
      else
        sprites[powtype].setPosition(x,y);    
    }

    public final int getLaneX()
        {
          return laneX;
        }

    public final boolean checkCollision(Sprite focusSprite,boolean more_sprites,int powtype)
    {
      boolean found = false;      
      // A hit moves the sprite to the bottom so that move() respawns it.
      if (focusSprite.collidesWith(sprites[powtype],true)) {
          found = true;
          // Setting y to the canvas height makes the following move() take the respawn branch,
          // because y plus speed is then at least the height.
          sprites[powtype].setPosition(sprites[powtype].getX(),canvas.getHeight());
          move(powtype);
      }
      return found;
    }

    public final void collect(int powtype)
    {
      // Every call adds 50 points and counts one extra taken, whatever powtype is given.
      midlet.score+=50;
      midlet.extraTaken++;
    }

    public final int getSpriteWidth(int powtype)
    {
      return sprites[powtype].getWidth();
    }
}
