/*
 * Runs one shot on its own thread. If firstShot is set, it animates the cue stroke and launches
 * the first ball; it then steps every ball and redraws at about 30 frames per second until all
 * balls stop. Both loops check the public running flag, so clearing it from elsewhere ends the run
 * early. When motion ends, it requests the win dialog if at most one ball remains, and otherwise
 * calls settleBalls.
 */
package com.bn.pool.bill;

public class GameThread extends Thread
{
	public boolean running = true;
	private boolean firstShot;
	private long startTime;
	private long elapsed;

	GameView game;
	
	public GameThread(GameView game, boolean firstShot)
	{
		this.game = game;
		this.firstShot = firstShot;
	}
	
	@Override
	public void run()
	{
		if (firstShot)
		{			
			game.cue.setFinished(true);
			
			while (running)
			{
				// With the unscaled start of 10, the length runs 13, 16 … 52, then 42, 32, 22, 12,
				// 2, -8, ending the stroke after about 20 frames of 33 ms.
				if (game.cue.grow() <= 0)
				{
					game.cue.reset();
					break;
				}
				game.redraw();

				try
				{
					Thread.sleep(33);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			float angle;
			// Shot speed is maxShotSpeed scaled by the fraction of the power bar shown.
			float newSpeed = Ball.maxShotSpeed * (game.powerBar.getVisibleHeight() / game.powerBar.getImageHeight());
			angle = game.cue.getAngle();

			game.cue.setFinished(false);
			game.cue.setVisible(false);
			Thread.yield();
			game.balls.get(0).setPolarVelocity(newSpeed, angle);
			if (game.activity.isSoundEnabled())
			{
				game.playSound(0, 0);
			}
		}
		else
		{
			game.cue.setFinished(false);
			game.cue.setVisible(false);
		}
		
		while (running)
		{
	        // Pocketed balls are collected and removed after the loop, since removing them inside
	        // the for-each would throw ConcurrentModificationException.
	        game.spareBalls.clear();
	        
	        for (Ball b: game.balls)
			{
		        b.update();
		        if (b.isInPocket())
		        {
		        	if (b == game.balls.get(0))
		        	{
		        		// The first ball is never removed here; sink parks it off the table.
		        		b.sink();
		        	}
		        	else
		        	{
		        		game.spareBalls.add(b);
		        	}
		        }
			}
	        
	        game.balls.removeAll(game.spareBalls);
            
	        game.redraw();
	        
	        boolean end = true;

	        for (Ball b: game.balls)
			{
	        	if (!b.isStopped())
				{
	        		end = false;
	        		break;
				}
			}
			
		    if(end)
		    {
		    	if (game.balls.size() <= 1)
			    {
		    		game.showWinDialog();
			    }
		    	else
		    	{
		    		game.settleBalls();
		    	}

		    	break;
		    }
		    
			//Limits FPS to 30
			elapsed = System.currentTimeMillis() - startTime;
			
		    long EXPECTED_FRAME_TIME = 33; // time in millis for each frame at 30 fps
		    
			// startTime is 0 on the first pass, so elapsed is large and the first frame does not
			// sleep.
			if(elapsed < EXPECTED_FRAME_TIME) //if game loop somehow gets there faster
			{  	
				//try to enforce 30 fps but no harm if can't sleep
				try
				{
					Thread.sleep(EXPECTED_FRAME_TIME - elapsed);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}  
			}

			startTime = System.currentTimeMillis(); //set for next fps limiter
		}
		
		running = false;
        game.redraw();
	}
}
