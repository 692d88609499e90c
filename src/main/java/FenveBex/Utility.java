/*
 * Pads and unpads hex strings to 32-character blocks with trailing zeros, and computes MD5 digests
 * as lowercase hex through Bouncy Castle.
 */
package FenveBex;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.util.encoders.Hex;

public class Utility
{
    /**
     * Appends '0' until the length is a multiple of 32: length 40 gives 40 % 32 = 8, so 24 zeros
     * make 64; lengths of 0 or 32 are returned unchanged.
     */
    public static String AddPadding(String hex)
    {
        int count=hex.length()%32;
        if (count!=0)
        {
            count=32-count;
            for (int i=0;i<count;i++)
            {
                hex=hex +"0";
            }
        }
        return hex;
    }

    /**
     * Strips every trailing '0', including zeros that belonged to the data, so "a10" padded
     * returns as "a1".
     */
    public static String RemovePadding(String str)
    {
        boolean loop=true;
        while (loop)
        {
            if (str.endsWith("0"))
            {
                str=str.substring(0,str.length()-1);
            }
            else
            {
                loop=false;
            }
        }
        return str;
    }

    /**
     * Hashes all bytes into the 16-byte digest and hex-encodes it to 32 characters.
     */
    public static String MD5(byte[] s) {
        MD5Digest m = new MD5Digest();
        m.update(s, 0, s.length);
        byte[] b = new byte[16];
        m.doFinal(b, 0);
        return new String(Hex.encode(b));
    }

    public static String MD5(String s) {
        // Converts with the platform default charset, so non-ASCII text may hash differently
        // across platforms.
        return MD5(s.getBytes());
    }

    public static String MD5(int s) {
        return MD5(String.valueOf(s));
    }
}
