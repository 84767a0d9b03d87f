// Stand-in for the VoIP service behind the SDK com.beltanex (its HTTPS API and Pomelo gate/connector), run by voipstub.Main.
package voipstub;

/**
 * Starts the stand-in for the VoIP service (HTTPS API, Pomelo gate and connector) with the settings
 * of stubs/voip/voip.properties and runs until stopped.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        Settings settings = Settings.load();
        VoipServer server = new VoipServer(settings);
        server.start();
        System.out.println("VoIP service stand-in: API https://" + settings.host() + ":" + server.apiPort()
                + "/v1/, gate " + settings.host() + ":" + server.gatePort()
                + ", connector " + settings.host() + ":" + server.connectorPort()
                + "; clients trust " + settings.truststore());
    }
}
