/*
 * Static helpers that recode strings by encoding them in one charset and decoding the bytes in
 * another. big2iso turns each Big5 byte into one char, iso2uni reverses that, and iso2utf8 reads
 * the chars as the raw bytes of UTF-8 text. Each has overloads for String, for String[] (changed
 * in place and returned) and for Hashtable (a new table with the same keys and converted values).
 * A null or empty string always gives "".
 */
package com.zallalio;

public class mdsTransCode {

  /** Creates a new instance of mdsTransCode */
  public mdsTransCode() {
  }

  public static String big2iso(String data) throws java.io.UnsupportedEncodingException{
    if( data == null || data.equals("") ){
      return "";
    }
    // A Big5 character of two bytes becomes two chars, each in the range 0 to 255;
    // iso2uni(big2iso(s)) gives back s for any text that Big5 can encode.
    return new String( data.getBytes("Big5") , "ISO-8859-1" );
  }

  /**
   * Each value is cast to String, so a table with any other value type throws ClassCastException.
   */
  public static java.util.Hashtable big2iso( java.util.Hashtable data ) throws java.io.UnsupportedEncodingException{
    java.util.Hashtable _ht = new java.util.Hashtable();
    java.util.Enumeration e = data.keys();
    while ( e.hasMoreElements() ){
      String key = (String) e.nextElement();
      String value = (String) data.get( key );
      value = big2iso( value );
      _ht.put( key , value );
    }
    return _ht;
  }

  /**
   * Null elements become "".
   */
  public static String[] big2iso(String[] data) throws java.io.UnsupportedEncodingException{
    for( int i = 0 ; i < data.length ; i ++ ){
      data[i] = big2iso( data[i] );
    }
    return data;
  }

  public static String iso2uni(String data) throws java.io.UnsupportedEncodingException{
    if( data == null || data.equals("") ){
      return "";
    }
    // Every char below 256 maps to exactly one byte, so the string must hold only such chars to
    // give back the original Big5 bytes.
    return new String( data.getBytes("ISO-8859-1") , "Big5" );
  }

  public static java.util.Hashtable iso2uni( java.util.Hashtable data ) throws java.io.UnsupportedEncodingException{
    java.util.Hashtable _ht = new java.util.Hashtable();
    java.util.Enumeration e = data.keys();
    while ( e.hasMoreElements() ){
      String key = (String) e.nextElement();
      String value = (String) data.get( key );
      value = iso2uni( value );
      _ht.put( key , value );
    }
    return _ht;
  }

  public static String[] iso2uni(String[] data) throws java.io.UnsupportedEncodingException{
    for( int i = 0 ; i < data.length ; i ++ ){
      data[i] = iso2uni( data[i] );
    }
    return data;
  }

  /**
   * Encodes with code and decodes with the platform default charset.
   */
  public static String changeCodeTo( String code, String data ) throws java.io.UnsupportedEncodingException{
    if( data == null || data.equals("") ){
      return "";
    }
    return new String( data.getBytes( code ) );
  }

  public static String iso2utf8(String data) throws java.io.UnsupportedEncodingException{
    if( data == null || data.equals("") ){
      return "";
    }
    // Example: the two chars "Ã©" are the bytes C3 A9, which decode as UTF-8 to "é".
    return new String( data.getBytes("ISO-8859-1") , "UTF-8" );
  }

    public static String[] iso2utf8(String[] data) throws java.io.UnsupportedEncodingException{
	for( int i = 0 ; i < data.length ; i ++ ){
	    data[i] = iso2utf8( data[i] );
    }
    return data;
  }

  public static java.util.Hashtable iso2utf8( java.util.Hashtable data ) throws java.io.UnsupportedEncodingException{
    java.util.Hashtable _ht = new java.util.Hashtable();
    java.util.Enumeration e = data.keys();
    while ( e.hasMoreElements() ){
	    String key = (String) e.nextElement();
	    String value = (String) data.get( key );
	    value = iso2utf8( value );
	    _ht.put( key , value );
    }
    return _ht;
  }


  /**
   * The general form: srcCode is used to encode and dstCode to decode.
   */
  public static String changeCodeTo( String srcCode, String dstCode , String data ) throws java.io.UnsupportedEncodingException{
    if( data == null || data.equals("") ){
      return "";
    }
    return new String( data.getBytes( srcCode ) , dstCode );
  }


  public static void main(String[] args) {
    mdsTransCode transCode = new mdsTransCode();
  }

}
