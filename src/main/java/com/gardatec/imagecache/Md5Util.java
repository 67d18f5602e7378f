/*
 * Hashes a string with MD5 and returns the 16 digest bytes as 32 uppercase hex characters; null
 * input yields an empty string and a digest failure yields null.
 */
package com.gardatec.imagecache;

import java.security.MessageDigest;

public class Md5Util
{
    public static String md5Hex(String value)
    {

        if (value == null)
        {
            return "";
        }

        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F', };

        String hex = null;
        
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // The string is encoded with the platform default charset.
            messagedigest.update(value.getBytes());

            byte digestBytes[] = messagedigest.digest();

            char hexValue[] = new char[32];

            int k = 0;
            for (int i = 0; i < 16; i++)
            {
                byte current = digestBytes[i];

                // High nibble first: the byte 0xAB (-85) gives index 10 then 11, producing AB; the
                // mask discards sign-extended bits.
                hexValue[k++] = hexDigits[current >>> 4 & 0xf];
                hexValue[k++] = hexDigits[current & 0xf];
            }
            hex = new String(hexValue);
        }
        catch (Exception exception)
        {

        }
        return hex;
    }
}
