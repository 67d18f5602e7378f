/*
 * Walks a login that needs a picture code. The login screen finishes and starts AJLoginCheck with
 * the image bytes, and a tap refreshes the image. A wrong code shows an error toast, and the right
 * code connects. Field reads a private field by reflection, which shows that the refresh replaced
 * the image bytes.
 */
package com.welvaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.welvaRen.api.AJAuthService;
import com.welvaRen.tools.AJTools;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureCodeTest {
	private static Intent Next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Looks only at fields declared on the object's own class. A missing field or a failed access
	 * becomes an IllegalStateException, so the polling condition needs no checked exceptions.
	 */
	private static Object Field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** An account that needs a picture code gets AJLoginCheck; refresh, then the right code logs in. */
	@Test
	public void pictureCodeCompletesTheLogin() throws Exception {
		AJTestKit.Init();
		AJAuthService.LaunchAuthView(true, 16L, 0);
		AJLogin login = Robolectric.buildActivity(AJLogin.class, Next()).setup().get();
		((EditText) login.findViewById(AJTools.GetIDByName("aj_login_edit_account"))).setText("check@example.com");
		((EditText) login.findViewById(AJTools.GetIDByName("aj_login_edit_password"))).setText("pass5");
		login.findViewById(AJTools.GetIDByName("aj_login_loginImage")).performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// The login screen finishing shows that the check screen took its place.
				return login.isFinishing();
			}
		});
		Intent intent = Next();
		assertEquals(AJLoginCheck.class.getName(), intent.getComponent().getClassName());
		byte[] first = intent.getByteArrayExtra("IMAGEBYTE");
		// The image extra has to decode as a bitmap.
		assertNotNull(BitmapFactory.decodeByteArray(first, 0, first.length));

		AJLoginCheck check = Robolectric.buildActivity(AJLoginCheck.class, intent).setup().get();
		ImageView picture = (ImageView) check.findViewById(AJTools.GetIDByName("aj_logincheck_checkImageView"));
		picture.performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Compares identity, not content: a different array object shows the refresh
				// stored new bytes.
				return picture.getDrawable() instanceof BitmapDrawable
						&& Field(check, "imageByte") != first;
			}
		});

		((EditText) check.findViewById(AJTools.GetIDByName("aj_logincheck_checkEditText"))).setText("AB3D");
		check.findViewById(AJTools.GetIDByName("aj_login_loginImage")).performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Polls for the error toast, since the reply to the check arrives later.
				return "输入验证码有误，请重试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A wrong code leaves the user disconnected.
		assertFalse(AJTestKit.Connected());
		((EditText) check.findViewById(AJTools.GetIDByName("aj_logincheck_checkEditText"))).setText("xy7q");
		check.findViewById(AJTools.GetIDByName("aj_login_loginImage")).performClick();
		AJTestKit.Until(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return AJTestKit.Connected();
			}
		});
		// The login ends with uin 20001.
		assertEquals(20001, AppleJuice.GetInstance().m_Uin);
	}
}
