/*
 * The start screen: onCreate loads the start sound, shows the stored high score and starts an
 * animation on each of three cloud images and the title image. A touch listener on the play button
 * swaps its background on press and release, and on release plays the start sound and opens
 * GameActivity. onResume restores the button background and reads the high score again, so any
 * score stored since the screen was last shown is displayed.
 */
package com.elrelix.cloud9;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity implements Animation.AnimationListener {

    private static final int mSoundBegin = R.raw.begin;
    private SoundPlayer mSounds;

    private ImageView mCloudImg;
    private ImageView mCloudImg2;
    private ImageView mCloudImg3;
    private ImageView mCloud9Img;
    private Button mPlayButton;

    private Animation mVanishAnim;
    private Animation mVanishAnim2;
    private Animation mVanishAnim3;
    private Animation mFloatyAnim;

    private Typeface mTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Only the begin sound id is handed to the player, and the release handler plays that same
        // id.
        mSounds = new SoundPlayer(this, new int[] { mSoundBegin });

        showHighScore();

        mVanishAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.vanish);
        // This activity receives the vanish animation's callbacks, but its three listener methods
        // are empty, so they change nothing.
        mVanishAnim.setAnimationListener(this);

        mVanishAnim2 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.vanish2);
        mVanishAnim2.setAnimationListener(this);

        mVanishAnim3 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.vanish3);
        mVanishAnim3.setAnimationListener(this);

        mFloatyAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.floaty);
        mFloatyAnim.setAnimationListener(this);

        mCloudImg = (ImageView) findViewById(R.id.movingclouds);
        mCloudImg.startAnimation(mVanishAnim);

        mCloudImg3 = (ImageView) findViewById(R.id.movingclouds3);
        mCloudImg3.startAnimation(mVanishAnim3);

        mCloudImg2 = (ImageView) findViewById(R.id.movingclouds2);
        mCloudImg2.startAnimation(mVanishAnim2);

        mCloud9Img = (ImageView) findViewById(R.id.cloud9);
        mCloud9Img.startAnimation(mFloatyAnim);

        mPlayButton = (Button) findViewById(R.id.bPlay);
        mPlayButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPlayButton.setBackgroundResource(R.drawable.button_focused); // set a pushed background
                        break;
                    case MotionEvent.ACTION_UP:
                        // The sound is started before the game activity is launched, on the same
                        // release event.
                        mSounds.play(mSoundBegin);
                        mPlayButton.setBackgroundResource(R.drawable.button_default); // return default background
                        Intent goToGame = new Intent(MainActivity.this, GameActivity.class);
                        startActivity(goToGame);
                        // Must follow startActivity directly so the slide-in and slide-out
                        // animations apply to this switch.
                        overridePendingTransition(R.anim.right_in, R.anim.left_out); // transition animation
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still receives it.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A gesture that ends without ACTION_UP, such as a cancel, matches neither case and leaves
        // the pushed background set; this line clears it when the screen returns.
        mPlayButton.setBackgroundResource(R.drawable.button_default); // return default background

        showHighScore();
    }

    private void showHighScore() {
        // The font is loaded from assets again on each call, which happens in both onCreate and
        // onResume.
        mTypeface = Typeface.createFromAsset(getAssets(), "GoodDog.otf");

        // Getting back the high score
        SharedPreferences sh = getSharedPreferences("high", MODE_PRIVATE);
        // Falls back to 0 when no score has been stored yet under the key "high".
        int highScore = sh.getInt("high", 0);

        // Setting the highscore display
        TextView highScoreTxt = (TextView) findViewById(R.id.highScoreTxt);
        highScoreTxt.setTypeface(mTypeface);
        highScoreTxt.setTextSize(60f);
        highScoreTxt.setText("Highscore: " + Integer.toString(highScore));
    }

    /** Called by the system when an animation ends. */
    @Override
    public void onAnimationEnd(Animation anim) {

    }

    /** Called by the system when an animation repeats (= restarts). */
    @Override
    public void onAnimationRepeat(Animation anim) {

    }

    /** Called by the system when an animation starts. */
    @Override
    public void onAnimationStart(Animation anim) {

    }

}
