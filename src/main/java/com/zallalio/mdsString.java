/*
 * String and SQL-text utilities: splitting text on separator lists, converting between Vector,
 * ArrayList and String arrays, reading and merging entries into properties files, and building
 * WHERE fragments. The SQL builder getParseSQL chains the other helpers. replaceString marks
 * whole-word keywords, sepString cuts the text into operator and operand tokens, and mdsKEY
 * placeholders are filled from the caller's values in order. Repeated passes then delete every
 * comparison, connective or parenthesis pair left without a value. Most methods are static and
 * share no state beyond the default separator constant.
 */
package com.zallalio;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class mdsString {
	/**
	 * Default separator; combindString always uses it, and setProperityData uses it when no
	 * separator is given.
	 */
	public static final String m_SepCode = "(^w^)";

	/**
	 * Splits at each position by trying the separators in array order, so an earlier entry wins
	 * when several match at the same index. On a match it keeps the prefix (an empty string when
	 * separators touch or lead), optionally the separator itself, then cuts strData and restarts
	 * at index 0 through i = -1. Only a non-empty tail is kept. Example: "=b" with {"="} and true
	 * gives ["", "=", "b"].
	 */
	public static Vector sepString(String strData, String[] sepCode, boolean sepFlag) {
		Vector vv = new Vector();

		int len = 0;
		for (int i = 0; i <= strData.length(); i++) {
			for (int ptr = 0; ptr < sepCode.length; ptr++) {
				len = sepCode[ptr].length();
				if (i + len <= strData.length()) {
					String data = strData.substring(i, i + len);
					if (data.equals(sepCode[ptr])) {
						String ss = strData.substring(0, i);
						if (ss != null) {
							vv.add(ss);
						}
						if (sepFlag == true) {
							vv.add(sepCode[ptr]);
						}
						strData = strData.substring(i + len);
						i = -1;
						break;
					}
				}
			}
		}
		if (strData.length() > 0) {
			vv.add(strData);
		}
		return vv;
	}

	public static ArrayList sepStringArrayList(String strData, String[] sepCode, boolean sepFlag) {
		// The String casts inside Vector2String need every piece to be a String, which sepString
		// guarantees.
		Vector vv = sepString(strData, sepCode, sepFlag);
		String[] str = Vector2String(vv);
		return String2ArrayList(str);
	}

	protected static Vector sepToken(StringTokenizer strToken) {
		Vector vv = new Vector();
		// Takes every remaining token in order; nextElement returns Object, so callers cast the
		// elements.
		while (strToken.hasMoreTokens()) {
			vv.add(strToken.nextElement());
		}
		return vv;
	}

	/**
	 * Unlike sepString, empty pieces between separators are dropped. Example: "a,,b" with "," and
	 * true gives ["a", ",", ",", "b"], and with false gives ["a", "b"]. A separator longer than
	 * the text yields the whole text as one piece.
	 */
	public static Vector sepToken(String strData, String sepCode, boolean sepFlag) {
		int len = strData.length();
		int sepCodeLen = sepCode.length();
		int start = 0;
		Vector vv = new Vector();
		for (int i = 0; i < len - sepCodeLen + 1; i++) {
			String str = strData.substring(i, i + sepCodeLen);
			if (str.equals(sepCode) == true) {
				if (start != i) {
					String ss = strData.substring(start, i);
					ss = (ss == null ? "" : ss);
					vv.add(ss);
				}
				if (sepFlag == true) {
					vv.add(sepCode);
				}
				start = i + sepCodeLen;
				// go on after the separator, so a doubled one does not match again inside itself
				i = start - 1;
			}
		}
		// The tail after the last separator is kept only if non-empty.
		String ss = strData.substring(start, len);
		if (ss.length() > 0) {
			vv.add(strData.substring(start, len));
		}
		return vv;
	}

	public static Vector sepToken(String strData, byte[] sepCode, boolean sepFlag) {
		// StringTokenizer treats each byte, decoded with the platform charset, as its own
		// one-character delimiter, not as a sequence; with the flag set, each delimiter comes back
		// as a separate token.
		return sepToken(new StringTokenizer(strData, new String(sepCode), sepFlag));
	}

	public static Vector sepToken(String strData, char[] sepCode, boolean sepFlag) {
		// Each char is an independent delimiter, as in the byte[] overload.
		return sepToken(new StringTokenizer(strData, new String(sepCode), sepFlag));
	}

	/**
	 * True when s2 occurs in s1 starting at pos; reading past s1 gives false, and an empty s2
	 * always matches.
	 */
	public boolean equals(byte[] s1, int pos, byte[] s2) {
		for (int i = 0; i < s2.length; i++) {
			if (pos >= s1.length || s1[pos++] != s2[i])
				return false;
		}
		return true;
	}

	/**
	 * Returns the text between startKeyword and the following endKeyword, or an empty string.
	 */
	public static String sepToken(byte[] strData, byte[] startKeyword, byte[] endKeyword) {
		// A later start marker replaces startpos, so the text after the last start before the
		// first following end is returned. Example: "x[a[b]y" with "[" and "]" sets startpos to 2,
		// then 4, and returns "b".
		boolean find = false;
		int startpos = 0;
		for (int i = 0; i < strData.length; i++) {
			if (new mdsString().equals(strData, i, startKeyword)) {
				find = true;
				startpos = i + startKeyword.length;
			}
			if (find == true) {
				if (new mdsString().equals(strData, i, endKeyword)) {
					// Decodes the byte range with the platform charset.
					return new String(strData, startpos, i - startpos);
				}
			}
		}
		return "";
	}

	public static String[] Vector2String(Vector vVector) {
		// Each element is cast to String, so a non-String element throws ClassCastException; the
		// same holds for ArrayList2String.
		String[] ss = new String[vVector.size()];
		for (int i = 0; i < vVector.size(); i++) {
			ss[i] = (String) vVector.get(i);
		}
		return ss;
	}

	public static Vector String2Vector(String[] sString) {
		Vector vv = new Vector();
		for (int i = 0; i < sString.length; i++) {
			vv.add(sString[i]);
		}
		return vv;
	}

	public static String[] ArrayList2String(ArrayList aList) {
		String[] ss = new String[aList.size()];
		for (int i = 0; i < aList.size(); i++) {
			ss[i] = (String) aList.get(i);
		}
		return ss;
	}

	public static ArrayList String2ArrayList(String[] sString) {
		ArrayList aList = new ArrayList();
		for (int i = 0; i < sString.length; i++) {
			aList.add(sString[i]);
		}
		return aList;
	}

	public static ArrayList Vector2ArrayList(Vector vvData) {
		// Elements are copied by reference in index order; the same holds for ArrayList2Vector.
		ArrayList aList = new ArrayList();
		int size = vvData.size();
		for (int i = 0; i < size; i++) {
			aList.add(vvData.get(i));
		}
		return aList;
	}

	public static Vector ArrayList2Vector(ArrayList aListData) {
		Vector vv = new Vector();
		int size = aListData.size();
		for (int i = 0; i < size; i++) {
			vv.add(aListData.get(i));
		}
		return vv;
	}

	public static String combindString(String[] strData) {
		// The separator goes before the first element and after each one: {"a","b"} gives
		// "(^w^)a(^w^)b(^w^)". An empty array gives the separator once.
		StringBuffer sb = new StringBuffer(m_SepCode);
		for (int i = 0; i < strData.length; i++) {
			sb.append(strData[i] + m_SepCode);
		}
		return sb.toString();
	}

	public static String getProperityData(String Filename, String Key) throws java.io.IOException {
		Properties pp = new Properties();
		// The file must exist, or FileInputStream throws. Properties.load from a stream reads
		// ISO-8859-1, and a missing key returns null.
		try (java.io.FileInputStream in = new java.io.FileInputStream(Filename)) {
			pp.load(in);
		}
		return pp.getProperty(Key);
	}

	public static Properties getProperityAllData(String Filename) throws java.io.IOException {
		Properties pp = new Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream(Filename)) {
			pp.load(in);
		}
		return pp;
	}

	public static Hashtable getProperityAllData(String Filename, String encoding) throws java.io.IOException {
		Hashtable hTable = new Hashtable();
		Properties pp = new Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream(Filename)) {
			pp.load(in);
		}
		// Each key and value is encoded with the given charset and decoded back with the platform
		// default. With ISO-8859-1 this reinterprets the raw bytes that load produced.
		for (Enumeration e = pp.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String value = (String) pp.get(key);
			key = new String(key.getBytes(encoding));
			value = new String(value.getBytes(encoding));
			hTable.put(key, value);
		}
		return hTable;
	}

	public static void setProperityData(String Filename, String Key, String Value) throws Exception {
		// Hashtable rejects a null key or value with NullPointerException.
		Hashtable hTable = new Hashtable();
		hTable.put(Key, Value);
		setProperityData(Filename, hTable);
	}

	public static void setProperityData(String Filename, String Key, String[] Value, String sepCode) throws Exception {
		StringBuffer sb = new StringBuffer();
		String sep = (sepCode == null ? m_SepCode : sepCode);
		// Each value is followed by the separator, the last one too, and none comes first:
		// {"a","b"} with "," stores "a,b,".
		for (int i = 0; i < Value.length; i++) {
			sb.append(Value[i]);
			sb.append(sep);
		}
		Hashtable hTable = new Hashtable();
		hTable.put(Key, sb.toString());
		setProperityData(Filename, hTable);
	}

	public static void setProperityData(String Filename, Hashtable hTable) throws Exception {
		File ff = new File(Filename);
		// An empty file is created first, so the load below does not fail on a new file.
		if (ff.exists() == false) {
			FileOutputStream fio = new FileOutputStream(ff);
			fio.close();
		}
		Properties pp = new Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream(Filename)) {
			pp.load(in);
		}
		// Given keys overwrite existing ones and other keys stay. The whole file is then rewritten
		// by store, which writes its own comment lines, so the file's former comments and ordering
		// are lost.
		for (Enumeration e = hTable.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			String value = (String) hTable.get(key);
			pp.setProperty(key, value);
		}
		try (FileOutputStream out = new FileOutputStream(Filename)) {
			pp.store(out, "");
		}
	}

	public static String getParseSQL(String strString, String sqlCMD, String[] Data) {
		String str = getParseSQL(sqlCMD, Data);
		// The prefix, such as a keyword, is added only when the parsed text is longer than one
		// character; otherwise "" is returned.
		if ((str != null) && (str.length() > 1)) {
			return strString + " " + str;
		} else {
			return "";
		}
	}

	/**
	 * Fills the mdsKEY placeholders of sqlCMD with Data and drops the conditions whose value is empty.
	 */
	public static String getParseSQL(String sqlCMD, String[] Data) {
		Data = Data.clone(); // the caller's array stays as it was
		for (int i = 0; i < Data.length; i++) {
			if (Data[i] != null) {
				// Doubling single quotes escapes them for SQL string literals.
				Data[i] = Data[i].replaceAll("'", "''");
			}
		}
		// 保護關鍵字
		boolean checkFlag = false;
		// replaceString splits only on spaces, so only whole, lowercase, space-delimited words are
		// marked. Words such as "inner" or "order" then never act as separators in the split
		// below.
		sqlCMD = mdsString.replaceString(sqlCMD, "and", "kwAND", new String[] {" "});
		sqlCMD = mdsString.replaceString(sqlCMD, "or", "kwOR", new String[] {" "});
		sqlCMD = mdsString.replaceString(sqlCMD, "in", "kwIN", new String[] {" "});
		sqlCMD = mdsString.replaceString(sqlCMD, "like", "kwLIKE", new String[] {" "});

		// Two-character operators come before "=", ">" and "<" so that ">=" stays one token when
		// both match at the same position.
		Vector vv = mdsString.sepString(sqlCMD, new String[] { "kwIN", "kwLIKE", "kwAND", "kwOR", "(", ")", ">=", "=>", "<=", "=<", "<>", "!=", "=", "*=", "=*", ">", "<" }, true);
		// The marked keywords are turned back into plain words for the pruning passes.
		for (int i = 0; i < vv.size(); i++) {
			String ss = (String) vv.get(i);
			if (ss.equals("kwIN")) {
				vv.remove(i);
				vv.add(i, "in");
			}
			else if (ss.equals("kwLIKE")) {
				vv.remove(i);
				vv.add(i, "like");
			}
			else if (ss.equals("kwAND")) {
				vv.remove(i);
				vv.add(i, "and");
			}
			else if (ss.equals("kwOR")) {
				vv.remove(i);
				vv.add(i, "or");
			}
		}
		// ------ 處理取代掉不用的參數-----
		// 為null、%、%%都會被空出來
		for (int i = 0; i < Data.length; i++) {
			if ((Data[i] == null) || (Data[i].equals("%%")) || (Data[i].equals("%"))) {
				Data[i] = "";
			}
		}

		// 置換非空白的值
		int ptr = 0;
		// Blank pieces are dropped, and each mdsKEY or 'mdsKEY' token takes the next Data value in
		// order. An empty value, or a placeholder beyond the end of Data, becomes null, which
		// marks its condition for removal. Only non-null values of the quoted form get quotes.
		for (int i = 0; i < vv.size(); i++) {
			String ss = ((String) vv.get(i)).trim();
			if (ss.length() <= 0) {
				vv.remove(i);
			}
			else if (ss.equals("mdsKEY") || ss.equals("'mdsKEY'")) {
				vv.remove(i);
				if (ptr < Data.length) {
					if ((Data[ptr] != null) && (Data[ptr].length() <= 0)) {
						Data[ptr] = null;
					}
					if ((Data[ptr] != null) && (ss.equals("'mdsKEY'"))) {
						vv.add(i, "'" + Data[ptr++] + "'");
					}
					else {
						vv.add(i, Data[ptr++]);
					}
				}
				else {
					vv.add(i, null);
				}
			}
		}
		// ---- 開始做語法的判斷再取代 ---
		do {
			checkFlag = false;
			for (int i = 0; i < vv.size(); i++) {
				String ss = (String) vv.get(i);
				if (ss == null) {
					continue;
				}
				if (ss.equals("in") || ss.equals("like") || ss.equals(">=") || ss.equals("=>") || ss.equals("<=") || ss.equals("=<") || ss.equals("<>") || ss.equals(">") || ss.equals("<") || ss.equals("=") || ss.equals("!=") || ss.equals("*=") || ss.equals("=*")) {
					String s1 = (String) vv.get(i - 1);
					String s2 = (String) vv.get(i + 1);
					// A null left side takes the operator and right side with it; a null right
					// side takes the left operand and operator, leaving the null in place.
					if (s1 == null) {
						vv.remove(i);
						vv.remove(i);
						checkFlag = true;
					}
					else if (s2 == null) {
						vv.remove(i - 1);
						vv.remove(i - 1);
						checkFlag = true;
					}
				}
			}
			for (int i = 0; i < vv.size(); i++) {
				String ss = (String) vv.get(i);
				if (ss == null) {
					continue;
				}
				if (ss.equals("and") || ss.equals("or")) {
					String s1 = (String) vv.get(i - 1);
					String s2 = (String) vv.get(i + 1);
					// A null before and/or removes the null and the connective; a null after
					// removes the connective and the null.
					if (s1 == null) {
						vv.remove(i - 1);
						vv.remove(i - 1);
						checkFlag = true;
					}
					else if (s2 == null) {
						vv.remove(i);
						vv.remove(i);
						checkFlag = true;
					}
				}
			}
			for (int i = 0; i < vv.size(); i++) {
				String s1 = (String) vv.get(i);
				if (s1 == null) {
					continue;
				}
				// A parenthesis pair around exactly one token is unwrapped, which can expose
				// further nulls to the next pass.
				if (s1.equals("(")) {
					String s2 = (String) vv.get(i + 2);
					if ((s2 != null) && (s2.equals(")"))) {
						vv.remove(i);
						vv.remove(i + 1);
						checkFlag = true;
					}
				}
			}
		} while (checkFlag == true);
		StringBuffer sb = new StringBuffer("");
		// Remaining nulls are skipped, and each token is followed by a space.
		for (int i = 0; i < vv.size(); i++) {
			if (vv.get(i) != null) {
				sb.append(vv.get(i) + " ");
			}
		}
		return new String(sb);
	}

	public static String getOrderBy(String[] Data) {
		StringBuffer orderBy = new StringBuffer("order by ");
		boolean flag = false;
		// Non-null entries are joined with commas: {"a", null, "b"} gives "order by a,b". When
		// none are non-null, the result is "".
		for (int i = 0; i < Data.length; i++) {
			if (Data[i] != null) {
				orderBy.append(Data[i] + ",");
				flag = true;
			}
		}
		if (flag == true) {
			orderBy = orderBy.deleteCharAt(orderBy.length() - 1);
		}
		else {
			orderBy = new StringBuffer();
		}
		return new String(orderBy);
	}

	public static String getStringFormat(String Number, String Format) {
		java.text.DecimalFormat form = new java.text.DecimalFormat(Format);
		// Number must parse as a long, or NumberFormatException is thrown. Example: "5" with
		// pattern "000" gives "005".
		return form.format(new Long(Number).longValue());
	}

	public static ArrayList getSepString(String Data, int[] sepNumber) {
		ArrayList al = new ArrayList();
		int start = 0;
		int end = 0;
		// Cuts consecutive fixed-width fields: "ABCDEF" with {2,3} gives ["AB","CDE"]. Text past
		// the last width is ignored, and widths summing past the length throw
		// StringIndexOutOfBoundsException.
		for (int i = 0; i < sepNumber.length; i++) {
			end = end + sepNumber[i];
			al.add(Data.substring(start, end));
			start = start + sepNumber[i];
		}
		return al;
	}

	public static String combindSQL(String str1, String str2, String str3) {
		// Each non-empty condition goes after " where ", and two are joined with " and ".
		if ((str2 != null) && (str2.length() > 0)) {
			if ((str3 != null) && (str3.length() > 0)) {
				return str1 + " where " + str2 + " and " + str3;
			}
			else {
				return str1 + " where " + str2;
			}
		}
		else if ((str3 != null) && (str3.length() > 0)) {
			return str1 + " where " + str3;
		}
		else {
			return str1;
		}
	}

	public static String combindSQL_nouse_call_murmur(String strSelect, String sqlCMD, String[] Data) {
		String str = getParseSQL(sqlCMD, Data);
		// A result that is empty or only spaces, meaning every condition was pruned, leaves the
		// select without a WHERE.
		if ((str == null) || (str.trim().length() == 0)) {
			return strSelect;
		}
		return strSelect + " where " + str;
	}

	public static String replaceString(String strData, String searchToken, String replaceToken, String[] sepCode) {
		// Separators are kept as pieces, so rejoining restores the text, and only pieces exactly
		// equal to searchToken change. Example: "a and band" with {" "} and "and"→"kwAND" gives "a
		// kwAND band".
		Vector vv = sepString(strData, sepCode, true);
		for (int i = 0; i < vv.size(); i++) {
			if (searchToken.equals(vv.get(i))) {
				vv.remove(i);
				vv.add(i, replaceToken);
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < vv.size(); i++) {
			sb.append(vv.get(i));
		}
		return sb.toString();
	}

	// 把整個ArrayList內的字串全部搜尋換掉,回傳全新的array
	public static ArrayList replaceString(ArrayList aListData, String searchToken, String replaceToken, String[] sepCode) {
		// The input list is not changed, and its elements must be Strings.
		ArrayList aList = new ArrayList();
		for (int i = 0; i < aListData.size(); i++) {
			String strDest = (String) aListData.get(i);
			String strSour = replaceString(strDest, searchToken, replaceToken, sepCode);
			aList.add(strSour);
		}
		return aList;
	}

	public static Vector findStringStartsWith(String strData, String searchToken, String[] sepCode) {
		Vector vvReturn = new Vector();
		// Separator pieces are tested too, so a separator starting with searchToken is also
		// returned.
		Vector vv = sepString(strData, sepCode, true);
		for (int i = 0; i < vv.size(); i++) {
			String str = (String) vv.get(i);
			if (str.startsWith(searchToken)) {
				vvReturn.add(str);
			}
		}
		return vvReturn;
	}

	public static String replaceStringFromTo(boolean LowerUpperFlag, String strData, String strFrom, String strTo, String strReplaceData) {
		int fromPtr = 0;
		int toPtr = 0;
		// Case-insensitive matching searches lowercase copies but cuts the original string.
		if (LowerUpperFlag == true) {
			String strDataLower = strData.toLowerCase();
			String strFromLower = strFrom.toLowerCase();
			String strToLower = strTo.toLowerCase();

			fromPtr = strDataLower.indexOf(strFromLower);
			toPtr = strDataLower.indexOf(strToLower);
		}
		else {
			fromPtr = strData.indexOf(strFrom);
			toPtr = strData.indexOf(strTo);
		}

		// Both markers are found independently, first occurrences only. Example: "select a from t"
		// with "select", "from" and "b" gives "select b from t". If either marker is missing, the
		// input is returned unchanged.
		if (fromPtr >= 0 && toPtr >= 0) {
			String str1 = strData.substring(0, fromPtr + strFrom.length());
			String str2 = strData.substring(toPtr, strData.length());
			return str1 + " " + strReplaceData + " " + str2;
		}
		else {
			return strData;
		}
	}

	public static int String2Integer(String strData) {
		int number = 0;
		// Null counts as "0", and anything Integer cannot parse, such as "12a", leaves 0.
		strData = (strData == null ? "0" : strData);
		try {
			number = new Integer(strData).intValue();
		}
		catch (Exception e) {
		}
		return number;
	}

	public static boolean findToken(String strData, String tokenData) throws Exception {
		byte[] byteData = strData.getBytes();
		byte[] byteToken = tokenData.getBytes();
		int lenData = byteData.length;
		int lenToken = byteToken.length;
		boolean same = false;
		// Compares platform-charset bytes at each offset. An empty token matches any data, even
		// empty data, and a token longer than the data never matches.
		for (int i = 0; i <= lenData - lenToken; i++) {
			same = true;
			for (int m = 0; same && (m < lenToken) && (i + m < lenData); m++) {
				if (byteData[i + m] != byteToken[m]) {
					same = false;
				}
			}
			if (same == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the bytes of strData between strStart and strEnd; a missing marker means the start or end of the data.
	 */
	public static String getSubString(String strData, String strStart, String strEnd) throws Exception {
		byte[] data = strData.getBytes();
		byte[] start = strStart.getBytes();
		byte[] end = strEnd.getBytes();
		int ssPoint = 0;
		int eePoint = data.length;
		// The first start marker sets ssPoint just past it; with no marker or an empty one,
		// ssPoint stays 0. Example: "[ab]cd]" with "[" and "]" gives ssPoint 1, then an end at 3,
		// and returns "ab".
		for (int i = 0; (start.length > 0) && (i < data.length); i++) {
			boolean startFlag = true;
			for (int ss = 0; startFlag && (ss < start.length) && (i + ss < data.length); ss++) {
				if (start[ss] != data[i + ss]) {
					startFlag = false;
				}
			}
			if (startFlag == true && (i + start.length <= data.length)) {
				ssPoint = i + start.length;
				break;
			}
		}
		for (int i = 0; (end.length > 0) && (i < data.length); i++) {
			boolean endFlag = true;
			for (int ee = 0; endFlag && (ee < end.length) && (i + ee < data.length); ee++) {
				if (end[ee] != data[i + ee]) {
					endFlag = false;
				}
			}
			// the whole end marker, from the first byte after the start marker on
			if (endFlag == true && (i + end.length <= data.length) && (i >= ssPoint)) {
				eePoint = i;
				break;
			}
		}
		// Offsets are byte positions, and the slice is decoded with the platform charset; with no
		// end marker, the slice runs to the end of the data.
		return new String(data, ssPoint, eePoint - ssPoint);
	}

	public static void main(String[] args) {
		try {
			new mdsString();
			// Loads one fixed file through the re-encoding overload and prints the table; any
			// exception is printed.
			Hashtable h = mdsString.getProperityAllData("c:/a.txt", "ISO-8859-1");
			System.out.println("h=" + h);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
