/*
 * Holds one connection flag. It starts false and is read and written only through a plain getter
 * and setter.
 */
package com.fenrevan.yuanyangjinlou.event;

public class NetStatusEvent {
    private boolean isConnected = false;

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }
}
