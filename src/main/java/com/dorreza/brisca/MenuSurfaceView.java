/*
 * Hosts the menu on a SurfaceView. A MenuView built in the constructor takes size changes and
 * touches on the UI thread, while a separate render thread started by startLoop keeps locking the
 * surface's canvas and has that MenuView draw into it. stopLoop clears the running flag and joins
 * the thread, so startLoop must come first. Each startLoop releases the MenuView and reloads its
 * preferences before drawing begins.
 */
package com.dorreza.brisca;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class MenuSurfaceView extends SurfaceView implements Runnable {
	SurfaceHolder holder;
    Thread thread = null;
    /**
     * volatile so the render thread sees the false written by stopLoop.
     */
    volatile boolean running = false; //Whether the render loop is running
    Context context;
    MenuView game;
	final MenuActivity activity;

	/**
	 * The first activity is kept in the field; the second is the one handed to MenuView.init,
	 * together with the context.
	 */
	public MenuSurfaceView(MenuActivity activity, MenuActivity activity1, Context c) {
		super(c);
		holder = getHolder();
		this.activity=activity;
		context=c;
		game=new MenuView();
		game.init(activity1, c);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldwidth, int oldheight)	{
		game.onSizeChanged(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return game.onTouchEvent(e);
	}

    public void startLoop() {
    	game.release();
        //Load the settings preferences
        game.loadPreferences();
        // Set before the thread starts, so the loop's first check passes.
        running = true;
        // A Java thread cannot be started twice, so each startLoop creates a new one, and stopLoop
        // joins whichever was made last.
        thread = new Thread(this);
        thread.start();
    }

    public void stopLoop() {
        running = false;
        //Wait for the render thread to finish
        boolean retry = true;
        // If join is interrupted the loop simply joins again, so stopLoop returns only after run
        // has exited.
        while (retry) {
            try {
                // Blocks until run() sees running false and returns; stopLoop must follow
                // startLoop, since thread is null until then.
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                // try again shutting down the thread
            	e.printStackTrace();
            }
        }//... end while
    }

    @Override
    public void run() {
        while (running) { 
    		try {
				// The 1 ms pause keeps the loop from spinning while the surface is invalid.
				Thread.sleep(1);
			} catch (Exception e) {
			}

          //The surface can be released while the thread is running, then it must not access the canvas
          if (!holder.getSurface().isValid()) continue;
	        Canvas canvas = null;
	          try {
	              // A null dirty rectangle locks the whole surface; lockCanvas can return null
	              // when the surface cannot be locked, and the null check below covers that case.
	              canvas = holder.lockCanvas(null);
	              if (canvas!=null && game!=null) {
	                // draw runs while holding the holder's monitor.
	                synchronized (holder)	{
	                    game.draw(canvas);
	                }
	            }
	          }	finally {
	              // do this in a finally so that if an exception is thrown
	              // during the above, we don't leave the Surface in an
	              // inconsistent state

	              //A locked canvas is always posted, which also releases the surface lock
	              if (canvas!=null)	{
	            	  holder.unlockCanvasAndPost(canvas);
	              }
	          }
        }
    }

}
