/*
 * Runs GET requests on one RequestQueue that is created on first use, has no cache and uses
 * HttpURLConnection through HurlStack. Each body is parsed with Gson into cls, and every outcome
 * reaches the listener through its one callback. A RequestQueue built with this constructor
 * delivers responses on the main looper.
 */
package abc.beautyplus.ws;

import abc.beautyplus.ws.interfaces.VolleyResponseListener;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

/** Hands the listener the GET reply parsed into cls, or null with status false, and the requested URL. */
public class VolleyService {

    /**
     * Static, so it is shared by every call and kept for the life of the process once created.
     */
    private static RequestQueue queue;

    public static void GetMethod(final String url, final Class cls, final Map<String, String> headers,
                                 final VolleyResponseListener listener) {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            // A queue built directly, rather than through Volley.newRequestQueue, dispatches
            // nothing until it is started.
            queue.start();
        }
        queue.add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                Object parsed = null;
                VolleyError error = null;
                try {
                    // An empty body makes Gson return null, which gives status false with no
                    // error. Malformed JSON throws JsonSyntaxException, a JsonParseException, and
                    // is wrapped as ParseError.
                    parsed = new Gson().fromJson(body, cls);
                } catch (JsonParseException e) {
                    error = new ParseError(e);
                }
                listener.onResponse(parsed, url, parsed != null, error);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's BasicNetwork treats non-2xx replies such as 500 as errors, so they
                // arrive here and not in onResponse.
                listener.onResponse(null, url, false, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Passing headers replaces Volley's default, which is an empty map.
                return headers != null ? headers : super.getHeaders();
            }
        });
    }
}
