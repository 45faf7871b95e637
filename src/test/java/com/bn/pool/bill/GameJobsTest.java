/*
 * Drives GameActivity end to end under Robolectric with native graphics, sending synthetic touches
 * to its GameView and checking balls, buttons, drawn pixels, sounds, preferences and dialogs. Most
 * tests seed the saved table in shared preferences before building the activity, so null gives the
 * full rack and a short string places chosen balls. Shots run on the view's worker thread, which
 * the tests join before reading ball state. Config keeps layout in static fields that outlive an
 * activity, so the side-switch test resets one of them itself.
 */
package com.bn.pool.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.enjoyhappy.beautypool.R;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * Each job of the game, played through GameActivity as a player would, on the 800x480 landscape
 * screen that robolectric.properties sets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest
{
	static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.enjoyhappy.beautypool", Context.MODE_PRIVATE);
	}
	
	/**
	 * commit writes synchronously, so the value is in place when setup creates, starts and resumes
	 * the activity; a null value removes the key, which gives the full rack.
	 */
	static ActivityController<GameActivity> start(String ballInfo)
	{
		prefs().edit().putString("ballInfo", ballInfo).commit();
		return Robolectric.buildActivity(GameActivity.class).setup();
	}
	
	static void touch(GameView view, int action, float x, float y)
	{
		// One pointer with zero times and meta state, passed straight to onTouchEvent without
		// dispatch; recycling returns the event to its pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}
	
	static void click(GameView view, float x, float y)
	{
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}
	
	static void press(GameView view, BillButton button)
	{
		click(view, button.x + 1, button.y + 1);
	}
	
	/** Aims from the cue ball's centre toward a point (dx, dy) away on the screen. */
	static void aim(GameView view, float dx, float dy)
	{
		Ball cueBall = view.balls.get(0);
		// Ball x and y are the top-left corner in table coordinates: halfSize reaches the centre,
		// and Config.offsetX and offsetY turn it into screen pixels.
		click(view, cueBall.x + Ball.halfSize + Config.offsetX + dx, cueBall.y + Ball.halfSize + Config.offsetY + dy);
	}
	
	static void setPower(GameView view, float power)
	{
		// Touches at the height that leaves the fraction power visible above the bottom: 0.1 on a
		// 200-pixel ruler touches 180 pixels below barY.
		click(view, view.powerBar.barX + 1, view.powerBar.barY + view.powerBar.getImageHeight() * (1 - power));
	}
	
	static void shoot(GameView view) throws InterruptedException
	{
		press(view, view.goButton);
		// join gives up silently after 30 s, and the assertions that follow would then read balls
		// that may still be moving.
		view.worker.join(30000);
	}
	
	static Bitmap frame(GameView view)
	{
		Bitmap screen = Bitmap.createBitmap(Config.screenWidth, Config.screenHeight, Bitmap.Config.ARGB_8888);
		view.onDraw(new Canvas(screen));
		return screen;
	}
	
	@Test
	public void startShowsRackedTableAndControlsOnScreen() throws Exception
	{
		// Robolectric gives each test a fresh application, so with no seeded table a full rack of
		// sixteen is set out.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		GameView view = activity.gameView;
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(16, view.balls.size());
		assertEquals(BillImageLayout.BALL_POSITIONS[0][0], view.balls.get(0).x, 0);
		assertEquals(BillImageLayout.BALL_POSITIONS[0][1], view.balls.get(0).y, 0);
		for (Ball b : view.balls)
		{
			assertTrue(b.x > BillImageLayout.CUSHION_LEFT_X && b.x + Ball.ballSize < BillImageLayout.CUSHION_RIGHT_X);
			assertTrue(b.y > BillImageLayout.CUSHION_TOP_Y && b.y + Ball.ballSize < BillImageLayout.CUSHION_BOTTOM_Y);
		}
		assertTrue(view.cue.isVisible());
		// The column beside the table: switch button, go button and ruler one under the other.
		assertTrue(view.switchButton.x >= (int) (Config.offsetX + Config.tableWidth));
		assertTrue(view.switchButton.x + view.switchButton.width <= 800);
		assertTrue(view.switchButton.y + view.switchButton.height <= view.goButton.y);
		assertTrue(view.goButton.y + view.goButton.height <= view.powerBar.barY);
		assertTrue(view.powerBar.barY + view.powerBar.getImageHeight() <= 480);
		
		Bitmap screen = frame(view);
		// FileOutputStream throws if the target folder is missing, which fails the test.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Buttons at rest show their normal image.
		assertEquals(view.goButton.normalImage.getPixel(1, 1), screen.getPixel((int) view.goButton.x + 1, (int) view.goButton.y + 1));
		Ball cueBall = view.balls.get(0);
		// The x leaves out Config.offsetX, which is 0 on the default side, as the switch test
		// shows.
		assertEquals(0xFFFFFFFF, screen.getPixel((int) (cueBall.x + Ball.halfSize), (int) (cueBall.y + Ball.halfSize + Config.offsetY)));
	}
	
	@Test
	public void touchAndDragOnTheTableTurnTheCueTowardTheFinger()
	{
		GameView view = start(null).get().gameView;
		Ball cueBall = view.balls.get(0);
		float x = cueBall.x + Ball.halfSize + Config.offsetX;
		float y = cueBall.y + Ball.halfSize + Config.offsetY;
		// Screen y grows downward and angles run 0 to 360: a finger straight above the centre
		// gives 270, and one down and to the right at (100, 100) gives 45.
		touch(view, MotionEvent.ACTION_DOWN, x, y - 100);
		assertEquals(270, view.cue.getAngle(), 0.01);
		touch(view, MotionEvent.ACTION_MOVE, x + 100, y + 100);
		assertEquals(45, view.cue.getAngle(), 0.01);
	}
	
	@Test
	public void touchOnTheRulerSetsThePowerAndTheSegmentsFollow()
	{
		GameView view = start(null).get().gameView;
		PowerBar bar = view.powerBar;
		float height = bar.getImageHeight();
		touch(view, MotionEvent.ACTION_DOWN, bar.barX + 1, bar.barY + height / 2);
		assertEquals(height / 2, bar.getVisibleHeight(), 0.01);
		// Segment i stands i pitches above the lowest one, in the middle of the ruler.
		float bottom = height + Config.barBottomGap + Config.topMargin + Config.segmentHeightDefault / 2;
		float pitch = Config.segmentHeightDefault + Config.segmentGapDefault;
		int x = (int) (bar.barX + Config.scale.unit * 17);
		Bitmap half = frame(view);
		// Colour of segment 15 at half power, compared below with the full and the empty ruler.
		int ruler = half.getPixel(x, (int) (bottom - 15 * pitch));
		// The lowest segment shows colorAt(0), the triple 0, 255, 0, as opaque green.
		assertEquals(0xFF00FF00, half.getPixel(x, (int) bottom));
		
		// Dragging above the ruler clamps the power to its whole height.
		touch(view, MotionEvent.ACTION_MOVE, bar.barX + 1, bar.barY - 5);
		assertEquals(height, bar.getVisibleHeight(), 0);
		assertTrue(frame(view).getPixel(x, (int) (bottom - 15 * pitch)) != ruler);
		// Dragging and releasing below it clamps the power to 0, after which the lowest segment
		// looks as segment 15 did at half power.
		touch(view, MotionEvent.ACTION_MOVE, bar.barX + 1, bar.barY + height + 5);
		touch(view, MotionEvent.ACTION_UP, bar.barX + 1, bar.barY + height + 5);
		assertEquals(0, bar.getVisibleHeight(), 0);
		assertEquals(ruler, frame(view).getPixel(x, (int) bottom));
	}
	
	@Test
	public void goButtonShootsAlongTheAimWithSpeedInProportionToThePower() throws Exception
	{
		GameView view = start(null).get().gameView;
		// Sliding off the button before the release cancels the shot.
		touch(view, MotionEvent.ACTION_DOWN, view.goButton.x + 1, view.goButton.y + 1);
		touch(view, MotionEvent.ACTION_UP, 400, 240);
		assertNull(view.worker);
		
		Ball cueBall = view.balls.get(0);
		float x = cueBall.x;
		float y = cueBall.y;
		aim(view, 0, -100);
		setPower(view, 0.1f);
		shoot(view);
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.shoot));
		assertEquals(x, cueBall.x, 0.01);
		float up = y - cueBall.y;
		
		y = cueBall.y;
		// The same ball shot down at half the power must roll half as far, the ratio within 0.15
		// of 2.
		aim(view, 0, 100);
		setPower(view, 0.05f);
		shoot(view);
		float down = cueBall.y - y;
		assertEquals(x, cueBall.x, 0.01);
		assertEquals(2, up / down, 0.15);
	}
	
	@Test
	public void breakSetsBallsMovingUntilAllStopInsideTheCushions() throws Exception
	{
		GameView view = start(null).get().gameView;
		aim(view, 100, 0);
		shoot(view);
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.hit));
		int moved = 0;
		for (Ball b : view.balls)
		{
			assertTrue(b.isStopped());
			assertTrue(b.x > BillImageLayout.CUSHION_LEFT_X && b.x + Ball.ballSize < BillImageLayout.CUSHION_RIGHT_X);
			assertTrue(b.y > BillImageLayout.CUSHION_TOP_Y && b.y + Ball.ballSize < BillImageLayout.CUSHION_BOTTOM_Y);
			// Counts object balls whose x left their racked spot; index 0, the cue ball, is left
			// out.
			if (b.index > 0 && b.x != BillImageLayout.BALL_POSITIONS[b.index][0])
			{
				moved++;
			}
		}
		assertTrue(moved > 5);
		assertTrue(view.cue.isVisible());
	}
	
	@Test
	public void pottedCueBallIsBackOnItsSpotWhenAllStop() throws Exception
	{
		// Ball x is the left edge, so taking halfSize off puts the cue ball's centre under the top
		// middle pocket.
		float underMiddlePocket = BillImageLayout.POCKET_TOP_MIDDLE_POS[0] - Ball.halfSize;
		// Groups of five values with index, x and y first: the cue ball at y 250, ball 1 at (500,
		// 250), out of the shot's path.
		GameView view = start("0," + underMiddlePocket + ",250,0,0,1,500,250,0,0,").get().gameView;
		aim(view, 0, -100);
		shoot(view);
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.ballin));
		assertEquals(2, view.balls.size());
		assertEquals(BillImageLayout.BALL_POSITIONS[0][0], view.balls.get(0).x, 0);
		assertEquals(BillImageLayout.BALL_POSITIONS[0][1], view.balls.get(0).y, 0);
		assertTrue(view.cue.isVisible());
	}
	
	@Test
	public void pottingTheLastBallShowsTheWinDialogWhoseOkRacksAgain() throws Exception
	{
		float underMiddlePocket = BillImageLayout.POCKET_TOP_MIDDLE_POS[0] - Ball.halfSize;
		// Ball 1 stands in the same column at y 150, between the cue ball at 300 and the pocket,
		// so the shot drives it in.
		GameActivity activity = start("0," + underMiddlePocket + ",300,0,0,1," + underMiddlePocket + ",150,0,0,").get();
		GameView view = activity.gameView;
		aim(view, 0, -100);
		shoot(view);
		assertEquals(1, view.balls.size());
		// Running the main looper's queued work lets the dialog show before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.win), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(16, view.balls.size());
	}
	
	@Test
	public void switchButtonMovesControlsAndTableToTheOtherSideAndTheSideIsKept()
	{
		ActivityController<GameActivity> controller = start(null);
		GameView view = controller.get().gameView;
		// One press puts the column at leftEdge and shifts the table right by unusedWidth; a
		// second brings it back to rightEdge with offsetX 0.
		press(view, view.switchButton);
		assertEquals(Config.leftEdge, view.switchButton.x, 0);
		assertEquals(Config.leftEdge, view.goButton.x, 0);
		assertEquals(Config.leftEdge, view.powerBar.barX, 0);
		assertEquals(Config.unusedWidth, Config.offsetX, 0);
		press(view, view.switchButton);
		assertEquals(Config.rightEdge, view.goButton.x, 0);
		assertEquals(0, Config.offsetX, 0);
		
		press(view, view.switchButton);
		controller.pause();
		// A new process starts from the default side.
		Config.layoutLeft = false;
		// The left side shows although the static was reset, so it must come from what the paused
		// activity kept.
		GameView next = Robolectric.buildActivity(GameActivity.class).setup().get().gameView;
		assertEquals(Config.leftEdge, next.switchButton.x, 0);
		assertEquals(Config.leftEdge, next.powerBar.barX, 0);
		assertEquals(Config.unusedWidth, Config.offsetX, 0);
	}
	
	@Test
	public void pauseSavesTheTableAndANewActivityGoesOnWithTheRollingShot() throws Exception
	{
		ActivityController<GameActivity> controller = start(null);
		GameView view = controller.get().gameView;
		aim(view, 0, -100);
		setPower(view, 0.1f);
		press(view, view.goButton);
		GameThread shot = view.worker;
		// Waits until the cue ball has vertical speed, so the pause falls mid-roll; the loop also
		// ends if the thread has already finished.
		while (view.balls.get(0).velY == 0 && shot.isAlive())
		{
			Thread.sleep(5);
		}
		controller.pause();
		shot.join();
		String[] saved = prefs().getString("ballInfo", null).split(",");
		assertEquals(16 * 5, saved.length);
		
		GameView next = Robolectric.buildActivity(GameActivity.class).setup().get().gameView;
		assertEquals(16, next.balls.size());
		Ball last = next.balls.get(15);
		// Ball 15's group starts at 15 × 5, with x at +1 and y at +2.
		assertEquals(Float.parseFloat(saved[15 * 5 + 1]), last.x, 0);
		assertEquals(Float.parseFloat(saved[15 * 5 + 2]), last.y, 0);
		// The restored activity already has a running worker, which carries the cue ball on above
		// the y it was saved at.
		next.worker.join(30000);
		assertTrue(next.balls.get(0).y < Float.parseFloat(saved[2]));
	}
	
	@Test
	public void withOnlyTheCueBallLeftNothingIsSavedAndAFreshRackStarts()
	{
		start("0,100,100,0,0,").pause();
		assertNull(prefs().getString("ballInfo", null));
		assertEquals(16, Robolectric.buildActivity(GameActivity.class).setup().get().gameView.balls.size());
	}
	
	@Test
	public void sideSwitchesCountTowardAnAdThatIsLoadedThenShown()
	{
		ActivityController<GameActivity> controller = start(null);
		GameView view = controller.get().gameView;
		// The count starts at -2: the ad SDK starts at 2, and at 3 an ad is loaded.
		for (int i = 0; i < 5; i++)
		{
			press(view, view.switchButton);
		}
		// With the stub SDK, an ad becomes ready only through load after initialize; the sixth
		// press shows it and uses it up.
		assertTrue(UnityAds.isReady("rewardedVideo"));
		press(view, view.switchButton);
		assertFalse(UnityAds.isReady("rewardedVideo"));
		controller.pause();
		assertEquals(0, prefs().getInt("adCount", -2));
	}
}
