package com.dorreza.brisca;

import android.graphics.PointF;

/**
 * Screen position and card for one board slot. hidden stays false unless the four-argument constructor
 * is used.
 */
public class CardSlot {
    final GameView owner;
    public PointF position = null;
    public Card card = null;
    public boolean hidden = false;
    public int angle = 0;
    public boolean flipping = false;
    public boolean faceUp = false;

    CardSlot (GameView context, PointF pos, Card card) {
        owner = context;
        position = pos;
        this.card = card;
    }

    CardSlot (GameView context, PointF pos, Card card, boolean hide) {
        owner = context;
        position = pos;
        this.card = card;
        hidden = hide;
    }
}
