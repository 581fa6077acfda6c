/*
 * Copies locally kept game results to the Google Play Games achievement and leaderboard services.
 * checkAchievements loads the stored results through GameStats and unlocks every win-count
 * achievement whose threshold is met. It then unlocks each counter-based achievement whose stored
 * progress has reached 1, and finally submits the weighted score to the leaderboard. addProgress
 * and incrementProgress write those counters into the same "gamestats" preferences file under keys
 * prefixed with "achi_", so a check only sees progress committed before it runs. Every call to
 * checkAchievements sends the unlocks again for all thresholds already met.
 */
package com.dorreza.brisca;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dorreza.brisca.basegameutils.BaseGameActivity;

public class Achievements {
    /**
     * A counter under "achi_" + id counts as unlocked once it reaches 1. A missing key reads as 0,
     * so an achievement that was never touched stays locked.
     */
    private static boolean isUnlocked(SharedPreferences stats, String achievementId)
    {
        int progress = stats.getInt("achi_" + achievementId, 0);
        return progress >= 1;
    }

    /**
     * Turns the string resource id into the service's achievement id, then sends the unlock
     * through the given client.
     */
    private static void unlockAchievement (BaseGameActivity activity, GoogleApiClient gameClient, int id)
    {

        String achievementId = activity.getString(id);
        Games.Achievements.unlock(gameClient, achievementId);
    }

    /**
     * Same resource-to-id lookup as unlockAchievement, used here for a leaderboard.
     */
    private static void submitScore(BaseGameActivity activity,
    		GoogleApiClient gameClient, int id, int score)
    {
        String leaderboardId = activity.getString(id);
        Games.Leaderboards
                .submitScore(gameClient, leaderboardId, score);
    }

    /**
     * The thresholds are separate ifs, not else-if, so they add up: 60 wins unlocks the 1, 10 and
     * 50 win achievements in one call.
     */
    public static void checkAchievements (BaseGameActivity activity, GoogleApiClient gameClient)
    {
        GameStats stats = new GameStats();
        stats.loadStats(activity);

        // totalWins sums the per-kind win counters, not the plain won counter.
        int wonGames = stats.totalWins();

        if (wonGames >= 1)
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_win_1_game);

        if (wonGames >= 10)
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_win_10_games);

        if (wonGames >= 50)
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_win_50_games);

        if (wonGames >= 200)
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_win_200_games);

        if (wonGames >= 500)
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_win_500_games);

        if (wonGames >= 2000)
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_win_2000_games);

        if (wonGames >= 5000)
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_win_5000_games);

        // Achievements tracked through local progress counters.
        SharedPreferences sp = activity.getSharedPreferences("gamestats",Context.MODE_PRIVATE);
        if (isUnlocked(sp, "bluetooth"))
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_bluetooth);
        if (isUnlocked(sp, "online"))
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_online);
        if (isUnlocked(sp, "win1312"))
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_win1312);
        if (isUnlocked(sp, "cnfcards"))
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_cnfcards);
        if (isUnlocked(sp, "cnftheme"))
            unlockAchievement(activity, gameClient, com.caldebex.brisca.R.string.achievement_cnftheme);

        // Submit Score to leaderboards
        submitScore(activity, gameClient, com.caldebex.brisca.R.string.leaderboard_points, stats.score());
    }

    /**
     * Reads the counter (0 if absent), adds the increment and commits synchronously. For example,
     * progress 2 with increment 3 stores 5.
     */
    public static void addProgress (Context context,String achievementId, int increment)
    {
        String keyId = "achi_" + achievementId;
    	SharedPreferences pref = context.getSharedPreferences("gamestats",Context.MODE_PRIVATE);
        if (pref != null) {
            int progress = pref.getInt(keyId, 0);
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                editor.putInt(keyId, progress + increment);

                // Commit the edits!
                editor.commit();
            }
        }

    }

    /**
     * One call is enough for isUnlocked, because it lifts a fresh counter from 0 to 1.
     */
    public static void incrementProgress (Context context,String achievementId)
    {
        Achievements.addProgress(context, achievementId, 1);
    }

}
