/*
 * Stand-in server (see StandInServer): the endpoint of com.weltato.update.utils.UpdateUtils.UpdateApi,
 * the latest version of an app with the address its package is downloaded from.
 */
package standin;

import com.google.gson.JsonObject;

public class UpdateApiHandler {

    private final State state;

    public UpdateApiHandler(State state) {
        this.state = state;
    }

    public void register(StandInServer server) {
        server.route("GET", "app/version/latest", r -> {
            String packageName = r.param("packageName");
            for (State.Version v : state.versions) {
                if (v.packageName.equals(packageName)) {
                    JsonObject reply = StandInServer.GSON.toJsonTree(v).getAsJsonObject();
                    reply.addProperty("downloadUrl", server.baseUrl() + "download/" + packageName + "-" + v.versionName + ".apk");
                    return reply;
                }
            }
            throw new StandInServer.Failure("没有这个应用");
        });
    }
}
