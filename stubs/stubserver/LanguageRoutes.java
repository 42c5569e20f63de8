// Stand-in for the SDK's static string server (it can't be had here): it publishes string tables
// (url ids languageVersionAndroid, languageDownloadAndroid) and region-name tables (ipRegionLangVersion,
// ipRegionLangDownload), each with a version and the table per language. The tables it publishes
// are the SDK's bundled ones (sdk/s/<lang>.json, sdk/r/<lang>.json in the asset folder that
// com/android/tools/test_config.properties names), at VERSION, above the bundled tables' (none,
// read as 0), so the SDK downloads them. A language it does not publish has no path here (404).
package stubserver;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

public final class LanguageRoutes {

    public static final String HOST = "sdk-static.platform.example";
    public static final String LANGUAGE = "/sdk/language/";
    public static final String REGION = "/sdk/region/";

    /** The version of every published table. */
    public static final int VERSION = 1;

    private LanguageRoutes() {
    }

    public static void register(StubServer s) {
        Path assets = assets();
        // Strings: one version per language, under the key the SDK reads (zh-cn is "cn" in the
        // mainland build and "os" oversea).
        List<String> strings = published(assets.resolve("sdk/s"));
        for (String lang : strings) {
            s.route(HOST + LANGUAGE + lang, req -> table(assets.resolve("sdk/s/" + lang + ".json")));
        }
        s.route(HOST + LANGUAGE + "version", req -> {
            JSONObject versions = new JSONObject();
            for (String lang : strings) {
                for (String key : lang.equals("zh-cn") ? new String[]{"cn", "os"} : new String[]{lang}) {
                    versions.put(key, VERSION);
                }
            }
            return new StubServer.Response(200, versions.toString());
        });
        // Region names: one version for all languages.
        for (String lang : published(assets.resolve("sdk/r"))) {
            s.route(HOST + REGION + lang, req -> table(assets.resolve("sdk/r/" + lang + ".json")));
        }
        s.route(HOST + REGION + "version", req ->
                new StubServer.Response(200, new JSONObject().put("version", VERSION).toString()));
    }

    /** The table as the file holds it, read at each request. */
    private static StubServer.Response table(Path file) throws IOException {
        return new StubServer.Response(200, Files.readString(file, StandardCharsets.UTF_8));
    }

    /** The languages a folder holds a table for (its file names without ".json"). */
    private static List<String> published(Path dir) {
        List<String> langs = new ArrayList<>();
        try (Stream<Path> files = Files.list(dir)) {
            files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".json"))
                    .forEach(n -> langs.add(n.substring(0, n.length() - ".json".length())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return langs;
    }

    private static Path assets() {
        Properties config = new Properties();
        try (InputStream in = LanguageRoutes.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Paths.get(config.getProperty("android_merged_assets"));
    }
}
