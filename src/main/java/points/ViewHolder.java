/*
 * An immutable pair of float coordinates for one point.
 */
package points;

public final class ViewHolder {

    public final float x;
    public final float y;

    public ViewHolder(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
