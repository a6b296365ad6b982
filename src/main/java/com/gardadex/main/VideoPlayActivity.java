/*
 * Full-screen activity that plays one YouTube video, identified by the "VideoId" extra. The
 * "Description" extra is rendered as HTML in a title bar, and tapping its back area finishes the
 * activity. onCreate reads the developer key from resources and starts player initialization.
 * onInitializationSuccess then loads the video, while onInitializationFailure shows either the
 * library's recovery dialog or a toast. When the recovery dialog returns with request code 1,
 * onActivityResult initializes the player again.
 */
package com.gardadex.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.gardadex.R;

public class VideoPlayActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    
	String developerKey;
    private YouTubePlayerView playerView ;
    private String videoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are only reachable once the activity is attached
        developerKey = getResources().getString(R.string.DEVELOPER_KEY);
        
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);
        
        // Null when the extra is missing; it is passed to loadVideo unchanged.
        videoId = getIntent().getStringExtra("VideoId");
        LinearLayout toolBarLayout = (LinearLayout) findViewById(R.id.back_arrow);
		toolBarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
		TextView title = (TextView) findViewById(R.id.title);
		title.setTypeface(MyHollandApplication.boldTypeface);
		// The description is treated as HTML, so its tags render as formatting instead of
		// appearing as literal text.
		title.setText(Html.fromHtml(getIntent().getStringExtra("Description")));
		playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.initialize(developerKey, this);
        
    }

   

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // The player is set up only when it was not restored; a restored player is left as it is.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoId);
            // CHROMELESS hides the player's controls.
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            // Request code 1 ties this dialog to the check in onActivityResult.
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(
                    this,
                    String.format(getString(R.string.error_player),
                            youTubeInitializationResult.toString()),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for request 1 triggers a new initialization attempt.
        if (requestCode == 1) {
            findPlayerView().initialize(developerKey, this);
        }
    }

    /**
     * Looks the view up again and returns it typed as a Provider, which is the type initialize is
     * called on.
     */
    private YouTubePlayer.Provider findPlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
    @Override
    public void onBackPressed() {
    	// Drops queued input events for the player view before the normal back handling finishes
    	// the activity.
    	playerView.cancelPendingInputEvents();
    	super.onBackPressed();
    }
}
