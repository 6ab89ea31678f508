package com.elrelix.cloud9;

import java.util.ArrayList;

/**
 * The playable character.
 */
public class Character extends Box {

    // Possible directions
    public static enum DIR {
        DIRLEFT, DIRDOWN, DIRRIGHT
    };

    private static final int MAX_POWERUPS = 10;

    // The textures' handles
    private int mLeftTexDataHandle;
    private int mRightTexDataHandle;
    private int mDownTexDataHandle;

    // The collision zones' points
    private Point[] mLeftCollBord;
    private Point[] mRightCollBord;
    private Point[] mDownCollBord;

    private ArrayList<Powerup> mActivePowerups; // Active powerups.

    private boolean mInvincible; // Whether the character is invincible or not.

    private DIR mDir; // Current look direction.
    private float mMomentum; // Current horizontal momentum.

    /**
     * Constructor.
     * @param leftTextureHandle Texture handle of the left facing images.
     * @param rightTextureHandle Texture handle of the right facing images.
     * @param downTextureHandle Texture handle of the front facing images.
     * @param x X-coordinate of the initial position.
     * @param y Y-coordinate of the initial position.
     * @param z Z-coordinate of the initial position.
     * @param width Width of the box.
     * @param height Height of the box.
     * @param leftCollBord Points defining the collision zone when facing left.
     * @param rightCollBord Points defining the collision zone when facing right.
     * @param downCollBord Points defining the collision zone when facing front.
     */
    public Character(int leftTextureHandle, int rightTextureHandle, int downTextureHandle,
                     float x, float y, float z,
                     float width, float height,
                     Point[] leftCollBord, Point[] rightCollBord, Point[] downCollBord) {
        super(downTextureHandle, x, y, z, width, height, downCollBord);

        mLeftTexDataHandle = leftTextureHandle;
        mRightTexDataHandle = rightTextureHandle;
        mDownTexDataHandle = downTextureHandle;

        mLeftCollBord = leftCollBord;
        mRightCollBord = rightCollBord;
        mDownCollBord = downCollBord;

        mActivePowerups = new ArrayList<Powerup>();
        // Starts facing down to match the down texture and collision zone passed to the
        // superclass.
        mDir = DIR.DIRDOWN;
        mMomentum = 0.0f;
    }

    /**
     * Move the character in the given direction.
     * @param dir Direction to move.
     */
    public void move(DIR dir) {
        // If the direction has changed we need to change the texture and collision zones for the specified direction
        if (mDir != dir) {
            switch (dir) {
                case DIRLEFT:
                    setTextureHandle(mLeftTexDataHandle);
                    setCollBord(mLeftCollBord);
                    break;
                case DIRDOWN:
                    setTextureHandle(mDownTexDataHandle);
                    setCollBord(mDownCollBord);
                    break;
                case DIRRIGHT:
                    setTextureHandle(mRightTexDataHandle);
                    setCollBord(mRightCollBord);
                    break;
            }
            mDir = dir;
        }
        // Move the object according to the directions extents.
        mMomentum = (float) (mMomentum * 0.95); // Friction
        if (mDir == DIR.DIRLEFT) mMomentum -= 0.005f;
        if (mDir == DIR.DIRRIGHT) mMomentum += 0.005f;
        moveBox(mMomentum, 0.0f, 0.0f);
    }

    /**
     * Activates the given powerup if it has not been used yet, and adds it to the active powerups' list.
     * @param powerup The powerup that needs to be activated.
     * @param camera The game's active camera.
     */
    public void activatePowerup(Powerup powerup, Camera camera) {
        // A used powerup is ignored, so a powerup is never added twice after it has been spent.
        if (!powerup.isUsed()) {
            mActivePowerups.add(powerup);
            powerup.activate(this, camera);
        }
    }

    /**
     * Updates all of the active powerups and the removes them if they have run out.
     * Draws the box using the provided projection matrix.
     * @param viewMatrix Projection matrix.
     */
    @Override
    public void draw(float[] viewMatrix) {
        // Removing inside this index loop shifts the next powerup into slot i, so i steps back
        // to update it too.
        for (int i = 0; i < mActivePowerups.size(); i++) {
            if (!mActivePowerups.get(i).update()) {
                mActivePowerups.remove(mActivePowerups.get(i));
                i--;
            }
        }

        super.draw(viewMatrix);
    }

    /**
     * Sets the characters invincibility.
     * @param b boolean invincibility
     */
    public void setInvicible(boolean b) {
        mInvincible = b;
    }

    /**
     * An invincible character collides with nothing.
     */
    @Override
    public boolean detectCollision(Box other) {
        return !mInvincible && super.detectCollision(other);
    }

    /**
     * Resets what needs to be reset(mMomentum at the moment) for a new round.
     */
    public void reset() {
        mMomentum = 0;
    }

}
