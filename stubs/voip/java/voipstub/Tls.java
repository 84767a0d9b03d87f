// Stand-in for the VoIP service behind the SDK com.beltanex (its HTTPS API and Pomelo gate/connector), run by voipstub.Main.
package voipstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in's TLS identity: a self-signed certificate for the settings' host, made once with the
 * JDK's keytool into the key store, and exported into a trust store that clients load.
 */
final class Tls {

    private Tls() {
    }

    static SSLContext serverContext(Settings settings) throws Exception {
        File keystore = new File(settings.keystore());
        char[] password = settings.storePassword().toCharArray();
        if (!keystore.isFile()) {
            create(settings, keystore);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void create(Settings settings, File keystore) throws IOException, InterruptedException {
        File dir = keystore.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        String host = settings.host();
        String san = host.matches("[0-9.]+|.*:.*") ? "ip:" + host + ",dns:localhost" : "dns:" + host + ",ip:127.0.0.1";
        String pw = settings.storePassword();
        File cert = new File(dir, "server.crt");
        File truststore = new File(settings.truststore());
        keytool("-genkeypair", "-alias", "voip", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + host, "-ext", "SAN=" + san, "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", pw, "-keypass", pw);
        keytool("-exportcert", "-alias", "voip", "-rfc", "-keystore", keystore.getPath(), "-storepass", pw,
                "-file", cert.getPath());
        if (truststore.exists() && !truststore.delete()) {
            throw new IOException("cannot replace " + truststore);
        }
        keytool("-importcert", "-noprompt", "-alias", "voip", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", truststore.getPath(), "-storepass", pw);
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = readAll(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + new String(output, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
