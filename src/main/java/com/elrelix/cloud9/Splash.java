package com.elrelix.cloud9;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;

public class Splash extends Activity
{
	// The SoundPlayer for playing splash sounds
	private SoundPlayer mSounds;

	// Add new sounds here
	private static final int mSoundLaser = R.raw.laser;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);

		// Create the SoundPlayer with the sounds to load and a listener for when loading completes
		mSounds = new SoundPlayer(this, new int[] { mSoundLaser }, new SoundPool.OnLoadCompleteListener()
		{

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
			{
				// Wait until the sounds have been loaded before showing the title screen
				begin();


			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Finishing on pause takes the splash out of the back stack once the main activity opens.
		finish();
	}

	private void begin()
	{
		// Start the laser sound effect
		mSounds.play(R.raw.laser);

		// Start the new thread to time how long to show the splash screen.
		Thread timer = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					sleep(3000);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally // is called even if the try fails
				{
					// Once 3 secs, move to main Activity, unless the user has left the splash; a
					// rotated splash finishes too, and this one still opens the menu for it
					Intent main = new Intent("com.elrelix.cloud9.MAINACTIVITY");
					if (!isFinishing() || isChangingConfigurations())
					{
						startActivity(main);
					}
				}
			}
		};

		timer.start();
	}
}
