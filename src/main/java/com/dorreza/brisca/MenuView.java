/*
 * Draws a menu of several screens onto a Canvas and turns touches into screen changes, dialogs and
 * activity launches. The integer mode picks the screen: getButtons returns that screen's button
 * array from MenuLayout, drawMenu paints it, and onTouchEvent tracks a press from down to up
 * before handleButton acts on the released id. Activities started by handleButton use the button
 * id as request code, and onActivityResult reads that code back to update the online user or
 * settings, or to start a game. init must run first, then onSizeChanged, which lays out the
 * screen, loads bitmaps and builds every Paint that drawing uses. The online ranking screen loads
 * data through StatsQueryTask, keeps it in onlineStats and statsQuery under a private lock, and
 * scrolls it with drag gestures.
 */
package com.dorreza.brisca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;

import com.DraviZo.AdBannerManager;
import com.DraviZo.Crypto;
import com.DraviZo.StatsQuery;
import com.DraviZo.OnlineStats;
import com.DraviZo.InternetClient;
import com.DraviZo.InternetClient.UserInfo;
import com.DraviZo.StatsEntry;
import com.DraviZo.StatusBarHelper;
import com.dorreza.brisca.JDPInApp.JDPInAppBuyActivity;
import com.dorreza.brisca.Online.BlocksActivity;
import com.dorreza.brisca.Online.CountryEntry;
import com.dorreza.brisca.Online.CountryLoader;
import com.dorreza.brisca.Online.ErrorMessages;
import com.dorreza.brisca.Online.FriendsActivity;
import com.dorreza.brisca.Online.GamesActivity;
import com.dorreza.brisca.Online.LoginActivity;
import com.dorreza.brisca.Online.OnlineUserEditActivity;
import com.dorreza.brisca.Online.UserNewActivity;
import com.dorreza.brisca.Online.UserPassEditActivity;
import com.caldebex.brisca.R;

import java.util.List;

/**
 * Is not itself a View: drawing, touches, size changes, back presses and activity results arrive
 * through its public methods, and this object keeps the menu state between those calls.
 */
public class MenuView {

	/**
	 * Used to launch activities, to reach the application object and for the licence check that
	 * decides whether the premium hint is shown.
	 */
	public MenuActivity activity;
	public Context context;

	/**
	 * Screen selector read by getButtons, drawMenu and onTouchEvent: 1 start screen, 2 one-player
	 * screen with a continue button, 3 one-player screen built from settingsItems, 4 two-player
	 * screen, 5 local points stats, 6 online menu, 7 online rankings. Change it through setMode so
	 * that screens 5 and 7 load their data.
	 */
	public int mode = 1;
	public MenuLayout layout;
	public MenuBitmaps images;
	private Paint bitmapPaint, imagePaint, fillPaint, labelPaint, titlePaint, backPaint, statusPaint, borderPaint, selectedBorderPaint,
			headerPaint, infoPaint, statsPaint, statsTextPaint, rowPaint, highlightPaint, shadePaint;
	/**
	 * Both flags come from the "gamestats" preferences in loadPreferences; they grey out the
	 * continue buttons 10 and 20 and decide whether the one-player button opens screen 2 or screen
	 * 3.
	 */
	private boolean hasSavedGame = false;
	private boolean hasSavedGame2pl = false;

	/**
	 * touchedButton and touchPoint are read and written through these synchronized accessors,
	 * which share the MenuView monitor with getButtons and setMode; a touchedButton of 0 means no
	 * press is being tracked.
	 */
	private synchronized int getTouchedButton() {
		return touchedButton;
	}

	private synchronized void setTouchedButton(int touchedButton) {
		this.touchedButton = touchedButton;
	}

	/**
	 * Returns the shared PointF itself, so a later setTouchPoint changes the values seen through
	 * any reference obtained here.
	 */
	private synchronized PointF getTouchPoint() {
		return touchPoint;
	}

	private synchronized void setTouchPoint(float x, float y) {
		this.touchPoint.x = x;
		this.touchPoint.y = y;
	}

	/**
	 * Returns null for mode 5 and for any mode without a case, so every caller that loops over the
	 * result must check for null first, as drawMenu does.
	 */
	public synchronized MenuButton[] getButtons() {
		MenuButton[] buttons = null;
		switch (mode) {
		case 1:
			buttons = layout.roundButtons;
			break;
		case 2:
			buttons = layout.mainButtons;
			break;
		case 3:
			buttons = layout.settingsItems;
			break;
		case 4:
			buttons = layout.gameOptions;
			break;
		case 6:
			buttons = layout.onlineMenu;
			break;
		case 7:
			buttons = layout.statsItems;
			break;
		default:
			buttons = null;
			break;
		}
		return buttons;
	}

	/**
	 * Online session of the current user; onActivityResult can replace it with the object returned
	 * by the login or profile screens.
	 */
	public UserInfo userInfo;
	/**
	 * Loaded from preferences in init; its theme, toggles and player name feed drawing and the
	 * dialogs below.
	 */
	public GameSettings settings;
	/**
	 * The colour fields stay 0 until initPaints fills them from the theme stored in the
	 * preferences.
	 */
	private int colorAccent = 0;
	private int colorButtonFill = 0;
	private int colorButtonStroke = 0;
	private int colorButtonFillAlt = 0;
	private int colorButtonStrokeAlt = 0;
	private int colorButtonFillActive = 0;
	private int colorButtonStrokeActive = 0;
	private int colorTextFill = 0;
	private int colorTextShadow = 0;
	private int colorTextSelected = 0;
	private int colorTextAccent = 0;
	private int colorTitleFill = 0;
	private int colorTitleShadow = 0;
	private int statsTextColor = 0;
	private int statsShadowColor = 0;
	private int statsRankColor1 = 0;
	private int statsRankColor2 = 0;
	private int statsRankColor3 = 0;
	private int statsRankColor4 = 0;
	private int statsRankColor5 = 0;
	private int reserveColor = 0;
	/**
	 * Distance by which title text is drawn a second time up and to the left in the shadow colour;
	 * set in onSizeChanged.
	 */
	private float shadowOffset = 0;
	/**
	 * Id of the button under the current press, or 0 when no press is being tracked.
	 */
	private int touchedButton = 0;
	PointF touchPoint = new PointF();

	/**
	 * Receives both the yes and the no answer of the new-game confirmation shown by button 57.
	 */
	DialogInterface.OnClickListener confirmListener = new GameStartDialogListener(this);

	// state: 0 hidden, 1 disabled, 3 normal, 4 pressed
	private void drawButton(Canvas canvas, RectF bounds, int id, int style, int state) {
		// Hidden buttons draw nothing. Every style except 4 draws a rounded frame; every style
		// draws the label, and style 5 also draws an icon above it.
		if (state == 0)
			return;
		// The corner radius equals layout.margin, and half of it is also the distance a pressed
		// button moves down and to the right.
		float roundRadius = layout.margin;
		int color1 = colorButtonFill, color2 = colorButtonStroke;
		if (state == 1) {
			color1 = colorButtonFillAlt;
			color2 = colorButtonStrokeAlt;
		} else if (state == 4) {
			color1 = colorButtonFillActive;
			color2 = colorButtonStrokeActive;
		}
		borderPaint.setColor(color1);
		fillPaint.setColor(color2);
		// In the normal state a copy shifted by half the radius is outlined in the accent colour
		// first and the button is drawn over it in place, leaving that outline visible at the
		// right and bottom; the pressed state draws the button at the shifted place instead, so it
		// seems to sink onto that edge.
		if (style != 4) {
			if (state == 1) {
				canvas.drawRoundRect(bounds, roundRadius, roundRadius, fillPaint);
				canvas.drawRoundRect(bounds, roundRadius, roundRadius, borderPaint);
			} else if (state == 3) {
				RectF shifted = new RectF(bounds);
				shifted.offset(roundRadius / 2f, roundRadius / 2f);
				canvas.drawRoundRect(shifted, roundRadius, roundRadius, selectedBorderPaint);
				canvas.drawRoundRect(bounds, roundRadius, roundRadius, fillPaint);
				canvas.drawRoundRect(bounds, roundRadius, roundRadius, borderPaint);
			} else if (state == 4) {
				RectF shifted = new RectF(bounds);
				shifted.offset(roundRadius / 2f, roundRadius / 2f);
				canvas.drawRoundRect(shifted, roundRadius, roundRadius, fillPaint);
				canvas.drawRoundRect(shifted, roundRadius, roundRadius, borderPaint);
			}
		}
		// labelPaint and highlightPaint are shared and keep whatever size, alignment and colour
		// the previous call gave them, so each branch below sets what it needs. Ids 40 to 47, the
		// online ranking controls handled in handleButton, use highlightPaint.
		Paint checkLabelPaint = labelPaint;
		if (id >= 40 && id <= 47)
			checkLabelPaint = highlightPaint;

		if (id == 45)
			checkLabelPaint.setTextSize(layout.textSize * 0.7f);

		// ascent is negative, so subtracting half of descent plus ascent puts the middle of the
		// text on the centre line: with ascent -30 and descent 8 the baseline lands 11 below
		// centreY.
		float nx = bounds.centerX();
		float ny = bounds.centerY() - (checkLabelPaint.descent() + checkLabelPaint.ascent()) / 2f;
		// A pressed label moves with its shifted frame so text and frame stay aligned.
		if (state == 4) {
			nx += roundRadius / 2f;
			ny += roundRadius / 2f;
		}
		if (style == 0) { // Centered button label
			checkLabelPaint.setTextSize(layout.textSize * 1.2f * 1.1f);
			checkLabelPaint.setTextAlign(Paint.Align.CENTER);
			if (settings.theme == 6 && StatusBarHelper.isNight)
				labelPaint.setTextSize(layout.textSize * 2f);
		} else if (style == 1) { // Menu option label
			checkLabelPaint.setTextSize(layout.textSize * 1.2f * 1.1f);
			checkLabelPaint.setTextAlign(Paint.Align.LEFT);
			if (settings.theme == 6 && StatusBarHelper.isNight)
				labelPaint.setTextSize(layout.textSize * 2f);
			// Text starts one button-height from the left edge, leaving a square-sized space at
			// the left end of the button.
			nx = bounds.left + bounds.height();
			if (state == 4)
				nx += roundRadius / 4;
		} else if (style == 4) { // Underlined label without frame
			checkLabelPaint.setUnderlineText(true);
			checkLabelPaint.setTextAlign(Paint.Align.CENTER);
		} else if (style == 5) { // Label below an icon
			checkLabelPaint.setTextSize(layout.textSize * 0.75f * 1.2f);
			checkLabelPaint.setTextAlign(Paint.Align.CENTER);
			// Places the baseline above the bottom edge by the text height: ascent -20 and descent
			// 5 give a baseline 15 above bounds.bottom.
			ny = bounds.bottom + (checkLabelPaint.descent() + checkLabelPaint.ascent());
		} else {
			checkLabelPaint.setTextSize(layout.textSize * 0.85f * 1.2f);
			if (settings.theme == 6 && StatusBarHelper.isNight)
				checkLabelPaint.setTextSize(layout.textSize * 1.2f);
			checkLabelPaint.setTextAlign(Paint.Align.LEFT);
			nx = bounds.left + 2 * roundRadius;
		}
		// Whatever size the style branch chose, ids 40 to 47 end at plain textSize.
		if (id >= 40 && id <= 47)
			checkLabelPaint.setTextSize(layout.textSize * 1.0f);
		String label = layout.getLabel(id);
		if (style == 5) {
			Bitmap icon = layout.getBitmap(this, id);
			if (icon != null) {
				// The icon is centred across and placed a quarter of the spare height below the
				// top, leaving room for the label underneath; bounds 120 high and an icon 80 high
				// give a top gap of 10.
				float xadj = (bounds.width() - icon.getWidth()) / 2f;
				float yadj = (bounds.height() - icon.getHeight()) / 4f;
				if (state == 4) {
					xadj += roundRadius / 4f;
					yadj += roundRadius / 4f;
				}
				canvas.drawBitmap(icon, bounds.left + xadj, bounds.top + yadj, imagePaint);
			}
			checkLabelPaint.setColor(colorTextFill);
			canvas.drawText(label, nx, ny, checkLabelPaint);
			checkLabelPaint.setColor(colorTextShadow);
			canvas.drawText(label, nx - 1, ny - 1, checkLabelPaint);
		} else {
			// A disabled label is drawn once in the selected-text colour, without the second pass.
			if (state == 1) {
				checkLabelPaint.setColor(colorTextSelected);
				canvas.drawText(label, nx, ny, checkLabelPaint);
			} else {
				// Two passes: the fill colour at the baseline, then the shadow colour one pixel up
				// and to the left on top of it.
				checkLabelPaint.setColor(colorTextFill);
				canvas.drawText(label, nx, ny, checkLabelPaint);
				checkLabelPaint.setColor(colorTextShadow);
				canvas.drawText(label, nx - 1, ny - 1, checkLabelPaint);
			}
		}
		// Style 4 turned underlining on for this label only; switching it off keeps it from
		// spreading to the next label drawn with the shared paint.
		if (style == 4) {
			checkLabelPaint.setUnderlineText(false);
		}
	}

	/**
	 * Paints one whole frame for the current mode: background first, then buttons, then header and
	 * small text, so later items cover earlier ones.
	 */
	private void drawMenu(Canvas canvas) {
		// With solidBack a theme colour fills an area the size of the background bitmap instead of
		// drawing the bitmap.
		if (settings.solidBack) {
			shadePaint.setColor(StatusBarHelper.colorFor(settings.theme, 30));
			canvas.drawRect(0, 0, images.background.getWidth(), images.background.getHeight(), shadePaint);
		} else {
			canvas.drawBitmap(images.background, 0, 0, null);
		}
		float margin = layout.margin;
		// Touch state is read once per frame. A tracked button shows pressed only while the touch
		// point is still inside it, so dragging off makes it look released, which matches
		// onTouchEvent firing only when the release lands on the same button.
		int buttonId = getTouchedButton();
		PointF touchPoint = getTouchPoint();
		MenuButton[] chosenButtons = getButtons();
		if (mode == 1) {
			if (chosenButtons != null) {
				for (int i = 0; i < chosenButtons.length; i++) {
					RectF r = chosenButtons[i].bounds;
					int buttonState = 3;
					if (buttonId == chosenButtons[i].id && r.contains(touchPoint.x, touchPoint.y))
						buttonState = 4;
					drawButton(canvas, r, chosenButtons[i].id, chosenButtons[i].kind, buttonState);
					Bitmap icon = null;
					// Only ids 1 to 5 have icons on this screen; other ids leave icon null and
					// draw none.
					switch (chosenButtons[i].id) {
					case 1:
						icon = images.player1Icon;
						break;
					case 2:
						icon = images.player2Icon;
						break;
					case 3:
						icon = images.onlineIcon;
						break;
					case 4:
						icon = images.statsIcon;
						break;
					case 5:
						icon = images.configIcon;
						break;
					}
					if (icon != null) {
						// The inset is half the spare height and is used on both axes, so the icon
						// sits in a square at the left end of the button: a 100-high button with a
						// 60-high icon gives a 20 inset.
						float xadj = (chosenButtons[i].bounds.height() - icon.getHeight()) / 2f;
						float yadj = xadj;
						float xpos = chosenButtons[i].bounds.left + xadj;
						float ypos = chosenButtons[i].bounds.top + yadj;
						if (buttonState == 4) {
							xpos += margin / 2f;
							ypos += margin / 2f;
						}
						canvas.drawBitmap(icon, xpos, ypos, bitmapPaint);
					}
				}
			}
			// subtitleRect is also a touch target: onTouchEvent opens the options menu when it is
			// tapped on this screen.
			float nx = layout.subtitleRect.centerX();
			float ny = layout.subtitleRect.centerY() - (titlePaint.descent() + titlePaint.ascent()) / 2f;
			Resources res = context.getResources();
			String subtitle = res.getString(R.string.menu_subtitle);
			canvas.drawText(subtitle, nx, ny, titlePaint);
			nx = layout.bounds.centerX();
			ny = layout.bounds.centerY() - (headerPaint.descent() + headerPaint.ascent()) / 2f;
			// The title bitmap is centred at the top; the header text is then drawn over it twice,
			// the second time offset by shadowOffset in the shadow colour.
			canvas.drawBitmap(images.titleBitmap, layout.bounds.centerX() - images.titleBitmap.getWidth() / 2, 0, bitmapPaint);
			headerPaint.setColor(colorTitleFill);
			canvas.drawText(res.getString(R.string.menu_title), nx, ny, headerPaint);
			headerPaint.setColor(colorTitleShadow);
			canvas.drawText(res.getString(R.string.menu_title), nx - shadowOffset,
					ny - shadowOffset, headerPaint);
			// The info line sits below subtitleRect by half of its height, right-aligned to its
			// right edge.
			nx = layout.subtitleRect.right;
			ny = layout.subtitleRect.bottom + layout.subtitleRect.height() * 0.5f;
			infoPaint.setTextAlign(Paint.Align.RIGHT);
			infoPaint.setColor(colorTitleShadow);
			String str = res.getString(R.string.menu_info);
			canvas.drawText(str, nx, ny, infoPaint);
			// The premium hint is drawn inside buttonRect, the same area onTouchEvent treats as
			// the tap target that opens the purchase screen.
			if (!AdBannerManager.isLicensed(activity)) {
				infoPaint.setTextAlign(Paint.Align.LEFT);
				nx = layout.buttonRect.left;
				ny = layout.buttonRect.centerY() - (infoPaint.descent() + infoPaint.ascent()) / 2f;
				String message = "[ " + res.getString(R.string.menu_premium) + " ]";
				canvas.drawText(message, nx, ny, infoPaint);
			}
		} else if (mode == 2) {
			if (chosenButtons != null) {
				for (int i = 0; i < chosenButtons.length; i++) {
					RectF r = chosenButtons[i].bounds;
					int buttonState = 3;
					// Continue is greyed out without a saved game; because the pressed check below
					// requires state 3, a greyed button never shows pressed.
					if (chosenButtons[i].id == 10 && !hasSavedGame)
						buttonState = 1;
					if (buttonState == 3 && buttonId == chosenButtons[i].id && r.contains(touchPoint.x, touchPoint.y))
						buttonState = 4;
					drawButton(canvas, r, chosenButtons[i].id, chosenButtons[i].kind, buttonState);
				}
			}
			float nx = layout.bounds.centerX();
			float ny = layout.bounds.centerY() - (headerPaint.descent() + headerPaint.ascent()) / 2f;
			canvas.drawBitmap(images.titleBitmap, layout.bounds.centerX() - images.titleBitmap.getWidth() / 2, 0, bitmapPaint);
			headerPaint.setColor(colorTitleFill);
			canvas.drawText(context.getResources().getString(R.string.menu_menupla1), nx, ny, headerPaint);
			headerPaint.setColor(colorTitleShadow);
			canvas.drawText(context.getResources().getString(R.string.menu_menupla1), nx - shadowOffset, ny - shadowOffset, headerPaint);
			// The back label drawn in infoRect is the area onTouchEvent treats as a back tap on
			// every screen except 1.
			nx = layout.infoRect.left;
			ny = layout.infoRect.centerY() - (backPaint.descent() + backPaint.ascent()) / 2f;
			canvas.drawText(context.getResources().getString(R.string.menu_back), nx, ny, backPaint);
		} else if (mode == 3) {
			if (chosenButtons != null) {
				for (int i = 0; i < chosenButtons.length; i++) {
					RectF r = chosenButtons[i].bounds;
					int buttonState = 3;
					if (buttonId == chosenButtons[i].id && r.contains(touchPoint.x, touchPoint.y))
						buttonState = 4;
					drawButton(canvas, r, chosenButtons[i].id, chosenButtons[i].kind, buttonState);
				}
			}
			float nx = layout.bounds.centerX();
			float ny = layout.bounds.centerY() - (headerPaint.descent() + headerPaint.ascent()) / 2f;
			canvas.drawBitmap(images.titleBitmap, layout.bounds.centerX() - images.titleBitmap.getWidth() / 2, 0, bitmapPaint);
			headerPaint.setColor(colorTitleFill);
			canvas.drawText(context.getResources().getString(R.string.menu_menupla1), nx, ny, headerPaint);
			headerPaint.setColor(colorTitleShadow);
			canvas.drawText(context.getResources().getString(R.string.menu_menupla1), nx - shadowOffset, ny - shadowOffset, headerPaint);
			nx = layout.infoRect.left;
			ny = layout.infoRect.centerY() - (backPaint.descent() + backPaint.ascent()) / 2f;
			canvas.drawText(context.getResources().getString(R.string.menu_back), nx, ny, backPaint);
		} else if (mode == 4) {
			if (chosenButtons != null) {
				for (int i = 0; i < chosenButtons.length; i++) {
					RectF r = chosenButtons[i].bounds;
					int buttonState = 3;
					// Same rule as screen 2, for the two-player continue button 20 and its own
					// saved-game flag.
					if (chosenButtons[i].id == 20 && !hasSavedGame2pl)
						buttonState = 1;
					if (buttonState == 3 && buttonId == chosenButtons[i].id && r.contains(touchPoint.x, touchPoint.y))
						buttonState = 4;
					drawButton(canvas, r, chosenButtons[i].id, chosenButtons[i].kind, buttonState);
				}
			}
			float nx = layout.bounds.centerX();
			float ny = layout.bounds.centerY() - (headerPaint.descent() + headerPaint.ascent()) / 2f;
			canvas.drawBitmap(images.titleBitmap, layout.bounds.centerX() - images.titleBitmap.getWidth() / 2, 0, bitmapPaint);
			headerPaint.setColor(colorTitleFill);
			canvas.drawText(context.getResources().getString(R.string.menu_menupla2), nx, ny, headerPaint);
			headerPaint.setColor(colorTitleShadow);
			canvas.drawText(context.getResources().getString(R.string.menu_menupla2), nx - shadowOffset, ny - shadowOffset, headerPaint);
			nx = layout.infoRect.left;
			ny = layout.infoRect.centerY() - (backPaint.descent() + backPaint.ascent()) / 2f;
			canvas.drawText(context.getResources().getString(R.string.menu_back), nx, ny, backPaint);
		} else if (mode == 5) {
			// This screen has no MenuButtons; it draws the local points table and the layout's
			// touchAreas, which onTouchEvent gives the first chance at every touch.
			float nx = layout.bounds.centerX();
			float ny = layout.bounds.centerY() - (headerPaint.descent() + headerPaint.ascent()) / 2f;
			canvas.drawBitmap(images.titleBitmap, layout.bounds.centerX() - images.titleBitmap.getWidth() / 2, 0, bitmapPaint);
			headerPaint.setColor(colorTitleFill);
			canvas.drawText(context.getResources().getString(R.string.menu_stats_title), nx, ny, headerPaint);
			headerPaint.setColor(colorTitleShadow);
			canvas.drawText(context.getResources().getString(R.string.menu_stats_title), nx - shadowOffset,
					ny - shadowOffset, headerPaint);
			drawPointsStats(canvas);
			nx = layout.infoRect.left;
			ny = layout.infoRect.centerY() - (backPaint.descent() + backPaint.ascent()) / 2f;
			canvas.drawText(context.getResources().getString(R.string.menu_back), nx, ny, backPaint);
			layout.touchAreas.draw(canvas);
		} else if (mode == 6) {
			// Sets the activity's isOnline flag on every frame drawn for this screen.
			activity.isOnline = true;
			// The status line shows the user name only when the name has been edited and the
			// session reports logged in; otherwise the not-connected text is drawn.
			if (settings.isNameEdited() && userInfo.isLoggedIn()) {
				statusPaint.setColor(backPaint.getColor());
				String status = "\u2714 " + context.getResources().getString(R.string.online_connected) + " : " + userInfo.name;
				canvas.drawText(status, layout.optionsRect.centerX(), layout.optionsRect.centerY(), statusPaint);
			} else {
				statusPaint.setColor(headerPaint.getColor());
				String status = context.getResources().getString(R.string.online_notconnected);
				canvas.drawText(status, layout.optionsRect.centerX(), layout.optionsRect.centerY(), statusPaint);
			}
			if (chosenButtons != null) {
				for (int i = 0; i < chosenButtons.length; i++) {
					RectF r = chosenButtons[i].bounds;
					int buttonState = 3;
					// Buttons 32 to 34 are greyed out until the player name has been edited;
					// handleButton checks the session again before acting on them.
					if (chosenButtons[i].id >= 32 && chosenButtons[i].id <= 34 && !settings.isNameEdited())
						buttonState = 1;
					if (buttonState == 3 && buttonId == chosenButtons[i].id && r.contains(touchPoint.x, touchPoint.y))
						buttonState = 4;
					drawButton(canvas, r, chosenButtons[i].id, chosenButtons[i].kind, buttonState);
				}
			}
			float nx = layout.bounds.centerX();
			float ny = layout.bounds.centerY() - (headerPaint.descent() + headerPaint.ascent()) / 2f;
			canvas.drawBitmap(images.titleBitmap, layout.bounds.centerX() - images.titleBitmap.getWidth() / 2, 0, bitmapPaint);
			headerPaint.setColor(colorTitleFill);
			canvas.drawText(context.getResources().getString(R.string.menu_menuonline), nx, ny, headerPaint);
			headerPaint.setColor(colorTitleShadow);
			canvas.drawText(context.getResources().getString(R.string.menu_menuonline), nx - shadowOffset, ny - shadowOffset, headerPaint);
			nx = layout.infoRect.left;
			ny = layout.infoRect.centerY() - (backPaint.descent() + backPaint.ascent()) / 2f;
			canvas.drawText(context.getResources().getString(R.string.menu_back), nx, ny, backPaint);
		} else if (mode == 7) {
			if (chosenButtons != null) {
				for (int i = 0; i < chosenButtons.length; i++) {
					RectF r = chosenButtons[i].bounds;
					int buttonState = 3;
					if (buttonId == chosenButtons[i].id && r.contains(touchPoint.x, touchPoint.y))
						buttonState = 4;
					// These checks run after the pressed check and override it, so buttons 45 to
					// 47 stay greyed when there is no own position, no previous page or no next
					// page.
					if (chosenButtons[i].id == 45 && onlineStats.position == 0)
						buttonState = 1;
					if (chosenButtons[i].id == 46 && !onlineStats.query.hasPreviousPage())
						buttonState = 1;
					if (chosenButtons[i].id == 47 && !onlineStats.query.hasNextPage(onlineStats))
						buttonState = 1;
					drawButton(canvas, r, chosenButtons[i].id, chosenButtons[i].kind, buttonState);
				}
			}
			// The ranking table is drawn after the buttons and has no title bitmap or header;
			// drawOnlineStats also places the delayed-data note.
			drawOnlineStats(canvas);
			float nx = layout.infoRect.left;
			float ny = layout.infoRect.centerY() - (backPaint.descent() + backPaint.ascent()) / 2f;
			canvas.drawText(context.getResources().getString(R.string.menu_back), nx, ny, backPaint);
		}
	}

	public void draw(Canvas canvas) {
		drawMenu(canvas);
	}

	/**
	 * Returns true when the event was used. A press is remembered on down, followed on move and
	 * acted on at up.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// In mode 5 the layout's touchAreas handle the touch first, reporting through handler;
		// only events they decline reach the code below.
		if (mode == 5) {
			if (layout.touchAreas.handleTouch(event, handler, 1))
				return handled;
		}
		if (mode == 7) {
			// In mode 7 a down inside statsRect starts a drag and returns at once, so no button is
			// tracked for it.
			if (event.getAction() == MotionEvent.ACTION_DOWN && layout.statsRect.contains(event.getX(), event.getY())) {
				touchStartY = event.getY();
				scrolling = true;
				return handled;
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE && scrolling) {
				float STATS_SCROLL_FACTOR = 1.0f;
				// Moving the finger up scrolls the table down: a move from y 500 to 470 adds 30 to
				// scrollOffset. The range is clamped in drawOnlineStats, not here.
				scrollOffset += STATS_SCROLL_FACTOR * (touchStartY - event.getY());
				touchStartY = event.getY();
				return handled;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Ending a drag does not return, so the up event still reaches the button release
				// code below.
				scrolling = false;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			int id = layout.hitTest(getButtons(), x, y);
			// Only one button is tracked at a time; a down while another button is tracked starts
			// nothing.
			if (getTouchedButton() == 0 && id > 0) {
				setTouchedButton(id);
				setTouchPoint(x, y);
				return handled;
			} else if (id == 0) {
				// A down that hits no button can still hit one of the text areas drawn by
				// drawMenu.
				if (mode == 1 && layout.subtitleRect.contains(x, y)) {
					((Activity) context).openOptionsMenu();
					return handled;
				} else if (mode == 1 && !AdBannerManager.isLicensed(activity) && layout.buttonRect.contains(x, y)) {
					// Opens the purchase screen
					Intent iap = new Intent(context, JDPInAppBuyActivity.class);
					activity.startActivity(iap);
					return handled;
				} else if (mode != 1 && layout.infoRect.contains(x, y)) {
					// The back area returns from the ranking screen to the online menu and from
					// every other screen to the start screen.
					setMode(mode == 7 ? 6 : 1);
					return handled;
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getTouchedButton() != 0) {
			// The new point lets drawMenu show the tracked button as pressed or released as the
			// finger moves.
			setTouchPoint(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			int id = getTouchedButton();
			// The button fires only when the release lands on the same button that was pressed;
			// the tracked id is cleared either way.
			if (id != 0 && layout.hitTest(getButtons(), x, y) == id) {
				handleButton(id);
			}
			setTouchedButton(0);
		} else
			handled = false;
		return handled;
	}

	/**
	 * Builds a single-choice dialog with Selected checked on open; the chosen index goes to a
	 * SettingsChoiceListener made with id, which tells the choices apart. A null item array shows
	 * nothing.
	 */
	private void showChoiceDialog(String title, CharSequence[] items, int Selected, int id) {
		if (items == null)
			return;
		AlertDialog.Builder builder = null;
		// From API level 14 the dialog is built on the context wrapped in R.style.AppTheme.
		if (Build.VERSION.SDK_INT >= 14) {
			ContextThemeWrapper ctw1 = new ContextThemeWrapper(context, R.style.AppTheme);
			builder = new AlertDialog.Builder(ctw1);

		} else {
			builder = new AlertDialog.Builder(context);
		}
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, Selected, new SettingsChoiceListener(this, id));
		builder.show();
	}

	private void showLevelDialog() {
		CharSequence[] names = context.getResources().getTextArray(R.array.menu_level_names);
		// Levels start at 1 while list indexes start at 0, so level 1 checks the first name.
		int k = settings.aiLevel - 1;
		showChoiceDialog(context.getResources().getString(R.string.menu_level_select), names, k, 50);
	}

	private void showRoundsDialog() {
		CharSequence[] names = context.getResources().getTextArray(R.array.set_rounds_names);
		// indexOfCode finds the current value among the codes array; a negative result, meaning
		// not found, falls back to the first entry.
		int i = Crypto.indexOfCode(context, settings.totalRounds, R.array.set_rounds_codes);
		if (i < 0)
			i = 0;
		showChoiceDialog(context.getResources().getString(R.string.menu_rounds_select), names, i, 53);
	}

	private void showPointsDialog() {
		CharSequence[] names = context.getResources().getTextArray(R.array.set_points_names);
		int i = Crypto.indexOfCode(context, settings.totalPoints, R.array.set_points_codes);
		if (i < 0)
			i = 0;
		showChoiceDialog(context.getResources().getString(R.string.menu_points_select), names, i, 54);
	}

	/**
	 * Local points stats, built and loaded by initPointsStats each time mode 5 is entered and also
	 * on demand in drawPointsStats.
	 */
	private GameStats pointsStats = null;
	/**
	 * Messages sent to this Handler are processed by ItemSelectedHandler; it is passed to the
	 * touch areas of mode 5.
	 */
	final Handler handler = new Handler(new ItemSelectedHandler(this));
	private void showStatsWhatDialog() {
		CharSequence[] names = context.getResources().getTextArray(R.array.onlstats_what_names);
		// The checked entry follows the current query's what value, falling back to the first
		// entry when it is not among the codes.
		int i = Crypto.indexOfCode(context, onlineStats.query.what, R.array.onlstats_what_codes);
		if (i < 0)
			i = 0;
		showChoiceDialog(context.getResources().getString(R.string.dialog_statsselect_what), names, i, 40);
	}

	private void showStatsPeriodDialog() {
		CharSequence[] names = context.getResources().getTextArray(R.array.onlstats_period_names);
		int i = Crypto.indexOfCode(context, onlineStats.query.mode, R.array.onlstats_period_codes);
		if (i < 0)
			i = 0;
		showChoiceDialog(context.getResources().getString(R.string.dialog_statsselect_period), names, i, 41);
	}

	private List onlineCountries = null;
	public List getOnlineCountries() {
		// Countries are loaded from the raw resource on the first call and the same list is
		// returned afterwards.
		if (onlineCountries == null) {
			CountryLoader cloader = new CountryLoader();
			onlineCountries = cloader.loadCountries(context, R.raw.countries);
		}
		return onlineCountries;
	}

	private void showCountryDialog() {
		int k;
		List countries = getOnlineCountries();
		// Two fixed entries come before the countries: index 0 means all countries and index 1 the
		// user's own country, so country i sits at index i + 2.
		String[] labels = new String[countries.size() + 2];
		labels[0] = new String(" ★ " + context.getResources().getString(R.string.menu_onlstats_country_all) + " ★");
		labels[1] = new String(" ★ " + CountryLoader.findNameByCode(countries, userInfo.country) + " (" + userInfo.country + ") ★");
		k = -1;
		// k ends as the last country whose code matches the query's country ignoring case, or -1
		// when none does.
		for (int i = 0; i < countries.size(); i++) {
			String code = ((CountryEntry) countries.get(i)).code;
			if (code.equalsIgnoreCase(statsQuery.country))
				k = i;
			labels[i + 2] = new String(((CountryEntry) countries.get(i)).name + " (" + code + ")");
		}
		// Picks the checked entry: no country filter gives 0, the user's own country gives 1,
		// another country found at k = 2 gives 4, and an unknown code falls back to 0.
		int j = 0;
		if (!TextUtils.isEmpty(statsQuery.country)) {
			if (userInfo.country.equalsIgnoreCase(statsQuery.country))
				j = 1;
			else if (k >= 0)
				j = k + 2;
		}
		showChoiceDialog(context.getResources().getString(R.string.dialog_statsselect_country), labels, j, 44);
	}

	/**
	 * Acts on a released button id. Screen changes, toggles and dialogs act at once; activity
	 * launches fall to the end and use the id as request code so onActivityResult can tell them
	 * apart. Cases that return early launch nothing.
	 */
	private void handleButton(int id) {
		if (id == 0)
			return;
		AppGlobal app = (AppGlobal) activity.getApplicationContext();
		// Every non-zero id is reported to the app's event tracking before any action.
		app.trackEvent("Brisca.Menu.doButton", "" + id);
		Intent intent = null;
		switch (id) {
		case 1: // One player
			// One player opens screen 2, which offers to continue, only when a saved game exists;
			// otherwise it goes straight to screen 3.
			setMode(hasSavedGame ? 2 : 3);
			break;
		case 2: // Two players
			setMode(4);
			break;
		case 3: // Online
			setMode(6);
			break;
		case 4: // Stats
			setMode(5);
			break;
		case 5: // Options
			intent = new Intent(context, SettingsActivity.class);
			break;
		case 10: // Continue saved game
			// Continue is greyed out without a saved game, and this guard keeps it from acting
			// even if it is released.
			if (!hasSavedGame)
				return;
			intent = new Intent(context, GameActivity.class);
			SharedPreferences saved = context.getSharedPreferences("gamestats", 0);
			// The saved game is handed to GameActivity as the string stored under G_continuedata,
			// or null when the key is absent.
			String gameData = saved.getString("G_continuedata", null);
			intent.putExtra("savedgame", gameData);
			break;
		case 11:
			setMode(3);
			break;
		case 30: // Log in or log off online user
			// With a session, logging off runs LogoutTask with a progress dialog and clears the
			// local name flag and user at once, without waiting for the task; without one, the
			// login screen opens.
			if (settings.isNameEdited() && userInfo.sessionId > 0) {
				new LogoutTask(this, userInfo.sessionId).show(activity, context.getResources().getString(R.string.dialog_logoff_title),
						context.getResources().getString(R.string.dialog_logoff_message), R.drawable.iconinetserver);
				settings.clearNameEdited();
				userInfo.clear();
				intent = null;
				break;
			}
			intent = new Intent(context, LoginActivity.class);
			break;
		case 31:
			// The same button edits the profile of a user with a session and creates a new user
			// otherwise.
			if (settings.isNameEdited() && userInfo.sessionId > 0) {
				intent = new Intent(context, OnlineUserEditActivity.class); // Edit online user.
				intent.putExtra("UserInfo", userInfo);
				break;
			} else {
				intent = new Intent(context, UserNewActivity.class); // Create online user.
				break;
			}
		case 32: // Online friends
			// Friends and games need an edited name and a positive session id; without them the
			// button does nothing.
			if (settings.isNameEdited() && userInfo.sessionId > 0) {
				intent = new Intent(context, FriendsActivity.class);
				intent.putExtra("UserInfo", userInfo);
				break;
			} else
				return;
		case 33: // Online games
			if (settings.isNameEdited() && userInfo.sessionId > 0) {
				intent = new Intent(context, GamesActivity.class);
				intent.putExtra("UserInfo", userInfo);
				break;
			}
			return;
		case 20: // Continue two-player game
			if (!hasSavedGame2pl)
				return;
			intent = new Intent(context, GameActivity.class);
			SharedPreferences saved2 = context.getSharedPreferences("gamestats", 0);
			String gameData2 = saved2.getString("G_continuedata2pl", null);
			intent.putExtra("twoplayers", true);
			intent.putExtra("savedgame", gameData2);
			break;
		case 34: // Online stats list
			// && binds tighter than ||, so devMode alone is enough to open the rankings.
			if (settings.isNameEdited() && userInfo.sessionId > 0 || InternetClient.devMode) {
				setMode(7);
				break;
			}
			return;
		case 21: // New two-player game
			intent = new Intent(context, GameActivity.class);
			intent.putExtra("twoplayers", true);
			break;
		case 22:
			showRoundsDialog();
			return;
		case 23:
			showPointsDialog();
			return;
		case 24:
			// Toggles are written through settings with the context, which stores the new value.
			settings.setChange72(context, settings.change72 ? false : true);
			return;
		case 25:
			settings.setWin1312(context, settings.win1312 ? false : true);
			return;
		case 26: // Join two-player game
			intent = new Intent(context, GameActivity.class);
			intent.putExtra("twoplayers", true);
			intent.putExtra("twoplayersjoin", true);
			break;
		case 40:
			showStatsWhatDialog();
			break;
		case 41:
			showStatsPeriodDialog();
			break;
		case 42: // Show previous period
			// Shifting the period changes the date and reloads from the first page.
			statsQuery.shiftDate(-1);
			showStatsList(true);
			break;
		case 43: // Show next period
			statsQuery.shiftDate(1);
			showStatsList(true);
			break;
		case 44:
			showCountryDialog();
			break;
		case 45:
			// Jumping to the own position is possible only when the last result gave one; false
			// keeps the page start that goToPosition just set.
			if (onlineStats.position > 0) {
				statsQuery.goToPosition(onlineStats);
				showStatsList(false);
			}
			break;
		case 46:
			if (statsQuery.hasPreviousPage()) {
				statsQuery.previousPage(onlineStats);
				showStatsList(false);
			}
			break;
		case 47:
			if (statsQuery.hasNextPage(onlineStats)) {
				statsQuery.nextPage(onlineStats);
				showStatsList(false);
			}
			break;
		case 51: // Edit app user
			intent = new Intent(context, UserEditActivity.class);
			intent.putExtra("name", settings.playerName);
			intent.putExtra("avatar", settings.avatar);
			break;
		case 50:
			showLevelDialog();
			return;
		case 52:
			settings.cycleAiLevel(context);
			return;
		case 53:
			showRoundsDialog();
			break;
		case 54:
			showPointsDialog();
			break;
		case 55:
			// 55 and 56 toggle the same settings as 24 and 25 but break instead of returning;
			// intent stays null, so nothing is launched.
			settings.setChange72(context, !settings.change72);
			break;
		case 56:
			settings.setWin1312(context, !settings.win1312 ? true : false);
			break;
		case 57: // New game
			// With a saved game a confirmation is shown first and the choice goes to
			// confirmListener; otherwise a new game starts directly.
			if (hasSavedGame) {
				new AlertDialog.Builder(context).setMessage(R.string.menu_newgame_confirm)
						.setPositiveButton(R.string.yes, confirmListener).setNegativeButton(R.string.no, confirmListener).show();
				return;
			} else
				intent = new Intent(context, GameActivity.class);
			break;
		}
		if (intent != null) {
			// The button id doubles as request code, which onActivityResult uses for 10, 26, 30,
			// 31, 33, 51 and 57.
			activity.startActivityForResult(intent, id);
		}
	}

	/**
	 * Holds the MenuView monitor like the touch accessors. Entering mode 7 starts a ranking load
	 * every time, and entering mode 5 reloads the local stats; other modes only switch.
	 */
	public synchronized void setMode(int mode) {
		this.mode = mode;
		if (mode == 7) {
			showStatsList(true);
		}
		if (mode == 5) {
			initPointsStats();
		}
	}

	/**
	 * Last ranking result. drawOnlineStats reads it and the paging buttons ask it for position and
	 * pages, so it must exist before mode 7 is drawn; setMode(7) creates it.
	 */
	public OnlineStats onlineStats = null;
	/**
	 * The query the ranking buttons change; created with defaults on the first showStatsList and
	 * overwritten from each loaded result.
	 */
	StatsQuery statsQuery = null;
	/**
	 * Guards onlineStats, statsQuery and the scroll state between loading, result handling and
	 * drawing.
	 */
	private final Object lock = new Object();

	/**
	 * Starts loading a ranking page with the current query.
	 */
	void showStatsList(boolean reset) {
		synchronized (lock) {
			// Both objects are created lazily under the lock, so the first call sets the defaults
			// once.
			if (onlineStats == null) {
				onlineStats = new OnlineStats();
			}
			if (statsQuery == null) {
				statsQuery = new StatsQuery();
				statsQuery.reset();
				// Defaults are what 2, mode 2, page start 0 and a date equal to
				// Crypto.currentDate() divided by 100; labels of buttons 40, 41, 44 and 45 are
				// then refreshed to match the query.
				int now = Crypto.currentDate();
				statsQuery.what = 2;
				statsQuery.mode = 2;
				statsQuery.date = now / 100;
				statsQuery.pageStart = 0;
				layout.updateStats(40, statsQuery);
				layout.updateStats(41, statsQuery);
				layout.updateStats(44, statsQuery);
				layout.updateStats(45, statsQuery);
			}
		}
		// reset sends the query back to its first page. Paging buttons pass false to keep the
		// page start they just set.
		if (reset)
			statsQuery.pageStart = 0;
		// The request runs with the current session id and shows a progress dialog while it works.
		new StatsQueryTask(this, userInfo.sessionId, statsQuery).show(activity, context.getResources().getString(R.string.dialog_statslist_title),
				context.getResources().getString(R.string.dialog_statslist_message), R.drawable.iconinetserver);
	}

	/**
	 * Measured from statsTextPaint at the first drawOnlineStats call that has entries and kept
	 * after that.
	 */
	float lineHeight = 0, lineDescent = 0;
	/**
	 * Largest allowed scrollOffset, recomputed on each draw of the ranking table.
	 */
	float maxScroll = 0;
	/**
	 * Changed by drags in onTouchEvent, clamped to 0..maxScroll while drawing and reset to 0 when
	 * new data arrives.
	 */
	float scrollOffset = 0;
	/**
	 * Reused rectangle for the row stripes and the own-row highlight; only its vertical edges
	 * change per row.
	 */
	RectF clipRect = new RectF();
	float touchStartY = 0;
	boolean scrolling = false;

	/**
	 * A null entry keeps the data already shown; a non-null one replaces it under the lock and
	 * resets scrolling to the top.
	 */
	void onStatsLoaded(OnlineStats entry, final int error) {
		if (entry != null) {
			synchronized (lock) {
				scrollOffset = 0;
				onlineStats.copyFrom(entry);
				// The query is copied back from the result, so later paging and the button labels
				// start from the query that produced this data.
				statsQuery.copyFrom(onlineStats.query);
				layout.updateStats(40, onlineStats.query);
				layout.updateStats(41, onlineStats.query);
				layout.updateStats(44, onlineStats.query);
				layout.updateStats(45, onlineStats.query);
			}
		}
		// A non-zero error is shown as a message even when data arrived with it.
		if (error != 0) {
			Crypto.showMessage(activity, ErrorMessages.getErrorMessage(context, error));
		}
	}

	/**
	 * Returns an empty string when either number is 0; otherwise the share with two decimals, so 7
	 * of 20 gives "35.00%". String.format uses the default locale, so the decimal separator
	 * follows it.
	 */
	public String formatPercent(int num2, int num3) {
		if (num2 == 0 || num3 == 0)
			return "";
		return String.format("%.02f%%", ((float) num2 / (float) num3) * 100f);
	}

	public void drawOnlineStats(Canvas canvas) {
		// Nothing is drawn before a first result with an entry list exists.
		if (onlineStats == null || onlineStats.entries == null)
			return;
		if (lineHeight == 0) {
			lineHeight = statsTextPaint.descent() - statsTextPaint.ascent();
			lineDescent = statsTextPaint.descent();
		}
		synchronized (lock) {
			int option = onlineStats.query.what;
			// The text of statsItems[1] is appended to each summary heading, and the centre of
			// statsItems[6] fixes the baseline of the info line.
			String subtitle = layout.statsItems[1].text;
			float y = layout.statsItems[6].bounds.centerY() + 0.4f * lineHeight;
			// The content is one header row, one row per entry and half a spare row: 20 entries at
			// a lineHeight of 30 give 645, so a 400-high box allows a scroll of 245. Short lists
			// give a negative value, raised to 0.
			maxScroll = (onlineStats.entries.size() + 1 + 0.5f) * lineHeight - layout.statsRect.height();
			if (maxScroll < 0) {
				maxScroll = 0;
			}
			// The clamped value is written back so that the next drag starts from the limit rather
			// than from an out-of-range value.
			float offset = scrollOffset;
			if (offset < 0) {
				scrollOffset = offset = 0;
			}
			if (offset > maxScroll) {
				scrollOffset = offset = maxScroll;
			}
			// Option 20 shows a two-entry summary (public and private games) and draws nothing if
			// entries hold any other count. In this branch nx is the running vertical position.
			if (option == 20) {
				if (onlineStats.entries.size() == 2) { // public/private games
					// Summary rows stack downwards from the top of statsRect, each advance a
					// multiple of lineHeight, and they do not scroll.
					float nx = layout.statsRect.top + lineHeight * 1.2f;
					String text;
					statsTextPaint.setUnderlineText(true);
					text = context.getResources().getString(R.string.menu_stats_title).toUpperCase() + " : "
							+ userInfo.name;
					drawStatsText(canvas, 0.03f, nx, text, 0, 0, 1.1f);
					statsTextPaint.setUnderlineText(false);
					for (int i = 0; i < 2; i++) {
						StatsEntry mstat = (StatsEntry) onlineStats.entries.get(i);
						nx += lineHeight * 1.3f;
						text = context.getResources().getString((i == 0) ? R.string.online_stats_gamespub : R.string.online_stats_gamespri) + " "
								+ subtitle;
						drawStatsText(canvas, 0.04f, nx, text, 0, 4, 1.0f);
						boolean ended = true;
						// A block with a zero rank or zero rank total shows the no-data text and
						// draws its numbers with colour code 1 instead of the highlight colours.
						if (mstat.rankTotal != 0 && mstat.myRank != 0)
							ended = false;
						nx += lineHeight * 1.0f;
						if (ended)
							text = "( " + context.getResources().getString(R.string.menu_onlstats_nodata) + " )";
						else
							text = "( " + context.getResources().getString(R.string.online_stats_myrank1) + " : ~ #" + mstat.myRank + " "
									+ context.getResources().getString(R.string.online_stats_myrank2) + " " + mstat.rankTotal + " "
									+ context.getResources().getString(R.string.online_stats_myrank3) + " )";
						drawStatsText(canvas, 0.08f, nx, text, 0, ended ? 1 : 4, ended ? 0.75f : 0.9f);
						nx += lineHeight * 1.2f;
						text = context.getResources().getString(R.string.stats_played) + " :";
						drawStatsText(canvas, 0.1f, nx, text, 0, ended ? 1 : 3, 1.05f);
						text = "" + mstat.played;
						drawStatsText(canvas, 0.75f, nx, text, 2, ended ? 1 : 3, 1.05f);
						// Screens lower than 400 pixels get one line with won, tied and lost
						// counts instead of three labelled lines.
						if (layout.height < 400) {
							drawStatsText(canvas, 0.77f, nx, "" + formatPercent(mstat.won, mstat.played), 0, ended ? 1 : 2, 0.75f);
							nx += lineHeight * 1.0f;
							text = "( " + mstat.won + " | " + mstat.tied + " | " + mstat.lost + " )";
							drawStatsText(canvas, 0.13f, nx, text, 0, ended ? 1 : 4, 0.95f);
						} else {
							nx += lineHeight * 1.1f;
							text = context.getResources().getString(R.string.stats_victory) + " :";
							drawStatsText(canvas, 0.13f, nx, text, 0, ended ? 1 : 2, 0.95f);
							text = "" + mstat.won;
							drawStatsText(canvas, 0.75f, nx, text, 2, ended ? 1 : 4, 0.85f);
							drawStatsText(canvas, 0.77f, nx, "" + formatPercent(mstat.won, mstat.played), 0, ended ? 1 : 2, 0.75f);
							nx += lineHeight * 1.1f;
							text = context.getResources().getString(R.string.stats_tie) + " :";
							drawStatsText(canvas, 0.13f, nx, text, 0, ended ? 1 : 2, 0.95f);
							text = "" + mstat.tied;
							drawStatsText(canvas, 0.75f, nx, text, 2, ended ? 1 : 4, 0.85f);
							drawStatsText(canvas, 0.77f, nx, "" + formatPercent(mstat.tied, mstat.played), 0, ended ? 1 : 2, 0.75f);
							nx += lineHeight * 1.1f;
							text = context.getResources().getString(R.string.stats_lost) + " :";
							drawStatsText(canvas, 0.13f, nx, text, 0, ended ? 1 : 2, 0.95f);
							text = "" + mstat.lost;
							drawStatsText(canvas, 0.75f, nx, text, 2, ended ? 1 : 4, 0.85f);
							drawStatsText(canvas, 0.77f, nx, "" + formatPercent(mstat.lost, mstat.played), 0, ended ? 1 : 2, 0.75f);
						}
						nx += 0.1f * lineHeight;
					}
				}
			} else {
				// A ">" before the limit marks that the limit reached the maximum.
				String text = context.getResources().getString(R.string.menu_onlstats_info) + " : "
						+ ((onlineStats.limit >= onlineStats.maxLimit) ? ">" : "") + onlineStats.limit;
				drawStatsText(canvas, 0.02f, y, text, 0, 5, 0.7f);
				int colored;
				// Picks which column gets colour code 3: options 1 and 10 the games column, 2 and
				// 11 the won|tied|lost column, 3 and 12 the ratio column; any other option
				// highlights the games column.
				switch (option) {
				case 1:
				case 10:
					colored = 1;
					break;
				case 2:
				case 11:
					colored = 2;
					break;
				case 3:
				case 12:
					colored = 3;
					break;
				default:
					colored = 1;
					break;
				}
				// Stripes and highlight span the full width of statsRect.
				clipRect.left = layout.statsRect.left;
				clipRect.right = layout.statsRect.right;
				// Row 0 is the header and row i shows entry i - 1. A row whose baseline is
				// above the first line or below the box is skipped whole rather than clipped.
				for (int i = 0; i < onlineStats.entries.size() + 1; i++) {
					// With offset 0, row 0 sits at top + lineHeight and shows; with offset 45 and
					// lineHeight 30 rows 0 and 1 land above that line and are skipped, and row 2
					// shows at top + 45.
					y = layout.statsRect.top + (i + 1) * lineHeight - offset;
					if (y < layout.statsRect.top + lineHeight || y > layout.statsRect.bottom)
						continue;
					if (i == 0) {
						statsTextPaint.setUnderlineText(true);
						text = context.getResources().getString(R.string.menu_onlstats_playername);
						drawStatsText(canvas, 0.12f, y, text, 0, 4, 0.85f);
						text = context.getResources().getString(R.string.menu_onlstats_games);
						drawStatsText(canvas, 0.62f, y, text, 2, 4, 0.85f);
						text = " " + context.getResources().getString(R.string.menu_onlstats_vtl) + " ";
						drawStatsText(canvas, 0.73f, y, text, 1, 4, 0.8f);
						text = "  " + context.getResources().getString(R.string.menu_onlstats_vip);
						drawStatsText(canvas, 0.99f, y, text, 2, 4, 0.85f);
						statsTextPaint.setUnderlineText(false);
					} else {
						// Entries 0, 2, 4 and so on get a stripe, which runs from one line above
						// the baseline plus descent down to the baseline plus descent, covering
						// the text of that row.
						if ((i - 1) % 2 == 0) {
							clipRect.top = y - lineHeight + lineDescent;
							clipRect.bottom = clipRect.top + lineHeight;
							canvas.drawRect(clipRect, rowPaint);
						}
						StatsEntry mstat = (StatsEntry) onlineStats.entries.get(i - 1);
						// The row whose rank equals position is highlighted. rowPaint's colour is
						// changed just for that fill and then restored to the stripe colour set in
						// initPaints.
						if (onlineStats.position == mstat.rank) {
							rowPaint.setColor(0xA08EFFAA);
							clipRect.top = y - lineHeight + lineDescent;
							clipRect.bottom = clipRect.top + lineHeight;
							canvas.drawRect(clipRect, rowPaint);
							rowPaint.setColor(0x50808080);
						}
						// Columns: rank centred, country and name left-aligned, games
						// right-aligned, won|tied|lost centred, ratio right-aligned.
						drawStatsText(canvas, 0.06f, y, "#" + mstat.rank, 1, 4, 0.75f);
						drawStatsText(canvas, 0.12f, y, mstat.country + " " + mstat.name, 0, 2, 0.85f);
						drawStatsText(canvas, 0.62f, y, "" + mstat.played, 2, (colored != 1) ? 1 : 3, 0.8f);
						drawStatsText(canvas, 0.73f, y, mstat.won + "|" + mstat.tied + "|" + mstat.lost, 1, (colored != 2) ? 1 : 3, 0.6f);
						// A ratio of -1 shows the not-available text; any other value is shown
						// divided by 1000, so 45123 becomes "45.123%".
						if (mstat.ratio == -1)
							drawStatsText(canvas, 0.98f, y, "" + context.getResources().getString(R.string.menu_onlstats_na), 2,
									(colored != 3) ? 1 : 3, 0.65f);
						else
							drawStatsText(canvas, 0.99f, y, ((float) mstat.ratio / 1000) + "%", 2, (colored != 3) ? 1 : 3, 0.65f);
					}
				}
			}
			// An empty list shows the no-data text on the third line, after any header drawn
			// above; the offset still applies to it.
			if (onlineStats.entries.size() == 0) {
				y = layout.statsRect.top + 3 * lineHeight - offset;
				String text = "(" + context.getResources().getString(R.string.menu_onlstats_nodata) + ")";
				drawStatsText(canvas, 0.05f, y, text, 0, 2, 0.75f);
			}
			// The delayed-data note is drawn right-aligned in the back area's row, which the
			// scroll offset does not move.
			y = layout.infoRect.centerY() + 0.2f * lineHeight;
			String text = context.getResources().getString(R.string.menu_onlstats_delayed);
			drawStatsText(canvas, 0.96f, y, text, 2, 5, 0.6f);
		}
	}

	private void drawStatsText(Canvas canvas, float fraction, float y, String label, int justification, int color, float size) {
		// x is a fraction of the layout width: 0.75 on a 720-wide layout gives 540.
		float nx = layout.width * fraction;
		Paint mpaint = statsTextPaint;
		// A justification other than 0, 1 or 2 keeps the alignment left by the previous call on
		// this shared paint.
		if (justification == 0)
			mpaint.setTextAlign(Paint.Align.LEFT);
		if (justification == 1)
			mpaint.setTextAlign(Paint.Align.CENTER);
		if (justification == 2)
			mpaint.setTextAlign(Paint.Align.RIGHT);
		int color1 = statsTextColor;
		int color2 = statsShadowColor;
		// The colour code only changes the second pass; 0 or any unlisted code draws it in the
		// shadow colour.
		switch (color) {
		case 1:
			color2 = statsRankColor1;
			break;
		case 2:
			color2 = statsRankColor2;
			break;
		case 3:
			color2 = statsRankColor3;
			break;
		case 4:
			color2 = statsRankColor4;
			break;
		case 5:
			color2 = statsRankColor5;
			break;
		default:
			break;
		}
		// size multiplies layout.textSize, so 0.85 with a textSize of 20 draws at 17.
		mpaint.setTextSize(layout.textSize * size);
		mpaint.setColor(color1);
		canvas.drawText(label, nx, y, mpaint);
		mpaint.setColor(color2);
		canvas.drawText(label, nx - 1, y - 1, mpaint);
	}

	/**
	 * Reads the stored local stats afresh into a new object; drawPointsStats reads from it.
	 */
	private void initPointsStats() {
		pointsStats = new GameStats();
		pointsStats.loadStats(context);
		return;
	}
	
	/**
	 * Works like drawStatsText but on statsPaint, with the size tied to the colour code: 3 draws
	 * at 1.2 times textSize, 2 and 4 at 0.8, and 0, 1 and any other code at 1.0.
	 */
	private void drawStatsLabel(Canvas canvas, float fraction, float y, String label, int justification, int color) {
		float nx = layout.width * fraction;
		Paint mpaint = statsPaint;
		if (justification == 0)
			mpaint.setTextAlign(Paint.Align.LEFT);
		if (justification == 1)
			mpaint.setTextAlign(Paint.Align.CENTER);
		if (justification == 2)
			mpaint.setTextAlign(Paint.Align.RIGHT);
		int color1 = statsTextColor;
		int color2 = statsShadowColor;
		float size = 0.8f;
		switch (color) {
		case 1:
			color2 = statsRankColor1;
			size = 1.0f;
			break;
		case 2:
			color2 = statsRankColor2;
			break;
		case 3:
			color2 = statsRankColor3;
			size = 1.2f;
			break;
		case 4:
			color2 = statsRankColor4;
			break;
		default:
			size = 1.0f;
			break;
		}
		mpaint.setTextSize(size * layout.textSize);
		mpaint.setColor(color1);
		canvas.drawText(label, nx, y, mpaint);
		mpaint.setColor(color2);
		canvas.drawText(label, nx - 1, y - 1, mpaint);
	}

	/**
	 * Uses statsPaint's current size, which is the size of the label drawn last, so the space
	 * after a row follows that row's final label.
	 */
	private float textHeight(float multiple) {
		Paint mpaint = statsPaint;
		return (mpaint.descent() - mpaint.ascent()) * multiple;
	}

	/**
	 * Draws the local totals and the best-score table below the layout's title bounds, moving y
	 * down after each row by a multiple of the current line height.
	 */
	private void drawPointsStats(Canvas canvas) {
		float y;
		if (pointsStats == null)
			initPointsStats();
		float gap = 5;
		// Layouts lower than 500 pixels use a gap of 2 instead of 5.
		if (layout.height < 500)
			gap = 2;
		y = layout.bounds.bottom + 2.0f * gap;
		String text;
		text = context.getResources().getString(R.string.stats_totpoints) + " :";
		drawStatsLabel(canvas, 0.1f, y, text, 0, 3);
		text = "" + pointsStats.score();
		drawStatsLabel(canvas, 0.75f, y, text, 2, 3);
		// The last label on the totals row has code 3, so this step is 1.2 lines measured at 1.2
		// times textSize.
		y += textHeight(1.2f);
		text = context.getResources().getString(R.string.stats_played) + " :";
		drawStatsLabel(canvas, 0.1f, y, text, 0, 0);
		text = "" + pointsStats.started;
		drawStatsLabel(canvas, 0.75f, y, text, 2, 1);
		y += textHeight(1.0f);
		text = context.getResources().getString(R.string.stats_finished) + " :";
		drawStatsLabel(canvas, 0.1f, y, text, 0, 0);
		text = "" + pointsStats.finished;
		drawStatsLabel(canvas, 0.75f, y, text, 2, 1);
		y += textHeight(1.0f);
		text = context.getResources().getString(R.string.stats_victory) + " :";
		drawStatsLabel(canvas, 0.15f, y, text, 0, 0);
		text = "" + pointsStats.won;
		drawStatsLabel(canvas, 0.75f, y, text, 2, 1);
		text = "(" + pointsStats.percent(1) + "%)";
		drawStatsLabel(canvas, 0.85f, y, text, 1, 2);
		y += textHeight(1.1f);
		text = context.getResources().getString(R.string.stats_tie) + " :";
		drawStatsLabel(canvas, 0.15f, y, text, 0, 0);
		text = "" + pointsStats.tie;
		drawStatsLabel(canvas, 0.75f, y, text, 2, 1);
		text = "(" + pointsStats.percent(2) + "%)";
		drawStatsLabel(canvas, 0.85f, y, text, 1, 2);
		y += textHeight(1.1f);
		text = context.getResources().getString(R.string.stats_lost) + " :";
		drawStatsLabel(canvas, 0.15f, y, text, 0, 0);
		text = "" + pointsStats.lost;
		drawStatsLabel(canvas, 0.75f, y, text, 2, 1);
		text = "(" + pointsStats.percent(3) + "%)";
		drawStatsLabel(canvas, 0.85f, y, text, 1, 2);
		y += textHeight(2.0f);
		y += 2 * gap;
		text = context.getResources().getString(R.string.stats_best);
		drawStatsLabel(canvas, 0.1f, y, text, 0, 0);
		y += textHeight(0.8f);
		// Reads exactly eight records, so the records list must hold at least eight entries.
		for (int i = 0; i < 8; i++) {
			HighScore entry = (HighScore) pointsStats.records.get(i);
			String result = "";
			// Result codes 1 to 3 pick a result text; any other code leaves it empty.
			if (entry.result == 1)
				result = context.getResources().getString(R.string.stats_result1);
			if (entry.result == 2)
				result = context.getResources().getString(R.string.stats_result2);
			if (entry.result == 3)
				result = context.getResources().getString(R.string.stats_result3);
			text = "#" + (i + 1);
			drawStatsLabel(canvas, 0.08f, y, text, 1, 2);
			text = entry.name;
			// A missing or empty name is shown as "-".
			if (text == null || text.length() <= 0)
				text = "-";
			drawStatsLabel(canvas, 0.15f, y, text, 0, 4);
			text = "" + entry.score;
			drawStatsLabel(canvas, 0.7f, y, text, 2, 2);
			text = result;
			drawStatsLabel(canvas, 0.85f, y, text, 1, 2);
			y += textHeight(1.0f);
		}
	}

	/**
	 * Must run before any other call: it creates the layout, bitmaps, settings and an empty user
	 * and reads the saved-game flags. Paints are still missing afterwards and come from
	 * onSizeChanged.
	 */
	public void init(MenuActivity menuActivity, Context context) {
		this.activity = menuActivity;
		this.context = context;
		layout = new MenuLayout(this);
		images = new MenuBitmaps();
		settings = new GameSettings();
		settings.loadPreferences(context);
		userInfo = new UserInfo();
		loadPreferences();
	}

	public void onSizeChanged(int w, int h) {
		((AppGlobal) activity.getApplicationContext()).setScreenSize(activity, w, h);
		// Scales the title shadow with width: 720 gives 4, while 320 gives about 1.78 and is
		// raised to the minimum of 2.
		shadowOffset = w / 180f;
		if (shadowOffset <= 2)
			shadowOffset = 2;
		// Order matters: bitmaps are loaded from the new layout, and initPaints reads layout.scale
		// and layout.textSize.
		layout.layout(w, h);
		images.loadBitmaps(layout);
		initPaints();
	}

	/**
	 * Rebuilds every Paint and the theme colours; it runs on each size change and replaces the
	 * paints that drawing and the stats helpers change at run time.
	 */
	public void initPaints() {

		AppGlobal app = (AppGlobal) activity.getApplicationContext();
		// The theme is read from freshly loaded preferences rather than from the settings field,
		// so the stored theme at the time of the call is used.
		GameSettings ntsettings = new GameSettings();
		ntsettings.loadPreferences(context);
		colorAccent = StatusBarHelper.colorFor(ntsettings.theme, 1);
		colorButtonFill = StatusBarHelper.colorFor(ntsettings.theme, 2);
		colorButtonStroke = StatusBarHelper.colorFor(ntsettings.theme, 3);
		colorButtonFillAlt = StatusBarHelper.colorFor(ntsettings.theme, 4);
		colorButtonStrokeAlt = StatusBarHelper.colorFor(ntsettings.theme, 5);
		colorButtonFillActive = StatusBarHelper.colorFor(ntsettings.theme, 6);
		colorButtonStrokeActive = StatusBarHelper.colorFor(ntsettings.theme, 7);
		colorTextFill = StatusBarHelper.colorFor(ntsettings.theme, 8);
		colorTextShadow = StatusBarHelper.colorFor(ntsettings.theme, 9);
		colorTextSelected = StatusBarHelper.colorFor(ntsettings.theme, 10);
		colorTextAccent = StatusBarHelper.colorFor(ntsettings.theme, 11);
		colorTitleFill = StatusBarHelper.colorFor(ntsettings.theme, 12);
		colorTitleShadow = StatusBarHelper.colorFor(ntsettings.theme, 13);
		statsTextColor = StatusBarHelper.colorFor(ntsettings.theme, 20);
		statsShadowColor = StatusBarHelper.colorFor(ntsettings.theme, 21);
		statsRankColor1 = StatusBarHelper.colorFor(ntsettings.theme, 22);
		statsRankColor2 = StatusBarHelper.colorFor(ntsettings.theme, 23);
		statsRankColor3 = StatusBarHelper.colorFor(ntsettings.theme, 24);
		statsRankColor4 = StatusBarHelper.colorFor(ntsettings.theme, 25);
		statsRankColor5 = StatusBarHelper.colorFor(ntsettings.theme, 26);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		bitmapPaint.setDither(true);
		// Alpha 160 of 255 draws the menu icons and the title bitmap partly see-through.
		bitmapPaint.setAlpha(160);
		shadePaint = new Paint(Paint.DITHER_FLAG);
		shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		imagePaint.setDither(true);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setDither(true);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setDither(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		// Frame strokes scale with the layout so frames keep their look on larger screens.
		borderPaint.setStrokeWidth(layout.scale);
		selectedBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedBorderPaint.setDither(true);
		selectedBorderPaint.setStyle(Paint.Style.STROKE);
		selectedBorderPaint.setColor(colorAccent);
		selectedBorderPaint.setStrokeWidth(layout.scale);
		Typeface tf = app.getTypeface(context, 3);
		Typeface tf2 = app.getTypeface(context, 4);
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setDither(true);
		labelPaint.setTextSize(layout.textSize * 1.2f);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTypeface(tf);
		// highlightPaint gets no typeface, so the ranking controls use the default font while
		// other labels use the app's typeface.
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setDither(true);
		highlightPaint.setTextSize(layout.textSize * 1.2f);
		highlightPaint.setTextAlign(Paint.Align.CENTER);
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setDither(true);
		titlePaint.setColor(colorTextAccent);
		titlePaint.setTextSize(layout.textSize * 0.7f);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTypeface(tf2);
		titlePaint.setUnderlineText(true);
		backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backPaint.setDither(true);
		backPaint.setColor(colorTextAccent);
		backPaint.setTextSize(layout.textSize * 1.0f);
		backPaint.setTextAlign(Paint.Align.LEFT);
		backPaint.setTypeface(tf2);
		backPaint.setUnderlineText(true);
		statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		statusPaint.setDither(true);
		statusPaint.setColor(colorTextAccent);
		statusPaint.setTextSize(layout.textSize * 1.0f);
		statusPaint.setTextAlign(Paint.Align.CENTER);
		statusPaint.setTypeface(tf2);
		headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		headerPaint.setDither(true);
		headerPaint.setTextSize(layout.textSize * 2.0f);
		headerPaint.setTextAlign(Paint.Align.CENTER);
		headerPaint.setTypeface(tf2);
		infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		infoPaint.setDither(true);
		infoPaint.setTextSize(layout.textSize * 0.7f);
		infoPaint.setTextAlign(Paint.Align.RIGHT);
		infoPaint.setTypeface(tf2);
		statsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		statsPaint.setDither(true);
		statsPaint.setTextSize(layout.textSize * 1.0f);
		statsPaint.setTextAlign(Paint.Align.LEFT);
		statsPaint.setTypeface(tf2);
		statsTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		statsTextPaint.setDither(true);
		statsTextPaint.setTextSize(layout.textSize * 1.0f);
		rowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rowPaint.setDither(true);
		// Row stripe colour; drawOnlineStats replaces it briefly for the own-row highlight and
		// then sets this value back.
		rowPaint.setColor(0x50808080);
	}

	/**
	 * Reads whether one-player and two-player games were saved; the saved game data itself is read
	 * only when a continue button is used.
	 */
	public void loadPreferences() {
		SharedPreferences saved = context.getSharedPreferences("gamestats", 0);
		hasSavedGame = saved.getBoolean("G_continue", false);
		hasSavedGame2pl = saved.getBoolean("G_continue2pl", false);
	}

	/**
	 * Returns true only on the start screen, meaning the caller may leave; the rankings return to
	 * the online menu, screen 3 returns to screen 2 when a saved game exists and to 1 otherwise,
	 * and the other screens go to 1.
	 */
	public boolean onBackPressed() {
		boolean exitNow = true;
		if (mode == 7) {
			setMode(6);
			exitNow = false;
		} else if (mode == 3) {
			setMode(hasSavedGame ? 2 : 1);
			exitNow = false;
		} else if (mode != 1) {
			setMode(1);
			exitNow = false;
		}
		return exitNow;

	}

	/**
	 * requestCode is the button id that launched the activity in handleButton, or 31 again for the
	 * password screen started here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 33) {
			// After any return from the games screen the current game id is cleared; a fresh
			// selection below sets it again.
			userInfo.myGameId = 0;
		}
		if (requestCode == 10 || requestCode == 57 || requestCode == 26) {
			// After a game launched from continue, new game or join, the menu goes back to the
			// start screen.
			setMode(1);
		}
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 51) { // Edit app player
				// With RESULT_OK the code expects data and its extras to be present.
				String text = data.getExtras().getString("name");
				String avatar = data.getExtras().getString("avatar");
				settings.setPlayerName(context, text);
				settings.setAvatar(context, avatar);
			} else if (requestCode == 30) { // Log on & log off online user
				// The returned user replaces the current one; a missing parcel leaves an empty
				// user, and a logged-out result clears the edited-name flag.
				userInfo = (UserInfo) data.getExtras().getParcelable("UserInfo");
				if (userInfo == null)
					userInfo = new UserInfo();
				if (userInfo.isLoggedIn())
					settings.setPlayerName(userInfo.name);
				else {
					settings.clearNameEdited();
				}
			} else if (requestCode == 31) { // Edit online user
				boolean changePassword = data.getExtras().getBoolean("CHANGEPASS", false);
				boolean editBlocks = data.getExtras().getBoolean("ADMINBLOCKS", false);
				// The password screen is started with request code 31, so its result comes back
				// through this same branch.
				if (changePassword) { // Change online password
					Intent intent = new Intent(context, UserPassEditActivity.class);
					intent.putExtra("UserInfo", userInfo);
					activity.startActivityForResult(intent, 31);
				} else if (editBlocks) { // Edit blocks
					Intent intent = new Intent(context, BlocksActivity.class);
					intent.putExtra("UserInfo", userInfo);
					activity.startActivity(intent);
				} else { // Edit profile
					// A logged-in user keeps its fields and takes only the non-empty ones from the
					// edited user; an empty field leaves the old value.
					UserInfo editUser = (UserInfo) data.getExtras().getParcelable("UserInfo");
					if (editUser != null) {
						if (userInfo.isLoggedIn()) {
							if (!TextUtils.isEmpty(editUser.password)) {
								userInfo.password = editUser.password;
							}
							if (!TextUtils.isEmpty(editUser.name)) {
								userInfo.name = editUser.name;
							}
							if (!TextUtils.isEmpty(editUser.email)) {
								userInfo.email = editUser.email;
							}
							if (!TextUtils.isEmpty(editUser.country)) {
								userInfo.country = editUser.country;
							}
							if (!TextUtils.isEmpty(editUser.avatar)) {
								userInfo.avatar = editUser.avatar;
							}
						} else if (editUser.isLoggedIn()) {
							// Without a current login, an edited user that reports logged in is
							// adopted whole and its name becomes the player name.
							userInfo = editUser;
							settings.setPlayerName(userInfo.name);
						}
					}
				}
			} else if (requestCode == 33) { // Online game selected
				// Only a ready selection starts a game; the game data, ids, opponent details and
				// time limit come from the extras and travel to GameActivity inside userInfo.
				boolean ready = data.getExtras().getBoolean("ready", false);
				if (ready) {
					String gameData = data.getExtras().getString("gamedata");
					userInfo.myGameId = data.getExtras().getInt("gameid");
					userInfo.clientVersion = data.getExtras().getInt("gamecliver");
					userInfo.player = data.getExtras().getInt("player");
					userInfo.nameOpp = data.getExtras().getString("nameopp");
					userInfo.avatarOpp = data.getExtras().getString("avataropp");
					userInfo.timeLimit = data.getExtras().getInt("timelimit");
					userInfo.useChat = data.getExtras().getBoolean("usechat", true);
					SharedPreferences saved = context.getSharedPreferences("gamesets", 0);
					// Turning chat off in the "gamesets" preferences overrides the chat flag of
					// the selected game; the default of both values is true.
					if (!saved.getBoolean("games_playchat", true))
						userInfo.useChat = false;
					Intent intent = new Intent(context, GameActivity.class);
					intent.putExtra("twoplayers", true);
					intent.putExtra("online", true);
					intent.putExtra("userinfo", userInfo);
					intent.putExtra("savedgame", gameData);
					activity.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Logs off without a dialog and clears the local user; does nothing when not logged in.
	 */
	public void logout() {
		if (userInfo.isLoggedIn()) {
			new LogoutTask(this, userInfo.sessionId).runSilently();
			settings.clearNameEdited();
			userInfo.clear();
		}
	}

	public void release() {
		
	}
}
