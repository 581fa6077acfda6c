/*
 * Holds the game's configuration in public fields and mirrors it to the "gamesets" shared
 * preferences. loadPreferences reads every key at start, and onPreferenceChanged reloads only the
 * field for the changed key. The set and cycle methods change a field and write it back at once;
 * theme and deck writes also advance achievements. Numeric options are stored as strings and
 * parsed, so a non-numeric value throws inside a loader. The catch in the two entry points logs it
 * and leaves that field, and in loadPreferences every later one, unchanged.
 */
package com.dorreza.brisca;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.DraviZo.StatusBarHelper;

import java.util.Locale;

public class GameSettings {

	/** Nombre del jugador */
	public String playerName = "Jugador";
	/** Identificativo del Avatar del jugador */
	public String avatar = "F01";
	/** Nivel de dificultad del juego */
	public int aiLevel = 2;

	/** Baraja seleccionada */
	public String deck = "spanish";
	/** Reverso seleccionado */
	public String reverse = "reverso2";
	/** Velocidad de animación */
	public float animationSpeed = 1.0f;
	/** Activar o desactivar sombras */
	public boolean shadows = true;
	/** Reverso sólido. */
	public boolean solidBack = false;
	/** Mostrar avatares. */
	public boolean showAvatars = true;
	/** Tema (colores) */
	public int theme = 1;
	/** Modo de mostrar puntos obtenidos. */
	public int showPoints = 3;
	/** Opción "remaining". */
	public boolean remaining = true;
	/** Efectos de sonido. */
	public boolean sounds = true;
	
	/** Opción "change72". */
	public boolean change72 = true;
	/** Opción "win1312". */
	public boolean win1312 = false;

	/** Número de rondas. */
	public int totalRounds = 10;
	/** Puntuación para ganar la partida. */
	public int totalPoints = 0;
	public boolean trumpVisible = true;
	/** Indica el modo de status bar (y nav bar). */
	public int barMode = 0;
	public boolean specialFlag = false;

	/** Indica si el usuario ha editado el nombre del jugador o no. */
	private boolean nameEdited = false;

	/** @return Devuelve el indicador de nombre editado. */
	public boolean isNameEdited() { return nameEdited; }
	/** Actualizar el nombre y marcar el indicador de nombre editado. */
	public synchronized void setPlayerName(String playerName) {
		// Only this overload raises the flag and it does not persist the name. The Context
		// overload below saves the name without touching the flag.
		nameEdited = true;
		this.playerName = playerName;
	}
	/** Borrar el indicador de nombre editado. */
	public synchronized void clearNameEdited() { nameEdited = false; }

	/** Cargar toda la configuración */
	public void loadPreferences(Context context) {
		try {
			// Mode 0 is Context.MODE_PRIVATE; the save methods open the same file.
			SharedPreferences settings = context.getSharedPreferences("gamesets", 0);
			// get current game settings values
			loadName(settings);
			loadAvatar(settings);
			loadAiLevel(settings);
			loadDeck (context,settings);
			loadReverse(settings);
			loadSpeed(settings);
			loadShadows(settings);
			loadSolidBack(settings);
			loadShowAvatars(settings);
			loadTheme(settings);
			loadShowPoints(settings);
			loadRemaining(settings);
			loadSounds(settings);
			loadChange72(settings);
			loadWin1312(settings);
			loadTotalRounds(settings);
			loadTotalPoints(settings);
			loadBarMode(settings);
		}catch (Throwable t) {
			Log.d("@@@@ GAME @@@@", " ***** EXC120521114." + t.toString());
		}
	}

	// valor por defecto del nombre
	public void loadName(SharedPreferences settings){
		playerName = settings.getString("name","Jugador");
	}
	// avatar seleccionado
	public void loadAvatar(SharedPreferences settings) {
		avatar = settings.getString("avatar","F01");
	}
	// nivel inteligencia artificial
	public void loadAiLevel(SharedPreferences settings) {
		aiLevel = Integer.parseInt(settings.getString("ialevel","2"));
	}
	// baraja seleccionada
	public void loadDeck(Context context,SharedPreferences settings){
		deck = settings.getString("deck","spanish");
		// migración de las preferencias anteriores
		if (!settings.contains("deck")){
			// With no stored deck, an Italian display language defaults to "napoletane". On first
			// run the choice and the verchk_deck marker are saved, and saving "deck" also counts
			// toward the cnfcards achievement.
			if (Locale.getDefault().getDisplayLanguage().equals("italiano")) deck="napoletane";
			if (!settings.getBoolean("verchk_deck",false)) {
				savePreference(context, "deck", deck);
				saveBooleanPreference(context,"verchk_deck",true);
			}
		}else{
			// A stored "spanish" without the verchk_deck marker is treated as an old preference
			// and rewritten once to "spaold". After the marker is set, "spanish" is kept as
			// chosen.
			if (deck!=null && deck.equals("spanish")){ 
				if (!settings.getBoolean("verchk_deck",false)) { 	// si viene de preferencias antiguas
					savePreference(context,"deck","spaold");		// actualizamos la preferencia
					saveBooleanPreference(context,"verchk_deck",true);
					deck="spaold";
				}
			}
		}
	}
	// reverso
	public void loadReverse(SharedPreferences settings){
		reverse = settings.getString("reverse","reverso2");
	}
	// velocidad
	public void loadSpeed(SharedPreferences settings){
		// Stored steps 10 to 60 map to multipliers from 2 down to 0.2. The default "30" gives
		// 0.92, and any other value such as "45" gives 1.
		int iAnimationSpeed = Integer.parseInt(settings.getString("speed","30"));
		animationSpeed = 1;
		if (iAnimationSpeed == 10) animationSpeed = 2;
		if (iAnimationSpeed == 20) animationSpeed = 1.4f;
		if (iAnimationSpeed == 30) animationSpeed = 0.92f;
		if (iAnimationSpeed == 40) animationSpeed = 0.7f;
		if (iAnimationSpeed == 50) animationSpeed = 0.5f;
		if (iAnimationSpeed == 60) animationSpeed = 0.2f;
	}
	// sombras
	public void loadShadows(SharedPreferences settings){
		shadows = settings.getBoolean("shadows", true);
	}
	// reverso sólido
	public void loadSolidBack(SharedPreferences settings){
		solidBack = settings.getBoolean("solidback", false);
	}
	// mostrar avatares
	public void loadShowAvatars(SharedPreferences settings){
		showAvatars = settings.getBoolean("showavatars",true);
	}
	// tema
	public void loadTheme(SharedPreferences settings){
		theme = Integer.parseInt(settings.getString("theme",""+1));
	}
	// mostrar puntos obtenidos
	public void loadShowPoints(SharedPreferences settings){
		showPoints = Integer.parseInt(settings.getString("showpoints","3"));
	}
	// opción "remaining"
	public void loadRemaining(SharedPreferences settings){
		remaining = settings.getBoolean("remaining",true);
	}
	// efectos de sonido
	public void loadSounds(SharedPreferences settings){
		sounds = settings.getBoolean("sounds",true);
	}
	// opción "change72"
	public void loadChange72(SharedPreferences settings){
		change72 = settings.getBoolean("change72",true);
	}
	// opción "win1312"
	public void loadWin1312(SharedPreferences settings){
		win1312 = settings.getBoolean("win1312",false);
	}
	// número de rondas
	public void loadTotalRounds(SharedPreferences settings){
		totalRounds = Integer.parseInt(settings.getString("totalrounds","10"));
	}
	// puntuación para ganar
	public void loadTotalPoints(SharedPreferences settings){
		totalPoints = Integer.parseInt(settings.getString("totalpoints","0"));
	}
	// mostrar nombre del nivel de inteligencia
	public String getAiLevelName(Context context) {
		final Resources res = context.getResources();
		switch (aiLevel){
			case 1: return res.getString(com.caldebex.brisca.R.string.menu_level1);
			case 2: return res.getString(com.caldebex.brisca.R.string.menu_level2);
			case 3: return res.getString(com.caldebex.brisca.R.string.menu_level3);
			case 4: return res.getString(com.caldebex.brisca.R.string.menu_level4);
			default: return "?"+aiLevel;
		}
	}
	// etiqueta con el número de rondas
	public String getRoundsLabel(Context context) {
		// Zero means no limit and shows the no_limit string.
		if (totalRounds == 0) return context.getResources().getString(com.caldebex.brisca.R.string.no_limit);
		else return ""+totalRounds;
	}
	// etiqueta con la puntuación para ganar
	public String getPointsLabel(Context context) {
		if (totalPoints == 0) return context.getResources().getString(com.caldebex.brisca.R.string.no_limit);
		else return ""+totalPoints;
	}
	// etiqueta con la opción "change72".
	public String getChange72Label(Context context) {
		return (context.getResources().getString(change72?com.caldebex.brisca.R.string.yes:com.caldebex.brisca.R.string.no));
	}
	// etiqueta con la opción "win1312".
	public String getWin1312Label(Context context) {
		return (context.getResources().getString(win1312?com.caldebex.brisca.R.string.yes:com.caldebex.brisca.R.string.no));
	}
	// modo de la barra de sistema
	public void loadBarMode(SharedPreferences settings){
		// Without a stored value, the current StatusBarHelper mode is used as the default.
		barMode = Integer.parseInt(settings.getString("barmode",""+ StatusBarHelper.getMode()));
	}

	// notificar cambio de preferencias
	public void onPreferenceChanged(Context context,SharedPreferences settings, String key){
		// The key is matched against each name in turn. A null key throws on the first equals, and
		// the catch logs it.
		try{
			if (key.equals("name")) 		loadName(settings);
			if (key.equals("avatar")) 		loadAvatar(settings);
			if (key.equals("ialevel")) 		loadAiLevel(settings);
			if (key.equals("deck")) 		loadDeck(context,settings);
			if (key.equals("reverse"))		loadReverse(settings);
			if (key.equals("speed"))		loadSpeed(settings);
			if (key.equals("shadows"))		loadShadows(settings);
			if (key.equals("solidback"))	loadSolidBack(settings);
			if (key.equals("showavatars"))	loadShowAvatars(settings);
			if (key.equals("theme"))		loadTheme(settings);
			if (key.equals("showpoints"))	loadShowPoints(settings);
			if (key.equals("remaining"))	loadRemaining(settings);
			if (key.equals("sounds"))		loadSounds(settings);
			if (key.equals("change72"))		loadChange72(settings);
			if (key.equals("win1312"))		loadWin1312(settings);
			if (key.equals("totalrounds"))	loadTotalRounds(settings);
			if (key.equals("totalpoints"))	loadTotalPoints(settings);
			if (key.equals("barmode"))		loadBarMode(settings);
		}catch (Throwable t) {
			Log.d("@@@@ GAME @@@@", " ***** EXC120521115." + t.toString());
		}
	}

   	/** Guardar una preferencia (configuración) */
	private synchronized void savePreference(Context context, String key, String value) {
		// commit() writes synchronously before the achievement checks run; its result is not
		// checked.
		SharedPreferences settings = context.getSharedPreferences("gamesets", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
		// logros
		if (key.equals("theme")) Achievements.incrementProgress(context, "cnftheme");
		if (key.equals("deck")) Achievements.incrementProgress(context, "cnfcards");
	}
	/** Guardar una preferencia (configuración) */
	private synchronized void saveBooleanPreference(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences("gamesets", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	/** Cambia el nivel de inteligencia y lo guarda como preferencia. */
	public synchronized void cycleAiLevel(Context context) {
		// Levels run 1 to 4, so 4 wraps to 1; a level of 0 also moves to 1.
		int level = aiLevel+1;
		if (level >= 5) level = 1;			// valores de 1 a 4
		setAiLevel(context,level);
	}
	// actualizar variables internas de configuración
	
	/** guarda en config el nombre introducido por el teclado */
	synchronized void setPlayerName(Context context, String sNombre) {
		this.playerName = sNombre;
		savePreference(context, "name", playerName);
	}
	/** establece el avatar seleccionado */
	public synchronized void setAvatar(Context context, String sAvatar) {
		this.avatar = sAvatar;
		savePreference(context, "avatar", avatar);
	}
	
	public synchronized void setAiLevel(Context context,int nPreset){
		aiLevel = nPreset;
		savePreference(context,"ialevel",""+aiLevel);
	}
	public synchronized void setTotalRounds(Context context,int nPreset){
		totalRounds = nPreset;
		savePreference(context,"totalrounds",""+totalRounds);
	}
	public synchronized void setTotalPoints(Context context,int nPreset){
		totalPoints = nPreset;
		savePreference(context,"totalpoints",""+totalPoints);
	}
	public synchronized void setChange72(Context context,boolean nPreset){
		change72 = nPreset;
		saveBooleanPreference(context,"change72",change72);
	}
	public synchronized void setWin1312(Context context,boolean nPreset){
		win1312 = nPreset;
		saveBooleanPreference(context,"win1312",win1312);
	}
	public synchronized void cycleTheme(Context context){
		// Themes cycle 1 to 8. Landing on 6 while StatusBarHelper.isNight also forces and saves
		// the "reverso9" back.
		theme++;
		if (theme>8) theme=1;
		savePreference(context, "theme", ""+theme);
		
		if (theme == 6 && StatusBarHelper.isNight) {
			reverse = "reverso9"; savePreference(context, "reverse", reverse);
		}
	}
	public synchronized void cycleReverse(Context context){
		// reverse must be "reverso" followed by a number, since substring(7) drops that
		// 7-character prefix. "reverso2" becomes "reverso3", and "reverso17" wraps to "reverso1";
		// a non-numeric suffix throws here uncaught.
		int rev = Integer.parseInt(reverse.substring(7))+1;
		if (rev>17) rev=1;
		reverse="reverso" + rev;
		savePreference(context, "reverse", reverse);
	}
}
