// Stand-in for the Tapjoy SDK: the listener of the connection.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
