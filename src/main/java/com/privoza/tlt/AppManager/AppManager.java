/*
 * Loads server settings once, in a lazily created singleton, and builds the base URLs, debug flag
 * and API key from them. The constructor reads the classpath resource, or the working-directory
 * file when the resource is absent. If neither exists, the settings stay empty and the error
 * appears only when a required value is asked for. Every lookup prefers a JVM system property of
 * the same name over the file value.
 */
package com.privoza.tlt.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 服务器地址与签名 key 的管理
 * <p>
 * 地址不写在代码里, 从配置文件读取 (与后端替身共用): 类路径上的 stubserver/server.properties,
 * 没有时读工作目录下的 stubs/server/server.properties。同名的系统属性优先。
 * 各 base 形如 http://host:port/path/, 都以 "/" 结尾。Config 初始化时即会调用本类, 所以不依赖 Context。
 */
public class AppManager {

    private static final String SETTING_RESOURCE = "stubserver/server.properties";
    private static final String SETTING_FILE = "stubs/server/server.properties";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AppManager instance;

    private final Properties mSetting = new Properties();

    private AppManager() {
        loadSetting();
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    private void loadSetting() {
        InputStream in = null;
        try {
            in = AppManager.class.getClassLoader().getResourceAsStream(SETTING_RESOURCE);
            // The file is opened only when the classpath resource is absent.
            if (in == null && new File(SETTING_FILE).isFile()) {
                in = new FileInputStream(SETTING_FILE);
            }
            if (in != null) {
                // Reads as UTF-8 rather than the ISO-8859-1 that Properties.load(InputStream)
                // would use.
                mSetting.load(new InputStreamReader(in, "UTF-8"));
            }
        } catch (IOException e) {
            // A read error aborts construction, so getInstance throws and instance stays null; the
            // next call tries again.
            throw new IllegalStateException("cannot read " + SETTING_RESOURCE, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private String get(String name) {
        // The system property wins. A name missing from both sources throws, and the value is
        // trimmed.
        String value = System.getProperty(name, mSetting.getProperty(name));
        if (value == null) {
            throw new IllegalStateException("setting " + name + " missing in " + SETTING_RESOURCE);
        }
        return value.trim();
    }

    private String url(String pathName) {
        String path = get(pathName);
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        // Host and port are looked up on every call, so a system property set later takes effect.
        return "http://" + get("host") + ":" + get("port") + path;
    }

    /**
     * 旧接口及 H5 (Config.URL_BASE)
     */
    public String getBaseUrl() {
        return url("basePath");
    }

    /**
     * 新接口 (Config.NEW_BASE_URL)
     */
    public String getNewBaseUrl() {
        return url("newBasePath");
    }

    /**
     * 新 H5 页面 (Config.NEW_WEB_BASE_URL)
     */
    public String getNewWebBaseURL() {
        return url("newWebBasePath");
    }

    /**
     * 首页 H5
     */
    public String getCsdWebBaseUrl() {
        return url("csdWebBasePath");
    }

    public boolean isDeBug() {
        // Optional setting: if it is missing it defaults to "false", and only a case-insensitive
        // "true" enables debug.
        return Boolean.parseBoolean(System.getProperty("debug", mSetting.getProperty("debug", "false")).trim());
    }

    /**
     * 签名 key
     */
    public String getApiKey() {
        return get("apiKey");
    }
}
