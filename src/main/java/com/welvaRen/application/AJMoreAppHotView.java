/*
 * A horizontal strip of game banners for recommended apps. The constructor builds four AJImageView
 * cells side by side inside one RelativeLayout, sized from the screen width and orientation.
 * setResource binds a list to the cells, hides the unused ones and attaches click handlers.
 * downloadImage and cancelDownloadImage start and stop banner loading for the bound entries, so
 * setResource must run before either. A tap launches the app if it is installed, otherwise it
 * offers a download, and each tap is reported through AJLogService.
 */
package com.welvaRen.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvaRen.AJUserConfig;
import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJLogService;
import com.welvaRen.network.AJURLService;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJTools;
import com.welvaRen.ui.common.AJImageView;
import com.tencent.jaltalio.ddzhj.R;

import java.util.Vector;

public class AJMoreAppHotView extends HorizontalScrollView {
	
	//RelativeLayout的ID
	private final int VIEW_ID = R.id.root_layout;
	//View的数量
	private final int VIEW_COUNT = 4;
	
	//横向滚动的View
	private RelativeLayout mRLContent;
	//应用的推荐List
	private Vector<AJApplicationData> mRecommendList;
	//应用推荐的数量
	private int mRecommendCount;
	//ImageView
	private Vector<AJImageView> mImageViews;
	//游戏Banner的宽度
	private Long mImageWidth;
	
	/**
	 * One flag shared by every cell, so a tap on any banner blocks taps on all of them until it is
	 * cleared.
	 */
	private boolean mIsClick = false;
	
	public AJMoreAppHotView(Context context) {
		super(context);
		
		initImageView();
	}
	
	/**
	 * 
	 * 设置资源
	 * */
	public void setResource(Vector<AJApplicationData> moreAppHotList) {
		// The list is kept so the click handlers can read the game ID by position at tap time.
		mRecommendList = moreAppHotList;
		//得到应用推荐的数量
		mRecommendCount = mRecommendList.size();
		
		//为ImageView添加资源
		for (int i = 0; i < mRecommendCount; i++) {		
			// Made visible again because an earlier call with a shorter list may have hidden this
			// cell.
			mImageViews.get(i).setVisibility(VISIBLE);
			
			//绑定轮播游戏的数据
			final AJApplicationData moreAppInfo = mRecommendList.get(i); 
			// Copied into a final local so the anonymous listener can capture the index.
			final int position = i;
			
			//为包条目分别添加 监听器
			mImageViews.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// mIsClick blocks repeated taps. It is reset right after launching an
					// installed app, for downloads when a dialog button is pressed, and right
					// after the tip when the URL is invalid.
					if (!mIsClick) {
						mIsClick = true;
						if (checkInstall(moreAppInfo.m_packageName)) {
							startApp(moreAppInfo.m_packageName); // 已安装
							// The last argument, 1, marks a tap that launched an installed app.
							reportLog(AppleJuice.GetInstance().m_gameID, mRecommendList.get(position).gameId,
									System.currentTimeMillis(), AppleJuice.GetInstance().m_Uin, 
									position, (short)1);
							mIsClick = false;
						} else {
							// mIsClick stays true here; downloadApp clears it on an invalid URL or
							// when a dialog button is pressed.
							downloadApp(moreAppInfo.m_appDownUrl);
							// The last argument, 0, marks a tap that went to the download path.
							reportLog(AppleJuice.GetInstance().m_gameID, mRecommendList.get(position).gameId,
									System.currentTimeMillis(), AppleJuice.GetInstance().m_Uin, 
									position, (short)0);
						}
					}
				}
			});
		}
		
		//隐藏多余的ImageView
		if (mRecommendCount < VIEW_COUNT) {
			// With 2 entries, i runs over 3 and 2 and hides cells 2 and 3; cells 0 and 1 stay
			// visible.
			for (int i = VIEW_COUNT - 1; i > mRecommendCount - 1; i--) {
				mImageViews.get(i).setVisibility(GONE);
			}
		}
	}
	
	/**
	 * 下载图片
	 * **/
	public void downloadImage() {
		// Loads a banner for each bound entry with FORCE_UPDATE, passing the cell index along with
		// the URL.
		for (int i = 0; i < mRecommendCount; i++) {
			//Banner
			mImageViews.get(i).LoadGameWithURL(mRecommendList.get(i).m_bigPicUrl, AJURLService.UpdateStrategy.FORCE_UPDATE, i);
		}
	}
	
	public void cancelDownloadImage(){
		for (int i = 0; i < mRecommendCount; i++) {
			//Banner
			mImageViews.get(i).StopLoading();
		}
	}

	/**
	 * 初始化View
	 * */
	private void initImageView() {
		//初始化内部RelativeLayout
		mRLContent = new RelativeLayout(getContext());
		// 滚动条不可见
        setHorizontalScrollBarEnabled(false);
        
        //计算图片的宽度 竖屏为屏宽的1/2 横屏为屏宽的2/5
        if (AJUserConfig.getInstance().getOrientation().equals("portrait")) {
        	// In portrait a banner is half the screen width, so a 1080-pixel screen gives 540.
        	mImageWidth = AJTools.GetScreenWidth(AJGlobalInfo.currentActivity) / 2L;
        }  else if (AJUserConfig.getInstance().getOrientation().equals("landscape")) {
        	// In landscape the factor 10/25 equals 2/5, so a 1920-pixel screen gives 768.
        	mImageWidth = AJTools.GetScreenWidth(AJGlobalInfo.currentActivity) * 10L / 25L;
        }
        
        //初始化ImageView 
        mImageViews = new Vector<AJImageView>();
		for (int i = 0; i < VIEW_COUNT; i++) {
			//ImageView
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mImageWidth.intValue() - 8, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			lp.setMargins(4, 10, 4, 10);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			AJImageView imageView = new AJImageView(getContext());
			imageView.setIsMoreApp(true,	mImageWidth.intValue());
			// Consecutive IDs let each cell be placed to the right of the one before it.
			imageView.setId(VIEW_ID + i);
			
			if (i > 0) {
				lp.addRule(RelativeLayout.RIGHT_OF, VIEW_ID + i - 1);
			}
			
			mRLContent.addView(imageView,lp);
			mImageViews.add(imageView);
		}
		
		//添加到HorizontalScrollView
		addView(mRLContent);
	}
	
	private boolean checkInstall(String packageName) {
		// Installation counts only when AJTools returns exactly the string "installed".
		return AJTools.isInstalledApp(getContext(), packageName, true).equals(
				"installed");
	}

	private void startApp(String packagename) {
		if (packagename == null) {
			AJTools.makeText(getContext(),
					"获取游戏信息有误，不能启动该应用", Toast.LENGTH_SHORT).show();
		} else {
			PackageManager packageManager = getContext().getPackageManager();
			// This is null if the package has no launch activity.
			Intent intent = packageManager.getLaunchIntentForPackage(packagename);
			getContext().startActivity(intent);
		}
	}

	private void downloadApp(final String url) {
		// A null URL, or one without an http or https scheme, only shows a tip.
		if (url == null || !URLUtil.isNetworkUrl(url)) {
			AJTools.makeText(getContext(), "下载地址有误",
					Toast.LENGTH_SHORT).show();
			mIsClick = false;
		} else {
			// The dialog is not cancelable, so one of its two buttons must be pressed, and both
			// clear mIsClick.
			new AlertDialog.Builder(getContext()).setTitle("提示")
					.setMessage("您还未安装此应用，是否下载").setPositiveButton("下载",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Uri uri = Uri.parse(url);
									Intent intent = new Intent(
											"android.intent.action.VIEW", uri);
									// startActivity throws when no app can handle the link, so the
									// user is shown a browser tip instead.
									try {
										getContext()
												.startActivity(intent);
									} catch (Exception e) {
										AJTools.makeText(getContext(),
												"浏览器异常,请检查浏览器是否安装或启用",
												Toast.LENGTH_SHORT).show();
									}
									mIsClick = false;
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									mIsClick = false;
								}
							}).setCancelable(false).show();
		}
	}
	
	private void reportLog(long gameId, long appId, long clickTime, long uin, int pos, short launched) {
		long logID = AJLogService.StartLog(1, 1000, 10002);
		// Fields are added only for a positive log ID, always in the order game, app, click time,
		// uin, position and launched flag; EndLog is called either way.
		if (logID > 0) {
			AJLogService.AddLong(gameId, logID);
			AJLogService.AddLong(appId, logID);
			AJLogService.AddLong(clickTime, logID);
			AJLogService.AddLong(uin, logID);
			AJLogService.AddInt(pos, logID);
			AJLogService.AddShort(launched, logID);
		}
		AJLogService.EndLog(logID);
	}
}
