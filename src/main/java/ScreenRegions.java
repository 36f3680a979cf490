/**
 * Laid out as drawSpriteFrame reads frames: source x, source y, width, height.
 */
public final class ScreenRegions {
   public static final int[] menuBounds = new int[]{0, 0, 106, 17};
   public static final int[] iconBounds = new int[]{0, 17, 37, 8};
}
