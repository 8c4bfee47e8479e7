/*
 * Stand-in for the phone's javax.microedition.lcdui.game.Sprite, used by the start command and the
 * tests in place of MicroEmulator's, whose pixel-level collidesWith reads any frame past the first
 * at the wrong place. Written from the game's calls: frames, position through Layer, TRANS_NONE
 * only, collisions and painting. It stays out of the MIDlet jar, since a phone brings its own.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    public static final int TRANS_NONE = 0;

    private final Image image;
    private final int columns;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    /**
     * Frames are cut left to right, then top to bottom.
     */
    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        this.columns = image.getWidth() / frameWidth;
    }

    public void setTransform(int transform) {
        if (transform != TRANS_NONE) {
            throw new IllegalArgumentException("only TRANS_NONE");
        }
    }

    public void setFrame(int sequenceIndex) {
        frame = sequenceIndex;
    }

    private int frameX() {
        return (frame % columns) * getWidth();
    }

    private int frameY() {
        return (frame / columns) * getHeight();
    }

    /**
     * Two visible sprites collide when their frames overlap; with pixelLevel, only where an opaque
     * pixel of one lies on an opaque pixel of the other.
     */
    public final boolean collidesWith(Sprite s, boolean pixelLevel) {
        if (!isVisible() || !s.isVisible()) {
            return false;
        }
        int left = Math.max(getX(), s.getX());
        int top = Math.max(getY(), s.getY());
        int width = Math.min(getX() + getWidth(), s.getX() + s.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), s.getY() + s.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = framePixels(left, top, width, height);
        int[] theirs = s.framePixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ARGB pixels of the current frame that lie under the given screen rectangle.
     */
    private int[] framePixels(int left, int top, int width, int height) {
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
        return argb;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), TRANS_NONE, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }
}
