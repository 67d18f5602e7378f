/*
 * Shows the game top-up amount screen. onCreate reads the save type, registers the activity and
 * posts a task that builds the UI through initUI 100 ms later; initUI wires the number field,
 * keyboard behaviour and buttons. The intent's "from" extra picks the buttons: an empty value
 * shows only the sure button and prefills the saved number, while "sdk" shows cancel and ensure
 * buttons. checkInput stores a non-zero entry in the shared APDataInterface singleton, and dopay
 * hides the keyboard before calling payAutoSelect.
 */
package com.pay.ui.payCenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;
import com.pay.tool.APMpDataInterface;
import com.pay.ui.channel.APRecoChannelActivity;
import com.pay.ui.common.APCommonMethed;

/**
 * 游戏充值金额界面
 */
public class APPayGameInputNumActivity extends APRecoChannelActivity {
	int amount = 0;
	int numValue = 0;
	String gameNumber = "";
	/**
	 * tipsView and numberEdit stay null until the delayed task runs initUI.
	 */
	TextView tipsView;
	EditText numberEdit;
	private Handler handler;

	/**
	 * Delay in milliseconds before DelayedShowTask builds the layout.
	 */
	private int delayMillis = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FROM_ACTIVITY = "APPayGameInputNumActivity";
		amount = 0;
		numValue = 0;

		// 获取充值类型
		saveType = APDataInterface.singleton().getSaveType();
		// Paired with delActivity in onDestroy, so the shared activity list drops this screen when
		// it is destroyed.
		APCommonMethed.pushActivity(this);

		handler = new Handler();
		// The UI is built after the delay rather than inside onCreate, so any code that runs
		// earlier must allow views to be null.
		handler.postDelayed(new DelayedShowTask(), delayMillis);
	}

	@Override
	public void onDestroy() {
		APCommonMethed.delActivity(this);
		super.onDestroy();
	}

	/**
	 * 键盘按下状态
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = getIntent().getExtras();
			String from = "";
			if (bundle != null) {
				from = bundle.getString("from");
			}
			if (from.equals("sdk")) {
				// sdk来源数据上报
				APDataReportManager.getInstance().insertData(
						"sdk.gameinput.back", saveType);
				// When the caller is "sdk", back returns to the list screen instead of cancelling
				// the payment.
				Intent intent = new Intent();
				intent.setClass(this, APPayGameListNumActivity.class);
				startActivity(intent);
				finish();
			} else {
				// 数据上报---返回键
				APDataReportManager.getInstance().insertData(
						"sdk.gameinput.keyback", saveType);
				finish();
				// Other callers get the cancel callback after the screen finishes.
				payCancelCallBack();
			}
			// Returning true consumes the back key, so the default finish does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		APDataReportManager.getInstance().insertData("sdk.gameinput.show", saveType);
		
		// Landscape keeps the soft keyboard hidden, while portrait selects all the text and shows
		// it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// On the first resume the delayed initUI has not yet run, so numberEdit is still null
			// here.
			if( numberEdit != null){
				numberEdit.setSelectAllOnFocus(true);
				showInputDelay(numberEdit, 0);
			}
		}		
	}

  @Override
	public void onStop() {
		// Hides the keyboard and any wait dialog so neither outlives the visible screen.
		dismissInput();
		APCommonMethed.dismissWaitDialog();

		super.onStop();
	}

	// 按充值类型刷新金额
	void refreshCostByType() {
		// Only save type 0 refreshes the cost; any other type does nothing.
		switch (saveType) {
		case 0:
			refreshGameCost(numberEdit.getText().toString().trim());
			break;
		}
	}

	// 根据来源设置按钮
	void initButtons() {
		String from = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			from = extras.getString("from");
		}
		if (from.length() == 0) {
			((Button) findViewById(APCommMethod.getId("unipay_id_apCancelBtn"))).setVisibility(View.GONE);
			((Button) findViewById(APCommMethod.getId("unipay_id_apEnsureBtn"))).setVisibility(View.GONE);
			((Button) findViewById(APCommMethod.getId("unipay_id_apSureBtn")))
					.setOnClickListener(new SureClickListener(this));
			// Prefills the field with the last number stored by checkInput.
			numberEdit.setText(APDataInterface.singleton().getSaveNumber());
		} else if (from.equals("sdk")) {
			((Button) findViewById(APCommMethod.getId("unipay_id_apSureBtn"))).setVisibility(View.GONE);
			((Button) findViewById(APCommMethod.getId("unipay_id_apCancelBtn")))
					.setOnClickListener(new CancelClickListener(this));
			((Button) findViewById(APCommMethod.getId("unipay_id_apEnsureBtn")))
					.setOnClickListener(new SureClickListener(this));
		}
	}

	// 检测充值数额
	public boolean checkInput() {
		EditText edit = (EditText) findViewById(APCommMethod
				.getId("unipay_id_apNumEdit"));
		String number = edit.getText().toString().trim();
		boolean result = false;
		if (number != null && number.length() > 0) {
			// A zero value such as "000" is rejected with a toast, while "0007" parses to 7 and is
			// stored as "0007".
			if (Integer.parseInt(number) != 0) {
				APDataInterface.singleton().setSaveNumber(number);
				result = true;
			} else {
				APCommonMethed.showToast(APPayGameInputNumActivity.this, "\u5145\u503c\u6570\u989d\u4e0d\u80fd\u4e3a0");
			}
		} else {
			// An empty or all-space entry shows a different toast and returns false.
			APCommonMethed.showToast(APPayGameInputNumActivity.this, "\u8bf7\u8f93\u5165\u5145\u503c\u6570\u989d");
		}
		return result;
	}

	/**
	 * 确定充值
	 */
	public void dopay() {
		dismissInput();
		payAutoSelect();
	}
	
	protected void initUI()
	{
		// 绑定界面
		setContentView(APCommMethod.getLayoutId("unipay_layout_tips_numinput"));
		// 关闭按钮
		((ImageButton) findViewById(APCommMethod.getId("unipay_id_CloseBtn")))
				.setOnClickListener(new CloseClickListener(this));

		tipsView = (TextView) this.findViewById(APCommMethod.getId("unipay_id_apTips"));
		// With MP info present the tips view is invisible but keeps its space; otherwise it is
		// gone and takes no space.
		if (APMpDataInterface.getIntanceMpDataInterface().getMpInfoMap().size() > 0) {
			tipsView.setVisibility(View.INVISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}
		numberEdit = (EditText) findViewById(APCommMethod.getId("unipay_id_apNumEdit"));
		// At most seven characters, so an all-digit entry is at most 9999999 and fits the int that
		// checkInput parses.
		InputFilter[] filters = {new InputFilter.LengthFilter(7)};
		numberEdit.setFilters(filters);
		editLight(APCommMethod.getId("unipay_id_apPayNumEditLight"));
		numberEdit.addTextChangedListener(textWatcher);
		numberEdit.setOnTouchListener(new EditTouchListener(this));
		// 设置输入框提示文字颜色
		numberEdit.setHintTextColor(0xff999999);
		
		switch (saveType) {
		case 0:
			// Runs before initButtons prefills the field, so it sees the layout's initial text.
			initGameTitle(numberEdit.getText().toString().trim());
			break;
		}
		
		numberEdit.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			numberEdit.requestFocus();
			numberEdit.setSelectAllOnFocus(true);
			showInputDelay(numberEdit, 0);
		}
		// Called last because it sets the text of numberEdit, which must already be assigned.
		initButtons();
	}
	
	/**
	 * Created when the activity object is constructed, so it already exists when initUI attaches
	 * it.
	 */
	private TextWatcher textWatcher = new GameNumTextWatcher(this);
	
	private class DelayedShowTask implements Runnable{
		@Override
		public void run() {
			initUI();
		}
	}
}
