package com.dorreza.brisca;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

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
		findViewById(R.id.But1Id).setOnClickListener(new HelpCloseListener(this));
		findViewById(R.id.But2Id).setOnClickListener(new ChangelogClickListener(this));
	}
}
