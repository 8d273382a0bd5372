// Replacement for the app's private DES jar, which can't be had here: real DES (CBC, PKCS5
// padding) through javax.crypto, with a key of its own (the original key is unknown), output
// in Base64 without line breaks.
package com.example.des;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {
    private static final byte[] KEY = {'f', 'r', 'e', 's', 'h', 'o', 'n', 'e'};

    public static String encryptDES(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)),
                new IvParameterSpec(KEY));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
