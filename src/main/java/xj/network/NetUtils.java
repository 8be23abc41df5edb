/*
 * Static helpers that prepare a request: they trim the url, append query parameters and make sure
 * a tagged option exists.
 */
package xj.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class NetUtils {

    /**
     * Drops the blanks a url may carry around it.
     */
    public static String checkUrl(String url) {
        return url.trim();
    }

    /**
     * Appends the params as a URL-encoded query string: ("http://h/p", {a:"x y"}) gives
     * "http://h/p?a=x+y".
     */
    public static String appendUrl(String url, Map<String, String> params) {
        // Null or empty params return the url unchanged.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Every pair ends with '&', and a null value is sent empty, so {a:null} gives
                // "a=".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Removes the last trailing '&'; the map is not empty at this point, so there is always
        // one to remove.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Never returns null; a request without its own tag is tagged with its url.
     */
    public static NetworkOption checkNetworkOption(NetworkOption option, String url) {
        if (option == null) {
            option = new NetworkOption();
        }
        // The given option is changed in place and returned, not copied.
        if (option.mTag == null) {
            option.mTag = url;
        }
        return option;
    }
}
