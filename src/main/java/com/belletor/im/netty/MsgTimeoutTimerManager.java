/*
 * Each pending message has one future in timers, keyed by msgId and run on the client's single
 * worker thread; each firing rewrites the message and schedules the next. A firing that finds its
 * id gone does nothing.
 */
package com.belletor.im.netty;

import com.belletor.im.protobuf.Msg;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * Keeps each sent message until the server's send result (53) removes it. A message with no result
 * is written again every RESEND_MS, and dropped after MAX_RESENDS.
 */
public class MsgTimeoutTimerManager {
    static final long RESEND_MS = 5000;
    static final int MAX_RESENDS = 3;

    private final NettyTcpClient client;
    private final Map<String, ScheduledFuture<?>> timers = new HashMap<>();

    MsgTimeoutTimerManager(NettyTcpClient client) {
        this.client = client;
    }

    public synchronized void add(Msg msg) {
        schedule(msg, 0);
    }

    /**
     * Trace for a message that never gets a result: written at 0 s by sendMsg, rewritten at 5, 10
     * and 15 s, then dropped at 20 s when resends reaches 3.
     */
    private synchronized void schedule(final Msg msg, final int resends) {
        final String msgId = msg.getHead().getMsgId();
        timers.put(msgId, client.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (MsgTimeoutTimerManager.this) {
                    if (!timers.containsKey(msgId)) {
                        return;
                    }
                    if (resends >= MAX_RESENDS) {
                        System.out.println("消息发送超时，放弃 msgId=" + msgId);
                        timers.remove(msgId);
                        return;
                    }
                    // write skips silently when there is no active channel, yet that firing still
                    // counts toward MAX_RESENDS.
                    client.write(msg);
                    schedule(msg, resends + 1);
                }
            }
        }, RESEND_MS));
    }

    public synchronized void remove(String msgId) {
        ScheduledFuture<?> timer = timers.remove(msgId);
        if (timer != null) {
            // cancel(false) lets a firing that already started finish; a firing that has not yet
            // taken the lock finds the id gone and returns.
            timer.cancel(false);
        }
    }

    public synchronized boolean contains(String msgId) {
        return timers.containsKey(msgId);
    }
}
