package com.elrelix.cloud9;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer
{
	// Maps resource ids to sound pool ids
	private SparseIntArray mSounds;
	private SoundPool mSoundPool;
	private Context mContext;

	public SoundPlayer(Context context)
	{
		mContext = context;
		init();
	}

	public SoundPlayer(Context context, int[] soundsToLoad)
	{
		mContext = context;
		init();

		// Load a number of sounds into the soundpool and map them
		for (int s = 0; s < soundsToLoad.length; s++)
		{
			load(soundsToLoad[s]);
		}
	}

	public SoundPlayer(Context context, int[] soundsToLoad, SoundPool.OnLoadCompleteListener loadedListener)
	{
		mContext = context;
		init();

		// The listener is set before loads are queued, so a load that completes first still
		// notifies it.
		mSoundPool.setOnLoadCompleteListener(loadedListener);

		// Load a number of sounds into the soundpool and map them
		for (int s = 0; s < soundsToLoad.length; s++)
		{
			load(soundsToLoad[s]);
		}
	}

	public void init()
	{
		// Create the soundpool
		mSoundPool = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);

		mSounds = new SparseIntArray();
	}

	public void load(int soundID)
	{
		// Keys by resource id so callers play by resource id; load returns before decoding ends.
		mSounds.append(soundID, mSoundPool.load(mContext, soundID, 1));
	}

	public void play(int soundID)
	{
		// An unknown resource id maps to 0, which plays nothing.
		mSoundPool.play(mSounds.get(soundID), 1, 1, 1, 0, 1);
	}

}
