/*
 * Runs the directory helpers against an in-memory LDAP server that TestServers starts before each
 * test and that is shut down after it. It covers mdsNetscapeLDAP for entries, attributes,
 * passwords, group membership, renames and deletes, mdsUserGroup in its directory mode, and
 * mdsProgramRight over a program tree, both in directory mode and in database mode after copying
 * the tree into tables. Each test begins with ou=People under o=NetscapeRoot, and create() turns a
 * flat list of names and values into staged settings that createEntry then writes. The static
 * helpers are shared with DBTest and FilesTest.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

public class LdapTest {
	static final String BASE = "o=NetscapeRoot", PEOPLE = "ou=People,o=NetscapeRoot", PROGRAM = "ou=program,o=NetscapeRoot";
	InMemoryDirectoryServer server;
	mdsNetscapeLDAP ldap = new mdsNetscapeLDAP();

	@Before public void start() throws Exception {
		server = TestServers.startLdap();
		ldap.connectLDAP("127.0.0.1", server.getListenPort(), TestServers.LDAP_ADMIN, TestServers.LDAP_PASSWORD);
		// Entries are written while connected as the TestServers administrator.
		create("ou=People," + BASE, "objectclass", "top", "organizationalUnit", "ou", "People");
	}

	@After public void stop() throws Exception {
		ldap.disconnectLDAP();
		server.shutDown(true);
	}

	/** Each attribute name takes the values after it, up to the next all-lower-case word, and at least one. */
	void create(String dn, String... attrValues) throws Exception {
		// For example, "objectclass", "top", "inetOrgPerson", "uid", "u1" stages objectclass =
		// {top, inetOrgPerson} and then uid = {u1}; each createEntrySetting call is staged until
		// createEntry writes the entry.
		for (int i = 0; i < attrValues.length;) {
			String name = attrValues[i++];
			Vector values = new Vector();
			// && binds tighter than ||, so a value is taken while it is not an all-lower-case
			// word, or when none has been taken yet; that is why "ou", "program" keeps program as
			// a value.
			while (i < attrValues.length && !attrValues[i].matches("[a-z]+") || i < attrValues.length && values.isEmpty())
				values.add(attrValues[i++]);
			ldap.createEntrySetting(name, (String[]) values.toArray(new String[0]));
		}
		ldap.createEntry(dn);
	}

	void user(String uid) throws Exception {
		// Each user's password is pw- followed by its uid, which checkPassword tests later.
		create("uid=" + uid + "," + PEOPLE, "objectclass", "top", "inetOrgPerson", "uid", uid, "cn", "Name " + uid,
				"sn", "S", "userpassword", "pw-" + uid);
	}

	@Test public void entriesAttributesPasswordsAndMembership() throws Exception {
		user("u1");
		user("u2");
		// getEntryAttritube returns a table from each attribute name to its list of values.
		assertEquals(Arrays.asList("Name u1"), ldap.getEntryAttritube("uid=u1," + PEOPLE, new String[] { "cn" }).get("cn"));

		ldap.modifyEntryAttributeSetting("mail", new String[] { "a@x", "b@x" });
		// The values are staged first and then applied with ADD, REPLACE or DELETE. ADD puts both
		// addresses on the entry, and deleting one by value leaves the other.
		ldap.modifyEntryAttribute("uid=u1," + PEOPLE, "ADD");
		ldap.deleteEntryAttributeByAttrValue("uid=u1," + PEOPLE, "mail", "a@x");
		assertEquals(Arrays.asList("b@x"), ldap.getEntryAttritube("uid=u1," + PEOPLE, new String[] { "mail" }).get("mail"));
		ldap.modifyEntryAttributeSetting("mail", new String[] { "c@x" });
		ldap.modifyEntryAttribute("uid=u1," + PEOPLE, "REPLACE");
		assertEquals(Arrays.asList("c@x"), ldap.getEntryAttritube("uid=u1," + PEOPLE, new String[] { "mail" }).get("mail"));
		// DELETE with an empty value list removes the attribute, so its name is missing from the
		// table rather than mapped to an empty list.
		ldap.modifyEntryAttributeSetting("mail", new String[0]);
		ldap.modifyEntryAttribute("uid=u1," + PEOPLE, "DELETE");
		assertNull(ldap.getEntryAttritube("uid=u1," + PEOPLE, new String[] { "mail" }).get("mail"));

		assertTrue(ldap.checkPassword("uid=u1," + PEOPLE, "pw-u1"));
		// A wrong password gives false rather than an exception.
		assertFalse(ldap.checkPassword("uid=u1," + PEOPLE, "wrong"));
		// the administrator's binding is back: writes still work
		user("u3");

		// u1 is in inner, inner in outer; u2 reaches url-group through its memberurl
		create("cn=inner," + PEOPLE, "objectclass", "groupofuniquenames", "cn", "inner", "uniquemember", "uid=u1," + PEOPLE);
		create("cn=outer," + PEOPLE, "objectclass", "groupofuniquenames", "cn", "outer", "uniquemember", "cn=inner," + PEOPLE);
		create("cn=urlgroup," + PEOPLE, "objectclass", "groupofurls", "cn", "urlgroup", "memberurl",
				"ldap:///" + PEOPLE + "??sub?(uid=u2)");
		// The name asked for may be a user's uid or a group's cn. u2 is not in outer because only
		// urlgroup's filter selects it, and u3 belongs to no group.
		assertTrue(ldap.isUserOrGroupInGroup("cn=outer," + PEOPLE, "u1"));
		assertTrue(ldap.isUserOrGroupInGroup("cn=outer," + PEOPLE, "inner"));
		assertFalse(ldap.isUserOrGroupInGroup("cn=outer," + PEOPLE, "u2"));
		assertTrue(ldap.isUserOrGroupInGroup("cn=urlgroup," + PEOPLE, "u2"));
		assertFalse(ldap.isUserOrGroupInGroup("cn=urlgroup," + PEOPLE, "u3"));
		// the whole name, in any case
		assertTrue(ldap.isUserOrGroupInGroup("cn=outer," + PEOPLE, "U1"));
		assertFalse(ldap.isUserOrGroupInGroup("cn=outer," + PEOPLE, "u"));
		assertFalse(ldap.isUserOrGroupInGroup("cn=outer," + PEOPLE, "inn"));

		// Users also carry a cn, yet the cn request returns only the three groups, whose names
		// begin with cn=.
		assertEquals(Arrays.asList("u1", "u2", "u3"), sorted(ldap.getAllEntryDN(PEOPLE, new String[] { "uid" })));
		assertEquals(Arrays.asList("inner", "outer", "urlgroup"), sorted(ldap.getAllEntryDN(PEOPLE, new String[] { "cn" })));

		// renamingEntry takes the full old name but only the new relative part, and the entry
		// stays under People.
		ldap.renamingEntry("uid=u3," + PEOPLE, "uid=u4");
		assertFalse(ldap.findEntryDN("uid=u3," + PEOPLE));
		assertTrue(ldap.findEntryDN("uid=u4," + PEOPLE));

		// Deleting People while it still has entries below it is expected to remove the whole
		// subtree and leave the base entry.
		ldap.deletingEntry(PEOPLE);
		assertFalse(ldap.findEntryDN(PEOPLE));
		assertTrue(ldap.findEntryDN(BASE));
	}

	/**
	 * Returns a sorted copy, so listings without a fixed order can be compared; the elements must
	 * be comparable with each other.
	 */
	static java.util.List sorted(java.util.List list) {
		Object[] a = list.toArray();
		Arrays.sort(a);
		return Arrays.asList(a);
	}

	/**
	 * Turns name, value pairs into a table from each name to a one-element String array, the shape
	 * mdsUserGroup takes for adds and updates; an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static Hashtable attrs(String... nameValues) {
		Hashtable ht = new Hashtable();
		for (int i = 0; i < nameValues.length; i += 2)
			ht.put(nameValues[i], new String[] { nameValues[i + 1] });
		return ht;
	}

	/** The same calls in either mode: two users, two groups, memberships, lookups and passwords. */
	static void addUsersToGroups(mdsUserGroup ug) {
		assertEquals(0, ug.addUser("amy", attrs("cn", "Amy", "userpassword", "pw1", "mail", "amy@x")));
		assertEquals(0, ug.addUser("bob", attrs("cn", "Bob", "userpassword", "pw2")));
		assertEquals(0, ug.addGroup("staff", attrs("description", "Staff")));
		assertEquals(0, ug.addGroup("admins", new Hashtable()));
		assertTrue(ug.findUser("amy"));
		assertFalse(ug.findUser("carl"));
		assertTrue(ug.findGroup("staff"));
		assertFalse(ug.findGroup("amy"));
		assertTrue(ug.checkPassword("amy", "pw1"));
		assertFalse(ug.checkPassword("amy", "pw2"));
		// An empty password gives false; in LDAP a bind with an empty password is an
		// unauthenticated bind, so this case is checked on its own.
		assertFalse(ug.checkPassword("amy", ""));

		assertEquals(0, ug.addUserToGroup("amy", "staff"));
		assertEquals(0, ug.addUserToGroup("bob", "staff"));
		assertEquals(0, ug.addUserToGroup("amy", "admins"));
		assertEquals(Arrays.asList("amy", "bob"), sorted(ug.getGroupOfUser("staff")));
		assertEquals(Arrays.asList("amy", "bob"), sorted(ug.getAllUser()));
		assertEquals(Arrays.asList("admins", "staff"), sorted(ug.getAllGroup()));
	}

	/** Leaving a group, deleting a user (who leaves the groups too) and a group, in either mode. */
	static void removeUsersAndGroups(mdsUserGroup ug) {
		// Deleting a user also removes its memberships, so admins ends up empty, and after staff
		// is deleted admins is the only group left.
		assertEquals(0, ug.deleteUserFromGroup("bob", "staff"));
		assertEquals(Arrays.asList("amy"), ug.getGroupOfUser("staff"));
		assertEquals(0, ug.deleteUser("amy"));
		assertFalse(ug.findUser("amy"));
		assertEquals(Arrays.asList(), ug.getGroupOfUser("admins"));
		assertEquals(0, ug.deleteGroup("staff"));
		assertEquals(Arrays.asList("admins"), ug.getAllGroup());
	}

	@Test public void usersAndGroupsInLdapMode() throws Exception {
		mdsUserGroup ug = new mdsUserGroup();
		ug.connect("127.0.0.1", server.getListenPort(), TestServers.LDAP_ADMIN, TestServers.LDAP_PASSWORD, PEOPLE);
		addUsersToGroups(ug);
		// Adding a user that already exists is refused with a negative code.
		assertTrue(ug.addUser("amy", attrs("cn", "Amy")) < 0);
		// In directory mode each requested attribute comes back as its own list of values, in
		// request order.
		assertEquals(Arrays.asList(Arrays.asList("amy@x"), Arrays.asList("Amy")), ug.getUserAttribute("amy", new String[] { "mail", "cn" }));
		assertEquals(0, ug.updateUserAttribute("amy", attrs("mail", "new@x")));
		// Attribute names match regardless of case, so Mail reads mail.
		assertEquals(Arrays.asList(Arrays.asList("new@x")), ug.getUserAttribute("amy", new String[] { "Mail" }));
		// a name with a comma stays one name
		assertEquals(0, ug.addGroup("Sales, North", new Hashtable()));
		assertTrue(ug.findGroup("Sales, North"));
		// Only the whole name matches, not the part before the comma.
		assertFalse(ug.findGroup("Sales"));
		assertEquals(0, ug.addUserToGroup("amy", "Sales, North"));
		assertEquals(Arrays.asList("amy"), ug.getGroupOfUser("Sales, North"));
		assertEquals(0, ug.deleteGroup("Sales, North"));

		removeUsersAndGroups(ug);
		// a refused change leaves nothing behind for the next one
		assertTrue(ug.addUserToGroup("nobody", "ghost") < 0);
		// The refused add before this one must not disturb this one.
		assertEquals(0, ug.addUserToGroup("bob", "admins"));
		assertEquals(Arrays.asList("bob"), ug.getGroupOfUser("admins"));
		// members written as uniqueMember
		server.add("dn: cn=crew," + PEOPLE, "objectClass: groupOfUniqueNames", "cn: crew", "uniqueMember: uid=bob," + PEOPLE);
		// getGroupOfUser also reads uniqueMember, and deleteUser removes bob from crew as well.
		assertEquals(Arrays.asList("bob"), ug.getGroupOfUser("crew"));
		assertEquals(0, ug.deleteUser("bob"));
		assertEquals(Arrays.asList(), ug.getGroupOfUser("crew"));
		ug.disconnect();
	}

	/**
	 * Builds ou=program with one directory, PG_sys, holding the programs user and log, whose
	 * descriptions are their pages. Each of these nodes has a cn=right group whose members hold
	 * the right; the user amy and an empty group staff are added too.
	 */
	void programTree() throws Exception {
		create(PROGRAM, "objectclass", "organizationalUnit", "ou", "program");
		create("ou=PG_sys," + PROGRAM, "objectclass", "organizationalUnit", "ou", "PG_sys");
		create("cn=right,ou=PG_sys," + PROGRAM, "objectclass", "groupofuniquenames", "cn", "right");
		for (String pg : new String[] { "user", "log" }) {
			create("ou=" + pg + ",ou=PG_sys," + PROGRAM, "objectclass", "organizationalUnit", "ou", pg, "description", pg + ".jsp");
			create("cn=right,ou=" + pg + ",ou=PG_sys," + PROGRAM, "objectclass", "groupofuniquenames", "cn", "right");
		}
		user("amy");
		create("cn=staff," + PEOPLE, "objectclass", "groupofuniquenames", "cn", "staff");
	}

	mdsProgramRight connectRight() throws Exception {
		mdsProgramRight right = new mdsProgramRight();
		right.connect("127.0.0.1", server.getListenPort(), TestServers.LDAP_ADMIN, TestServers.LDAP_PASSWORD, PROGRAM, PEOPLE);
		return right;
	}

	@Test public void programRightsInLdapMode() throws Exception {
		programTree();
		mdsProgramRight right = connectRight();
		// Before any grant, the user sees only the PG_sys directory row, whose second cell is
		// DIRECTORY.
		assertEquals(Arrays.asList(Arrays.asList("PG_sys", "DIRECTORY")), right.getUserOrGroupProgramRight("amy"));

		assertTrue(right.addUserToProgramRight(new String[] { "PG_sys" }, "amy"));
		// Granting a right to a user that does not exist is refused with false.
		assertFalse(right.addUserToProgramRight(new String[] { "PG_sys" }, "nobody"));
		assertTrue(right.addGroupToProgramRight(new String[] { "PG_sys", "log" }, "staff"));
		// The path array names the node, either PG_sys alone or PG_sys then log, and
		// getProgramRight maps each member's name to uid for a user or cn for a group.
		Hashtable members = right.getProgramRight(new String[] { "PG_sys" });
		assertEquals(1, members.size());
		assertEquals("uid", members.get("amy"));
		assertEquals("cn", right.getProgramRight(new String[] { "PG_sys", "log" }).get("staff"));
		// a group name with a comma
		create("cn=Sales\\, North," + PEOPLE, "objectclass", "groupofuniquenames", "cn", "Sales, North");
		// The entry's name escapes the comma with a backslash, while the right is granted and read
		// under the plain name.
		assertTrue(right.addGroupToProgramRight(new String[] { "PG_sys", "user" }, "Sales, North"));
		assertEquals("cn", right.getProgramRight(new String[] { "PG_sys", "user" }).get("Sales, North"));

		// The directory row comes first, then one row per program as {null, name, page}. A right
		// on PG_sys reaches both programs, in no fixed order, so those rows are compared as sets.
		Vector rows = right.getUserOrGroupProgramRight("amy");
		assertEquals(Arrays.asList("PG_sys", "DIRECTORY"), rows.get(0));
		assertEquals(new java.util.HashSet(Arrays.asList(Arrays.asList(null, "user", "user.jsp"),
				Arrays.asList(null, "log", "log.jsp"))), new java.util.HashSet(rows.subList(1, rows.size())));
		// a right on the program itself
		assertEquals(Arrays.asList(Arrays.asList("PG_sys", "DIRECTORY"), Arrays.asList(null, "log", "log.jsp")),
				right.getUserOrGroupProgramRight("staff"));

		assertTrue(right.deleteUserFromProgramRight(new String[] { "PG_sys" }, "amy"));
		assertTrue(right.getProgramRight(new String[] { "PG_sys" }).isEmpty());
		// deleteAllFromProgramRight empties a node's right group.
		right.deleteAllFromProgramRight(new String[] { "PG_sys", "log" });
		assertTrue(right.getProgramRight(new String[] { "PG_sys", "log" }).isEmpty());
		right.deleteAllFromProgramRight(new String[] { "PG_sys", "log" }); // refused: already empty
		// The emptied right group still accepts a new member.
		assertTrue(right.addUserToProgramRight(new String[] { "PG_sys", "log" }, "amy"));
		right.disconnect();
	}

	@Test public void programRightsInDatabaseModeAfterConversionFromLdap() throws Exception {
		programTree();
		mdsDB db = new mdsDB();
		db.connect(TestServers.dbSettings());
		db.exeUpdate("drop table if exists t_program, t_group2program");
		// Each node becomes a row holding a code, a description and up to nine path parts in
		// pgfield1 to pgfield9; t_group2program links a member name to a program code.
		db.exeUpdate("create table t_program (pgcode varchar(90), description varchar(40), pgfield1 varchar(20), pgfield2 varchar(20),"
				+ " pgfield3 varchar(20), pgfield4 varchar(20), pgfield5 varchar(20), pgfield6 varchar(20), pgfield7 varchar(20),"
				+ " pgfield8 varchar(20), pgfield9 varchar(20))");
		db.exeUpdate("create table t_group2program (G_cn varchar(20), P_pgcode varchar(90), type varchar(5))");
		try {
			mdsProgramRight right = connectRight();
			// The same object is connected to LDAP first and then to the tables, because the
			// conversion reads the tree and writes the rows.
			right.connect(TestServers.dbSettings(), "t_group2program", "t_program");
			right.convertProgramDirectoryFromLDAP2DB();
			ArrayList rows = db.getDataArrayList(db.exeQuery("select pgcode, description, pgfield1, pgfield2, pgfield3 from t_program order by pgcode"));
			// The code joins the path parts (PG_sys and log make PG_syslog), the directory's
			// description reads DIRECTORY---, and the path parts fill pgfield1 and pgfield2 in
			// order, with fields past the depth left empty.
			assertEquals(Arrays.asList(Arrays.asList("PG_sys", "DIRECTORY---", "PG_sys", "", ""),
					Arrays.asList("PG_syslog", "log.jsp", "PG_sys", "log", ""),
					Arrays.asList("PG_sysuser", "user.jsp", "PG_sys", "user", "")), rows);

			assertTrue(right.addUserToProgramRight(new String[] { "PG_sys", "user" }, "amy"));
			assertTrue(right.addGroupToProgramRight(new String[] { "PG_sys", "user" }, "staff"));
			assertTrue(right.addGroupToProgramRight(new String[] { "PG_sys", "log" }, "staff"));
			Hashtable members = right.getProgramRight(new String[] { "PG_sys", "user" });
			// In this mode too, one program can hold a user and a group together, mapped to uid
			// and cn as in the directory.
			assertEquals(2, members.size());
			assertEquals("uid", members.get("amy"));
			assertEquals("cn", members.get("staff"));
			// A right on user alone gives the directory row and only that program.
			assertEquals(Arrays.asList(Arrays.asList("PG_sys", "DIRECTORY"), Arrays.asList(null, "user", "user.jsp")),
					right.getUserOrGroupProgramRight("amy"));

			assertTrue(right.deleteUserFromProgramRight(new String[] { "PG_sys", "user" }, "amy"));
			assertEquals(1, right.getProgramRight(new String[] { "PG_sys", "user" }).size());
			right.deleteAllFromProgramRight(new String[] { "PG_sys", "user" });
			assertTrue(right.getProgramRight(new String[] { "PG_sys", "user" }).isEmpty());
			// Emptying user leaves the grant on log to staff in place.
			assertEquals(1, right.getProgramRight(new String[] { "PG_sys", "log" }).size());
			// a domain user's name keeps its backslash
			assertTrue(right.addUserToProgramRight(new String[] { "PG_sys", "log" }, "DOM\\amy"));
			// The name is stored and returned with its single backslash intact.
			assertEquals("uid", right.getProgramRight(new String[] { "PG_sys", "log" }).get("DOM\\amy"));
			right.disconnect();
		} finally {
			db.exeUpdate("drop table t_program, t_group2program");
			db.disconnect();
		}
	}
}
