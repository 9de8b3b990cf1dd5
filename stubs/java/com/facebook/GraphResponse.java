/* Stand-in for Facebook Login and the Graph API (facebook-login, facebook-core), which cannot be had here. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json == null ? "{Response: error: no network connection}" : "{Response: responseCode: 200, graphObject: " + json + "}";
    }
}
