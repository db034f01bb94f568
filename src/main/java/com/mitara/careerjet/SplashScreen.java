/*
 * Shows the splash layout, waits three seconds on a background thread, then posts a message to a
 * main-thread handler that opens Login and finishes this screen, so Back does not return to it.
 */
package com.mitara.careerjet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SplashScreen extends Activity{
	LinearLayout llmainparent;
	ImageView imageView1,imageView2,imageView3,imageView4,imageView5;
	
	Animation mLoadAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the window call
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		
		/* The new thread and splash screen show for 3 seconds*/
		new Thread(null, runnable, "").start();
	}

	

	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Navigation goes through the handler because the handler, created with the activity,
			// runs on the main thread; an interrupted sleep still proceeds.
			handler.sendMessage(new Message());
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Intent inn = new Intent(SplashScreen.this, Login.class);
			startActivity(inn);
			finish();
		}

	};

	
	
}
