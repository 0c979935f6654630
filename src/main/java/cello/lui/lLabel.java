package cello.lui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 LUI Basic Label.

Supports multilines.
 */

public class lLabel extends lComponent {
   /** Items to display. */

   protected String[] text;
   protected int align;
   int text_width, text_height;
   public final static int LEFT = 0, CENTER = 1, RIGHT = 2;
   protected Font f;
   protected FontMetrics fm;
   protected boolean multiline = false;
   String label;

   /** Creates an label with the given text alignment to LEFT. */

   public lLabel (String text) {
      this(text, LEFT);
   }

   /** Creates an label with the given text and the given alignment. */

   public lLabel (String text, int align) {
      setFont(lUIDefaults.boldFont);
      setText(text);
      this.align = align;
   }

   /** Gets preferred size for the label */

   public Dimension getPreferredSize() {
      // A preferred size that has been set explicitly overrides measurement.
      if (preferredSize != null) return preferredSize;

      if (f == null)
         f = getFont();

      // The text is measured only when fm is null; setText and setFont clear it to force a new
      // measurement.
      if (f != null && fm == null) {
         fm = getFontMetrics2(f);

         if (multiline) {
            text_width = 0;
            // Null lines are skipped when measuring.
            for (int i = text.length; --i >= 0;)
               if (text[i] != null) text_width = Math.max(fm.stringWidth(text[i]), text_width);
            // Example: 3 lines with a font height of 15 give 45.
            text_height = text.length * fm.getHeight();
         }
         else {
            text_width = fm.stringWidth(text[0]);
            text_height = fm.getHeight();
         }
      }

      Dimension insets_size = getInsetSize();

      if (fm != null)
         return new Dimension(insets_size.width + text_width + 4, insets_size.height + text_height + 2);
      else
         return new Dimension(insets_size.width + 10, insets_size.height + 10);
   }

   /** Gets maximum size for the label */

   public Dimension getMaximumSize() {
      return getPreferredSize();
   }

   /** Gets minimum size for the label */

   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

   /** Paints the background of the label */

   public void paintBackground (Graphics g, Dimension size) {
      g.setColor(getBackground());
      g.fillRect(0, 0, size.width, size.height);
   }

   /** This method paints the LUI component directly to the graphics context. */

   public void paintContents (Graphics g, Dimension size) {
      // This measures the same way as getPreferredSize, since painting may happen before sizing.
      if (f == null)
         f = getFont();

      if (f != null && fm == null) {
         fm = getFontMetrics2(f);

         if (multiline) {
            text_width = 0;
            for (int i = text.length; --i >= 0;)
               if (text[i] != null) text_width = Math.max(fm.stringWidth(text[i]), text_width);
            text_height = text.length * fm.getHeight();
         }
         else {
            text_width = fm.stringWidth(text[0]);
            text_height = fm.getHeight();
         }
      }

      if (fm != null) {
         int offset_x = 2;
         if (align == CENTER)
            offset_x = ((size.width - 4 - text_width) >> 1) + 2;
         else if (align == RIGHT)
            offset_x = size.width - text_width - 2;

         g.setFont(getFont());

         // When disabled, a light copy is drawn one pixel right and down, and the shade-colored
         // text is drawn over it.
         if (!enabled) {
            g.setColor(lUIDefaults.lightColor);
            for (int i = text.length; --i >= 0;)
               if (text[i] != null) g.drawString(text[i], offset_x + 1, 2 + fm.getAscent() + i * fm.getHeight());
         }

         g.setColor(enabled ? getForeground() : lUIDefaults.shadeColor);
         for (int i = text.length; --i >= 0;)
            if (text[i] != null) g.drawString(text[i], offset_x, 1 + fm.getAscent() + i * fm.getHeight());
      }
   }

   /** Updating of the component is achieved by painting directly over the contents of the old
   component. */

   public void update (Graphics g) {
      paint(g);
   }

   /** Sets the text of the item, multiline can be enabled if "\n" appears in the label text. */

   public void setText (String text) {
      // Setting the same text again returns early and keeps the cached metrics.
      if (label != null && label.equals(text)) return;
      label = text;
      if (text.indexOf('\n') < 0) {
         this.text = new String[1];
         this.text[0] = text;
         multiline = false;
         fm = null;
         return;
      }

      multiline = true;
      // The first pass counts the newlines so the array can hold count + 1 lines. Example:
      // "a\nb\n" gives "a", "b" and a trailing "".
      int next, index = -1, count = 0;
      while ((index = text.indexOf('\n', index + 1)) >= 0)
         count++;

      this.text = new String[count + 1];
      index = -1;
      count = 0;
      while ((next = text.indexOf('\n', index + 1)) >= 0) {
         this.text[count] = text.substring(index + 1, next);
         index = next;
         count++;
      }
      this.text[count] = text.substring(index + 1);

      fm = null;
   }

   /** Gets the text of the item */

   public String getText() {
      return label;
   }

   /** Sets alignment of the text, see LEFT, CENTER, RIGHT in this class */

   public void setAlign (int align) {
      this.align = align;
   }

   /** Gets the alignment of the text, see LEFT, CENTER, RIGHT in this class */

   public int getAlign () {
      return align;
   }

   /*
    Changes the font and resets the fontmetrics.
    */

   public void setFont (Font f) {
      super.setFont(f);
      // The cached font is replaced only if one was cached. If none was, the next measurement
      // reads getFont() itself.
      if (this.f != null)
         if (f != this.f) {
            this.f = f;
            fm = null;
         }
   }
}
