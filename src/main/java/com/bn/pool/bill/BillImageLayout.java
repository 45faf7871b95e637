package com.bn.pool.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

//计费的图片集合
public class BillImageLayout 
{
	static final float BASE_X=Config.panelX;
	static final float BASE_Y=Config.panelY;
	static final float BLOCK_WIDTH=Config.tableWidth;
	static final float BLOCK_HEIGHT=Config.tableHeight;
	static final float INNER_PADDING=Config.railWidth;
	static final float SLOT_GAP=Config.pocketSize;
	static final float SLOT_BG_WIDTH=Config.cueLength;
	static final float SLOT_ICON_SIZE=Config.cueGap;
	static final float SLOT_ICON_OFFSET=Config.cueTipSize;
	/**
	 * Inner box of the table block: the padding is taken off both sides, so the slots sit inside
	 * the block's border on all four edges.
	 */
	static final float SLOT_BG_INSET=BLOCK_WIDTH-INNER_PADDING*2;
	static final float INNER_HEIGHT=BLOCK_HEIGHT-INNER_PADDING*2;
	static final float SLOT_OFFSET_X=(SLOT_BG_INSET-SLOT_BG_WIDTH)/2-SLOT_GAP;
	static final float SLOT_OFFSET_Y=INNER_HEIGHT-SLOT_GAP*2;
	static final float SLOT_LEFT_X=BASE_X+INNER_PADDING;
	static final float SLOT_RIGHT_X=SLOT_LEFT_X+SLOT_BG_INSET;
	static final float SLOT_TOP_Y=BASE_Y+INNER_PADDING;
	static final float SLOT_BOTTOM_Y=SLOT_TOP_Y+INNER_HEIGHT;
	static final float[] SLOT_1_POS={SLOT_LEFT_X+SLOT_GAP-SLOT_ICON_SIZE,SLOT_TOP_Y};
	static final float[] SLOT_2_POS={SLOT_LEFT_X+SLOT_GAP+SLOT_OFFSET_X+SLOT_ICON_OFFSET,SLOT_TOP_Y};
	static final float[] SLOT_3_POS={SLOT_LEFT_X+SLOT_GAP+SLOT_OFFSET_X+SLOT_BG_WIDTH-SLOT_ICON_OFFSET,SLOT_TOP_Y};
	static final float[] SLOT_4_POS={SLOT_LEFT_X+SLOT_GAP+SLOT_OFFSET_X*2+SLOT_BG_WIDTH+SLOT_ICON_SIZE,SLOT_TOP_Y};
	static final float[] SLOT_5_POS={SLOT_RIGHT_X,SLOT_TOP_Y+SLOT_GAP-SLOT_ICON_SIZE};
	static final float[] SLOT_6_POS={SLOT_RIGHT_X,SLOT_TOP_Y+SLOT_GAP+SLOT_OFFSET_Y+SLOT_ICON_SIZE};
	static final float[] SLOT_7_POS={SLOT_LEFT_X+SLOT_GAP+SLOT_OFFSET_X*2+SLOT_BG_WIDTH+SLOT_ICON_SIZE,SLOT_BOTTOM_Y};
	static final float[] SLOT_8_POS={SLOT_LEFT_X+SLOT_GAP+SLOT_OFFSET_X+SLOT_BG_WIDTH-SLOT_ICON_OFFSET,SLOT_BOTTOM_Y};
	static final float[] SLOT_9_POS={SLOT_LEFT_X+SLOT_GAP+SLOT_OFFSET_X+SLOT_ICON_OFFSET,SLOT_BOTTOM_Y};
	static final float[] SLOT_10_POS={SLOT_LEFT_X+SLOT_GAP-SLOT_ICON_SIZE,SLOT_BOTTOM_Y};
	static final float[] SLOT_11_POS={SLOT_LEFT_X,SLOT_TOP_Y+SLOT_GAP+SLOT_OFFSET_Y+SLOT_ICON_SIZE};
	static final float[] SLOT_12_POS={SLOT_LEFT_X,SLOT_TOP_Y+SLOT_GAP-SLOT_ICON_SIZE};
	/**
	 * The twelve slots run clockwise: 1-4 left to right along the top, 5-6 down the right edge,
	 * 7-10 right to left along the bottom, then 11-12 up the left edge. Slots 7-10 mirror the x
	 * values of slots 4-1.
	 */
	static final float[][] SLOT_POSITIONS={
		SLOT_1_POS,SLOT_2_POS,SLOT_3_POS,SLOT_4_POS,
		SLOT_5_POS,SLOT_6_POS,SLOT_7_POS,SLOT_8_POS,
		SLOT_9_POS,SLOT_10_POS,SLOT_11_POS,SLOT_12_POS};
	static final float NAME_LABEL_OFFSET=Config.buttonMargin;
	static final float[] NAME_LEFT_POS={SLOT_LEFT_X,SLOT_TOP_Y};
	static final float[] NAME_TOP_POS={SLOT_LEFT_X+SLOT_GAP+SLOT_OFFSET_X+SLOT_BG_WIDTH/2,SLOT_TOP_Y-NAME_LABEL_OFFSET};
	static final float[] NAME_RIGHT_POS={SLOT_RIGHT_X,SLOT_TOP_Y};
	static final float[] NAME_RIGHT_BOTTOM_POS={SLOT_RIGHT_X,SLOT_BOTTOM_Y};
	static final float[] NAME_BOTTOM_POS={SLOT_LEFT_X+SLOT_GAP+SLOT_OFFSET_X+SLOT_BG_WIDTH/2,SLOT_BOTTOM_Y+NAME_LABEL_OFFSET-2};
	static final float[] NAME_LEFT_BOTTOM_POS={SLOT_LEFT_X,SLOT_BOTTOM_Y};
	/**
	 * Six name labels in the order left, top, right, right-bottom, bottom, left-bottom. The top
	 * and bottom labels are centred over the slot background.
	 */
	static final float[][] NAME_POSITIONS={
		NAME_LEFT_POS,NAME_TOP_POS,
		NAME_RIGHT_POS,NAME_RIGHT_BOTTOM_POS,
		NAME_BOTTOM_POS,NAME_LEFT_BOTTOM_POS};
	static final float PLAYER_MARKER_LEFT=Config.buttonSize;
	static final float PLAYER_MARKER_HALF_SIZE=Config.buttonGap;
	static final float BALL_GRID_BASE_X=SLOT_LEFT_X+Config.tableSpan;
	static final float BALL_GRID_BASE_Y=SLOT_TOP_Y+INNER_HEIGHT/2-Ball.halfSize;
	/**
	 * The step between rack columns points along 60 degrees. With ball size plus spacing of 20, DX
	 * is about 17.32 and DY is 10.
	 */
	static final float BALL_GRID_DX=
			(float)((Ball.ballSize+Config.strikeScale)*Math.sin(Math.PI/3));
	static final float BALL_GRID_DY=
			(float)((Ball.ballSize+Config.strikeScale)*Math.cos(Math.PI/3));
	/**
	 * Each column k starts k*DY below BASE_Y and stacks k balls upward by DZ. Since DY is DZ/2,
	 * the column spans from BASE_Y+k*DZ/2 to BASE_Y-k*DZ/2, which makes a triangle centred on
	 * BASE_Y. Entry 0 sits apart, BALL_FIRST_GAP to the left.
	 */
	static final float BALL_GRID_DZ=Ball.ballSize+Config.strikeScale;
	//球的位置数组，按列排列，每列向上依次偏移一个球距
	static final float[][] BALL_POSITIONS={
			{BALL_GRID_BASE_X-Config.wallCushion,BALL_GRID_BASE_Y},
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
