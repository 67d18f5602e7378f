package com.pay;

/**
 * The amount screen a launch opens first; a top-level type under its flat name, as the
 * callers import it.
 */
public enum AndroidPay$APLaunchRootViewOption {
	APPayGameInputNumView,
	APPayGameListNumView
}
