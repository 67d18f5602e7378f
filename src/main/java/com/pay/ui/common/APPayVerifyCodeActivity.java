package com.pay.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pay.http.APBaseHttpAns;
import com.pay.http.APNetworkManager;
import com.pay.network.modle.APSaveAns;
import com.pay.tool.APCommMethod;

/**
 * The verify code a save asked for: the picture (extra "vc"), the session ("vs") and a tip why
 * (extra "first"). Sure returns result 10002 with "vs" and the typed "vc"; "看不清" offers a new
 * picture or a new set of characters.
 */
public class APPayVerifyCodeActivity extends APActivity {
	EditText codeInput;
	/** The same field as codeInput, read when the code is sent. */
	EditText codeEdit;
	/** The new-code choices. */
	Dialog dialog;
	/** The tip why a code is asked. */
	Dialog verifyDialog;
	String verifyToken;
	int sourceType;
	/** How many new codes were asked for. */
	int reportValue;
	private ImageView picture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_verifycode"));
		Bundle extras = getIntent().getExtras();
		verifyToken = extras.getString("vs");
		sourceType = extras.getBoolean("first") ? 1 : 0;
		picture = (ImageView) findViewById(APCommMethod.getId("unipay_id_apCodePic"));
		showPicture(extras.getString("vc"));
		codeInput = (EditText) findViewById(APCommMethod.getId("unipay_id_apCodeEdit"));
		codeEdit = codeInput;
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		codeInput.setOnTouchListener(new LandscapeTouchListener(this));
		findViewById(APCommMethod.getId("unipay_id_apCodeDel")).setOnClickListener(new ClearInputClickListener(this));
		findViewById(APCommMethod.getId("unipay_id_apSureBtn")).setOnClickListener(new VerifyCodeSureListener(this));
		findViewById(APCommMethod.getId("unipay_id_apCancelBtn")).setOnClickListener(new VerifyCodeCancelListener(this));

		LinearLayout choices = new LinearLayout(this);
		choices.setOrientation(LinearLayout.VERTICAL);
		addChoice(choices, "\u6362\u4e00\u5f20\u56fe\u7247", new PicChangeClickListener(this));
		addChoice(choices, "\u6362\u4e00\u7ec4\u5b57\u7b26", new TextChangeClickListener(this));
		addChoice(choices, "\u53d6\u6d88", new DismissDialogClickListener(this));
		dialog = new Dialog(this);
		dialog.setContentView(choices);
		findViewById(APCommMethod.getId("unipay_id_apPicChange")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});

		verifyDialog = new AlertDialog.Builder(this).setMessage(sourceType == 1
				? "\u4e3a\u4e86\u60a8\u7684\u8d26\u6237\u5b89\u5168,\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801"
				: "\u9a8c\u8bc1\u7801\u9519\u8bef,\u8bf7\u91cd\u65b0\u8f93\u5165").setPositiveButton("\u786e\u5b9a", null).create();
		verifyDialog.show();
	}

	private void addChoice(LinearLayout choices, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		choices.addView(button);
	}

	private void showPicture(String base64) {
		if (base64 != null && base64.length() > 0) {
			byte[] png = Base64.decode(base64, Base64.DEFAULT);
			picture.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
		}
	}

	/** In landscape the keyboard keeps to its own part of the screen, so the picture stays in sight. */
	static void disableFullscreenKeyboard(APPayVerifyCodeActivity activity) {
		activity.codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	/** A new code: the picture and the session it belongs to. */
	static void onNewCodeAns(APPayVerifyCodeActivity activity, APBaseHttpAns ans) {
		if (ans.getResultCode() != 0) {
			APCommonMethed.showToast(activity, ans.getResultMessage());
			return;
		}
		activity.showPicture(((APSaveAns) ans).getVerifyCode());
		activity.verifyToken = ((APSaveAns) ans).getVerifySession();
	}

	/** Asks the billing server for a new code. */
	static void requestNewCode(APPayVerifyCodeActivity activity) {
		activity.reportValue++;
		activity.waitDialog.show();
		APNetworkManager.getInstance().getVerifyCode(new VerifyCodeHttpObserver(activity));
	}

	/** Whether a code has been typed. */
	static boolean hasCode(APPayVerifyCodeActivity activity) {
		if (activity.codeEdit.getText().toString().trim().length() == 0) {
			APCommonMethed.showToast(activity, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
			return false;
		}
		return true;
	}
}
