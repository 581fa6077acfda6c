/*
 * Mutable data holder with public fields and no behaviour; bounds starts as an empty rectangle and
 * text as null, so callers fill both in.
 */
package com.dorreza.brisca;

import android.graphics.RectF;

/** A menu item: id, kind, screen bounds and optional text. */
public class MenuButton {
    /**
     * 0 is what hitTest returns on a miss, so real items need nonzero ids.
     */
    public int id = 0;
    public int kind = 0;
    public RectF bounds = new RectF();
    public String text = null;  
}
