/*
 * Hosts the game board on a SurfaceView and drives its drawing from a separate thread. The
 * constructor builds a GameView, starts a match from the saved game, player mode and user info,
 * and ensures the app-wide interstitial exists and is loading unless the app is licensed. start()
 * sets running and launches a thread that executes run(), which keeps locking the canvas, having
 * the board draw a frame and posting it. Size changes and touches are forwarded to the board, with
 * touches only while running. stop() clears running and waits for that thread, so start() must
 * have been called first.
 */
package com.dorreza.brisca;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.DraviZo.AdBannerManager;
import com.DraviZo.InternetClient;
import com.DraviZo.InterstitialManager;

class GameSurfaceView extends SurfaceView implements Runnable {
	Thread thread = null;
	volatile boolean running = false;
	long frameTime = 0;
	float startX = 0;
	float startY = 0;
	float minDistance = 999;
	float velocity = 0;
	float offset = 0;
	GameView board;
	Paint paint = null;
	SurfaceHolder holder = getHolder();
	final GameActivity gameActivity;
	Activity hostActivity;
	Context context;

	public GameSurfaceView(GameActivity game, GameActivity context, String savedGame, boolean twoPlayers, InternetClient.UserInfo userInfo) {
		super(context);
		hostActivity = context;
		this.context = context;
		gameActivity = game;

		board = new GameView();
		board.startMatch(context, thread, savedGame, twoPlayers, userInfo);

		AppGlobal g = (AppGlobal)game.getApplicationContext();
		// One interstitial is shared app-wide through AppGlobal. When licensed it is dropped (or
		// stays null); this is re-checked on every construction.
		if (g.interstitial == null || AdBannerManager.isLicensed(context)) {
			g.interstitial = !AdBannerManager.isLicensed(context) ?
			    new InterstitialManager(context, 9) : null;
		}
		if (g.interstitial != null && !g.interstitial.isReady()) {
        	g.interstitial.load();
        }
	}

	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		board.resize(newWidth, newHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are reported as unhandled while no render thread is active, so the board never
		// reacts between stop() and start().
		if (running) {
			return board.handleTouch(event);
		} else {
			return false;
		}
	}

	public void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Clearing the flag first lets run() leave its loop, so the join below can return.
	 */
	public void stop() {
		running = false;
		
		boolean retry = true;
		// An interrupt does not end the wait: join is retried until the render thread has actually
		// finished.
		while (retry) {	
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
	}
	
	@Override
	public void run() {
		// Each pass sleeps about 1 ms, so frames are drawn back to back with no fixed rate.
		while (running) {
	    	try {
	    		Thread.sleep(1);
	    	} catch (Exception ignore) {
	    	}
	    	
	    	// Drawing is skipped while the surface is not yet created or already destroyed, but
	    	// the loop keeps running.
	    	if (holder.getSurface().isValid()) {
	    		Canvas canvas = null;
	    		try {
	    			canvas = holder.lockCanvas(null);
	    			if (canvas != null && board != null) {
	    				synchronized (holder) {
	    					board.drawFrame(canvas);
	    				}
	    			}
	    		} finally {
	    			// A canvas that was locked is always posted, which also releases the holder's
	    			// surface lock.
	    			if (canvas != null) {
	    				holder.unlockCanvasAndPost(canvas);
	    			}
	    		}
	    	}
		}
	}
}
