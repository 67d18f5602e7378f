/*
 * Shows the saved accounts in a dialog, one row each. A row's name picks that account through the
 * callback, and its delete button forgets the account. Fill rebuilds every row from m_accounts.
 * This is the same vector the caller passed, so each deletion also shrinks the caller's vector.
 */
package com.welvaRen.customItem;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaRen.AJAccountInfo;
import com.welvaRen.db.AJSQLLite;

import java.util.Vector;

/**
 * The saved accounts: tapping one selects it, its × forgets it; forgetting the last one
 * reports NoAccount and closes the list.
 */
public class AJAccountsDialog extends Dialog {
	public interface IAccountSelect {
		void AccountSelect(AJAccountInfo accountInfo);

		void NoAccount();
	}

	private Vector<AJAccountInfo> m_accounts;
	private String m_current;
	private IAccountSelect m_callback;
	private LinearLayout m_list;

	public AJAccountsDialog(Context context, int theme, Vector<AJAccountInfo> accounts, String current, IAccountSelect callback) {
		super(context, theme);
		m_accounts = accounts;
		m_current = current;
		m_callback = callback;
		m_list = new LinearLayout(context);
		m_list.setOrientation(LinearLayout.VERTICAL);
		m_list.setBackgroundColor(Color.WHITE);
		setContentView(m_list);
		Fill();
	}

	private void Fill() {
		m_list.removeAllViews();
		for (final AJAccountInfo info : m_accounts) {
			LinearLayout row = new LinearLayout(getContext());
			TextView name = new TextView(getContext());
			name.setText(info.m_account);
			name.setTextSize(18);
			name.setPadding(24, 16, 24, 16);
			// The account equal to current is drawn in blue and the rest in near-black. A null
			// current matches no account.
			name.setTextColor(info.m_account.equals(m_current) ? 0xff2d6fd0 : 0xff202020);
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_callback.AccountSelect(info);
					dismiss();
				}
			});
			// Zero width with weight 1 lets the name fill all the width the delete button leaves.
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			Button delete = new Button(getContext());
			delete.setText("×");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AJSQLLite.DeleteAccount(info.m_account);
					// The removal runs in a click listener after Fill has finished iterating, so
					// the for-each loop never sees the vector change.
					m_accounts.remove(info);
					if (m_accounts.isEmpty()) {
						m_callback.NoAccount();
						dismiss();
					} else {
						// The rows are redrawn so the removed account disappears and the others
						// keep their order.
						Fill();
					}
				}
			});
			row.addView(delete);
			m_list.addView(row);
		}
	}
}
