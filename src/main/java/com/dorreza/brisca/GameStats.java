/*
 * Keeps the player's statistics and a ten-entry score table in the "gamestats" preferences file.
 * The constructor fills the table with empty HighScore slots, which every read and write relies
 * on. recordResult reloads everything from storage, inserts the new record into the sorted table,
 * updates the result and per-kind win counters, and writes it all back. The per-kind wins are
 * stored as one encoded "a|b|c|d" string under "G_wonl", and score() weights them into leaderboard
 * points. Separate helpers count game starts and save or clear a game to continue, using different
 * keys for two-player games.
 */
package com.dorreza.brisca;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;

public class GameStats {
	/**
	 * Table size: the constructor, insertRecord, readStats and saveStats all assume records holds
	 * exactly this many entries.
	 */
	public final int capacity = 10;
	int started = 0;
	int finished = 0;
	int won = 0;
	int tie = 0;
	int lost = 0;
	int wonSuit1 = 0;
	int wonSuit2 = 0;
	int wonSuit3 = 0;
	int wonSuit4 = 0;
	/**
	 * HighScore entries, kept in descending score order by insertRecord.
	 */
	public ArrayList records = new ArrayList();

	GameStats() {
		for (int i=0; i<capacity ; i++)
			records.add(new HighScore());
	}
	
	/**
	 * A loss is worth 1, a tie 2, and a win 3 to 6 by kind. For example, 2 losses, 1 tie, one
	 * kind-1 win and one kind-4 win give 2+2+3+6 = 13.
	 */
	public int score () {
		return 	lost +
				tie * 2 +
				wonSuit1 * 3 +
				wonSuit2 * 4 +
				wonSuit3 * 5 +
				wonSuit4 * 6;
	}
	
	public int totalWins() {
		return wonSuit1 + wonSuit2 + wonSuit3 + wonSuit4;
	}
	
	/**
	 * result 1, 2 or 3 selects won, tie or lost. With 3 finished games and one of each,
	 * percent(1)=33, percent(2)=33 and percent(3)=100-33-33=34. No finished games, a zero count or
	 * any other result value gives 0.
	 */
	int percent(int result) {
		int temp = 0;
		if (finished != 0) {
			if (result==1)
				temp = won;
			else
			if (result==2)
				temp = tie;
			else
			if (result==3)
				temp = lost;
			if (temp != 0)
				// The lost share is the remainder so the three percentages add up to 100.
				if (result == 3)
					return 100-percent(1)-percent(2);
				else
					return temp * 100 / finished;
			else
				return 0;
		}
		else
			return 0;
	}
	
	public void loadStats(Context source) {
		readStats(source);
	}
		
	/**
	 * Writes to storage directly and leaves the started field as it was, so the field stays stale
	 * until the next read.
	 */
	public void countStart(Context source) {
		SharedPreferences stats = source.getSharedPreferences("gamestats",Context.MODE_PRIVATE);
		int t = stats.getInt("G_started", 0);
		Editor editor = stats.edit();
		editor.putInt("G_started", t + 1);
		editor.commit();
	}
	
	/**
	 * Two-player and single games use separate key pairs, so saving one never overwrites the
	 * other.
	 */
	public void saveContinue(Context source, String data, boolean twoPlayer) {
		Editor editor = source.getSharedPreferences("gamestats",Context.MODE_PRIVATE).edit();
		editor.putBoolean(twoPlayer ? "G_continue2pl" : "G_continue", true);
		editor.putString(twoPlayer ? "G_continuedata2pl" : "G_continuedata", data);
		editor.commit();
	}
	
	public void clearContinue(Context source, boolean twoPlayer) {
		Editor editor = source.getSharedPreferences("gamestats",Context.MODE_PRIVATE).edit();
		editor.putBoolean(twoPlayer ? "G_continue2pl" : "G_continue", false);
		editor.putString(twoPlayer ? "G_continuedata2pl" : "G_continuedata", "");
		editor.commit();
	}
	
	/**
	 * Reloading first stops counters written elsewhere, such as by countStart, from being
	 * overwritten with stale values.
	 */
	public void recordResult (Context source, HighScore record) {
		readStats(source);
		insertRecord(this.records, record);
		// Any result counts as finished, even one outside 1 to 3.
		this.finished ++;
		if (record.result == 1)
			this.won ++;
		if (record.result == 2)
			this.tie ++;
		if (record.result == 3)
			this.lost ++;
		// A kind-3 win raises won and wonSuit3. A win whose kind is outside 1 to 4 raises only
		// won, so totalWins leaves it out.
		if (record.result == 1)
			if (record.kind == 1)
				this.wonSuit1 ++;
			else
			if (record.kind == 2)
				this.wonSuit2 ++;
			else
			if (record.kind == 3)
				this.wonSuit3 ++;
			else
			if (record.kind == 4)
				this.wonSuit4 ++;
		saveStats (source);
	}
	
	/**
	 * Inserts before the first entry with a strictly lower score, then drops the last entry to
	 * keep the size. A new 40 therefore lands after an existing 40, and a score not above any
	 * entry changes nothing.
	 */
	private void insertRecord (ArrayList records, HighScore record) {
		for (int i=0; i<this.capacity ; i++) {
			if (record.score > ((HighScore)records.get(i)).score) {
				records.add(i,record);
				records.remove(records.size()-1);
				break;
			}
		}
	}
	
	private void readStats (Context source) {
		SharedPreferences stats = source.getSharedPreferences("gamestats",Context.MODE_PRIVATE);
		started = stats.getInt("G_started", 0);		
		finished = stats.getInt("G_finished", 0);		
		won = stats.getInt("G_won", 0);		
		tie = stats.getInt("G_tie", 0);		
		lost = stats.getInt("G_lost", 0);		
		// A missing "R_i" key reads as "", which parse rejects with -2, so that slot keeps its
		// current values.
		for (int i=0 ; i<this.capacity; i++)
			((HighScore)records.get(i))
				.parse(stats.getString("R_"+i,""));
		String temp = stats.getString("G_wonl",null);
		// When no per-kind data is stored, all wins are counted as kind 2.
		if (temp==null) {
			wonSuit1 = 0;
			wonSuit2 = won;
			wonSuit3 = 0;
			wonSuit4 = 0;
		}
		else {
			temp = com.DraviZo.Crypto.decode(temp);
			if (temp != null) {
				String[] fields = temp.split("\\|");
				// Decoded text without exactly four fields leaves the counters unchanged. A
				// non-numeric field throws NumberFormatException out of readStats.
				if (fields.length==4) {
					wonSuit1 = Integer.parseInt(fields[0]);
					wonSuit2 = Integer.parseInt(fields[1]);
					wonSuit3 = Integer.parseInt(fields[2]);
					wonSuit4 = Integer.parseInt(fields[3]);
				}
			}
		}
	}
	
	/**
	 * Every field is written in one editor and one commit.
	 */
	private void saveStats (Context source) {
		Editor updater = source.getSharedPreferences("gamestats",Context.MODE_PRIVATE).edit();
		updater.putInt("G_started", started);
		updater.putInt("G_finished", finished);
		updater.putInt("G_won", won);
		updater.putInt("G_tie", tie);
		updater.putInt("G_lost", lost);
		for (int i=0 ; i<this.capacity; i++)
			updater.putString("R_"+i,((HighScore)records.get(i)).toString());
		updater.putString("G_wonl",com.DraviZo.Crypto.encode(String.valueOf(wonSuit1) + "|" + String.valueOf(wonSuit2) + "|" + String.valueOf(wonSuit3) + "|" + String.valueOf(wonSuit4)));
		updater.commit();
	}
}
