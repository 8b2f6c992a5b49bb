package com.zallalio;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPAttributeSet;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModification;
import netscape.ldap.LDAPModificationSet;
import netscape.ldap.LDAPSearchResults;

public class mdsNetscapeLDAP {

	private LDAPConnection m_ldap;

	public void connectLDAP(String Host, int Port, String Username,
			String Password) throws Exception {
		m_ldap = new LDAPConnection();
		// 連線server
		m_ldap.connect(Host, Port);
		// 認証身分
		m_ldap.authenticate(Username, Password);
	}// ****end of connectLDAP

	public void disconnectLDAP() throws Exception {
		m_ldap.disconnect();
	}// ****end of disconnectLDAP

	protected Vector m_createEntry = new Vector();

	public void createEntrySetting(String attr, String[] value) {
		m_createEntry.add(attr);
		m_createEntry.add(value);
	}

	/*
	 * dn: o=RootNode
	 * 
	 * objectclass: top
	 * 
	 * objectclass: organization
	 * 
	 * o: RootNode
	 * 
	 * dn: ou=href,o=RootNode
	 * 
	 * objectclass: top
	 * 
	 * objectclass: organizationalUnit
	 * 
	 * ou: href
	 * 
	 * dn:
	 * cn=common,ou=href,o=RootNode
	 * 
	 * objectclass: top
	 * 
	 * objectclass: groupOfUniqueNames
	 * 
	 * cn: common
	 */

	public void createEntry(String entryDN) throws LDAPException {
		LDAPAttributeSet attrs = new LDAPAttributeSet();
		for (int i = 0; i < m_createEntry.size(); i += 2) {
			attrs.add(new LDAPAttribute((String) m_createEntry.get(i),
					(String[]) m_createEntry.get(i + 1)));
		} // ****end of for
		m_createEntry = new Vector();
		LDAPEntry myentry = new LDAPEntry(entryDN, attrs);
		m_ldap.add(myentry);
	}// ****end of createEntry

	public void deletingEntry(String entryDN) throws LDAPException {
		LDAPSearchResults result = m_ldap.search(entryDN, LDAPConnection.SCOPE_ONE, // get all first
				"(entrydn=*)", new String[] { "uid", "cn", "ou" }, true);
		while (result.hasMoreElements()) {
			LDAPEntry entry = result.next();
			Enumeration e = entry.getAttributeSet().getAttributes();
			LDAPAttribute attr = (LDAPAttribute) e.nextElement(); // get attr
																	// name
			String name = attr.getName();
			if (name.equals("uid") || name.equals("cn")) {
				m_ldap.delete(entry.getDN());
			} else { // delete it
				deletingEntry(entry.getDN());
			} // ****end of if-else
		} // ****end of while
		m_ldap.delete(entryDN); // delete entryDN=self entry
	}// ****end of deletingEntry

	public void renamingEntry(String oldEntryDN, String newEntryDN)
			throws Exception {
		m_ldap.rename(oldEntryDN, newEntryDN, true);
	}// ****end of renamingEntry

	protected Vector m_modifyAttr = new Vector();
	private Hashtable m_hTable;

	public void modifyEntryAttributeSetting(String attr, String[] value) {
		m_modifyAttr.add(attr);
		m_modifyAttr.add(value);
	}// ****end of modifyEntryAttributeSetting
	
	public void modifyEntryAttribute(String entryDN, String FlagStr)
	throws LDAPException {
		LDAPModificationSet mods = new LDAPModificationSet();
		for (int i = 0; i < m_modifyAttr.size(); i += 2) {
			if (FlagStr.equals("ADD")) {
				mods.add(LDAPModification.ADD, new LDAPAttribute(
						(String) m_modifyAttr.get(i),
						(String[]) m_modifyAttr.get(i + 1)));
			} else if (FlagStr.equals("DELETE")) {
			mods.add(LDAPModification.DELETE, new LDAPAttribute(
					(String) m_modifyAttr.get(i),
					(String[]) m_modifyAttr.get(i + 1)));
			} else if (FlagStr.equals("REPLACE")) {
				mods.add(LDAPModification.REPLACE, new LDAPAttribute(
						(String) m_modifyAttr.get(i),
						(String[]) m_modifyAttr.get(i + 1)));
			} // *****end of if-else
		} // ****end of for
		m_modifyAttr = new Vector();
		m_ldap.modify(entryDN, mods);
	}


	public void deleteEntryAttributeByAttrValue(String entryDN,
			String AttrName, String DelAttrValue) throws LDAPException {

		Hashtable ht = getEntryAttritube(entryDN, new String[] { AttrName });

		Vector vv = (ht.size() <= 0) ? (new Vector()) : ((Vector) ht
				.get(AttrName));
		boolean flag = false;
		for (int i = 0; i < vv.size(); i++) {
			String data = (String) vv.get(i);
			if (data.equals(DelAttrValue)) {
				vv.remove(i);
				flag = true;
			} // ****end of if
		} // ****end of for

		if (flag) {
			String[] value = new String[vv.size()];
			for (int i = 0; i < vv.size(); i++)
				value[i] = ((String) vv.get(i));
			LDAPModificationSet mods = new LDAPModificationSet();
			mods.add(LDAPModification.REPLACE, new LDAPAttribute(AttrName,
					value)); // attr, values
			m_ldap.modify(entryDN, mods);
		}
	}// ****end of deleteEntryAttributeByAttrValue

	public Hashtable getEntryAttritube(String entryDN,
			String[] operationalAttr) throws LDAPException {
		Hashtable ht = new Hashtable();
		LDAPSearchResults result = m_ldap.search(entryDN,
				LDAPConnection.SCOPE_BASE,
				"|(uid=*)(cn=*)(ou=*)", operationalAttr, false);
		if (result.hasMoreElements()) {
			LDAPEntry entry = result.next();
			Enumeration e = entry.getAttributeSet().getAttributes();
			while (e.hasMoreElements()) {
				LDAPAttribute attr = (LDAPAttribute) e.nextElement();
				Vector vv = new Vector();
				for (Enumeration eValue = attr.getStringValues(); eValue
						.hasMoreElements();)
					vv.add(eValue.nextElement());
				// kept under the name the caller asked for: LDAP names are case-insensitive
				String name = attr.getName();
				for (int i = 0; i < operationalAttr.length; i++)
					if (operationalAttr[i].equalsIgnoreCase(name))
						name = operationalAttr[i];
				ht.put(name, vv);
			} // ****end of while
			return ht;
		} // *****end of if
		return ht;
	}// ****end of getEntryAttritube

	
	public boolean checkPassword(String entryDN, String Password) {
		String dn = m_ldap.getAuthenticationDN();
		String psw = m_ldap.getAuthenticationPassword();
		boolean ret = false;
		// a bind with an empty password is anonymous, and a server accepts it for any name
		if (Password == null || Password.length() == 0)
			return false;
		try {

			m_ldap.authenticate(entryDN, Password);
			ret = true;

		}  
		catch (Exception e){
		}// end of try-catch
		finally{
			// restore the original binding
			try {
				m_ldap.authenticate(dn, psw);
			}   
			catch (Exception ee){}// end of try-catch
		}
		 
	
		return ret;
	}// ****end of checkPassword

	/**
	 * @param GroupEntryDN
	 * @param UserGroup
	 *            取自user entry 中的uid, otherUid, 或grup 中的cn, otherCn
	 * @throws Exception
	 */
	public boolean isUserOrGroupInGroup(String GroupEntryDN, String UserGroup)
			throws Exception {

		m_hTable = new Hashtable();
		return isUserOrGroupInGroup(UserGroup, GroupEntryDN, LDAPConnection.SCOPE_BASE, "|(uid=*)(cn=*)");

	}// ****end of isUserOrGroupInGroup

	private boolean isUserOrGroupInGroup(String UserGroup,
			String GroupEntryDN, int Scope, String ldapSQL) throws Exception {
		boolean find = false;
		LDAPSearchResults result;
		try {
		result = m_ldap.search(GroupEntryDN, Scope, ldapSQL,
				new String[] { "entrydn", "uniquemember", "memberurl" }, false);
		
		} 
		catch (Exception e){
			return false;
		}
				while ((!find) && result.hasMoreElements()) {
			LDAPEntry entry = result.next();
			Hashtable ht = new Hashtable();
			Enumeration e = entry.getAttributeSet().getAttributes();

			ht.put("entrydn", new String[] {});
			ht.put("uniquemember", new String[] {});
			ht.put("memberurl", new String[] {});

			while (!find && e.hasMoreElements()) {
				LDAPAttribute attr = (LDAPAttribute) e.nextElement();
				String name = attr.getName();
				String[] value = attr.getStringValueArray();
				ht.put(name.toLowerCase(), value);
			} // ****end of while
			String entrydn = ((String[]) ht.get("entrydn"))[0];
			if (entrydn.startsWith("uid=")) {
				if (entrydn.regionMatches(true, 4, UserGroup + ",", 0,
						UserGroup.length() + 1))
					find = true;
			} else if (entrydn.startsWith("cn=")) {

				if (entrydn.regionMatches(true, 3, UserGroup + ",", 0,
						UserGroup.length() + 1))
					find = true;
				String[] uniquemember = ((String[]) ht.get("uniquemember"));
				for (int i = 0; !find && (i < uniquemember.length); i++) {
					// not visited yet?
					if (m_hTable.put(uniquemember[i] + "base" + ldapSQL, "") == null)
						find = isUserOrGroupInGroup(UserGroup, uniquemember[i],
								LDAPConnection.SCOPE_BASE, ldapSQL);
				} // end of for()

				String[] memberurl = ((String[]) ht.get("memberurl"));
				for (int i = 0; (!find) && (i < memberurl.length); i++) {
					StringTokenizer st = new StringTokenizer(memberurl[i], "?");
					String dn = "";
					String scope = "";
					String sql = "";
					if (st.hasMoreElements()) // substring ldap:///
						dn = st.nextToken().substring(8);
					if (st.hasMoreElements())
						scope = st.nextToken();
					if (st.hasMoreElements())
						// sql 需為一個有意義的字串
						sql = st.nextToken();
					if ((!sql.equals("")) && (sql != null) && (sql.length() > 0))
						if (m_hTable.put(dn + scope + sql, "") == null) {
							if (scope.equals("sub"))
								find = isUserOrGroupInGroup(UserGroup, dn, LDAPConnection.SCOPE_SUB,
										sql);
							else if (scope.equals("one"))
								find = isUserOrGroupInGroup(UserGroup, dn, LDAPConnection.SCOPE_ONE,
										sql);
							else if (scope.equals("base"))
								find = isUserOrGroupInGroup(UserGroup, dn, LDAPConnection.SCOPE_BASE,
										sql);
						} // ****end of if
				} // ****end of for
			} // ****end of else if
		} // ****end of while
		return find;
	}// ****end of isUserOrGroupInGroup

	public ArrayList getAllEntryDN(String entryDN, String[] Filter)
			throws LDAPException {
		StringBuffer filter = new StringBuffer("|");
		String[] attrs = new String[Filter.length + 1];
		attrs[0] = "entrydn";
		for (int i = 0; i < Filter.length; i++) {
			filter.append("(" + Filter[i] + "=*)");
			attrs[i + 1] = Filter[i];
		}
		ArrayList alist = new ArrayList();
		LDAPSearchResults result = m_ldap.search(entryDN,
				LDAPConnection.SCOPE_ONE, filter.toString(), attrs, false);
		while (result.hasMoreElements()) {
			LDAPEntry entry = result.next();
			// LDAP gives no attribute order, so each is read by its name, in any case.
			String dataA = entry.getAttribute("entrydn").getStringValueArray()[0];
			for (int i = 0; i < Filter.length; i++) {
				LDAPAttribute attr = entry.getAttribute(Filter[i]);
				if (attr != null && dataA.regionMatches(true, 0, Filter[i], 0, Filter[i].length())) {
					alist.add(attr.getStringValueArray()[0]);
					break;
				} // ****end of if
			} // ****end of for
		} // *****end of while
		return alist;
	}// ****end of getAllEntryDN

	/** A name put into a DN as a value, escaped as RFC 4514 says, so that it stays one value. */
	static String dnValue(String name) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (",+\"\\<>;=".indexOf(c) >= 0 || (c == '#' && i == 0)
					|| (c == ' ' && (i == 0 || i == name.length() - 1)))
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	public boolean findEntryDN(String entryDN) {
		try {
			LDAPSearchResults result = m_ldap.search(entryDN,
					LDAPConnection.SCOPE_BASE, "|(uid=*)(cn=*)(ou=*)(o=*)(dc=*)",
					new String[] { "entrydn" }, false);
			return result.hasMoreElements();
		}// ****end of try
		catch (Exception e) {
			return false;
		}// ****end of try-catch
	}// ****end of findEntryDN

	public static void main(String[] args) {

		try {
			mdsNetscapeLDAP ldap = new mdsNetscapeLDAP();
			// Connect
			ldap.connectLDAP("127.0.0.1", 389, "cn=Directory Manager", "YOUR_PASSWORD");

			System.out
					.println(ldap.getAllEntryDN("o=NetscapeRoot", new String[]{"ou","cn"}).toString());
			System.out
			.println(ldap.getAllEntryDN("ou=personalXXX, o=NetscapeRoot", new String[]{"uid","cn","ou"}).toString());
			ldap.disconnectLDAP();

		}// ****end of try
		catch (Exception e) {
			System.out.println("e:::" + e);
		}// ****end of try-catch
	}// ****end of main
} // ******end of class mdsNetscapeLDAP
