/*
 * Shows a verification-code image passed in as bytes, lets the user type the code, and submits it
 * through the AJWLogin singleton while a loading overlay blocks input. onCreate picks a portrait
 * or landscape layout, then binds views, reads the image bytes, shows them and wires listeners, in
 * that order, since showing the image needs the bytes and the listeners need the views.
 * setListener registers this screen as AJWLogin's IRefreshVerifyCode callback and onDestroy clears
 * it. Results come back through RefreshSuccess (new image), RefreshFailed (keep the old image) and
 * Refresh (wrong code). While the loading layout is visible, taps on the image, the submit button
 * and the text field are ignored.
 */
package com.welvaRen;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaRen.customItem.AJLoadingView;
import com.welvaRen.network.AJWLogin;
import com.welvaRen.network.IRefreshVerifyCode;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJMethodUtils;
import com.welvaRen.tools.AJTools;

/**
 * AJLoginCheck provide interface to user for inputting authentication code.
 */
public class AJLoginCheck extends Activity implements IRefreshVerifyCode
{
	private ImageView AJLoginCheck_checkImageView;//image to display check code.
	private EditText AJLoginCheck_editText;
	private TextView AJLoginCheck_showTextview;
	private TextView AJLoginCheck_clickShowTextView;
	private ImageView AJLoginCheck_submitButton;

	protected LinearLayout aj_LoginCheck_loadingLayout;
	private View aj_Login_loadingView;

	private byte[] imageByte;
	private String screenOrientTag;
	/**
	 * Set false on the first resume while login is open, so the appear animation plays once per
	 * instance and not each time the screen returns to the foreground.
	 */
	private boolean m_isFirstAppear = true;	//检测是否第一次出现

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		screenOrientTag = AJUserConfig.getInstance().getOrientation();
		// A configured "portrait" or "landscape" locks the requested orientation. Any other value
		// falls back to the current screen orientation, which only picks the layout and leaves
		// rotation unlocked.
		if(screenOrientTag.equals("portrait"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"layout","aj_login_checkimage_portrait"));
		}
		else if(screenOrientTag.equals("landscape"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"layout","aj_login_checkimage_landscape"));
		}
		else
		{
			// The detected orientation replaces the configured value, so onConfigurationChanged
			// compares against the layout actually in use.
			screenOrientTag = AJTools.screenOrient(this);
			if(screenOrientTag.equals("portrait"))
			{
				setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"layout","aj_login_checkimage_portrait"));
			}
			else if(screenOrientTag.equals("landscape"))
			{
				setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"layout","aj_login_checkimage_landscape"));
			}
		}
		
		findViewById();
		getData();
		ShowCheckImage();
		setListener();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);
	     
	     // Requests the chosen orientation again when the device turns away from it. For example,
	     // with the tag "portrait", a change to landscape requests portrait.
	     if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) //横屏 	
	     {
	    	if(screenOrientTag.equals("portrait"))
	    	{
	    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	}
	     }
	     else
	     {
	    	 if(screenOrientTag.equals("landscape"))
		    {
		     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    }
	     }
	 }

	@Override
	public void onResume() {
		super.onResume();
		//close the loading view
		closeLoading();
		
		// Set on every resume, so the global points at this screen again after another activity
		// was in front.
		AJGlobalInfo.currentActivity = this;
		
		// If the login session is no longer open, the login view is shown instead of playing the
		// animation.
		if (AJWLogin.GetInstance().IsOpen() ) {
			if(m_isFirstAppear){
				m_isFirstAppear = false;
				PlayAppearAnimation();
			}
		}else{
			AppleJuice.GetInstance().ShowLoginView();
		}
	}
	
	private void PlayAppearAnimation()
	{
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(400);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		
        View maskView = findViewById(AJTools.GetIDByName("aj_loginVerifycode_maskView"));
        if(maskView != null)
        	maskView.startAnimation(animation);
        
        final View view = findViewById(AJTools.GetIDByName("aj_logincheck_loginLinearLayout"));
        if(view != null)
        {
        	// Offsets are in pixels with Animation.ABSOLUTE. The panel slides down from 300 px
        	// above its place over 400 ms while the mask fades in.
        	Animation slideAnimation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,
					Animation.ABSOLUTE,-300,Animation.ABSOLUTE,0);
        	slideAnimation.setDuration(400);
        	slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			view.startAnimation(slideAnimation);
        }
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		
	    AppleJuice.GetInstance().CheckApplicationActive();
	}

	/**
	 * Releases the views and unregisters this screen as the verify-code callback.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		release();
		AJWLogin.GetInstance().SetInterface(null);
	}

	private void findViewById() {
		AJLoginCheck_showTextview = (TextView) findViewById(AJTools
				.reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_logincheck_showText"));
		aj_LoginCheck_loadingLayout = (LinearLayout) findViewById(AJTools
				.reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_logincheck_loadinglayout"));
		// Both labels take their text from the AJGlobalInfo globals instead of the layout.
		AJLoginCheck_showTextview.setText(AJGlobalInfo.loginCheckShow);
		AJLoginCheck_clickShowTextView = (TextView) findViewById(AJTools
				.reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_logincheck_checkText"));
		AJLoginCheck_clickShowTextView.setText(AJGlobalInfo.loginCheckClickShow);
		AJLoginCheck_checkImageView = (ImageView) findViewById(AJTools
				.reflectResouce(AJGlobalInfo.game_R_className, "id","aj_logincheck_checkImageView"));
		AJLoginCheck_editText = (EditText) findViewById(AJTools.reflectResouce(
				AJGlobalInfo.game_R_className, "id","aj_logincheck_checkEditText"));
		AJLoginCheck_submitButton = (ImageView) findViewById(AJTools
				.reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_loginImage"));
	}

	private void getData() {
		Bundle extras = this.getIntent().getExtras();
		if(extras!=null)
		{
			imageByte = extras.getByteArray("IMAGEBYTE");
		}
	}

	private void ShowCheckImage() {
		// Needs imageByte to be set first, either from the IMAGEBYTE extra in getData or by
		// RefreshSuccess. RefreshFailed calls this again to redraw the previous bytes.
		AJLoginCheck_checkImageView.setImageBitmap(BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length));
	}

	private void refreshImage() {
		
	    // The tip drawable stays as a placeholder until AJWLogin answers through RefreshSuccess or
	    // RefreshFailed.
	    AJLoginCheck_checkImageView.setImageResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
	    		"drawable", "aj_verificatetips"));
		
        AJWLogin.GetInstance().RefreshImage();
	}
	

	private void setListener() {
		
		AJWLogin.GetInstance().SetInterface(this);
		
		if (AJLoginCheck_checkImageView != null) {
			AJLoginCheck_checkImageView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// No refresh is requested while a submission is loading, so a new
							// image can't replace the one being checked.
							if(aj_LoginCheck_loadingLayout.getVisibility()!=View.VISIBLE)
								refreshImage();
						}
					});
		}
		if(AJLoginCheck_submitButton!=null)
		{
			AJLoginCheck_submitButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(aj_LoginCheck_loadingLayout.getVisibility()!=View.VISIBLE)
					{
						// Input is trimmed, so a field holding only spaces counts as empty and
						// shows the toast instead. The code is sent as bytes in the platform
						// default charset.
						String userInputStr = AJLoginCheck_editText.getText().toString().trim();
						if(userInputStr!= null && !userInputStr.equals(""))
						{
							AJWLogin.GetInstance().AuthWithVerifyCode(userInputStr.getBytes());
							// The overlay stays up until Refresh or the next onResume calls
							// closeLoading.
							showLoading();
						}
						else
						{
							AJTools.makeText(AJLoginCheck.this, "请输入验证码", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
		
		AJLoginCheck_editText.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the field can't take focus while the
				// overlay is visible.
				return (aj_LoginCheck_loadingLayout.getVisibility() == View.VISIBLE);
			}
			
		});
	}

	private void showLoading() {
		// The loading view is built once and reused by later submissions.
		if(aj_Login_loadingView == null)
		{
			aj_Login_loadingView = new AJLoadingView(this,"平台登录中...").getView();
			aj_LoginCheck_loadingLayout.addView(aj_Login_loadingView);
		}
		aj_LoginCheck_loadingLayout.setVisibility(View.VISIBLE);
		// Dims the screen with translucent black. closeLoading sets alpha 0 to remove the tint.
		aj_LoginCheck_loadingLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
	}

	public void closeLoading() {
		aj_LoginCheck_loadingLayout.setVisibility(View.INVISIBLE);
		aj_LoginCheck_loadingLayout.setBackgroundColor(Color.argb(0, 0, 255, 0));
	}

	/*
	 * Override onKeyDown method to cancel the login when user presses the back
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cancels the login through AJWLogin and returns without passing the key to
			// super.onKeyDown.
			AJWLogin.GetInstance().HandleLoginCancelled();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Override IRefreshVerifyCode interface.
	 */
	@Override
	public void RefreshSuccess(byte[] imageByte)
	{
		// Clears the previous entry so it isn't submitted against the new image.
		AJLoginCheck_editText.setText("");
		this.imageByte = imageByte;
		ShowCheckImage();
	}
	
	/**
	 * Override IRefreshVerifyCode interface.
	 */
	@Override
	public void RefreshFailed()
	{
		ShowCheckImage();
	}
	
	/**
	 * Override IRefreshVerifyCode interface.
	 */
	@Override
	public void Refresh()
	{
		// Called when the code was wrong: shows a retry toast through AppleJuice, lifts the
		// overlay and requests a fresh image.
		AJMethodUtils.performSelector(AppleJuice.GetInstance(),"ShowToastTips","输入验证码有误，请重试");
		closeLoading();
		refreshImage();
	}
	
	private void release()
	{
		// Drops the view references when the screen is destroyed.
		if(AJLoginCheck_checkImageView != null)
			AJLoginCheck_checkImageView = null;
		if(AJLoginCheck_editText != null)
			AJLoginCheck_editText = null;
		if(AJLoginCheck_showTextview != null)
			AJLoginCheck_showTextview = null;
		if(AJLoginCheck_clickShowTextView != null)
			AJLoginCheck_clickShowTextView = null;
		if(AJLoginCheck_submitButton != null)
			AJLoginCheck_submitButton = null;
		if(aj_LoginCheck_loadingLayout != null)
			aj_LoginCheck_loadingLayout = null;
	}
}
