/*
 * Produces fixed-width random digit strings, random ints, and six-character codes made of the
 * current millisecond followed by three random letters or digits.
 */
package com.zallalio;

import java.text.SimpleDateFormat;
import java.util.Date;

public class mdsRandom {
    public static String getRandom (long setSeed,int retLength) {
        //setSeed=100000000000
        //retLength=10
        long rr=(long) (Math.random () * setSeed) ;
        // rr lies in [0, setSeed); padding and keeping the last retLength characters zero-fills
        // short values: setSeed 1000, retLength 5, rr 42 gives 00042, while a longer value loses
        // its leading digits.
        StringBuffer sb=new StringBuffer () ;
        // left-pad with zeros to retLength digits
        for (int i=0;i<retLength;i++) sb.append ("0");
        sb.append (rr) ;
        return sb.substring (sb.length ()-retLength,sb.length ()) ;
    }
    public static int getRandom (int setSeed) {
        int len=10;
        // Ten digits always hold the value, since rr stays below an int setSeed; a setSeed of 0
        // yields 0.
        int ii=new Integer (getRandom (setSeed,len)).intValue () ;
        return ii;
    }



    //this is only get Six Byte Random Code
    //firstCode use currentTime
    public static String getSixByteRandomCode () {
        SimpleDateFormat sdf=new SimpleDateFormat ("SSS");
        String second=sdf.format (new Date () ) ;
        String retString=second;
        int ran =0 ;
        for (int i=0 ;i<3 ;i++){
            // ran stays below the millisecond value, so at 010 only a to j can appear and at 000
            // every character is a; 0-25 map to a-z, 26-51 to A-Z and 52-61 to 0-9.
            ran=(int)(Math.random ()*Integer.parseInt (second))%62;

            if (ran <26 ) retString+=(char) ('a'+ran);
            else if (ran <52 ) retString+=(char) ('A'+ran-26);
            else retString+=(char) ('0'+ran-52);
        }

        return retString;
    }

    /**
     * methodName : main
     * description: testing main function.
     */
    public static void main(String[] args) {
        mdsRandom  random = new mdsRandom();
    }
}
