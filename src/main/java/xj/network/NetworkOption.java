/*
 * Filled in by the caller; NetUtils.checkNetworkOption supplies a tag when one is missing.
 */
package xj.network;

import java.util.Map;

/**
 * Per-request options: the tag cancel(tag) matches and extra headers.
 */
public class NetworkOption {
    public Object mTag;
    public Map<String, String> mHeaders;
}
