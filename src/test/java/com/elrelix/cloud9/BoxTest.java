package com.elrelix.cloud9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The collision rules on the real masks, the debug outlines and powerups (jobs 6, 12 and 13). */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {

    private Character mChar;
    private Cloud mCloud;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        mChar = new Character(1, 2, 3, 0, 1, 0, 1.0f, 1.0f,
                Box.getMaskS(context, R.drawable.charleftcollision),
                Box.getMaskS(context, R.drawable.charrightcollision),
                Box.getMaskS(context, R.drawable.chardowncollision));
        mCloud = new Cloud(4, 0, 1, 0, 1.0f, 1.0f, Box.getMaskS(context, R.drawable.cloudcollision));
    }

    @Test
    public void outlinesCollideWhereTheShapesMeet() {
        assertTrue(mChar.detectCollision(mCloud));

        mCloud.setX(0.75f);
        assertFalse(mChar.detectCollision(mCloud));

        // Beside the down-facing circle, within reach of the left-facing tip
        mCloud.setX(-0.75f);
        assertFalse(mChar.detectCollision(mCloud));
        mChar.move(Character.DIR.DIRLEFT);
        assertTrue(mChar.detectCollision(mCloud));

        // A box without an outline meets nothing
        assertFalse(mChar.detectCollision(new Box(5, 0, 1, 0, 1.0f, 1.0f, new Point[0])));
    }

    @Test
    public void debugDrawsTheOutlineAsLines() {
        Line[] lines = ReflectionHelpers.getField(mCloud, "mLines");
        Point[] outline = ReflectionHelpers.getField(mCloud, "mCollBord");
        assertTrue(outline.length > 2);
        assertEquals(outline.length, lines.length);
    }

    @Test
    public void textBitmapsArePowersOfTwo() {
        assertEquals(1, Box.roundUpToNearestPO2(0));
        assertEquals(8, Box.roundUpToNearestPO2(5));
        assertEquals(8, Box.roundUpToNearestPO2(8));
    }

    private Powerup powerup(Powerup.Type type) {
        Powerup powerup = new Powerup(6, 0, 0, 0, 1.0f, 1.0f, new Point[0]);
        ReflectionHelpers.setField(powerup, "mType", type);
        return powerup;
    }

    private void runOut() {
        for (int i = 0; i < 101; i++) {
            mChar.draw(new float[16]);
        }
    }

    @Test
    public void zoomOutMovesTheCameraBackUntilItRunsOut() {
        Camera camera = new Camera(new float[] { 0, 0, 5 }, new float[] { 0, 0, 0 });
        mChar.activatePowerup(powerup(Powerup.Type.PUTYPE_ZOOM_OUT), camera);
        assertEquals(10.0f, camera.getCameraPosZ(), 0);

        mChar.draw(new float[16]);
        assertEquals(10.0f, camera.getCameraPosZ(), 0);
        runOut();
        assertEquals(5.0f, camera.getCameraPosZ(), 0);
    }

    @Test
    public void invincibleCollidesWithNothingUntilItRunsOut() {
        mChar.activatePowerup(powerup(Powerup.Type.PUTYPE_INVINCIBLE), new Camera());
        assertFalse(mChar.detectCollision(mCloud));

        runOut();
        assertTrue(mChar.detectCollision(mCloud));
    }
}
