/*
 * Runs a pool table on a SurfaceView. The constructor loads and scales bitmaps and loads sounds.
 * It then builds the rack, either fresh or restored from a saved string, along with the cue spark
 * and the on-screen controls, and draws once. Every frame is painted synchronously by redraw,
 * which locks the holder's canvas and calls onDraw. Touches aim the cue, drag the power bar, flip
 * the control side or fire a shot by starting a GameThread. Between shots, checkWorkerDone records
 * in hasMotion whether the worker was still running, and startNextShot reads that flag to either
 * start another GameThread or settle the balls and show the cue again.
 */
package com.bn.pool.bill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.enjoyhappy.beautypool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("WrongCall")
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	float aimAngle;
	Paint paint;  
	//资源
	BillImageLayout table;//台球桌布局及背景
	/**
	 * Index 0 is always the cue ball: the spark is bound to balls.get(0), and settleBalls resets
	 * it when it is sunk.
	 */
	List<Ball> balls;//台球列表
	List<Ball> spareBalls;//候补球列表
	Spark cue;//火花(球杆)
	/**
	 * Holds the most recently started GameThread; it is replaced on every shot and cleared by
	 * checkWorkerDone.
	 */
	GameThread worker;//工人线程
	GameActivity activity;
	//触笔旗标
	private boolean dragging = false;//是否拖动
	int touchFlags;//触笔旗标。当前为默认值0
	
	Bitmap[] tableBitmaps;//台球桌图像数组
	Bitmap[][] ballFrames;//台球帧动画图像数组
	Bitmap cueBitmap;//火花(球杆)图像
	Bitmap rulerBitmap;//力量滑动条
	Bitmap goUpBitmap;//开始上图像
	Bitmap goDownBitmap;//开始上按下时图像
	Bitmap buttonBitmap;//切换左右侧按钮图像
	Bitmap buttonDownBitmap;//切换左右侧按钮按下时图像
		
	BillButton switchButton;//切换左右侧按钮
	BillButton goButton;//出球按钮
	//声音池相关
	SoundPool soundPool;//声音池
	/**
	 * Maps keys 0, 1 and 2 to the ids that SoundPool returned for the three clips loaded in
	 * loadSounds.
	 */
	HashMap<Integer,Integer> soundIds;//音源ID
	/**
	 * Music stream volume as a fraction of its maximum, passed as both the left and right volume
	 * in playSound.
	 */
	float volume;
	
	/**
	 * Set in the constructor when a restored ball is still moving, and by checkWorkerDone;
	 * startNextShot consumes and clears it.
	 */
	private boolean hasMotion;//是否需要启动工人线程继续运动
	
	PowerBar powerBar;
	/**
	 * savedBalls is either null, which gives a fresh rack, or a saved state of comma-separated groups
	 * of five: ball number, x, y, dx, dy. Any trailing partial group is ignored, and a non-numeric
	 * field throws NumberFormatException. The resulting list must hold at least one ball, because
	 * ball 0 is the cue ball.
	 */
	public GameView(GameActivity activity,String savedBalls) {
		super(activity);
		this.activity = activity;
		touchFlags = 0;
		aimAngle = 0;
		requestFocus();
		setFocusableInTouchMode(true); 
		// Registering the callback makes surfaceCreated call redraw, which paints the first frame
		// once the surface exists.
		getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		
		// The order matters: bitmaps must be decoded before scaleBitmaps replaces them, and both
		// must finish before the table, spark, buttons and power bar are built, because those
		// objects keep the scaled images.
		loadBitmaps();
		scaleBitmaps(Config.scale.unit);//设置处理后的Bitmap
		loadSounds();//载入声音池
		
		table = new BillImageLayout(tableBitmaps);
		balls = new ArrayList<Ball>();
		spareBalls = new ArrayList<Ball>();
		hasMotion = false;

		//没有保存的状态时，按初始位置摆球
		if (savedBalls == null) {
			for (int i = 0; i < BillImageLayout.BALL_POSITIONS.length; i++) {
				balls.add(new Ball(this, i, BillImageLayout.BALL_POSITIONS[i][0], BillImageLayout.BALL_POSITIONS[i][1], 0, 0));
			}
			//球坐标存在转译成字符串，前面是球号，然后是坐标，然后是运动分量
		} else {
			String parts[] = savedBalls.split(",");
			// Integer division drops a partial group; for example, 12 fields give count 2, and the
			// last 2 fields are never read.
			int count = parts.length / 5;
			for (int i = 0; i < count; i++) {
				int offset = i * 5;
				// Both branches add the same ball. The check only stops once one ball with a
				// non-zero dx or dy has been found, which marks the restored state as still
				// moving.
				if (!hasMotion) {
					float dx = Float.valueOf(parts[offset + 3]);
					float dy = Float.valueOf(parts[offset + 4]);
					
					if(dx != 0 || dy != 0){
						hasMotion = true;
					}
					balls.add(new Ball(this, Integer.valueOf(parts[offset]), Float.valueOf(parts[offset + 1]),Float.valueOf(parts[offset + 2]), dx, dy));
				} else {
					balls.add(new Ball(this, Integer.valueOf(parts[offset]), Float.valueOf(parts[offset + 1]),Float.valueOf(parts[offset + 2]),Float.valueOf(parts[offset + 3]), Float.valueOf(parts[offset + 4])));
				}
			}
		}
		//火花表示球杆，默认第一个球的位置
		cue = new Spark(cueBitmap, balls.get(0));
		switchButton = new BillButton(buttonBitmap, buttonDownBitmap, Config.buttonWidth, Config.scale.unit*8);//切换左右侧按钮
		powerBar = new PowerBar(rulerBitmap);//出球的力量
		goButton = new BillButton(goUpBitmap, goDownBitmap, Config.buttonWidth, Config.buttonHeight);//出球按钮
		
		// Must run after goButton, switchButton and powerBar exist, because it positions all three
		// and sets Config.offsetX.
		updateButtons();//按照配置刷新按钮位置
		
		
		// If the surface has not been created yet, lockCanvas returns null and redraw returns
		// without drawing; surfaceCreated then draws instead.
		redraw();//缓冲绘制球桌数据
		//设置音量
		AudioManager am = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
		volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Example: a current level of 9 and a maximum of 15 give 0.6, which is used for every
		// sound played.
		volume = volume / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	//重置台球位置
	public void resetTable() {
		// The old Ball objects are dropped, so the spark must be rebound to the new ball 0 below;
		// otherwise it would keep aiming from a discarded ball.
		balls.clear();
		for (int i = 0; i < BillImageLayout.BALL_POSITIONS.length; i++) {
			balls.add(new Ball(this, i, BillImageLayout.BALL_POSITIONS[i][0], BillImageLayout.BALL_POSITIONS[i][1], 0,0));
		}
		
		cue.setBall(balls.get(0));
		cue.randomizeAngle();
		cue.setVisible(true);

		redraw();
	}
	
	/**
	 * 显示胜利对话框
	 */
	public void showWinDialog() {
		activity.requestWinDialog();
	}
	
	/**
	 * 设置开始和表示力量的小图片
	 */
	private void updateButtons() {
		// Moves all three controls to the chosen edge from LayoutHelper. With controls on the
		// left, Config.offsetX takes the full unused width; with controls on the right, it is 0.
		if (Config.layoutLeft) {
			goButton.setX(Config.leftEdge);
			switchButton.setX(Config.leftEdge);
			powerBar.setBarX(Config.leftEdge);
			Config.offsetX = Config.unusedWidth;
		} else {
			goButton.setX(Config.rightEdge);
			switchButton.setX(Config.rightEdge);
			powerBar.setBarX(Config.rightEdge);
			Config.offsetX = 0;
		}
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing order sets the layering: background, table, spark, balls, then the controls. The
		// balls are painted over the spark, and the controls are painted over everything.
		canvas.drawColor(-15696880); // 绿色背景
		table.drawFrames(canvas, paint);
		cue.draw(canvas, paint);

		//绘制各种球
		for (Ball ball : balls) {
			ball.draw(canvas, paint);
		}
		switchButton.draw(canvas, paint);
		goButton.draw(canvas, paint); 
		powerBar.draw(canvas, paint);
	}

	// 用于 power bar 的缩放
	// 点击开始转换左右位置
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		// All touches are swallowed while the spark is finished or hidden, which blocks aiming and
		// shooting while balls are in motion.
		if (cue.isFinished() || !cue.isVisible()){
			return true;
		}
		
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			//按下切换左右侧按钮
			if (switchButton.contains(x, y)) {
				switchButton.pressed = true;
				dragging = true;
				
				//按下出球按钮
			} else if (goButton.contains(x, y)) {
				goButton.pressed = true;
				dragging = true;
				
				//按下力量条，力量缩放
			} else if (powerBar.contains(x, y)) {
				powerBar.active = true;
				dragging = true;
				powerBar.updateVisibleHeight(x, y);
			} else {
				//由点击获得计算旋转的角度。
				dragging = false;
				cue.aimAt(x, y);
			}

			redraw();
			break;
		case MotionEvent.ACTION_UP:
			// A button acts only if the release is still inside it, so sliding off before lifting
			// cancels the press. The final else ends a power-bar drag.
			if (dragging) {
				if (switchButton.pressed) {
					switchButton.pressed = false;
					if (switchButton.contains(x, y)) {
						//点了切换按钮后转换左右位置
						Config.layoutLeft = !Config.layoutLeft;
						//通过更新左右键的位置
						updateButtons();
						redraw();
						activity.maybeShowAd();
					}

					//按开始时，arrow的图片切换
				} else if (goButton.pressed) {
					
					goButton.pressed = false;
					// Redraws before the shot starts so the released go image is shown.
					redraw();
					//并且在确认后启动线程进行转换
					if (goButton.contains(x, y)) {
						// This starts a new worker thread for the shot on every confirmed release
						// of the go button.
						worker = new GameThread(this, true);
						worker.start();
					}
					//结束拖动力量条
				} else {
					powerBar.active = false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			//没有拖动按钮时，转动球杆
			if (!dragging) {
				touchFlags &= 65519;
				touchFlags &= 65534;
				touchFlags &= 65533;
				aimAngle = 0F;
				touchFlags &= 65503;
				//开始转动启动
				cue.aimAt(x, y);
				redraw();
			} else if (powerBar.active) {
				powerBar.updateVisibleHeight(x, y);
				redraw();
			}
		// ACTION_MOVE has no break and falls into default, which only breaks.
		default:
			break;
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		redraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Redraws the current positions first. If hasMotion is set, it clears the flag and runs
	 * another GameThread (constructed with false, unlike the go button's true); otherwise it ends
	 * the shot through settleBalls.
	 */
	void startNextShot() {
		redraw();
		if (hasMotion) {
			hasMotion = false;
			//启动GameThread
			worker = new GameThread(this, false);
			worker.start();
		} else {
			settleBalls();
		}
	}

	/**
	 * Returns a sunk cue ball to its start position and then shows the spark, which re-enables
	 * touch input through the gate in onTouchEvent.
	 */
	public void settleBalls() {
		//母球落袋时重置位置
		if (balls.get(0).isSunk()) {
			balls.get(0).resetToStart();
		}
		//显示球杆
		cue.setVisible(true);
	}

	/**
	 * A worker still flagged as running sets hasMotion, is told to stop and is dropped; with no
	 * worker, or one no longer running, hasMotion is cleared.
	 */
	void checkWorkerDone() {
		if (worker != null && worker.running) {
			hasMotion = true;
			worker.running = false;
			worker = null;
			
		} else {
			hasMotion = false;
		}
	}

	/**
	 * Draws one frame synchronously on the calling thread, so it can run from the UI thread or a
	 * GameThread. The finally block posts the canvas even when onDraw throws, which leaves the
	 * surface unlocked.
	 */
	public void redraw() {
		Canvas canvas = getHolder().lockCanvas();
		if (canvas == null)// 锁定不成功
		{
			return;
		}
		try {
			synchronized (canvas) {// 锁定更新区域
				onDraw(canvas);//绘制图像
			}

		} 
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if (canvas != null) {
				getHolder().unlockCanvasAndPost(canvas);//解除锁定，显示在手机屏幕上
			}
		}
	}
	
	/**
	 * 加载声音池
	 */
	@SuppressLint("WrongCall")
	public void loadSounds(){
		// Up to four sounds can play at once. Load order fixes keys 0, 1 and 2, which playSound
		// expects.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC,100);
		soundIds = new HashMap<Integer,Integer>();
		soundIds.put(0, soundPool.load(this.getContext(), R.raw.shoot, 1));
		soundIds.put(1, soundPool.load(this.getContext(), R.raw.hit, 1));
		soundIds.put(2, soundPool.load(this.getContext(), R.raw.ballin, 1));  
	}
	/**
	 * 播放声音的方法 
	 * @param soundId		声音ID
	 * @param playRound		循环次数
	 */
	public void playSound(int soundId,int playRound){
		// soundId must be 0, 1 or 2, because any other key finds no mapping. playRound is
		// SoundPool's loop count: 0 plays the clip once and -1 loops forever.
		soundPool.play(soundIds.get(soundId), volume, volume, 1, playRound, 1f); 
	}
	
	/**
	 * 载入图片
	 */
	public void loadBitmaps(){	
		// The table is a one-element array so scaleBitmaps can treat it like a list. ballFrames
		// has sixteen rows of six frames, and each row repeats its three images twice.
		tableBitmaps = new Bitmap[] {BitmapFactory.decodeResource(getResources(), R.drawable.table)};
		//ballFrames是二维数组
		ballFrames = new Bitmap[][] {
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball00),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball01),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball02),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball00),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball01),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball02)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball10),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball11),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball12),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball10),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball11),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball12)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball20),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball21),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball22),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball20),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball21),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball22)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball30),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball31),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball32),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball30),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball31),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball32)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball40),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball41),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball42),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball40),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball41),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball42)}, 
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball50),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball51),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball52),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball50),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball51),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball52)}, 
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball60),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball61),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball62),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball60),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball61),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball62)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball70),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball71),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball72),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball70),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball71),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball72)}, 
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball80),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball81),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball82),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball80),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball81),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball82)}, 
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball90),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball91),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball92),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball90),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball91),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball92)}, 
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball100),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball101),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball102),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball100),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball101),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball102)}, 
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball110),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball111),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball112),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball110),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball111),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball112)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball120),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball121),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball122),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball120),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball121),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball122)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball130),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball131),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball132),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball130),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball131),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball132)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball140),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball141),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball142),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball140),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball141),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball142)},
					
				{BitmapFactory.decodeResource(getResources(), R.drawable.ball150),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball151),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball152),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball150),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball151),
					BitmapFactory.decodeResource(getResources(), R.drawable.ball152)}};

		
		cueBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qiu_gan);
		rulerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ruler);
		goUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.go_up);
		goDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.go_down);
		buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b0);
		buttonDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b0d);
	}
	
	/**
	 * 图片缩放
	 * @param ratio 缩放比例
	 */
	public void scaleBitmaps(float ratio){
		for (int i = 0; i < tableBitmaps.length; i++) {
			
			tableBitmaps[i] = BitmapScaler.scale(tableBitmaps[i], ratio);
		}
		
		for(int i = 0; i < ballFrames.length; i++){
			for(int j = 0; j < ballFrames[i].length; j++){
				// Ball frames ignore ratio and are resized to a fixed Ball.ballSize square. The
				// other images are scaled proportionally by BitmapScaler.
				ballFrames[i][j] = Bitmap.createScaledBitmap(ballFrames[i][j], Ball.ballSize, Ball.ballSize, true);
			}
		}
		
		cueBitmap = BitmapScaler.scale(cueBitmap, ratio);		
		rulerBitmap = BitmapScaler.scale(rulerBitmap, ratio);
		
		goUpBitmap = BitmapScaler.scale(goUpBitmap, ratio);
		
		goDownBitmap = BitmapScaler.scale(goDownBitmap, ratio);
		buttonBitmap = BitmapScaler.scale(buttonBitmap, ratio);
		buttonDownBitmap = BitmapScaler.scale(buttonDownBitmap, ratio);
	}
}
