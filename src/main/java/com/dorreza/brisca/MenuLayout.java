/*
 * Computes, for one screen size, the rectangles of every menu button, text area and touch area
 * that the menu view draws and tests touches against, and turns item ids into labels and bitmaps.
 * layout must run first: it fills the button arrays and rectangles, and getLabel, getBitmap and
 * updateStats read the statsItems and avatarSize it leaves behind. Most menus are vertical stacks
 * built the same way, with a running top advanced to each button's bottom, starting just under a
 * top panel that is 20% of the screen height minus the ad banner. hitTest maps a touch point back
 * to the id of the button that contains it.
 */
package com.dorreza.brisca;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.DraviZo.InternetClient;
import com.caldebex.brisca.R;

import java.util.Locale;

/** Calculated positions of menus and submenus.
 * 
 * The top panel takes 20% of the height left above the ad banner.
 *  */
public class MenuLayout {

	/**
	 * Owning view; its context, activity, settings and online data are all read while laying out
	 * and labelling.
	 */
	public MenuView game;
	public Context context;

	// measured parameters set when calculating layout	
	public float width=0,height=0;
	/**
	 * Top panel, full width and 20% of the usable height; every menu except the stats menu starts
	 * its stack just under its bottom edge.
	 */
	public RectF bounds;
	public float margin;
	public float scale;
	public float textSize;

    // menu items
    public MenuButton[] roundButtons = null;    
    /**
     * Like roundButtons, each array is null until layout runs and is then rebuilt with fixed ids:
     * 1–5 round, 10–11 main, 50–57 settings, 20–26 game options, 30–34 online and 40–47 stats.
     */
    public MenuButton[] mainButtons = null;
    public MenuButton[] settingsItems = null;
    public MenuButton[] gameOptions = null;
    public MenuButton[] onlineMenu = null;
    public MenuButton[] statsItems = null;
    
    // areas on screen
    public RectF statsRect = null;
    public RectF optionsRect = null;
    public RectF infoRect;
    public RectF subtitleRect;
    public RectF buttonRect;
    
    // avatar
    public int avatarSize = 0;
    
    // touch areas
    com.DraviZo.ui.TouchAreas touchAreas = new com.DraviZo.ui.TouchAreas();
	

    /** Stores the view and its context. */
    MenuLayout(MenuView game) {
    	
    	this.game = game;
    	this.context = game.context;
    	
	}    
    
    
    /** Returns clicked item id
     * @param menu menu whose items are checked
     * @param x x position
     * @param y y position
     * @return the id of the item touched or 0 
     */
    public int hitTest(MenuButton[] menu, float x, float y ) {
    	
    	// Returns 0 both for a null menu and when no button contains the point, so menu ids must
    	// be non-zero; where bounds overlap, the earliest array entry wins.
    	int result = 0;
    	if (menu != null) {
	    	for (int i = 0; i < menu.length; ++i) {
	    		if (menu[i].bounds.contains(x, y)) { 
	        		result = menu[i].id;
	        		break;
	        	}
	        }
    	}
    	
    	return result;    	
    }

    
    /** Updates layout parameters for a given width and height.
     * @param width screen width
     * @param height screen height
     */
    public synchronized void layout(int width, int height) {
    	  
    	// Three size classes by pixel height: below 500 is small, above 1200 is large, and 500 to
    	// 1200 inclusive keep these defaults, so height 800 gives margin 6, pad 20 and indent 30.
    	margin = 6;
    	scale = 2.0F;
    	float pad = 20, indent = 30;
    	if (height < 500) {
    		margin = 4;
        	scale = 1.0F;
        	pad = 10;
        	indent = 20;
    	}
    	else if (height > 1200) {
    		margin = 8;
        	scale = 3.0F;
        	pad = 30;
        	indent = 40;
    	}

    	// keep track of dimensions
		this.width = width;
		this.height = height;
		
    	// set text size from a dimension resource
		try {
			// Falls back to 32 pixels if the dimension can't be read; the large-screen factor
			// below then applies to either value, turning 32 into 46.4.
			textSize = context.getResources().getDimensionPixelSize(R.dimen.menu_text_size);
		}
		catch (Exception e) {
			textSize = 8 * 4;
		}
		if (com.DraviZo.Crypto.isLargeScreen(game.activity)) textSize *= 1.45F;
    	
    	// adjusts for ad banner
    	context.getResources().getDisplayMetrics();
    	float bannerHeight = com.DraviZo.AdBannerManager.getBannerHeight(game.activity);
    	// Usable height excludes the banner: height 800 with a 100-pixel banner leaves 700, so the
    	// top panel is 140 high and each round button 77.
    	float fullHeight = ( this.height - bannerHeight );

    	// top area
    	float maxHeight = fullHeight * 0.11F;
    	bounds = new RectF();
    	bounds.left = 0;
    	bounds.right = this.width;
    	bounds.top = 0;
    	bounds.bottom = fullHeight * 0.2F;
    	
    	// ROUND menu: 5 buttons
        roundButtons = new MenuButton[5];
        
        // layout menu buttons and store them in an array 
        float top = bounds.bottom - 0.1F * maxHeight;
        // Each button starts pad below the previous bottom; the first starts pad below a point a
        // tenth of a button above the panel bottom, so 140 − 7.7 + 20 = 152.3, ending at 229.3.
        int i = 0;
        for (int id = 1; id <= 5; ++id) {
        	roundButtons[i]  = new MenuButton();
	        roundButtons[i].id = id;
	        roundButtons[i].kind = 1;
	        roundButtons[i].bounds.left = indent;
	        roundButtons[i].bounds.right = this.width - indent;
	        roundButtons[i].bounds.top = top + pad;
	        roundButtons[i].bounds.bottom = roundButtons[i].bounds.top + maxHeight;
	        top = roundButtons[i].bounds.bottom;
	        ++i;
        }
        
        // This local shadows the field: it holds the last round button's bounds, used to place the
        // subtitle, info and button rectangles, while later sections reach the top panel through
        // this.bounds.
        RectF bounds = roundButtons[roundButtons.length-1].bounds;

        // subtitle below round menu
        subtitleRect = new RectF();
        subtitleRect.left = bounds.left;
        subtitleRect.right = bounds.right;
        subtitleRect.top = bounds.bottom + margin;
        // Subtitle height is 60% of a round button, 46.2 for a 77-pixel button.
        subtitleRect.bottom = subtitleRect.top + bounds.height() * 0.6F;
        
        // info bottom-left
        infoRect = new RectF();
        infoRect.left = bounds.left;
        infoRect.right = this.width * 0.3F;
        // Pinned near the bottom of the usable area, two margins up: with the numbers above, 700 −
        // 46.2 − 12 = 641.8.
        infoRect.top = fullHeight - subtitleRect.height() - margin * 2;
        infoRect.bottom = infoRect.top + subtitleRect.height();

        // button below subtitle
        buttonRect = new RectF();
        buttonRect.left = subtitleRect.left;
        buttonRect.right = this.width * 0.5F;
        // Sits directly under the subtitle, spans to half the width and is 85% of the subtitle's
        // height.
        buttonRect.top = subtitleRect.bottom;
        buttonRect.bottom = buttonRect.top + subtitleRect.height() * 0.85F;

        
    	// MAIN menu
    	maxHeight = fullHeight * 0.09F;
    	float restHeight = maxHeight * 0.7F;
    	
    	top = this.bounds.bottom - 0.1F * maxHeight;
    	
    	mainButtons = new MenuButton[2];
        
        i = 0;
        for (int id = 10; id <= 11; ++id) {
	        mainButtons[i]  = new MenuButton();
	        mainButtons[i].id = id;
	        mainButtons[i].kind = 0;
	        // Both main buttons have kind 0, so each conditional takes its first branch: indent on
	        // the left, a full pad as gap and the full maxHeight as height.
	        mainButtons[i].bounds.left = ( mainButtons[i].kind == 0 ? 0 : this.width * 0.05F) + indent;
	        mainButtons[i].bounds.right = this.width - indent;
	        mainButtons[i].bounds.top = top + (mainButtons[i].kind == 0 ? pad : pad * 0.5F);
	        mainButtons[i].bounds.bottom = mainButtons[i].bounds.top + (mainButtons[i].kind == 0 ? maxHeight : restHeight);
	        top = mainButtons[i].bounds.bottom;
	        ++i;
        }

    	
    	// SETTINGS menu: rows plus two big boxes (ids 51 and 52) side by side
    	maxHeight = fullHeight * 0.09F;
    	restHeight = maxHeight * 2;
    	// Width of a column after four indents are removed and the rest split in three; with width
    	// 480 and indent 30 it is 120, so box 51 spans 90–210 and box 52 spans 210–330.
    	float sectWidth = (this.width - indent * 4) / 3F;
    	
    	top = this.bounds.bottom - 0.1F * maxHeight;
    	
    	settingsItems = new MenuButton[8];
        
        i = 0;
        for (int id = 50; id <= 57; ++id) {
        	       	
        	// kind
        	int kind = 0;
        	// Resulting kinds: 50, 53 and 54 get 2, 55 and 56 get 3, 57 gets 0, and 51 and 52
        	// first get 2 and are then overridden to 5.
        	if (id == 56 || id == 55) kind = 3;
        	else if (id < 57) kind = 2;
        	if (id >= 51 && id <= 52) kind = 5;
        	
        	settingsItems[i] = new MenuButton();
	        settingsItems[i].id = id;
	        settingsItems[i].kind = kind;
	        // Rows span the full width less indents; only 57 (kind 0) gets a full gap and height,
	        // the others a half gap and 70% of maxHeight.
	        if (id < 51 || id > 52) {
		        settingsItems[i].bounds.left = indent;
		        settingsItems[i].bounds.right = this.width - indent;
		        settingsItems[i].bounds.top = top + (settingsItems[i].kind == 0 ? pad : pad * 0.5F);
		        settingsItems[i].bounds.bottom = settingsItems[i].bounds.top + (settingsItems[i].kind == 0 ? maxHeight : maxHeight * 0.7F);	        
	        }
	        else {
	        	settingsItems[i].bounds.left = indent * 3 + (id - 51) * sectWidth;
		        settingsItems[i].bounds.right = settingsItems[i].bounds.left + sectWidth;
		        // Boxes start a tenth of pad below the running top and are twice maxHeight tall
		        // before squaring, 126 for a usable height of 700; avatarSize is then taken from
		        // box 51's squared size.
		        settingsItems[i].bounds.top = 0.1F * pad + top;
		        settingsItems[i].bounds.bottom = settingsItems[i].bounds.top + restHeight;	
		        
		        // make it square
		        com.DraviZo.ui.RectUtils.makeSquare(settingsItems[i].bounds, indent / 2);
		        
		        // save boundaries as avatar size
		        if (id == 51) avatarSize = (int)Math.min(settingsItems[i].bounds.width(), settingsItems[i].bounds.height()) - (int)(indent / 2);
	        }
	        // Only id 51 leaves top unchanged, so box 52 starts at the same top and sits beside
	        // it; rows after 52 continue below 52's bottom.
	        boolean fixedPos = id >= 51 && id <= 51;
	        if (!fixedPos) top = settingsItems[i].bounds.bottom;
	        ++i;
        }
    	        	
    	// GAME OPTIONS menu
    	maxHeight = fullHeight * 0.09F;
    	// Ids 22–25 (kinds 2 and 3) are indented an extra 5% of width with half gaps and 70%
    	// height; 20, 21 and 26 use the kind-0 sizes.
    	restHeight = maxHeight * 0.7F;
    	
    	top = this.bounds.bottom - 0.1F * maxHeight;
    	
    	gameOptions = new MenuButton[7];
        
        i = 0;
        for (int id = 20; id <= 26; ++id) {
        	
        	int kind = 0;
        	if (id == 25 || id == 24) kind = 3;
        	else if (id == 22 || id == 23) kind = 2;
        	   	
        	gameOptions[i] = new MenuButton();
	        gameOptions[i].id = id;
	        gameOptions[i].kind = kind;
	        gameOptions[i].bounds.left = ( gameOptions[i].kind == 0 ? 0 : this.width * 0.05F) + indent;
	        gameOptions[i].bounds.right = this.width - indent;
	        gameOptions[i].bounds.top = top + (gameOptions[i].kind == 0 ? pad : pad * 0.5F);
	        gameOptions[i].bounds.bottom = gameOptions[i].bounds.top + (gameOptions[i].kind == 0 ? maxHeight : restHeight);
	        top = gameOptions[i].bounds.bottom;
	        ++i;
        }

        // options box above ONLINE menu
    	maxHeight = fullHeight * 0.09F;
        optionsRect = new RectF();
        optionsRect.left = indent;
        // Starts a fifth of a row above the panel bottom and is 1.1 rows tall; the online stack
        // begins a fifth of a row above its bottom, then adds pad.
        optionsRect.top = this.bounds.bottom - 0.2F * maxHeight;
        optionsRect.right = this.width - indent;
        optionsRect.bottom = optionsRect.top + 1.1F * maxHeight;

    	
    	// ONLINE menu
    	maxHeight = fullHeight * 0.09F;
    	// This restHeight, 70% of a row, is also the height of every stats item below.
    	restHeight = maxHeight * 0.7F;
    	
    	top = optionsRect.bottom - 0.2F * maxHeight;
    	
    	onlineMenu = new MenuButton[5];
        
        i = 0;
        for (int id = 30; id <= 34; ++id) {
        	
	        onlineMenu[i]  = new MenuButton();
	        onlineMenu[i].id = id;
	        onlineMenu[i].kind = 0;
	        onlineMenu[i].bounds.left = ( onlineMenu[i].kind == 0 ? 0 : this.width * 0.05F) + indent;
	        onlineMenu[i].bounds.right = this.width - indent;
	        onlineMenu[i].bounds.top = top + (onlineMenu[i].kind == 0 ? pad : pad * 0.5F);
	        onlineMenu[i].bounds.bottom = onlineMenu[i].bounds.top + (onlineMenu[i].kind == 0 ? maxHeight : restHeight);
	        top = onlineMenu[i].bounds.bottom;
	        ++i;
        }

        
    	// ONLINE STATS menu
    	statsItems = new MenuButton[8];
    	// Stats items start from top 0 instead of under the panel, and pad is halved here, which
    	// also sets how far statsRect reaches above the last stats row.
    	float left = indent * 0.5F;
    	pad *= 0.5F;
    	top = 0;
    	float maxGap = 1.5F;
    	
        i = 0;
        // top advances only after 40, 43, 44 and 47, giving four rows: 40 alone, 41–43 side by
        // side, 44 alone, and 45–47 side by side.
        for (int id = 40; id <= 47; ++id) {
	        statsItems[i]  = new MenuButton();
	        statsItems[i].id = id;
	        statsItems[i].kind = 2;
	        statsItems[i].bounds.left = left;
	        statsItems[i].bounds.right = this.width - left;
	        statsItems[i].bounds.top = top + pad;
	        statsItems[i].bounds.bottom = statsItems[i].bounds.top + restHeight;
	        
	        // With width 480 and left 15: 41 ends at 480 − 22.5 − 172.8 = 284.7, 42 spans
	        // 292.2–378.6 and 43 spans 378.6–465.
	        if (id == 41) 
	        	statsItems[i].bounds.right = this.width - left * maxGap - this.width * 0.36F;
	        else if (id == 42) {
	        	statsItems[i].bounds.left = statsItems[i-1].bounds.right + 0.5F * left;
	        	statsItems[i].bounds.right = this.width - left - this.width * 0.18F;
	        }
	        else if (id == 43) {
	        	statsItems[i].bounds.left = statsItems[i-1].bounds.right;
	        	statsItems[i].bounds.right = this.width - left;
	        }
	        	
        	// Items 45–47 reuse the columns of the items four places earlier, 41–43, with 45
        	// taking only the right half of 41's column; all three become kind 4.
        	if (id == 45) {
        		statsItems[i].bounds.left = statsItems[i-4].bounds.centerX();
	        	statsItems[i].bounds.right = statsItems[i-4].bounds.right;
	        	statsItems[i].kind = 4;
        	}
        	else if (id == 46) {
        		statsItems[i].bounds.left = statsItems[i-4].bounds.left;
	        	statsItems[i].bounds.right = statsItems[i-4].bounds.right;
	        	statsItems[i].kind = 4;
        	}
        	else if (id == 47) {
        		statsItems[i].bounds.left = statsItems[i-4].bounds.left;
	        	statsItems[i].bounds.right = statsItems[i-4].bounds.right;
	        	statsItems[i].kind = 4;
        	}
        	
	        boolean fixedPos = id == 40 || id == 43 || id == 44 || id == 47;
	        if (fixedPos) top = statsItems[i].bounds.bottom;
	        ++i;
        }
        
        // Initial texts for ids 40, 41 and 44, which getLabel prefixes with ▼ until updateStats
        // overwrites them.
        statsItems[0].text = "Public games: Number of victories";
        statsItems[1].text = "Day: 17 Feb 2013";
        statsItems[4].text = "Country: ALL";
        
        // stats area
        statsRect = new RectF(left * 0.5F, top - pad, this.width - left * 0.5F, infoRect.top);

        
    	// TOUCH AREAS
        
        boolean spanish = Locale.getDefault().getDisplayLanguage().equals("español");  
        // Both touch areas sit one info height above infoRect, ending where it begins and matching
        // its height.
        float top_ = infoRect.top - infoRect.height();
        
        // A new instance each call drops areas registered by earlier layouts; areas 1000 and 1001
        // split the width with a 1% gap at each edge and between them, and use the Spanish bitmaps
        // when the default locale's display language reads "español".
        touchAreas = new com.DraviZo.ui.TouchAreas();
        touchAreas.init(context,2, game.settings.theme);
        
        // left touch area
        touchAreas.add(1000,
        		new RectF(this.width * 0.01F, top_, this.width * 0.495F, infoRect.height() + top_),
            	AppGlobal.loadBitmap(context, spanish ? R.drawable.menu_achievements_es : R.drawable.menu_achievements)
            );        
        
        // right touch area
        touchAreas.add(1001,
        		new RectF(this.width * 0.505F, top_, this.width * 0.99F, infoRect.height() + top_),
            	AppGlobal.loadBitmap(context, spanish ? R.drawable.menu_leaderboards_es : R.drawable.menu_leaderboards)
            );        
    	
	}

    
    /** Returns the label of a menu item. */
    public String getLabel(int id) {
    	
    	// The first switch maps ids to string resources; ids it omits, such as 51, 52 and most
    	// stats items, keep "?" unless the second switch replaces it.
    	int LabelID = 0;
    	String label = "?";
    	GameSettings s = game.settings;
    	
    	switch (id) {

	    	// MAIN menu
	 		case 1: LabelID = com.caldebex.brisca.R.string.menu_menupla1; 
				break;
	    	case 2: LabelID = com.caldebex.brisca.R.string.menu_menupla2;
				break;
			case 3: LabelID = com.caldebex.brisca.R.string.menu_menuonline;
				break;
	    	case 4: LabelID = R.string.menu_label_stats; 
				break;
	    	case 5: LabelID = R.string.menu_label_options; 
				break;
			
			// SETTINGS menu
	    	case 50: LabelID = com.caldebex.brisca.R.string.menu_level;
	    		break;
	    	case 53: LabelID = com.caldebex.brisca.R.string.menu_rounds;  
				break;
	    	case 54: LabelID = com.caldebex.brisca.R.string.menu_points;
				break;
	    	case 55: LabelID = com.caldebex.brisca.R.string.menu_change72; 
				break;
	    	case 56: LabelID = com.caldebex.brisca.R.string.menu_win1312;
				break;
			case 57: LabelID = R.string.menu_label_newgame; 
				break;
										
			// GAME OPTIONS menu
	    	case 20: LabelID = R.string.menu_label_continue;
	    		break;
	    	case 21: LabelID = R.string.menu_label_newgame2pl;
	    		break;
	    	case 22: LabelID = com.caldebex.brisca.R.string.menu_rounds;
	    		break;
	    	case 23: LabelID = com.caldebex.brisca.R.string.menu_points;
	    		break;
	    	case 24: LabelID = com.caldebex.brisca.R.string.menu_change72;
	    		break;
	    	case 25: LabelID = com.caldebex.brisca.R.string.menu_win1312;
	    		break;
	    	case 26: LabelID = com.caldebex.brisca.R.string.menu_join;
	    		break;

			// ONLINE MENU
	    	case 10: LabelID = R.string.menu_label_continue;
	    		break;
	    	case 11: LabelID = R.string.menu_label_newgame1pl;			
				break;
	    	case 30: LabelID = s.isNameEdited() ? com.caldebex.brisca.R.string.menu_connect2 : com.caldebex.brisca.R.string.menu_connect1;	
	    		break;
	    	case 31: LabelID = s.isNameEdited() ? com.caldebex.brisca.R.string.menu_account2 : com.caldebex.brisca.R.string.menu_account1;
	    		break;
	    	case 32: LabelID = com.caldebex.brisca.R.string.menu_onlinefriends; 
	    		break;
	    	case 33: LabelID = com.caldebex.brisca.R.string.menu_onlineplay; 
				break;
	    	case 34: LabelID = com.caldebex.brisca.R.string.menu_onlinestats;	    			
				break;

			// ONLINE STATS
			case 42: LabelID = com.caldebex.brisca.R.string.menu_onlstats_prev;    		
				break;
	    	case 43: LabelID = com.caldebex.brisca.R.string.menu_onlstats_next;	    		
				break;

    	}
    	
    	if (LabelID > 0) label = context.getResources().getString(LabelID);

    	// special cases
		if (id == 3) { // ONLINE menu: *PRIV* if in Dev Mode
			if (InternetClient.devMode) label += "*PRIV*";
		}
		
		// Setting rows become "▪ name : value" with the current value from settings, 51 and 52
		// show the player name and AI level name, and stats ids 40, 41, 44 and 45 read statsItems,
		// so layout must have run before those are requested.
		switch (id) {
		case 50: 
			label = "▪ " + label + " : "+ s.getAiLevelName(context);
			break;
		case 53: 
			label = "▪ " + label + " : "+ s.getRoundsLabel(context);
			break;
		case 51: label = s.playerName ;
			break;
		case 52: label = s.getAiLevelName(context);
			break;
		case 54: 
			label = "▪ " + label + " : "+ s.getPointsLabel(context);
			break;
		case 55: 
			label = "▪ " + label + " : "+ s.getChange72Label(context);
			break;
		case 56: 
			label = "▪ " + label + " : "+ s.getWin1312Label(context);
			break;
		case 40: label = "▼ " + statsItems[id-40].text;
			break;
		case 41: label = "▼ " + statsItems[id-40].text;
			break;
		case 44: label = "▼ " + statsItems[id-40].text;
			break;
		case 45: label = " " + statsItems[id-40].text;
			break;
		case 46: label = "<<";
			break;
		case 47: label = ">>";
			break;
		case 22: label = "▪ " + label + " : "+ s.getRoundsLabel(context);
			break;
		case 23: label = "▪ " + label + " : "+ s.getPointsLabel(context);
			break;
		case 24: label = "▪ " + label + " : "+ s.getChange72Label(context);
			break;
		case 25: label = "▪ " + label + " : "+ s.getWin1312Label(context);
			break;
		}
		
    	return label;
    }
    
    /** Returns a menu bitmap for elements which are not text */    
    public Bitmap getBitmap(MenuView game, int id) {

    	// Only the two settings boxes have bitmaps, sized to avatarSize; every other id returns
    	// null, and the AI box asks for an avatar key built from "@ia" and the AI level.
    	Bitmap bitmap = null;
    	GameSettings s = game.settings;
    	  
		switch (id) {
		case 51: // avatar
			bitmap = (((AppGlobal)game.context.getApplicationContext())).getAvatarBitmap(game.context, s.avatar, game.layout.avatarSize);
			break;
			
		case 52: // ai
			bitmap = (((AppGlobal)game.context.getApplicationContext())).getAvatarBitmap(game.context, "@ia" + s.aiLevel, game.layout.avatarSize);
			break;
		}
    	
    	return bitmap;
    }
    
    /** Updates the stats menu with the selected options */
    public void updateStats( int id, com.DraviZo.StatsQuery online ) {
    	
    	// Nothing changes without a query, and ids other than 40, 41, 44 and 45 are ignored; texts
    	// go into statsItems, which only layout creates.
    	if (online == null) return;

    	switch (id) {
    	case 40:  // stats for
    		statsItems[id-40].text = com.DraviZo.Crypto.getArrayName(context, 
    			online.what, 
    			com.caldebex.brisca.R.array.onlstats_what_names, 
    			com.caldebex.brisca.R.array.onlstats_what_codes);
    		break;   	    
    	case 41: // period
    		statsItems[id-40].text = 
    				com.DraviZo.Crypto.getArrayName(context, online.mode, com.caldebex.brisca.R.array.onlstats_period_names, com.caldebex.brisca.R.array.onlstats_period_codes) + ": " +
    				online.describeDate();
    		break;
    	case 44:  // country
        	// An empty country code shows the localised "all" text; otherwise the name from the
        	// online country list is followed by the code in parentheses.
        	statsItems[id-40].text = context.getResources().getString(com.caldebex.brisca.R.string.menu_onlstats_country) +
    		": " + ( online.country.length() == 0 ? 
    				context.getResources().getString(com.caldebex.brisca.R.string.menu_onlstats_country_all) : 
    				com.dorreza.brisca.Online.CountryLoader.findNameByCode(game.getOnlineCountries(), online.country) + " (" + online.country + ")");
    		break;     
    	case 45: // your position
    		statsItems[id-40].text = 
    				context.getResources().getString(com.caldebex.brisca.R.string.menu_onlstats_yourpos) + " : " +
    				( (game.onlineStats.position > 0) ? "#" + game.onlineStats.position : 
    				context.getResources().getString(com.caldebex.brisca.R.string.menu_onlstats_na) );
    		break;
    	}
    }
    
    
}
