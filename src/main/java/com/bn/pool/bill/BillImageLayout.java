package com.bn.pool.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

//台球桌布局及背景图片
public class BillImageLayout 
{
	static final float BASE_X=Config.panelX;
	static final float BASE_Y=Config.panelY;
	static final float TABLE_WIDTH=Config.tableWidth;
	static final float TABLE_HEIGHT=Config.tableHeight;
	static final float RAIL_WIDTH=Config.railWidth;
	static final float POCKET_SIZE=Config.pocketSize;
	static final float MIDDLE_POCKET_WIDTH=Config.middlePocketWidth;
	static final float CORNER_JAW_INSET=Config.cornerJawInset;
	static final float MIDDLE_JAW_INSET=Config.middleJawInset;
	/**
	 * Inner box of the table inside the cushions: the rail is taken off both sides, so the jaws
	 * sit inside the table's border on all four edges.
	 */
	static final float INNER_WIDTH=TABLE_WIDTH-RAIL_WIDTH*2;
	static final float INNER_HEIGHT=TABLE_HEIGHT-RAIL_WIDTH*2;
	static final float CUSHION_LENGTH_X=(INNER_WIDTH-MIDDLE_POCKET_WIDTH)/2-POCKET_SIZE;
	static final float CUSHION_LENGTH_Y=INNER_HEIGHT-POCKET_SIZE*2;
	static final float CUSHION_LEFT_X=BASE_X+RAIL_WIDTH;
	static final float CUSHION_RIGHT_X=CUSHION_LEFT_X+INNER_WIDTH;
	static final float CUSHION_TOP_Y=BASE_Y+RAIL_WIDTH;
	static final float CUSHION_BOTTOM_Y=CUSHION_TOP_Y+INNER_HEIGHT;
	static final float[] JAW_1_POS={CUSHION_LEFT_X+POCKET_SIZE-CORNER_JAW_INSET,CUSHION_TOP_Y};
	static final float[] JAW_2_POS={CUSHION_LEFT_X+POCKET_SIZE+CUSHION_LENGTH_X+MIDDLE_JAW_INSET,CUSHION_TOP_Y};
	static final float[] JAW_3_POS={CUSHION_LEFT_X+POCKET_SIZE+CUSHION_LENGTH_X+MIDDLE_POCKET_WIDTH-MIDDLE_JAW_INSET,CUSHION_TOP_Y};
	static final float[] JAW_4_POS={CUSHION_LEFT_X+POCKET_SIZE+CUSHION_LENGTH_X*2+MIDDLE_POCKET_WIDTH+CORNER_JAW_INSET,CUSHION_TOP_Y};
	static final float[] JAW_5_POS={CUSHION_RIGHT_X,CUSHION_TOP_Y+POCKET_SIZE-CORNER_JAW_INSET};
	static final float[] JAW_6_POS={CUSHION_RIGHT_X,CUSHION_TOP_Y+POCKET_SIZE+CUSHION_LENGTH_Y+CORNER_JAW_INSET};
	static final float[] JAW_7_POS={CUSHION_LEFT_X+POCKET_SIZE+CUSHION_LENGTH_X*2+MIDDLE_POCKET_WIDTH+CORNER_JAW_INSET,CUSHION_BOTTOM_Y};
	static final float[] JAW_8_POS={CUSHION_LEFT_X+POCKET_SIZE+CUSHION_LENGTH_X+MIDDLE_POCKET_WIDTH-MIDDLE_JAW_INSET,CUSHION_BOTTOM_Y};
	static final float[] JAW_9_POS={CUSHION_LEFT_X+POCKET_SIZE+CUSHION_LENGTH_X+MIDDLE_JAW_INSET,CUSHION_BOTTOM_Y};
	static final float[] JAW_10_POS={CUSHION_LEFT_X+POCKET_SIZE-CORNER_JAW_INSET,CUSHION_BOTTOM_Y};
	static final float[] JAW_11_POS={CUSHION_LEFT_X,CUSHION_TOP_Y+POCKET_SIZE+CUSHION_LENGTH_Y+CORNER_JAW_INSET};
	static final float[] JAW_12_POS={CUSHION_LEFT_X,CUSHION_TOP_Y+POCKET_SIZE-CORNER_JAW_INSET};
	/**
	 * The twelve pocket jaws run clockwise: 1-4 left to right along the top, 5-6 down the right
	 * edge, 7-10 right to left along the bottom, then 11-12 up the left edge. Jaws 7-10 mirror the
	 * x values of jaws 4-1.
	 */
	static final float[][] JAW_POSITIONS={
		JAW_1_POS,JAW_2_POS,JAW_3_POS,JAW_4_POS,
		JAW_5_POS,JAW_6_POS,JAW_7_POS,JAW_8_POS,
		JAW_9_POS,JAW_10_POS,JAW_11_POS,JAW_12_POS};
	static final float MIDDLE_POCKET_OFFSET=Config.middlePocketOffset;
	static final float[] POCKET_TOP_LEFT_POS={CUSHION_LEFT_X,CUSHION_TOP_Y};
	static final float[] POCKET_TOP_MIDDLE_POS={CUSHION_LEFT_X+POCKET_SIZE+CUSHION_LENGTH_X+MIDDLE_POCKET_WIDTH/2,CUSHION_TOP_Y-MIDDLE_POCKET_OFFSET};
	static final float[] POCKET_TOP_RIGHT_POS={CUSHION_RIGHT_X,CUSHION_TOP_Y};
	static final float[] POCKET_BOTTOM_RIGHT_POS={CUSHION_RIGHT_X,CUSHION_BOTTOM_Y};
	static final float[] POCKET_BOTTOM_MIDDLE_POS={CUSHION_LEFT_X+POCKET_SIZE+CUSHION_LENGTH_X+MIDDLE_POCKET_WIDTH/2,CUSHION_BOTTOM_Y+MIDDLE_POCKET_OFFSET-2};
	static final float[] POCKET_BOTTOM_LEFT_POS={CUSHION_LEFT_X,CUSHION_BOTTOM_Y};
	/**
	 * Six pockets in the order top-left, top-middle, top-right, bottom-right, bottom-middle,
	 * bottom-left. The middle pockets are centred over the gap in the cushion.
	 */
	static final float[][] POCKET_POSITIONS={
		POCKET_TOP_LEFT_POS,POCKET_TOP_MIDDLE_POS,
		POCKET_TOP_RIGHT_POS,POCKET_BOTTOM_RIGHT_POS,
		POCKET_BOTTOM_MIDDLE_POS,POCKET_BOTTOM_LEFT_POS};
	static final float CORNER_POCKET_RADIUS=Config.cornerPocketRadius;
	static final float MIDDLE_POCKET_RADIUS=Config.middlePocketRadius;
	static final float BALL_GRID_BASE_X=CUSHION_LEFT_X+Config.rackOffset;
	static final float BALL_GRID_BASE_Y=CUSHION_TOP_Y+INNER_HEIGHT/2-Ball.halfSize;
	/**
	 * The step between rack columns points along 60 degrees. With ball size plus spacing of 20, DX
	 * is about 17.32 and DY is 10.
	 */
	static final float BALL_GRID_DX=
			(float)((Ball.ballSize+Config.ballSpacing)*Math.sin(Math.PI/3));
	static final float BALL_GRID_DY=
			(float)((Ball.ballSize+Config.ballSpacing)*Math.cos(Math.PI/3));
	/**
	 * Each column k starts k*DY below BASE_Y and stacks k balls upward by DZ. Since DY is DZ/2,
	 * the column spans from BASE_Y+k*DZ/2 to BASE_Y-k*DZ/2, which makes a triangle centred on
	 * BASE_Y. Entry 0 sits apart, Config.cueBallGap to the left.
	 */
	static final float BALL_GRID_DZ=Ball.ballSize+Config.ballSpacing;
	//球的位置数组，按列排列，每列向上依次偏移一个球距
	static final float[][] BALL_POSITIONS={
			{BALL_GRID_BASE_X-Config.cueBallGap,BALL_GRID_BASE_Y},
			{BALL_GRID_BASE_X,BALL_GRID_BASE_Y},
			{BALL_GRID_BASE_X+BALL_GRID_DX,BALL_GRID_BASE_Y+BALL_GRID_DY},
			{BALL_GRID_BASE_X+BALL_GRID_DX,BALL_GRID_BASE_Y+BALL_GRID_DY-BALL_GRID_DZ},
			{BALL_GRID_BASE_X+BALL_GRID_DX*2,BALL_GRID_BASE_Y+BALL_GRID_DY*2},
			{BALL_GRID_BASE_X+BALL_GRID_DX*2,BALL_GRID_BASE_Y+BALL_GRID_DY*2-BALL_GRID_DZ},
			{BALL_GRID_BASE_X+BALL_GRID_DX*2,BALL_GRID_BASE_Y+BALL_GRID_DY*2-BALL_GRID_DZ*2},
			{BALL_GRID_BASE_X+BALL_GRID_DX*3,BALL_GRID_BASE_Y+BALL_GRID_DY*3},
			{BALL_GRID_BASE_X+BALL_GRID_DX*3,BALL_GRID_BASE_Y+BALL_GRID_DY*3-BALL_GRID_DZ},
			{BALL_GRID_BASE_X+BALL_GRID_DX*3,BALL_GRID_BASE_Y+BALL_GRID_DY*3-BALL_GRID_DZ*2},
			{BALL_GRID_BASE_X+BALL_GRID_DX*3,BALL_GRID_BASE_Y+BALL_GRID_DY*3-BALL_GRID_DZ*3},
			{BALL_GRID_BASE_X+BALL_GRID_DX*4,BALL_GRID_BASE_Y+BALL_GRID_DY*4},
			{BALL_GRID_BASE_X+BALL_GRID_DX*4,BALL_GRID_BASE_Y+BALL_GRID_DY*4-BALL_GRID_DZ},
			{BALL_GRID_BASE_X+BALL_GRID_DX*4,BALL_GRID_BASE_Y+BALL_GRID_DY*4-BALL_GRID_DZ*2},
			{BALL_GRID_BASE_X+BALL_GRID_DX*4,BALL_GRID_BASE_Y+BALL_GRID_DY*4-BALL_GRID_DZ*3},
			{BALL_GRID_BASE_X+BALL_GRID_DX*4,BALL_GRID_BASE_Y+BALL_GRID_DY*4-BALL_GRID_DZ*4}
	};


 	/**
 	 * drawFrames indexes this by frame index, so it needs at least as many entries as frames.
 	 */
 	final float[][] positions={{BASE_X,BASE_Y}};
 	Bitmap[] frames;
 	
	//构造方法，初始化面板图像数组
	public BillImageLayout (Bitmap[] frames)
	{
		this.frames=frames;
		
	}
	
	//绘制面板图片，坐标加上屏幕偏移
	public void drawFrames (Canvas canvas,Paint paint)
	{
		for (int i=0;i<frames.length;i++)
		{
			canvas.drawBitmap(
				frames[i],
				positions[i][0]+Config.offsetX,
				positions[i][1]+Config.offsetY,
				paint);
		}
	}
}
