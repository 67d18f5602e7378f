/*
 * Checks that md5Hex gives uppercase hex and turns null into an empty string.
 */
package com.gardatec.imagecache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {
	@Test
	public void md5HexIsUpperCaseAndNullIsEmpty() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.md5Hex("abc"));
		assertEquals("", Md5Util.md5Hex(null));
	}
}
