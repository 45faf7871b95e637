/*
 * Draws a power meter: a background image with coloured segments stacked upward from a fixed
 * bottom. The segment count depends on visibleHeight, which a drag sets from the touch's vertical
 * position.
 */
package com.bn.pool.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PowerBar {

	//位图，在唯一构造函数中指定
	private Bitmap image;
    float barX;
    final float barY;
    private float imageHeight;
    private float imageWidth;
    
    public boolean active = false;
    
    private int marginX = 30;
    private int marginY = 30;
    private float visibleHeight;
    private float segmentWidth = Config.segmentWidthDefault; 			//段宽
    private float segmentHeight = Config.segmentHeightDefault;//段高
    private float segmentGap = Config.segmentGapDefault;		//段间距
    private float left;
    private float bottom;
    
    public PowerBar(Bitmap image) {
        this.image = image;
        this.imageWidth = image.getWidth();
        this.imageHeight = image.getHeight();
        visibleHeight = image.getHeight();
        barY = Config.powerBarTop + Config.topMargin;
        left = Config.barLeftBase + Config.offsetX;
        bottom = imageHeight + Config.barBottomGap + Config.topMargin;
    }
    //设置力量条横坐标
    public void setBarX(float x){
    	barX = x;//图片坐标设置
    	left = barX + Config.barLeftBase; //段的横坐标
    }
    
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(image, barX, barY, paint);
        // Each segment takes its height plus one gap. For example, a visibleHeight of 100 with
        // height 8 and gap 2 gives 10 segments, capped at the palette size.
        int len = (int) (visibleHeight / (segmentHeight + segmentGap));
        if (len > ColorPalette.colors.length){
        	len = ColorPalette.colors.length;
        }
        for (int i = 0; i < len && i < ColorPalette.colors.length; i++) {
            int[] col = ColorPalette.colorAt(i);//取该段的颜色
            paint.setARGB(255, col[0], col[1], col[2]);
            float y = (bottom - i * (segmentGap + segmentHeight));
            canvas.drawRect(left, y, left + segmentWidth, y + segmentHeight, paint);
        }
    }

    /**
     * Only y is used. A touch above the image gives full power and one below it gives zero. For
     * example, with barY 40, height 200 and y 90, the visible height is 150.
     */
    public void updateVisibleHeight(float x, float y) {
        if (y <= barY) {
            visibleHeight = imageHeight;
        } else if (y >= barY + imageHeight) {
            visibleHeight = 0;
        } else {
            visibleHeight = imageHeight - (y - barY);
        }
    }


    public boolean contains(float sx, float sy) {
        // The hit box extends 30 pixels past each side of the image, which makes the narrow bar
        // easier to grab.
        return Config.contains(sx, sy, barX - marginX, barY - marginY, imageWidth + marginX * 2, imageHeight + marginY * 2);
    }

    public float getVisibleHeight() {
        return visibleHeight;
    }

    public float getImageHeight() {
        return imageHeight;
    }


}
