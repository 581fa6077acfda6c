package com.dorreza.brisca;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.caldebex.brisca.R;

/** About screen: close and the changelog. */
public class AboutActivity extends Activity {

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		TypefaceApplier.applyTypefaceToActivity(this);
		((TextView) findViewById(R.id.texto)).setText(HelpActivity.readRawText(this, R.raw.about));
		findViewById(R.id.But1Id).setOnClickListener(new AboutCloseListener(this));
		findViewById(R.id.But2Id).setOnClickListener(new AboutChangelogListener(this));
	}
}
