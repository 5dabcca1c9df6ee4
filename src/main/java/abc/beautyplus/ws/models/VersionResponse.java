/*
 * Gson target; status stays null when the key is absent.
 */
package abc.beautyplus.ws.models;

public class VersionResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
