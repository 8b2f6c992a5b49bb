/*
 * Formats byte arrays as colon-separated uppercase hex, and through main computes MD5 and SHA-1
 * digests of a fixed text, prints them and checks that a second SHA-1 instance over the same bytes
 * gives the same digest.
 */
package com.zallalio;

public class mdsSecurity {

    public String byte2hex ( byte[] b ) { // 二進制轉十六進制
        String hs="";
        String stmp= "";
        for (int n=0;n<b.length;n++) {
            // Masking with 0xFF keeps negative bytes from sign-extending, and single digits get a
            // leading zero: {0x0A, -1} becomes 0A:FF, and an empty array gives an empty string.
            stmp=(Integer.toHexString (b[n] & 0XFF));
            if (stmp.length ()==1) hs=hs+"0"+stmp;
            else  hs=hs+stmp;
            if (n<b.length-1)  hs=hs+":";
        }
        return hs.toUpperCase () ;
    }

    public void testDigest () {// 按指定演算法生成摘要
        try {
            String myinfo="我的測試信息";
            java.security.MessageDigest algmd5 = java.security.MessageDigest.getInstance ("MD5");

            java.security.MessageDigest alga = java.security.MessageDigest.getInstance ("SHA-1");
            // getBytes() uses the platform default charset, so the digests printed for this text
            // can differ between platforms.
            algmd5.update (myinfo.getBytes ());
            alga.update (myinfo.getBytes ());
            byte[] digestmd5= algmd5.digest () ; // 得到摘要。
            byte[] digesta=alga.digest () ;
            System.out.println ("本資訊摘要是:" + byte2hex (digestmd5));
            System.out.println ("本資訊摘要是:" + byte2hex (digesta));
            java.security.MessageDigest algb = java.security.MessageDigest.getInstance ("SHA-1");
            algb.update (myinfo.getBytes ());

            // isEqual compares the stored SHA-1 digest byte by byte with the one from the new
            // instance over the same bytes.
            if (java.security.MessageDigest.isEqual (digesta, algb.digest () ))               System.out.println ("資訊檢查正常");
            else  System.out.println ("摘要不相同");
        } catch (java.security.NoSuchAlgorithmException ex) {
            System.out.println ("非法摘要演算法");
        }
    }


    public static void main(String[] args) {
        mdsSecurity security = new mdsSecurity();
        security.testDigest ();
    }
}
