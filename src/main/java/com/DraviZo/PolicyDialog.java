/*
 * Builds an AlertDialog that shows a raw text resource as HTML in a WebView. buildHtml copies
 * lines unchanged until a '<body>' line, then turns each line into markup by its first character.
 * It opens and closes ol or ul blocks through the shared listType. Before '</body>' it adds a
 * footer with the title, contact lines and a privacy link in Spanish or English. Afterwards, each
 * replaceFrom string is replaced by the replaceTo string at the same index.
 */
package com.DraviZo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PolicyDialog {
	
	int rawResId = 0;
	int titleResId = 0;
	int buttonResId = 0;
	int negativeButtonResId = 0;
	DialogInterface.OnClickListener negativeListener = null;
	ArrayList replaceFrom = null;
	ArrayList replaceTo = null;
	boolean hideTitle = false;
	
	private ListType listType = ListType.NONE;
	private StringBuffer html = null;
	
	private final Context context;
	
	/**
	 * prefs is accepted but not kept; the shorter constructor passes the default shared
	 * preferences.
	 */
	public PolicyDialog(final Context context, final SharedPreferences prefs, final int rawResId, int titleResId, int buttonResId)
	{
		this.context = context;
		this.rawResId = rawResId;
		this.titleResId = titleResId;
		this.buttonResId = buttonResId;
	}
	
	public PolicyDialog(final Context context, final int rawResId, int titleResId, int buttonResId)
	{
		this(context, PreferenceManager.getDefaultSharedPreferences(context), rawResId, titleResId, buttonResId);
	}
	
	public void setNegativeButton(final int negativeButtonResId, final DialogInterface.OnClickListener listener)
	{
		this.negativeButtonResId = negativeButtonResId;
		this.negativeListener = listener;
	}
	
    public AlertDialog create()
    {
        return buildDialog();
    }

    private AlertDialog buildDialog()
    {
		WebView view = new WebView(context);
		view.setBackgroundColor(0xff404040);
		view.loadDataWithBaseURL(null, buildHtml(), "text/html", "UTF-8", null);
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(titleResId))
			.setView(view)
			.setCancelable(true)
			.setPositiveButton(context.getResources().getString(buttonResId), new NoOpClickListener(this));
		// The negative button is added only when setNegativeButton supplied both a non-zero id and
		// a listener.
		if ( (negativeButtonResId != 0) && (negativeListener != null) )
			builder.setNegativeButton(negativeButtonResId, negativeListener);

	    return builder.create();
    }
    
    private String buildHtml()
    {
    	// Each call starts a new buffer, so create can be called again; listType is not reset
    	// here, but the normal path ends with endList, which resets it.
    	html = new StringBuffer();
    	try {
    		InputStream is = context.getResources().openRawResource(rawResId);
    		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    		char firstChar = 0;
    		String text = null, link = null;
    		boolean HTMLstarted = false;
    		
    		if ( Crypto.isSpanish() ) {
    			link = "<BR><a href='http://www.samplestudio.example/privacy_es.html'>Leer pol\u00edtica de privacidad y t\u00e9rminos de servicio<BR>";
    		} else {
    			link = "<BR><a href='http://www.samplestudio.example/privacy_en.html'>Read privacy policies and terms of service<BR>";
    		}
    		
    		while ( (text = reader.readLine()) != null ) {
    			text = text.trim();
    			if ( text.equals("<body>") ) {
    				html.append(text+"\n");
    				HTMLstarted = true;
    				continue;
    			} else if ( text.equals("</body>") ) {
    				endList();
    				// The footer goes before the closing body tag; hideTitle blanks only its bold
    				// title line.
    				html.append("<div class='freetext'><b>"+(hideTitle ? "" : context.getResources().getString(titleResId))+"</b><BR>"
    	    					+"Sample Studio \u00a9 2011-2017"+"<BR>"
    	    					+"Email: <i>hola@samplestudio.example</i>" + "<BR>"
    	    					+"Twitter: <i>@samplestudio</i>" + "<BR>"
    	    					+link+"</div>"+"\n");
    				html.append(text+"\n");
    				HTMLstarted = false;
    				continue;    				    				
    			} else if ( !HTMLstarted ) {
    				// Lines before '<body>' or after '</body>' are only trimmed.
    				html.append(text+"\n");
    				continue;
    			}
    			
    			// An empty line gets first character 0. For example, '* Item' opens a ul block if
    			// one is not already open and adds '<li>Item</li>', while '% Terms' closes any
    			// list and adds a title div.
    			firstChar = (text.length() > 0) ? text.charAt(0) : 0;
    			switch ( firstChar ) {
    				case '%': endList(); html.append("<div class='title'>"+text.substring(1).trim()+"</div>"+"\n"); break;
    				case '_': endList(); html.append("<div class='subtitle'>"+text.substring(1).trim()+"</div>"+"\n"); break;
    				case '*': startList(ListType.UNORDERED); html.append("<li>"+text.substring(1).trim()+"</li>"+"\n"); break;
    				case '#': startList(ListType.ORDERED); html.append("<li>"+text.substring(1).trim()+"</li>"+"\n"); break;
    				case '!': endList(); html.append("<div class='freetext'>"+text.substring(1).trim()+"</div>"+"\n"); break;
    				
    				default: 
    					// A blank line adds a break without closing an open list, so a blank
    					// between '*' items keeps them in one list.
    					if ( firstChar == 0 ) {
    						html.append("<BR>");
    						break;
    					}
    					
    					// Any other line becomes free text; unlike the '!' case, the whole line is
    					// kept.
    					endList(); html.append("<div class='freetext'>"+text.trim()+"</div>"+"\n");
    			}
    		}
    		
    		endList();
    		
    		reader.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	// Replacements run only when both lists exist, are non-empty and have equal sizes; a pair
    	// with a null value or an empty 'from' is skipped.
    	if ( (replaceFrom != null) && (replaceTo != null) &&
    		 (replaceFrom.size() > 0) && (replaceFrom.size() == replaceTo.size()) ) {
	    	for ( int k = 0; k < replaceFrom.size(); k++ ) {
    			String from = (String)replaceFrom.get(k), 
    				   to   = (String)replaceTo.get(k);
    			
    			if ( (from == null) || (to == null) || (from.length() == 0) ) {
    				continue;
    			}
    			
    			int index = 0;
    			
    			// Each pair searches the whole text, so later pairs also see text produced by
    			// earlier ones; a pair goes on after its own replacement, never into it.
    			while ( (index = html.indexOf(from, index)) >= 0 ) {
    				html.replace(index, index+from.length(), to);
    				// For example, from 'X' and to 'XY' on 'aXb': the match at 1 is replaced and
    				// index moves to 3, so the inserted 'X' is not matched again.
    				index += to.length();
    			}
    		}
    	}
    	
    	return html.toString();
    }
    
    private void startList(final ListType newListType)
    {
    	// Switching between ordered and unordered closes the old list first; the same type keeps
    	// adding to the list already open.
    	if ( listType != newListType ) {
    		endList();
    		
    		if ( newListType == ListType.ORDERED )  html.append("<div class='list'><ol>"+"\n");
    		else if ( newListType == ListType.UNORDERED )html.append("<div class='list'><ul>"+"\n");
    		listType = newListType;
    	}
    }
    
    private void endList()
    {
    	if ( listType == ListType.ORDERED )  html.append("</ol></div>"+"\n");    			
    	else if ( listType == ListType.UNORDERED )html.append("</ul></div>"+"\n");
    	listType = ListType.NONE;
    }
}
