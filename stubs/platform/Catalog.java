package platform;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Data of the stand-in platform server, read from the tab-separated files in the data directory. */
final class Catalog {
    record Channel(long id, Server server, int bitrate, int samplerate, String type, String format, String encoding) {}
    record Track(long id, long serverId, String meta, String cover, int up, int down) {}
    record Entry(Track track, int seconds) {}
    record Play(long number, Track track) {}

    static final class Server {
        final Map<String, String> fields;
        final long id;
        final long serverId;
        final List<Channel> channels = new ArrayList<>();
        final List<Track> tracks = new ArrayList<>();
        final List<Entry> playlist = new ArrayList<>();

        Server(Map<String, String> fields) {
            this.fields = fields;
            this.id = Long.parseLong(fields.get("id"));
            this.serverId = Long.parseLong(fields.get("server_id"));
        }

        String s(String key) { return fields.getOrDefault(key, ""); }
        boolean b(String key) { return Boolean.parseBoolean(s(key)); }
        long l(String key) { return Long.parseLong(s(key)); }
    }

    final List<Server> servers = new ArrayList<>();
    final Map<Long, Server> byServerId = new HashMap<>();
    final Map<Long, Channel> channels = new HashMap<>();
    final Map<Long, Track> tracks = new HashMap<>();
    final long startMillis = System.currentTimeMillis();

    Catalog(File dir) throws IOException {
        Map<Long, Server> byId = new HashMap<>();
        for (Map<String, String> row : readTsv(new File(dir, "servers.tsv"))) {
            Server s = new Server(row);
            servers.add(s);
            byId.put(s.id, s);
            byServerId.put(s.serverId, s);
        }
        for (Map<String, String> row : readTsv(new File(dir, "channels.tsv"))) {
            Server s = byId.get(Long.parseLong(row.get("server")));
            Channel c = new Channel(Long.parseLong(row.get("id")), s, Integer.parseInt(row.get("bitrate")),
                    Integer.parseInt(row.get("samplerate")), row.get("s_type"), row.get("s_format"), row.get("encoding"));
            s.channels.add(c);
            channels.put(c.id(), c);
        }
        for (Map<String, String> row : readTsv(new File(dir, "tracks.tsv"))) {
            Track t = new Track(Long.parseLong(row.get("id")), Long.parseLong(row.get("server_id")), row.get("meta"),
                    row.get("cover"), Integer.parseInt(row.get("up")), Integer.parseInt(row.get("down")));
            byServerId.get(t.serverId()).tracks.add(t);
            tracks.put(t.id(), t);
        }
        for (Map<String, String> row : readTsv(new File(dir, "playlist.tsv"))) {
            Track t = tracks.get(Long.parseLong(row.get("track")));
            byServerId.get(Long.parseLong(row.get("server_id"))).playlist
                    .add(new Entry(t, Integer.parseInt(row.get("seconds"))));
        }
    }

    /** Reads a file whose first non-comment line names the columns; '#' lines and blank lines are skipped. */
    static List<Map<String, String>> readTsv(File file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    /** Tracks played on the server since start, the one now playing first, at most max of them. */
    List<Play> history(Server s, int max) {
        List<Play> plays = new ArrayList<>();
        int n = s.playlist.size();
        long total = 0;
        for (Entry e : s.playlist) total += e.seconds();
        if (n == 0 || total <= 0) return plays;
        long elapsed = (System.currentTimeMillis() - startMillis) / 1000;
        long rest = elapsed % total;
        int i = 0;
        while (rest >= s.playlist.get(i).seconds()) rest -= s.playlist.get(i++).seconds();
        long current = (elapsed / total) * n + i; // 0-based number of the play now running
        for (long k = current; k >= 0 && plays.size() < max; k--) {
            plays.add(new Play(k + 1, s.playlist.get((int) (k % n)).track()));
        }
        return plays;
    }

    /** Meta of the track now playing on the server, or "" when it has no playlist. */
    String nowPlaying(Server s) {
        List<Play> h = history(s, 1);
        return h.isEmpty() ? "" : h.get(0).track().meta();
    }
}
