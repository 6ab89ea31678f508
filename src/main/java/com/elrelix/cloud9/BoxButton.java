package com.elrelix.cloud9;

import android.content.Context;

/**
 * A box that runs its action when a touch that landed on it is released on it.
 */
public class BoxButton extends Box {

    // Counts the frames, so that a button knows whether it is still being drawn
    private static int sFrame;

    private Runnable mOnClick;

    private int mDrawnFrame = -2;

    // Whether the current touch landed on the button
    private boolean mPressed;

    public BoxButton(int textureHandle, float x, float y, float z, float width, float height,
                     Context context, Runnable onClick) {
        super(textureHandle, x, y, z, width, height, new Point[0]);

        mOnClick = onClick;
    }

    /** Called at the start of every frame. */
    public static void nextFrame() {
        sFrame++;
    }

    @Override
    public void draw(float[] vpMatrix) {
        super.draw(vpMatrix);

        mDrawnFrame = sFrame;
    }

    @Override
    public boolean touchAt(Point world) {
        // Only a button drawn in this frame or the one before is on screen
        mPressed = sFrame - mDrawnFrame <= 1 && isInside(world);

        return mPressed;
    }

    @Override
    public boolean moveAt(Point world) {
        // The drag that follows a press is the button's own
        return mPressed;
    }

    @Override
    public boolean releaseAt(Point world) {
        if (!mPressed) {
            return false;
        }

        mPressed = false;

        if (isInside(world)) {
            mOnClick.run();
        }

        return true;
    }
}
