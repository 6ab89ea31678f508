package com.elrelix.cloud9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 4 to 11 on a 1080x1920 screen, where world (0, 0) is pixel (540, 960) and a world unit is
 * 192 pixels. The test plays the GL thread's part and the finger's.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    // Where the pause and quit buttons sit, and the dialog's buttons once it is in place
    private static final float[] PAUSE = { 96, 96 };
    private static final float[] QUIT = { 984, 96 };
    private static final float[] PLAY_AGAIN = { 540, 960 };
    private static final float[] DIALOG_QUIT = { 540, 1248 };
    private static final float[] RIGHT = { 900, 1500 };
    private static final float[] LEFT = { 180, 1500 };

    private ActivityController<GameActivity> mController;
    private MySurfaceView mView;
    private MySurfaceRenderer mRenderer;
    private SharedPreferences mHigh;

    @Before
    public void setUp() {
        mHigh = RuntimeEnvironment.getApplication().getSharedPreferences("high", Context.MODE_PRIVATE);
        mController = Robolectric.buildActivity(GameActivity.class).setup();
        startSurface();
    }

    private void startSurface() {
        mView = (MySurfaceView) ((ViewGroup) mController.get().findViewById(android.R.id.content)).getChildAt(0);
        mRenderer = ReflectionHelpers.getField(mView, "mRenderer");
        mRenderer.onSurfaceCreated(null, null);
        mRenderer.onSurfaceChanged(null, 1080, 1920);
        frames(1);
    }

    private void frames(int count) {
        for (int f = 0; f < count; f++) {
            mRenderer.onDrawFrame(null);
        }
    }

    private void touch(int action, float[] at) {
        mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
    }

    private void tap(float[] at) {
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
        frames(1);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object owner, String field) {
        return (T) ReflectionHelpers.getField(owner, field);
    }

    private boolean gameOver() {
        return get(mRenderer, "mGameOver");
    }

    private Character character() {
        return get(mRenderer, "mChar");
    }

    private BoxDialog dialog() {
        return get(mRenderer, "mGameOverBD");
    }

    /** Starts play with the given score and drops a cloud onto the character */
    private void crashWithScore(int score) {
        tap(RIGHT);
        ReflectionHelpers.setField(mRenderer, "mScore", score);
        Cloud[] clouds = get(mRenderer, "mClouds");
        clouds[0].setPosition(character().getX(), character().getY(), 0);
        frames(1);
    }

    @Test
    public void instructionsShowUntilATapStartsPlay() {
        frames(10);
        assertTrue(gameOver());
        assertEquals(40, ((Cloud[]) get(mRenderer, "mClouds")).length);

        tap(RIGHT);
        assertFalse(gameOver());
    }

    @Test
    public void holdingAHalfSteersThatWayAndWrapsAtTheEdge() {
        tap(RIGHT);
        touch(MotionEvent.ACTION_DOWN, RIGHT);
        frames(20);
        float x = character().getX();
        assertTrue(x > 0.5f);
        assertSame(get(mRenderer, "mCharRightCollBord"), get(character(), "mCollBord"));

        touch(MotionEvent.ACTION_MOVE, LEFT);
        frames(40);
        assertTrue(character().getX() < x);
        assertSame(get(mRenderer, "mCharLeftCollBord"), get(character(), "mCollBord"));

        touch(MotionEvent.ACTION_UP, LEFT);
        frames(1);
        assertSame(get(mRenderer, "mCharDownCollBord"), get(character(), "mCollBord"));

        // Held left past the left edge, it comes back on the right
        touch(MotionEvent.ACTION_DOWN, LEFT);
        frames(60);
        assertTrue(character().getX() > 0);
    }

    @Test
    public void cloudsRiseAndGoBackBelowTheScreen() {
        tap(RIGHT);
        Cloud cloud = ((Cloud[]) get(mRenderer, "mClouds"))[5];
        float y = cloud.getY();
        frames(1);
        assertEquals(y + 0.05f, cloud.getY(), 1e-4f);

        cloud.setY(9.99f);
        frames(1);
        assertEquals(10.04f - 30.0f, cloud.getY(), 1e-4f);
    }

    @Test
    public void crashEndsTheGameShowsTheScoreAndKeepsTheBestScore() {
        mHigh.edit().putInt("high", 3).commit();
        crashWithScore(5);
        assertTrue(gameOver());
        assertTrue(MenuTest.soundsOf(mRenderer).wasResourcePlayed(R.raw.crash));
        assertTrue((Boolean) get(dialog(), "mShowing"));
        assertEquals("5", get(get(dialog(), "mText"), "mString"));
        assertEquals(5, mHigh.getInt("high", 0));

        frames(30);
        tap(PLAY_AGAIN);
        crashWithScore(4);
        assertEquals(5, mHigh.getInt("high", 0));
    }

    @Test
    public void scoreCountsUpWithTime() {
        tap(RIGHT);
        frames(100);
        assertEquals(0, (int) get(mRenderer, "mScore"));
        frames(2);
        assertEquals(1, (int) get(mRenderer, "mScore"));
        assertEquals("1", get(get(mRenderer, "mScoreText"), "mString"));
    }

    @Test
    public void pauseStopsPlayUntilTappedAgainAndQuitShowsOnlyWhilePaused() {
        tap(PAUSE);
        assertFalse(gameOver());
        assertFalse((Boolean) get(mRenderer, "mGamePaused"));

        // In play the hidden quit button takes no touch: the tap steers
        touch(MotionEvent.ACTION_DOWN, QUIT);
        assertTrue((Boolean) get(mRenderer, "mRightHeldDown"));
        touch(MotionEvent.ACTION_UP, QUIT);
        assertFalse(mController.get().isFinishing());

        tap(PAUSE);
        assertTrue((Boolean) get(mRenderer, "mGamePaused"));
        float y = character().getY();
        int score = get(mRenderer, "mScore");
        frames(200);
        assertEquals(y, character().getY(), 0);
        assertEquals("Paused!", get(get(mRenderer, "mPausedText"), "mString"));
        assertEquals(score, (int) get(mRenderer, "mScore"));

        tap(PAUSE);
        assertFalse((Boolean) get(mRenderer, "mGamePaused"));

        tap(PAUSE);
        tap(QUIT);
        assertTrue(mController.get().isFinishing());
    }

    @Test
    public void dialogPlayAgainGoesBackToInstructionsAndQuitCloses() {
        crashWithScore(2);
        frames(30);
        tap(PLAY_AGAIN);
        assertFalse((Boolean) get(dialog(), "mShowing"));
        assertTrue(gameOver());
        assertEquals(0, (int) get(mRenderer, "mScore"));
        tap(RIGHT);
        assertFalse(gameOver());

        crashWithScore(2);
        frames(30);
        tap(DIALOG_QUIT);
        assertTrue(mController.get().isFinishing());
    }

    @Test
    public void menuShowsTheNewBestAfterAGame() {
        mHigh.edit().putInt("high", 0).commit();
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        menu.pause().stop();

        crashWithScore(7);
        mController.pause();
        menu.restart().start().resume();
        assertEquals("Highscore: 7", ((TextView) menu.get().findViewById(R.id.highScoreTxt)).getText().toString());
    }

    @Test
    public void leavingCleansUpAndComingBackTakesTouchesAgain() {
        assertNotNull(ReflectionHelpers.getStaticField(Box.class, "mShader"));
        MySurfaceView paused = mView;

        mController.pause();
        assertNull(ReflectionHelpers.getStaticField(Box.class, "mShader"));
        assertNull(ReflectionHelpers.getStaticField(Line.class, "mShader"));
        assertNull(get(paused, "mRenderer"));

        mController.resume();
        startSurface();
        assertNotSame(paused, mView);
        tap(RIGHT);
        assertFalse(gameOver());
    }
}
