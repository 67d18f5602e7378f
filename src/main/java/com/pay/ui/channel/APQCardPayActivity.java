/*
 * Collects a QQ card's number and password, which the field watchers regroup with spaces through
 * formatInput. doPay strips the spaces and pays on channel 4 with the shared save number.
 */
package com.pay.ui.channel;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.ui.common.APCommonMethed;
import com.pay.ui.common.APScrollView;

/**
 * QQ card pay: the card's number and password, shown in groups in portrait.
 */
public class APQCardPayActivity extends APRecoChannelActivity
{
	public EditText cardNumEdit;
	public EditText cardPwdEdit;
	/** Digits per group: a 9-digit number, a 12-digit password. */
	public int[] cardNumFormat = { 3, 3, 3 };
	/**
	 * Four-digit groups, three of them, for the password.
	 */
	public int[] cardPwdFormat = { 4, 4, 4 };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_qcard"));
		initGameTitle(APDataInterface.singleton().getSaveNumber());
		setText("unipay_id_apTitle", APChannelList.getChannelName("4"));
		APScrollView scrollView = (APScrollView) findViewById(APCommMethod.getId("unipay_id_ScrollView"));
		cardNumEdit = (EditText) findViewById(APCommMethod.getId("unipay_id_apCardNumEdit"));
		cardNumEdit.addTextChangedListener(new QCardCardNumWatcher(this));
		cardNumEdit.setOnTouchListener(new QCardCardNumTouchListener(this));
		cardNumEdit.setOnFocusChangeListener(new QCardCardNumFocusListener(this));
		cardPwdEdit = (EditText) findViewById(APCommMethod.getId("unipay_id_apCardPwdEdit"));
		cardPwdEdit.addTextChangedListener(new QCardPwdWatcher(this));
		cardPwdEdit.setOnTouchListener(new QCardPwdTouchListener(this));
		cardPwdEdit.setOnFocusChangeListener(new QCardPwdFocusListener(this, scrollView));
		findViewById(APCommMethod.getId("unipay_id_CardNumDel")).setOnClickListener(new QCardClearCardNumListener(this));
		findViewById(APCommMethod.getId("unipay_id_CardPWDDel")).setOnClickListener(new QCardClearPwdListener(this));
		findViewById(APCommMethod.getId("unipay_id_apPayBtn")).setOnClickListener(new QCardPayClickListener(this));
		// Scrolls once after 300 ms, giving the layout time to settle.
		scrollView.postDelayed(new QCardScrollRunnable(this), 300);
	}

	/** Digits in the given groups, separated by a space; digits past the last group are dropped. */
	public void formatInput(Editable s, int[] groups)
	{
		// Strips the spaces and regroups the digits. For example, "1234567890" with {3,3,3} gives
		// "123 456 789" and the final 0 is dropped. "12345" gives "123 45", because the loop stops
		// once the digits run out.
		String digits = s.toString().replace(" ", "");
		StringBuilder text = new StringBuilder();
		int pos = 0;
		for (int i = 0; i < groups.length && pos < digits.length(); i++)
		{
			int end = Math.min(digits.length(), pos + groups[i]);
			text.append(i > 0 ? " " : "").append(digits, pos, end);
			pos = end;
		}
		// Editable.replace fires the field's TextWatchers again. The equality check makes that
		// second pass change nothing.
		if (!text.toString().equals(s.toString()))
		{
			s.replace(0, s.length(), text);
		}
	}

	public void doPay()
	{
		// The spaces are only for display, so they are removed before the card data is sent.
		String cardNum = cardNumEdit.getText().toString().replace(" ", "");
		String cardPwd = cardPwdEdit.getText().toString().replace(" ", "");
		if (cardNum.length() == 0)
		{
			APCommonMethed.showToast(this, "\u8bf7\u8f93\u5165\u5361\u53f7");
		}
		else if (cardPwd.length() == 0)
		{
			APCommonMethed.showToast(this, "\u8bf7\u8f93\u5165\u5bc6\u7801");
		}
		else
		{
			// The save number is sent unchanged, since a QQ card does not reprice the purchase.
			// There is no finish callback.
			qCardPay(APDataInterface.singleton().getSaveNumber(), cardNum, cardPwd, null);
		}
	}
}
