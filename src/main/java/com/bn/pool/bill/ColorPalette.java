/*
 * Builds once, at class load, the fixed RGB table that colorAt hands out by segment index.
 */
package com.bn.pool.bill;

/**
 * One RGB colour per power segment, from green at the bottom of the ruler to red at its top; 22
 * segments of 8 + 2 units fill the 230-unit ruler.
 */
public class ColorPalette
{
	public static final int[][] colors = new int[22][];
	
	static
	{
		for (int i = 0; i < colors.length; i++)
		{
			// Red rises linearly with i: 0 gives 0, 7 gives 85 and 21 gives 255, and green takes
			// what red leaves.
			int red = 255 * i / (colors.length - 1);
			colors[i] = new int[] {red, 255 - red, 0};
		}
	}
	
	public static int[] colorAt(int i)
	{
		return colors[i];
	}
}
