package com.dorreza.brisca;

import android.graphics.PointF;

/**
 * Screen position and date for one seat. hidden stays false unless the four-argument constructor
 * is used.
 */
public class SeatInfo {
    final GameView owner;
    public PointF position = null;
    public YearMonth date = null;
    public boolean hidden = false;
    public int count = 0;
    public boolean blocked = false;
    public boolean reported = false;

    SeatInfo (GameView context, PointF pos, YearMonth ym) {
        owner = context;
        position = pos;
        date = ym;
    }

    SeatInfo (GameView context, PointF pos, YearMonth ym, boolean hide) {
        owner = context;
        position = pos;
        date = ym;
        hidden = hide;
    }
}
