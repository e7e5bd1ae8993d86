/*
 * Declares static native methods, implemented in the AnySign library, that take and return byte
 * arrays, with one returning an array of them, and loads that library when the class is first
 * initialised.
 */
package com.fenvavia.xinshoushu.utils;

public class EncryptEngine {

    private static native byte[] nEncryptExternal(byte[] data, byte[] key);

    private static native byte[] nDecryptExternal(byte[] data, byte[] key);

    private static native byte[] crmEncrypt(byte[] data, byte[] key);

    private static native byte[] decryptDataGram(byte[] data, byte[] key);

    private static native byte[] encryptDataGram(byte[] data, byte[] key);

    private static native byte[] makeKey(byte[] data, int method);

    public static native byte[] getKey();

    public static native byte[][] genRSAKeyPair(int keySize);

    public static native byte[] zipCompress(byte[] data);

    static {
        try{
            // A load failure is printed and swallowed, so the class still initialises; calling any
            // native method afterwards then throws UnsatisfiedLinkError.
            System.loadLibrary( "AnySign" );
        }catch(Throwable e)
        {
            e.printStackTrace();
        }
    }
}
