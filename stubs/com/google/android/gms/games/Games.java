package com.google.android.gms.games;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Plain stand-in for the Google Play Games services entry point, which cannot be had here.
 * Only the members the app calls (Achievements.unlock/getAchievementsIntent,
 * Leaderboards.submitScore/getLeaderboardIntent). No service is reached: the unlocked
 * achievements and the best score of each leaderboard are kept here, in memory, and the view
 * intents carry them as extras, so that an achievements/leaderboards view can show them. No app
 * here handles these intents (the Play Games app is not installed).
 */
public final class Games {

	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	private Games() {
	}

	public static class AchievementsApi {
		private final Set<String> unlocked = new LinkedHashSet<String>();

		public synchronized void unlock(GoogleApiClient client, String achievementId) {
			// Kept only in this map, while the real call sends the unlock to the Play Games
			// service.
			unlocked.add(achievementId);
		}

		/** The achievements view: extra "achievements" holds the unlocked ids. */
		public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
					.putExtra("achievements", unlocked.toArray(new String[0]));
		}
	}

	public static class LeaderboardsApi {
		private final Map<String, Long> scores = new LinkedHashMap<String, Long>();

		/**
		 * Only this map changes, while the real call sends the score to the Play Games service.
		 */
		public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = scores.get(leaderboardId);
			if (best == null || score > best)
				scores.put(leaderboardId, score);
		}

		/** The view of one leaderboard: extras "leaderboard" (its id) and "score" (best, -1 if none). */
		public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Long best = scores.get(leaderboardId);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
					.putExtra("leaderboard", leaderboardId)
					.putExtra("score", best == null ? -1L : best.longValue());
		}
	}
}
