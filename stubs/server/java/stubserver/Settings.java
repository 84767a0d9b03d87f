package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The stand-in's settings, read from stubs/server/server.properties (or, on the class path, from
 * stubserver/server.properties). A system property of the same name overrides a value.
 */
public class Settings {

    public static final String FILE = "stubs/server/server.properties";
    public static final String RESOURCE = "stubserver/server.properties";

    private final Properties props;

    public Settings(Properties props) {
        this.props = props;
    }

    public static Settings load() {
        Properties p = new Properties();
        try (InputStream in = open(FILE, RESOURCE)) {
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

    /** The file under the working folder when it is there, else the class-path resource. */
    static InputStream open(String file, String resource) throws IOException {
        File f = new File(file);
        if (f.isFile()) return new FileInputStream(f);
        return Settings.class.getClassLoader().getResourceAsStream(resource);
    }

    public String get(String name, String def) {
        return props.getProperty(name, def);
    }

    public void set(String name, String value) {
        props.setProperty(name, value);
    }

    public long getLong(String name, long def) {
        String v = props.getProperty(name);
        return v == null || v.trim().isEmpty() ? def : Long.parseLong(v.trim());
    }

    public String host() { return get("host", "127.0.0.1"); }
    public int port() { return (int) getLong("port", 8086); }
    public String apiKey() { return get("apiKey", ""); }
    public String basePath() { return get("basePath", "/api/"); }
    public String newBasePath() { return get("newBasePath", "/v2/"); }
    public String newWebBasePath() { return get("newWebBasePath", "/h5/"); }
    public String csdWebBasePath() { return get("csdWebBasePath", "/csd/"); }
    public long accessTokenMillis() { return getLong("accessTokenSeconds", 7200) * 1000; }
    public long refreshTokenMillis() { return getLong("refreshTokenSeconds", 2592000) * 1000; }
    public long captchaMillis() { return getLong("captchaSeconds", 300) * 1000; }
}
