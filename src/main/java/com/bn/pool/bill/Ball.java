/*
 * Models one pool ball: its top-left position, velocity, pocket state and a rolling animation
 * frame. Each tick, update proposes a move of velocity times timeStep. tryMove tests that move
 * against other balls through Physics.collideBalls, which may move this ball to the contact point
 * and change both velocities, then against pockets, jaw points and cushions. The move is kept only
 * when tryMove returns true, and damping then shrinks the velocity. draw rotates the current frame
 * toward the heading. The first ball in game.balls gets its own sound on contact. sink parks a
 * ball far off the table, and resetToStart puts it back on the table.
 */
package com.bn.pool.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Ball
{
	static final int ballSize = Config.ballDiameter;
	static final int halfSize = Config.ballDiameter / 2;
	/**
	 * Diameter squared minus one, read once when Ball is initialized, so later changes to
	 * Config.ballDiameter are not seen here; with 26 it is 675, so centres closer than about 25.98
	 * count as touching.
	 */
	static final int collisionDistSq = (int) Math.pow(Config.ballDiameter, 2) - 1;
	static final float maxShotSpeed = Config.maxShotSpeed;
	/**
	 * Multiplies both velocity components after every update, including refused moves; at 0.96 a
	 * speed of 100 falls to about 66 after ten updates.
	 */
	float damping = Config.damping;
	float minSpeed = Config.minSpeed;
	/**
	 * Speeds below minSpeed count as stopped in update. For example, 1.5 gives 2.25.
	 */
	float minSpeedSq = (float) Math.pow(minSpeed, 2);
	
	Bitmap[] frames;
    private int frameIndex = 0;
    public float x, y;
    public int index;
    float velX, velY;
    /**
     * Running distance in frame units: each committed move adds travelScale times speed, and its
     * integer part modulo frames.length picks the frame.
     */
    float travelled = 0;
    /**
     * Set by tryMove once the centre reaches a pocket, and cleared only when resetToStart places
     * the ball.
     */
    boolean inPocket = false;

	private float angle = 0;
	
	GameView game;
	BillImageLayout table;
	private float frameHalfW;
	private float frameHalfH;
	
	public Ball(GameView game, int index, float x, float y, float velX, float velY)
	{
		this.game = game;
		this.index = index;
		this.frames = game.ballFrames[index];
		this.x = x;
		this.y = y;
		this.velX = velX;
		this.velY = velY;
		this.table = game.table;
		
		// Pivot for the rotation in draw; the integer division drops half a pixel on odd sizes.
		frameHalfW = frames[0].getWidth() / 2;
    	frameHalfH = frames[0].getHeight() / 2;
	}
	
    public void draw(Canvas canvas, Paint paint)
    {        
    	updateAngle();
    	// setConcat(m0, m1) applies m1 first, so the bitmap is rotated about its own centre and
    	// then moved to the ball's corner plus the table offset.
    	Matrix m0 = new Matrix();
  	  	m0.setTranslate(x + Config.offsetX, y + Config.offsetY);
  	  	Matrix m1 = new Matrix();
  	  	m1.setRotate(angle, frameHalfW, frameHalfH);
  	  	Matrix m2 = new Matrix();
  	  	m2.setConcat(m0, m1);
  	  	
    	canvas.drawBitmap(frames[frameIndex], m2, paint);    	
    }
    
    public void updateAngle()
    {
	  	// Converts velocity to a heading in degrees, 0 along +x and 90 along +y; e.g. velX 1, velY
	  	// 0 gives 90 + atan(-infinity) = 0, and velX 0, velY -1 gives 270. A stopped ball keeps
	  	// its last angle and shows frame 0.
	  	if (velX != 0 || velY != 0)		  	
	  	{	  		
	  		if (velY >= 0)
	    	{
	    		angle = (float) Math.toDegrees(Math.PI / 2 + Math.atan(-velX / velY));
	    	}	    	
	    	else if (velY < 0)
	    	{
	    		angle = (float) Math.toDegrees(3 * Math.PI / 2 + Math.atan(-velX / velY));
	    	}      	  	
	  	}
	  	else
	  	{
	  		frameIndex = 0;
	  	}
    }
    
    public float getX()
    {
    	return x;
    }
    
    public float getY()
    {
    	return y;
    }
    
    /**
     * Returns true if the ball may move to the new position; otherwise bounces it or collides it with another Ball
     */    
    public boolean tryMove(float newX, float newY)
    {
    	// Change velocity if colliding with another ball 
        for (Ball b : game.balls)
        {
        	// collideBalls may move this ball and change both velocities; the move is then
        	// refused, so only the first touched ball in list order is handled this tick. Sound 1
        	// plays only when this is the first ball in the list.
        	if (b != Ball.this && Physics.collideBalls(newX, newY, Ball.this, b))
        	{
        		if (Ball.this.equals(game.balls.get(0)) && game.activity.isSoundEnabled())
        		{
        			game.playSound(1, 0);
        		}
        		return false;
        	}
        }
        
        // Check whether the ball falls into a pocket
        for (int i = 0; i < BillImageLayout.POCKET_POSITIONS.length; i++)
        {
        	// x and y are the top-left corner, so halfSize is added to test the centre against
        	// each pocket point.
        	float poc[] = {(newX + halfSize) - BillImageLayout.POCKET_POSITIONS[i][0], (newY + halfSize) - BillImageLayout.POCKET_POSITIONS[i][1]};
			float dist = Physics.length(poc);

			// Compared by reference, so those two entries must be the same arrays as POCKET_TOP_MIDDLE_POS and
			// POCKET_BOTTOM_MIDDLE_POS.
			if (BillImageLayout.POCKET_POSITIONS[i] == BillImageLayout.POCKET_TOP_MIDDLE_POS || BillImageLayout.POCKET_POSITIONS[i] == BillImageLayout.POCKET_BOTTOM_MIDDLE_POS)				
			{
				if (dist <= BillImageLayout.MIDDLE_POCKET_RADIUS)
				{
					inPocket = true;
					break;
				}
			}
			else
			{
				if (dist <= BillImageLayout.CORNER_POCKET_RADIUS)
				{
					inPocket = true;
					break;
				}
			}
        }
    	
        // A pocketed ball's move is accepted without wall tests; GameThread then removes or sinks
        // it.
        if (inPocket)
        {
        	if (game.activity.isSoundEnabled())
        	{
        		game.playSound(2, 0);
        	}
    		return true;
        }
        
        // Change velocity if colliding with wall
        boolean edge = false;
        
        for (float f[] : BillImageLayout.JAW_POSITIONS)
        {
        	// A centre within one radius of a jaw point reverses both components, sending the ball
        	// back the way it came.
        	if (Physics.distanceSquared(new float[] {newX + halfSize, newY + halfSize}, f) <= halfSize * halfSize)
        	{
        		edge = true;
        		velX = -velX;
        		velY = -velY;
        		break;
        	}
        }
        
        if (!edge)
    	{
    		// x is tested before y, so a move past a corner flips only velX in this tick.
    		if (newX <= BillImageLayout.CUSHION_LEFT_X || newX + ballSize >= BillImageLayout.CUSHION_RIGHT_X)
        	{
        		velX = -velX;
        		return false;
        	}
        	else if (newY <= BillImageLayout.CUSHION_TOP_Y || newY + ballSize >= BillImageLayout.CUSHION_BOTTOM_Y)
        	{
        		velY = -velY;
        		return false;
        	}
    	}
        else
        {
        	return false;
        }

    	return true;
    }
    
    public void update()
    {
    	// E.g. speed 1.4 gives 1.96, below 2.25, so the ball is zeroed and isStopped becomes true.
    	if (velX * velX + velY * velY < minSpeedSq)
        {
    		velX = 0;
        	velY = 0;
        	frameIndex = 0;
        	return;
        }
    	
    	// With timeStep 0.15, a velX of 100 moves 15 units per tick.
    	float newX = x + velX * Config.timeStep;
    	float newY = y + velY * Config.timeStep;

    	if (this.tryMove(newX, newY))
        {
            this.x = newX;
            this.y = newY;

            float magnitude = (float) Math.sqrt(velX * velX + velY * velY);
            // E.g. speed 100 adds 0.4 with the unscaled travelScale, so the frame advances about
            // every 2.5 ticks.
            travelled += Config.travelScale * magnitude;           	

            int len = frames.length;
            frameIndex = (int) travelled % len;
    	}
    	// Damping applies whether or not the move was accepted.
    	velX *= damping;
    	velY *= damping;
    }

	public boolean isStopped()
	{
		// Exact zero, which update sets once speed drops below minSpeed.
		if (velX == 0 && velY == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
    
    public void setPolarVelocity(float speed, float direction)
    {
    	// direction is in degrees, in the same convention as updateAngle; e.g. speed 300 at 90
    	// gives velX about 0 and velY 300.
    	double rad = Math.toRadians(direction);
    	velX = (float) (speed * Math.cos(rad));
    	velY = (float) (speed * Math.sin(rad));
    }
    
    public boolean isInPocket()
    {
    	return inPocket;
    }

	public void sink()
	{
		// The -100000 position marks the ball as sunk; isSunk tests only y.
		this.velY = 0;
		this.velX = 0;
		this.y = -100000;
		this.x = -100000;
	}

	public boolean isSunk()
	{
		return y == -100000;
	}
	
	public void resetToStart()
	{
		// Velocity is zeroed before the search, so the ball stays still even when no spot is free.
		velY = 0;
		velX = 0;
		
		float y = BillImageLayout.BALL_POSITIONS[0][1];
		
		// Steps upward from the first grid spot in half-ball steps. If every spot up to CUSHION_TOP_Y
		// overlaps, the ball keeps its old position.
		while (y > BillImageLayout.CUSHION_TOP_Y)
		{
			boolean overlap = false;
			
			for (Ball b : game.balls)
	        {
	        	if (b != Ball.this)
	        	{
	        		if (Physics.overlapsBall(BillImageLayout.BALL_POSITIONS[0][0], y, b))
		        	{
	        			overlap = true;
	        			break;
		        	}
	        	}
	        }
			
			if (!overlap)
			{
				// x is always the first grid spot's x; only y varies during the search.
				this.x = BillImageLayout.BALL_POSITIONS[0][0];
				this.y = y;
				this.inPocket = false;
				return;
			}
			
			y -= halfSize;
		}
	}
}
