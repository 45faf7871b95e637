/*
 * Fits the table to a screen and writes the shared button edges into Config. Wide screens (ratio
 * of at least 1.89) scale the height to 360 units; other screens scale the width to 680 units. The
 * returned offsetX is always 0.
 */
package com.bn.pool.bill;

public class LayoutHelper {
	//  窗口的比率，当前值为1.89
    private static final double TARGET_RATIO = 1.89;
    private static final float BUTTON_MARGIN = 50f;

    public static ScaleInfo computeLayout(float sw, float sh) {
        float ratio = sw / sh;
        int offsetX = 0;
        int offsetY = 0;
        float scale;
        if (ratio >= TARGET_RATIO) {
            scale = sh / 360;
        } else {
            scale = sw / 680;
        }
        
        Config.unusedWidth = sw - Config.tableWidth * scale;
        //按钮区宽度
        float buttonInterval = BUTTON_MARGIN * scale;
        //剩余宽度大于按钮区宽度
        if (Config.unusedWidth > buttonInterval) {
        	//可以使按钮中间
            Config.leftEdge = (int) ((Config.unusedWidth - buttonInterval) / 2);
            Config.rightEdge = (int) (sw - buttonInterval - Config.leftEdge);
        } else {//不居中
            Config.leftEdge = 0;
            Config.rightEdge = (int) (sw - buttonInterval);
        }
        //球桌垂直居中的偏移
        offsetY = (int) ((sh - Config.tableHeight * scale) / 2);
        return new ScaleInfo(offsetX, offsetY, scale);
    }
}
