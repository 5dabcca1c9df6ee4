/*
 * status is true only when response is non-null.
 */
package abc.beautyplus.ws.interfaces;

import com.android.volley.VolleyError;

public interface VolleyResponseListener {

    void onResponse(Object response, String URL, boolean status, VolleyError error);
}
