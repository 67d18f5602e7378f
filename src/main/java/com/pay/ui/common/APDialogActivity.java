/*
 * Shows a small prompt dialog whose message, button labels and click listeners are chosen in
 * onCreate from the "from" string extra of the launching intent. Most cases show the "error_msg"
 * extra and hide the cancel button. The activity is pushed onto APCommonMethed's activity stack in
 * onCreate and removed in onDestroy. onResume and the Back key send report events for the Account,
 * QCard and QCard_error cases. Static helpers let the button listeners start a Q card payment or
 * end a portal timeout by sending result code -1 to APPayGameService.
 */
package com.pay.ui.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.pay.api.APPayGameService;
import com.pay.api.APPayResponseInfo;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;
import com.pay.tool.APLog;
import com.pay.ui.channel.APRecoChannelActivity;
import com.pay.ui.channel.IAPPayFinishCallBack;

public class APDialogActivity extends APRecoChannelActivity {
    public static boolean isFromReco = false;
    /**
     * Length in milliseconds of the fade-in run in onCreate and of the fade-out run when Back is
     * pressed.
     */
    private int animationDuration = 200;
    /**
     * Set to true only when the dialog opens for "loginError". Nothing in this class reads it.
     */
    boolean loginError = false;
    /**
     * Holds the "from" extra; it is null until onCreate runs. onKeyDown and onResume call equals
     * on it, so they depend on onCreate having set it first.
     */
    String fromType = null;

    /**
     * Shared by the "error", "QCard_error" and "loginError" cases: the confirm button gets
     * DialogSureListener as its click handler.
     */
    private void setupErrorButtons() {
        Button mCloseBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogEnsure"));
        mCloseBtn.setText("确定");
        mCloseBtn.setOnClickListener(new DialogSureListener(this));
        Button mBackBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogCancel"));
        // The cancel button is gone, so only the confirm button is left and it takes up the row.
        mBackBtn.setVisibility(View.GONE);
    }

    // Lets the dialog's listeners start a QQ card payment; the callback argument is not passed on.
    static void startQCardPay(APDialogActivity activity, String saveNum, String cardNum, String cardPwd, IAPPayFinishCallBack callBack) {
        // qCardPay takes the amount first, then the card number and password; it always receives
        // null as its callback.
        activity.qCardPay(saveNum, cardNum, cardPwd, null);
    }

    // NotEnoughSureListener's Q card pay: its card number, password and amount, in that order.
    static void payByQCard(APDialogActivity activity, String cardNum, String cardPwd, String saveNum, IAPPayFinishCallBack callBack) {
        // Moves saveNum from last to first place, so a call with card "A", password "B" and amount
        // "10" becomes startQCardPay(activity, "10", "A", "B", callBack).
        startQCardPay(activity, saveNum, cardNum, cardPwd, callBack);
    }

    /**
     * Builds a failure response with code -1 and a portal gateway timeout message, delivers it
     * through PayGameServiceCallBack, and only then pops an activity. onKeyDown reaches it
     * directly, and the DialogSaveTypeListener path reaches it through the two wrappers below.
     */
    static void notifyPortalTimeout() {
        APPayResponseInfo payResponse = new APPayResponseInfo();
        payResponse.resultCode = -1;
        payResponse.resultMsg = "portal 网关超时";
        APPayGameService.PayGameServiceCallBack(payResponse);
        APCommonMethed.popActivity();
    }

    /**
     * The activity argument is ignored; the timeout handling uses only static state.
     */
    static void onPortalTimeout(APDialogActivity activity) {
        notifyPortalTimeout();
    }

    // DialogSaveTypeListener's portal timeout.
    static void onPortalTimeoutSure(APDialogActivity activity) {
        onPortalTimeout(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(APCommMethod.getLayoutId("unipay_layout_dialog"));
        APCommonMethed.pushActivity(this);
        // Cached in the inherited saveType field. The report calls in onResume and onKeyDown send
        // this value and do not read the current one.
        saveType = APDataInterface.singleton().getSaveType();
        Bundle extras = getIntent().getExtras();
        this.fromType = extras.getString("from");
        APLog.i("APDialogActivity", "initUI from" + this.fromType);
        // Sets the defaults: the title, "其他方式" on cancel and "确定" on confirm. The branches below
        // override them. If "from" matches no branch, these labels stay, neither button gets a
        // listener here, and the message keeps its layout text.
        TextView mTileText = (TextView) findViewById(APCommMethod.getId("unipay_id_DialogTittle"));
        mTileText.setText("温馨提示");
        Button button = (Button) findViewById(APCommMethod.getId("unipay_id_DialogCancel"));
        button.setText("其他方式");
        button = (Button) findViewById(APCommMethod.getId("unipay_id_DialogEnsure"));
        button.setText("确定");
        TextView mDialogMessage = (TextView) findViewById(APCommMethod.getId("unipay_id_DialogMessage"));
        // Save type 3 uses Q币 wording for the message and the recharge button. Every other save
        // type uses Q点 wording.
        if (this.fromType.equals("Account")) {
            if (APDataInterface.singleton().getSaveType() == 3) {
                mDialogMessage.setText("您的Q币余额不足");
            } else {
                mDialogMessage.setText("您的Q点余额不足");
            }
            Button mEnsureBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogEnsure"));
            if (APDataInterface.singleton().getSaveType() == 3) {
                mEnsureBtn.setText("充值Q币");
            } else {
                mEnsureBtn.setText("充值Q点");
            }
            mEnsureBtn.setOnClickListener(new NotEnoughSaveAccountListener(this));
            Button mBackBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogCancel"));
            mBackBtn.setText("返回");
            mBackBtn.setOnClickListener(new NotEnoughChannelCancelListener(this));
        } else if (this.fromType.equals("AccountLimit")) {
            APLog.i("APDialogActivity", "AccountLimit");
            mDialogMessage.setText(extras.getString("error_msg"));
            Button mEnsureBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogEnsure"));
            mEnsureBtn.setText("确定");
            mEnsureBtn.setOnClickListener(new DialogCloseListener(this));
            Button mBackBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogCancel"));
            mBackBtn.setVisibility(View.GONE);
        } else if (this.fromType.equals("TelCard")) {
            mDialogMessage.setText("所选面值必须和充值卡实际面值一致，以免造成卡内资金损失");
            Button mCloseBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogEnsure"));
            mCloseBtn.setText("确定");
            mCloseBtn.setOnClickListener(new DialogDismissListener(this));
            Button mBackBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogCancel"));
            mBackBtn.setVisibility(View.GONE);
        } else if (this.fromType.equals("error")) {
            mDialogMessage.setText(extras.getString("error_msg"));
            setupErrorButtons();
        } else if (this.fromType.equals("QCard_error")) {
            mDialogMessage.setText(extras.getString("error_msg"));
            setupErrorButtons();
        } else if (this.fromType.equals("loginError")) {
            this.loginError = true;
            mDialogMessage.setText(extras.getString("error_msg"));
            setupErrorButtons();
        } else if (this.fromType.equals("Login")) {
            mDialogMessage.setText(extras.getString("error_msg"));
            Button mCloseBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogEnsure"));
            mCloseBtn.setText("确定");
            mCloseBtn.setOnClickListener(new LoginListener(this));
            Button mBackBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogCancel"));
            mBackBtn.setVisibility(View.GONE);
        } else if (this.fromType.equals("QCard")) {
            String cardNum = extras.getString("cardNum");
            String cardPwd = extras.getString("cardPwd");
            String cardBalance = extras.getString("cardYue");
            String saveNum = extras.getString("saveNum");
            switch (APDataInterface.singleton().getSaveType()) {
                case 0:
                    mDialogMessage.setText(new StringBuilder("QQ卡余额仅为").append(cardBalance).append("元").append(",是否全部用于充值").append(APDataInterface.singleton().getUnit()).append("?").toString());
                    break;
                case 1:
                    mDialogMessage.setText(new StringBuilder("QQ卡余额仅为").append(cardBalance).append("元").append(",是否全部用于购买").append(APDataInterface.singleton().getOfferName()).append("?").toString());
                    break;
                case 2:
                    mDialogMessage.setText(new StringBuilder("QQ卡余额仅为").append(cardBalance).append("元").append(",是否全部用于充值Q点?").toString());
                    break;
                case 3:
                    mDialogMessage.setText(new StringBuilder("QQ卡余额仅为").append(cardBalance).append("元").append(",是否全部用于充值Q币?").toString());
                    break;
                case 4:
                    mDialogMessage.setText(new StringBuilder("QQ卡余额仅为").append(cardBalance).append("元").append(",是否全部用于开通").append(APDataInterface.singleton().getMetaName()).append("?").toString());
                    break;
            }
            Button mCloseBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogEnsure"));
            mCloseBtn.setText("确定");
            // The listener keeps the card number, password and amount so that confirming can call
            // payByQCard with them.
            mCloseBtn.setOnClickListener(new NotEnoughSureListener(this, saveNum, cardNum, cardPwd));
            Button mBackBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogCancel"));
            mBackBtn.setText("取消");
            mBackBtn.setOnClickListener(new NotEnoughCancelListener(this));
        } else if (this.fromType.equals("protalgetway")) {
            mDialogMessage.setText(extras.getString("error_msg"));
            Button mCloseBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogEnsure"));
            mCloseBtn.setText("确定");
            mCloseBtn.setOnClickListener(new DialogSaveTypeListener(this));
            Button mBackBtn = (Button) findViewById(APCommMethod.getId("unipay_id_DialogCancel"));
            mBackBtn.setVisibility(View.GONE);
        }
        // Messages longer than 30 characters are aligned left so wrapped lines read
        // evenly; shorter ones keep the layout's default alignment.
        if (!(mDialogMessage == null || mDialogMessage.getText().length() <= 30)) {
            mDialogMessage.setGravity(Gravity.LEFT);
        }
        // The background layer and the dialog body each fade in with their own animation instance.
        // The null checks let the code run with a layout that lacks either view.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(this.animationDuration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        View layer = findViewById(APCommMethod.getId("unipay_id_apLayer"));
        if (layer != null) {
            layer.startAnimation(animation);
        }
        AlphaAnimation dialogAnimation = new AlphaAnimation(0.0f, 1.0f);
        dialogAnimation.setDuration(this.animationDuration);
        dialogAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        View dialogLayout = findViewById(APCommMethod.getId("unipay_id_DialogLayout"));
        if (dialogLayout != null) {
            dialogLayout.startAnimation(dialogAnimation);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the activity stack before the superclass tears the activity down.
        APCommonMethed.delActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All keys but Back keep the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Fades the layer out, but finish() is called right away without waiting for the animation
        // to end.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(this.animationDuration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        View layer = findViewById(APCommMethod.getId("unipay_id_apLayer"));
        if (layer != null) {
            layer.startAnimation(animation);
        }
        finish();
        // The report events still run after finish(), because finish only schedules the close. The
        // last argument tells the cases apart: 0 for Account, 16 for QCard and 15 for QCard_error.
        if (this.fromType.equals("Account")) {
            APDataReportManager.getInstance().insertData("sdk.notenough.keyback", saveType, null, String.valueOf(0), null);
        } else if (this.fromType.equals("QCard")) {
            APDataReportManager.getInstance().insertData("sdk.notenough.keyback", saveType, null, String.valueOf(16), null);
        } else if (this.fromType.equals("QCard_error")) {
            APDataReportManager.getInstance().insertData("sdk.notenough.keyback", saveType, null, String.valueOf(15), null);
        }
        // Only the portal case with the current save type 1 reports the timeout to the game
        // service on Back. It reads the singleton again and does not use the cached saveType.
        if (this.fromType.equals("protalgetway") && APDataInterface.singleton().getSaveType() == 1) {
            notifyPortalTimeout();
        }
        // Back is treated as handled here and is not passed to the superclass.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a dialog resumed more than once sends more than one show
        // event. The codes match those in onKeyDown.
        if (this.fromType.equals("Account")) {
            APDataReportManager.getInstance().insertData("sdk.notenough.show", saveType, null, String.valueOf(0), null);
        } else if (this.fromType.equals("QCard")) {
            APDataReportManager.getInstance().insertData("sdk.notenough.show", saveType, null, String.valueOf(16), null);
        } else if (this.fromType.equals("QCard_error")) {
            APDataReportManager.getInstance().insertData("sdk.notenough.show", saveType, null, String.valueOf(15), null);
        }
    }

    @Override
    public void onStop() {
        // Closes any waiting dialog and finishes whenever the activity stops, so the prompt never
        // comes back after the user leaves it.
        APCommonMethed.dismissWaitDialog();
        finish();
        super.onStop();
    }
}
