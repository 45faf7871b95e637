/*
 * Static vector helpers on two-element float arrays, plus ball contact tests and collision
 * response. collideBalls uses rayHitTime to find where along a proposed move one ball first
 * touches another, and moves the first ball to that point. It then swaps the velocity parts along
 * the line of centres and keeps each ball's perpendicular part. Positions are ball corners, but
 * all balls share one size, so corner differences equal centre differences.
 */
package com.bn.pool.bill;

public class Physics
{
	public static float dot(float[] v1, float[] v2)
	{
		return v1[0] * v2[0] + v1[1] * v2[1]; 
	}
	
	public static float length(float[] vector)
	{
		return (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
	}
	
	public static float angleBetween(float[] v1, float[] v2)
	{
		float len1 = Physics.length(v1);
		float len2 = Physics.length(v2);
		float dot = Physics.dot(v1,v2);
		float cosine = dot / (len1 * len2);
		
		// Clamping keeps rounding error from pushing acos outside its domain.
		if (cosine > 1.0f)
		{
			cosine = 1.0f;
		}
		else if (cosine < -1.0f)
		{
			cosine = -1.0f;
		}
		
		return (float) Math.acos(cosine);
	}
	
	public static float distanceSquared(float[] p1, float[] p2)
	{
		return (p1[0] - p2[0]) * (p1[0] - p2[0]) + (p1[1] - p2[1]) * (p1[1] - p2[1]);
	}
	
	public static boolean overlapsBall(float x, float y, Ball b)
	{
		float dx = x - b.getX();
		float dy = y - b.getY();
		return dx * dx + dy * dy < Ball.collisionDistSq; 
	}

	// Fraction of the move from (ax, ay) to (bx, by) at which a ball touches the ball at (cx, cy); 3 means no contact
	public static float rayHitTime(float ax, float ay, float bx, float by, float cx, float cy)
	{
		float vx = bx - ax;
		float vy = by - ay;
		
		// Solves |A + t(B - A) - C|² = collisionDistSq for the smaller root. E.g. A (0,0), B
		// (10,0), C (30,0) and 675 give a 100, b -600, c 225, and a root of (600 - 519.6) / 200 =
		// 0.402, so contact is at x 4.02.
		float a = vx * vx + vy * vy;
		float b = 2 * (vx * (ax - cx) + vy * (ay - cy));
		float c = cx * cx + cy * cy + ax * ax + ay * ay - 2 * (cx * ax + cy * ay) - Ball.collisionDistSq;
		
		float i = b * b - 4 * a * c;
		
		if (i <= 0)
		{
			return 3;
		}
		
		float t = -b - (float) Math.sqrt(i);
		
		// t is the root times 2a here, so this rejects contact past the end of the move; a
		// zero-length move gives i equal to 0 and also returns 3.
		if (t > 2 * a)
		{
			return 3;
		}
		else
		{
			t /= 2;
		}
		
		return t / a;		
	}
	
	public static boolean collideBalls(float newX, float newY, Ball b1, Ball b2)
	{
		float time = rayHitTime(b1.x, b1.y, newX, newY, b2.x, b2.y);

		// A negative time means the smaller root lies before the start; it is accepted only if the
		// balls already overlap.
		if (time < -1 || time > 1)
		{
			return false;
		}
		
		if (time < 0)
		{
			if (Physics.square(b1.x - b2.x) + Physics.square(b1.y - b2.y) > Ball.collisionDistSq)
			{
				return false;
			}
		}
		
		// Moves b1 to the contact point, backward when the time is negative.
		b1.x = (newX - b1.x) * time + b1.x;
		b1.y = (newY - b1.y) * time + b1.y;
		
		float dx = b1.x - b2.getX();
		float dy = b1.y - b2.getY();
		
		float direction[] = {dx,dy};
		
		float distance =  (float) Math.sqrt(dx * dx + dy *dy);
		
		float v2p, v2pX, v2pY, v2vX, v2vY;
		
		float s2 = (float) Math.sqrt(b2.velX * b2.velX + b2.velY * b2.velY);
		
		// A ball slower than minSpeed passes no momentum on and also keeps none of its own, so its
		// velocity becomes only what the other ball passes on.
		boolean hardCollision = b1.minSpeed < s2;

		// Split each velocity into the part along the line of centres and the rest
		if (hardCollision)
		{
			float velocity[] = {b2.velX, b2.velY};
			float angle = Physics.angleBetween(velocity, direction);
			float speed = s2 * (float) Math.cos(angle);
			// speed is the velocity's projection on the line of centres; dividing by distance and
			// scaling dx and dy turns it into that component as a vector.
			v2p = speed / distance;
			v2pX = v2p * dx;
			v2pY = v2p * dy;
			v2vX = b2.velX - v2pX;
			v2vY = b2.velY - v2pY;
		}
		else
		{
			v2pX = 0;
			v2pY = 0;
			v2vX = 0;
			v2vY = 0;			
		}
		
		float v1p, v1pX, v1pY, v1vX, v1vY;

		float s1 = (float) Math.sqrt(b1.velX * b1.velX + b1.velY * b1.velY);

		if (b1.minSpeed < s1)
		{
			float velocity[] = {b1.velX, b1.velY};
			float angle = Physics.angleBetween(velocity, direction);
			float speed = s1 * (float) Math.cos(angle);
			v1p = speed / distance;
			v1pX = v1p * dx;
			v1pY = v1p * dy;
			v1vX = b1.velX - v1pX;
			v1vY = b1.velY - v1pY;
		}
		else
		{
			v1pX = 0;
			v1pY = 0;
			v1vX = 0;
			v1vY = 0;
		}
		
		// Each ball keeps its own perpendicular part and takes the other's part along the line, as
		// in an equal-mass elastic collision.
		b1.velX = v1vX + v2pX;
		b1.velY = v1vY + v2pY;
		b2.velX = v2vX + v1pX;
		b2.velY = v2vY + v1pY;
		
		return true;
	}
	
	public static float square(float f)
	{
		return f * f;
	}	
}
