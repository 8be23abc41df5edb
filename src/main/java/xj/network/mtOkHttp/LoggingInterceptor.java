/*
 * An OkHttp interceptor that passes each request on unchanged and prints one line once its
 * response arrives.
 */
package xj.network.mtOkHttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Prints each request's method, url, status and time taken; bodies are left unread.
 */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        // The time covers everything after this interceptor in the chain, the network included. If
        // proceed throws, nothing is printed.
        Response response = chain.proceed(request);
        // Nanoseconds become milliseconds by integer division, so 1,999,999 ns prints as 1 ms.
        System.out.println(request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
