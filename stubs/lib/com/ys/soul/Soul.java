/*
 * Stand-in for the Soul HTTP library (outside code that can't be had here): only the members the
 * SDK calls. Requests go out through the JDK's HttpURLConnection. The system property "soul.host"
 * (for example http://127.0.0.1:8080), when set, takes the place of each URL's scheme and host, so
 * that the SDK's requests reach a server on this machine.
 */
package com.ys.soul;

import com.ys.soul.request.GetRequest;

public class Soul {
    public static GetRequest loopGet(String url) {
        return new GetRequest(url);
    }
}
