/*
 * Collects a phone card's face value, number and password, then pays on channel 5. Picking a face
 * value turns it into fen and runs it through APSaveManager.calcRealAmount. The result is written
 * to the shared save number, and the tip and cost lines are refreshed. doPay checks the inputs and
 * hands them to the base class's mCardPay.
 */
package com.pay.ui.channel;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pay.buyManager.APSaveManager;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.ui.common.APCommonMethed;
import com.pay.ui.common.APScrollView;

/**
 * Phone-card pay: the card's face value, its number and password. The card pays its whole face
 * value, so the amount becomes what that value buys.
 */
public class APMCardPayActivity extends APRecoChannelActivity
{
	/** Face values in 元, in the order of the amount buttons. */
	static final int[] FACE_VALUES = { 10, 20, 30, 50, 100 };
	public EditText cardNumEdit;
	public EditText cardPwdEdit;
	/**
	 * Stays 0 until a face value is picked; doPay will not pay while it is 0.
	 */
	public int selectedValue = 0;
	public boolean tipShown = false;
	/**
	 * The amount as it was when the screen opened, so a face-value choice can be compared against
	 * it.
	 */
	private String askedNumber;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_mcard"));
		// Read before refreshNumber can overwrite the shared save number.
		askedNumber = APDataInterface.singleton().getSaveNumber();
		initGameTitle(askedNumber);
		setText("unipay_id_apTitle", APChannelList.getChannelName("5"));
		APScrollView scrollView = (APScrollView) findViewById(APCommMethod.getId("unipay_id_ScrollView"));
		cardNumEdit = (EditText) findViewById(APCommMethod.getId("unipay_id_apCardNumEdit"));
		cardNumEdit.addTextChangedListener(new MCardCardNumWatcher(this));
		cardNumEdit.setOnTouchListener(new MCardCardNumTouchListener(this));
		cardNumEdit.setOnFocusChangeListener(new MCardCardNumFocusListener(this));
		cardPwdEdit = (EditText) findViewById(APCommMethod.getId("unipay_id_apCardPwdEdit"));
		cardPwdEdit.addTextChangedListener(new MCardPwdWatcher(this));
		cardPwdEdit.setOnTouchListener(new MCardPwdTouchListener(this));
		cardPwdEdit.setOnFocusChangeListener(new MCardPwdFocusListener(this, scrollView));
		findViewById(APCommMethod.getId("unipay_id_CardNumDel")).setOnClickListener(new MCardClearCardNumListener(this));
		findViewById(APCommMethod.getId("unipay_id_CardPWDDel")).setOnClickListener(new MCardClearPwdListener(this));
		findViewById(APCommMethod.getId("unipay_id_apPayBtn")).setOnClickListener(new MCardPayClickListener(this));
		((RadioGroup) findViewById(APCommMethod.getId("unipay_id_apAmountGroup")))
				.setOnCheckedChangeListener(new MCardRadioCheckedListener(this, FACE_VALUES));
	}

	public void setTipShown(boolean shown)
	{
		tipShown = shown;
	}

	/** Brings the card fields into view once the keyboard is up. */
	public void onCardNumFocused()
	{
		// The 300 ms delay lets the keyboard come up before the fields are scrolled into view.
		cardNumEdit.postDelayed(new MCardScrollRunnable(this), 300);
	}

	public void refreshNumber(int faceValue)
	{
		// The face value is given in fen. For example, a 50 元 card passes "5000" with the current
		// save type, and the result becomes the new save number.
		String number = String.valueOf(new APSaveManager(this).calcRealAmount(saveType, String.valueOf(faceValue * 100)));
		// Flags the change whenever the card buys a different amount from the one first asked for.
		APDataInterface.singleton().setIsAmtChange(!number.equals(askedNumber));
		APDataInterface.singleton().setSaveNumber(number);
		// The tip shows the face value and what it buys. For save type 1 that is a count of the
		// offer; for other types the game's unit is used.
		setText("unipay_id_apMcardTips", "\u9762\u503c" + faceValue + "\u5143, \u53ef\u5f97" + number
				+ (saveType == 1 ? "\u4e2a" + APDataInterface.singleton().getOfferName() : APDataInterface.singleton().getUnit()));
		refreshGameCost(number);
	}

	public void doPay()
	{
		String cardNum = cardNumEdit.getText().toString().trim();
		String cardPwd = cardPwdEdit.getText().toString().trim();
		// The checks run in order (face value, card number, password), and the first one that
		// fails shows a toast and stops.
		if (selectedValue == 0)
		{
			APCommonMethed.showToast(this, "\u8bf7\u9009\u62e9\u5145\u503c\u5361\u9762\u503c");
		}
		else if (cardNum.length() == 0)
		{
			APCommonMethed.showToast(this, "\u8bf7\u8f93\u5165\u5361\u53f7");
		}
		else if (cardPwd.length() == 0)
		{
			APCommonMethed.showToast(this, "\u8bf7\u8f93\u5165\u5bc6\u7801");
		}
		else
		{
			// selectedValue goes through as the money paid; the save number comes from the shared
			// data that refreshNumber set.
			mCardPay(cardNum, cardPwd, selectedValue, new MCardEmptyFinishCallback(this));
		}
	}
}
