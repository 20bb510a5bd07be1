/*
 * Stand-in for the online high-score server, which cannot be had here. It keeps in memory the
 * scores it is sent and answers RSLHighScoresPost's two requests (submit a score, all best scores)
 * over HTTP on this machine, in the binary format RSLHighScoresPost.readResponse reads, computed
 * from what it holds.
 */
package highscores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighScoreServer {

	/** Most scores sent in one list; a client must show at least this many. */
	public static final int MAX_SCORES_SENT = 10;

	/** One player's best in one game type and difficulty: table 0 is score, table 1 secondScore. */
	static class Entry {
		String subscriberId, nickname;
		int gameType, difficulty;
		int[] best = new int[2];
	}

	private final int numGameTypes, numDifficulties;
	private final List<Entry> entries = new ArrayList<Entry>();
	private final HttpServer server;

	/**
	 * Listens on the loopback address; port 0 takes a free port (see getPort).
	 */
	public HighScoreServer(int port, int numGameTypes, int numDifficulties) throws IOException {
		this.numGameTypes = numGameTypes;
		this.numDifficulties = numDifficulties;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange.getRequestBody());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		String subscriber = form.get("subscriberId");
		if (form.containsKey("score")) {
			int gameType = Integer.parseInt(form.get("gameType"));
			int difficulty = Integer.parseInt(form.get("difficulty"));
			Entry e = submit(subscriber, form.get("nickname"), gameType, difficulty,
					Integer.parseInt(form.get("score")), Integer.parseInt(form.get("secondScore")));
			for (int table = 0; table < 2; table++) {
				writeBlock(out, gameType, difficulty, table, subscriber);
				out.writeInt(ranked(gameType, difficulty, table).indexOf(e));
			}
		} else {
			for (int gameType = 0; gameType < numGameTypes; gameType++) {
				for (int difficulty = 0; difficulty < numDifficulties; difficulty++) {
					for (int table = 0; table < 2; table++) {
						writeBlock(out, gameType, difficulty, table, subscriber);
					}
				}
			}
		}
		out.flush();
		exchange.sendResponseHeaders(200, bytes.size());
		OutputStream body = exchange.getResponseBody();
		body.write(bytes.toByteArray());
		body.close();
	}

	private Entry submit(String subscriber, String nickname, int gameType, int difficulty, int score, int secondScore) {
		Entry found = null;
		for (Entry e : entries) {
			if (e.subscriberId.equals(subscriber) && e.gameType == gameType && e.difficulty == difficulty) {
				found = e;
			}
		}
		if (found == null) {
			found = new Entry();
			found.subscriberId = subscriber;
			found.gameType = gameType;
			found.difficulty = difficulty;
			entries.add(found);
		}
		found.nickname = nickname;
		found.best[0] = Math.max(found.best[0], score);
		found.best[1] = Math.max(found.best[1], secondScore);
		return found;
	}

	/**
	 * Entries of a game type, of one difficulty or of all (-1), best first in the given table.
	 */
	private List<Entry> ranked(int gameType, int difficulty, final int table) {
		List<Entry> list = new ArrayList<Entry>();
		for (Entry e : entries) {
			if (e.gameType == gameType && (difficulty < 0 || e.difficulty == difficulty)) {
				list.add(e);
			}
		}
		list.sort(new Comparator<Entry>() {
			public int compare(Entry a, Entry b) {
				return Integer.compare(b.best[table], a.best[table]);
			}
		});
		return list;
	}

	private static int rankOf(List<Entry> list, String subscriber) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).subscriberId.equals(subscriber)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * One score list: game type, difficulty, table, count, the scores with their nicknames, then
	 * the subscriber's rank over all difficulties and in this one (-1 when unranked).
	 */
	private void writeBlock(DataOutputStream out, int gameType, int difficulty, int table, String subscriber)
			throws IOException {
		List<Entry> list = ranked(gameType, difficulty, table);
		int n = Math.min(MAX_SCORES_SENT, list.size());
		out.writeByte(gameType);
		out.writeByte(difficulty);
		out.writeByte(table);
		out.writeByte(n);
		for (int i = 0; i < n; i++) {
			out.writeInt(list.get(i).best[table]);
			out.writeUTF(list.get(i).nickname);
		}
		out.writeInt(rankOf(ranked(gameType, -1, table), subscriber));
		out.writeInt(rankOf(list, subscriber));
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
