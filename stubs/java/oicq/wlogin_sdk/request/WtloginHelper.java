package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * Stand-in for the sign-in SDK's client (WtloginHelper): the members the platform calls.
 * Accounts come from stubs/data/wlogin_accounts.txt (system property wlogin.accounts), one per
 * line: uin, e-mail (or -), password, nick, age, gender, face, and for an account that needs a
 * picture code the codes its pictures show, comma separated. A sign-in by password (which also
 * gives a new password signature), or by a password signature this device was given for the
 * account, calls back 0 with fresh signatures; the platform ticket (_userStSig and the sub-app st) is the uin, the time, 8 random
 * bytes and an HMAC-SHA256 of them under the file's key, which the platform server checks. A
 * wrong password or unknown account calls back 1; an account needing a picture calls back 2
 * until its code is sent. Callbacks come on the main thread.
 */
public class WtloginHelper {
	private static class Account {
		long uin;
		String email;
		String password;
		String nick;
		int age;
		int gender;
		int face;
		String[] codes;
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private Context m_context;
	private Handler m_handler = new Handler(Looper.getMainLooper());
	private int m_timeOut = 10000;
	private int m_clientVersion = 0;
	private byte[] m_key;
	private HashMap<String, Account> m_accounts = new HashMap<String, Account>();
	private HashMap<Long, Integer> m_picture = new HashMap<Long, Integer>();
	private HashSet<Long> m_pictureDone = new HashSet<Long>();
	// accounts signed in on this device whose login data is kept
	private HashSet<Long> m_signedIn = new HashSet<Long>();

	public WtloginHelper(Context context) {
		m_context = context;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new FileInputStream(System.getProperty("wlogin.accounts", "stubs/data/wlogin_accounts.txt")), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals("key")) {
					m_key = f[1].getBytes(StandardCharsets.UTF_8);
				} else if (f.length >= 7 && !f[0].startsWith("#")) {
					Account a = new Account();
					a.uin = Long.parseLong(f[0]);
					a.email = f[1];
					a.password = f[2];
					a.nick = f[3];
					a.age = Integer.parseInt(f[4]);
					a.gender = Integer.parseInt(f[5]);
					a.face = Integer.parseInt(f[6]);
					a.codes = f.length > 7 ? f[7].split(",") : null;
					m_accounts.put(f[0], a);
					m_accounts.put(f[1], a);
				}
			}
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("sign-in accounts: " + e, e);
		}
	}

	public void SetAppClientVersion(int version) {
		m_clientVersion = version;
	}

	public void SetTimeOut(int milliseconds) {
		m_timeOut = milliseconds;
	}

	private SharedPreferences Saved() {
		return m_context.getSharedPreferences("wlogin_sigs", Context.MODE_PRIVATE);
	}

	private static byte[] Random(int n) {
		byte[] bytes = new byte[n];
		RANDOM.nextBytes(bytes);
		return bytes;
	}

	private byte[] Ticket(long uin) {
		try {
			ByteBuffer ticket = ByteBuffer.allocate(40);
			ticket.putLong(uin).putLong(System.currentTimeMillis()).put(Random(8));
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(m_key, "HmacSHA256"));
			mac.update(ticket.array(), 0, 24);
			ticket.put(mac.doFinal(), 0, 16);
			return ticket.array();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Checks the account and gives it fresh signatures: 0 signed in, 1 refused, 2 picture needed. */
	private int SignIn(String account, String password, WUserSigInfo sig, byte[][] st, boolean pictureChecked) {
		Account a = m_accounts.get(account);
		if (a == null) {
			return 1;
		}
		boolean bySignature = (password == null || password.isEmpty()) && sig._userPasswdSig != null;
		if (bySignature) {
			String saved = Saved().getString(Long.toString(a.uin), null);
			if (saved == null || !saved.equals(Arrays.toString(sig._userPasswdSig))) {
				return 1;
			}
		} else {
			if (!a.password.equals(password)) {
				return 1;
			}
			if (a.codes != null && !pictureChecked && !m_pictureDone.contains(a.uin)) {
				return 2;
			}
		}
		if (!bySignature) {
			sig._userPasswdSig = Random(16);
			Saved().edit().putString(Long.toString(a.uin), Arrays.toString(sig._userPasswdSig)).apply();
		}
		m_signedIn.add(a.uin);
		sig._userStSig = Ticket(a.uin);
		sig._userStWebSig = Random(16);
		sig._lsKey = Random(16);
		sig._sKey = Random(16);
		sig._vkey = Random(16);
		for (int i = 0; st != null && i + 1 < st.length; i += 2) {
			st[i] = Random(16);
			st[i + 1] = Ticket(a.uin);
		}
		return 0;
	}

	private HashMap<Long, Object[]> m_waitingPicture = new HashMap<Long, Object[]>();

	private int Start(String account, String password, WUserSigInfo sig, byte[][] st) {
		int ret = SignIn(account, password, sig, st, false);
		if (ret == 2) {
			m_waitingPicture.put(m_accounts.get(account).uin, new Object[] { password });
		}
		return ret;
	}

	public void GetStWithPasswd(final String account, final long appid, final String password, final WUserSigInfo sig, int seq) {
		final int ret = Start(account, password, sig, null);
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				OnGetStWithPasswd(account, appid, 0, 0, password, sig, ret);
			}
		});
	}

	public void GetStWithPasswd(final String account, final long appid, final int mainSigMap, final long subDstAppid, final long[] subAppids,
			boolean pwdMd5, final String password, final WUserSigInfo sig, final byte[][] st, int seq) {
		final int ret = Start(account, password, sig, st);
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				OnGetStWithPasswd(account, appid, mainSigMap, subDstAppid, subAppids, password, sig, st, ret);
			}
		});
	}

	/** 0 signed in, 2 wrong code (a new picture is shown), 1 no picture was asked for. */
	private int CheckPicture(String account, byte[] input, WUserSigInfo sig, byte[][] st) {
		Account a = m_accounts.get(account);
		Object[] waiting = a == null ? null : m_waitingPicture.get(a.uin);
		if (waiting == null) {
			return 1;
		}
		if (!new String(input, StandardCharsets.UTF_8).trim().equalsIgnoreCase(Code(a))) {
			m_picture.put(a.uin, m_picture.getOrDefault(a.uin, 0) + 1);
			return 2;
		}
		m_waitingPicture.remove(a.uin);
		m_pictureDone.add(a.uin);
		return SignIn(account, (String) waiting[0], sig, st, true);
	}

	public void CheckPictureAndGetSt(final String account, final byte[] input, final WUserSigInfo sig, int seq) {
		final int ret = CheckPicture(account, input, sig, null);
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				OnCheckPictureAndGetSt(account, input, sig, ret);
			}
		});
	}

	public void CheckPictureAndGetSt(final String account, final byte[] input, final WUserSigInfo sig, final byte[][] st, int seq) {
		final int ret = CheckPicture(account, input, sig, st);
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				OnCheckPictureAndGetSt(account, input, sig, st, ret);
			}
		});
	}

	private String Code(Account a) {
		return a.codes[m_picture.getOrDefault(a.uin, 0) % a.codes.length];
	}

	/** A PNG showing the account's current code, or null when it needs none. */
	public byte[] GetPictureData(String account) {
		Account a = m_accounts.get(account);
		if (a == null || a.codes == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setTextSize(40);
		paint.setColor(0xff203080);
		canvas.drawText(Code(a), 16, 45, paint);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	public void RefreshPictureData(final String account, int seq) {
		Account a = m_accounts.get(account);
		if (a != null && a.codes != null) {
			m_picture.put(a.uin, m_picture.getOrDefault(a.uin, 0) + 1);
		}
		final byte[] picture = GetPictureData(account);
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				OnRefreshPictureData(account, picture, picture != null ? 0 : 1);
			}
		});
	}

	public void GetBasicUserInfo(String account, WloginSimpleInfo info) {
		Account a = m_accounts.get(account);
		if (a != null && m_signedIn.contains(a.uin)) {
			info._uin = a.uin;
			info._nick = a.nick.getBytes(StandardCharsets.UTF_8);
			info._age = new byte[] { (byte) a.age };
			info._gander = new byte[] { (byte) a.gender };
			info._face = new byte[] { (byte) (a.face >> 8), (byte) a.face };
		}
	}

	/** Forgets the account's login data on this device; its password signature stays valid. */
	public void ClearUserLoginData(String account) {
		Account a = m_accounts.get(account);
		if (a != null) {
			m_signedIn.remove(a.uin);
			m_waitingPicture.remove(a.uin);
		}
	}

	public void OnGetStWithPasswd(String account, long appid, int mainSigMap, long subDstAppid, String password, WUserSigInfo sig, int ret) {
	}

	public void OnGetStWithPasswd(String account, long appid, int mainSigMap, long subDstAppid, long[] subAppids, String password,
			WUserSigInfo sig, byte[][] st, int ret) {
	}

	public void OnGetStWithoutPasswd(String account, long srcAppid, long dstAppid, int mainSigMap, long subDstAppid, WUserSigInfo sig, int ret) {
	}

	public void OnGetStWithoutPasswd(String account, long srcAppid, long dstAppid, int mainSigMap, long subDstAppid, long[] subAppids,
			WUserSigInfo sig, byte[][] st, int ret) {
	}

	public void OnCheckPictureAndGetSt(String account, byte[] input, WUserSigInfo sig, byte[][] st, int ret) {
	}

	public void OnCheckPictureAndGetSt(String account, byte[] input, WUserSigInfo sig, int ret) {
	}

	public void OnRefreshPictureData(String account, byte[] picture, int ret) {
	}

	public void OnException(Exception e) {
	}
}
