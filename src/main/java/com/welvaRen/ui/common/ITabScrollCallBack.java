/*
 * Receives the index of the tab that an AJScollTabBar has just selected.
 */
package com.welvaRen.ui.common;

public interface ITabScrollCallBack {
	void OnClickTabBar(int index);
}
