// Stand-in for the CC video SDK's com.bokecc.sdk.mobile.drm.DRMServer, the local proxy that decrypts the cloud's media.
package com.bokecc.sdk.mobile.drm;

/** The stand-in player plays media unencrypted, so this server has nothing to serve or reset. */
public class DRMServer {
    public void start() {
    }

    /** No port is listened on: 0. */
    public int getPort() {
        return 0;
    }

    public void reset() {
    }
}
