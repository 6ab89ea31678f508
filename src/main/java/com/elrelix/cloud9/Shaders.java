package com.elrelix.cloud9;

import android.opengl.GLES20;

/**
 * A linked shader program and the handles of the variables that the game's shaders use.
 */
public class Shaders {

    private int mProgram;

    private int mPositionHandle;
    private int mTexCoordHandle;
    private int mColorHandle;
    private int mTextureHandle;
    private int mMVPMatrixHandle;

    public Shaders(String vertexShaderCode, String fragmentShaderCode) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, MySurfaceRenderer.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
        GLES20.glAttachShader(mProgram, MySurfaceRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
        GLES20.glLinkProgram(mProgram);

        // A variable that this program's source lacks gets -1
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mColorHandle = GLES20.glGetUniformLocation(mProgram, "uColor");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
    }

    public int getProgram() {
        return mProgram;
    }

    public int getPositionHandle() {
        return mPositionHandle;
    }

    public int getTexCoordHandle() {
        return mTexCoordHandle;
    }

    public int getColorHandle() {
        return mColorHandle;
    }

    public int getTextureHandle() {
        return mTextureHandle;
    }

    public int getMVPMatrixHandle() {
        return mMVPMatrixHandle;
    }
}
