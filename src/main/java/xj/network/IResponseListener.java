/*
 * A callback for one request: the reply text on success, or an HttpException on failure.
 */
package xj.network;

/**
 * Result of one request, delivered on the main thread.
 */
public interface IResponseListener {

    void onResponse(String result);

    void onFail(HttpException e);
}
