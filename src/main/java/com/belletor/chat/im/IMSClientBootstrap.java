/*
 * Singleton front for NettyTcpClient: init stores the app status, then init, start and restart all
 * hand the factory, login JSON and that stored status to NettyTcpClient.init. All three methods
 * are synchronized, so a start racing with init reads the status init wrote.
 */
package com.belletor.chat.im;

import android.content.Context;

import com.belletor.im.listener.TcpFactory;
import com.belletor.im.netty.NettyTcpClient;

/**
 * Runs the app's IM client. Each call connects it afresh with the server list of the given factory
 * and the login JSON ({"alibaba","imei","userid","sdid"}), dropping the earlier link.
 */
public class IMSClientBootstrap {
    private static final IMSClientBootstrap INSTANCE = new IMSClientBootstrap();

    /**
     * Stays 1 until init sets it, so a start before any init connects with status 1.
     */
    private int appStatus = 1;

    public static IMSClientBootstrap getInstance() {
        return INSTANCE;
    }

    private IMSClientBootstrap() {
    }

    /** At app start. appStatus is the status the client has while connected, kept for later calls. */
    public synchronized void init(Context context, TcpFactory factory, int appStatus, String loginJson) {
        this.appStatus = appStatus;
        start(context, factory, loginJson);
    }

    /** After login: connects as the logged-in user. */
    public synchronized void start(Context context, TcpFactory factory, String loginJson) {
        NettyTcpClient.getInstance().init(factory, loginJson, appStatus);
    }

    /** When the app comes back: a link the system dropped meanwhile is replaced by a new one. */
    public synchronized void restart(Context context, TcpFactory factory, String loginJson) {
        start(context, factory, loginJson);
    }
}
