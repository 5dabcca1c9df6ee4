/*
 * Preference keys; EXIT_STATUS_CODE is read and written through TinyDB.
 */
package abc.beautyplus.constants;

public class AppConstants {

    public static final String EXIT_STATUS_CODE = "EXIT_STATUS_CODE";
    public static final String NEW_AD_ID = "NEW_AD_ID";
}
