package com.elrelix.cloud9;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MySurfaceRenderer implements GLSurfaceView.Renderer
{
	///////////////////////////
	// CONSTANTS
	///////////////////////////

	private static final int mSoundClick = R.raw.pop;
	private static final int mSoundCrash = R.raw.crash;
	private static final int mSoundPowerup = R.raw.powerup;

	///////////////////////////
	// VARIABLES
	///////////////////////////

	// Height and width of the display
	private static int mScreenHeight;
	private static int mScreenWidth;

	// Whether the player is being controlled - left or right
	private boolean mLeftHeldDown;
	private boolean mRightHeldDown;

	// The matrices for drawing objects
	private float[] mViewMatrix;
	private float[] mProjectionMatrix;
	private float[] mVPMatrix;

	// The camera that controls what is on screen
	private static Camera mCamera;

	// We load the textures into these
	private int mCloudTex;
	private int mCharLeftTex;
	private int mCharRightTex;
	private int mCharDownTex;
	private int mLeftInstructionTex;
	private int mRightInstructionTex;
	private int mPowerUpTex;

	// We load the collision borders into these
	private Point[] mCloudCollBord;
	private Point[] mCharLeftCollBord;
	private Point[] mCharRightCollBord;
	private Point[] mCharDownCollBord;

	// Array for the clouds
	private Cloud[] mClouds;

	private Character mChar;

	private int mCloudCount;

	private int mScore;

	private int mScoreCounter;
	private int mScoreCounterTarget;

	// Whether the game is over or not
	private boolean mGameOver;
	private boolean mGameOverShowing;

	private boolean mGamePaused;
	private Text mPausedText;
	private Point[] mPowerUpCollBord;
	private int mPowerUpCount;
	private Powerup[] mPowerUps;
	private Box mCharInstructions;
	private Box mLeftInstructions;
	private Box mRightInstructions;
	private Box mLeftInstructionsChar;
	private Box mRightInstructionsChar;
	
	private float mWorldLeft;
	private float mWorldRight;
	private float mWorldTop;
	private float mWorldBottom;
	private float mWorldWidth;
	private float mWorldHeight;

	// Whether or not we've gotten the screen dimensions
	private boolean mGotWorldSize;

	// The juncture between the graphics, android and the OpenGL window, must be final
	private final GameActivity mContext;

	// We keep a list of UI elements and iterate through checking for clicks
	private ArrayList<Box> mUIElements;

	// A button for pausing the game
	private BoxButton mPauseButton;

	// A button to quit the game
	private BoxButton mQuitButton;

	// A custom dialog box for game over
	private BoxDialog mGameOverBD;

	// The text object for the score
	private Text mScoreText;

	// The sound player
	SoundPlayer mSounds;

	private static final int[] mSoundsToLoad = { mSoundClick, mSoundCrash, mSoundPowerup };


	public MySurfaceRenderer(Context context)
	{
		mContext = (GameActivity) context;

		// Update the sound volume control keys to music
		mContext.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		mScreenWidth = width;
		mScreenHeight = height;

		// Adjust the viewport based on geometry changes, such as screen rotation.
		GLES20.glViewport(0, 0, width, height);

		// Create a new perspective projection matrix. The height will stay the same while the 
		// width will vary according to aspect ratio.
		float ratio = (float) width / height;

		// this uses the view Matrix to expand the field of view for a nicer looking perspective.
		Matrix.frustumM(mProjectionMatrix, 0, -ratio, ratio, -1, 1, 1, 1000);

		// We go from 0 - width, height. In Real World coordinates, the centre of the screen is 0,0
		// The two extremes can be defined as frustum variables. This is more useful for calculations
		Point worldTopLeft = GetWorldCoords(new Point(0, 0));
		// These edges depend on the camera z and the screen ratio, so they must be read after both
		// are set.
		Point worldBottomRight = GetWorldCoords(new Point(mScreenWidth, mScreenHeight));

		// Set the edges of the world
		mWorldLeft = worldTopLeft.mX;
		mWorldRight = worldBottomRight.mX;
		mWorldTop = worldTopLeft.mY;
		mWorldBottom = worldBottomRight.mY;

		// World top is positive and bottom negative, so height is top minus bottom.
		mWorldWidth = mWorldRight - mWorldLeft;
		mWorldHeight = mWorldTop - mWorldBottom;

		// We have the world size now
		mGotWorldSize = true;

		// Called before the reset so the buttons and score pick up the new world edges on every
		// rotation.
		positionUIElements();

		// Start the game
		resetGame();
	}

	public void resetGame()
	{
		// Only if we've managed to load the world size
		if (mGotWorldSize)
		{
			// Generate random places for the clouds
			for (int c = 0; c < mCloudCount; c++)
			{
				float x = generateRandomXCoord();
				// Two clouds share each row, and rows sit 1.5 units apart starting at y = -7.5; c
				// = 0,1 give -7.5, c = 2,3 give -9, c = 38,39 give -36.
				float y = ((-c / 2) - 5) * 1.5f;

				// Clouds spawn below the character at y = 1 and rise toward it, so the first ones
				// reach it after a short delay.
				mClouds[c].setPosition(x, y, 0.0f);
			}

			mChar.setPosition(0.0f, 1.0f, 0.0f);
			mChar.reset();

			mScore = 0;
			mScoreCounter = 0;
			mScoreCounterTarget = 100;

			// Stop the game
			mGameOver = true;
			// With this false, a plain touch can start play; after a crash the dialog keeps it
			// true until play again resets.
			mGameOverShowing = false;

			mGamePaused = false;
		}
	}
	
	public void positionUIElements()
	{
		// Place the UI elements in their correct places
		mPauseButton.setPosition(mWorldLeft + 0.5f, mWorldTop - 0.5f, 0);
		
		mScoreText.setPosition(mWorldRight - 1.4f, mWorldTop - 1.0f, 0);
		
		mQuitButton.setPosition(mWorldRight - 0.5f, mWorldTop - 0.5f, 0);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Redraw background color
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		BoxButton.nextFrame();

		// Matrix handles camera rotation etc.
		mCamera.setLookAt(mViewMatrix);

		// Calculate the projection and view transformation
		Matrix.multiplyMM(mVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);

		if (mGameOver)
		{
			// Draw instructions on the first load
			mCharInstructions.draw(mVPMatrix);
			mLeftInstructions.draw(mVPMatrix);
			mRightInstructions.draw(mVPMatrix);
			mLeftInstructionsChar.draw(mVPMatrix);
			mRightInstructionsChar.draw(mVPMatrix);
			
			mGameOverBD.update();
			mGameOverBD.draw(mVPMatrix);
		}
		else
		{
			mPauseButton.draw(mVPMatrix);

			if (mGamePaused == false)
			{
				// Move all the powerups upwards
				for (int p = 0; p < mPowerUpCount; p++)
				{
					if (mGameOver == false)
					{
						// The powerup array is never created here, so the count must stay zero
						// until it is.
						mPowerUps[p].moveBox(0.0f, 0.05f, 0.0f);
					}
				}

				if (mGameOver == false)
				{
					// Increase the score depending on the time elapsed
					if (mScoreCounter++ > mScoreCounterTarget)
					{
						mScore++;

						mScoreCounter = 0;
					}

					movePlayer();

					mChar.draw(mVPMatrix);

					// Move the clouds up
					for (int c = 0; c < mCloudCount; c++)
					{
						mClouds[c].moveBox(0.0f, 0.05f, 0.0f);

						// Since the clouds move cyclically, once off the screen they go back below it
						if (mClouds[c].getY() > 10.0f)
						{
							mClouds[c].moveBox(0.0f, -30.0f, 0.0f);

							// Give each cloud a random x value - no clouds line up
							mClouds[c].setX(generateRandomXCoord());
						}

						// Now detect collisions
						if (mChar.detectCollision(mClouds[c]) == true)
						{
							// No lives for this game = game is over
							mGameOver = true;
							mGameOverShowing = true;

							// Play a losing sound
							mSounds.play(mSoundCrash);

							// Wait a small amount to avoid double hits - collided multiple frames
							try
							{
								// Sleeping blocks the GL thread, so drawing freezes for 200 ms as
								// the crash shows.
								Thread.sleep(200);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}

							// Cleared so a held touch does not steer the character once the next
							// game begins.
							mLeftHeldDown = false;
							mRightHeldDown = false;

							// Now that the game is over, store the new high score
							updateHighScore(mContext);
							
							// Tell the game over dialog the new score
							mGameOverBD.setString("" + mScore);

							// Show the game over dialog
							mGameOverBD.show();

							// Leaves the loop at once, so clouds after the one that hit are not
							// moved or drawn this frame.
							break;
						}

						mClouds[c].draw(mVPMatrix);
					}

					// Set the score to the updated value
					mScoreText.setString(Integer.toString(mScore));
					mScoreText.drawString(mVPMatrix);
				}
			}
			else
			{
				mChar.draw(mVPMatrix);

				// Game is paused, inform the player
				mPausedText.setString("Paused!");
				mPausedText.drawString(mVPMatrix);
				
				// Show a quit button while paused
				mQuitButton.draw(mVPMatrix);
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		println("STARTING LOADING");

		// Set the clear color to sky blue
		GLES20.glClearColor(0.36078432f, 0.77254903f, 0.9490196f, 0.0f);

		// Enable gl blending
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glEnable(GLES20.GL_BLEND);

		// Start with no buttons held
		mLeftHeldDown = false;
		mRightHeldDown = false;

		// Set a matrix to contain the camera's rotation and position information
		mViewMatrix = new float[16];
		mProjectionMatrix = new float[16];
		mVPMatrix = new float[16];

		float camX = 0.0f;
		float camY = 0.0f;
		float camZ = 5.0f;

		float lookAtX = 0.0f;
		float lookAtY = 0.0f;
		float lookAtZ = 0.0f;

		// Create the camera at position
		mCamera = new Camera(new float[] { camX, camY, camZ }, new float[] { lookAtX, lookAtY, lookAtZ });

		// Make the new UI elements array
		mUIElements = new ArrayList<Box>();

		println("Loading Textures...");
		mCloudTex = Box.loadTexture(mContext, R.drawable.cloud);
		mLeftInstructionTex = Box.loadTexture(mContext, R.drawable.instructionsleft);
		mRightInstructionTex = Box.loadTexture(mContext, R.drawable.instructionsright);
		mCharLeftTex = Box.loadTexture(mContext, R.drawable.charleft);
		mCharRightTex = Box.loadTexture(mContext, R.drawable.charright);
		mCharDownTex = Box.loadTexture(mContext, R.drawable.chardown);
		println("Done");

		println("Loading Collision Borders...");
		mCloudCollBord = Box.getMaskS(mContext, R.drawable.cloudcollision);
		mCharLeftCollBord = Box.getMaskS(mContext, R.drawable.charleftcollision);
		mCharRightCollBord = Box.getMaskS(mContext, R.drawable.charrightcollision);
		mCharDownCollBord = Box.getMaskS(mContext, R.drawable.chardowncollision);
		println("Done");

		println("Creating Instruction Boxes...");
		mCharInstructions = new Box(mCharDownTex, 0, 1, 0, 1.0f, 1.0f, new Point[0]);
		mLeftInstructions = new Box(mLeftInstructionTex, -1.5f, 1, 0, 1.0f, 1.0f, new Point[0]);
		mRightInstructions = new Box(mRightInstructionTex, 1.5f, 1, 0, 1.0f, 1.0f, new Point[0]);
		mLeftInstructionsChar = new Box(mCharLeftTex, -0.7f, 1, 0, 1.0f, 1.0f, new Point[0]);
		mRightInstructionsChar = new Box(mCharRightTex, 0.7f, 1, 0, 1.0f, 1.0f, new Point[0]);
		println("Done");

		println("Creating Character Box...");
		mChar = new Character(mCharLeftTex, mCharRightTex, mCharDownTex, 0, 1, 0, 1.0f, 1.0f, mCharLeftCollBord, mCharRightCollBord, mCharDownCollBord);
		println("Done");

		println("Creating Clouds...");
		// Must be set before resetGame, which loops over this count.
		mCloudCount = 40;
		mClouds = new Cloud[mCloudCount];

		for (int c = 0; c < mCloudCount; c++)
		{
			mClouds[c] = new Cloud(mCloudTex, 0, 0, 0, 1.0f, 1.0f, mCloudCollBord);
		}
		println("Done");

		// Create the UI elements
		println("Creating UI Elements...");
		mScoreText = new Text(mContext, "GoodDog.otf", Color.BLACK, 180, 0.0f, 0.0f, 0.0f);
		mPausedText = new Text(mContext, "GoodDog.otf", Color.WHITE, 100, 0.0f, 0.0f, 0.0f);
		mPausedText.setCentred(true);
		
		// The callbacks reach mGameOverBD through the field, which is set by the time a touch
		// fires them.
		mGameOverBD = new BoxDialog(Box.loadTexture(mContext, R.drawable.gameover), 0, 1, 0, 5.0f, 8.33f, mContext, new Runnable()
		{
			@Override
			public void run()
			{
				// Play again
				mGameOverBD.hide();

				resetGame();
			}

		}, new Runnable()
		{
			@Override
			public void run()
			{
				// Quit
				// Really close it down
				mContext.finish();
			}
		});
		
		mPauseButton = new BoxButton(Box.loadTexture(mContext, R.drawable.pauseorange), 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, mContext, new Runnable()
		{
			@Override
			public void run()
			{
				// Pause the game upon clicking
				mGamePaused = !mGamePaused;
			}
		});
		
		mQuitButton = new BoxButton(Box.loadTexture(mContext, R.drawable.quitbutton), 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, mContext, new Runnable()
		{
			@Override
			public void run()
			{
				mContext.finish();
			}
		});
		
		// Add all the UI elements
		mUIElements.add(mGameOverBD);
		mUIElements.add(mPauseButton);
		mUIElements.add(mQuitButton);

		println("Done");

		println("Creating Sounds...");
		mSounds = new SoundPlayer(mContext, mSoundsToLoad);
		println("Done");

		// Reset the game, only at this point do we know all the sizes of the world
		resetGame();

		println("DONE!");
	}

	public void touchAt(Point touch)
	{
		// Convert to world coords
		Point coords = GetWorldCoords(touch);
		
		for (int u = 0; u < mUIElements.size(); u++)
		{
			// Check if one was clicked, if so, don't propagate the click any further
			if (mUIElements.get(u).touchAt(coords) == true)
			{
				return;
			}
		}
		
		// While paused, a touch does not move the player
		if (mGamePaused == false)
		{
			mSounds.play(mSoundClick);
			
			// If it was game over, now the player clicked, they want to play again
			if (mGameOver)
			{
				if (mGameOverShowing == false)
				{
					mGameOver = false;
				}
			}
	
			// Compare against the middle of the screen in pixels
			if (touch.mX > mScreenWidth / 2)
			{
				mRightHeldDown = true;
				mLeftHeldDown = false;
			}
			else if (touch.mX < mScreenWidth / 2)
			{
				mRightHeldDown = false;
				mLeftHeldDown = true;
			}
			else
			{
				mRightHeldDown = false;
				mLeftHeldDown = false;
			}
		}
	}

	public void releaseAt(Point touch)
	{
		// Convert to world coords
		Point coords = GetWorldCoords(touch);
		
		for (int u = 0; u < mUIElements.size(); u++)
		{
			// Check if one was clicked, if so, don't propagate the click any further
			if (mUIElements.get(u).releaseAt(coords) == true)
			{
				return;
			}
		}
		
		// A release means you cannot move
		mRightHeldDown = false;
		mLeftHeldDown = false;
	}

	public void moveAt(Point touch)
	{
		// Convert to world coords
		Point coords = GetWorldCoords(touch);
		
		for (int u = 0; u < mUIElements.size(); u++)
		{
			// Check if one was clicked, if so, don't propagate the click any further
			if (mUIElements.get(u).moveAt(coords) == true)
			{
				return;
			}
		}
		
		// A drag across the centre switches direction; this ignores pause, since nothing moves
		// while paused.
		if (touch.mX > mScreenWidth / 2)
		{
			mRightHeldDown = true;
			mLeftHeldDown = false;
		}
		else if (touch.mX < mScreenWidth / 2)
		{
			mRightHeldDown = false;
			mLeftHeldDown = true;
		}
		else
		{
			mRightHeldDown = false;
			mLeftHeldDown = false;
		}
	}

	public void movePlayer()
	{
		// Constantly move in the direction that the touch is indicating
		if (mLeftHeldDown)
		{
			mChar.move(Character.DIR.DIRLEFT);
		}
		else if (mRightHeldDown)
		{
			mChar.move(Character.DIR.DIRRIGHT);
		}
		else
		{
			mChar.move(Character.DIR.DIRDOWN);
		}

		// Check if the player needs to wrap around
		// Obtain player x value
		float playerX = mChar.getX();

		// Swap edges
		// Give a small buffer zone so we can see him still
		float buffer = 0.5f;

		// The wrap goes half a unit past each edge so the character is fully off screen before it
		// reappears.
		if (playerX > mWorldRight + buffer)
		{
			mChar.setX(mWorldLeft - buffer);
		}

		if (playerX < mWorldLeft - buffer)
		{
			mChar.setX(mWorldRight + buffer);
		}
	}

	private float generateRandomXCoord()
	{
		// Gives x in [-width/2, width/2), centred on 0, assuming the world is centred on the
		// camera.
		return (float) ((Math.random() * (mWorldWidth)) - (mWorldWidth / 2));
	}

	public void updateHighScore(Context context)
	{
		// We need to obtain shared preferences so we can read the stored score
		SharedPreferences settings = context.getSharedPreferences("high", Context.MODE_PRIVATE);
						
		// Obtain the editor for the preferences
		SharedPreferences.Editor ed = settings.edit();
		
		// The file name and the key are both "high"; the value is written only when beaten.
		int currentBest = settings.getInt("high", 0);
		
		// If we beat the previous best, new best
		if (mScore > currentBest)
		{
			ed.putInt("high", mScore);
			ed.commit();
		}
	}

	public void cleanup()
	{
		println("cleaning up");

		mChar.clearShader();
	}

	public static int loadShader(int type, String shaderCode)
	{
		int shader = GLES20.glCreateShader(type);

		// Add the source code to the shader and compile it
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);

		return shader;
	}

	/**
	 * Maps pixels with the origin top-left and y down to world units with the origin at the centre
	 * and y up. On a 1080x1920 screen with camera z 5, pixel (0,0) maps to about (-2.81, 5).
	 */
	public static Point GetWorldCoords(Point touch)
	{
		// This will convert to a worldSize if needed, but for the purpose of this program we'll leave it as the orginal window size
		float ratio = (float) mScreenWidth / mScreenHeight;

		// Tied to the frustum near plane at 1: visible half-extents at depth z are ratio*z by z.
		float maxX = (ratio) * (mCamera.getCameraPosZ());
		float maxY = mCamera.getCameraPosZ();

		// To make this general for worldSize as well, we could consider these world values
		float scaleX = maxX / (mScreenWidth / 2);
		float scaleY = maxY / (mScreenHeight / 2);

		// Convert our coords to appropriate size
		Point adjust = new Point(touch.mX, touch.mY);

		// The natural centre of the world (0,0)
		adjust.mX = adjust.mX - (mScreenWidth / 2);
		adjust.mY = adjust.mY - (mScreenHeight / 2);

		adjust.mX *= scaleX;
		adjust.mY *= -scaleY;

		return adjust;
	}

	/**
	 * Scales a size rather than a position, so it skips the centring and y flip, using the full
	 * screen span.
	 */
	public static Point GetWorldSize(Point size)
	{
		// This is for an easy conversion from pixels to world coords
		// This will convert to a worldSize if needed, but for the purpose of this program we'll leave it as the orginal window size
		float ratio = (float) mScreenWidth / mScreenHeight;

		float maxX = (ratio) * (mCamera.getCameraPosZ());
		float maxY = mCamera.getCameraPosZ();

		// To make this general for worldSize as well, we could consider these world values
		float scaleX = maxX / (mScreenWidth);
		float scaleY = maxY / (mScreenHeight);

		// Convert our coords to appropriate size
		Point adjust = new Point(size.mX * scaleX, size.mY * scaleY);

		return adjust;
	}

	public static void println(String s)
	{
		System.out.println(s);
	}
}
