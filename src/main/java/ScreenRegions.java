/**
 * Regions of the title image "cr", named by the corner where drawTitle puts them. Laid out as
 * drawSpriteFrame reads frames: source x, source y, width, height.
 */
public final class ScreenRegions {
   public static final int[] topRight = new int[]{0, 0, 106, 17};
   public static final int[] bottomLeft = new int[]{0, 17, 37, 8};
}
