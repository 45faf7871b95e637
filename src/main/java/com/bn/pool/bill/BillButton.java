package com.bn.pool.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BillButton 
{
	//是否处于按下状态
	boolean pressed=false;
	
	//按钮的尺寸
	int width;
	int height; 
	Bitmap normalImage;
	Bitmap pressedImage;
	
	//坐标
	float x;
	float y;
	
	//点击判定时向外扩展的边距
	private int hitMargin=5;

	//构造方法，坐标加上屏幕偏移
	public BillButton(Bitmap normalImage,Bitmap pressedImage,float x,float y)
	{
		this.normalImage=normalImage;
		this.pressedImage=pressedImage;
		this.x=x+Config.offsetX;
		this.y=y+Config.offsetY;
		// The hit box is sized from the pressed image, so both images are expected to share one
		// size.
		width=pressedImage.getWidth();
		height=pressedImage.getHeight();
	}
	
	
	//设置按钮的x坐标
	public void setX(float x)
	{
		// The value is stored as given, with no Config.offsetX added, unlike in the constructor.
		this.x=x;
	}
	
	//根据按下状态绘制按钮
	public void draw(Canvas canvas,Paint paint)
	{
		if(pressed)
		{
			canvas.drawBitmap(pressedImage, x,y, paint);
		}
		else
		{
			canvas.drawBitmap(normalImage, x,y, paint);
		}
	}
	//判断点x,y是否落在按钮上，四周各扩展hitMargin。
	//即：x-5,y-5,width+10,height+10
	public boolean contains(float x,float y)
	{
		boolean b=Config.contains
				(
				x,y, 
				this.x-hitMargin, 
				this.y-hitMargin, 
				this.width+2*hitMargin, 
				this.height+2*hitMargin
				);
			return b;
	} 
	
	

}
