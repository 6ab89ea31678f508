package com.elrelix.cloud9;

import android.opengl.Matrix;

/**
 * This class contains all camera functionality.
 */
public class Camera {

    /**
     * Arrays of x, y, z; index 0 is x, 1 is y, 2 is z throughout.
     */
    private float[] mCameraPos;
    private float[] mCameraLook;

    private float[] mInitialPos;
    private float[] mInitialLook;

    public Camera() {
        mCameraPos = new float[3];
        mCameraLook = new float[3];

        //Sets the camera to the origin
        mCameraPos[0] = 0.0f; //x
        mCameraPos[1] = 0.0f; //y
        mCameraPos[2] = 0.0f; //z
        mCameraLook[0] = 0.0f;
        mCameraLook[1] = 0.0f;
        mCameraLook[2] = 0.0f;

        // The initial fields alias the same arrays as the current ones, so any in-place write to
        // mCameraPos or mCameraLook also changes what getInitialCameraPos and getInitialCameraLook
        // return; only replacing the array through a setter keeps the initial values apart.
        mInitialPos = mCameraPos;
        mInitialLook = mCameraLook;
    }

    public Camera(float posX, float posY, float posZ, float lookX, float lookY, float lookZ) {
        mCameraPos = new float[3];
        mCameraLook = new float[3];

        //Sets the camera to given coords
        mCameraPos[0] = posX;
        mCameraPos[1]= posY;
        mCameraPos[2] = posZ;
        mCameraLook[0] = lookX;
        mCameraLook[1] = lookY;
        mCameraLook[2] = lookZ;

        mInitialPos = mCameraPos;
        mInitialLook = mCameraLook;
    }

    /**
     * Both arrays are stored by reference, not copied, and must hold at least three elements or
     * the coordinate getters throw.
     */
    public Camera(float[] cameraPos, float[] cameraLook) {
        mCameraPos = cameraPos;
        mCameraLook = cameraLook;

        mInitialPos = mCameraPos;
        mInitialLook = mCameraLook;
    }

    /**
     * Sets the lookat matrix.
     * @param viewMatrix View matrix to fill
     */
    public void setLookAt(float[] viewMatrix) {
        // Up is fixed to +Y, so a look target straight above or below the camera gives a
        // degenerate view matrix.
        Matrix.setLookAtM(viewMatrix, 0,
                getCameraPosX(), // Pos of camera
                getCameraPosY(), // Pos of camera
                getCameraPosZ(), // Pos of camera
                getCameraLookX(), // Look at position
                getCameraLookY(), // Look at position
                getCameraLookZ(), // Look at position
                0.0f, 1.0f, 0.0f);  // up
    }

    /**
     * Set camera layout position.
     * @param cameraPos New Camera layout position.
     */
    public void setCameraPos(float[] cameraPos) {
        // The array is stored as given; later edits by the caller move the camera too.
        mCameraPos = cameraPos;
    }

    /**
     * Set camera pointing position.
     * @param cameraLook New Camera pointing position.
     */
    public void setCameraLook(float[] cameraLook) {
        mCameraLook = cameraLook;
    }

    /**
     * @return camera layout position.
     */
    public float[] getCameraPos() {
        // Returns the live array; writing into it moves the camera without a setter call.
        return mCameraPos;
    }

    /**
     * @return camera pointing position.
     */
    public float[] getCameraLook() {
        return mCameraLook;
    }

    /**
     * @return camera position when it was created.
     */
    public float[] getInitialCameraPos() {
        return mInitialPos;
    }

    /**
     * @return camera pointing position when it was created.
     */
    public float[] getInitialCameraLook() {
        return mInitialLook;
    }

    /**
     * @return camera layout position X coordinate.
     */
    public float getCameraPosX() {
        return mCameraPos[0];
    }

    /**
     * @return camera layout position Y coordinate.
     */
    public float getCameraPosY() {
        return mCameraPos[1];
    }

    /**
     * @return camera layout position Z coordinate.
     */
    public float getCameraPosZ() {
        return mCameraPos[2];
    }

    /**
     * @return camera pointing position X coordinate.
     */
    public float getCameraLookX() {
        return mCameraLook[0];
    }

    /**
     * @return camera pointing position Y coordinate.
     */
    public float getCameraLookY() {
        return mCameraLook[1];
    }

    /**
     * @return camera pointing position Z coordinate.
     */
    public float getCameraLookZ() {
        return mCameraLook[2];
    }
}
