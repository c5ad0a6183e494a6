/*
 * Immutable width and height pair; the params argument is not kept.
 */
package unnamed;

public final class SizePair {
    public final int width;
    public final int height;

    public SizePair(int w, int h, Parameters params) {
        this.width = w;
        this.height = h;
    }
}
