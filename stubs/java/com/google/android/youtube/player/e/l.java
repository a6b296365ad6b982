/*
 * Stand-in for an obfuscated class of the YouTube Android Player API, which no reachable registry
 * serves: the unchecked exception that e.n wraps a RemoteException in.
 */
package com.google.android.youtube.player.e;

import android.os.RemoteException;

public final class l extends RuntimeException {

    public l(RemoteException cause) {
        super(cause);
    }
}
