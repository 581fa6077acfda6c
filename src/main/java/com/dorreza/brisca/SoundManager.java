/*
 * Plays short game sound effects through one SoundPool held in static fields. init must run first
 * to create the pool, the id map and the audio manager; loadSounds then registers twelve effects
 * under keys 1 to 12, and play looks a key up and plays it at the music stream's current volume.
 * release frees the pool, after which loadSounds and play do nothing until init runs again. The
 * instance from getInstance holds no data of its own; creating it is what turns sound on.
 */
package com.dorreza.brisca;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.caldebex.brisca.R;

import java.util.HashMap;

/**
 * Singleton class that manages the sound pool
 */
public class SoundManager {
	
	private static SoundManager instance = null;

    private static SoundPool soundPool;
    private static HashMap soundIds;
    private static Context context;
    /**
     * Starts false as a static default and becomes true only when getInstance first constructs the
     * instance, so play stays silent before that call.
     */
    private static boolean soundEnabled;
    private static AudioManager audioManager;
    
    // soundPool.play parameters;
    private static final int priority = 1;
    private static final int loop = 0;
    
	public static boolean isInitialized() { return instance != null; }

    /**
     * Constructor initialises sound enabled = true
     */
    private SoundManager () {
    	
        soundEnabled = true;
    }

    /**
     * Returns the sound manager instance, creating it if needed
     */
    public synchronized static SoundManager getInstance() {
            if (instance == null) {
                instance = new SoundManager();
            }
            return instance;
    }

    /**
     * Prepares the sound pool
     */
    public static void init(Context c) {
        
    	context = c;
    	// Up to four effects can sound at once, all on the music stream.
    	soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Loads the sound effects */
    public static void loadSounds() {
    	
    	if (soundPool == null || soundIds == null) return;
    	
        soundIds.put(1, soundPool.load(context, R.raw.deal01, 1));
        soundIds.put(2, soundPool.load(context, R.raw.deal02, 1));
        soundIds.put(3, soundPool.load(context, R.raw.deal03, 1));
        soundIds.put(4, soundPool.load(context, R.raw.deal04, 1));
        soundIds.put(5, soundPool.load(context, R.raw.exchange, 1));
        soundIds.put(6, soundPool.load(context, com.caldebex.brisca.R.raw.throw01, 1));
        soundIds.put(7, soundPool.load(context, com.caldebex.brisca.R.raw.throw02, 1));
        soundIds.put(8, soundPool.load(context, com.caldebex.brisca.R.raw.throw03, 1));
        soundIds.put(9, soundPool.load(context, com.caldebex.brisca.R.raw.throw04, 1));
        soundIds.put(10, soundPool.load(context, com.caldebex.brisca.R.raw.tick, 1));
        soundIds.put(11, soundPool.load(context, R.raw.chat, 1));
        soundIds.put(12, soundPool.load(context, R.raw.warning, 1));
    }

    /**
     * Plays a sound at the current music stream volume
     */
    public static void play(int soundId, float rate) {
    	    	
    	// soundId must be one of the keys 1–12 put by loadSounds, or the unboxing throws; volume
    	// is the stream level over its maximum, so 7 of 15 gives about 0.47 on both channels, and
    	// loop 0 plays once.
    	if (soundPool == null || soundIds == null) return;
    	
        if (soundEnabled) {
        	
            float streamVolume = (float) audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
            
            streamVolume = streamVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(((Integer)soundIds.get(soundId)).intValue(),
                            streamVolume, streamVolume, priority, loop, rate);
        }
    }

    /**
     * Releases the sound pool
     */
    public static void release() {
    	
    	if (soundPool == null || soundIds == null) return;
    	
    	soundPool.release();
        // Nulling the pool makes later calls return early; clearing instance makes isInitialized
        // report false.
        soundPool = null;
        soundIds.clear();
        
        instance = null;
    }

}
