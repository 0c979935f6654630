/*
 * Checks how lApplet reads typed values from its parameters and from its "preferences" parameter,
 * how it decodes colours, and how lUIDefaults sets its static colours, pressed colour and fonts.
 * Each lApplet gets a stub that answers parameters from a map. Because lUIDefaults is static and
 * shared, tearDown resets colours and the font face after every test, and within
 * loadAppletColorsFollowsItsMode each step builds on the colours left by the step before.
 */
package cello.lui;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.SystemColor;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class AppletTest {

   @After
   public void tearDown() {
      // Puts back the system colours and the Verdana face, so no test sees the colours or font
      // another one left.
      lUIDefaults.loadSystemColors();
      lUIDefaults.setFontFace("Verdana");
   }

   /**
    * Only getParameter depends on the map; a name that is absent from it yields null from Map.get.
    */
   lApplet applet(Map<String, String> parameters) {
      lApplet applet = new lApplet();
      applet.setStub(new AppletStub() {
         public boolean isActive() { return true; }
         public URL getDocumentBase() { return null; }
         public URL getCodeBase() { return null; }
         public AppletContext getAppletContext() { return null; }
         public void appletResize(int width, int height) { }
         public String getParameter(String name) { return parameters.get(name); }
      });
      return applet;
   }

   @Test
   public void preferencesComeBeforeParametersAndTypedLookupsFallBackToTheirDefaults() {
      // Preferences are name:value pairs separated by ';'; size appears twice and the later 7
      // wins, and the trailing open:1 has no ';'.
      lApplet a = applet(Map.of("preferences", " size : 5; flag:yes;hex:ff; color:#ff0000; size:7; open:1",
                                "size", "9", "html", " 5", "pick", "b", "shade", "10,20,30", "ratio", "2.5"));
      assertEquals("7", a.getPreference("size"));
      assertEquals(7, a.getPreference("size", 0));
      assertEquals("a plain parameter comes next", 9, a.getParameter("size", 0));
      assertNull("an entry without ';' is dropped", a.getPreference("open"));
      // html exists only as a parameter, with a leading space, and the preference lookup returns
      // its default 1.
      assertEquals(1, a.getPreference("html", 1));
      // With radix 16, ff reads as 255; yes is no integer, so 3 comes back, yet as a boolean it
      // reads as true, while ff reads as false.
      assertEquals(255, a.getPreference("hex", 0, 16));
      assertEquals(3, a.getPreference("flag", 3));
      assertTrue(a.getPreference("flag", false));
      assertFalse(a.getPreference("hex", true));
      assertTrue(a.getPreference("missing", true));
      assertEquals(Color.red, a.getPreference("color", Color.blue));
      assertEquals(Color.blue, a.getPreference("flag", Color.blue));
      assertEquals(new Color(10, 20, 30), a.getParameter("shade", Color.blue));
      // A lookup with a string array returns the index of the value, b at 1, or the default when
      // the name is absent.
      assertEquals(1, a.getPreference("pick", new String[] { "a", "b" }, 0));
      assertEquals(0, a.getParameter("missing", new String[] { "a", "b" }, 0));
      assertEquals(2.5, a.getParameter("ratio", 0.0), 0);
      assertEquals(2.5f, a.getPreference("ratio", 0f), 0);
      // 2.5 is no long, so the default 4 is returned.
      assertEquals(4L, a.getParameter("ratio", 4L));
      assertEquals("dflt", a.getParameter("missing", "dflt"));
   }

   @Test
   public void decodeColorReadsItsFormsAndRejectsBadInput() {
      Color c = new Color(0x10, 0x20, 0x30);
      // A colour may carry spaces, a # or 0X prefix, three comma-separated parts or one decimal
      // number; 1056816 is 0x102030.
      assertEquals(c, lApplet.decodeColor(" #102030 "));
      assertEquals(c, lApplet.decodeColor("0X102030"));
      assertEquals(c, lApplet.decodeColor("16,32,48"));
      // An empty part reads as 0.
      assertEquals(new Color(255, 0, 0), lApplet.decodeColor("255,,0"));
      assertEquals(c, lApplet.decodeColor("1056816"));
      for (String bad : new String[] { "a,b,0", "#zz", "" }) {
         try {
            lApplet.decodeColor(bad);
            fail(bad);
         } catch (RuntimeException expected) { }
      }
   }

   @Test
   public void loadAppletColorsFollowsItsMode() {
      // standard gives a fixed grey base and no background image.
      lUIDefaults.loadAppletColors(applet(Map.of("preferences", "lui.colors:standard;")));
      assertEquals(new Color(0xCCCCCC), lUIDefaults.baseColor);
      assertNull(lUIDefaults.backgroundImage);

      // In custom mode the shade is derived from the base by darker() and the caption takes the
      // select colour.
      lUIDefaults.loadAppletColors(applet(Map.of("preferences", "lui.colors:custom; lui.colors.base:#6688aa;")));
      Color base = new Color(0x6688aa);
      assertEquals(base, lUIDefaults.baseColor);
      assertEquals(base.darker(), lUIDefaults.shadeColor);
      assertEquals(lUIDefaults.selectColor, lUIDefaults.captionColor);

      // Mode and colours can also come as plain parameters; custom_advanced sets light but keeps
      // the base of the step before, and so does an unknown mode.
      lUIDefaults.loadAppletColors(applet(Map.of("lui.colors", "custom_advanced", "lui.colors.light", "1,2,3")));
      assertEquals(new Color(1, 2, 3), lUIDefaults.lightColor);
      assertEquals(base, lUIDefaults.baseColor);

      lUIDefaults.loadAppletColors(applet(Map.of("lui.colors", "unknown")));
      assertEquals(base, lUIDefaults.baseColor);

      // With no settings at all the base falls back to the system control colour.
      lUIDefaults.loadAppletColors(applet(Map.of()));
      assertEquals(SystemColor.control, lUIDefaults.baseColor);
      assertTrue(lUIDefaults.colors_loaded);
   }

   @Test
   public void shiftScreenClampsThePressedColourFollowsTheBaseAndTheFontFaceIsSet() {
      Color base = lUIDefaults.baseColor;
      // With zero shifts the very same base object is kept.
      lUIDefaults.shiftScreen(0, 0, 0);
      assertSame(base, lUIDefaults.baseColor);
      lUIDefaults.baseColor = new Color(128, 64, 64);
      // The shifted colour is clamped, leaving pure red.
      lUIDefaults.shiftScreen(0, 2, 0.5f);
      assertEquals(new Color(255, 0, 0), lUIDefaults.baseColor);

      lUIDefaults.baseColor = Color.black;
      // The pressed colour of a black base is a fixed dark grey, a dark base gets brighter() and a
      // light base gets darker().
      assertEquals(new Color(20, 20, 20), lUIDefaults.baseColorDarker());
      lUIDefaults.baseColor = new Color(60, 60, 60);
      assertEquals(new Color(60, 60, 60).brighter(), lUIDefaults.baseColorDarker());
      lUIDefaults.baseColor = new Color(0xCCCCCC);
      assertEquals(new Color(0xCCCCCC).darker(), lUIDefaults.baseColorDarker());

      lUIDefaults.setFontFace("Serif");
      assertEquals("Serif", lUIDefaults.boldFont.getName());
      assertTrue(lUIDefaults.boldFont.isBold());
   }
}
