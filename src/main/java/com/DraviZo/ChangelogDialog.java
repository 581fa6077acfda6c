/*
 * Reads the raw text resource line by line each time a dialog is built, turning version markers
 * into headers and change markers into bullets. The short dialog stops at the second version
 * marker; its negative button builds and shows the full dialog. Nothing is cached, so the resource
 * is read again for every dialog.
 */
package com.DraviZo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the changelog, a raw text resource: a line starting with '%' begins the changes of a
 * version, a line starting with '*' is one change. getDialog shows the newest version with a
 * button to the full log; getFullLogDialog shows every version.
 */
public class ChangelogDialog {

	private final Context context;
	private final int rawResId;
	private final int fullTitleResId;
	private final int titleResId;
	private final int okResId;
	private final int showFullResId;

	/**
	 * Only resource ids are kept; the text is read when getDialog or getFullLogDialog runs.
	 */
	public ChangelogDialog(final Context context, final int rawResId, int fullTitleResId, int titleResId, int okResId, int showFullResId)
	{
		this.context = context;
		this.rawResId = rawResId;
		this.fullTitleResId = fullTitleResId;
		this.titleResId = titleResId;
		this.okResId = okResId;
		this.showFullResId = showFullResId;
	}

	/** Changes of the newest version. */
	public AlertDialog getDialog()
	{
		return new AlertDialog.Builder(context)
			.setTitle(titleResId)
			.setMessage(buildText(false))
			.setCancelable(true)
			.setPositiveButton(okResId, null)
			.setNegativeButton(showFullResId, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// A new dialog is built here, so the resource is read a second time, now in
					// full.
					getFullLogDialog().show();
				}
			})
			.create();
	}

	/** Changes of every version. */
	public AlertDialog getFullLogDialog()
	{
		return new AlertDialog.Builder(context)
			.setTitle(fullTitleResId)
			.setMessage(buildText(true))
			.setCancelable(true)
			.setPositiveButton(okResId, null)
			.create();
	}

	/**
	 * Example: lines "% 1.2", "* Fix", "% 1.1", "* Old" give "1.2\n• Fix\n" in the short form, and
	 * the full form adds "\n1.1\n• Old\n". Plain non-empty lines are kept as they are, even before
	 * the first version line.
	 */
	private String buildText(boolean full)
	{
		StringBuilder text = new StringBuilder();
		int versions = 0;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawResId), "UTF-8"));
			String line;
			while ( (line = reader.readLine()) != null ) {
				line = line.trim();
				if ( line.startsWith("%") ) {
					// The short log ends where the second version begins.
					if ( ++versions > 1 && !full ) break;
					// A blank line separates versions, but none is put before the first.
					if ( text.length() > 0 ) text.append("\n");
					text.append(line.substring(1).trim()).append("\n");
				} else if ( line.startsWith("*") ) {
					text.append("\u2022 ").append(line.substring(1).trim()).append("\n");
				} else if ( line.length() > 0 ) {
					text.append(line).append("\n");
				}
			}
			reader.close();
		} catch (IOException e) {
			// On a read failure the text built so far is returned, possibly empty, so the dialog
			// still opens.
			e.printStackTrace();
		}
		return text.toString();
	}
}
