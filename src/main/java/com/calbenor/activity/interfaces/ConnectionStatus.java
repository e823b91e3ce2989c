/*
 * Callbacks for connection lifecycle changes: connected, disconnected and reconnected.
 */
package com.calbenor.activity.interfaces;

public interface ConnectionStatus {
    void disconnected();
    void reconnected();
    void connected();
}
