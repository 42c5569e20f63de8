// Stand-in for the SDK's font server (it can't be had here): it answers the font list (url id
// getFont) with each font file it holds, by name, with the URL it serves the file at (on the asked
// host) and the file's MD5, and serves the files. It holds one font: the machine's DejaVu Sans
// Condensed (Debian's fonts-dejavu-extra; the SDK bundles DejaVu Sans) as zh-cn.ttf, the font the SDK
// takes for any language it finds none for (it has no Chinese glyphs: it draws the latin text).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;

public final class FontRoutes {

    public static final String FONTS = "/combo/font/getFont";
    public static final String FILE = "/combo/font/file/";

    /** The font files the server holds, by the name the SDK looks for. */
    static final Map<String, Path> FILES = Map.of("zh-cn.ttf", Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed.ttf"));

    private FontRoutes() {
    }

    public static void register(StubServer s) {
        s.route(FONTS, req -> {
            JSONArray fonts = new JSONArray();
            for (Map.Entry<String, Path> font : FILES.entrySet()) {
                byte[] bytes = Files.readAllBytes(font.getValue());
                fonts.put(new JSONObject().put("name", font.getKey())
                        .put("url", "https://" + req.host + FILE + font.getKey())
                        .put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)))));
            }
            return new StubServer.Response(200, new JSONObject().put("retcode", 0).put("message", "OK")
                    .put("data", new JSONObject().put("fonts", fonts)).toString());
        });
        for (Map.Entry<String, Path> font : FILES.entrySet()) {
            s.route(FILE + font.getKey(), req -> {
                StubServer.Response r = new StubServer.Response(200, "");
                r.contentType = "font/ttf";
                r.body = Files.readAllBytes(font.getValue());
                return r;
            });
        }
    }
}
