/*
 * Generates browser JavaScript for a chain of up to four dependent select lists. getJavaScriptCode
 * writes the four row lists as JavaScript arrays of County, Region, Village and ForthLoop objects,
 * then appends the constructors, the HTML escaper, MM_callJS and the change handlers. In the page,
 * changing the county rebuilds the region select. ChangeRegion then calls ChangeVillage, which
 * calls ChangeForthLoop, so each lower list follows its parent. Empty stub handlers stand in for
 * levels that have no rows. Values are escaped twice: by jsString on the server and by HtmlText in
 * the browser.
 */
package com.zallalio;

import java.util.ArrayList;

// mdsSelectOption ====================================
public class mdsSelectOption {

	/**
	 * Defines one constructor per level, each holding the IDs of its parents plus its own ID and
	 * Name. HtmlText replaces & first, so the & inside the entities added by the later replaces is
	 * not escaped a second time.
	 */
	public static final String m_JavaScriptDefineCode = "\r\n"
			+ "function County(ID,Name){\r\n"
			+ "this.ID = ID;\r\n"
			+ "this.Name = Name;\r\n"
			+ "}\r\n"
			+ "\r\n"
			+ "function Region(CountyID,ID,Name){\r\n"
			+ "this.CountyID = CountyID;\r\n"
			+ "this.ID = ID;\r\n"
			+ "this.Name = Name;\r\n"
			+ "}\r\n"
			+ "\r\n"
			+ "function Village(CountyID,RegionID,ID,Name){\r\n"
			+ "this.CountyID = CountyID;\r\n"
			+ "this.RegionID = RegionID;\r\n"
			+ "this.ID = ID;\r\n"
			+ "this.Name = Name;\r\n"
			+ "}\r\n"
			+ "\r\n"
			+ "function ForthLoop(CountyID,RegionID,VillageID,ID,Name){\r\n"
			+ "this.CountyID = CountyID;\r\n"
			+ "this.RegionID = RegionID;\r\n"
			+ "this.VillageID = VillageID;\r\n"
			+ "this.ID = ID;\r\n"
			+ "this.Name = Name;\r\n"
			+ "}\r\n"
			+ "\r\n"
			+ "function HtmlText(s){\r\n"
			+ "return String(s).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;').replace(/\"/g,'&quot;').replace(/'/g,'&#39;');\r\n"
			+ "}\r\n";
	/**
	 * The select onChange attributes pass handler calls as text, and MM_callJS evaluates that
	 * text.
	 */
	public static final String m_MM_callJS = "\r\n"
			+ "function MM_callJS(jsStr) { //v2.0\r\n"
			+ "  //alert(jsStr);\r\n"
			+ "  return eval(jsStr)\r\n"
			+ "}\r\n";
	/**
	 * Rebuilds _selRegion from the varRegion entries whose CountyID equals the selected county,
	 * replacing the whole element through outerHTML. It then calls ChangeVillage so the third
	 * level matches the new region. It reads frm._selCounty, so the page must provide a frm object
	 * that holds the selects.
	 */
	public static final String m_ChangeRegion = "\r\n"
			+ "function ChangeRegion() {\r\n"
			+ "	//alert(varRegion.length);\r\n"
			+ "	var i,strText\r\n"
			+ "	//鄉鎮區(第二層)\r\n"
			+ "	strText = \"<select name='_selRegion' id='_selRegion' onChange=MM_callJS('ChangeVillage()')>\";\r\n"
			+ "	for (i = 0; i < varRegion.length; i++) {\r\n"
			+ "		if (frm._selCounty.value == varRegion[i].CountyID){\r\n"
			+ "			strText += \"<option value='\" + HtmlText(varRegion[i].ID)+\"'>\" + HtmlText(varRegion[i].Name) + \"</option>\";\r\n"
			+ "		}\r\n"
			+ "	}\r\n"
			+ "	strText += \"</select>\";\r\n"
			+ "	frm._selRegion.outerHTML = strText;\r\n"
			+ "\r\n"
			+ "	//村里(第三層)\r\n"
			+ "	ChangeVillage()	\r\n"
			+ "}\r\n";
	/**
	 * Used when there are no village rows; it exists because ChangeRegion always calls
	 * ChangeVillage.
	 */
	public static final String m_ChangeVillage_Empty = "\r\n"
			+ "function ChangeVillage() {\r\n"
			+ "}\r\n";
	/**
	 * An entry is kept only when both its county and its region match the current selections.
	 */
	public static final String m_ChangeVillage = "\r\n"
			+ "function ChangeVillage() {\r\n"
			+ "	//alert(varRegion.length);\r\n"
			+ "	var i,strText\r\n"
			+ "	//村里(第三層)\r\n"
			+ "	strText = \"<select name='_selVillage' ID='_selVillage' onChange=MM_callJS('ChangeForthLoop()')>\";\r\n"
			+ "	for (i = 0; i < varVillage.length; i++) {\r\n"
			+ "		if (frm._selCounty.value == varVillage[i].CountyID & frm._selRegion.value == varVillage[i].RegionID){\r\n"
			+ "			strText += \"<option value='\" + HtmlText(varVillage[i].ID)+\"'>\" + HtmlText(varVillage[i].Name) + \"</option>\";\r\n"
			+ "		}\r\n"
			+ "	}\r\n"
			+ "	strText += \"</select>\";\r\n"
			+ "	frm._selVillage.outerHTML = strText;\r\n"
			+ "\r\n"
			+ "	//第四層loop\r\n"
			+ "	ChangeForthLoop()\r\n" + "}\r\n";
	public static final String ChangeForthLoop_Empty = "\r\n"
			+ "function ChangeForthLoop() {\r\n" + "}";
	/**
	 * Its select has no onChange handler, so the chain of rebuilds stops at this level.
	 */
	public static final String ChangeForthLoop = "\r\n"
			+ "function ChangeForthLoop() {\r\n"
			+ "	//alert(varRegion.length);\r\n"
			+ "	var i,strText\r\n"
			+ "	//第四層loop\r\n"
			+ "	strText = \"<select name='_selForthLoop' ID='_selForthLoop' >\";\r\n"
			+ "	for (i = 0; i < varForthLoop.length; i++) {\r\n"
			+ "		if (_selCounty.value == varForthLoop[i].CountyID & _selRegion.value == varForthLoop[i].RegionID & _selVillage.value == varForthLoop[i].VillageID){\r\n"
			+ "			strText += \"<option value='\" + HtmlText(varForthLoop[i].ID)+\"'>\" + HtmlText(varForthLoop[i].Name) + \"</option>\";\r\n"
			+ "		}\r\n"
			+ "	}\r\n"
			+ "	strText += \"</select>\";\r\n"
			+ "	_selForthLoop.outerHTML = strText;\r\n" + "}";

	/**
	 * The value as a JavaScript string literal. Quotes, backslashes, line ends and the markup
	 * characters are written as \\u escapes, so no value ends the string or the script.
	 */
	private static String jsString(Object value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ("\"'\\<>&\u2028\u2029".indexOf(c) >= 0 || c < ' ')
				sb.append("\\u" + Integer.toHexString(0x10000 | c).substring(1));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}

	public mdsSelectOption() {

	}

	/**
	 * Each list element is itself an ArrayList of columns in a fixed order. County: ID, Name.
	 * Region: CountyID, ID, Name. Village: CountyID, RegionID, ID, Name. Fourth level: CountyID,
	 * RegionID, VillageID, ID, Name. Values are written as escaped JavaScript string literals, and
	 * the handlers escape them as HTML text when they build the options.
	 */
	public static String getJavaScriptCode(ArrayList aListCounty,
			ArrayList aListRegion, ArrayList aListVillage,
			ArrayList aListForthLoop) {
		// Reused as the current row in each of the four loops.
		ArrayList aList = new ArrayList();
		StringBuffer sb = new StringBuffer();
		sb.append("var varCounty = new Array(); //縣市\r\n");
		sb.append("varCounty = [\r\n");
		for (int i = 0; i < aListCounty.size(); i++) {
			aList = (ArrayList) aListCounty.get(i);
			sb.append("	 new County(");
			sb.append(jsString(aList.get(0)) + ",");
			sb.append(jsString(aList.get(1)));
			sb.append("),\r\n");
		}
		// Every row line ends with a comma, and this entry, built from one empty argument, closes
		// the array. With an empty input list the array holds only this entry.
		sb.append("	 new County(\"\")];\r\n");

		sb.append("var varRegion = new Array(); //鄉鎮區\r\n");
		sb.append("varRegion = [\r\n");
		for (int i = 0; i < aListRegion.size(); i++) {
			aList = (ArrayList) aListRegion.get(i);
			sb.append("	 new Region(");
			sb.append(jsString(aList.get(0)) + ",");
			sb.append(jsString(aList.get(1)) + ",");
			sb.append(jsString(aList.get(2)));
			sb.append("),\r\n");
		}
		sb.append("	 new Region(\"\")];\r\n");

		sb.append("var varVillage = new Array(); //村里\r\n");
		sb.append("varVillage = [\r\n");
		for (int i = 0; i < aListVillage.size(); i++) {
			aList = (ArrayList) aListVillage.get(i);
			sb.append("	 new Village(");
			sb.append(jsString(aList.get(0)) + ",");
			sb.append(jsString(aList.get(1)) + ",");
			sb.append(jsString(aList.get(2)) + ",");
			sb.append(jsString(aList.get(3)));
			sb.append("),\r\n");
		}
		sb.append("	 new Village(\"\")];\r\n");

		sb.append("var varForthLoop = new Array(); //第四層loop\r\n");
		sb.append("varForthLoop = [\r\n");
		for (int i = 0; i < aListForthLoop.size(); i++) {
			aList = (ArrayList) aListForthLoop.get(i);
			sb.append("	 new ForthLoop(");
			sb.append(jsString(aList.get(0)) + ",");
			sb.append(jsString(aList.get(1)) + ",");
			sb.append(jsString(aList.get(2)) + ",");
			sb.append(jsString(aList.get(3)) + ",");
			sb.append(jsString(aList.get(4)));
			sb.append("),\r\n");
		}
		sb.append("	 new ForthLoop(\"\")];\r\n");

		// Every returned script defines both ChangeVillage and ChangeForthLoop, because
		// ChangeRegion calls the first and the first calls the second. Village and fourth-level
		// rows give the full chain. Village rows alone give an empty ChangeForthLoop. Neither
		// gives empty stubs for both. The region handler is always included.
		if (aListVillage.size() > 0 && aListForthLoop.size() > 0) {
			return m_JavaScriptDefineCode + sb.toString() + m_MM_callJS
					+ m_ChangeRegion + m_ChangeVillage + ChangeForthLoop;
		} else if (aListVillage.size() > 0 && aListForthLoop.size() <= 0) {
			return m_JavaScriptDefineCode + sb.toString() + m_MM_callJS
					+ m_ChangeRegion + m_ChangeVillage + ChangeForthLoop_Empty;
		} else if (aListVillage.size() <= 0 && aListForthLoop.size() <= 0) {
			return m_JavaScriptDefineCode + sb.toString() + m_MM_callJS
					+ m_ChangeRegion + m_ChangeVillage_Empty
					+ ChangeForthLoop_Empty;
		} else {
			// Reached only when there are fourth-level rows but no village rows; no script at all
			// is returned.
			return new String();
		}
	}

	// ========== Main函數 ===========
	public static void main(String[] args) {
		new mdsSelectOption();
	}

}
