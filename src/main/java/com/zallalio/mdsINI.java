/*
 * Reads a text file into memory line by line at construction; a missing file gives an empty list.
 * Queries then scan those lines to list section headers or to collect one section's key/value
 * pairs.
 */
package com.zallalio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class mdsINI {

	private ArrayList m_iniArList = new ArrayList();

	public mdsINI(String strFile) throws Exception {
		File file=new File(strFile);
		if(file.exists()) {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String strTemp = new String();
			while((strTemp=br.readLine())!=null)
				m_iniArList.add(strTemp);
			br.close();
		}
	}


	public ArrayList getINIHeaders() {
		ArrayList aList = new ArrayList();
		for(int i=0; i<m_iniArList.size(); i++) {
			String strTemp = (String)m_iniArList.get(i);
			// Any line holding both '[' and ']' counts as a header, with every bracket removed:
			// "[user]" gives "user", and "a=[x]" gives "a=x".
			if(strTemp.indexOf("[")!=-1&&strTemp.indexOf("]")!=-1) {
				aList.add(strTemp.replaceAll("\\[","").replaceAll("\\]",""));
			}
		}
		return aList;
	}

	public Hashtable getContent(String iniHeader) {
		Hashtable ht = new Hashtable();
		for(int i=0; i<m_iniArList.size();) {
			String strTemp = (String)m_iniArList.get(i++);
			// The header must match the whole line exactly, with no surrounding spaces. Its
			// section ends at the first empty line or the next line containing brackets.
			if(strTemp.equals("["+iniHeader+"]")) {
				for(;i<m_iniArList.size(); ++i) {
					strTemp = (String)m_iniArList.get(i);
					if(strTemp.length()==0||(strTemp.indexOf("[")!=-1&&strTemp.indexOf("]")!=-1))
						return ht;
					else {
						if(strTemp.indexOf("=")!=-1) {
							// Split at the first '=', so "k=a=b" gives key "k" and value "a=b".
							// Lines without '=' are skipped, and a repeated key keeps its last
							// value.
							String key = strTemp.substring(0,strTemp.indexOf("="));
							String val = strTemp.substring(strTemp.indexOf("=")+1,strTemp.length());
							ht.put(key,val);
						}
					}
				}
			}
		}
		return ht;
	}


	public static void main(String args[]) {
		try {
			String strFile = "C:/645d7z87001207.txt";
			mdsINI iniFile = new mdsINI(strFile);

			ArrayList aList = iniFile.getINIHeaders();
System.out.println(aList);
			Hashtable ht = iniFile.getContent("objUser");

			Enumeration e = ht.keys();
			while (e.hasMoreElements()) {
				String key = (String)e.nextElement();
System.out.println(key+"="+ht.get(key));
			}

		}
		catch(Exception e) {
			System.out.println("e="+e);
		}
	}

}
