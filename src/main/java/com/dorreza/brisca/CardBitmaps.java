/*
 * Provides the bitmaps a game view draws: card faces, the card back, the background, the turn icon
 * and optional chat and menu icons. loadCardBitmap turns a card number into a drawable id through
 * one of four 48-entry maps, which it picks from game.settings.deck. It decodes that drawable at
 * the layout's card size and keeps the result in a BitmapCache keyed by deck name and card number.
 * loadImages gets that cache from the application object and loads the other bitmaps, each scaled
 * to a rectangle or size in game.layout. loadImages has to run before any loadCardBitmap call,
 * because cache stays null until then.
 */
package com.dorreza.brisca;

import android.graphics.Bitmap;

import com.DraviZo.cache.BitmapCache;
import com.caldebex.brisca.R;

public class CardBitmaps {
	/**
	 * Gives access to the settings (deck, reverse, theme), the layout sizes and the Android
	 * context. Every load reads these at call time, so changed settings only take effect on the
	 * next load.
	 */
	private GameView game;
	/**
	 * Assigned only in loadImages, from the application object's getBitmapCache. Until then,
	 * loadCardBitmap throws a NullPointerException at cache.get.
	 */
	private BitmapCache cache;

	/**
	 * These fields stay null until loadImages has run. The chat and menu bitmaps also stay null
	 * when their layout flags are off, so drawing code has to handle null.
	 */
	public Bitmap background = null;
	public Bitmap cardBack = null;
	public Bitmap turnIcon = null;
	public Bitmap menuIcon = null;
	/**
	 * The on and off sound icons are always loaded together at the same size. Drawing code can
	 * therefore swap one for the other in the same rectangle.
	 */
	public Bitmap chatSoundOnIcon = null;
	public Bitmap chatSoundOffIcon = null;
	public Bitmap chatButton = null;
	public Bitmap chatButtonFlash = null;
	
	public String deckName = null;
	public Bitmap deckIcon = null;
	
	/**
	 * Stores only the game reference and does no loading here. The cache and every bitmap field
	 * keep their initial null values until loadImages is called.
	 */
	CardBitmaps(GameView game) {
		this.game = game;
	}

    /**
     * Maps card numbers 1 to 48 to the s01 to s48 drawables in order, so card 7 gives
     * R.drawable.s07. Any other number, such as 0, 49 or a negative value, matches no case and
     * returns 0, which Android reserves as "no resource". loadCardBitmap passes the result
     * straight to decodeBitmap, so the caller has to keep card numbers in range.
     */
    public int spanishCardId(int card) {
        int id = 0;
        switch (card) {
            case 1:
                id = R.drawable.s01;
                break;
            case 2:
                id = R.drawable.s02;
                break;
            case 3:
                id = R.drawable.s03;
                break;
            case 4:
                id = R.drawable.s04;
                break;
            case 5:
                id = R.drawable.s05;
                break;
            case 6:
                id = R.drawable.s06;
                break;
            case 7:
                id = R.drawable.s07;
                break;
            case 8:
                id = R.drawable.s08;
                break;
            case 9:
                id = R.drawable.s09;
                break;
            case 10:
                id = R.drawable.s10;
                break;
            case 11:
                id = R.drawable.s11;
                break;
            case 12:
                id = R.drawable.s12;
                break;
            case 13:
                id = R.drawable.s13;
                break;
            case 14:
                id = R.drawable.s14;
                break;
            case 15:
                id = R.drawable.s15;
                break;
            case 16:
                id = R.drawable.s16;
                break;
            case 17:
                id = R.drawable.s17;
                break;
            case 18:
                id = R.drawable.s18;
                break;
            case 19:
                id = R.drawable.s19;
                break;
            case 20:
                id = R.drawable.s20;
                break;
            case 21:
                id = R.drawable.s21;
                break;
            case 22:
                id = R.drawable.s22;
                break;
            case 23:
                id = R.drawable.s23;
                break;
            case 24:
                id = R.drawable.s24;
                break;
            case 25:
                id = R.drawable.s25;
                break;
            case 26:
                id = R.drawable.s26;
                break;
            case 27:
                id = R.drawable.s27;
                break;
            case 28:
                id = R.drawable.s28;
                break;
            case 29:
                id = R.drawable.s29;
                break;
            case 30:
                id = R.drawable.s30;
                break;
            case 31:
                id = R.drawable.s31;
                break;
            case 32:
                id = R.drawable.s32;
                break;
            case 33:
                id = R.drawable.s33;
                break;
            case 34:
                id = R.drawable.s34;
                break;
            case 35:
                id = R.drawable.s35;
                break;
            case 36:
                id = R.drawable.s36;
                break;
            case 37:
                id = R.drawable.s37;
                break;
            case 38:
                id = R.drawable.s38;
                break;
            case 39:
                id = R.drawable.s39;
                break;
            case 40:
                id = R.drawable.s40;
                break;
            case 41:
                id = R.drawable.s41;
                break;
            case 42:
                id = R.drawable.s42;
                break;
            case 43:
                id = R.drawable.s43;
                break;
            case 44:
                id = R.drawable.s44;
                break;
            case 45:
                id = R.drawable.s45;
                break;
            case 46:
                id = R.drawable.s46;
                break;
            case 47:
                id = R.drawable.s47;
                break;
            case 48:
                id = R.drawable.s48;
                break;
        }
        return id;
    }

    /**
     * Same numbering as spanishCardId, but for the i01 to i48 drawables: card 48 gives
     * R.drawable.i48. A number outside 1 to 48 returns 0. loadCardBitmap uses this map only when
     * the deck setting is exactly "napoletane".
     */
    public int napoletaneCardId(int card) {
        int id = 0;
        switch (card) {
            case 1:
                id = R.drawable.i01;
                break;
            case 2:
                id = R.drawable.i02;
                break;
            case 3:
                id = R.drawable.i03;
                break;
            case 4:
                id = R.drawable.i04;
                break;
            case 5:
                id = R.drawable.i05;
                break;
            case 6:
                id = R.drawable.i06;
                break;
            case 7:
                id = R.drawable.i07;
                break;
            case 8:
                id = R.drawable.i08;
                break;
            case 9:
                id = R.drawable.i09;
                break;
            case 10:
                id = R.drawable.i10;
                break;
            case 11:
                id = R.drawable.i11;
                break;
            case 12:
                id = R.drawable.i12;
                break;
            case 13:
                id = R.drawable.i13;
                break;
            case 14:
                id = R.drawable.i14;
                break;
            case 15:
                id = R.drawable.i15;
                break;
            case 16:
                id = R.drawable.i16;
                break;
            case 17:
                id = R.drawable.i17;
                break;
            case 18:
                id = R.drawable.i18;
                break;
            case 19:
                id = R.drawable.i19;
                break;
            case 20:
                id = R.drawable.i20;
                break;
            case 21:
                id = R.drawable.i21;
                break;
            case 22:
                id = R.drawable.i22;
                break;
            case 23:
                id = R.drawable.i23;
                break;
            case 24:
                id = R.drawable.i24;
                break;
            case 25:
                id = R.drawable.i25;
                break;
            case 26:
                id = R.drawable.i26;
                break;
            case 27:
                id = R.drawable.i27;
                break;
            case 28:
                id = R.drawable.i28;
                break;
            case 29:
                id = R.drawable.i29;
                break;
            case 30:
                id = R.drawable.i30;
                break;
            case 31:
                id = R.drawable.i31;
                break;
            case 32:
                id = R.drawable.i32;
                break;
            case 33:
                id = R.drawable.i33;
                break;
            case 34:
                id = R.drawable.i34;
                break;
            case 35:
                id = R.drawable.i35;
                break;
            case 36:
                id = R.drawable.i36;
                break;
            case 37:
                id = R.drawable.i37;
                break;
            case 38:
                id = R.drawable.i38;
                break;
            case 39:
                id = R.drawable.i39;
                break;
            case 40:
                id = R.drawable.i40;
                break;
            case 41:
                id = R.drawable.i41;
                break;
            case 42:
                id = R.drawable.i42;
                break;
            case 43:
                id = R.drawable.i43;
                break;
            case 44:
                id = R.drawable.i44;
                break;
            case 45:
                id = R.drawable.i45;
                break;
            case 46:
                id = R.drawable.i46;
                break;
            case 47:
                id = R.drawable.i47;
                break;
            case 48:
                id = R.drawable.i48;
                break;
        }
        return id;
    }

    /**
     * Maps card numbers 1 to 48 to the o01 to o48 drawables, so card 12 gives R.drawable.o12.
     * Out-of-range numbers return 0, as in the other maps. loadCardBitmap selects this map only
     * for the exact deck name "spaold".
     */
    public int spaoldCardId(int card) {
        int id = 0;
        switch (card) {
            case 1:
                id = R.drawable.o01;
                break;
            case 2:
                id = R.drawable.o02;
                break;
            case 3:
                id = R.drawable.o03;
                break;
            case 4:
                id = R.drawable.o04;
                break;
            case 5:
                id = R.drawable.o05;
                break;
            case 6:
                id = R.drawable.o06;
                break;
            case 7:
                id = R.drawable.o07;
                break;
            case 8:
                id = R.drawable.o08;
                break;
            case 9:
                id = R.drawable.o09;
                break;
            case 10:
                id = R.drawable.o10;
                break;
            case 11:
                id = R.drawable.o11;
                break;
            case 12:
                id = R.drawable.o12;
                break;
            case 13:
                id = R.drawable.o13;
                break;
            case 14:
                id = R.drawable.o14;
                break;
            case 15:
                id = R.drawable.o15;
                break;
            case 16:
                id = R.drawable.o16;
                break;
            case 17:
                id = R.drawable.o17;
                break;
            case 18:
                id = R.drawable.o18;
                break;
            case 19:
                id = R.drawable.o19;
                break;
            case 20:
                id = R.drawable.o20;
                break;
            case 21:
                id = R.drawable.o21;
                break;
            case 22:
                id = R.drawable.o22;
                break;
            case 23:
                id = R.drawable.o23;
                break;
            case 24:
                id = R.drawable.o24;
                break;
            case 25:
                id = R.drawable.o25;
                break;
            case 26:
                id = R.drawable.o26;
                break;
            case 27:
                id = R.drawable.o27;
                break;
            case 28:
                id = R.drawable.o28;
                break;
            case 29:
                id = R.drawable.o29;
                break;
            case 30:
                id = R.drawable.o30;
                break;
            case 31:
                id = R.drawable.o31;
                break;
            case 32:
                id = R.drawable.o32;
                break;
            case 33:
                id = R.drawable.o33;
                break;
            case 34:
                id = R.drawable.o34;
                break;
            case 35:
                id = R.drawable.o35;
                break;
            case 36:
                id = R.drawable.o36;
                break;
            case 37:
                id = R.drawable.o37;
                break;
            case 38:
                id = R.drawable.o38;
                break;
            case 39:
                id = R.drawable.o39;
                break;
            case 40:
                id = R.drawable.o40;
                break;
            case 41:
                id = R.drawable.o41;
                break;
            case 42:
                id = R.drawable.o42;
                break;
            case 43:
                id = R.drawable.o43;
                break;
            case 44:
                id = R.drawable.o44;
                break;
            case 45:
                id = R.drawable.o45;
                break;
            case 46:
                id = R.drawable.o46;
                break;
            case 47:
                id = R.drawable.o47;
                break;
            case 48:
                id = R.drawable.o48;
                break;
        }
        return id;
    }

    /**
     * Maps card numbers 1 to 48 to the p01 to p48 drawables and returns 0 for anything else.
     * loadCardBitmap uses this map for every deck name other than "spanish", "napoletane" and
     * "spaold", including an empty string or a different capitalization. Its cache key still uses
     * that unrecognized name.
     */
    public int defaultCardId(int card) {
        int id = 0;
        switch (card) {
            case 1:
                id = R.drawable.p01;
                break;
            case 2:
                id = R.drawable.p02;
                break;
            case 3:
                id = R.drawable.p03;
                break;
            case 4:
                id = R.drawable.p04;
                break;
            case 5:
                id = R.drawable.p05;
                break;
            case 6:
                id = R.drawable.p06;
                break;
            case 7:
                id = R.drawable.p07;
                break;
            case 8:
                id = R.drawable.p08;
                break;
            case 9:
                id = R.drawable.p09;
                break;
            case 10:
                id = R.drawable.p10;
                break;
            case 11:
                id = R.drawable.p11;
                break;
            case 12:
                id = R.drawable.p12;
                break;
            case 13:
                id = R.drawable.p13;
                break;
            case 14:
                id = R.drawable.p14;
                break;
            case 15:
                id = R.drawable.p15;
                break;
            case 16:
                id = R.drawable.p16;
                break;
            case 17:
                id = R.drawable.p17;
                break;
            case 18:
                id = R.drawable.p18;
                break;
            case 19:
                id = R.drawable.p19;
                break;
            case 20:
                id = R.drawable.p20;
                break;
            case 21:
                id = R.drawable.p21;
                break;
            case 22:
                id = R.drawable.p22;
                break;
            case 23:
                id = R.drawable.p23;
                break;
            case 24:
                id = R.drawable.p24;
                break;
            case 25:
                id = R.drawable.p25;
                break;
            case 26:
                id = R.drawable.p26;
                break;
            case 27:
                id = R.drawable.p27;
                break;
            case 28:
                id = R.drawable.p28;
                break;
            case 29:
                id = R.drawable.p29;
                break;
            case 30:
                id = R.drawable.p30;
                break;
            case 31:
                id = R.drawable.p31;
                break;
            case 32:
                id = R.drawable.p32;
                break;
            case 33:
                id = R.drawable.p33;
                break;
            case 34:
                id = R.drawable.p34;
                break;
            case 35:
                id = R.drawable.p35;
                break;
            case 36:
                id = R.drawable.p36;
                break;
            case 37:
                id = R.drawable.p37;
                break;
            case 38:
                id = R.drawable.p38;
                break;
            case 39:
                id = R.drawable.p39;
                break;
            case 40:
                id = R.drawable.p40;
                break;
            case 41:
                id = R.drawable.p41;
                break;
            case 42:
                id = R.drawable.p42;
                break;
            case 43:
                id = R.drawable.p43;
                break;
            case 44:
                id = R.drawable.p44;
                break;
            case 45:
                id = R.drawable.p45;
                break;
            case 46:
                id = R.drawable.p46;
                break;
            case 47:
                id = R.drawable.p47;
                break;
            case 48:
                id = R.drawable.p48;
                break;
        }
        return id;
    }

	/**
	 * Returns the face bitmap for one card in the current deck. It first checks the cache and, on
	 * a miss, picks the drawable id from the deck name. It then decodes the drawable at the
	 * layout's card size and stores the result. It can return null when the decode fails.
	 */
	public Bitmap loadCardBitmap(int card) {
		int res = 0;
		// cached per deck type and card number
		String key = game.settings.deck + card;
		// On a hit, the stored bitmap comes back without the deck name being tested or anything
		// being decoded. For deck "spanish" and card 7 the key is "spanish7". The key holds no
		// size, so the card size only matters when a bitmap is first decoded for a key.
		Bitmap bitmap = cache.get(key);
		if (bitmap == null) {
			// deck must not be null, or equals throws. The match is exact and case-sensitive.
			// Any name other than the three listed falls through to defaultCardId.
			if (game.settings.deck.equals("spanish"))
				res = spanishCardId(card);
			else if (game.settings.deck.equals("napoletane"))
				res = napoletaneCardId(card);
			else if (game.settings.deck.equals("spaold"))
				res = spaoldCardId(card);
			else
				res = defaultCardId(card);
			// The float card sizes are cast to int, which drops any fraction: a card width of 71.8
			// asks for a 71-pixel-wide bitmap. The decode uses game.context, so the game must have
			// a context by this point.
			bitmap = AppGlobal.decodeBitmap(game.context, res, (int)game.layout.cardWidth, (int)game.layout.cardHeight);
			// A failed decode is not cached. The next call for the same key looks it up again and
			// retries the decode instead of getting a stored null.
			if (bitmap != null)
				cache.put(key, bitmap);
		}
		// The caller gets either the cached bitmap, a freshly decoded one or null, and has to
		// handle null when drawing a face.
		return bitmap;
	}

	/**
	 * Must run after game.layout has its sizes, because every bitmap here is scaled to them. It
	 * must also run before any loadCardBitmap call, since it sets the cache. A second call reloads
	 * the background, back and turn icon. The chat and menu bitmaps keep their previous values
	 * when their flags are now off.
	 */
	public void loadImages() {
		// The cast works only when the application object is an AppGlobal; any other application
		// class throws ClassCastException here before anything is loaded. The same object supplies
		// the cache and the loadBitmap and loadBackgroundBitmap helpers used below.
		AppGlobal global = (AppGlobal)game.context.getApplicationContext();
		// Reassigned on every call, so loadCardBitmap always reads from the cache the application
		// object returned at the last loadImages call.
		cache = global.getBitmapCache();
		
		// Starts at reverso1, so a card back name that matches none of reverso1 to reverso17 draws
		// reverso1. reverse must not be null, or the first equals throws.
		int cardBackId = R.drawable.reverso1;
		// Each test is an exact, case-sensitive match, so "Reverso2" or "reverso2 " matches
		// nothing and keeps reverso1. The tests run in order, and the first match wins;
		// "reverso17" is reached only after the sixteen earlier names fail.
		if (game.settings.reverse.equals("reverso1"))
			cardBackId = R.drawable.reverso1;
		else if (game.settings.reverse.equals("reverso2"))
			cardBackId = R.drawable.reverso2;
		else if (game.settings.reverse.equals("reverso3"))
			cardBackId = R.drawable.reverso3;
		else if (game.settings.reverse.equals("reverso4"))
			cardBackId = R.drawable.reverso4;
		else if (game.settings.reverse.equals("reverso5"))
			cardBackId = R.drawable.reverso5;
		else if (game.settings.reverse.equals("reverso6"))
			cardBackId = R.drawable.reverso6;
		else if (game.settings.reverse.equals("reverso7"))
			cardBackId = R.drawable.reverso7;
		else if (game.settings.reverse.equals("reverso8"))
			cardBackId = R.drawable.reverso8;
		else if (game.settings.reverse.equals("reverso9"))
			cardBackId = R.drawable.reverso9;
		else if (game.settings.reverse.equals("reverso10"))
			cardBackId = R.drawable.reverso10;
		else if (game.settings.reverse.equals("reverso11"))
			cardBackId = R.drawable.reverso11;
		else if (game.settings.reverse.equals("reverso12"))
			cardBackId = R.drawable.reverso12;
		else if (game.settings.reverse.equals("reverso13"))
			cardBackId = R.drawable.reverso13;
		else if (game.settings.reverse.equals("reverso14"))
			cardBackId = R.drawable.reverso14;
		else if (game.settings.reverse.equals("reverso15"))
			cardBackId = R.drawable.reverso15;
		else if (game.settings.reverse.equals("reverso16"))
			cardBackId = R.drawable.reverso16;
		else if (game.settings.reverse.equals("reverso17"))
			cardBackId = R.drawable.reverso17;
		// theme counts from 1, so a value of 3 selects fondo1 + 2. Values below 1, or
		// past the last background, produce an id outside that run.
		int deck = game.settings.theme - 1;
		// background drawables have consecutive resource ids
		background = global.loadBackgroundBitmap(game.context, R.drawable.fondo1 + deck, (int)game.layout.screenWidth, (int)game.layout.screenHeight);
		// The card back is scaled to the same truncated card width and height that loadCardBitmap
		// uses, so backs and faces come out the same pixel size. It is loaded through loadBitmap
		// with the fixed id picked above, not through the deck-keyed card cache.
		cardBack = global.loadBitmap(game.context, cardBackId, (int)game.layout.cardWidth, (int)game.layout.cardHeight);
		// The turn icon is square, with each side two pixels less than the top area's height. A
		// top area 40.0 high gives a 38 x 38 icon. A top area under 2 pixels high gives a side of
		// 0 or less.
		turnIcon = global.loadBitmap(game.context, R.drawable.iconturn, (int)game.layout.topArea.height() - 2, (int)game.layout.topArea.height() - 2);
		
		// The chat bitmaps are loaded only when the layout shows the chat panel.
		if (game.layout.showPremiumTabs) {
			// Both sound icons are stretched to the full sound button rectangle.
			chatSoundOnIcon = global.loadBitmap(game.context, R.drawable.chatsoundon, (int)game.layout.premiumSoundButton.width(),(int)game.layout.premiumSoundButton.height());
			chatSoundOffIcon = global.loadBitmap(game.context, R.drawable.chatsoundoff, (int)game.layout.premiumSoundButton.width(),(int)game.layout.premiumSoundButton.height());
			// The chat button and its flash share one square size taken from the button's width.
			// A width of 24.6 gives two 24 x 24 bitmaps.
			int size = (int)game.layout.premiumChatButton.width(); 
			// Only the width is read, so a button taller or shorter than it is wide still gets a
			// square bitmap, which drawing code may scale or leave smaller than the rectangle.
			chatButton = global.loadBitmap(game.context, R.drawable.chatbutton, size, size);
			// The flash bitmap has exactly the same size as chatButton. That lets the two be
			// swapped in one spot without the drawn area changing.
			chatButtonFlash = global.loadBitmap(game.context, R.drawable.chatbuttonflash, size, size);
		}
		// This flag is read separately from showPremiumTabs, so the menu icon can be present while
		// the chat bitmaps stay null, or the reverse.
		if (game.layout.showBarModeButton) {
			// Scaled to the bar mode button's own width and height, each truncated. A 50.9 x 40.2
			// button gives a 50 x 40 icon.
			menuIcon = global.loadBitmap(game.context, R.drawable.icomenu, (int)game.layout.barModeButton.width(),(int)game.layout.barModeButton.height());
		}
	}

}
