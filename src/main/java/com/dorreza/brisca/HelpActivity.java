package com.dorreza.brisca;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.caldebex.brisca.R;

/** Help screen: how to play, close and the full changelog. */
public class HelpActivity extends Activity {

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		TypefaceApplier.applyTypefaceToActivity(this);
		((TextView) findViewById(R.id.texto)).setText(readRawText(this, R.raw.help));
		findViewById(R.id.But1Id).setOnClickListener(new HelpCloseListener(this));
		findViewById(R.id.But2Id).setOnClickListener(new ChangelogClickListener(this));
	}

	/** The whole of a raw text resource (UTF-8). */
	static String readRawText(Context context, int rawResId) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawResId), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				text.append(line).append("\n");
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
