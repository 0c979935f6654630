package cello.lui;

import java.awt.image.RGBImageFilter;

/**
 Creates images that are not highlighted.
 */

public class lDehighlight extends RGBImageFilter {
   public lDehighlight () { }

   public int filterRGB (int x, int y, int color) {
      // The RGB value is kept and the alpha is replaced with 0x80, about half opacity. Example:
      // 0xFF336699 becomes 0x80336699.
      return color & 0xffffff | 0x80000000;
   }
}
