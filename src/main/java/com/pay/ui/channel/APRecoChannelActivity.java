/*
 * Base class for the screens that pay. Every save goes through startSave, which records the
 * channel, the callback and a Runnable that issues the request. It then shows the wait dialog and
 * runs the Runnable. When APSaveManager reports back through IAPSaveCallBack, the wait dialogs
 * close and the finish callback runs. A password or verify-code screen returns its values through
 * onActivityResult; they are placed in APNetworkManager.nextParams and the recorded Runnable is
 * run again. costText and unitText turn the shared purchase data into display text.
 */
package com.pay.ui.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.buyManager.APSaveManager;
import com.pay.buyManager.IAPSaveCallBack;
import com.pay.http.APNetworkManager;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.ui.common.APActivity;
import com.pay.ui.common.APCommonMethed;
import com.pay.ui.common.APDialogActivity;
import com.pay.ui.common.APPayPasswordActivity;
import com.pay.ui.common.APPayVerifyCodeActivity;
import com.pay.ui.common.APQCardSuccessActivity;
import com.pay.ui.common.APWebActivity;

/**
 * Base of the screens that pay: starts saves on a channel and opens what the save flow asks for
 * (verify code, password, web page, login); a verify code or password sends the save again.
 */
public class APRecoChannelActivity extends APActivity implements IAPSaveCallBack
{
	public String FROM_ACTIVITY = "";
	/**
	 * Read once when the screen is created; the card screens and costText all use this copy.
	 */
	public int saveType;
	private APSaveManager saveManager;
	/**
	 * The last save started, together with its channel and callback, kept so it can be replayed
	 * after a password or verify code.
	 */
	private Runnable lastSave;
	private int lastChannel;
	private IAPPayFinishCallBack finishCallBack;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		saveType = APDataInterface.singleton().getSaveType();
	}

	/** Asks for the account's quick pay channel; none (or a failure) opens the channel list. */
	public void payAutoSelect()
	{
		// Replaces the cancel listener that APActivity set up with one bound to this screen.
		waitDialog.setOnCancelListener(new CancelPreRequestListener(this));
		waitDialog.show();
		APNetworkManager.getInstance().getExpressPay(new ExpressPayObserver(this));
	}

	public void onExpressPayFailed()
	{
		startActivity(new Intent(this, APChannelActivity.class));
	}

	public void tenpayPay(int saveType, IAPPayFinishCallBack callBack)
	{
		save(saveType, 1, callBack);
	}

	public void bankPay(int saveType, IAPPayFinishCallBack callBack)
	{
		save(saveType, 2, callBack);
	}

	public void qCardPay(final String saveNum, final String cardNum, final String cardPwd, IAPPayFinishCallBack callBack)
	{
		// The Runnable captures the card data, so a replay sends the same card again.
		startSave(4, callBack, new Runnable()
		{
			@Override
			public void run()
			{
				saveManager.doQQCardSave(saveType, cardNum, cardPwd, saveNum, "", "");
			}
		});
	}

	void mCardPay(final String cardNum, final String cardPwd, final int money, IAPPayFinishCallBack callBack)
	{
		// The save number is parsed here, before the save starts, so a replay reuses the same
		// number. A non-numeric value throws NumberFormatException at this point.
		final int saveNum = Integer.valueOf(APDataInterface.singleton().getSaveNumber());
		startSave(5, callBack, new Runnable()
		{
			@Override
			public void run()
			{
				saveManager.doMCardSave(saveType, cardNum, cardPwd, saveNum, money, "", "");
			}
		});
	}

	/** Channels without a card: account 0, online 1, bank 2, YB 7, mobile wallet 8. */
	protected void save(final int saveType, final int channel, IAPPayFinishCallBack callBack)
	{
		// The saveType parameter shadows the field, so the caller's value is the one sent.
		startSave(channel, callBack, new Runnable()
		{
			@Override
			public void run()
			{
				saveManager.doSave(saveType, channel);
			}
		});
	}

	private void startSave(int channel, IAPPayFinishCallBack callBack, Runnable save)
	{
		// Created once per screen and reused for every retry.
		if (saveManager == null)
		{
			saveManager = new APSaveManager(this, this);
		}
		// Low-balance dialogs lead back to the channel list unless the user chose from it.
		APDialogActivity.isFromReco = !(this instanceof APChannelActivity);
		// These are stored before run(), because a callback that opens a password or code screen
		// leads to onActivityResult, which needs them.
		lastChannel = channel;
		lastSave = save;
		finishCallBack = callBack;
		waitDialog.show();
		save.run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Nothing to resend if the screen returned no data or no save has started. The request
		// code is not checked.
		if (data == null || lastSave == null)
		{
			return;
		}
		// 10002 carries the verify session and code; RESULT_OK carries the phone password. Any
		// other result, such as a cancel, drops the retry.
		if (resultCode == 10002)
		{
			APNetworkManager.nextParams.put("vs", data.getStringExtra("vs"));
			APNetworkManager.nextParams.put("vc", data.getStringExtra("vc"));
		}
		else if (resultCode == RESULT_OK)
		{
			APNetworkManager.nextParams.put("phone_pwd", data.getStringExtra("pwd"));
		}
		else
		{
			return;
		}
		// Resends the same Runnable with the same channel and callback, now with the extra
		// parameters.
		startSave(lastChannel, finishCallBack, lastSave);
	}

	private void saveEnded()
	{
		// Closes the wait dialog on every stacked pay screen, not only this one, and then runs the
		// finish callback if there is one.
		APCommonMethed.dismissWaitDialog();
		if (finishCallBack != null)
		{
			finishCallBack.onFinish();
		}
	}

	public void onSaveFail(String msg)
	{
		saveEnded();
	}

	public void onSaveSucc(String saveCount)
	{
		saveEnded();
	}

	/** The pay plug-in reports a paid online order. */
	public void onTenpaySucc(String orderId, String saveCount)
	{
		// The success screen receives the save type, the last channel, the count and the order id.
		Intent intent = new Intent(this, APQCardSuccessActivity.class);
		intent.putExtra("saveType", saveType).putExtra("channel", lastChannel).putExtra("count", saveCount)
				.putExtra("extra", orderId);
		startActivity(intent);
	}

	public void needMb(String mbUrl)
	{
		// The save ends before the web page opens, so the finish callback fires here as well.
		saveEnded();
		startActivity(new Intent(this, APWebActivity.class).putExtra("requesturl", mbUrl).putExtra("tittle", ""));
	}

	public void needPhonePwd()
	{
		saveEnded();
		// Request code 1; the password comes back through onActivityResult.
		startActivityForResult(new Intent(this, APPayPasswordActivity.class), 1);
	}

	public void needVerifyCode(boolean isFirstNeedVerifySession, String verifyCode, String verifySession)
	{
		saveEnded();
		Intent intent = new Intent(this, APPayVerifyCodeActivity.class);
		intent.putExtra("first", isFirstNeedVerifySession).putExtra("vc", verifyCode).putExtra("vs", verifySession);
		// Request code 2; the verify code comes back with result 10002.
		startActivityForResult(intent, 2);
	}

	public void onLoginValid()
	{
		saveEnded();
		Intent intent = new Intent(this, APDialogActivity.class);
		intent.putExtra("from", "loginError").putExtra("error_msg", "\u767b\u5f55\u6001\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55");
		startActivity(intent);
	}

	/** What a number of units costs, "x.yy元". */
	protected String costText(String num)
	{
		APDataInterface data = APDataInterface.singleton();
		// An unparseable count is treated as 0, which gives a cost of zero.
		int n = 0;
		try
		{
			n = Integer.parseInt(num);
		}
		catch (NumberFormatException e)
		{
		}
		int fen;
		switch (saveType)
		{
			case 0:
				// Type 0 divides by rate. For example, n=50 with rate "10" gives 500 fen, shown as
				// 5.00. A rate of "0" throws ArithmeticException.
				fen = n * 100 / Integer.valueOf(data.getRate());
				break;
			case 1:
				// Type 1 uses the discount per unit when one is set, and the price otherwise. For
				// example, n=3 with price "150" gives 450 fen, shown as 4.50.
				fen = n * Integer.valueOf(data.getDiscount().length() != 0 ? data.getDiscount() : data.getPrice());
				break;
			case 2:
				// The Q点 (type 2) and Q币 (type 3) top-ups have fixed prices: 10 and 100 fen per
				// unit.
				fen = n * 10;
				break;
			case 3:
				fen = n * 100;
				break;
			default:
				fen = n * Integer.valueOf(data.getRate());
				break;
		}
		// Splits fen into whole units and two digits, so 1205 shows as 12.05. The int
		// multiplication above overflows for very large counts.
		return String.format("%d.%02d\u5143", fen / 100, fen % 100);
	}

	/** The unit of the amount: Q点 or Q币 for those top-ups, else the game's. */
	protected String unitText()
	{
		return saveType == 2 ? "Q\u70b9" : saveType == 3 ? "Q\u5e01" : APDataInterface.singleton().getUnit();
	}

	protected void setText(String id, String text)
	{
		TextView view = (TextView) findViewById(APCommMethod.getId(id));
		// Layouts that lack the view are skipped without error.
		if (view != null)
		{
			view.setText(text);
		}
	}

	public void initGameTitle(String num)
	{
		setText("unipay_id_apTitle", "\u8d2d\u4e70" + APDataInterface.singleton().getUnit());
		refreshGameCost(num);
	}

	public void refreshGameCost(String num)
	{
		setText("unipay_id_apCost", "\u9700\u652f\u4ed8: " + costText(num));
	}

	public void showInputDelay(final EditText edit, int delayMillis)
	{
		// Posted with a delay so the focus and keyboard request land after the layout is shown.
		edit.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				edit.requestFocus();
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
			}
		}, delayMillis);
	}

	public void dismissInput()
	{
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
