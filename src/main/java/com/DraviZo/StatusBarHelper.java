/*
 * Supplies per-palette ARGB colors and applies the window-bar mode stored in an activity's
 * preferences. colorFor maps a palette number and an element index to a color through fixed
 * tables. Palette 6 is first resolved to palette 3, 4 or 5 using the shared isNight and
 * isLightTheme flags, with a few direct overrides. The three preference helpers read the "barmode"
 * string from the named preferences file and parse it as a decimal integer, using currentMode when
 * the entry is absent. loadBarMode passes that value to setBarMode, which changes window features,
 * while applyBarTint and isOverlayMode only read it.
 */
package com.DraviZo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * All members are static, so the mode and theme settings are process-wide and shared by every
 * caller.
 */
public class StatusBarHelper {
    static public boolean enabled = false;
    /**
     * Modes are kept as decimal strings under the "barmode" preference, so renumbering these
     * breaks the stored setting.
     */
    static public int MODE_FULLSCREEN = 0;
    static public int MODE_TRANSLUCENT = 1;
    static public int MODE_OVERLAY = 2;
    /**
     * Read only as the fallback when the preferences hold no "barmode" entry. This class never
     * assigns it, and setBarMode does not update it, so it can differ from the mode actually
     * applied.
     */
    static public int currentMode = MODE_FULLSCREEN;

    /**
     * Read only by colorFor for palette 6. With isLightTheme false, true selects palette 4 and
     * false selects palette 3. With isLightTheme true this flag has no effect, because the
     * light-theme branch rewrites the palette afterwards.
     */
    static public boolean isNight = false;
    /**
     * When true, palette 6 returns fixed colors for indexes 10, 13, 22, 23 and 30, and sends every
     * other index to palette 5 or palette 3.
     */
    static public boolean isLightTheme = true;

    // Returns the ARGB color of an element in the given palette; palette 6 picks a palette from the theme flags.
    static public final int colorFor(int palette, int index) {
        // Never reassigned, so every default branch stores 0, which the final check turns into the
        // 0xff808080 fallback.
        int i = 0;
        // Palette 6 is resolved here, then passes into the table chain below under its new number
        // unless an override has already returned. Example: with isLightTheme false and isNight
        // true, index 7 returns 0xa028b253 instead of palette 4's 0xa02853b2.
        if (palette == 6) {
            if (isNight)
                palette = 4;
            else
                palette = 3;
            if (isLightTheme) {
                // These direct returns are checked before the index split, so these five indexes
                // never reach a table under the light theme.
                if (index == 30) return 0xffd9bc6c;
                if (index == 13) return 0xff7a4100;
                if (index == 22) return 0xff7a4100;
                if (index == 23) return 0xff5c3566;
                if (index == 10) return 0xffd3d7cf;
                // Index 10 has already returned above, so in effect only indexes below 10,
                // including zero and negatives, go to palette 5. Example: index 5 uses palette 5
                // and yields 0x60e09090, while index 12 uses palette 3 and yields 0xe0202020.
                if (index <= 10)
                    palette = 5;
                else
                    palette = 3;
            } else if ((isNight) && (index == 7))
                return 0xa028b253;
            else if ((isNight) && (index == 30))
                return 0xffc47221;
        }

        // The parameter is reused to hold the result, so each branch overwrites palette with a
        // color and it is never read as a palette number again. Palettes 1–5, 7 and 8 each cover
        // indexes 1–13, 20–26 and 30. Any other index, such as 14 or 27, reaches default.
        if (palette == 1)
            switch (index) {
                case 1:
                    palette = 0xaa202020;
                    break;
                case 2:
                    palette = 0xff267f00;
                    break;
                case 3:
                    palette = 0x80267f00;
                    break;
                case 4:
                    palette = 0xff909090;
                    break;
                case 5:
                    palette = 0x60909090;
                    break;
                case 6:
                    palette = 0xff40a040;
                    break;
                case 7:
                    palette = 0xff47d01c;
                    break;
                case 8:
                    palette = 0xe0202020;
                    break;
                case 9:
                    palette = 0xffffffff;
                    break;
                case 10:
                    palette = 0xe0808080;
                    break;
                case 11:
                    palette = 0xffc6ff1e;
                    break;
                case 12:
                    palette = 0xe0202020;
                    break;
                case 13:
                    palette = 0xffffed88;
                    break;
                case 20:
                    palette = 0xf0202020;
                    break;
                case 21:
                    palette = 0xffffede2;
                    break;
                case 22:
                    palette = 0xffc1a94e;
                    break;
                case 23:
                    palette = 0xffb28805;
                    break;
                case 24:
                    palette = 0xff4cff00;
                    break;
                case 25:
                    palette = 0xffffe2a5;
                    break;
                case 26:
                    palette = 0xfff7fb83;
                    break;
                case 30:
                    palette = 0xff256a4b;
                    break;
                default:
                    // i is 0 here, so an index this palette does not list returns 0xff808080.
                    palette = i;
                    break;
            }
        else if (palette == 2)
            switch (index) {
                case 1:
                    palette = 0xaa202020;
                    break;
                case 2:
                    palette = 0xff808080;
                    break;
                case 3:
                    palette = 0x80404040;
                    break;
                case 4:
                    palette = 0xffe09090;
                    break;
                case 5:
                    palette = 0x60e09090;
                    break;
                case 6:
                    palette = 0xffa0a0a0;
                    break;
                case 7:
                    palette = 0xffa0a0a0;
                    break;
                case 8:
                case 12:
                    palette = 0xe0202020;
                    break;
                case 9:
                    palette = 0xffffffff;
                    break;
                case 10:
                    palette = 0xe0808080;
                    break;
                case 11:
                    palette = 0xffc6ff4e;
                    break;
                case 13:
                    palette = 0xffffede2;
                    break;
                case 20:
                    palette = 0xf0202020;
                    break;
                case 21:
                    palette = 0xffffede2;
                    break;
                case 22:
                    palette = 0xffc1a94e;
                    break;
                case 23:
                    palette = 0xffb28805;
                    break;
                case 24:
                    palette = 0xff4cff00;
                    break;
                case 25:
                    palette = 0xffffe2a5;
                    break;
                case 26:
                    palette = 0xffffffff;
                    break;
                case 30:
                    palette = 0xff101010;
                    break;
                default:
                    palette = i;
                    break;
            }
        else if (palette == 3) {
            // Palette 3 is reached directly, from palette 6 when neither theme flag is set, or
            // from palette 6 under the light theme for indexes above 10 that have no override.
            switch (index) {
                case 1:
                    palette = 0xaa202020;
                    break;
                case 2:
                    palette = 0xff808080;
                    break;
                case 3:
                    palette = 0xc0005796;
                    break;
                case 4:
                    palette = 0xffe09090;
                    break;
                case 5:
                    palette = 0x60e09090;
                    break;
                case 6:
                    palette = 0xff101020;
                    break;
                case 7:
                    palette = 0xff003160;
                    break;
                case 8:
                    palette = 0xe0202020;
                    break;
                case 9:
                case 30:
                    palette = 0xffffffff;
                    break;
                case 10:
                    palette = 0xe0808080;
                    break;
                case 11:
                    palette = 0xff306e30;
                    break;
                case 12:
                    palette = 0xe0202020;
                    break;
                case 13:
                    palette = 0xff7fc9ff;
                    break;
                case 20:
                    palette = 0xf0202020;
                    break;
                case 21:
                    palette = 0xff4f4d42;
                    break;
                case 22:
                    palette = 0xff61894e;
                    break;
                case 23:
                    palette = 0xff828805;
                    break;
                case 24:
                    palette = 0xff002b49;
                    break;
                case 25:
                    palette = 0xff002cce;
                    break;
                case 26:
                    palette = 0xff202080;
                    break;
                default:
                    palette = i;
                    break;
            }
        } else if (palette == 4) {
            // Palette 4 is reached directly or from palette 6 with isNight set and isLightTheme
            // false, in which case indexes 7 and 30 were already answered by the overrides above.
            switch (index) {
                case 1:
                    palette = 0xaa202020;
                    break;
                case 2:
                    palette = 0xff808080;
                    break;
                case 3:
                    palette = 0x80404040;
                    break;
                case 4:
                    palette = 0xffe09090;
                    break;
                case 5:
                    palette = 0x60e09090;
                    break;
                case 6:
                    palette = 0xffa0a0a0;
                    break;
                case 7:
                    palette = 0xa02853b2;
                    break;
                case 8:
                    palette = 0xe0202020;
                    break;
                case 9:
                case 26:
                    palette = 0xffffffff;
                    break;
                case 10:
                    palette = 0xe0c0a0a0;
                    break;
                case 11:
                    palette = 0xffe8c665;
                    break;
                case 12:
                    palette = 0xff200000;
                    break;
                case 13:
                    palette = 0xffffebc6;
                    break;
                case 20:
                    palette = 0xf0202020;
                    break;
                case 21:
                    palette = 0xffffede2;
                    break;
                case 22:
                    palette = 0xffe4f880;
                    break;
                case 23:
                    palette = 0xffffebc6;
                    break;
                case 24:
                    palette = 0xff4cff00;
                    break;
                case 25:
                    palette = 0xffffe2a5;
                    break;
                case 30:
                    palette = 0xff5a7e94;
                    break;
                default:
                    palette = i;
                    break;
            }
        } else if (palette == 5) {
            // Palette 5 is reached directly or from palette 6 under the light theme for indexes
            // below 10.
            switch (index) {
                case 1:
                    palette = 0xaa202020;
                    break;
                case 2:
                    palette = 0xff808080;
                    break;
                case 3:
                    palette = 0x80606060;
                    break;
                case 4:
                    palette = 0xffe09090;
                    break;
                case 5:
                    palette = 0x60e09090;
                    break;
                case 6:
                    palette = 0xff101020;
                    break;
                case 7:
                    palette = 0xff303030;
                    break;
                case 8:
                    palette = 0xff202020;
                    break;
                case 9:
                case 26:
                    palette = 0xffffffff;
                    break;
                case 10:
                    palette = 0xffa0a0a0;
                    break;
                case 11:
                    palette = 0xfff7fba3;
                    break;
                case 12:
                    palette = 0xe0202020;
                    break;
                case 13:
                    palette = 0xfff7fb83;
                    break;
                case 20:
                    palette = 0xf0202020;
                    break;
                case 21:
                    palette = 0xffffede2;
                    break;
                case 22:
                    palette = 0xffc1a94e;
                    break;
                case 23:
                    palette = 0xffb2a885;
                    break;
                case 24:
                    palette = 0xff4cff30;
                    break;
                case 25:
                    palette = 0xffffe2a5;
                    break;
                case 30:
                    palette = 0xff9e5637;
                    break;
                default:
                    palette = i;
                    break;
            }
        } else if (palette == 7) {
            // Identical to palette 3 except at index 13, where it has 0xff5fb9ef instead of
            // 0xff7fc9ff. The two tables are separate, so an edit to one does not carry over to
            // the other.
            switch (index) {
                case 1:
                    palette = 0xaa202020;
                    break;
                case 2:
                    palette = 0xff808080;
                    break;
                case 3:
                    palette = 0xc0005796;
                    break;
                case 4:
                    palette = 0xffe09090;
                    break;
                case 5:
                    palette = 0x60e09090;
                    break;
                case 6:
                    palette = 0xff101020;
                    break;
                case 7:
                    palette = 0xff003160;
                    break;
                case 8:
                    palette = 0xe0202020;
                    break;
                case 9:
                case 30:
                    palette = 0xffffffff;
                    break;
                case 10:
                    palette = 0xe0808080;
                    break;
                case 11:
                    palette = 0xff306e30;
                    break;
                case 12:
                    palette = 0xe0202020;
                    break;
                case 13:
                    palette = 0xff5fb9ef;
                    break;
                case 20:
                    palette = 0xf0202020;
                    break;
                case 21:
                    palette = 0xff4f4d42;
                    break;
                case 22:
                    palette = 0xff61894e;
                    break;
                case 23:
                    palette = 0xff828805;
                    break;
                case 24:
                    palette = 0xff002b49;
                    break;
                case 25:
                    palette = 0xff002cce;
                    break;
                case 26:
                    palette = 0xff202080;
                    break;
                default:
                    palette = i;
                    break;
            }
        } else if (palette == 8) {
            // Matches palette 3 except at indexes 3, 7 and 13. Index 30 is listed as its own case
            // but has the same value as in palette 3.
            switch (index) {
                case 1:
                    palette = 0xaa202020;
                    break;
                case 2:
                    palette = 0xff808080;
                    break;
                case 3:
                    palette = 0xc0930093;
                    break;
                case 4:
                    palette = 0xffe09090;
                    break;
                case 5:
                    palette = 0x60e09090;
                    break;
                case 6:
                    palette = 0xff101020;
                    break;
                case 7:
                    palette = 0xff6b3f6b;
                    break;
                case 8:
                    palette = 0xe0202020;
                    break;
                case 9:
                    palette = 0xffffffff;
                    break;
                case 10:
                    palette = 0xe0808080;
                    break;
                case 11:
                    palette = 0xff306e30;
                    break;
                case 12:
                    palette = 0xe0202020;
                    break;
                case 13:
                    palette = 0xffba78c1;
                    break;
                case 20:
                    palette = 0xf0202020;
                    break;
                case 21:
                    palette = 0xff4f4d42;
                    break;
                case 22:
                    palette = 0xff61894e;
                    break;
                case 23:
                    palette = 0xff828805;
                    break;
                case 24:
                    palette = 0xff002b49;
                    break;
                case 25:
                    palette = 0xff002cce;
                    break;
                case 26:
                    palette = 0xff202080;
                    break;
                case 30:
                    palette = 0xffffffff;
                    break;
                default:
                    palette = i;
                    break;
            }
        } else {
            // Any palette number outside 1–8, including 0 and negatives, lands here and gets the
            // fallback. Palette 6 never does, because it was rewritten above.
            palette = i;
        }
        // 0 marks a missing entry. No table color is 0, so only unknown palettes or indexes get
        // 0xff808080.
        if (palette == 0) palette = 0xff808080;
        return palette;
    }

    /**
     * Returns the in-memory default, not the stored preference.
     */
    static public int getMode() {
        return currentMode;
    }

    /**
     * Any mode other than 0 and 1, MODE_OVERLAY included, leaves the window untouched. Android
     * accepts requestWindowFeature only before the content view is added and throws afterwards, so
     * this must run early in the activity's setup, before setContentView.
     */
    static public void setBarMode(Activity act, int mode) {
        if (mode == MODE_FULLSCREEN) {
            Window window = act.getWindow();
            act.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Mask and value are equal, so only that bit is changed.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (mode == MODE_TRANSLUCENT) {
            act.getWindow();
            // Removes the title like fullscreen does, but leaves FLAG_FULLSCREEN unset.
            act.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * startup names the preferences file. A stored value that is not a decimal integer makes
     * Integer.parseInt throw NumberFormatException, which reaches the caller.
     */
    static public void loadBarMode(Activity act, String startup) {
        SharedPreferences settings = act.getSharedPreferences(startup, Context.MODE_PRIVATE);
        if (settings != null) {
            // Example: with no entry and currentMode at 0, the default string is "0", so
            // fullscreen is applied.
            setBarMode(act, Integer.parseInt(settings.getString("barmode", "" + getMode())));
        }
    }

    /**
     * Below API level 11 nothing is read and nothing is applied.
     */
    static public void applyBarTint(Activity act, String startup) {
        if (Build.VERSION.SDK_INT >= 11) {
            SharedPreferences settings = act.getSharedPreferences(startup, Context.MODE_PRIVATE);
            if (settings != null) {
                // Parses exactly as loadBarMode does, so a non-numeric stored value throws here as
                // well.
                int mode = Integer.parseInt(settings.getString("barmode", "" + getMode()));
                // Overlay mode gets no tint.
                if (mode == MODE_FULLSCREEN || mode == MODE_TRANSLUCENT)
                    BarTint.apply(act.getWindow());
            }
        }
    }

    /**
     * Returns true only when the stored value parses to 2. With no entry it falls back to
     * currentMode, which stays 0 unless reassigned, so the result is false.
     */
    static public boolean isOverlayMode(Activity act, String startup) {
        SharedPreferences settings = act.getSharedPreferences(startup, Context.MODE_PRIVATE);
        if (settings != null) {
            return Integer.parseInt(settings.getString("barmode", "" + getMode())) == MODE_OVERLAY;
        }
        // Reached only when getSharedPreferences returns null.
        return false;
    }
}
