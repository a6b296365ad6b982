/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, which no reachable registry
 * serves. initialize() hands a player (e.n over the stand-in e.d_2 and e.f_2) to the listener and
 * shows the player's view as its child: a TextView with the id of the loaded video.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.youtube.player.e.d_2;
import com.google.android.youtube.player.e.f_2;
import com.google.android.youtube.player.e.n;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        n player = new n(new d_2(), new f_2(getContext()));
        removeAllViews();
        addView(player.a());
        listener.onInitializationSuccess(this, player, false);
    }
}
