/*
 * Checks single rules by calling Physics, Ball, GameView, Config and LayoutHelper directly, with a
 * started activity supplying the view a Ball needs. The layout test overwrites static Config
 * fields and restores them in finally, so later tests keep the old layout.
 */
package com.bn.pool.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the jobs rest on: collisions, cushions, the cue ball's spot, hit boxes, the layout and
 * the saved table.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest
{
	@Test
	public void collisionHandsTheSpeedAlongTheLineOfCentresToTheBallHit()
	{
		GameView view = GameJobsTest.start(null).get().gameView;
		Ball mover = new Ball(view, 1, 100, 100, 40, 0);
		Ball target = new Ball(view, 2, 100 + Ball.ballSize + 4, 100 + Ball.halfSize, 0, 0);
		assertTrue(Physics.collideBalls(110, 100, mover, target));
		// The target leaves along the line of centres; the mover keeps the part across it.
		float dx = target.x - mover.x;
		float dy = target.y - mover.y;
		// A zero cross product puts the target's velocity along the line of centres and a zero dot
		// product puts the mover's across it; the sums show nothing is lost.
		assertEquals(0, target.velX * dy - target.velY * dx, 0.01);
		assertEquals(0, mover.velX * dx + mover.velY * dy, 0.01);
		assertEquals(40, mover.velX + target.velX, 0.01);
		assertEquals(0, mover.velY + target.velY, 0.01);
		
		Ball far = new Ball(view, 3, 400, 400, 0, 0);
		mover = new Ball(view, 1, 100, 100, 40, 0);
		assertFalse(Physics.collideBalls(110, 100, mover, far));
		assertEquals(40, mover.velX, 0);
		assertEquals(0, far.velX, 0);
	}
	
	@Test
	public void cushionTurnsBackOnlyTheSpeedAcrossIt()
	{
		GameView view = GameJobsTest.start(null).get().gameView;
		Ball ball = new Ball(view, 1, BillImageLayout.CUSHION_LEFT_X + 2, 200, -40, 10);
		// Next to the left cushion, heading left, one update leaves x unchanged, turns velX
		// positive and keeps velY's sign.
		ball.update();
		assertEquals(BillImageLayout.CUSHION_LEFT_X + 2, ball.x, 0);
		assertTrue(ball.velX > 0 && ball.velY > 0);
	}
	
	@Test
	public void cueBallGoesToTheFirstFreePlaceAboveItsSpot()
	{
		GameView view = GameJobsTest.start(null).get().gameView;
		Ball cueBall = view.balls.get(0);
		cueBall.sink();
		view.balls.get(1).x = BillImageLayout.BALL_POSITIONS[0][0];
		view.balls.get(1).y = BillImageLayout.BALL_POSITIONS[0][1];
		view.settleBalls();
		assertEquals(BillImageLayout.BALL_POSITIONS[0][0], cueBall.x, 0);
		// With ball 1 on the spot, the cue ball is placed one diameter, 2 × halfSize, higher.
		assertEquals(BillImageLayout.BALL_POSITIONS[0][1] - 2 * Ball.halfSize, cueBall.y, 0);
	}
	
	@Test
	public void containsTakesItsEdgesIn()
	{
		assertTrue(Config.contains(10, 20, 10, 20, 5, 5));
		assertTrue(Config.contains(15, 25, 10, 20, 5, 5));
		assertFalse(Config.contains(15.01f, 25, 10, 20, 5, 5));
		assertFalse(Config.contains(12, 19.99f, 10, 20, 5, 5));
	}
	
	@Test
	public void layoutScalesByHeightOnWideScreensAndByWidthOnNarrowOnes()
	{
		float[] kept = {Config.tableWidth, Config.tableHeight, Config.unusedWidth, Config.leftEdge, Config.rightEdge};
		Config.tableWidth = 630;
		Config.tableHeight = 360;
		try
		{
			// 630 + 50 = 680 units across: 2340/680 ≈ 3.44 exceeds 1080/360 = 3, so the height
			// sets the factor.
			ScaleInfo wide = LayoutHelper.computeLayout(2340, 1080);
			assertEquals(3, wide.factor, 0);
			assertEquals(0, wide.offsetY);
			// 450 free pixels beside the table: the 150-wide column stands in their middle.
			assertEquals(150, Config.leftEdge);
			assertEquals(2040, Config.rightEdge);
			
			// Here the width limits: at 1600/680 ≈ 2.353 the table is 847 pixels tall, giving
			// offsetY (1200 − 847) / 2 ≈ 176 and rightEdge 630 × 2.353 ≈ 1482.
			ScaleInfo narrow = LayoutHelper.computeLayout(1600, 1200);
			assertEquals(1600 / 680f, narrow.factor, 0);
			assertEquals(176, narrow.offsetY);
			assertEquals(0, Config.leftEdge);
			assertEquals(1482, Config.rightEdge);
		}
		finally
		{
			Config.tableWidth = kept[0];
			Config.tableHeight = kept[1];
			Config.unusedWidth = kept[2];
			Config.leftEdge = (int) kept[3];
			Config.rightEdge = (int) kept[4];
		}
	}
	
	@Test
	public void restoreIgnoresATrailingPartialGroup()
	{
		// The trailing 3,300 is not a full group of five and is dropped; ball 7 keeps its own
		// index though it is second in the list.
		GameView view = new GameView(GameJobsTest.start(null).get(), "0,100,100,0,0,7,200,210,0,0,3,300");
		assertEquals(2, view.balls.size());
		assertEquals(7, view.balls.get(1).index);
		assertEquals(210, view.balls.get(1).y, 0);
	}
}
