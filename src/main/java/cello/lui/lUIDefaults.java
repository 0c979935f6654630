/*
 * Holds the shared look-and-feel as mutable public statics: an eleven-color palette, a plain and a
 * bold font, and an optional background image, all read by other components. The static
 * initializer compares the java.version string to choose fonts and set rendering properties, then
 * loads the platform system colors. loadAppletColors later replaces the palette from applet
 * preferences. shiftScreen adjusts every palette color in HSB space, and baseColorDarker derives a
 * contrast shade from the base color. Because every value is static, each call overwrites what all
 * readers see.
 */
package cello.lui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;

public class lUIDefaults
{
	
	/**
	 * These initial values match loadStandardColors, but the static initializer replaces them with
	 * system colors.
	 */
	public static Color baseColor = new Color(0xCCCCCC);
	public static Color lightColor = new Color(0xDDDDDD);
	public static Color shadeColor = new Color(0x666666);
	public static Color darkColor = new Color(0x000000);
	public static Color textColor = new Color(0x000000);
	public static Color captionColor = new Color(0x888888);
	public static Color captionTextColor = new Color(0xffffff);
	public static Color windowColor = new Color(0xffffff);
	public static Color windowTextColor = new Color(0x000000);
	public static Color selectColor = new Color(0x404060);
	public static Color selectTextColor = new Color(0xffffff);
	
	public static Image backgroundImage = null;
	
	public static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	public static Font boldFont = new Font("Dialog", Font.BOLD, 12);
	
	/**
	 * Set only by the assignments inside the static initializer's conditions.
	 */
	public static boolean java_2 = false;
	public static boolean java_1_4 = false;
	public static boolean colors_loaded = false;
	
	static {
		// Plain string comparison, so "1.3.1" counts as at least "1.2" but below "1.4".
		if (java_2 = (System.getProperty("java.version").compareTo("1.2") >= 0))
		{
			defaultFont = new Font("Verdana", Font.PLAIN, 12);
			boldFont = new Font("Verdana", Font.BOLD, 12);
			if (java_1_4 = (System.getProperty("java.version").compareTo("1.4") >= 0))
			{
				System.out.println("using java 2! (v1.4+!)");
				try {
					// Toolkit.setDynamicLayout is invoked reflectively
					Toolkit tk = Toolkit.getDefaultToolkit();
					// Any failure in the reflective call is ignored and leaves the toolkit default.
					Toolkit.class.getMethod("setDynamicLayout", new Class[] {Boolean.TYPE}).invoke(tk, new Object[] {Boolean.TRUE});
				} catch (Exception e) {}
			}
			else
				System.out.println("using java 2!");
			// Setting system properties can throw SecurityException, for example inside an applet
			// sandbox; any exception is ignored and the properties stay unset.
			try {
				System.setProperty("apple.awt.antialiasing", "false");
				System.setProperty("apple.awt.textantialiasing", "false");
				System.setProperty("apple.awt.interpolation", "VALUE_INTERPOLATION_NEAREST_NEIGHBOR");
				System.setProperty("apple.awt.rendering", "VALUE_RENDER_SPEED");
				System.setProperty("apple.awt.fractionalmetrics", "VALUE_FRACTIONALMETRICS_OFF");
			} catch (Exception e) {}
		}
		else
			System.out.println("not using java 2! :(");
		// colors_loaded is initialized false above this block, so class initialization ends with
		// the system palette.
		if (!colors_loaded) loadSystemColors();
	}
	
	/**
	 * Has no effect before Java 2; the size stays fixed at 12.
	 */
	public static void setFontFace(String face)
	{
		if (java_2)
		{
			defaultFont = new Font(face, Font.PLAIN, 12);
			boldFont = new Font(face, Font.BOLD, 12);
		}
	}
	
	public static void loadStandardColors()
	{
		baseColor = new Color(0xCCCCCC);
		lightColor = new Color(0xDDDDDD);
		shadeColor = new Color(0x666666);
		darkColor = new Color(0x000000);
		textColor = new Color(0x000000);
		captionColor = new Color(0x888888);
		captionTextColor = new Color(0xffffff);
		windowColor = new Color(0xffffff);
		windowTextColor = new Color(0x000000);
		selectColor = new Color(0x404060);
		selectTextColor = new Color(0xffffff);
	}
	
	/**
	 * A missing lui.colors preference means "system"; an unrecognized value leaves the palette
	 * unchanged.
	 */
	public static void loadAppletColors(lApplet applet)
	{
		String colors = applet.getPreference("lui.colors", "system");
		if (colors.equals("standard"))
		{
			loadStandardColors();
		}
		else if (colors.equals("custom"))
		{
			baseColor = applet.getPreference("lui.colors.base", baseColor);
			selectColor = applet.getPreference("lui.colors.select", selectColor);
			selectTextColor = applet.getPreference("lui.colors.selectText", selectTextColor);
			textColor = applet.getPreference("lui.colors.text", textColor);
			windowColor = applet.getPreference("lui.colors.window", windowColor);
			// The five remaining colors are derived from the chosen ones. For base 0xCCCCCC, each
			// channel of 204 becomes 142 after darker(), and after three darker() calls it becomes
			// 99 and then 69.
			lightColor = baseColor.brighter();
			shadeColor = baseColor.darker();
			darkColor = baseColor.darker().darker().darker();
			captionColor = selectColor;
			captionTextColor = selectTextColor;
			windowTextColor = textColor.darker();
		}
		else if (colors.equals("custom_advanced"))
		{
			baseColor = applet.getPreference("lui.colors.base", baseColor);
			lightColor = applet.getPreference("lui.colors.light", lightColor);
			shadeColor = applet.getPreference("lui.colors.shade", shadeColor);
			darkColor = applet.getPreference("lui.colors.dark", darkColor);
			textColor = applet.getPreference("lui.colors.text", textColor);
			captionColor = applet.getPreference("lui.colors.caption", captionColor);
			captionTextColor = applet.getPreference("lui.colors.captionText", captionTextColor);
			windowColor = applet.getPreference("lui.colors.window", windowColor);
			windowTextColor = applet.getPreference("lui.colors.windowText", windowTextColor);
			selectColor = applet.getPreference("lui.colors.select", selectColor);
			selectTextColor = applet.getPreference("lui.colors.selectText", selectTextColor);
		}
		else if (colors.equals("system"))
		{
			loadSystemColors();
		}
		// The background image is read in every mode, and a missing preference clears any earlier
		// image.
		String bg = applet.getPreference("lui.images.background");
		if (bg != null)
			backgroundImage = applet.getJarImage(bg);
		else
			backgroundImage = null;
		// Set even when the mode was unrecognized.
		colors_loaded = true;
	}
	
	public static void loadSystemColors()
	{
		baseColor = SystemColor.control;
		lightColor = SystemColor.controlLtHighlight;
		shadeColor = SystemColor.controlShadow;
		darkColor = SystemColor.controlDkShadow;
		textColor = SystemColor.controlText;
		captionColor = SystemColor.activeCaption;
		captionTextColor = SystemColor.activeCaptionText;
		windowColor = SystemColor.window;
		windowTextColor = SystemColor.windowText;
		selectColor = SystemColor.textHighlight;
		selectTextColor = SystemColor.textHighlightText;
	}
	
	/**
	 * A channel sum below 30 (a near-black base) yields a fixed dark gray, below 360 (a dark base)
	 * a brighter color, otherwise a darker one. For example, 0xCCCCCC sums to 612 and is darkened.
	 */
	public static Color baseColorDarker()
	{
		int total = baseColor.getRed() +
				baseColor.getGreen() +
				baseColor.getBlue();
		if (total < 30)
			return new Color(20, 20, 20);
		else if (total < 360)
			return baseColor.brighter();
		else
			return baseColor.darker();
	}
	
	/**
	 * All-zero shifts return early; the array s is scratch space reused by every shiftColor call.
	 */
	public static void shiftScreen(float hueShift, float satShift, float briShift)
	{
		if (hueShift == 0 && satShift == 0 && briShift == 0)
			return;
		float[] s = new float[3];
		baseColor = shiftColor(baseColor, hueShift, satShift, briShift, s);
		lightColor = shiftColor(lightColor, hueShift, satShift, briShift, s);
		shadeColor = shiftColor(shadeColor, hueShift, satShift, briShift, s);
		darkColor = shiftColor(darkColor, hueShift, satShift, briShift, s);
		textColor = shiftColor(textColor, hueShift, satShift, briShift, s);
		captionColor = shiftColor(captionColor, hueShift, satShift, briShift, s);
		captionTextColor = shiftColor(captionTextColor, hueShift, satShift, briShift, s);
		windowColor = shiftColor(windowColor, hueShift, satShift, briShift, s);
		windowTextColor = shiftColor(windowTextColor, hueShift, satShift, briShift, s);
		selectColor = shiftColor(selectColor, hueShift, satShift, briShift, s);
		selectTextColor = shiftColor(selectTextColor, hueShift, satShift, briShift, s);
	}
	
	private static Color shiftColor(Color c, float hueShift, float satShift, float briShift, float[] s)
	{
		Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), s);
		// HSBtoRGB uses only the fractional part of the hue, so the summed hue still maps to a
		// valid color.
		s[0] += hueShift;
		if (hueShift >= 1) hueShift -= 1;
		else if (hueShift < 0) hueShift += 1;
		s[1] += satShift;
		// Saturation and brightness are clamped to 0..1, so 0.8 plus a shift of 0.3 becomes 1.
		if (s[1] > 1) s[1] = 1;
		else if (s[1] < 0) s[1] = 0;
		s[2] += briShift;
		if (s[2] > 1) s[2] = 1;
		else if (s[2] < 0) s[2] = 0;
		// new Color(int) ignores the alpha byte, so the result is opaque.
		return new Color(Color.HSBtoRGB(s[0], s[1], s[2]));
	}
	
}
