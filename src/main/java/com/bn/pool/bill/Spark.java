/*
 * Draws and animates the cue aimed at a ball, plus a straight aiming line leading out from the
 * ball. aimAt turns a touch point into sparkAngle in degrees, with 0 along +x and 90 along +y as
 * in Ball.setPolarVelocity; the angle is turned 180 degrees when forward is false. grow and reset
 * drive the stroke length that GameThread animates; visible and finished are plain flags set from
 * outside. draw places the bitmap left of the ball, sparkLength away, rotates it about the ball
 * centre, and draws the aiming line clipped to the cushions.
 */
package com.bn.pool.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class Spark
{
	float centerX;
	float centerY;
	float sparkLength;
	float sparkX;
	float sparkY;
	
	Bitmap sparkBitmap;
	Ball ball;
	float bitmapWidth;
	float bitmapHeight;
	
	private float sparkAngle;
	private boolean visible = true;
	private boolean forward = true;
	private final float sparkSpan;
	private final float startStep = 3;
	private final float backStep = 10;
	private final float maxLength = 50;
	private float growStep = startStep;
	
	private boolean finished = false;
	private Random random = new Random();
	
	public Spark(Bitmap sparkBitmap, Ball startBall)
	{
		this.sparkLength = Config.sparkStartLength;
		this.sparkSpan = BillImageLayout.INNER_WIDTH;
		
		this.sparkBitmap = sparkBitmap;
		this.ball = startBall;
		
		bitmapWidth = sparkBitmap.getWidth();
		bitmapHeight = sparkBitmap.getHeight();
		randomizeAngle();

	}
	
	public void setBall(Ball b)
	{
		this.ball = b;
	}
	
	public void draw(Canvas canvas, Paint paint)
    {        
		if (!visible)
		{
			return;
		}
		
		// centerX, measured from the bitmap's left edge, lands on the ball's centre, and centerY
		// on its centre line, so the cue rotates about the ball.
		centerX = bitmapWidth + sparkLength + Ball.halfSize;
		centerY = bitmapHeight / 2;
		sparkX = ball.getX() - bitmapWidth - sparkLength;
		sparkY = ball.getY() + Ball.halfSize - bitmapHeight / 2; 

    	Matrix m0 = new Matrix();
  	  	m0.setTranslate(sparkX + Config.offsetX, sparkY + Config.offsetY);
  	  	Matrix m1 = new Matrix();
  	  	m1.setRotate(sparkAngle, centerX, centerY);
  	  	Matrix m2 = new Matrix();
  	  	m2.setConcat(m0, m1);
  	  	
  	  	canvas.drawBitmap(sparkBitmap, m2, paint);

		// The clip is saved and restored so it limits only the aiming line, not later drawing.
		canvas.save();

		canvas.clipRect(BillImageLayout.CUSHION_LEFT_X + Config.offsetX,
						BillImageLayout.CUSHION_TOP_Y + Config.offsetY,
						BillImageLayout.CUSHION_RIGHT_X + Config.offsetX,
						BillImageLayout.CUSHION_BOTTOM_Y + Config.offsetY);

		float direction = (float) Math.toRadians(sparkAngle);

		float spark_x = (float) (ball.getX() + Config.offsetX + Ball.halfSize + Ball.halfSize * Math.cos(direction));
		float spark_y = (float) (ball.getY() + Config.offsetY + Ball.halfSize + Ball.halfSize * Math.sin(direction));
		float spark_x2 = spark_x + (float) (sparkSpan * Math.cos(direction));
		float spark_y2 = spark_y + (float) (sparkSpan * Math.sin(direction));

		paint.setColor(0xfffffa00);
		paint.setAlpha(240);
		// The line width equals the ball diameter, so the line shows the path the ball would
		// sweep.
		paint.setStrokeWidth(Ball.ballSize);

		canvas.drawLine(spark_x, spark_y, spark_x2, spark_y2, paint);

		canvas.restore();
    	
    	// The shared paint's alpha is set back to opaque; its colour is left as set.
    	paint.setAlpha(255);
    }
	
	public void aimAt(float x, float y)
	{
		// Touch points are screen coordinates, so the table offset is added to the ball centre;
		// the heading formula matches Ball.updateAngle.
		float dx = (x) - (ball.getX() + Ball.halfSize + Config.offsetX);
		float dy = (y) - (ball.getY() + Ball.halfSize + Config.offsetY);
		
		if (!forward)
		{
			dx = -dx;
			dy = -dy;
		}		
		
		if (dy >= 0)
    	{
    		this.sparkAngle = (float) Math.toDegrees(Math.PI / 2 + Math.atan(-dx / dy));
    	}
    	else if (dy < 0)
    	{
    		this.sparkAngle = (float) Math.toDegrees(3 * Math.PI / 2 + Math.atan(-dx / dy));
    	}
	}
	
	public void randomizeAngle()
	{
		// Gives a start angle within 8 degrees of 0, in [0, 8) or (352, 360].
		sparkAngle = random.nextFloat() * 8;
		if (random.nextBoolean())
		{
			sparkAngle = 360 - sparkAngle;
		}
	}
	
	public float grow()
	{
		if (sparkLength >= maxLength)
		{
			// Once the maximum is reached, the step stays at -10 until reset, so the length keeps
			// falling until the caller stops at zero or below.
			growStep = -backStep;
		}
		sparkLength += growStep;
		return sparkLength;
	}
	
	public void reset()
	{
		sparkLength = Config.sparkStartLength;
		growStep = startStep;
	}	
	
	public float getAngle()
	{
		return sparkAngle;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public boolean isFinished()
	{
		return finished;
	}
	
	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}
}
