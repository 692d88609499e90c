package FenveBex;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * AES-128 for the credentials in conf.xml. The AES key is the MD5 digest of the key text; the
 * text, as hex, is padded with Utility.AddPadding to whole 16-byte blocks, and each block is
 * encrypted on its own. The cipher text is hex.
 */
public class AEScore
{
    public AEScore()
    {
    }

    public String EncryptString(String plain, String key) throws Exception
    {
        String hex = Utility.AddPadding(new String(Hex.encode(plain.getBytes("UTF-8"))));
        return new String(Hex.encode(process(true, Hex.decode(hex), key)));
    }

    /**
     * RemovePadding also takes a '0' that ends the text's own hex; an odd length shows it and
     * gets that '0' back.
     */
    public String DecryptString(String cipher, String key) throws Exception
    {
        String hex = new String(Hex.encode(process(false, Hex.decode(cipher), key)));
        hex = hex.isEmpty() ? hex : Utility.RemovePadding(hex);
        if (hex.length() % 2 != 0)
        {
            hex = hex + "0";
        }
        return new String(Hex.decode(hex), "UTF-8");
    }

    private byte[] process(boolean encrypt, byte[] in, String key)
    {
        AESEngine engine = new AESEngine();
        engine.init(encrypt, new KeyParameter(Hex.decode(Utility.MD5(key))));
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i += engine.getBlockSize())
        {
            engine.processBlock(in, i, out, i);
        }
        return out;
    }
}
