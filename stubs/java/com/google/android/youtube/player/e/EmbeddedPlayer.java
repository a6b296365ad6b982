/*
 * Stand-in for a class of the YouTube Android Player API, which no reachable registry serves: the
 * embedded player that e.YouTubePlayerImpl drives. It plays nothing: its view is a TextView that
 * shows the id of the loaded video, and it keeps the player style; the other calls do nothing.
 */
package com.google.android.youtube.player.e;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.widget.TextView;

public class EmbeddedPlayer {

    private final TextView view;
    private String playerStyle;

    public EmbeddedPlayer(Context context) {
        view = new TextView(context);
    }

    public Object getView() throws RemoteException {
        return view;
    }

    public void setPlayerStyle(String playerStyle) throws RemoteException {
        this.playerStyle = playerStyle;
    }

    public void loadVideo(String videoId, int startTimeMillis) throws RemoteException {
        view.setText(videoId);
    }

    public void a(Configuration configuration) throws RemoteException {
    }

    public void a(boolean finishing) throws RemoteException {
    }

    public boolean a(int keyCode, KeyEvent event) throws RemoteException {
        return false;
    }

    public boolean b(int keyCode, KeyEvent event) throws RemoteException {
        return false;
    }

    public boolean b(Bundle state) throws RemoteException {
        return false;
    }

    public Bundle d() throws RemoteException {
        return null;
    }

    public void f(boolean value) throws RemoteException {
    }

    public void m() throws RemoteException {
    }

    public void o() throws RemoteException {
    }

    public void p() throws RemoteException {
    }

    public void s() throws RemoteException {
    }

    public void v() throws RemoteException {
    }

    public void z() throws RemoteException {
    }
}
