package com.elrelix.cloud9;

import android.content.Context;
import android.graphics.Color;

/**
 * A dialog that slides up into place when shown, with a text and two buttons.
 */
public class BoxDialog extends Box {

    private BoxButton mPlayAgainButton;
    private BoxButton mQuitButton;
    private Text mText;

    private boolean mShowing;

    // Where the dialog comes to rest
    private float mRestY;

    public BoxDialog(int textureHandle, float x, float y, float z, float width, float height,
                     Context context, Runnable playAgain, Runnable quit) {
        super(textureHandle, x, y, z, width, height, new Point[0]);

        mRestY = y;

        mText = new Text(context, "GoodDog.otf", Color.BLACK, 100, x, y, z);
        mText.setCentred(true);

        mPlayAgainButton = new BoxButton(Box.loadTexture(context, R.drawable.playagain), x, y, z, 2.0f, 1.0f, context, playAgain);
        mQuitButton = new BoxButton(Box.loadTexture(context, R.drawable.quitbutton), x, y, z, 1.0f, 1.0f, context, quit);
    }

    public void show() {
        // Start below the screen
        setY(mRestY - 10.0f);

        mShowing = true;
    }

    public void hide() {
        mShowing = false;
    }

    public void setString(String str) {
        mText.setString(str);
    }

    /** Called every frame: slides the dialog up, and the text and buttons with it. */
    public void update() {
        if (getY() < mRestY) {
            moveBox(0.0f, Math.min(0.5f, mRestY - getY()), 0.0f);
        }

        mText.setPosition(getX(), getY() + 1.5f, mZ);
        mPlayAgainButton.setPosition(getX(), getY() - 1.0f, mZ);
        mQuitButton.setPosition(getX(), getY() - 2.5f, mZ);
    }

    @Override
    public void draw(float[] vpMatrix) {
        if (mShowing) {
            super.draw(vpMatrix);
            mText.drawString(vpMatrix);
            mPlayAgainButton.draw(vpMatrix);
            mQuitButton.draw(vpMatrix);
        }
    }

    // Shown, the dialog takes the touches on it; both buttons hear each one
    @Override
    public boolean touchAt(Point world) {
        return mShowing && (mPlayAgainButton.touchAt(world) | mQuitButton.touchAt(world) || isInside(world));
    }

    @Override
    public boolean moveAt(Point world) {
        return mShowing && (mPlayAgainButton.moveAt(world) | mQuitButton.moveAt(world) || isInside(world));
    }

    @Override
    public boolean releaseAt(Point world) {
        return mShowing && (mPlayAgainButton.releaseAt(world) | mQuitButton.releaseAt(world) || isInside(world));
    }
}
