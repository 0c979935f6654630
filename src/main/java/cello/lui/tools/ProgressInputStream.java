/*
 * Wraps an input stream and reports each byte read or skipped to a ProgressHandler, whose maximum
 * is what available() returned at construction. Reads throw InterruptedIOException once the
 * handler reports a cancel, close also closes the handler, and reset recomputes progress from that
 * size.
 */
package cello.lui.tools;

import java.awt.Component;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class ProgressInputStream extends FilterInputStream
{
	public ProgressHandler handler;
	private int size=0;

	public ProgressInputStream(LanguageHandler lang, Component comp, String title, String subtitle, String note, boolean keep_open, boolean can_cancel,
		InputStream input)
	{
		super(input);
		size=0;
		try
		{
			// If this stays 0, the first byte read reaches the maximum and closes the handler
			// unless keep_open is set.
			size=input.available();
		}
		catch (IOException e)
		{ // The stream size is unknown, so the maximum stays 0
		}

		handler=new ProgressHandler(lang, comp, title, subtitle, note, 0, size, keep_open, can_cancel);
	}

	public int read() throws IOException
	{
		int res=in.read();
		if (res>=0)
			handler.addProgress(1);

		// The check runs after the read, so a cancel is thrown even at end of stream.
		if (handler.isCanceled())
			throw new InterruptedIOException("progress");

		return res;
	}

	public int read(byte b[]) throws IOException
	{
		int bytes_read=in.read(b);
		if (bytes_read>0)
			handler.addProgress(bytes_read);

		if (handler.isCanceled())
			throw new InterruptedIOException("progress");

		return bytes_read;
	}

	public int read(byte b[], int off, int len) throws IOException
	{
		try
		{
			Thread.sleep(100);
		}
		catch (Exception e)
		{
		}

		int bytes_read=in.read(b,off,len);
		if (bytes_read>0)
			handler.addProgress(bytes_read);

		if (handler.isCanceled())
			throw new InterruptedIOException("progress");

		return bytes_read;
	}

	public long skip(long n) throws IOException
	{
		long res=in.skip(n);
		if (res>0)
			handler.addProgress((int)res);
		return res;
	}

	public void close() throws IOException
	{
		in.close();
		handler.close();
	}

	public void reset() throws IOException
	{
		in.reset();
		// For example, a size of 1000 with 400 still available after the reset gives progress 600.
		handler.setProgress(size-in.available());
	}

}
