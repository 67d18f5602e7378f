package oicq.wlogin_sdk.sharemem;

/**
 * Stand-in for the sign-in SDK's basic user info: uin, face id (2 bytes), age, gender, nick.
 */
public class WloginSimpleInfo {
	public long _uin;
	public byte[] _face;
	public byte[] _age;
	public byte[] _gander;
	public byte[] _nick;

	public WloginSimpleInfo(long uin, byte[] face, byte[] age, byte[] gender, byte[] nick) {
		_uin = uin;
		_face = face;
		_age = age;
		_gander = gender;
		_nick = nick;
	}
}
