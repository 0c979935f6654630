package cello.lui.tools;

import cello.lui.lLabel;
import cello.lui.lMessageBox;
import cello.lui.lPanel;
import cello.lui.lProgress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;

/**
 * Polls the position on its own thread and builds the dialog only if the work seems long enough to
 * need one.
 */
public class ProgressHandler implements Runnable
{
	LanguageHandler lang;

	Component parent_component;
	public lMessageBox messagebox;
	public Dialog dialog;
	lProgress progressbar;
	String title, subtitle, note;
	lLabel note_label;
	Thread thread=null;
	int position, maximum;
	boolean can_cancel;
	boolean keep_open;

	boolean closed=false;
	private long time_zero;
	private int millisToDecideToPopup=500;
	private int millisToPopup=1000;

	int last_position=0;


	public ProgressHandler(LanguageHandler lang, Component component, String title, String subtitle, String note,
		int position, int maximum, boolean keep_open, boolean can_cancel)
	{
		this.position=position;
		this.maximum=maximum;
		this.lang=lang;
		this.can_cancel=can_cancel;
		this.note=note;
		this.title=title;
		this.subtitle=subtitle;
		this.parent_component=component;
		this.keep_open=keep_open;

		last_position=this.position;

		time_zero=System.currentTimeMillis();

		thread=new Thread(this);
		thread.start();
	}

	/**
	 * Reopens a closed handler: a poller that is still running goes on, and one that has ended is
	 * started again.
	 */
	public void reset(String note, int progress, int maximum, boolean keep_open)
	{
		closed=false;
		last_position=position;
		position=progress;
		this.maximum=maximum;
		this.keep_open=keep_open;
		setNote(note);
		if (progressbar!=null)
		{
			progressbar.setMaximum(maximum);
			progressbar.setValue(progress);
			if (messagebox!=null)
				messagebox.repaintNow();
		}

		time_zero=System.currentTimeMillis();
		if (thread==null || !thread.isAlive())
		{
			thread=new Thread(this);
			thread.start();
		}
	}

	public void reset(String title, String subtitle, String note, int progress, int maximum, boolean keep_open, boolean can_cancel)
	{
		// The current dialog is disposed here. A poller that is still running goes on for the new
		// task and builds its dialog; one that has ended is started again.
		Thread poller=thread;
		forceClose();
		closed=false;
		thread=poller;
		last_position=position;
		position=progress;
		this.maximum=maximum;
		this.keep_open=keep_open;
		this.can_cancel=can_cancel;
		this.note=note;
		this.title=title;
		this.subtitle=subtitle;

		time_zero=System.currentTimeMillis();
		if (thread==null || !thread.isAlive())
		{
			thread=new Thread(this);
			thread.start();
		}
	}

	protected Dialog makeDialog()
	{
		Container panel=new lPanel();
		panel.setLayout(new BorderLayout());
		panel.add(new lLabel(subtitle), BorderLayout.NORTH);
		panel.add(note_label=new lLabel(note), BorderLayout.CENTER);
		panel.add(progressbar=new lProgress(position, maximum), BorderLayout.SOUTH);

		// isCanceled checks for CANCEL_BUTTON, which is also the default. Without can_cancel there is
		// no button.
		int buttons=can_cancel?lMessageBox.CANCEL_BUTTON:lMessageBox.NO_BUTTONS;
		messagebox=new lMessageBox(lang, panel, buttons, buttons);
		messagebox.validate();
		dialog=messagebox.createDialog(parent_component, title, false);
		return dialog;
	}

	public void setNote(String note)
	{
		this.note=note;
		if (note_label!=null)
		{
			note_label.setText(this.note);
			Thread.yield();

			if (messagebox!=null)
				messagebox.repaintNow();
		}
	}

	public void increment()
	{
		setProgress(position+1);
	}

	public void addProgress(int progress)
	{
		setProgress(position+progress);
	}

	public void run()
	{
		// Changes between polls are merged, so the bar moves at most once a second.
		int millis_to_wait=1000;
		int t;
		while (!closed)
		{
			if (last_position!=position)
			{
				if (progressbar!=null)
				{
					progressbar.setValue(position);
					if (messagebox!=null)
						messagebox.repaintNow();
				}
				else
				{
					t=(int)(System.currentTimeMillis()-time_zero);
					// keep_open, or at least 1000 ms already spent, opens the dialog straight
					// away.
					if (keep_open || t>=millisToPopup)
					{ // no hesitation - go directly to the dark side
						makeDialog().show();
						messagebox.repaintNow();
					}
					else if (t<millisToDecideToPopup)
					{
						// too early to decide - wait for the next round
					}
					else
					{
						// Projects the total time from the rate so far. For example, t=600,
						// maximum=1000, position=300 gives eta=2000, so the dialog shows. The long
						// cast keeps t*maximum from overflowing, and position 0 counts as long
						// enough.
						int eta= position>0 ? (int)((long)t*maximum/position) : millisToPopup;
						if (eta>=millisToPopup)
						{
							makeDialog().show();
							messagebox.repaintNow();
						}
					}
				}

				last_position=position;
			}

			try
			{
				Thread.sleep(millis_to_wait);
			}
			catch (InterruptedException e)
			{
			}

			Thread.yield();
		}

		// Once closed is set, the loop ends and the dialog is disposed on this thread.
		forceClose();
	}

	public void setProgress(int progress)
	{
		position=progress;
		// Reaching the maximum ends the poller unless keep_open is set.
		if (!keep_open && position>=maximum)
			close();
	}

	public void forceClose()
	{
		if (dialog!=null)
		{
			dialog.setVisible(false);
			dialog.dispose();
			dialog=null;
			progressbar=null;
			messagebox=null;
			thread=null;
		}

		position=maximum;
		closed=true; // this is to close the thread
	}

	public void close()
	{
		position=maximum;
		closed=true; // this is to close the thread
	}

	public boolean isCanceled()
	{
		// This is false until the dialog exists and again after it is disposed.
		return (messagebox!=null && messagebox.getButton()==lMessageBox.CANCEL_BUTTON);
	}

}
