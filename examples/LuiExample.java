/*
 * Builds a demonstration panel of buttons, toggles, a combo box, a list, a slider with a progress
 * bar and a pair of colour boxes, and reports hovers and actions in a status label. main stands in
 * for a browser: it gives the applet a stub whose only parameter is a colour preference string,
 * calls init by hand and puts the applet in a frame. init reads its colours through that stub
 * before it builds any widget, so the stub must be set before init runs.
 */
import cello.lui.*;
import cello.lui.tools.HoverListener;
import cello.lui.tools.LanguageHandler;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 An applet that shows the widgets of cello.lui; main() plays the part of the applet host.
 */

@SuppressWarnings("removal")
public class LuiExample extends lApplet {

   public static void main (String[] args) {
      LuiExample applet = new LuiExample();
      // Each method but getParameter returns a fixed or null value; only "preferences" is
      // answered, and it selects custom colours with a base of #6688aa.
      applet.setStub(new AppletStub() {
         public boolean isActive () { return true; }
         public URL getDocumentBase () { return null; }
         public URL getCodeBase () { return null; }
         public AppletContext getAppletContext () { return null; }
         public void appletResize (int width, int height) { }
         public String getParameter (String name) {
            return name.equals("preferences") ? "lui.colors:custom; lui.colors.base:#6688aa;" : null;
         }
      });
      // No host calls init here, so it is called before the frame shows the applet.
      applet.init();

      lFrame frame = new lFrame("cello.lui example");
      frame.add(applet, BorderLayout.CENTER);
      frame.addWindowListener(new WindowAdapter() {
         // Closing the window ends the VM, since nothing else stops the program.
         public void windowClosing (WindowEvent e) { System.exit(0); }
      });
      frame.setSize(420, 360);
      frame.setVisible(true);
   }

   public void init () {
      // The colours come from the stub's preferences and are loaded before any widget below is
      // made.
      lUIDefaults.loadAppletColors(this);
      LanguageHandler lang = new LanguageHandler("example", null);

      lRootPanel root = new lRootPanel();
      lLabel status = new lLabel("Point at a widget");
      HoverListener hover = new HoverListener(status);
      lPanel widgets = new lPanel();
      widgets.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));

      lButton ask = new lButton("Ask");
      ask.addActionListener(e -> {
         status.setText(lMessageBox.confirm(lang, this, "Question", "Do you like it?") ? "You said yes" : "You said no");
         status.repaintNow();
      });
      lButton done = new lButton("Done");
      done.addActionListener(e -> { status.setText("Done pressed"); status.repaintNow(); });
      // Enter now presses Done, as its hover text tells.
      root.setDefaultButton(done);

      lToggleButton check = new lToggleButton("Check me");
      // One and Two share the group, so pressing one releases the other; Check me stays outside it
      // and toggles on its own.
      lToggleButtonGroup group = new lToggleButtonGroup();
      lToggleButton one = new lToggleButton(group, "One");
      lToggleButton two = new lToggleButton(group, "Two");
      one.setDrawStyle(lToggleButton.DRAW_STYLE_RADIOBOX);
      two.setDrawStyle(lToggleButton.DRAW_STYLE_RADIOBOX);

      lComboBox combo = new lComboBox(new Object[] { "Red", "Green", "Blue" });
      lScrollPane list = new lScrollPane(new lList(new Object[] { "Alpha", "Beta", "Gamma", "Delta", "Epsilon", "Zeta", "Eta" }));
      list.setPreferredSize(100, 70);

      lProgress progress = new lProgress(30);
      lSlider slider = new lSlider(0, 100, 30);
      // The slider and the bar both start at 30, and each slider move copies its value to the bar.
      slider.addAdjustmentListener(e -> progress.setValue(e.getValue()));

      lColorBoxSB sb = new lColorBoxSB();
      sb.setPreferredSize(100, 100);
      // The hue strip registers itself with sb, so a hue picked here goes straight to the
      // saturation and brightness box.
      lColorBoxH hue = new lColorBoxH(sb);
      sb.addChangeListener(e -> {
         // The mask keeps the low 24 bits, and toHexString drops leading zeros, so pure blue shows
         // as ff.
         status.setText("Colour " + Integer.toHexString(sb.getColorInt() & 0xffffff));
         status.repaintNow();
      });

      // hover.add returns the component it is given, so a widget is registered and laid out in one
      // call; the progress bar gets no tip.
      widgets.add(hover.add(ask, "Opens a confirm box"));
      widgets.add(hover.add(done, "The default button: Enter presses it"));
      widgets.add(hover.add(check, "A checkbox"));
      widgets.add(hover.add(combo, "A combo box"));
      widgets.add(hover.add(one, "Radio button one"));
      widgets.add(hover.add(two, "Radio button two"));
      widgets.add(hover.add(list, "A list in a scroll pane"));
      widgets.add(hover.add(slider, "Drives the progress bar"));
      widgets.add(hover.add(sb, "Saturation and brightness"));
      widgets.add(hover.add(hue, "Hue"));
      widgets.add(progress);

      root.add(widgets, BorderLayout.CENTER);
      root.add(status, BorderLayout.SOUTH);
      setLayout(new BorderLayout());
      add(root, BorderLayout.CENTER);
   }
}
