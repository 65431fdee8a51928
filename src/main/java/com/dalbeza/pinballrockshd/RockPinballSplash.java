package com.dalbeza.pinballrockshd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welvenex.allpinball.AllPinballApplication;

public class RockPinballSplash extends Activity 
{
	
	static int kMessageNextSplash = 1;
	
	protected boolean _showSecondSplash = false;
	ImageView mImageView;
	protected volatile boolean _active = true;
	// The wait only runs while the splash is in sight, and ends once it is closed.
	protected volatile boolean _shown = true;
	protected int _splashTime = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// When the launcher starts this while the task already holds activities, this copy closes
		// at once, so the running task comes to the front instead of replaying the splash.
		if (!isTaskRoot()) 
		{
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
					intentAction != null && 
					intentAction.equals(Intent.ACTION_MAIN))
			{
				finish();
				return;
			}
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.splash);
		
		mImageView = findViewById(R.id.splashscreen);
		mImageView.setImageResource(R.drawable.splash0);
		

		final Thread splashThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					int waited = 0;
					// Polls every 100 ms, so a touch that clears _active ends the wait within
					// about 100 ms. The 2000 ms default means 20 passes while the splash shows.
					while (_active && (waited < _splashTime) && !isFinishing())
					{
						sleep(100);
						if (_active && _shown)
							waited += 100;
					}
					
					if (_showSecondSplash)
					{
						// arg1 carries kMessageNextSplash, which handleMessage checks for.
						mHandler.sendMessage(Message.obtain(mHandler, 0, kMessageNextSplash, 0, 0));
						
						waited = 0;
						_splashTime = 3000;
						// Reset so a touch that ended the first wait does not also skip the second
						// wait of 3000 ms.
						_active = true;
						while (_active && (waited < _splashTime) && !isFinishing())
						{
							sleep(100);
							if (_active && _shown)
								waited += 100;
						}
					}
					
				}
				catch(InterruptedException e)
				{
					// do nothing
				}
				finally
				{
					// Runs from finally, so the next activity comes up whether the wait ran out,
					// was cut short by a touch, or was interrupted, unless the user closed the
					// splash meanwhile.
					if (!isFinishing())
						AllPinballApplication.sApp.bringNextActivity(
								RockPinballSplash.this);
					
					finish();
				}
			}
		};
	
		splashThread.start();
	}

	
	
	public Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (msg.arg1 == kMessageNextSplash && _showSecondSplash)
			{
			}
		}
	};
	
	@Override
	protected void onStart()
	{
		super.onStart();
		_shown = true;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		_shown = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only a press clears the flag, yet every touch event is consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			_active = false;
		return true;
	}


	

}
