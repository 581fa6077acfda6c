/*
 * Runnable that hides and disables the owner's ad view, then resizes the game view to the layout
 * size stored in the application global.
 */
package com.dorreza.brisca;

import android.view.View;

class MenuSizeUpdater implements Runnable {
    final MenuActivity owner;

    MenuSizeUpdater(MenuActivity owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
	    try	{
	        //Hide the ad view
	        if (owner.adView!=null) {
	        	owner.adView.setEnabled(false);
	            owner.adView.setVisibility(View.GONE);
	        }
            //Use the layout size stored in the global
            final AppGlobal ag=(AppGlobal)owner.getApplicationContext();
            // Sizes of zero or less skip the resize; otherwise they are truncated, so 720.9 by
            // 1280.0 becomes onSizeChanged(720, 1280).
            if (ag.layoutWidth>0.0f && ag.layoutHeight>0.0f) {
                int w=(int)ag.layoutWidth;
                int h=(int)ag.layoutHeight;
                synchronized (this) {
                	owner.controller.game.onSizeChanged(w, h);
                }
            }
        } catch (Exception exc) {
	    	// Any exception, such as a null controller or game, is dropped and the runnable just
	    	// ends.
	    	return;
    	}
	}
}
