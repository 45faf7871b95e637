/*
 * Keeps table geometry, on-screen sizes and positions, and ball physics values as mutable statics
 * in an 800 by 480 design space. applyScreenSize records the screen size, gets a ScaleInfo from
 * LayoutHelper and copies its offsets. It then multiplies each listed size by scale.factor in
 * place; timeStep, damping and minSpeed are not scaled. Each call multiplies the current values
 * again, so GameActivity guards it with a static counter. Values copied into other static finals,
 * such as Ball's, keep whatever they held when that class was initialized.
 */
package com.bn.pool.bill;

public class Config
{
	public static float tableWidth = 630;
	public static float tableHeight = 360;
	public static float railWidth = 38;
	public static float pocketSize = 33;
	public static float middlePocketWidth = 95;
	public static float cornerJawInset = 20;
	public static float middleJawInset = 30;
	public static float panelX = 0;
	public static float panelY = 0;
	public static float middlePocketOffset = 20;
	public static float cornerPocketRadius = 26;
	public static float middlePocketRadius = 35;	
	public static float offsetX = 0;
	public static float offsetY = 0;
	public static int ballDiameter = 26;
	public static float powerBarTop = 365;
	public static float powerBarOffset = 0;
	public static float rulerHeight = 244;
	public static float buttonWidth = 40, buttonHeight = 56, topMargin = -240, barLeftBase = 7.5f, barBottomGap = 352;
	public static float segmentWidthDefault = 20, segmentHeightDefault = 8, segmentGapDefault = 2;
	public static float maxShotSpeed = 300;
	/**
	 * Computed once from the unscaled maxShotSpeed (12 / 10 / 300 = 0.004) and never rescaled.
	 */
	public static float travelScale = 12f / 10 / maxShotSpeed;
	public static float timeStep = 0.15f;
	public static float damping = 0.96f;
	public static float minSpeed = 1.5f;	
	public static float sparkStartLength = 10f;
	public static float rackOffset = 91;
	public static float spinOffset = 37;
	public static float hitDistance = 6.4f;
	public static float wallThickness = 1f;
	/**
	 * Has no initializer, so it is 0 and stays 0 through scaling unless assigned first.
	 */
	public static float ballSpacing;
	/**
	 * Computed from the unscaled rackOffset at class load (91 - 17 = 74) and then scaled with the
	 * rest.
	 */
	public static float cueBallGap = rackOffset - 17f;
	public static float maxTableX = 650;
	public static float maxTableY = 303;
	public static int screenWidth;
	public static int screenHeight;
	public static float scaleX;
	public static float scaleY;
	public static ScaleInfo scale;
	public static boolean layoutLeft;
	static int designWidth = 800, designHeight = 480;
	/**
	 * sideS is derived before scaling: (130 / 200) * 161 = 104.65. Scaling all four by one factor
	 * keeps that ratio.
	 */
	static float sideP = 200, sideQ = 130, sideR = 161, sideS = (sideQ / sideP) * sideR;
	/**
	 * designWidth / 2 is integer division, giving 400, so centerStartX is 300 and centerStartY is
	 * 180 before scaling.
	 */
	static float centerStartX = designWidth / 2 - sideP / 2, centerStartY = designHeight / 2 - 60;
	static float cueStep = 10;
	static float wideMargin = 30;
	public static float unusedWidth;
	static float hudX = 430, minStep = 5, hudY = 230, hudWidth = 500;
	static float panelW = 170, panelH = 150, panelD = 150;
	public static int leftEdge, rightEdge;
	
	public static void applyScreenSize(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
		
		// Per-axis ratios against 800 by 480, e.g. a width of 1280 gives 1.6; the fields below use
		// the single scale.factor instead.
		scaleX = width / (float) designWidth;
		scaleY = height / (float) designHeight;
		
		scale = LayoutHelper.computeLayout((float) width, (float) height);
		offsetX = scale.offsetX;
		offsetY = scale.offsetY;
		
		tableWidth *= scale.factor;
		tableHeight *= scale.factor;
		railWidth *= scale.factor;
		pocketSize *= scale.factor;
		middlePocketWidth *= scale.factor;
		cornerJawInset *= scale.factor;
		middleJawInset *= scale.factor;
		// Rounded and then made even so halfSize is a whole number; e.g. factor 1.5 turns 26 into
		// 39 and then 40.
		ballDiameter = Math.round(ballDiameter * scale.factor);
		if (ballDiameter % 2 == 1)
		{
			ballDiameter += 1;
		}
		powerBarTop *= scale.factor;
		powerBarOffset *= scale.factor;
		rulerHeight *= scale.factor;
		buttonWidth *= scale.factor;
		buttonHeight *= scale.factor;
		topMargin *= scale.factor;
		barLeftBase *= scale.factor;
		barBottomGap *= scale.factor;
		segmentWidthDefault *= scale.factor;
		segmentHeightDefault *= scale.factor;
		segmentGapDefault *= scale.factor;
		maxShotSpeed *= scale.factor;
		panelX *= scale.factor;
		panelY *= scale.factor;
		middlePocketOffset *= scale.factor;
		cornerPocketRadius *= scale.factor;
		middlePocketRadius *= scale.factor;
		sparkStartLength *= scale.factor; 
		rackOffset *= scale.factor;
		spinOffset *= scale.factor;
		hitDistance *= scale.factor;
		wallThickness *= scale.factor;
		ballSpacing *= scale.factor;
		cueBallGap *= scale.factor;
		maxTableX *= scale.factor;
		maxTableY *= scale.factor;
		sideP *= scale.factor;
		sideQ *= scale.factor;
		sideR *= scale.factor;
		sideS *= scale.factor;
		centerStartX *= scale.factor;
		centerStartY *= scale.factor;
		cueStep *= scale.factor;
		wideMargin *= scale.factor;
		hudX *= scale.factor;
		minStep *= scale.factor;
		hudY *= scale.factor;
		hudWidth *= scale.factor;
		
		panelW *= scale.factor;
		panelH *= scale.factor;
		panelD *= scale.factor;
	}
	
	public static boolean contains(float tx, float ty, float px, float py, float w, float h)
	{
		// All four edges count as inside, e.g. (10, 10) lies in the 10 by 10 box at (0, 0).
		if (tx >= px && tx <= px + w && ty >= py && ty <= py + h)
		{
			return true;
		}	
		return false;
	}
}
