/*
 * Gson fills these fields by their JSON names; a key missing from the reply leaves its field null.
 */
package abc.beautyplus.ws.models;

public class ExitStatusResponse {

    private String is_approve;
    private String interstitial;

    public String getIs_approve() {
        return is_approve;
    }

    public String getInterstitial() {
        return interstitial;
    }
}
