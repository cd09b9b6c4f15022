package standin;

import java.util.Map;

/**
 * STAND-IN (stubs/): the TW platform paths of the stand-in server (under /tw/).
 */
class TwApi {
    static Object handle(StandInServer server, String path, Map<String, String> p) {
        return StandInServer.error(404, "no such path /tw/" + path);
    }
}
