/*
 * Keeps three parallel lists, ids, areas and images, whose entries share an index and whose order
 * is the add order. init clears them and sets the frame paint, draw paints each image and outlines
 * the pressed area, and handleTouch tracks one press from down to up. The pressed index changes
 * only in handleTouch, so the frame shows or disappears on the next draw.
 */
package com.DraviZo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.DraviZo.StatusBarHelper;

import java.util.ArrayList;

/**
 * Image buttons drawn on a canvas. A tap that goes down and up inside the same area sends the
 * given message to a handler with the area id as arg1.
 */
public class TouchAreas {

	private final ArrayList ids = new ArrayList();
	private final ArrayList areas = new ArrayList();
	private final ArrayList images = new ArrayList();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Index of the area where the current press began, -1 when none.
	 */
	private int pressed = -1;

	/** count is the number of areas expected; theme gives the frame colour of a pressed area. */
	public void init(Context context, int count, int theme)
	{
		ids.clear();
		areas.clear();
		images.clear();
		// Only ids is sized ahead; count limits nothing.
		ids.ensureCapacity(count);
		pressed = -1;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
		framePaint.setColor(StatusBarHelper.colorFor(theme, 1));
	}

	public void add(int id, RectF area, Bitmap image)
	{
		ids.add(Integer.valueOf(id));
		areas.add(area);
		images.add(image);
	}

	/** Each image is scaled to fit its area, keeping its proportions, and centred. */
	public void draw(Canvas canvas)
	{
		for (int i = 0; i < areas.size(); i++) {
			RectF area = (RectF) areas.get(i);
			Bitmap image = (Bitmap) images.get(i);
			if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
				// Example: a 100 by 50 area and a 200 by 200 image give scale 0.25, so a 50 by 50
				// image centred in the area.
				float scale = Math.min(area.width() / image.getWidth(), area.height() / image.getHeight());
				float w = image.getWidth() * scale, h = image.getHeight() * scale;
				RectF dst = new RectF(area.centerX() - w / 2f, area.centerY() - h / 2f, area.centerX() + w / 2f, area.centerY() + h / 2f);
				canvas.drawBitmap(image, null, dst, imagePaint);
			}
			// The frame is drawn after the image so it stays visible on top.
			if (i == pressed)
				canvas.drawRect(area, framePaint);
		}
	}

	/** Returns true when the event falls in an area (or ends a press that began in one). */
	public boolean handleTouch(MotionEvent event, Handler handler, int what)
	{
		int hit = -1;
		// On overlapping areas the one added first wins.
		for (int i = 0; i < areas.size(); i++)
			if (((RectF) areas.get(i)).contains(event.getX(), event.getY())) {
				hit = i;
				break;
			}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = hit;
			return hit >= 0;
		case MotionEvent.ACTION_MOVE:
			// A press that began in an area keeps consuming moves even after the finger leaves it.
			return pressed >= 0;
		case MotionEvent.ACTION_UP:
			boolean wasPressed = pressed >= 0;
			// Lifting in a different area or outside sends nothing but still consumes the event.
			if (wasPressed && hit == pressed)
				handler.sendMessage(handler.obtainMessage(what, ((Integer) ids.get(hit)).intValue(), 0));
			pressed = -1;
			return wasPressed;
		default:
			// Cancel and any other action drop the press without a message.
			pressed = -1;
			return false;
		}
	}
}
