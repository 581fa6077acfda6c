/*
 * Stand-in for the brisca game server, which cannot be had here: a small in-memory HTTP server on
 * this machine for tests and local runs, speaking the protocol com.DraviZo.InternetClient speaks
 * (GET /brisca/<cmd>/<Crypto.encode(data)>/<data>, replies "OK.<payload>" or "ERR<n>[.<data>]").
 * JDK only. It reads the request line from a plain socket and decodes the percent-encoded data.
 * Nothing is stored on disk.
 * Start: java -cp <classes> gameserver.GameServer <port>, then run the app with
 * -Dbrisca.server=http://127.0.0.1:<port>/brisca/
 */
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer
{
	static final long LIVE_MS = 5*60*1000, SILENT_MS = 10*1000;
	static final int MAX_FRIENDS = 100, MAX_BLOCKS = 200, PAGE = 10, MAX_ROWS = 100;

	static class User { int id, reported; String name, password, email, country, avatar; Set<Integer> friends = new LinkedHashSet<>(), blocks = new LinkedHashSet<>(); }
	static class Session { int id, version; User user; long seen; }
	static class Game
	{
		int id, ready, cliver, time; boolean priv, byCountry, c72, w1312, ucha; String friends = "", data = "";
		User[] users = new User[2]; boolean[] left = new boolean[2], recorded = new boolean[2];
		StringBuilder[] moves = { new StringBuilder(), new StringBuilder() }; long[] polled = new long[2]; long turn;
	}
	static class Result { int user, date, points, outcome; boolean priv; }

	private final Map<Integer,User> users = new LinkedHashMap<>();
	private final Map<Integer,Session> sessions = new HashMap<>();
	private final Map<Integer,Game> games = new LinkedHashMap<>();
	private final List<Result> results = new ArrayList<>();
	private int nextUser = 1, nextSession = 1001, nextGame = 1;
	private ServerSocket server;

	public static void main(String[] args) throws Exception
	{
		int port = new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("gameserver: http://127.0.0.1:"+port+"/brisca/");
		Thread.currentThread().join(); // serves until the process is stopped
	}

	// Binds the port (0 = any free one) and returns it
	public synchronized int start(int port) throws IOException
	{
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		final ServerSocket listening = server;
		Thread accept = new Thread(new Runnable() { public void run() {
			while ( !listening.isClosed() ) {
				try {
					final Socket s = listening.accept();
					new Thread(new Runnable() { public void run() { serve(s); } }).start();
				} catch ( IOException e ) { }
			}
		}}, "gameserver");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	// How many times the named player was reported (g15)
	public synchronized int reports(String name)
	{
		User u = byName(name);
		return u == null ? 0 : u.reported;
	}

	public synchronized void stop()
	{
		try { if ( server != null ) server.close(); } catch ( IOException e ) { }
		server = null;
	}

	private void serve(Socket s)
	{
		try ( Socket socket = s ) {
			// The request line, then the headers up to the empty line (read, so that closing sends no reset)
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String line = in.readLine(), header;
			while ( (header = in.readLine()) != null && !header.isEmpty() ) { }
			if ( line == null ) return;
			int a = line.indexOf(' '), b = line.lastIndexOf(" HTTP/");
			String reply = a < 0 || b <= a ? "ERR1" : handle(line.substring(a+1, b));
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: "+body.length+"\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(body);
			out.flush();
		} catch ( IOException e ) { }
	}

	// The app's Crypto.encode: base64url of the UTF-8 text, without padding
	static String encode(String text)
	{
		return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	static class Fail extends Exception { final int code; final String data; Fail(int code) { this(code, null); } Fail(int code, String data) { this.code = code; this.data = data; } }

	synchronized String handle(String target)
	{
		String path;
		try { path = URLDecoder.decode(target.replace("+", "%2B"), "UTF-8"); } catch ( Exception e ) { return "ERR1"; }
		if ( !path.startsWith("/brisca/") ) return "ERR1";
		String[] parts = path.substring(8).split("/", 3);
		String cmd = parts[0], data = parts.length > 2 ? parts[2] : "";
		if ( parts.length == 2 || (parts.length == 3 && !parts[1].equals(encode(data))) ) return "ERR14";
		try {
			return "OK."+run(cmd, data);
		} catch ( Fail f ) {
			return "ERR"+f.code+(f.data != null ? "."+f.data : "");
		} catch ( RuntimeException e ) {
			return "ERR11";
		}
	}

	// Fields "KEY=value;KEY=value", each with one of the keys allowed; DATA and M run to the end
	static Map<String,String> fields(String text, String... keys) throws Fail
	{
		Map<String,String> f = new HashMap<>();
		int pos = 0;
		while ( pos < text.length() ) {
			int eq = text.indexOf('=', pos);
			if ( eq < 0 ) throw new Fail(11);
			String key = text.substring(pos, eq);
			if ( !Arrays.asList(keys).contains(key) ) throw new Fail(15);
			int end = key.equals("DATA") || key.equals("M") ? text.length() : text.indexOf(';', eq);
			if ( end < 0 ) end = text.length();
			f.put(key, text.substring(eq+1, end));
			pos = end+1;
		}
		return f;
	}

	static int num(Map<String,String> f, String key) throws Fail
	{
		try { return Integer.parseInt(f.get(key)); } catch ( RuntimeException e ) { throw new Fail(11); }
	}

	static String text(Map<String,String> f, String key)
	{
		return f.containsKey(key) ? f.get(key) : "";
	}

	private boolean live(User u)
	{
		for ( Session s : sessions.values() )
			if ( s.user == u && System.currentTimeMillis()-s.seen < LIVE_MS ) return true;
		return false;
	}

	private User byName(String name)
	{
		for ( User u : users.values() ) if ( u.name.equalsIgnoreCase(name) ) return u;
		return null;
	}

	private int openGameOf(User u)
	{
		for ( Game g : games.values() ) if ( g.users[0] == u && g.ready < 2 ) return g.id;
		return 0;
	}

	private String welcome(Session s)
	{
		int online = 0, open = 0;
		for ( User u : users.values() ) if ( live(u) ) online++;
		for ( Game g : games.values() ) if ( g.ready == 0 ) open++;
		User u = s.user;
		return "SESSIONID="+s.id+";USERID="+u.id+";EMAIL="+u.email+";COUNTRY="+u.country+";AVATAR="+u.avatar
			+";MYGAMEID="+openGameOf(u)+";PLAYERS="+online+";FRIENDS="+u.friends.size()+";GAMES="+open+";MOTD=";
	}

	private Session login(User u, int version)
	{
		Session s = new Session();
		s.id = nextSession++; s.user = u; s.version = version; s.seen = System.currentTimeMillis();
		sessions.put(s.id, s);
		return s;
	}

	private String run(String cmd, String data) throws Fail
	{
		if ( !Arrays.asList("u01", "u02", "u03", "u05", "u06", "u07", "f01", "f02", "f03", "b01", "b02", "b03", "g01", "g02", "g03",
				"g04", "g05", "g10", "g11", "g12", "g15", "g20", "s01").contains(cmd) ) throw new Fail(1);
		if ( cmd.equals("u01") || cmd.equals("u03") ) {
			Map<String,String> f = cmd.equals("u01") ? fields(data, "N", "P", "PRG", "VER") : fields(data, "N", "P", "E", "C", "A", "PRG", "VER");
			if ( text(f, "N").isEmpty() || text(f, "P").isEmpty() ) throw new Fail(11);
			User u = byName(f.get("N"));
			if ( cmd.equals("u01") ) {
				if ( u == null ) throw new Fail(302);
				if ( !u.password.equals(f.get("P")) ) throw new Fail(303);
				return welcome(login(u, num(f, "VER")));
			}
			if ( u != null || byEmail(text(f, "E")) != null ) throw new Fail(304);
			u = new User();
			u.id = nextUser++; u.name = f.get("N"); u.password = f.get("P"); u.email = text(f, "E"); u.country = text(f, "C"); u.avatar = text(f, "A");
			users.put(u.id, u);
			return welcome(login(u, num(f, "VER")));
		}
		if ( cmd.equals("u07") ) {
			if ( byName(data) == null && byEmail(data) == null ) throw new Fail(data.contains("@") ? 301 : 302);
			return "";
		}

		// Every other command starts with the session id
		String[] sd = data.split("/", 2);
		Session s;
		try { s = sessions.get(Integer.parseInt(sd[0])); } catch ( RuntimeException e ) { throw new Fail(11); }
		if ( s == null ) throw new Fail(102);
		s.seen = System.currentTimeMillis();
		User me = s.user;
		String rest = sd.length > 1 ? sd[1] : "";
		Map<String,String> f;
		StringBuilder out = new StringBuilder();

		switch ( cmd ) {
		case "u02":
			sessions.remove(s.id);
			return "";
		case "u05":
			f = fields(rest, "N", "E", "C", "A");
			User other = byName(text(f, "N")), mail = byEmail(text(f, "E"));
			if ( text(f, "N").isEmpty() ) throw new Fail(11);
			if ( (other != null && other != me) || (mail != null && mail != me) ) throw new Fail(304);
			me.name = f.get("N"); me.email = text(f, "E"); me.country = text(f, "C");
			if ( !text(f, "A").isEmpty() ) me.avatar = f.get("A");
			return "";
		case "u06":
			f = fields(rest, "PO", "PN");
			if ( !me.password.equals(text(f, "PO")) ) throw new Fail(305);
			if ( text(f, "PN").isEmpty() ) throw new Fail(11);
			me.password = f.get("PN");
			return "";
		case "f01":
			for ( int id : me.friends ) out.append("ID="+id+";N="+users.get(id).name+";ST="+(live(users.get(id)) ? 1 : 0)+"|");
			return out.toString();
		case "f02": {
			f = fields(rest, "F");
			User u = byName(text(f, "F"));
			if ( u == null ) throw new Fail(108);
			if ( u == me ) throw new Fail(109);
			if ( me.friends.contains(u.id) ) throw new Fail(111);
			if ( me.friends.size() >= MAX_FRIENDS ) throw new Fail(110);
			me.friends.add(u.id);
			return "";
		}
		case "f03":
			me.friends.remove(num(fields(rest, "F"), "F"));
			return "";
		case "b01":
			for ( int id : me.blocks ) out.append("ID="+id+";N="+users.get(id).name+"|");
			return out.toString();
		case "b02": {
			Game g = games.get(num(fields(rest, "G"), "G"));
			int seat = g == null ? -1 : seat(g, me);
			if ( seat < 0 || g.users[1-seat] == null ) throw new Fail(101);
			if ( me.blocks.contains(g.users[1-seat].id) ) throw new Fail(121);
			if ( me.blocks.size() >= MAX_BLOCKS ) throw new Fail(120);
			me.blocks.add(g.users[1-seat].id);
			return "";
		}
		case "b03":
			me.blocks.remove(num(fields(rest, "ID"), "ID"));
			return "";
		case "g01":
			for ( Game g : games.values() ) {
				User c = g.users[0];
				// Open games the caller may join, and the caller's own game until it starts
				if ( g.ready == 2 || (c != me && (g.ready != 0 || !visible(g, me))) ) continue;
				out.append("ID="+g.id+";TYPE="+(g.priv ? 1 : 0)+";NAME="+c.name+";C72="+(g.c72 ? 1 : 0)+";W1312="+(g.w1312 ? 1 : 0)
					+";UCHA="+(g.ucha ? 1 : 0)+";TIME="+g.time+";CLIVER="+g.cliver+";NUS=#"+g.id+";AVA="+c.avatar
					+";RAT="+(me.friends.contains(c.id) ? "@" : "")+"|");
			}
			return out.toString();
		case "g02": {
			f = fields(rest, "F", "C72", "COU", "W1312", "UCHA", "T", "OLDGID", "DATA");
			Game g = new Game();
			if ( f.containsKey("OLDGID") ) {
				// A rematch: the same players in the same seats, ready at once
				Game old = games.get(num(f, "OLDGID"));
				if ( old == null || seat(old, me) < 0 || old.users[1] == null ) throw new Fail(101);
				g.users = old.users.clone(); g.priv = old.priv; g.byCountry = old.byCountry; g.friends = old.friends;
				g.c72 = old.c72; g.w1312 = old.w1312; g.ucha = old.ucha; g.time = old.time; g.cliver = old.cliver;
				g.ready = 2; g.turn = System.currentTimeMillis();
				g.polled[0] = g.polled[1] = g.turn;
			} else {
				if ( openGameOf(me) != 0 ) throw new Fail(103);
				g.users[0] = me; g.friends = text(f, "F"); g.priv = !g.friends.isEmpty(); g.byCountry = text(f, "COU").equals("1");
				g.c72 = num(f, "C72") == 1; g.w1312 = num(f, "W1312") == 1; g.ucha = num(f, "UCHA") == 1; g.time = num(f, "T"); g.cliver = s.version;
			}
			g.data = text(f, "DATA");
			g.id = nextGame++;
			games.put(g.id, g);
			return "GAMEID="+g.id;
		}
		case "s01":
			f = fields(rest, "W", "P", "C", "D", "POS");
			return ranking(me, num(f, "W"), num(f, "P"), text(f, "C"), num(f, "D"), num(f, "POS"));
		}

		// Game commands: G= names the game
		f = fields(rest, "G", "M", "P1", "P2");
		Game g = games.get(num(f, "G"));
		if ( g == null ) throw new Fail(101);
		int seat = seat(g, me);
		long now = System.currentTimeMillis();

		switch ( cmd ) {
		case "g03":
			if ( seat == 0 ) {
				// The creator confirms once someone joined
				if ( g.ready < 1 ) throw new Fail(105);
				g.ready = 2; g.turn = now;
				g.polled[0] = g.polled[1] = now;
			} else if ( seat < 0 ) {
				if ( g.ready != 0 || !visible(g, me) ) throw new Fail(105);
				g.users[1] = me; g.ready = 1;
				g.cliver = Math.min(g.cliver, s.version);
			}
			return "";
		case "g04":
			out.append("READY="+g.ready);
			if ( g.ready == 2 && seat >= 0 ) {
				User o = g.users[1-seat];
				out.append(";PLAYER="+seat+";NAMEOPP="+o.name+";AVATAROPP="+o.avatar+";TIME="+g.time+";UCHA="+(g.ucha ? 1 : 0)+";CLIVER="+g.cliver+";DATA="+g.data);
			}
			return out.toString();
		case "g05":
			if ( seat < 0 ) throw new Fail(105);
			if ( g.ready < 2 ) {
				// Leaving the lobby: the creator drops the game, the joiner frees the seat
				if ( seat == 0 ) games.remove(g.id);
				else { g.users[1] = null; g.ready = 0; }
			} else {
				g.left[seat] = true;
				if ( g.left[1-seat] ) games.remove(g.id);
			}
			return "";
		case "g15":
			// A report of the opponent: counted, for a person to look at
			if ( seat < 0 || g.users[1-seat] == null ) throw new Fail(101);
			g.users[1-seat].reported++;
			return "";
		case "g20":
			if ( seat < 0 || g.ready < 2 ) throw new Fail(105);
			// P2 holds the sender's points, P1 the opponent's; each player is recorded once
			record(g, seat, num(f, "P2"), num(f, "P1"));
			record(g, 1-seat, num(f, "P1"), num(f, "P2"));
			return "";
		default: // g10 g11 g12
			if ( seat < 0 || g.ready < 2 ) throw new Fail(105);
			g.polled[seat] = now;
			String m = text(f, "M");
			if ( !m.isEmpty() ) {
				g.moves[1-seat].append(m);
				if ( m.startsWith("CARD") ) g.turn = now;
			}
			if ( cmd.equals("g10") ) return "";
			long silent = now-g.polled[1-seat];
			out.append(cmd.equals("g12") ? "NOP="+(silent >= SILENT_MS ? silent/SILENT_MS : 0)+";" : "");
			out.append("TIME="+(now-g.turn)/1000+";MOVES="+g.moves[seat]);
			g.moves[seat].setLength(0);
			if ( g.left[seat] || g.left[1-seat] ) throw new Fail(g.left[seat] ? 107 : 106, out.toString());
			if ( !hasSession(g.users[1-seat]) ) throw new Fail(21, out.toString());
			return out.toString();
		}
	}

	// Rows of played/won/tied/lost/points per user, of the results in the period (1 year yyyy,
	// 2 month yyyymm, 3 week yyyyww, 4 day yyyymmdd) and country ("" all), public or private games
	private Map<Integer,int[]> totals(boolean priv, int period, String country, int date)
	{
		Map<Integer,int[]> t = new HashMap<>();
		for ( Result r : results ) {
			LocalDate d = LocalDate.of(r.date/10000, r.date/100%100, r.date%100);
			int key = period == 1 ? d.getYear() : period == 2 ? r.date/100 : period == 3 ? d.getYear()*100+d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) : r.date;
			if ( r.priv != priv || key != date || (!country.isEmpty() && !users.get(r.user).country.equalsIgnoreCase(country)) ) continue;
			int[] row = t.computeIfAbsent(r.user, k -> new int[5]);
			row[0]++;
			row[r.outcome > 0 ? 1 : r.outcome == 0 ? 2 : 3]++;
			row[4] += r.points;
		}
		return t;
	}

	static int ratio(int[] row)
	{
		return row[0] > 0 ? (int)(row[1]*100000L/row[0]) : -1;
	}

	// User ids ranked by games (kind 1), wins (2) or win ratio (3), then by name
	private List<Integer> ranked(final Map<Integer,int[]> t, final int kind)
	{
		List<Integer> ids = new ArrayList<>(t.keySet());
		ids.sort((a, b) -> {
			int va = kind == 3 ? ratio(t.get(a)) : t.get(a)[kind == 2 ? 1 : 0], vb = kind == 3 ? ratio(t.get(b)) : t.get(b)[kind == 2 ? 1 : 0];
			return va != vb ? Integer.compare(vb, va) : users.get(a).name.compareToIgnoreCase(users.get(b).name);
		});
		return ids;
	}

	private String row(int rank, User u, int[] row, int myRank, int total)
	{
		return "P="+rank+";I="+u.id+";N="+u.name+";C="+u.country+";SG="+row[0]+";SP="+row[4]+";SV="+row[1]+";SVP="+ratio(row)
			+";ST="+row[2]+";SL="+row[3]+";RK0="+myRank+";RK1="+total+";RK2=0;RK3=0";
	}

	// s01: what 1..3 public games, 10..12 private games, 20 the caller's public and private rows
	private String ranking(User me, int what, int period, String country, int date, int pos) throws Fail
	{
		int kind = what%10 + what/10; // 1..3 and 10..12 both give the kinds 1..3
		if ( what != 20 && (kind < 1 || kind > 3 || what/10 > 1) ) throw new Fail(11);
		StringBuilder out = new StringBuilder();
		if ( what == 20 ) {
			out.append("TOT=2;NUM=2;POS=0;MAX=2;LIM=2");
			for ( int k = 0; k < 2; k++ ) {
				Map<Integer,int[]> t = totals(k == 1, period, country, date);
				List<Integer> ids = ranked(t, 1);
				out.append("|"+row(k+1, me, t.containsKey(me.id) ? t.get(me.id) : new int[5], ids.indexOf(me.id)+1, ids.size()));
			}
			return out.toString();
		}
		Map<Integer,int[]> t = totals(what/10 == 1, period, country, date);
		List<Integer> ids = ranked(t, kind);
		int limit = Math.min(ids.size(), MAX_ROWS);
		out.append("TOT="+ids.size()+";NUM="+PAGE+";POS="+(ids.indexOf(me.id)+1)+";MAX="+MAX_ROWS+";LIM="+limit);
		for ( int k = Math.max(pos, 0); k < Math.min(pos+PAGE, limit); k++ )
			out.append("|"+row(k+1, users.get(ids.get(k)), t.get(ids.get(k)), 0, 0));
		return out.toString();
	}

	private User byEmail(String email)
	{
		for ( User u : users.values() ) if ( !email.isEmpty() && u.email.equalsIgnoreCase(email) ) return u;
		return null;
	}

	private boolean hasSession(User u)
	{
		for ( Session s : sessions.values() ) if ( s.user == u ) return true;
		return false;
	}

	static int seat(Game g, User u)
	{
		return g.users[0] == u ? 0 : g.users[1] == u ? 1 : -1;
	}

	// Whether u may see and join g: no block either way, same country for by-country games,
	// named (or a friend of the creator for "*") for private games
	private boolean visible(Game g, User u)
	{
		User c = g.users[0];
		if ( c.blocks.contains(u.id) || u.blocks.contains(c.id) ) return false;
		if ( g.byCountry && !c.country.equalsIgnoreCase(u.country) ) return false;
		if ( !g.priv ) return true;
		if ( g.friends.equals("*") ) return c.friends.contains(u.id);
		for ( String n : g.friends.split("[,\\s]+") ) if ( n.equalsIgnoreCase(u.name) ) return true;
		return false;
	}

	private void record(Game g, int seat, int points, int opponent)
	{
		if ( g.recorded[seat] ) return;
		g.recorded[seat] = true;
		Result r = new Result();
		LocalDate d = LocalDate.now();
		r.user = g.users[seat].id; r.date = d.getYear()*10000+d.getMonthValue()*100+d.getDayOfMonth();
		r.points = points; r.outcome = Integer.signum(points-opponent); r.priv = g.priv;
		results.add(r);
	}
}
