/*
 * Draws an etched rectangular frame with a text label set into its top edge, placed left, centered
 * or right, and reports insets sized to the label font. Font metrics are cached on first use by
 * draw or getInsets and dropped when the font changes. The setters tell registered listeners
 * through the inherited fireStateChanged.
 */
package cello.lui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;

public class TitleBorder extends lBorder {

  protected String text;

  protected int align;

  public static final int LEFT = 0;

  public static final int CENTER = 1;

  public static final int RIGHT = 2;

  protected Font f = lUIDefaults.defaultFont;

  protected FontMetrics fm;

  Insets insets;

  public TitleBorder(String text) {
    this(text, LEFT);
  }

  public TitleBorder(String text, int align) {
    super();
    this.text = text;
    this.align = align;
  }

  public void draw(Graphics g, Dimension size, boolean isEnabled) {
    if (fm == null)
      fm = g.getFontMetrics(f);

    int w = fm.stringWidth(text);
    int h = fm.getHeight();
    // The shift binds after the addition, so y is (h + 4) / 2 and the frame's top line runs
    // through the label's middle. For example, h = 14 gives y = 9.
    int y = h + 4 >> 1;
    int height = size.height - y - 3;
    g.setColor(lUIDefaults.lightColor);
    g.drawRect(2, y + 1, size.width - 4, height);
    g.setColor(lUIDefaults.shadeColor);
    g.drawRect(1, y, size.width - 4, height);
    int x = 6;
    // For example, with width 100 and w 40, CENTER gives (100 - 8 - 40) >> 1 = 26 and RIGHT gives
    // 100 - 40 - 11 = 49.
    if (align == CENTER)
      x = size.width - 8 - w >> 1;
    else if (align == RIGHT)
      x = size.width - w - 11;
    g.setColor(lUIDefaults.baseColor);
    g.setFont(f);
    // Paints over the frame line behind the label so the text sits in a gap.
    g.fillRect(x, 2, w + 3, h);
    // Disabled text gets a light copy one pixel down and right, under the shade-colored text, for
    // an engraved look.
    if (!isEnabled) {
      g.setColor(lUIDefaults.lightColor);
      g.drawString(text, x + 2, fm.getAscent() + 3);
    }
    g.setColor(isEnabled ? lUIDefaults.textColor : lUIDefaults.shadeColor);
    g.drawString(text, x + 1, fm.getAscent() + 2);
  }

  public Insets getInsets() {
    // getInsets can run before any draw, so metrics come from the default toolkit.
    if (fm == null && f != null)
      fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
    if (fm != null)
      return new Insets(fm.getHeight() + 4, 5, 6, 6);
    return new Insets(4, 5, 6, 6);
  }

  public void setText(String text) {
    this.text = text;
    fireStateChanged();
  }

  public String getText() {
    return text;
  }

  public void setAlign(int align) {
    if (this.align != align) {
      this.align = align;
      fireStateChanged();
    }
  }

  public int getAlign() {
    return align;
  }

  public void setFont(Font font) {
    // A null font is ignored, so the border keeps one to draw and measure with.
    if (font == null)
      return;
    if (this.f != font) {
      this.f = font;
      // Clearing the cache makes the next draw or getInsets measure with the new font.
      fm = null;
      fireStateChanged();
    }
  }

  public boolean canChange() {
    return true;
  }
}
