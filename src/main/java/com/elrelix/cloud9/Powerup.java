package com.elrelix.cloud9;

import android.media.MediaPlayer;

public class Powerup extends Box
{
	public enum Type
	{
		PUTYPE_ZOOM_OUT,
		PUTYPE_SPEED_UP,
		PUTYPE_INVINCIBLE,
		PUTYPE_OPPOSITE,
	}

	private MediaPlayer mSound;
	private Type mType;
	private boolean mActivated;
	private float mTimeLeft;
	private Character mChar;
	private Camera mCamera;

	public Powerup(int textureHandle, float x, float y, float z, float width, float height, Point[] collBord)
	{
		super(textureHandle, x, y, z, width, height, collBord);

		// Give it a random type
		mType = randomType();
		mActivated = false;

		// Overwritten with 10 on activation, so this value only matters if update runs first.
		mTimeLeft = 5.0f;
	}

	public void activate(Character chr, Camera cam)
	{
		// prevent activated more than once
		if (mActivated == false)
		{
			mActivated = true;
			// Each tick of update takes off 0.1, so 10 lasts about 100 updates.
			mTimeLeft = 10.0f;

			// Store the character and camera, it's safe to assume the player is the only one who can call activate
			mChar = chr;
			mCamera = cam;

			// Do specific functions (if any) that activate power ups
			switch (mType)
			{
				case PUTYPE_ZOOM_OUT:

					// Move the camera further away
					mCamera.setCameraPos(new float[] { 0, 0, 10.0f });

				break;

				case PUTYPE_INVINCIBLE:

					chr.setInvicible(true);

				break;

				default:
				break;
			}
		}
	}

	private void resetOriginalSettings(Character chr, Camera cam)
	{
		// Do specific functions (if any) that disable powerups
		switch (mType)
		{
			case PUTYPE_ZOOM_OUT:
				mCamera.setCameraPos(cam.getInitialCameraPos());
			break;

			case PUTYPE_INVINCIBLE:
				chr.setInvicible(false);
			break;

			default:
			break;
		}

		// Rolls a new type for the next use and restores the timer, ready to activate again.
		mType = randomType();
		mTimeLeft = 10.0f;
	}

	// Count down an active power up; true while it is still running
	public boolean update()
	{
		if (mActivated)
		{
			switch (mType)
			{
				default:

					// Subtract the elapsed time from the global time
					mTimeLeft -= 0.1f;

					// Check to see if the time's run out
					if (mTimeLeft < 0)
					{
						// The Powerup is no longer activated
						mActivated = false;
						resetOriginalSettings(mChar, mCamera);

						// The player is no longer using PU
						return false;
					}
					else
					{
						return true;
					}
			}
		}
		else
		{
			// Not activated means not in use
			return false;
		}
	}

	public boolean isUsed()
	{
		return mActivated;
	}

	private Type randomType()
	{
		Type[] sides = { Type.PUTYPE_INVINCIBLE, Type.PUTYPE_ZOOM_OUT };

		// Pick one of the 2 available types of Powerup
		return sides[(int) Math.round(Math.random())];
	}

}
