package cello.lui.tools;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LanguageHandler
{
	ResourceBundle resources;

	public LanguageHandler(String bundle_file, String locale)
	{
		try
		{
			Locale l=Locale.getDefault();
			if (locale!=null)
				l=decodeLocale(locale);

			// A missing bundle is ignored and leaves resources unset; get then returns each key.
			resources=ResourceBundle.getBundle(bundle_file, l);
		}
		catch (MissingResourceException e)
		{
		}
	}

	/**
	 * Splits "language_country_variant" at underscores, e.g. "en_US" gives language "en", country
	 * "US", variant "". Text after a third underscore is dropped, and a string with no underscore
	 * becomes the whole language.
	 */
	static public final Locale decodeLocale(String localeString)
	{
		int lastUnderbar = 0;
		int positions[] = new int[3];
		for( int i=0; i< positions.length; i++ )
		{
			// Once a search fails, lastUnderbar is -1 and the next search restarts at 0. This does
			// no harm because a later slot is read only when the earlier ones are positive.
			lastUnderbar = localeString.indexOf('_', lastUnderbar+1);
			positions[i] = lastUnderbar;
		}
		String language=localeString;
		String country="";
		String variant="";
		try
		{
			if(positions[0]>0)
			{
				language = localeString.substring( 0, positions[0] );
				if(positions[1]>0)
				{
					country = localeString.substring(positions[0]+1, positions[1]);
					if(positions[2]>0)
					{
						variant = localeString.substring(positions[1]+1, positions[2]);
					}
					else
					{
						variant = localeString.substring(positions[1]+1);
					}
				}
				else
				{
					country = localeString.substring(positions[0]+1);
				}
			}
		}
		catch( Exception e )
		{
			return null;
		}
		return new Locale( language, country, variant );
	}

	public String get(String key)
	{
		if (resources==null)
			return key;
		try
		{
			return resources.getString(key);
		}
		catch (MissingResourceException e)
		{
			// An unknown key comes back unchanged, so the key itself is shown instead of failing.
			return key;
		}
	}

	/**
	 * Replaces each {name} with its lookup value, e.g. "Saved {n} files" with n="3" gives "Saved 3
	 * files". Unknown names insert nothing. An unclosed '{' copies the rest verbatim.
	 */
	public String get(String key, Hashtable lookup)
	{
		String raw_text=get(key);

		// We have a raw_text and a lookup table, so we have to process the raw_text
		StringBuffer result=new StringBuffer();
		int last_pos=0, curly_last_pos=-1, curly_pos=0, raw_text_len=raw_text.length();

		while (true)
		{
			curly_pos=raw_text.indexOf('{', last_pos);
			if (curly_pos>=0)
			{	// this is potentially a replace variable here
				result.append(raw_text.substring(curly_last_pos+1,curly_pos));
				curly_last_pos=raw_text.indexOf('}', curly_pos);
				if (curly_last_pos>=0)
				{
					try
					{
						// A value that is not a String throws here and is skipped.
						String key_data=(String)lookup.get(raw_text.substring(curly_pos+1,curly_last_pos));
						if (key_data!=null)
							result.append(key_data);
					}
					catch (Exception e)
					{ // We can not insert anything so we won't
					}
					last_pos=curly_pos+1;
				}
				else
				{ // No end curly so we don't even bother
					result.append(raw_text.substring(curly_pos,raw_text_len));
					break;
				}
			}
			else
			{
				// Resumes after the last '}' if there was one, otherwise from the start.
				result.append(raw_text.substring(curly_last_pos>=0?curly_last_pos+1:last_pos,raw_text_len));
				break;
			}
		}

		return result.toString();
	}
}
