package com.elrelix.cloud9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 to 3: the splash screen opens the menu, whose Play button starts the game. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static ShadowSoundPool soundsOf(Object owner) {
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(owner, "mSounds"), "mSoundPool");
        return shadowOf(pool);
    }

    @Test
    public void launcherSplashPlaysLaserOnLoadAndOpensMenuThreeSecondsLater() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class, launch).setup();
        ShadowActivity splash = shadowOf(controller.get());
        ShadowSoundPool sounds = soundsOf(controller.get());

        sounds.notifyResourceLoaded(R.raw.laser, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.laser));
        assertNull(splash.getNextStartedActivity());

        Intent menu = null;
        for (int i = 0; i < 60 && menu == null; i++) {
            Thread.sleep(100);
            menu = splash.getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(menu, 0).activityInfo.name);

        controller.pause();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyOpensNoMenu() throws Exception {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        soundsOf(controller.get()).notifyResourceLoaded(R.raw.laser, true);
        controller.pause();

        Thread.sleep(3500);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void menuShowsHighScoreAndPlayStartsGameOnRelease() {
        RuntimeEnvironment.getApplication().getSharedPreferences("high", Context.MODE_PRIVATE).edit().putInt("high", 42).commit();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Highscore: 42", ((TextView) menu.findViewById(R.id.highScoreTxt)).getText().toString());

        View play = menu.findViewById(R.id.bPlay);
        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(R.drawable.button_focused, shadowOf(play.getBackground()).getCreatedFromResId());
        assertNull(shadowOf(menu).getNextStartedActivity());

        play.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(R.drawable.button_default, shadowOf(play.getBackground()).getCreatedFromResId());
        assertTrue(soundsOf(menu).wasResourcePlayed(R.raw.begin));
        assertEquals(GameActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.right_in, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.left_out, shadowOf(menu).getPendingTransitionExitAnimationResourceId());
    }
}
