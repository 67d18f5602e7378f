package com.pay.api;

/**
 * A pay result for the game. Unset states are -1, so a result carrying only a message never
 * reads as paid or delivered.
 */
public class APPayResponseInfo {
	public int resultCode = -1;
	public String resultMsg = "";
	public int payChannel = -1;
	public int payState = -1;
	public int provideState = -1;
	public int realSaveNum = 0;
}
