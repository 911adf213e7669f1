/**
 * One object placed on the track: the image layer and frame it is drawn with, where it stands
 * in its row, and the depth it is drawn at (0 under the skier, 1 over it).
 */
public class Flag {

    private int layer;

    private int imageIndex;

    private int x;

    private int y;

    private int depth;

    public Flag(int layer, int imageIndex, int x, int y, boolean solid, int depth) {
        this.layer = layer;
        this.imageIndex = imageIndex;
        this.x = x;
        this.y = y;
        this.depth = depth;
    }

    /**
     * The type is the image layer, e.g. 2 and 3 for the two flags.
     */
    public int getType() {
        return layer;
    }

    public int getLayer() {
        return layer;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getDepth() {
        return depth;
    }
}
