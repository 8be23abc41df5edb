/*
 * A plain holder of public, mutable fields. The empty constructor leaves code at 0 and both other
 * fields null, for the caller to fill in.
 */
package xj.network;

/**
 * Why a request failed: the cause e (the IOException of a network error) and, for a reply that
 * could not be handled, a code and errMsg.
 */
public class HttpException {
    public int code;
    public Exception e;
    public String errMsg;

    public HttpException() {
    }

    public HttpException(int code, Exception e, String errMsg) {
        this.code = code;
        this.e = e;
        this.errMsg = errMsg;
    }
}
