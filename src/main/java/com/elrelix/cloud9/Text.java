/*
 * Draws a string as a textured quad for OpenGL ES 2.0: the string is rendered with a typeface from
 * the app's assets into a bitmap, the bitmap is uploaded as a GL texture, and a Box shows it.
 * setString does the rendering and needs a current GL context, since it deletes and creates
 * textures. Until setString gets a string other than the initial empty one, no texture is made.
 * Position and centring calls are passed through to the Box.
 */
package com.elrelix.cloud9;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class Text 
{
	private Paint 	   mTextPaint;
	private Bitmap	   mTextBmp;
	private Canvas 	   mTextCanv;
	private int		   mTextureHandle;
	private int   	   mBmpWidth, mBmpHeight;
	private Box		   mTextBox;
	private String 	   mString;
	private Typeface   mTypeface;
	private boolean    mCentred;
	
	public Text(Context context, String assetFile, int color, int size, float x, float y, float z)
	{
		mTypeface  = Typeface.createFromAsset(context.getAssets(), assetFile);
		mTextPaint = new Paint();
		// Converts the size from density-independent units to pixels, rounding to nearest; for
		// example density 2.0 and size 12 give 24.5, cast to 24.
		int pixelSize = (int) (context.getResources().getDisplayMetrics().density * size + 0.5f);
		mTextPaint.setTextSize(pixelSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
		mTextPaint.setTypeface(mTypeface);
		mTextBmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_4444);
		mTextCanv = new Canvas(mTextBmp);
		// The 1x1 size is replaced in setString once the bitmap size is known.
		mTextBox  = new Box(x, y, z, 1.0f, 1.0f);
		mTextBox.setCentred(false);
		mString = "";
	}
	
	public void setString(String str)
	{
		// Re-renders and re-uploads only when the text changes, so calling this every frame with
		// the same string costs no GL work.
		if (mString.compareTo(str) != 0)
		{
			mString = str;
			
			Rect rect = new Rect();
			mTextPaint.getTextBounds(mString, 0, mString.length(), rect);
			mBmpWidth  = rect.width();
			mBmpHeight = rect.height();
			
			// Make width and height next PO2
			mBmpWidth = Box.roundUpToNearestPO2(rect.width());
			mBmpHeight = Box.roundUpToNearestPO2(rect.height());
			
			mTextBmp = Bitmap.createBitmap(mBmpWidth, mBmpHeight, Bitmap.Config.ARGB_4444);
			mTextCanv = new Canvas(mTextBmp);

			// Converts the bitmap's pixel size to world units so the quad's size follows the
			// bitmap's.
			Point sz = MySurfaceRenderer.GetWorldSize(new Point(mBmpWidth, mBmpHeight));
			mTextBox.setSize(sz.mX, sz.mY);
			
			mTextBmp.eraseColor(Color.TRANSPARENT);

	    	// A handle of 0 means no texture has been made yet; otherwise the old texture is freed
	    	// before a new one replaces it.
	    	if (mTextureHandle != 0)
	    	{
	    		GLES20.glDeleteTextures(1, new int[] {mTextureHandle}, 0);
	    	}			
			
			// Places the baseline at mBmpHeight - rect.bottom, so the lowest descender lands on
			// the bitmap's bottom edge.
			mTextCanv.drawText(mString, 0, mBmpHeight - rect.bottom, mTextPaint);
			
		    int[] texturenames = new int[1];
	    	GLES20.glGenTextures(1, texturenames, 0);
	    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturenames[0]);
	    	mTextureHandle = texturenames[0];
	    	GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
	    	GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	    	GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
	    	GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

	    	// Uploads to the texture bound just above, then hands its handle to the box for
	    	// drawing.
	    	GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mTextBmp, 0);	
			mTextBox.setTextureHandle(texturenames[0]);
		}
	}

	public void drawString(float[] projMatrix)
	{
		mTextBox.draw(projMatrix);
	}
	
	public void setX(float x)
	{
		mTextBox.setX(x);
	}
	
	public void setY(float y)
	{
		mTextBox.setY(y);
	}

	public void setZ(float z)
	{
		mTextBox.setZ(z);
	}

	public float getX()
	{
		return(mTextBox.mX);
	}
	
	public float getY()
	{
		return(mTextBox.mY);
	}

	public float getZ()
	{
		return(mTextBox.mZ);
	}
	
	public void setCentred(boolean centred)
	{
		mCentred = centred;
		mTextBox.setCentred(mCentred);
	}
	
	public void moveText(float xx, float yy, float zz)
	{
		mTextBox.moveBox(xx, yy, zz);
	}
	
	public void setPosition(float xx, float yy, float zz)
	{
		mTextBox.setPosition(xx, yy, zz);
	}
}
