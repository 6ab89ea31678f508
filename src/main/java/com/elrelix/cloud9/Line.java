package com.elrelix.cloud9;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The line class.
 */
public class Line {

    /**
     * The endpoints are fixed at construction; the vertex buffer is built once from them.
     */
    private float mX1, mY1, mZ1, mX2, mY2, mZ2;

    /** The shader program handle */
    private int mProgram;

    private int mMVPMatrixHandle;
    private int mPositionHandle;
    private int mColorHandle;

    /** This is the shader object */
    private static Shaders mShader;

    /** The number of points in the coordinate. */
    private static final int COORDS_PER_VERTEX = 3;

    /** Bytes per vertex: 3 coordinates of 4 bytes each. */
    private static final int STRIDE = COORDS_PER_VERTEX * 4;

    /** Float buffer for vertices */
    private FloatBuffer mVertexBuffer;

    /** Points */
    private float[] mVertices;

    /** The color of the shader */
    protected float[] mColor;

    public Line(float x1, float y1, float z1, float x2, float y2, float z2) {
        mX1 = x1;
        mY1 = y1;
        mZ1 = z1;
        mX2 = x2;
        mY2 = y2;
        mZ2 = z2;

        mVertices = new float[] {
                mX1, mY1, mZ1,
                mX2, mY2, mZ2
        };

        // Build the color
        mColor = new float[] { 1.0f, 0.0f, 0.0f, 1.0f }; // Red

        // Builds the byte buffer for the passed coordinates
        ByteBuffer vbb = ByteBuffer.allocateDirect(mVertices.length * 4);
        vbb.order(ByteOrder.nativeOrder()); // Use the device's native byte order
        mVertexBuffer = vbb.asFloatBuffer(); // Build a byte buffer that is float type
        mVertexBuffer.put(mVertices);
        ((Buffer) mVertexBuffer).position(0);

        // Build the shader if required.
        if (mShader == null) {
            // Create the shader to draw the coordinates
            String vertexShader =
                    "uniform mat4 uMVPMatrix;" +
                            "attribute vec4 aPosition;" +
                            "void main() {" +
                            "\tgl_Position = uMVPMatrix * aPosition;" +
                            "}";

            String fragmentShader =
                    "precision mediump float;" +
                            "uniform vec4 uColor;" +
                            "void main() { gl_FragColor = uColor;}"
            ;

            // Make the shader
            mShader = new Shaders(vertexShader, fragmentShader);
        }
    }

    public void draw(float[] vPMatrix) {
        // Tell the gl environment to use the shader
        GLES20.glUseProgram(mShader.getProgram());

        // Enable the vertex
        GLES20.glEnableVertexAttribArray(mShader.getPositionHandle());

        // Pass the vertex information
        GLES20.glVertexAttribPointer(
                mShader.getPositionHandle(),
                COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                STRIDE,
                mVertexBuffer
        );

        // Pass color
        GLES20.glUniform4fv(mShader.getColorHandle(), 1, mColor, 0);

        // Create a MVP matrix
        float[] mMatrix = new float[16];
        // The model matrix is identity, so mpvMatrix equals vPMatrix; vertices are already in
        // world coordinates.
        float[] mpvMatrix = new float[16];

        // Set mMatrix to Identity
        Matrix.setIdentityM(mMatrix, 0);
        // Combine the projection-view matrix with the model matrix
        Matrix.multiplyMM(mpvMatrix, 0, vPMatrix, 0, mMatrix, 0);
        // Pass in mpvMatrix into the shader
        GLES20.glUniformMatrix4fv(mShader.getMVPMatrixHandle(), 1, false, mpvMatrix, 0);

        // Draw the coordinates
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);

        // Disable vertex
        GLES20.glDisableVertexAttribArray(mShader.getPositionHandle());
    }

    /**
     * Clears the shared shader for all lines; the next constructed Line rebuilds it, for example
     * after the GL context is lost.
     */
    public void clearShader() {
        mShader = null;
    }

}
