package com.dorreza.brisca;

import android.graphics.Bitmap;

import com.caldebex.brisca.R;

public class MenuBitmaps {
    public Bitmap listSelectorDark;
    public Bitmap listSelectorLight;
    public Bitmap hardkeyPanel;
    public Bitmap popupBackground;

    public int theme; //Theme of the loaded background
    public Bitmap titleBitmap; //Bitmap stored here for the title card, not the round button!
    public Bitmap background;
    public Bitmap player1Icon,player2Icon,onlineIcon,statsIcon,configIcon;

    public MenuBitmaps()	{
        background = null;
        titleBitmap = null;
        theme = 1;
    }

    public void loadBitmaps(MenuLayout parent) {
        AppGlobal ag=(AppGlobal)parent.context.getApplicationContext();
        int backgroundId = 1;
        //Get current card style from the preferences
        GameSettings settings=new GameSettings();
        settings.loadPreferences(parent.context);
        backgroundId=settings.theme;
        //Menu background drawables have consecutive resource ids
        backgroundId = backgroundId - 1 + R.drawable.menuback1;

        theme=settings.theme; //Specify which theme the current loaded background was

        background = ag.loadMenuBackground(parent.context,backgroundId,(int)parent.width,(int)parent.height);
        // The title bitmap is square, both sides the bounds height.
        titleBitmap = ag.loadBitmap(parent.context,R.drawable.menutitle,(int)parent.bounds.height(),(int)parent.bounds.height());

        // The four selector and panel bitmaps are square at avatarSize.
        listSelectorDark = ag.loadBitmap(parent.context,R.drawable.menu_selector_dark,parent.avatarSize,parent.avatarSize);
        listSelectorLight = ag.loadBitmap(parent.context,R.drawable.menu_selector_light,parent.avatarSize,parent.avatarSize);
        hardkeyPanel = ag.loadBitmap(parent.context,R.drawable.menu_panel,parent.avatarSize,parent.avatarSize);
        popupBackground = ag.loadBitmap(parent.context,R.drawable.menu_popup,parent.avatarSize,parent.avatarSize);

        //Load the icons scaled to the round button height
        float length=64.0f; //Default value
        // Icons use 70% of the first round button's height and the stats icon 90%: a 100 px button
        // gives 70 px and 90 px. A non-null roundButtons must hold at least one entry. Without
        // round buttons every icon is 64 px.
        if (parent.roundButtons!=null) length=parent.roundButtons[0].bounds.height() * 0.7f;
        float length2=64.0f; //Default value
        if (parent.roundButtons!=null) length2=parent.roundButtons[0].bounds.height() * 0.9f;
        player1Icon = ag.loadBitmap(parent.context,R.drawable.menu_player1,(int)length,(int)length);
        player2Icon = ag.loadBitmap(parent.context,R.drawable.menu_player2,(int)length,(int)length);
        onlineIcon = ag.loadBitmap(parent.context,R.drawable.menu_online,(int)length,(int)length);
        statsIcon = ag.loadBitmap(parent.context,R.drawable.menu_stats,(int)length2,(int)length2);
        configIcon = ag.loadBitmap(parent.context,R.drawable.menu_config,(int)length,(int)length);

    }
}
