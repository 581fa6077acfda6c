/*
 * One score-table entry: toString joins kind, name, avatar, score and result with "|", and parse
 * splits that text back. A "|" inside the name or avatar shifts the fields.
 */
package com.dorreza.brisca;

public class HighScore {
	int kind = 0;
	String name = new String();
	String avatar = new String();
	int score = 0;
	int result = 0;
	
	@Override
	public String toString() {
		String temp = new String();
		temp = kind + "|" + name + "|" + avatar + "|" + score + "|" + result;
		return temp;
	}
	
	/**
	 * Returns -1 for null, -2 for fewer than five fields, -3 for a parse error, and 0 for success.
	 * Fields assigned before an error keep their new values.
	 */
	public int parse(String source) {
		if (source==null)
			return -1;
		try {
			String[] temp = source.split("\\|");
			if (temp.length<5)
				return -2;
			else {
				this.kind = Integer.parseInt(temp[0]);
				this.name = temp[1];
				this.avatar = temp[2];
				this.score = Integer.parseInt(temp[3]);
				this.result = Integer.parseInt(temp[4]);
				return 0;
			}
		}
		catch (Throwable t) {
			return -3;
		}
	}

}
