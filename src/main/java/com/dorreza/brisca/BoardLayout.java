/*
 * Computes the card-table geometry from the view size. layout() derives margins, card size, card
 * and deck positions, status and score panels, and optional premium and bar-mode controls. It
 * stores all of them in public fields. It reads the owner's context, activity, settings, state and
 * userInfo, so those must be ready before layout() runs. The fields only change when layout() is
 * called again.
 */
package com.dorreza.brisca;

import android.graphics.PointF;
import android.graphics.RectF;

import com.DraviZo.AdBannerManager;
import com.DraviZo.Crypto;
import com.DraviZo.InternetClient;
import com.caldebex.brisca.R;

public class BoardLayout {
	private GameView owner;
	public float screenWidth=0;
	public float screenHeight=0;
	public float cardWidth=0;
	public float cardHeight=0;
	public float strokeSize=0;
	public float padding;
	public float borderSize;
	public float cornerRadius;	// radio de las esquinas de paneles y botones
	public float textSize;		// tamaño del texto
	
	public boolean landscape=false;
	
	// posiciones de las cartas
	public PointF[] topCardPositions = new PointF[3];
	public PointF[] bottomCardPositions = new PointF[3];
	public PointF deckPosition = null;
	public PointF trumpPosition = null;

	public RectF topArea;
	public RectF bottomArea;
	public RectF topCardsArea;
	public RectF bottomCardsArea;
	public RectF deckArea;
	public RectF centerArea;
	public RectF statusRect = null;
	public RectF statusSideRect = null;
	public RectF noticeRect = null;
	public RectF scoreRect = null;
	public RectF roundsRect = null;
	public RectF trumpsRect = null;
	public RectF extraRect = null;

	// Pestañas de información adicional para la versión Premium
	public boolean showPremiumTabs = false;									// Indica que se mostraran las pestañas de información adicional
	public RectF premiumChatButton = null;
	public RectF premiumLabel = null;
	public RectF premiumPanel = null;
	public RectF premiumSendButton = null;
	public RectF premiumReportButton = null;
	public RectF premiumBlockButton = null;
	public RectF premiumSoundButton = null;

	public float controlsHeight = 0;	// altura de controles de usuario
	public boolean showBarModeButton = false;		// mostrar botón de cambio de modo de barra
	public RectF barModeButton = null;			// posición del botón de cambio de modo de barra

	BoardLayout(GameView gameView) { owner = gameView; }

	// calcular tablero
	public void layout(int width, int height){
		screenWidth = width;
		screenHeight = height;						// dimensiones de pantalla
		
		// Controls height comes from the game_controls_height dimension, or 32 px if the lookup
		// throws. Tablets scale it by 1.35 and text is half of it, so 32 becomes 43.2 on a tablet
		// with 21.6 text.
		try { controlsHeight=owner.context.getResources().getDimensionPixelSize(R.dimen.game_controls_height); }catch (Exception ignored) { controlsHeight = 32; }
		if (Crypto.isTablet(owner.activity)) controlsHeight *= 1.35f;
		textSize = controlsHeight * 0.5f;

		owner.context.getResources().getDisplayMetrics();
		// altura del banner si lo hay
		float banner = AdBannerManager.getBannerHeight(owner.activity);

		// alto efectivo, descontando el banner de publicidad
		float el = screenHeight-banner;

		// Orientation is judged on the height left after the ad banner: an 800x480 view with a 50
		// px banner gives el=430, so it counts as landscape.
		landscape = screenWidth>=el;
		
		padding = 12;
		
		float zy = el*0.05f;			// alto de las áreas superior e inferior

		// zxy is the outer margin around the top and bottom bands and zxz the gap between inner
		// areas. The next branches resize both, plus padding and stroke, by raw height, and small
		// screens also fix the band height at 22.
		float zxy = 4;	// separación del margen
		float zxz = 10;
		
		borderSize = zxy;
		strokeSize = zxy;

		if (height<500) {	padding=8;zy=22;zxy=1;zxz=4;borderSize=2.5f;strokeSize=2;  }			// pantallas pequeñas
		else if (height>1200) {	padding=16;zxy=6;zxz=16;borderSize=6;strokeSize=6;}	// pantallas grandes
		cornerRadius = borderSize * 2;

		// área superior
		topArea = new RectF(zxy,zxy,screenWidth-zxy,zy+zxy);
		
		// área inferior
		bottomArea = new RectF(zxy,el-zy-zxy,screenWidth-zxy,el-zxy);
		
		float mw = screenWidth-zxz-zxz;
		// Three equal rows (top cards, deck, bottom cards) share what is left after both bands,
		// their margins and three gaps: el=1000, zy=50, zxy=4, zxz=10 gives (1000-116-30)/3 ≈
		// 284.7.
		float mh = (el-(zxy+zy+zxy)*2-3*zxz)/3;
		// In landscape, rows are sized from 1.2×el and the top row is moved up by 0.2×el. The deck
		// and bottom rows are built from its new bottom, so the whole stack rises into the top
		// band.
		if (landscape){ mh = (el*1.2f-(zy+zxy+zxy)*2-3*zxz)/3; }
		topCardsArea = new RectF(zxz,topArea.bottom+zxz,0,0);
		topCardsArea.right = topCardsArea.left+mw;
		topCardsArea.bottom = topCardsArea.top+mh;
		if (landscape) { topCardsArea.offset(0,-(0.2f*el)); }
		
		// mazo
		deckArea = new RectF(zxz,topCardsArea.bottom+zxz,0,0);
		// This width uses cardHeight from the previous call (0 on the first) and is replaced once
		// the card size is known.
		deckArea.right = deckArea.left+cardHeight+zxz+zxz;
		deckArea.bottom = deckArea.top+mh;
		bottomCardsArea = new RectF(zxz,deckArea.bottom+zxz,0,0);
		bottomCardsArea.right = bottomCardsArea.left+mw;
		bottomCardsArea.bottom = bottomCardsArea.top+mh;

		// tamaño de carta con proporción 2:3
		float dx = mw/3;
		float dy = mh;
		// Cards take a third of the row width or the full row height, whichever keeps 2:3. With
		// dx=200 and dy≈284.7 the ratio 0.70 exceeds 0.667, so height rules and cardWidth≈189.8.
		if ((dx/dy)<(2.0f/3))
		{
			cardWidth = dx; 
			cardHeight = cardWidth*1.5f; 
		} else {
			cardHeight = dy;
			cardWidth = cardHeight*(2.0f/3); 
		}
		deckArea.right = deckArea.left+cardHeight-zxz;
		centerArea = new RectF(deckArea.right,topCardsArea.bottom+zxz,0,0);
		centerArea.right = screenWidth-zxz;
		centerArea.bottom = deckArea.bottom;
		
		// coordenadas de las cartas de la fila superior
		float ps = topCardsArea.left+(topCardsArea.width()-cardWidth*3)/2;
		topCardPositions[0] = new PointF(ps,topCardsArea.top);
		topCardPositions[1] = new PointF(ps+cardWidth,topCardsArea.top);
		topCardPositions[2] = new PointF(ps+cardWidth+cardWidth,topCardsArea.top);
		// coordenadas de las cartas de la fila inferior
		bottomCardPositions[0] = new PointF(ps,bottomCardsArea.top);
		bottomCardPositions[1] = new PointF(ps+cardWidth,bottomCardsArea.top);
		bottomCardPositions[2] = new PointF(ps+cardWidth+cardWidth,bottomCardsArea.top);
		
		// carta de triunfo
		trumpPosition = new PointF(topCardsArea.left+zxz+zxz,deckArea.top);
		// mazo
		deckPosition = new PointF(trumpPosition.x-(cardWidth/3)*2,deckArea.top);

		// coordenadas de banners tipo título/turno/estados
		if (screenHeight<=320.0f) {
			statusRect = new RectF(screenWidth/8.0f, bottomCardsArea.top + 2.0f * zxz, screenWidth - screenWidth / 8.0f, bottomCardsArea.top + 3.0f * zxz + topArea.height());
		} else if (owner.settings.isNameEdited() || owner.state.online) {
			statusRect = new RectF(screenWidth/8.0f, bottomCardsArea.top - 2.0f * zxz - topArea.height(), screenWidth - screenWidth / 8.0f, bottomCardsArea.top - zxz);	// una línea completa
		} else {
			statusRect = new RectF(screenWidth / 32.0f, bottomCardsArea.top - 2.0f * zxz - topArea.height(), screenWidth - screenWidth / 4.0f, bottomCardsArea.top - zxz);
			statusSideRect = new RectF(screenWidth - screenWidth / 4.0f + screenWidth / 32.0f, bottomCardsArea.top - 2.0f * zxz - topArea.height(), screenWidth - screenWidth / 32.0f,
					bottomCardsArea.top - zxz);
		}
		noticeRect = new RectF(zxz, bottomCardsArea.top - 5.0f * zxz - topArea.height(), screenWidth*0.55f, bottomCardsArea.top - 2.0f * zxz);

		// alto de cada fila del marcador
		float dt = (bottomArea.top - topArea.bottom) / 8;
		float vj = (el / 2) - (2 * dt) - (2 * zxz) - dt;
		scoreRect = new RectF(screenWidth / 8, vj, screenWidth - screenWidth / 8, vj + dt);
		vj += 2 * zxz + dt;
		roundsRect = new RectF(screenWidth / 8, vj, screenWidth - screenWidth / 8, vj + dt);
		vj += 2 * zxz + dt;
		trumpsRect = new RectF(screenWidth / 8, vj, screenWidth - screenWidth / 8, vj + dt);
		vj += 4 * zxz + dt;
		extraRect = new RectF(screenWidth / 8, vj, screenWidth - screenWidth / 8, vj + dt * 0.8f);
		vj += zxz + dt;

		// información adicional del usuario premium
		if ((owner.state.online && owner.userInfo!=null && owner.userInfo.clientVersion >= 123 && owner.userInfo.useChat) || InternetClient.devMode) {
			topArea.right -= screenWidth*0.15f;
			showPremiumTabs = true;

			premiumChatButton = new RectF(topArea.right+1,0, screenWidth,0.75f*(screenWidth-topArea.right));
			premiumLabel = new RectF(premiumChatButton);
			premiumLabel.left -= premiumLabel.width()*0.5f;
			premiumLabel.bottom += premiumLabel.height()*0.5f;

			// The panel fills from below the top band to just above noticeRect. Send takes the
			// bottom right half, report sits at the left with half the room before send, and block
			// is stacked directly above report.
			premiumPanel = new RectF(zxy,topArea.bottom+2,screenWidth-zxy,noticeRect.top-zxy);
			premiumSendButton = new RectF(screenWidth*0.5f,premiumPanel.bottom-noticeRect.height()-3*zxy, premiumPanel.right-3*zxy,premiumPanel.bottom-3*zxy);
			premiumReportButton = new RectF(3*zxy,premiumPanel.bottom-noticeRect.height()*0.75f-3*zxy, premiumSendButton.left-3*zxy,premiumPanel.bottom-3*zxy);
			premiumReportButton.right = premiumReportButton.left+premiumReportButton.width()*0.5f;
			premiumBlockButton = new RectF(premiumReportButton);
			premiumBlockButton.offset(0,-premiumReportButton.height());

			float wid = premiumLabel.width()*0.3f;
			float x1 = premiumPanel.right-wid-3*zxy;
			float y1 = premiumPanel.top+premiumPanel.height()*0.2f;
			premiumSoundButton = new RectF(x1,y1,x1+wid,y1+wid);
		}

        // botón de cambio de modo de barra
        if (owner.settings.barMode != 2) {
            float wid = Math.min(screenWidth, screenHeight) * 0.08f;
            barModeButton = new RectF(screenWidth - wid, topArea.bottom, screenWidth, topArea.bottom + wid);
			if (showPremiumTabs) barModeButton.offset(0,wid*0.75f);
            showBarModeButton = true;
        } else showBarModeButton = false;
	}
}
