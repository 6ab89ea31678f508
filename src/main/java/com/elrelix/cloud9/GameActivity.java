package com.elrelix.cloud9;

import android.app.Activity;

/**
 * The game screen.
 */
public class GameActivity extends Activity {

    private MySurfaceView mView;

    @Override
    protected void onResume() {
        super.onResume();

        // A paused view has dropped its renderer, so every resume shows a new one
        mView = new MySurfaceView(this);
        setContentView(mView);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mView.onPause();
    }
}
