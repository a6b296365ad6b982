/*
 * Stand-in for a class of the YouTube Android Player API, which no reachable registry serves: the
 * unchecked exception that e.YouTubePlayerImpl wraps a RemoteException in.
 */
package com.google.android.youtube.player.e;

import android.os.RemoteException;

public final class UncheckedRemoteException extends RuntimeException {

    public UncheckedRemoteException(RemoteException cause) {
        super(cause);
    }
}
