/*
 * Runs mdsDB against the database described by TestServers.dbSettings, with a fresh five-row
 * t_item table built before each test and dropped after it. The tests cover row and column counts,
 * page windows over scrollable and forward-only result sets, how null cells and timestamps become
 * text, rollback and commit, and table metadata. They also check that mdsDirFile lists the newest
 * files and that mdsUserGroup works in its database mode with its three tables.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	mdsDB db = new mdsDB();

	@Before public void connect() throws Exception {
		db.connect(TestServers.dbSettings());
		db.exeUpdate("drop table if exists t_item");
		// stamp is declared null so that rows 2, 4 and 5 can hold no timestamp; only rows 1 and 3
		// carry a date and a stamp, which the paging assertions rely on.
		db.exeUpdate("create table t_item (id int primary key, name varchar(40), day date, stamp timestamp null)");
		db.exeUpdate("insert into t_item values (1, 'apple', '2024-01-02', '2024-01-02 13:04:05')");
		db.exeUpdate("insert into t_item values (2, '中文資料', null, null)");
		db.exeUpdate("insert into t_item values (3, null, '2024-03-04', '2024-03-04 00:00:01')");
		db.exeUpdate("insert into t_item values (4, 'pear', null, null)");
		db.exeUpdate("insert into t_item values (5, 'plum', null, null)");
	}

	@After public void disconnect() throws Exception {
		db.exeUpdate("drop table if exists t_item");
		db.disconnect();
	}

	@Test public void queryPagingAndCells() throws Exception {
		ResultSet rs = db.exeQuery("select * from t_item order by id");
		assertEquals(5, db.getRowTotalCount(rs));
		assertEquals(4, db.getColumnTotalCount(rs));
		assertEquals(Arrays.asList("id", "name", "day", "stamp"), db.getColumnNames(rs));
		// Null cells come out as empty strings, and with the default format the stamp reads with
		// dots in the date while the date column keeps its dashes.
		assertEquals(Arrays.asList(Arrays.asList("3", "", "2024-03-04", "2024.03.04 00:00:01"),
				Arrays.asList("4", "pear", "", "")), db.getDataArrayList(rs, 2, 2));
		// A window past the data is expected to come back empty rather than throw.
		assertEquals(Arrays.asList(), db.getDataArrayList(rs, 4, 2));
		assertEquals(Arrays.asList("2", "中文資料", "", ""), db.getRowData(rs, 2));
		assertEquals(Arrays.asList("apple", "中文資料", "", "pear", "plum"), db.getColumnData(rs, 2));
		assertEquals(Arrays.asList("pear", "plum"), db.getColumnData(rs, 2, 2, 3));
		assertEquals("中文資料", db.getElementVal(rs, 2, 2));
		// A lookup by column label behaves like a lookup by index: the null name of row 3 and row
		// 9, past the end, both give an empty string.
		assertEquals("", db.getElementVal(rs, 3, "name"));
		assertEquals("", db.getElementVal(rs, 9, 1));

		// The new format applies to timestamp cells read afterwards, turning the dotted date into
		// dashes.
		db.setTimestampFormat("yyyy-MM-dd HH:mm:ss");
		rs = db.exeQuery("select id, stamp from t_item order by id");
		assertEquals(Arrays.asList("1", "2024-01-02 13:04:05"), db.getDataArrayList(rs).get(0));

		// The statement settings are set before the reconnect, and the next result set is read
		// only through the _forForwardOnly methods; the dashed timestamp format set above still
		// applies after reconnecting.
		db.createStatementParamete(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, 0);
		db.disconnect();
		db.connect(TestServers.dbSettings());
		rs = db.exeQuery("select id, name, stamp from t_item order by id");
		assertEquals(Arrays.asList(Arrays.asList("3", "", "2024-03-04 00:00:01"), Arrays.asList("4", "pear", "")),
				db.getDataArrayList_forForwardOnly(rs, 2, 2));
		// The count is taken on the same forward-only set after the page was read and must still
		// be 5.
		assertEquals(5, db.getRowTotalCount_forForwardOnly(rs));

		// putSelectOption returns one list per selected column in select order: ids first, then
		// names, with the null name as an empty string.
		Vector options = mdsDB.putSelectOption(db, "select id, name from t_item order by id");
		assertEquals(Arrays.asList("1", "2", "3", "4", "5"), options.get(0));
		assertEquals(Arrays.asList("apple", "中文資料", "", "pear", "plum"), options.get(1));
	}

	@Test public void transactionsAndMetadata() throws Exception {
		// The first delete is rolled back, so all five rows remain; the second delete is
		// committed, leaving four.
		db.beginTran();
		db.exeUpdate("delete from t_item where id=5");
		db.rollback();
		assertEquals(5, db.getRowTotalCount(db.exeQuery("select * from t_item")));
		db.exeUpdate("delete from t_item where id=5");
		db.commit();
		assertEquals(4, db.getRowTotalCount(db.exeQuery("select * from t_item")));

		// The first element of the result is a header row of the requested metadata column names,
		// and each later element is a row for one table.
		Vector tables = db.getTableName("zallalio_test", "zallalio", new String[] { "TABLE" }, new String[] { "TABLE_NAME" });
		assertEquals(Arrays.asList("TABLE_NAME"), tables.get(0));
		assertTrue(tables.contains(new Vector(Arrays.asList("t_item"))));
		Vector columns = db.getTableColumn("zallalio_test", "zallalio", "t_item", new String[] { "COLUMN_NAME", "TYPE_NAME" });
		assertEquals(Arrays.asList("COLUMN_NAME", "TYPE_NAME"), columns.get(0));
		// Column rows follow table order, so id sits at index 1 and stamp, the fourth column, at
		// index 4; type names come back in upper case.
		assertEquals(Arrays.asList("id", "INT"), columns.get(1));
		assertEquals(Arrays.asList("stamp", "TIMESTAMP"), columns.get(4));
		// Without a column list every metadata column is returned: a header row plus one row for
		// each of the four t_item columns.
		Vector all = db.getTableColumn("zallalio_test", "zallalio", "t_item");
		assertEquals(5, all.size());
		assertTrue(((Vector) all.get(0)).contains("COLUMN_NAME"));
	}

	@Test public void newestFilesAreListedByModificationTime() throws Exception {
		String dir = tmp.getRoot().getPath() + "/";
		long now = System.currentTimeMillis();
		String[] names = { "old.txt", "newest.txt", "middle.txt" };
		long[] ages = { 3, 1, 2 };
		for (int i = 0; i < names.length; i++) {
			File f = tmp.newFile(names[i]);
			// Each file is backdated by its age in hours, so modification order differs from both
			// the name order and the creation order.
			f.setLastModified(now - ages[i] * 3600000L);
		}
		// Asking for the 2 newest of 3 files must return them newest first and leave out the
		// oldest.
		ArrayList newest = new mdsDirFile().getLastModifiedFile(dir, 2);
		assertEquals(2, newest.size());
		assertTrue(newest.get(0).toString().contains("newest.txt"));
		assertTrue(newest.get(1).toString().contains("middle.txt"));
	}

	@Test public void usersAndGroupsInDatabaseMode() throws Exception {
		// The three tables hold users, groups and user-to-group links, and their names are passed
		// to connect in that order.
		db.exeUpdate("drop table if exists t_user, t_group, t_user2group");
		db.exeUpdate("create table t_user (uid varchar(20), userPassword varchar(20), cn varchar(40), mail varchar(40))");
		db.exeUpdate("create table t_group (cn varchar(20), description varchar(40))");
		db.exeUpdate("create table t_user2group (U_uid varchar(20), G_cn varchar(20))");
		mdsUserGroup ug = new mdsUserGroup();
		ug.connect(TestServers.dbSettings(), "t_user", "t_group", "t_user2group");
		// The shared LdapTest helpers run the same calls and assertions as the directory mode, so
		// both modes must return 0 for success.
		LdapTest.addUsersToGroups(ug);
		// In this mode an attribute read gives one plain value per requested name, in request
		// order, while the directory mode gives a list of values for each name.
		assertEquals(Arrays.asList("amy@x", "Amy"), ug.getUserAttribute("amy", new String[] { "mail", "cn" }));
		assertEquals(Arrays.asList("Staff"), ug.getGroupAttribute("staff", new String[] { "description" }));
		assertEquals(0, ug.updateUserAttribute("amy", LdapTest.attrs("mail", "new@x")));
		assertEquals(Arrays.asList("new@x"), ug.getUserAttribute("amy", new String[] { "mail" }));

		// names and values with a quote
		assertEquals(0, ug.addUser("o'neil", LdapTest.attrs("cn", "Dan O'Neil", "userPassword", "it's")));
		assertTrue(ug.findUser("o'neil"));
		assertTrue(ug.checkPassword("o'neil", "it's"));
		assertEquals(0, ug.addUserToGroup("o'neil", "admins"));
		assertEquals(Arrays.asList("amy", "o'neil"), LdapTest.sorted(ug.getGroupOfUser("admins")));
		assertEquals(0, ug.updateUserAttribute("o'neil", LdapTest.attrs("cn", "O'Neil")));
		assertEquals(Arrays.asList("O'Neil"), ug.getUserAttribute("o'neil", new String[] { "cn" }));
		assertEquals(0, ug.deleteUser("o'neil"));
		assertFalse(ug.findUser("o'neil"));
		// Deleting the user also removed its admins link, leaving only the earlier member.
		assertEquals(Arrays.asList("amy"), ug.getGroupOfUser("admins"));
		// Removing a link that was never made is reported as -1.
		assertEquals(-1, ug.deleteUserFromGroup("carl", "staff"));
		LdapTest.removeUsersAndGroups(ug);
		ug.disconnect();
		db.exeUpdate("drop table t_user, t_group, t_user2group");
	}
}
