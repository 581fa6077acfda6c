package com.dorreza.brisca;

import android.graphics.PointF;

/**
 * Screen position and date for one seat. hidden stays false unless the four-argument constructor
 * is used.
 */
public class SeatInfo {
    final GameView owner;
    public PointF position = null;
    public Card date = null;
    public boolean hidden = false;
    public int count = 0;
    public boolean blocked = false;
    public boolean reported = false;

    SeatInfo (GameView context, PointF pos, Card card) {
        owner = context;
        position = pos;
        date = card;
    }

    SeatInfo (GameView context, PointF pos, Card card, boolean hide) {
        owner = context;
        position = pos;
        date = card;
        hidden = hide;
    }
}
