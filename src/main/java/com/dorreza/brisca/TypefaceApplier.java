package com.dorreza.brisca;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class TypefaceApplier {
	/**
	 * Detects the activity's root view and then applies the typeface to all its children
	 */
	public static void applyTypefaceToActivity(Activity activity) {
		// android.R.id.content holds the layout given to setContentView; its first child is that
		// layout's root, which must be a ViewGroup or the cast throws.
		ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
		view=(ViewGroup) view.getChildAt(0);
		applyTypeface(activity,(ViewGroup)view);
	}

	/**
	 * This is called with the root viewgroup (such as a RelativeLayout and itself then calls other viewgroups. So from the root, we iterate
	 * each child and check whether the child is a viewgroup or not. If so then we call applyTypeface() recursively.
	 * @param parent The parent viewgroup whose children are now iterated
	 */
	public static void applyTypeface(Context context, ViewGroup parent) {
		AppGlobal ag=(AppGlobal)context.getApplicationContext();

		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View child = parent.getChildAt(i);

			// Only these four container types are descended into; other ViewGroups are passed over
			// with their children untouched. Button and EditText extend TextView, so they must be
			// tested before the TextView branch.
			if (child instanceof LinearLayout)
				applyTypeface(context, (LinearLayout)child);
			else
			if (child instanceof ScrollView)
				applyTypeface(context, (ScrollView)child);
			else
			if (child instanceof RelativeLayout)
				applyTypeface(context, (RelativeLayout)child);
			else
			if (child instanceof FrameLayout)
				applyTypeface(context, (FrameLayout)child);
			else
			if (child instanceof Button) {
				Button b = (Button) child;

				//Do not change type if the button only has an image and no text
				CharSequence t = b.getText();
				if (t == null || t.length() < 1) continue;

				// Buttons with text get typeface 1; EditText and other text views get typeface 2.
				b.setTypeface(ag.getTypeface(context,1));
			} else
			if (child instanceof EditText)	{
				((EditText)child).setTypeface(ag.getTypeface(context,2));
			} else
				if (child instanceof TextView) {
					TextView tv=(TextView) child;

					//Do not change type if the view has no text
					CharSequence t = tv.getText();
					if (t == null || t.length() < 1) continue;

					tv.setTypeface(ag.getTypeface(context,2));
			}
		}
	}

}
