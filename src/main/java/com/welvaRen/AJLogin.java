/*
 * Drives a login screen: it picks a portrait or landscape layout, restores the last account and
 * the remember-password and auto-login checkboxes, validates what the user types and starts
 * authentication through AJWLogin. onCreate looks up views, wires listeners and registers an exit
 * broadcast receiver. onResume reloads saved accounts and the state held on the AppleJuice
 * singleton, and onPause and loginAction write that state back. When remember-password is on and
 * AppleJuice reports auto authentication is possible, the fields show a placeholder and login
 * reuses a saved token instead of the typed password; touching either field drops back to manual
 * entry. The back key either cancels a running login or slides the screen out and finishes it.
 */
package com.welvaRen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaRen.customItem.AJAccountsDialog;
import com.welvaRen.customItem.AJLoadingView;
import com.welvaRen.db.AJSQLLite;
import com.welvaRen.http.AJTaskExecutor;
import com.welvaRen.network.AJWLogin;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJTools;

import static com.welvaRen.tools.AJTools.reflectResouce;

import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AJLogin extends Activity implements AJAccountsDialog.IAccountSelect
{
	/**
	 * Together with MAX_INTERVAL_TIME, in milliseconds, this bounds attempts: canLogin accepts at
	 * most five login attempts in any 60000 ms window.
	 */
	private static final int MAX_TRY_TIMES = 5;
	private static final int MAX_INTERVAL_TIME = 60 * 1000;
	/**
	 * Set by loginAction and cleared by onResume or a back-key cancel; onKeyDown uses it to choose
	 * between cancelling the login and leaving the screen.
	 */
	private boolean m_isLogining = false;
	/**
	 * When true, the field contents are a placeholder and loginAction authenticates with the saved
	 * token; any touch or click on either field clears it and empties both fields.
	 */
	private boolean m_useAutoLogin  = false;
	/**
	 * Guards PlayDisappearAnimation so repeated back presses start the slide-out and the
	 * auth-cancel callback only once.
	 */
	private boolean m_isDisappearing = false;
	/**
	 * Makes the appear animation run only on the first onResume of this instance.
	 */
	private boolean m_isFirstAppear  = true;
	private EditText aj_login_accountEditText,aj_login_passwordEditText;
	private ImageView aj_Login_registImageView,aj_Login_loginImageView;
	private ExitListenerReceiver exitReceiver;
	private ImageView aj_Login_rememberPassImageView,aj_Login_autoLoginImageView;
	private String uinStr;
	private String userPassword;
	private String screenOrientTag;
	private TextView m_registText,m_loginText;
	private ImageView ajGapImage;
	protected LinearLayout aj_Login_loadingLayout;
	private View aj_Login_loadingView;
	/**
	 * Static, so typed credentials outlive this activity instance and refill the fields on the
	 * next resume; ClearLastInput resets both.
	 */
	private static String s_lastInputAccount = null;
	private static String s_lastInputPassword = null;
	/**
	 * Timestamps in milliseconds of every accepted login attempt, shared across instances;
	 * canLogin appends to it and reads only the last MAX_TRY_TIMES entries.
	 */
	private static Vector<Long> s_loginRecords = new Vector<Long>();
	/**
	 * Replaced on each onResume from AJSQLLite and handed to the accounts dialog; a null or empty
	 * list hides the dropdown button.
	 */
	private static Vector<AJAccountInfo> m_accounts = new Vector<AJAccountInfo>();
	private ImageButton m_ibAccounts;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		AJTools.GetScreenHeight(this);
		AJTools.GetScreenWidth(this);
		initTaskExecutor();
		// A configured "portrait" or "landscape" locks the orientation; any other value leaves it
		// unlocked, picks the layout matching the current orientation, and stores that detected
		// value in screenOrientTag.
		this.screenOrientTag=AJUserConfig.getInstance().getOrientation();
		if(screenOrientTag.equals("portrait")){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "layout", "aj_login_portrait"));
		}else if(screenOrientTag.equals("landscape")){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			this.setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "layout", "aj_login_landscape"));
		}else{			
			screenOrientTag=AJTools.screenOrient(this);
			if(screenOrientTag.equals("portrait")){									
				this.setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "layout", "aj_login_portrait"));
			}else if(screenOrientTag.equals("landscape")){
				this.setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "layout", "aj_login_landscape"));
			}
		}
		// View lookup must come before setListener, whose listeners read these fields, and
		// setListener installs nothing unless all six views it checks were found.
		findViewById();
		setListener();
		// Registers the exit receiver that onDestroy unregisters.
		regListener();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Requests the orientation recorded in screenOrientTag again whenever the device reports
		// the other one, so the chosen layout is kept even when the orientation was detected
		// rather than configured.
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
			if(screenOrientTag.equals("portrait"))
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else {
			if(screenOrientTag.equals("landscape"))
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

	}
	@Override
	public void onResume(){
		super.onResume();

		// Runs on every resume so accounts saved by an earlier login appear in the dropdown.
		InitAccounts();
		if(aj_Login_loadingLayout != null){
			aj_Login_loadingLayout.setVisibility(View.GONE);
		}
		// Returning to this screen ends any earlier login state and hides the loading overlay left
		// from it.
		m_isLogining = false;
		AJGlobalInfo.currentActivity = this;
		AppleJuice.GetInstance().HasAuthView(true);
		// Checkbox images and their tags, 1 for checked and 0 for unchecked, are restored from the
		// singleton; the touch listeners and isAutoLogin/isRememberPassWord read those tags.
		setSavePassword(AppleJuice.GetInstance().m_savePassword);
		setAutoLogin(AppleJuice.GetInstance().m_autoAuth);
		// Auto mode needs remember-password plus AppleJuice's own check; the account shown falls
		// back to the numeric Uin when no account string is stored, and the password field gets a
		// placeholder text, not a real password.
		m_useAutoLogin = AppleJuice.GetInstance().m_savePassword && AppleJuice.GetInstance().CanAutoAuth();
		if(m_useAutoLogin){
			String account = AppleJuice.GetInstance().m_account;
			if(account == null || account.length() == 0){
				account = Long.toString(AppleJuice.GetInstance().m_Uin);
			}
			aj_login_accountEditText.setText(account);
			aj_login_passwordEditText.setText("password");
		}else{
			// In manual mode the last typed account wins; otherwise the stored account is used, or
			// the Uin when no account string exists and the Uin is non-zero, so a Uin of 0 is
			// never shown.
			if(s_lastInputAccount != null){
				aj_login_accountEditText.setText(s_lastInputAccount);
			}else{
				String account = AppleJuice.GetInstance().m_account;
				if(account == null || account.length() == 0){
					if(AppleJuice.GetInstance().m_Uin != 0){
						account = Long.toString(AppleJuice.GetInstance().m_Uin);
					}
				}
				aj_login_accountEditText.setText(account);
			}
			if(s_lastInputPassword != null){
				aj_login_passwordEditText.setText(s_lastInputPassword);
			}
		}
		if(m_isFirstAppear){
			m_isFirstAppear = false;
			PlayAppearAnimation();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// Persists the checkbox state to the singleton so the next onResume restores the user's
		// choice even when no login was attempted.
		AppleJuice.GetInstance().m_autoAuth = isAutoLogin();
		AppleJuice.GetInstance().m_savePassword = isRememberPassWord();
	}
	
	private void PlayAppearAnimation(){
		// Fades the mask in and slides the login panel down from 300 px above over 400 ms; a view
		// that is not found is skipped.
		AlphaAnimation  alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(400);
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		View maskView = findViewById(AJTools.GetIDByName("aj_login_maskView"));
		if(maskView != null){
			maskView.startAnimation(alphaAnimation);
		}
		View loginView = findViewById(AJTools.GetIDByName("aj_login_loginRelativelayout"));
		if(loginView != null){
			TranslateAnimation anim = new TranslateAnimation(0, 0, -300, 0);
			anim.setDuration(400);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			loginView.startAnimation(anim);
		}
	}
	
	/**
	 * Mirror of PlayAppearAnimation; the activity finishes only in onAnimationEnd of the panel
	 * slide, so the screen stays until the 400 ms slide-out completes.
	 */
	private void PlayDisappearAnimation(){
		AlphaAnimation  alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(400);
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		View maskView = findViewById(AJTools.GetIDByName("aj_login_maskView"));
		if(maskView != null){
			maskView.startAnimation(alphaAnimation);
		}
		View loginView = findViewById(AJTools.GetIDByName("aj_login_loginRelativelayout"));
		if(loginView != null){
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -300);
			anim.setDuration(400);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					finish();
				}
			});
			loginView.startAnimation(anim);
		}
	}
	
	public static void ClearLastInput(){
		// Lets other code forget the remembered typed credentials so the next resume does not
		// refill them.
		s_lastInputAccount = null;
		s_lastInputPassword = null;
	}

	// allows at most MAX_TRY_TIMES attempts within MAX_INTERVAL_TIME
	private boolean canLogin(){
		// Uses a sliding window over s_loginRecords: once five attempts exist, now is compared
		// with the fifth most recent. E.g. attempts at 0, 10, 20, 30 and 40 s make a try at 50 s
		// compare against 0 s, and 50000 ms < 60000, so it is refused; a try at 61 s is accepted.
		// Refused attempts are not recorded, so they do not extend the wait.
		Date nowDate = new Date();
		if(s_loginRecords.size() >= MAX_TRY_TIMES){
			Long lastTime = s_loginRecords.get(s_loginRecords.size() - MAX_TRY_TIMES);
			if(nowDate.getTime() - lastTime < MAX_INTERVAL_TIME){
				return false;
			}
		}
		s_loginRecords.add(nowDate.getTime());
		return true;
	}
	/**
	 * The receiver registered in regListener is released here.
	 */
	public void onDestroy(){
		super.onDestroy();
		if(exitReceiver!=null)
			unregisterReceiver(exitReceiver);
	}
	private void initTaskExecutor(){
		// Creates the shared task executor only once, bound to the first activity that gets here;
		// later instances reuse it.
		if(AJGlobalInfo.taskExecutor == null){
			AJGlobalInfo.taskExecutor = new AJTaskExecutor(this);
		}
	}
	/**
	 * Resolves view ids by name through reflectResouce on AJGlobalInfo.game_R_className. The
	 * auto-login tag starts at 0 here so its touch listener's Integer cast has a value before
	 * onResume sets it.
	 */
	private void findViewById(){
		aj_Login_loadingLayout=(LinearLayout)this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_loadinglayout"));
		aj_Login_registImageView = (ImageView)this.findViewById( reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_registImage" ) );
		aj_Login_loginImageView = (ImageView)this.findViewById( reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_loginImage") );
		aj_Login_rememberPassImageView = (ImageView) this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_rememberPassImage"));
		aj_Login_autoLoginImageView = (ImageView) this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_autoLoginImage"));
		aj_Login_autoLoginImageView.setTag(0);
		aj_login_accountEditText = (EditText)this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_edit_account"));
		m_registText = (TextView)this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_registText"));
		m_loginText =  (TextView)this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_loginText"));
		ajGapImage = (ImageView)this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_gapImage"));
		// Tiles the small dash bitmap in both directions across the gap image to draw a repeated
		// dashed separator.
		Bitmap imageBitmap =BitmapFactory.decodeResource(this.getResources(), reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_small_dash"));
		BitmapDrawable pattern = new BitmapDrawable(imageBitmap);  
		pattern.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		pattern.setDither(true);
		ajGapImage.setBackgroundDrawable(pattern);
		
		aj_login_passwordEditText = (EditText)this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_edit_password"));
		m_ibAccounts = (ImageButton)this.findViewById(reflectResouce(AJGlobalInfo.game_R_className, "id", "aj_login_ib_expend"));
	}
	/**
	 * Reads the checkbox state from the view tag: only a tag of 1 counts as checked, and a missing
	 * view or null tag reads as unchecked.
	 */
	private boolean isRememberPassWord(){
		if((aj_Login_rememberPassImageView != null) && aj_Login_rememberPassImageView.getTag()!=null ){
			if((Integer)aj_Login_rememberPassImageView.getTag() ==1){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}

	/**
	 * Same tag rule as isRememberPassWord, applied to the auto-login checkbox.
	 */
	private boolean isAutoLogin(){
		if((aj_Login_autoLoginImageView != null) && aj_Login_autoLoginImageView.getTag()!=null ){
			if((Integer)aj_Login_autoLoginImageView.getTag() ==1){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}
	private void setListener()
	{
		if((aj_Login_autoLoginImageView != null )&&(aj_Login_rememberPassImageView != null)&&(aj_Login_loginImageView != null)&&(aj_Login_registImageView!=null) && (aj_login_accountEditText!=null )&&(aj_login_passwordEditText != null))
		{
			aj_Login_autoLoginImageView.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// Toggles on ACTION_DOWN; ticking auto-login also ticks remember-password,
					// keeping the rule that auto-login implies a saved password. Returning false
					// leaves the event to other handlers.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						if((Integer)aj_Login_autoLoginImageView.getTag() == 0)
						{
							aj_Login_autoLoginImageView.setBackgroundResource(reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_login_checked"));
							aj_Login_autoLoginImageView.setTag(1);
							setSavePassword(true);
						}else if((Integer)aj_Login_autoLoginImageView.getTag() == 1){
							aj_Login_autoLoginImageView.setBackgroundResource(reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_login_check"));
							aj_Login_autoLoginImageView.setTag(0);
						}
					}
					return false;
				}
				
			});
			aj_Login_rememberPassImageView.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						// Unticking remember-password also unticks auto-login, the other half of
						// that rule.
						if((Integer)aj_Login_rememberPassImageView.getTag() == 0)
						{
							aj_Login_rememberPassImageView.setBackgroundResource(reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_login_checked"));
							aj_Login_rememberPassImageView.setTag(1);
						}else if((Integer)aj_Login_rememberPassImageView.getTag() == 1){
							aj_Login_rememberPassImageView.setBackgroundResource(reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_login_check"));
							aj_Login_rememberPassImageView.setTag(0);
							setAutoLogin(false);
						}
					}
					return false;
				}
				
			});
			aj_Login_registImageView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Only recolours the label: lighter while the finger is down and inside the
					// image bounds, normal colour when it moves out or lifts. Returning false lets
					// the click listener below still fire.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						m_registText.setTextColor(0xffeeeeee);
					}
					else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if ((event.getX() > aj_Login_registImageView.getLeft())
								&& (event.getX() < aj_Login_registImageView.getRight())
								&& (event.getY() > aj_Login_registImageView.getTop())
								&& (event.getY() < aj_Login_registImageView.getBottom())) {
							m_registText.setTextColor(0xffeeeeee);
						} else {
							m_registText.setTextColor(0xff2d4270);
						}
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						m_registText.setTextColor(0xff2d4270);
					}
					return false;
				}
			});
			aj_Login_registImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the registration page in a browser; if the activity cannot start, for
					// example with no browser, a toast is shown instead of crashing.
					Uri uri = Uri.parse("http://zc.qq.com");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					try{
						startActivity(it);
					}catch (Exception e) {
						(AJTools.makeText(AJLogin.this,
								"浏览器异常,请检查浏览器是否安装或启用",Toast.LENGTH_SHORT)).show();
					}
			}
		});			
			aj_Login_loginImageView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Same pressed-colour feedback as the register button, using the login label's
					// colours.
					if(event.getAction() == MotionEvent.ACTION_DOWN && event.getAction()!=MotionEvent.ACTION_OUTSIDE){
						m_loginText.setTextColor(0xff462400);
					}
					else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if ((event.getX() > aj_Login_loginImageView.getLeft())
								&& (event.getX() < aj_Login_loginImageView.getRight())
								&& (event.getY() > aj_Login_loginImageView.getTop())
								&& (event.getY() < aj_Login_loginImageView.getBottom())) {
							m_loginText.setTextColor(0xff462400);
						} else {
							m_loginText.setTextColor(0xff6c3a07);
						}
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						m_loginText.setTextColor(0xff6c3a07);
					}
					return false;
				}
			});

			// Long press is disabled on both fields, and any click or touch on them first leaves
			// auto mode through clickListener or the touch listeners below.
			aj_login_accountEditText.setLongClickable(false);
			aj_login_passwordEditText.setLongClickable(false);
			aj_login_accountEditText.setOnClickListener(clickListener);
			aj_login_passwordEditText.setOnClickListener(clickListener);
			aj_login_accountEditText.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returns false so the field still takes focus and the keyboard after being
					// cleared.
					if(m_useAutoLogin){
						m_useAutoLogin = false;
						aj_login_accountEditText.setText("");
						aj_login_passwordEditText.setText("");
					}
					return false;
				}
			});
			aj_login_passwordEditText.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(m_useAutoLogin){
						m_useAutoLogin = false;
						aj_login_accountEditText.setText("");
						aj_login_passwordEditText.setText("");
					}
					return false;
				}
			});
			aj_login_accountEditText.setOnFocusChangeListener(new OnFocusChangeListener(){
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
				}
			});
			aj_Login_loginImageView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Checks run in order: empty account, account shorter than 5 characters, empty
					// password, then GetAccountType. Each failure shows a toast and stops, and
					// only a type of 0 or 1 reaches loginAction. In auto mode the fields hold the
					// account and the placeholder, so the same checks apply to them.
					uinStr=aj_login_accountEditText.getText().toString().trim();
					userPassword=aj_login_passwordEditText.getText().toString().trim();
					
					if(uinStr.length()==0)
					{
						AJTools.makeText(AJLogin.this, "请输入QQ号码", Toast.LENGTH_SHORT).show();	
					}
					else if(uinStr.length() < 5)
					{
						AJTools.makeText(AJLogin.this, "您的帐号或密码有误，请重新输入", Toast.LENGTH_SHORT).show();
					}
					else if(userPassword.length()==0){
						AJTools.makeText(AJLogin.this, "请输入密码", Toast.LENGTH_SHORT).show();
					}
					else {
						
						// The trimmed text is checked here, as in the length checks above.
						int accountType = GetAccountType(aj_login_accountEditText.getText().toString().trim());
						if(accountType < 0){
							AJTools.makeText(AJLogin.this, "您的帐号或者密码有误，请重新输入", Toast.LENGTH_SHORT).show();
						}
						else{
							loginAction(accountType);
						}
					}
				}
				});
			
			aj_login_accountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Any of these editor actions on the account field moves focus to the password
					// field; returning false keeps the default handling as well.
					if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED||
							actionId == EditorInfo.IME_ACTION_DONE||
							actionId == EditorInfo.IME_ACTION_SEND||
							actionId == EditorInfo.IME_ACTION_GO||
							actionId == EditorInfo.IME_ACTION_NEXT){
						aj_login_passwordEditText.setFocusable(true);
						aj_login_passwordEditText.requestFocus();
					}
					return false;
				}
			});

			aj_login_passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Any editor action on the password field hides the soft keyboard; it does not
					// submit the login.
					InputMethodManager imm = (InputMethodManager) AJLogin.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(aj_login_passwordEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					return false;
				}
			});
			m_ibAccounts.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the saved-accounts dialog with the current account text, passing this
					// activity as the callback that receives AccountSelect or NoAccount.
					new AJAccountsDialog(
							AJLogin.this,
							AJTools.reflectResouce(AJGlobalInfo.game_R_className, "style", "Transparent"),
							m_accounts,
							aj_login_accountEditText.getText().toString().trim(),
							AJLogin.this).show();
				}
			});
		}
	}
	
	/**
	 * Shared click handler for both fields; it leaves auto mode and clears them, like their touch
	 * listeners.
	 */
	private OnClickListener clickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(m_useAutoLogin){
				m_useAutoLogin = false;
				aj_login_accountEditText.setText("");
				aj_login_passwordEditText.setText("");
			}
		}
	};



	private void InitAccounts(){
		// Reassigns the static list, so the dialog later receives this fresh copy.
		m_accounts = AJSQLLite.GetAccounts();
		if(m_accounts != null && m_accounts.size() > 0){
			m_ibAccounts.setVisibility(View.VISIBLE);
		}
		else{
			m_ibAccounts.setVisibility(View.GONE);
		}
	}

	// 0: numeric QQ account, 1: e-mail account, -1: invalid
	private int GetAccountType(String account){
		// Any text that parses to a non-zero long is numeric and is type 0 only from 10000 to
		// 4294967294 (2147483647 * 2), so 12345 gives 0 and 9999 gives -1. Text that does not
		// parse, or parses to 0, is matched against the e-mail pattern: alphanumeric runs joined
		// by one of - . _ + &, an @, one or more labels each ending in a dot, then 2 to 6 letters.
		int accountType = -1;
		long Uin = 0;
		try{
			Uin =  Long.parseLong(account);
		}
		catch(NumberFormatException e){
			
		}
		if(Uin != 0){
			long MaxUint = 2147483647;
			MaxUint *= 2;
			if(Uin >= 10000 && Uin <= MaxUint)
				accountType = 0;
		}
		else{
			String regEx= "^([0-9a-zA-Z]+[-._+&])*[0-9a-zA-Z]+@([-0-9a-zA-Z]+[.])+[a-zA-Z]{2,6}$";
			Pattern p=Pattern.compile(regEx);
			Matcher m = p.matcher(account);    
			if(m.find())
				accountType = 1;
		}
		return accountType;
	}
	
	private void loginAction(int accountType){
		// The throttle check comes first; a refused attempt only shows a toast and changes no
		// state.
		if(canLogin()){
			showLoading();
			String password = aj_login_passwordEditText.getText().toString().trim();
			m_isLogining = true;
			// Typed input is remembered only in manual mode, so the auto-mode placeholder never
			// ends up in s_lastInputPassword.
			if(!m_useAutoLogin){			
				s_lastInputAccount = aj_login_accountEditText.getText().toString();
				s_lastInputPassword = aj_login_passwordEditText.getText().toString();
			}

			// Checkbox state is written to the singleton before authentication starts.
			AppleJuice.GetInstance().m_autoAuth = isAutoLogin();
			AppleJuice.GetInstance().m_savePassword = isRememberPassWord();
			
			// Auto mode sends the saved token m_TGTGT and ignores the typed fields; otherwise type
			// 0 parses the account as a numeric uin, which GetAccountType has already parsed
			// successfully, and type 1 sends the e-mail string.
			if(m_useAutoLogin){
				AJWLogin.GetInstance().AuthWithSavedInfo(AppleJuice.GetInstance().m_TGTGT);
			}
			else if(accountType == 0){
				long uin = Long.parseLong(aj_login_accountEditText.getText().toString().trim());	
				AJWLogin.GetInstance().AuthWithAccount(uin, password);
			}
			else if(accountType == 1)
			{
				AJWLogin.GetInstance().AuthWithEmailAccount(aj_login_accountEditText.getText().toString().trim(), password);
			}
		}
		else{
			(AJTools.makeText(AJLogin.this,
					"登录过于频繁，请稍候再试",Toast.LENGTH_SHORT)).show();
		}
	}
	
	/**
	 * Does nothing until showLoading has created the loading view at least once.
	 */
	public void HideLoadingView(){
		if(aj_Login_loadingView != null){
			aj_Login_loadingLayout.setVisibility(View.GONE);
		}
	}
	
	public void showLoading()
	{
		
		// The loading view is built and added to the layout once; later calls only make it
		// visible.
		if(aj_Login_loadingView == null){
			aj_Login_loadingView = (new AJLoadingView(this, "平台登录中...")).getView();
			aj_Login_loadingLayout.addView(aj_Login_loadingView);
		}

		aj_Login_loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps image and tag in step; the tag is what isAutoLogin and the touch listener read.
	 */
	private void setAutoLogin(boolean isAutoLogin){
		if(isAutoLogin){
			aj_Login_autoLoginImageView.setBackgroundResource(reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_login_checked"));
			aj_Login_autoLoginImageView.setTag(1);
		}else{
			aj_Login_autoLoginImageView.setBackgroundResource(reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_login_check"));
			aj_Login_autoLoginImageView.setTag(0);
		}
	}
	
	/**
	 * Same pairing of image and tag for remember-password, read by isRememberPassWord.
	 */
	private void setSavePassword(boolean savePassword){
		if(savePassword){
			aj_Login_rememberPassImageView.setBackgroundResource(reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_login_checked"));
			aj_Login_rememberPassImageView.setTag(1);
		}else{
			aj_Login_rememberPassImageView.setBackgroundResource(reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_login_check"));
			aj_Login_rememberPassImageView.setTag(0);
		}
	}

	public void regListener() {
		// The broadcast action is this package name plus ".ExitListenerReceiver"; the platform
		// package name is also recorded here when not yet set.
		exitReceiver = new ExitListenerReceiver();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction(getPackageName() + "."
				+ "ExitListenerReceiver");
		if(AJGlobalInfo.platformPackageName == null) AJGlobalInfo.platformPackageName = this.getPackageName();
		AJLogin.this.registerReceiver(exitReceiver, intentfilter);
	}

	/**
	 * On that broadcast, casts the received context to Activity and finishes it.
	 */
	class ExitListenerReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			((Activity) context).finish();
		}
	}

	/**
	 * Always consumes the back key by returning true. It either cancels a login that has not
	 * reached the authorized state, or, when idle with cancelling allowed and no exit in progress,
	 * starts the slide-out that finishes the activity and reports the cancel. Other keys go to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 登录过程中点击返回键，关闭loading界面
			if (m_isLogining && AppleJuice.GetInstance().GetAuthState() != AppleJuice.AJAuthState.AJAuthStateAuthorized){
				if (aj_Login_loadingLayout != null) {
					aj_Login_loadingLayout.setVisibility(View.GONE);
				}
				m_isLogining = false;
				AJWLogin.GetInstance().HandleLoginCancelled();
			}
			// 没有正在登录点击返回键，退出界面
			else if (!m_isLogining && AJGlobalInfo.s_canCancel && !m_isDisappearing) {
				m_isDisappearing = true;
				PlayDisappearAnimation();
				AJWLogin.GetInstance().HandleAuthCancelled();
			}
		}
		else {
			// 其他键直接调用系统keyDown方法
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
		// Asks AppleJuice to re-check application activity each time this screen stops.
		AppleJuice.GetInstance().CheckApplicationActive();
	}

	/**
	 * Called by AJAccountsDialog with the chosen saved account: restores its checkboxes and flags
	 * into the views and the singleton. With a saved password the field gets the placeholder and
	 * the singleton the saved token; otherwise both are cleared. Auto mode turns on only when the
	 * password is saved, a token exists and the account is non-empty.
	 */
	@Override
	public void AccountSelect(AJAccountInfo accountInfo) {
		setSavePassword(accountInfo.m_savePassword);
		setAutoLogin(accountInfo.m_autoAuth);
		AppleJuice.GetInstance().m_account = accountInfo.m_account;
		aj_login_accountEditText.setText(accountInfo.m_account);
		AppleJuice.GetInstance().m_savePassword = accountInfo.m_savePassword;
		if(accountInfo.m_savePassword){
			aj_login_passwordEditText.setText("password");
			AppleJuice.GetInstance().m_TGTGT = accountInfo.m_TGTGT;
		}
		else{
			aj_login_passwordEditText.setText("");
			AppleJuice.GetInstance().m_TGTGT = null;
		}
		AppleJuice.GetInstance().m_autoAuth = accountInfo.m_autoAuth;
		m_useAutoLogin = AppleJuice.GetInstance().m_savePassword && 
				AppleJuice.GetInstance().m_TGTGT != null &&
				AppleJuice.GetInstance().m_account != null &&
				AppleJuice.GetInstance().m_account.length() > 0;
	}

	/**
	 * Called by the dialog when no saved account remains; hides the dropdown button until the next
	 * onResume reloads the list.
	 */
	@Override
	public void NoAccount() {
		m_ibAccounts.setVisibility(View.GONE);
	}
}
