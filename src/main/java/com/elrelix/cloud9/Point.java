/*
 * Holds a mutable pair of float coordinates, compared by exact value and printed as "x,y" plus a
 * newline.
 */
package com.elrelix.cloud9;

public class Point
{
	public float mX;
	public float mY;

	public Point(float x, float y)
	{
		mX = x;
		mY = y;
	}

	@Override
	public boolean equals(Object o)
	{
		Point b = (Point) o;

		// Uses exact float equality, so coordinates that differ only by rounding compare unequal.
		return b.mX == mX && b.mY == mY;
	}

	@Override
	public String toString()
	{
		return mX + "," + mY + "\n";
	}

}
