/*
 * Hosts one full-screen GameView and sizes Config to the display on the first creation in the
 * process. It loads the side preference, saved ball state and ad counter before building the view,
 * and writes them back on pause. requestWinDialog only posts a message, and messageHandler,
 * created with the activity, shows the win dialog on the main thread; the dialog's OK button
 * resets the table. Each shown win advances adCount, which decides when Unity Ads is initialized
 * and when the rewarded placement is shown.
 */
package com.bn.pool.bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.enjoyhappy.beautypool.R;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Method;

public class GameActivity extends Activity
{
    /**
     * Static, so it survives activity recreation in the same process, and Config.applyScreenSize,
     * which multiplies its values in place, runs only once.
     */
    static int screenInitCount = 0;
    GameView gameView;
    public SharedPreferences prefs;

    AlertDialog dialog;
    private int adCount;

    // -----------------------------------------------------------------------
    // ADS CONFIGURATION
    // -----------------------------------------------------------------------
    // ID de Game do Unity Ads
    private String gameId = "YOUR_UNITY_GAME_ID";

    // Placement ID do anúncio
    private String adPlacement = "rewardedVideo";

    // -----------------------------------------------------------------------

    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Repeated win messages while the dialog is up neither show it again nor count another
            // ad.
            if (!dialog.isShowing())
            {
                dialog.setTitle(getString(R.string.win));
                dialog.show();
                maybeShowAd();
            }
        }
    };

    private boolean adReady;

    /**
     * Variável de controle
     */
    private boolean soundEnabled = true; 

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (screenInitCount == 0)
        {
            int viewHeight = dm.heightPixels;
            int navHeight = getRealScreenHeight();
            // Takes the larger of the window height and the full display height;
            // getRealScreenHeight returns -1 when its lookup fails, so the window height is used
            // then.
            int height = viewHeight > navHeight ? viewHeight : navHeight;
            Config.applyScreenSize(dm.widthPixels, height);
            screenInitCount++;
        }
        // Must precede initView, whose GameView places the controls by the saved side.
        loadPrefs();
        initView();

        dialog = new AlertDialog.Builder(this).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                gameView.resetTable();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Inicializa as propagandas se o contador já permite
        if (adCount >= 1) {
            // adCount defaults to -2 on a first run, so ads are set up at start only once a saved
            // count of 1 or more exists.
            initAds();
            adReady = true;
        }
    }

    private int getRealScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int realHeight = -1;
        try
        {
            // getRealMetrics is looked up by reflection; any exception leaves the result at -1.
            Class<?> clazz = Class.forName("android.view.Display");
            Method method = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realHeight = dm.heightPixels;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return realHeight;
    }

    private void initAds() {
        UnityAds.initialize(this, gameId);
    }

    /**
     * Conta as partidas e mostra um anúncio do Unity quando o contador permite
     */
    public void maybeShowAd()
    {
        // Trace from -2: wins take it to -1, 0, 1, then 2, where ads are initialized if not yet
        // done; at 3 an ad is shown if ready and the count returns to 0, so later ads come every
        // third win. If the ad is not ready, a load is requested and the count keeps rising, so
        // the next win tries again.
        adCount++;

        if (adCount >= 2)
        {
            // Se não foi iniciado ainda, inicia
            if (!adReady)
            {
                initAds();
                adReady = true;
            }
            else
            {
                if (adCount > 2)
                {
                    if (UnityAds.isReady(adPlacement))
                    {
                        UnityAds.show(this, adPlacement);
                        adCount = 0;

                    } else {
                        // Tenta carregar novamente
                        UnityAds.load(adPlacement);
                    }
                }
            }
        }
    }

    public void requestWinDialog()
    {
        messageHandler.sendEmptyMessage(0);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initView()
    {
        // The view is created once per activity instance; the saved ball string, or null, seeds
        // it.
        if (gameView == null) gameView = new GameView(this, prefs.getString("ballInfo", null));
        setContentView(gameView);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void loadPrefs()
    {
        prefs = getSharedPreferences("com.enjoyhappy.beautypool", MODE_PRIVATE);
        Config.layoutLeft = prefs.getBoolean("isLayoutLeft", false);
        // -2 when no count was saved.
        adCount = prefs.getInt("adCount", -2);
    }

    private void savePrefs()
    {
        SharedPreferences.Editor prefEditor = prefs.edit();
        // Both preference values are committed by the single apply in either branch below.
        prefEditor.putBoolean("isLayoutLeft", Config.layoutLeft);
        // Salvar estado do adCount
        prefEditor.putInt("adCount", adCount);

        if (gameView.balls.size() > 1)
        {
            // Each ball is written as index,x,y,velX,velY followed by a comma, so the string ends
            // with a trailing comma.
            StringBuilder sb = new StringBuilder();
            for (Ball b : gameView.balls)
            {
                sb.append(b.index).append(",");
                sb.append(b.getX()).append(",");
                sb.append(b.getY()).append(",");
                sb.append(b.velX).append(",");
                sb.append(b.velY).append(",");
            }
            prefEditor.putString("ballInfo", sb.toString()).apply();
        }
        else
        {
            // With one ball or none left, the saved state is removed, so nothing is restored.
            prefEditor.remove("ballInfo").apply();
        }
    }

    @Override
    protected void onPause()
    {
        if (gameView != null)
        {
            // checkWorkerDone runs before the ball list is read for saving.
            gameView.checkWorkerDone();
            savePrefs();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        hideSystemUi();
        if (gameView != null) {
            gameView.redraw();
            gameView.startNextShot();
        }
    }

    protected void hideSystemUi()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(8);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            View v = this.getWindow().getDecorView();
            // Sticky immersive mode hides the status and navigation bars; a swipe shows them only
            // briefly.
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
