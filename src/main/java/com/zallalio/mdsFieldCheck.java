/*
 * Validates a string by type code: A02 accepts only the characters 0-9, '.' and '-', while A01 and
 * any other code accept anything.
 */
package com.zallalio;

/*
Check one String form
*/
public class mdsFieldCheck {

	/*
		typeCode=A01 --> accepts any text
		typeCode=A02 --> only digits, '.' and '-'
		other typeCode --> always passes
	*/
	public static boolean check(String typeCode,String strData) throws Exception {
		// Codes are compared case-sensitively, so "a02" falls through to the always-true branch.
		if(typeCode.equals("A01"))
			return checkA01(strData);
		else if(typeCode.equals("A02"))
			return checkA02(strData);
		else
			return true;
	}

	public static boolean checkA01(String strData) throws Exception {
		return true;
	}

	public static boolean checkA02(String strData) throws Exception {
		char cc = ' ';
		// Only characters are checked, not structure: "" and "1-.-" pass, while "A136" fails at
		// 'A'.
		for(int i=0; i<strData.length(); i++) {
			cc = strData.charAt(i);
            if( cc >= '0' && cc <= '9' || cc == '.' || cc == '-')
			;
			else
				return false;
		}
		return true;
	}


	public static void main(String args[]) {
		try {
			mdsFieldCheck mdsFieldCheck = new mdsFieldCheck();
			System.out.println("A01="+check("A01","AA136")+"<<");
			System.out.println("A02="+check("A02","A136")+"<<");
		}
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("e="+e);
		}
	}
	


}
