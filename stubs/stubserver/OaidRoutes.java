// Stand-in for the combo server's OAID certificate paths (they can't be had here): the certificate
// the device's identifier library takes from an app, one for each package, made at its first
// request with the JDK's keytool (self-signed, CN the package name). FETCH_CERT answers where it
// is and its md5; CERT serves it (PEM). The config's url id fetchOaidCert points at FETCH_CERT.
package stubserver;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OaidRoutes {

    public static final String FETCH_CERT = "/combo/api/fetchOaidCert";
    public static final String CERT = "/combo/api/oaidCert.pem";

    /** The certificate (PEM) made for each package. */
    private static final Map<String, byte[]> CERTS = new ConcurrentHashMap<>();

    private OaidRoutes() {
    }

    public static void register(StubServer s) {
        s.route(FETCH_CERT, req -> {
            String pkg = req.query.getOrDefault("package_name", "");
            if (pkg.isEmpty()) {
                return json(-1, "package_name is required", null);
            }
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(cert(pkg))));
            return json(0, "OK", new JSONObject().put("md5_value", md5)
                    .put("pem_download_url", "https://" + req.host + CERT + "?package_name=" + pkg));
        });
        s.route(CERT, req -> {
            String pkg = req.query.getOrDefault("package_name", "");
            if (pkg.isEmpty()) {
                return json(-1, "package_name is required", null);
            }
            StubServer.Response r = new StubServer.Response(200, "");
            r.contentType = "application/x-pem-file";
            r.body = cert(pkg);
            return r;
        });
    }

    private static synchronized byte[] cert(String pkg) throws Exception {
        if (!CERTS.containsKey(pkg)) {
            Path store = Files.createTempDirectory("oaid").resolve("cert.p12");
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            keytool(keytool, "-genkeypair", "-alias", "oaid", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + pkg, "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", "changeit");
            CERTS.put(pkg, keytool(keytool, "-exportcert", "-rfc", "-alias", "oaid", "-keystore", store.toString(),
                    "-storepass", "changeit"));
        }
        return CERTS.get(pkg);
    }

    /** Runs keytool; its output. */
    private static byte[] keytool(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IllegalStateException(new String(out));
        }
        return out;
    }

    private static StubServer.Response json(int retcode, String message, JSONObject data) throws Exception {
        JSONObject out = new JSONObject().put("retcode", retcode).put("message", message);
        out.put("data", data == null ? JSONObject.NULL : data);
        return new StubServer.Response(200, out.toString());
    }
}
