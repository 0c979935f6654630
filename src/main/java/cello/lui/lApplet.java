package cello.lui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageProducer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Applet base that adds typed parameter lookups with defaults. It also adds a "preferences"
 * parameter whose entries take precedence over plain HTML parameters.
 */
public class lApplet extends Applet {

  /**
   * Applet whose parameters are used instead of this one's, if set.
   */
  Applet   applet  = null;

  /**
   * Hashtable that is used to store preference information.
   */
  Hashtable preferences;

  /**
   * Set this lApplet to temporarily be another applet.
   *
   */
  public lApplet(Applet applet) {
    // Parameter lookups are then answered by the given applet instead of this one.
    this.applet = applet;
  }

  /**
   * Wrapper for accessing an applet parameter. All <CODE>lApplet</CODE>methods
   * use this method and you should do the same if you derive a class from
   * <CODE>lApplet</CODE>.
   */
  public String getParameter(String name) {
    // Any exception from the lookup becomes null, so callers treat it the same as a missing
    // parameter.
    try {
      if (applet == null)
        return super.getParameter(name);
      else
        return applet.getParameter(name);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * If not yet loaded, loads all preferences from the applet HTML parameter
   * "preferences".
   *
   * <P>
   * The preference elements are put into a Hashtable in the form
   * <BLOCKQUOTE>
   * <TT>name:value;</TT>
   * </BLOCKQUOTE>
   * There can be any number of "name-value" elements in the
   * "preferences" HTML parameter.
   * The preferences are loaded into a Hashtable and consulted before the
   * applet HTML parameter.
   * <P>
   * It should be called before loading a preference value.
   */
  public void loadPreferences() {
    // Parsing happens once. After the first call the table exists, even if empty, so later calls
    // and missing parameters never re-read it.
    if (preferences != null ) return;

    preferences = new Hashtable();
    String prefString = getParameter( "preferences" );
    if ( prefString == null ) return;

    prefString = prefString.trim();
    int start = 0;
    int colon;

    // Example: "a:1; b : 2;" yields a=1 and b=2. Names and values are trimmed, and a repeated name
    // keeps its last value. Searching from start + 1 means a colon that opens an entry is not
    // taken as its separator.
    while ( ( colon = prefString.indexOf( ':', start + 1 ) ) > 0 ) {
      String type = prefString.substring( start, colon ).trim();
      int begin = colon + 1;
      int end = prefString.indexOf( ';', begin );
      // An entry with no closing ';' stops parsing, so it and anything after it are ignored.
      if ( end < 0 ) break;
      String value = prefString.substring( begin, end ).trim();
      preferences.put( type, value );
      start = end + 1;
    }
  }

  /**
   * Gets an applet parameter. First interrogates the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @param    name   preference name (also HTML parameter name).
   * @return   text of preference, or null if missing.
   */
  public String getPreference( String name) {
    loadPreferences();
    // A value from the preferences table hides an HTML parameter of the same name.
    String ret = (String)preferences.get( name );
    if (ret == null) ret = getParameter(name);
    return( ret );
  }

  /**
   * Gets a named String preference value. First interrogates the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @see cello.lui.lApplet#getPreference(java.lang.String)
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _default default value if preference / param name is missing.
   * @return   text of preference.
   */
  public String getPreference( String _label, String _default ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) { // get the real HTML parameter
       text = getParameter( _label );
       if ( text == null ) return( _default );
    }
    return( text );
  }

  /**
   * Gets the index of a named preference value in the given list of names.
   * First interrogates the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @see cello.lui.lApplet#getPreference(java.lang.String, int)
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _names   allowed values.
   * @param    _default default index if preference / param name is missing or unknown.
   * @return   index of the value in <CODE>_names</CODE>.
   */
  public int getPreference( String _label, String[] _names, int _default ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) {
      text = getParameter( _label ); // get the real HTML parameter
      if ( text == null ) return( _default );
    }
    // The search runs from the end, so if a name is listed twice the higher index is returned.
    // Matching is exact and case-sensitive.
    int i = _names.length;
    while ( --i >= 0 )
      if ( _names[i].equals( text ) ) return( i );
    return( _default );
  }

  /**
   * Gets an named integer preference value. First interrogates
   * the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _default default value if preference / param name is missing.
   * @return   integer value of preference/parameter.
   */
  public int getPreference( String _label, int _default ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) {
      text = getParameter( _label ); // get the real HTML parameter
      if ( text == null ) return( _default );
    }
    try {
      // Preference values are trimmed when loaded, but HTML parameter text is not.
      // Integer.parseInt rejects surrounding spaces, so " 5" from HTML gives the default.
      return( Integer.parseInt( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

  /**
   * Gets an named long integer preference value. First interrogates
   * the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _default default value if preference / param name is missing.
   * @return   long value of preference/parameter.
   */
  public long getPreference( String _label, long _default ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) {
      text = getParameter( _label ); // get the real HTML parameter
      if ( text == null ) return( _default );
    }
    try {
      return( Long.parseLong( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

  /**
   * Gets an named integer preference value in given base. First interrogates
   * the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @see cello.lui.lApplet#getPreference(java.lang.String, int)
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _default default value if preference / param name is missing.
   * @param    _radix base for conversion.
   * @return   integer value of preference/parameter.
   */
  public int getPreference( String _label, int _default, int _radix ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) {
      text = getParameter( _label ); // get the real HTML parameter
      if ( text == null ) return( _default );
    }
    try {
      // A bad radix or bad digits both fall back to the default.
      return( Integer.parseInt( text, _radix ) );
    } catch ( Exception e ) {}
    return( _default );
  }


  /**
   * Gets an named float preference value. First interrogates
   * the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _default default value if preference / param name is missing.
   * @return   float value of preference/parameter.
   */
  public float getPreference( String _label, float _default ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) {
      text = getParameter( _label ); // get the real HTML parameter
      if ( text == null ) return( _default );
    }
    try {
      return( Float.parseFloat( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

  /**
   * Gets an named double preference value. First interrogates
   * the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _default default value if preference / param name is missing.
   * @return   double value of preference/parameter.
   */
  public double getPreference( String _label, double _default ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) {
      text = getParameter( _label ); // get the real HTML parameter
      if ( text == null ) return( _default );
    }
    try {
      return( Double.parseDouble( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

  /**
   * Gets an named boolean preference value. First interrogates
   * the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   * "true" and "yes" (ignoring case) are true, any other value is false.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _default default value if preference / param name is missing.
   * @return   boolean value of preference/parameter.
   */
  public boolean getPreference( String _label, boolean _default ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) {
      text = getParameter( _label ); // get the real HTML parameter
      if ( text == null ) return( _default );
    }
    // Any other text, including "1", is false, not the default.
    return( text.equalsIgnoreCase( "true" ) || text.equalsIgnoreCase( "yes" ) );
  }

  /**
   * Gets an named java.awt.Color preference value. First interrogates
   * the hash table loaded
   * from the "preferences" parameter in the HTML, if not found gets the
   * real HTML parameter.
   *
   * <P>
   * This method gets both the Preference (name-value) and HTML parameter since
   * the browser may mangle, lowercase (or uppercase) the arguments.
   *
   * @see cello.lui.lApplet#decodeColor(java.lang.String)
   *
   * @param    _label   preference name (also HTML parameter name).
   * @param    _default default value if preference / param name is missing or malformed.
   * @return   color value of preference/parameter.
   */
  public Color getPreference( String _label, Color _default ) {
    loadPreferences();
    String text = (String)preferences.get( _label );
    if ( text == null ) {
      text = getParameter( _label ); // get the real HTML parameter
      if ( text == null ) return( _default );
    }
    try {
      // Any failure in decodeColor gives the default. This includes an empty string or a component
      // outside 0..255, which throw exceptions other than NumberFormatException.
      return( decodeColor( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

  /*
   * Decodes a color string into its corresponding color value.
   *
   * Accepts "#RRGGBB", "0xRRGGBB", comma separated decimal "r,g,b"
   * and anything else java.awt.Color.decode understands.
   *
   * @see java.awt.Color#decode(java.lang.String)
   *
   * @param spec   string describing the RGB color.
   */
  public static final Color decodeColor( String spec)
    throws NumberFormatException
  {
    String str = spec.trim( );
    // An empty or blank spec fails here with StringIndexOutOfBoundsException.
    if ( str.charAt( 0 ) == '#' )
      // HTML style colors
      str = "0x" + str.substring( 1 );
    else if (str.startsWith("0x") || str.startsWith("0X"))
      str = "0x" + str.substring( 2 );
    else if ( str.indexOf( ',' ) > 0 ) {
      // Up to one of the three parts may fail to parse and is then left at 0. Two or more failures
      // reject the spec. Example: "255,,0" gives (255, 0, 0). With a single comma, "10,20" gives
      // red 10, green 0 and blue 20, because the last comma is also the first.
      int begin = str.indexOf( ',' );
      int red = 0;
      int green = 0;
      int blue = 0;
      int err = 0;
      try { red = Integer.parseInt( str.substring( 0, begin ), 10 ); }
      catch ( Exception e ) { ++err; }
      int mid = str.indexOf( ',', begin + 1 );
      try { green = Integer.parseInt( str.substring( begin + 1, mid ), 10 ); }
      catch ( Exception e ) { ++err; }
      begin = str.lastIndexOf( ',' );
      try { blue = Integer.parseInt( str.substring( begin + 1 ), 10 ); }
      catch ( Exception e ) { ++err; }
      if ( err >= 2 )
        throw new NumberFormatException( );
      return new Color( red, green, blue );
    }

    return(Color.decode( str ) );
  }

  /**
   * Gets an applet parameter. If not found assigns the given default.
   *
   * @see cello.lui.lApplet#getPreference(String, String)
   *
   * @param    _label   parameter name.
   * @param    _default   default value.
   * @return   text of param.
   */
  public String getParameter( String _label, String _default ) {
    // Plain HTML parameter only; the preferences table is not consulted.
    String text = getParameter( _label );
    if ( text == null ) return( _default );
    return( text );
  }

  /** GetParameter() flavor - return the index of a named parameter's value
   *
   * @param _name name of the named parameter
   * @param _values array of String labels
   * @param _default default Index into the array
   */
  public int getParameter(String _name, String[] _values, int _default) {
    String label = getParameter(_name);
    if (label == null) return(_default);
    int i = _values.length;
    while (--i >= 0) {
      // As in getPreference, a later duplicate wins and matching is case-sensitive.
      if (_values[i].equals(label)) return(i);
    }
    return(_default);
  }

  /**
   * Gets an applet parameter value. If not found or of incorrect format
   * assigns the given default.
   *
   * @see cello.lui.lApplet#getPreference(String, int)
   *
   * @param    _label   parameter name.
   * @param    _default default value.
   * @return   integer value of parameter.
   */
  public int getParameter( String _label, int _default ) {
    String text = getParameter( _label );
    if ( text == null ) return( _default );
    try {
      return( Integer.parseInt( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

   /**
   * Gets an long integer parameter value. If not found or of incorrect format
   * assigns the given default.
   *
   * @see cello.lui.lApplet#getPreference(String, long)
   *
   * @param    _label   parameter name.
   * @param    _default default value.
   * @return   long value of parameter.
   */
  public long getParameter( String _label, long _default ) {
    String text = getParameter( _label ); // get the real HTML parameter
    if ( text == null ) return _default;
    try {
      return( Long.parseLong( text ) );
    } catch ( Exception e ) {}
    return( _default );
   }

  /**
   * Gets an integer parameter value in given base. If not found or of incorrect
   * format assigns the given default.
   *
   * @see cello.lui.lApplet#getPreference(java.lang.String, int, int)
   *
   * @param    _label   parameter name.
   * @param    _default default value if parameter is missing.
   * @param    _radix base for conversion.
   * @return   integer value of parameter.
   */
  public int getParameter( String _label, int _default, int _radix ) {
    String text = getParameter( _label );
    if ( text == null ) return( _default );
    try {
      return( Integer.parseInt( text, _radix ) );
    } catch ( Exception e ) {}
    return( _default );
  }


  /**
   * Gets an floating point value. If not found or of incorrect format
   * assigns the given default.
   *
   * @see cello.lui.lApplet#getPreference(java.lang.String, float)
   *
   * @param    _label   parameter name.
   * @param    _default default value.
   * @return   value of parameter.
   */
  public float getParameter( String _label, float _default ) {
    String text = getParameter( _label );
    if ( text == null ) return( _default );
    try {
      return( Float.parseFloat( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

  /**
   * Gets a double parameter value. If not found or of incorrect format
   * assigns the given default.
   *
   * @see cello.lui.lApplet#getPreference(java.lang.String, double)
   *
   * @param    _label   parameter name.
   * @param    _default default value.
   * @return   value of parameter.
   */
  public double getParameter( String _label, double _default ) {
    String text = getParameter( _label );
    if ( text == null ) return( _default );
    try {
      return( Double.parseDouble( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

  /**
   * Gets a boolean parameter value. If not found assigns the given default.
   *
   * "true" and "yes" (ignoring case) are true, any other value is false.
   *
   * @see cello.lui.lApplet#getPreference(java.lang.String, boolean)
   *
   * @param    _label   parameter name.
   * @param    _default default value.
   * @return   value of parameter.
   */
  public boolean getParameter( String _label, boolean _default ) {
    String text = getParameter( _label );
    if ( text == null ) return( _default );
    return( text.equalsIgnoreCase( "true" ) || text.equalsIgnoreCase( "yes" ) );
  }

  /**
   * Gets an named java.awt.Color parameter value. If not found or malformed
   * assigns the given default.
   *
   * @see cello.lui.lApplet#getPreference(java.lang.String, java.awt.Color)
   *
   * @param    _label   parameter name.
   * @param    _default default value if parameter name is missing.
   * @return   value of parameter.
   */
  public Color getParameter( String _label, Color _default ) {
    String text = getParameter( _label );
    if ( text == null ) return( _default );
    try {
      return( decodeColor( text ) );
    } catch ( Exception e ) {}
    return( _default );
  }

  /**
   * Gets an image stored in the Jar file.
   *
   * @param    _name    local name of image file.
   * @return  Image or null.
   */
  protected Image getJarImage( String _name ) {
    if ( _name == null ) return( null );
    try {
      // First attempt: the resource's content as an ImageProducer. A missing resource throws here
      // and falls through.
      return( createImage( (ImageProducer)getClass().getResource( _name ).getContent() ) );
    } catch ( Exception e ) {}
    // Second attempt: read the resource bytes fully and let the toolkit decode them. The stream is
    // closed on success and on error.
    try ( InputStream in = getClass().getResourceAsStream( _name ) ) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      byte [] buf = new byte[1024];
      int ret;
      while ( ( ret = in.read( buf ) ) >= 0 ) b.write( buf, 0, ret );
      return( getToolkit().createImage( b.toByteArray() ) );
    } catch ( Exception e ) {}
    // Last resort: load the name relative to the code base.
    return( getImage( getCodeBase(), _name ) );
  }

  public lApplet() {
  }

  /**
   * Skips the background clear done by the default update, so repainting does not flash.
   */
  public void update(Graphics g) {
    paint(g);
  }
}
