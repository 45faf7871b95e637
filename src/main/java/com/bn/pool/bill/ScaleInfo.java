/*
 * Holds one layout result in plain mutable fields; the constructor sets factor and unit to the
 * same scale, so they differ only if changed later.
 */
package com.bn.pool.bill;

/**
 * The layout that LayoutHelper.computeLayout works out: the table's offsets on the screen and the
 * scale from design units to pixels, as factor for sizes and unit for bitmaps.
 */
public class ScaleInfo
{
	public int offsetX;
	public int offsetY;
	public float factor;
	public float unit;
	
	public ScaleInfo(int offsetX, int offsetY, float scale)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.factor = scale;
		this.unit = scale;
	}
}
