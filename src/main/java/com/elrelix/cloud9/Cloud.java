package com.elrelix.cloud9;

/**
 * A cloud in the game world.
 */
public class Cloud extends Box {
    /**
     * Constructor.
     * @param cloudTextureHandle Texture handle to the cloud images.
     * @param x X-coordinate of the initial position.
     * @param y Y-coordinate of the initial position.
     * @param z Z-coordinate of the initial position.
     * @param width Width of the box.
     * @param height Height of the box.
     * @param collBord Points defining the edges of the collision zone.
     */
    public Cloud(int cloudTextureHandle, float x, float y, float z,
                 float width, float height, Point[] collBord) {
        // Adds nothing to Box; the type alone separates clouds from other boxes.
        super(cloudTextureHandle, x, y, z, width, height, collBord);
    }
}
