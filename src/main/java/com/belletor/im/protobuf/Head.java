/*
 * Mutable head of a Msg with getters and setters only. NettyTcpClient.newMsg fills msgId, msgType,
 * fromId and timestamp, leaving toId and statusReport at 0 and extend null unless a caller sets
 * them.
 */
package com.belletor.im.protobuf;

/**
 * The head of an IM message: its id, type, sender and receiver, time, whether a status report is
 * expected, and extra JSON text.
 */
public class Head {
    /**
     * Key for MsgTimeoutTimerManager's timers and the id a send result removes, so it must be
     * unique per message.
     */
    private String msgId;
    private int msgType;
    private int fromId;
    private int toId;
    private long timestamp;
    private int statusReport;
    /**
     * Free JSON text; the handshake puts {"appStatus":N} here.
     */
    private String extend;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatusReport() {
        return statusReport;
    }

    public void setStatusReport(int statusReport) {
        this.statusReport = statusReport;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
