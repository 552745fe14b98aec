/*
 * Home screen with two buttons, one starting the join screen and one the saved videos list. It
 * does not finish itself, so Back from either screen returns here.
 */
package editor.photo.video.frame.besty.videojodnevalaapp.adsplashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import editor.photo.video.frame.besty.videojodnevalaapp.R;
import editor.photo.video.frame.besty.videojodnevalaapp.activity.JoinVideoActivity;
import editor.photo.video.frame.besty.videojodnevalaapp.activity.MyCreationActivity;

/**
 * The home screen: opens the join screen or the saved videos.
 */
public class ThirdSplashActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_splash);
        // Each click starts a new instance; nothing checks whether one is already open.
        findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ThirdSplashActivity.this, JoinVideoActivity.class));
            }
        });
        // The creations screen lists the videos that the join screen saved.
        findViewById(R.id.btn_creation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ThirdSplashActivity.this, MyCreationActivity.class));
            }
        });
    }
}
