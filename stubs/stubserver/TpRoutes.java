// Stand-in for the update download server of the game's update dialogs (it can't be had here):
// it serves a package's size file and the package bytes, as many as the request's size asks for.
package stubserver;


public final class TpRoutes {

    public static final String HOST = "tp-download.example";
    public static final String INI = "/tp/base.ini";
    public static final String APK = "/tp/game.apk";

    private TpRoutes() {
    }

    public static void register(StubServer s) {
        // The size file: an ini whose [info] size is the size the request names.
        s.route(HOST + INI, req -> {
            StubServer.Response r = new StubServer.Response(200,
                    "[info]\nsize=" + Integer.parseInt(req.query.get("size")) + "\n");
            r.contentType = "text/plain";
            return r;
        });
        // The package: "size" bytes, each the low byte of its offset. A size that is not a number
        // fails inside the server (500).
        s.route(HOST + APK, req -> {
            int size = Integer.parseInt(req.query.get("size"));
            StubServer.Response r = new StubServer.Response(200, "");
            r.contentType = "application/vnd.android.package-archive";
            r.body = new byte[size];
            for (int i = 0; i < size; i++) {
                r.body[i] = (byte) i;
            }
            return r;
        });
    }
}
