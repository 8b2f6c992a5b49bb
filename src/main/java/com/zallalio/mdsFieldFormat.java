/*
 * Reformats a numeric string for display by type code, routing the A, B, C, D and E families to
 * helpers that build java.text.DecimalFormat patterns. Each helper returns its input unchanged
 * when it does not parse as a number. Codes outside these families come back unchanged. A code
 * that reaches a helper with no row for it (A1, A3, C1, D5) ends in that helper's final throw.
 */
package com.zallalio;

/*
Format fields to a new form by typeCode
*/
public class mdsFieldFormat {

	/*
		typeCode=AXX --> for zero padded format
		typeCode=BXX --> for Int Type format
		typeCode=CXX --> for decimal format
		typeCode=DXX --> for date format
		typeCode=EXX --> for dash separated number format
	*/
	public static String format(String typeCode,int formatLen,String strData) throws Exception {
		String str = "";
		if(typeCode.equals("A1")||typeCode.equals("A2")||typeCode.equals("A3"))
			str = formatA(typeCode,formatLen,strData);
		else if(typeCode.equals("B1")||typeCode.equals("B2")||typeCode.equals("B3")||typeCode.equals("B4")||typeCode.equals("B5")||typeCode.equals("B6"))
			str = formatB(typeCode,formatLen,strData);
		else if(typeCode.equals("C1")||typeCode.equals("C2")||typeCode.equals("C3")||typeCode.equals("C4")||typeCode.equals("C5")||typeCode.equals("C6"))
			str = formatC(typeCode,strData);
		else if(typeCode.equals("D1")||typeCode.equals("D2")||typeCode.equals("D3")||typeCode.equals("D4")||typeCode.equals("D5"))
			str = formatD(typeCode,strData);
		else if(typeCode.equals("E1")||typeCode.equals("E2")||typeCode.equals("E3"))
			str = formatE(typeCode,strData);
		else
			str = strData;
		return str;
	}


	public static String formatA(String typeCode,int formatLen,String strData) throws Exception {
		//format for A2
		//格式 A2: 則資料靠右對齊, 左靠是補Zero
		if(typeCode.equals("A2")) {
			//檢查是否都是Number format
			try { (new Long(strData)).longValue(); }
			catch(Exception e) { return strData; }
			// A pattern of formatLen zeros pads on the left: length 5 turns "42" into "00042", and
			// longer values are not cut, so "123456" with length 3 stays "123456".
			StringBuffer sb = new StringBuffer();
			for(int m=0; m<formatLen; m++)
				sb.append("0");
			java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(sb.toString());
			String str = decimalFormat.format((new Long(strData)).longValue());
			return str;
		}

		// A1 and A3 always end here, even with non-numeric data, because the numeric check sits
		// inside the A2 branch.
		throw new Exception("typeCode="+typeCode+" Error!!!!");
	}

	public static String formatB(String typeCode,int formatLen,String strData) throws Exception {
		String[][] type = { {"B1","","#","" },
		                    {"B2","","0","*" },
		                    {"B3","","0","-" },
		                    {"B4","$","#","0" },
		                    {"B5","$","0","*" },
		                    {"B6","$","0","-" } };
		//Init formatLen by strData
		try { (new Long(strData)).longValue(); }
		catch(Exception e) { return strData; }
		// The length is raised to at least the data length, and it counts the comma slots as well
		// as the digits.
		formatLen = (formatLen < strData.length())?strData.length():formatLen;
		for(int i=0; i<type.length; i++) {
			if(typeCode.equals(type[i][0])) {
				StringBuffer sb = new StringBuffer();
				// Every fourth slot becomes a comma and the others take the row's digit symbol.
				// For B2 with length 7 this builds "000,000", and the reverse keeps the comma
				// groups aligned from the right.
				for(int m=1; m<=formatLen; m++)
					sb.append((m%4)==0?",":type[i][2]);
				java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(sb.reverse().toString());
				String str = decimalFormat.format((new Long(strData)).longValue());

				// Leading zeros are swapped for the row's fill character until the first nonzero
				// digit. For B2 with length 7, "5" formats to "000,005" and becomes "***,**5".
				// Commas are passed over, and replaceFirst always hits the leftmost remaining '0'.
				for(int m=0; m<str.length(); m++) {
					if('1'<=str.charAt(m)&&str.charAt(m)<='9')
						break;
					if(str.charAt(m)=='0')
						str = str.replaceFirst("0",type[i][3]);
				}
				// B4 to B6 prefix "$": B4 with length 7 turns "1203" into "$1,203".
				str = type[i][1]+str;
				return str;
			}
		}
		throw new Exception("typeCode="+typeCode+" Error!!!!");
	}


	public static String formatC(String typeCode,String strData) throws Exception {
		// C6 maps to the same five-place pattern as C5. "#.00" turns 3.14159 into "3.14" and 0.5
		// into ".50", since "#" needs no integer digit.
		String[][] type = { {"C2","#.00" },
		                    {"C3","#.000" },
		                    {"C4","#.0000" },
		                    {"C5","#.00000" },
		                    {"C6","#.00000" } };
		//checking all data are Number
		try { (new Double(strData)).doubleValue(); }
		catch(Exception e) { return strData; }
		for(int i=0; i<type.length; i++) {
			if(typeCode.equals(type[i][0])) {
				java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(type[i][1]);
				String str = decimalFormat.format((new Double(strData)).doubleValue());
				return str;
			}
		}
		// Reached by C1 when the data is numeric.
		throw new Exception("typeCode="+typeCode+" Error!!!!");
	}


	public static String formatD(String typeCode,String strData) throws Exception {
		String[][] type = { {"D1","00","/" },
				            {"D2","00","-" },
				            {"D3","#0","/" },
				            {"D4","#0","-" } };
		//checking all data are Number
		try { (new Integer(strData)).intValue(); }
		catch(Exception e) { return strData; }
		for(int i=0; i<type.length; i++) {
			if(typeCode.equals(type[i][0])) {
				java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(type[i][1]);
				// The data is read as three two-digit pairs, so it needs at least six characters;
				// anything after the sixth is ignored. "990105" gives "99/01/05" with D1 and
				// "99/1/5" with D3, where "#0" drops the leading zero.
				String str1 = decimalFormat.format((new Integer(strData.substring(0,2))).intValue());
				String str2 = decimalFormat.format((new Integer(strData.substring(2,4))).intValue());
				String str3 = decimalFormat.format((new Integer(strData.substring(4,6))).intValue());
				return str1+type[i][2]+str2+type[i][2]+str3;
			}
		}
		// Reached by D5 when the data is numeric.
		throw new Exception("typeCode="+typeCode+" Error!!!!");
	}


	public static String formatE(String typeCode,String strData) throws Exception {

		String[] type = { "E1","E2","E3" };
		// Digit counts for E1, E2 and E3. Each addPoint row lists dash positions that are applied
		// in order to the string as already lengthened.
		int[] dataLen = { 12,14,14 };
		int[][] addPoint = { {4,7,13},{12},{4,7,14} };
		//checking all data are Number
		try { (new Long(strData)).longValue(); }
		catch(Exception e) { return strData; }
		for(int i=0; i<type.length; i++) {
			if(typeCode.equals(type[i])) {
				//補足格式
				StringBuffer sb = new StringBuffer();
				for(int m=0; m<dataLen[i]; m++)
					sb.append("0");
				java.text.DecimalFormat decimalFormat = new java.text.DecimalFormat(sb.toString());
				// Values are zero-padded to the type's length but never cut, so a longer value
				// moves where the dashes fall.
				String str1 = decimalFormat.format((new Long(strData)).longValue());
				//加入-字元
				sb = new StringBuffer(str1);
				// E1 traced: "123456789012" becomes "1234-56789012", then "1234-56-789012", then
				// "1234-56-78901-2". E2 turns "12345678901234" into "123456789012-34".
				for(int m=0; m<addPoint[i].length; m++)
					sb = sb.insert(addPoint[i][m],"-");
				return sb.toString();
			}
		}
		throw new Exception("typeCode="+typeCode+" Error!!!!");
	}
	
	public static void main(String args[]) {
		try {
			mdsFieldFormat mdsFieldFormat = new mdsFieldFormat();
			// An empty string fails the numeric check and prints unchanged; the next call prints
			// "$1,203".
			System.out.println("B5="+mdsFieldFormat.formatB("B4",4,""));
			System.out.println("B5="+mdsFieldFormat.formatB("B4",7,"1203"));
			System.out.println("B6="+mdsFieldFormat.formatB("B4",8,"1306"));
		}
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("e="+e);
		}
	}
	


}
