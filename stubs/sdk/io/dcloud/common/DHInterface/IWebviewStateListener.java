/*
 * Stand-in for the DCloud 5+ runtime's web view state listener (a host runtime that cannot be had
 * here): the runtime reports each state with its argument (the web view, the URL, the progress or
 * the title).
 */
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    int ON_WEBVIEW_READY = 0;
    int ON_PAGE_STARTED = 1;
    int ON_PROGRESS_CHANGED = 2;
    int ON_PAGE_FINISHED = 3;
    int ON_RECEIVED_TITLE = 4;
    int ON_RECEIVED_ERROR = 5;
    int ON_LOAD_RESOURCE = 6;
    int ON_WEBVIEW_RENDERING = 7;

    Object onCallBack(int type, Object args);
}
