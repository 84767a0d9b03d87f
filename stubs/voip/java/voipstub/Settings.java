// Stand-in for the VoIP service behind the SDK com.beltanex (its HTTPS API and Pomelo gate/connector), run by voipstub.Main.
package voipstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The VoIP service stand-in's settings, read from stubs/voip/voip.properties (or, on the class path,
 * from voipstub/voip.properties). A system property of the same name overrides a value.
 */
public class Settings {

    public static final String FILE = "stubs/voip/voip.properties";
    public static final String RESOURCE = "voipstub/voip.properties";

    private final Properties props;

    public Settings(Properties props) {
        this.props = props;
    }

    public static Settings load() {
        Properties p = new Properties();
        try (InputStream in = open()) {
            if (in != null) p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        for (String name : p.stringPropertyNames()) {
            String override = System.getProperty(name);
            if (override != null) p.setProperty(name, override);
        }
        return new Settings(p);
    }

    private static InputStream open() throws IOException {
        File f = new File(FILE);
        if (f.isFile()) return new FileInputStream(f);
        return Settings.class.getClassLoader().getResourceAsStream(RESOURCE);
    }

    public String get(String name, String def) {
        String v = props.getProperty(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    public int getInt(String name, int def) {
        return Integer.parseInt(get(name, String.valueOf(def)));
    }

    public String host() { return get("host", "127.0.0.1"); }
    public int apiPort() { return getInt("apiPort", 8443); }
    public int gatePort() { return getInt("gatePort", 3014); }
    public int connectorPort() { return getInt("connectorPort", 3050); }
    public int sipPort() { return getInt("sipPort", 5060); }
    public String appId() { return get("appId", ""); }
    public String appToken() { return get("appToken", ""); }
    public String keystore() { return get("keystore", "/tmp/voip-stand-in/server.p12"); }
    public String truststore() { return get("truststore", "/tmp/voip-stand-in/trust.p12"); }
    public String storePassword() { return get("storePassword", "voip-stand-in"); }
    public String logDir() { return get("logDir", "/tmp/voip-stand-in/logs"); }
    public int heartbeat() { return getInt("heartbeat", 10); }
    public long sipOnlineTime() { return Long.parseLong(get("sipOnlineTime", "60000")); }
}
