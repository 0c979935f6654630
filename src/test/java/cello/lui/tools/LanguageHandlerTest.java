/*
 * Checks that LanguageHandler returns bundle text for known keys, hands back the key itself when
 * the key or the whole bundle is missing, fills named placeholders from a table, and splits
 * underscore-separated codes into Locale parts.
 */
package cello.lui.tools;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Locale;

import org.junit.Test;

public class LanguageHandlerTest {

   @Test
   public void looksUpKeysAndSubstitutesNames() {
      LanguageHandler lang = new LanguageHandler("buttons", "en_US");
      assertEquals("&Yes", lang.get("messagebox.yes"));
      // An unknown key comes back unchanged rather than as null or an exception.
      assertEquals("no.such.key", lang.get("no.such.key"));
      assertEquals("without its bundle", "messagebox.yes", new LanguageHandler("no.such.bundle", "en").get("messagebox.yes"));
      Hashtable<String, Object> lookup = new Hashtable<String, Object>();
      lookup.put("name", "Ann");
      lookup.put("count", 3);
      // The double space and the trailing unclosed brace are part of the expected output.
      assertEquals("Hello Ann, you have  new {unclosed", lang.get("greeting", lookup));
      assertEquals("plain", lang.get("plain", lookup));
   }

   @Test
   public void decodeLocaleSplitsAtUnderscores() {
      assertEquals(new Locale("de"), LanguageHandler.decodeLocale("de"));
      assertEquals(new Locale("en", "US"), LanguageHandler.decodeLocale("en_US"));
      assertEquals(new Locale("en", "US", "WIN"), LanguageHandler.decodeLocale("en_US_WIN"));
      // Anything after the third underscore-separated part is dropped.
      assertEquals(new Locale("en", "US", "WIN"), LanguageHandler.decodeLocale("en_US_WIN_x"));
   }
}
