package cello.lui.tools;

import cello.lui.lUIDefaults;

import java.awt.image.RGBImageFilter;

/**
 * This RGB Image filter de-highlights pixels, either by masking their
 * alpha (Java 2) or by blending them toward the base color.
 */

public class lDehighlight extends RGBImageFilter
{
	private static int mix_r = 255, mix_g = 255, mix_b = 255;

	static
	{ // Let's find out what the factor of highlight is
		int rgb=lUIDefaults.baseColor.getRGB();
		mix_r=(rgb>>16)&0xFF;
		mix_g=(rgb>>8)&0xFF;
		mix_b=rgb&0xFF;
	}

	public int filterRGB(int x, int y, int rgb)
	{
		return getDehighlight(rgb);
	}

	/**
	 * Given a pixel return a processed one
	 */
	static public int getDehighlight(int rgb)
	{
		if (lUIDefaults.java_2)
			return (rgb&0xFFFFFF)|(rgb&0x60000000);

		// Keeps 96/256 of each channel's distance from the base colour. With base 255, channel 0
		// becomes 159.
		int r=((((rgb>>16)&0xFF)-mix_r)*96>>8)+mix_r;
		int g=((((rgb>>8)&0xFF)-mix_g)*96>>8)+mix_g;
		int b=(((rgb&0xFF)-mix_b)*96>>8)+mix_b;
		return (rgb&0xFF000000)|(r<<16)|(g<<8)|b;
	}
}
