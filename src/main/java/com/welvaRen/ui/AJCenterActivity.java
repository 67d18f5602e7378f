/*
 * Shows a web page full screen in a WebView, with a popup menu for exit, reload and forward that
 * the menu key toggles. onCreate applies the layout and the orientation from AJUserConfig,
 * configures the WebView, builds m_url, builds the popup and its touch handlers, and only then
 * loads m_url. When the intent extra isNeedLogin is true, the target URL is wrapped in a login
 * jump address carrying the user number and a hex form of the web signature held by AppleJuice.
 * The final URL always gets the screen width and height in pixels appended as query parameters.
 */
package com.welvaRen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.welvaRen.AJUserConfig;
import com.welvaRen.AppleJuice;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJTools;
import com.tencent.jaltalio.ddzhj.R;

public class AJCenterActivity extends Activity {
	private WebView m_webView;
	private String m_url;
	private int m_screenWidth;
	private int m_screenHeight;
	
	// menu
	protected View menuView;
	protected PopupWindow pop;
	protected RelativeLayout menuExitLayout;
	protected RelativeLayout menuRefreshLayout;
	protected RelativeLayout menuGoLayout;
	protected ImageView menuExitImage;
	protected ImageView menuRefreshImage;
	protected ImageView menuGoImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
		// Resource ids are resolved at run time by type and name through AJTools.reflectResouce
		// against AJGlobalInfo.game_R_className; every view id and drawable below is found the
		// same way.
		setContentView(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "layout", "aj_center"));
		String screenOrientTag = AJUserConfig.getInstance().getOrientation();
		// Only the exact values "portrait" and "landscape" force an orientation; any other value
		// leaves the orientation unset here.
		if (screenOrientTag.equals("portrait")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if (screenOrientTag.equals("landscape")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
			
		
		// Order matters: InitWidgets sets m_webView, which the menu handlers and loadUrl use, and
		// initPopupWindow creates menuView, which setMenuAction searches for its rows.
		InitWidgets();
		InitUrl();
		
		initPopupWindow();
		setMenuAction();
		
		m_webView.loadUrl(m_url);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	

	
	private void initPopupWindow()
	{
		menuView = getLayoutInflater().inflate(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "layout", "aj_menu_center"), null);    
		// A measure spec of 1 has the unspecified mode bits with size 1, so the menu measures at
		// its natural height, which then becomes the popup height.
		menuView.measure(1, 1);	    		
	    pop = new PopupWindow(menuView, LayoutParams.FILL_PARENT, menuView.getMeasuredHeight());	    
	    pop.setOutsideTouchable(true);	   		
	}
	
	private void setMenuAction()
	{
		menuExitLayout = (RelativeLayout) menuView.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"id","aj_center_menu_exit_layout"));
		menuExitImage = (ImageView) menuView.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"id","aj_center_menu_exit_icon"));
		menuRefreshLayout = (RelativeLayout) menuView.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"id","aj_center_menu_refresh_layout"));
		menuRefreshImage = (ImageView) menuView.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"id","aj_center_menu_refresh_gameManager_icon"));
		menuGoLayout = (RelativeLayout) menuView.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"id","aj_enter_menu_go_layout"));
		menuGoImage = (ImageView) menuView.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"id","aj_enter_menu_go_icon"));
		
		// Each row swaps its icon to the pressed drawable on DOWN and back on UP or CANCEL;
		// returning true consumes the DOWN so that the later UP reaches this listener.
		menuExitLayout.setOnTouchListener(new OnTouchListener(){		
			@Override
			public boolean onTouch(View v, MotionEvent event) {			
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					menuExitImage.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable","aj_menu_back_pressed"));
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {	
					menuExitImage.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable","aj_menu_back"));	
					// Only a real UP closes the activity, so a gesture cancelled by the system
					// just restores the icon.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						AJCenterActivity.this.finish();
					}
				}
				return true;
			}});
		
		menuRefreshLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					menuRefreshImage.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable","aj_menu_refresh_pressed"));
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					menuRefreshImage.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable","aj_menu_refresh"));
					// Unlike exit, reload runs on CANCEL as well as UP.
					m_webView.reload();
				}
				return true;
			}
		});
		
		menuGoLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					menuGoImage.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_menu_go_pressed"));
				}
				else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					menuGoImage.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_menu_go"));
					// Forward navigation happens only when the WebView history has a later entry;
					// otherwise the tap just resets the icon.
					if (m_webView.canGoForward()) {
						m_webView.goForward();
					}
				}
				return true;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Menu and back are reported as handled so the system default does not run; every other
		// key goes to the superclass.
		boolean bHandled = true;
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{			
			if (!pop.isShowing()) 
			{	
				pop.setAnimationStyle(R.string.author_email);	
				pop.update();
				// 显示在系统菜单父层，并固定在左下的位置  
			    pop.showAtLocation((View)findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"id","aj_center_layout")), Gravity.BOTTOM|Gravity.LEFT, 0, 0);  
			} 	
			else 
			{  
			    pop.dismiss();	    
		    }									
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back walks the page history first and closes the activity only when there is no
			// earlier page.
			if (m_webView.canGoBack()) {
				m_webView.goBack();
			}
			else {
				finish();
			}
		}
		else {
			bHandled = super.onKeyDown(keyCode, event);
		}	
		
		return bHandled;
	}
	
	private void InitWidgets()
	{
		m_webView = (WebView)findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"id", "aj_center_web_view"));
		WebSettings webSettings = m_webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);  
		webSettings.setBuiltInZoomControls(true);  	
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		m_webView.setVerticalScrollBarEnabled(false);
		// Every link is loaded in this same WebView, and returning true stops the system from
		// handing the URL to another app.
		m_webView.setWebViewClient(new WebViewClient(){  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            //  页面跳转
	            view.loadUrl(url);  
	            return true;  
	        }
	        
		});
		
		// Page alerts are shown as a native dialog that cannot be cancelled, so result.confirm
		// from its only button is the one way the page script resumes; returning true tells the
		// WebView the alert is handled.
		m_webView.setWebChromeClient(new WebChromeClient(){ 		
			@Override
			public boolean onJsAlert(WebView view, String url,  String message, final JsResult result)
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(AJCenterActivity.this);  
				dialog.setTitle("提示").setMessage(message)  
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog,int which) { 
								result.confirm();
							}  
						});  
				dialog.setCancelable(false);  
				dialog.create();  
				dialog.show(); 
				return true;
			}//onJsAlert(WebView view, String url,  String message, final JsResult result)			
		});	
	}
	
	private void InitUrl()
	{
		// With no extras the URL stays empty and the result is only the size query, e.g.
		// "?aj_width=720&aj_height=1280".
		String url = "";
		boolean isNeedLogin = false;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			url = bundle.getString("url");
			isNeedLogin = bundle.getBoolean("isNeedLogin", false);
		}
		if(isNeedLogin)
		{
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("https://ptlogin2.qq.com/jump?keyindex=19&clientuin=");
			sBuilder.append(AppleJuice.GetInstance().m_Uin);
			sBuilder.append("&clientkey=");
			sBuilder.append(bytesToHexString(AppleJuice.GetInstance().m_stWebSig));
			sBuilder.append("&u1=");
			sBuilder.append(encodeUrlParam(url));
			
			url = sBuilder.toString();
			
		}
		
		// The size must be read before the appends below use m_screenWidth and m_screenHeight.
		getScreenSize();
		if(url.contains("?"))
		{			
			StringBuilder sBuilder = new StringBuilder(url);
			sBuilder.append("&aj_width=");
			sBuilder.append(m_screenWidth);
			sBuilder.append("&aj_height=");
			sBuilder.append(m_screenHeight);
			m_url = sBuilder.toString();
		}
		else
		{
			StringBuilder sBuilder = new StringBuilder(url);
			sBuilder.append("?aj_width=");
			sBuilder.append(m_screenWidth);
			sBuilder.append("&aj_height=");
			sBuilder.append(m_screenHeight);
			m_url = sBuilder.toString();
		}
	}
	
	/**
	 * Null input returns null; if UTF-8 encoding fails, the raw value is returned unencoded.
	 */
	private String encodeUrlParam(String value)
	{
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	private void getScreenSize()
	{
		// Metrics come from the context held by AppleJuice rather than from this activity.
		DisplayMetrics dm = AppleJuice.GetInstance().GetContext().getResources().getDisplayMetrics();
		m_screenWidth = dm.widthPixels;
		m_screenHeight = dm.heightPixels;
	}
	
	/**
	 * Turns bytes into lower-case hex, two characters per byte; null or empty input returns null,
	 * which the StringBuilder in InitUrl appends as the text "null".
	 */
	private String bytesToHexString(byte[] src)
	{   
	    StringBuilder stringBuilder = new StringBuilder("");   
	    if (src == null || src.length <= 0) 
	    {   
	        return null;   
	    }   
	    for (int i = 0; i < src.length; i++) 
	    {   
	        // Masking with 0xFF maps negative bytes to 0..255, so (byte)0xF3 gives "f3" instead of
	        // a sign-extended "fffffff3".
	        int v = src[i] & 0xFF;   
	        String hv = Integer.toHexString(v);   
	        // Values below 16 get a leading zero, so bytes {0x0A, 0xF3} give "0af3" rather than
	        // "af3".
	        if (hv.length() < 2) 
	        {   
	            stringBuilder.append(0);   
	        }   
	        stringBuilder.append(hv);   
	    }   
	    return stringBuilder.toString();   
	}
}
