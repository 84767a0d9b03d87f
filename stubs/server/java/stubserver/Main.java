package stubserver;

/**
 * Starts the stand-in for the app's backend with the settings of stubs/server/server.properties
 * and runs until stopped.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        Settings settings = Settings.load();
        StubServer server = new StubServer(settings);
        server.start();
        String origin = "http://" + settings.host() + ":" + server.port();
        System.out.println("backend stand-in on " + origin + ": API " + origin + settings.newBasePath()
                + ", legacy API " + origin + settings.basePath() + ", H5 " + origin + settings.newWebBasePath());
        System.out.println("SMS codes are printed here as [SMS] lines");
    }
}
