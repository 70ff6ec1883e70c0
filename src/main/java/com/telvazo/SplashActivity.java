/*
 * Shows a splash image that slides up while an intro sound plays. Two seconds after the slide
 * ends, it starts HomeActivity and finishes itself, so it is not left on the back stack.
 */
package com.telvazo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;

public class SplashActivity extends AppCompatActivity {
	
	private ImageView splashImage;
	
	private String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_activity);
		
		splashImage = findViewById(R.id.imgSplash);
		// Hidden until the slide-up animation starts, when the listener makes it visible.
		splashImage.setVisibility(View.GONE);
		startSplashAnimation();
	}
	
	private void goToHome() {
        // The 2000 ms delay counts from the end of the slide, since onAnimationEnd calls this.
        new Handler().postDelayed(new Runnable() {

            @Override 
            public void run() {
			
				// Start your app main activity
				Intent i = new Intent(getApplicationContext(), HomeActivity.class);
				startActivity(i);
				
				// close this activity
				finish();
			}
        }, 2000);
	}
	
	
    public void startSplashAnimation() {
    	// MediaPlayer.create returns null when the sound cannot be prepared; the splash then runs
    	// silently.
    	MediaPlayer mp = MediaPlayer.create(this, R.raw.intro);
    	if (mp != null) {
    		// Released once the intro has played, whether or not the splash is still showing.
    		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    			@Override
    			public void onCompletion(MediaPlayer player) {
    				player.release();
    			}
    		});
    		mp.start(); 
    	}
    	final Animation animSlideUpIn = AnimationUtils.loadAnimation(this,
                R.anim.slide_up_in);
        // The listener drives the rest: it shows the image on start and navigates on end.
        animSlideUpIn.setAnimationListener(animationListener);
        splashImage.startAnimation(animSlideUpIn);
    }
    
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
    	
        @Override
        public void onAnimationEnd(Animation animation) {
            goToHome();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
        	splashImage.setVisibility(View.VISIBLE);
        }

    };
    
}
