package com.elrelix.cloud9;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MySurfaceView extends GLSurfaceView
{
	private MySurfaceRenderer mRenderer;

	public MySurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init(context);
	}

	public MySurfaceView(Context context)
	{
		super(context);

		init(context);
	}

	private void init(Context context)
	{
		mRenderer = new MySurfaceRenderer(context);

		// Create an OpenGL ES 2.0 context.
		setEGLContextClientVersion(2);

		// Set the Renderer for drawing on the GLSurfaceView
		setRenderer(mRenderer);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// MotionEvent reports input details from the touch screen
		// and other input controls.

		// Only do something if the renderer is initialised
		if (mRenderer != null)
		{
			Point coords = new Point(event.getX(), event.getY());

			// Process the input according to the current state.
			switch (event.getAction())
			{
				// Pressed
				case MotionEvent.ACTION_DOWN:

					mRenderer.touchAt(coords);

					break;

				case MotionEvent.ACTION_UP:

					mRenderer.releaseAt(coords);

					break;

				case MotionEvent.ACTION_POINTER_UP:

					mRenderer.releaseAt(coords);

					break;

				case MotionEvent.ACTION_MOVE:

					mRenderer.moveAt(coords);

					break;
			}
		}

		// Always claiming the event keeps the stream of move and up events coming to this view.
		return true;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// The renderer is dropped here and the null check in onTouchEvent ignores touches after
		// this; nothing recreates it on resume.
		mRenderer.cleanup();

		mRenderer = null;
	}

}
