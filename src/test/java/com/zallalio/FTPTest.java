/*
 * Starts an embedded Apache FtpServer on a free loopback port with one writable user before each
 * test and stops it after, then drives mdsFTPClient against it. One test calls the client's
 * methods in turn, from login through uploads, listings, downloads and a recursive delete. The
 * other passes batchFTPControl a list of command lines and checks the status row returned for each
 * line.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FTPTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	FtpServer server;
	int port;
	File home, local;

	@Before public void start() throws Exception {
		home = tmp.newFolder("home");
		local = tmp.newFolder("local");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system choose a free port; the real port is read back from the listener
		// after the server starts.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("ftpuser");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// WritePermission is the user's only authority and is what lets uploads, mkdir and delete
		// succeed.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
		port = ((DefaultFtpServer) server).getListener("default").getPort();
	}

	@After public void stop() {
		server.stop();
	}

	void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
	}

	String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test public void transfersListingsAndTrees() throws Exception {
		mdsFTPClient ftp = new mdsFTPClient();
		ftp.connect("127.0.0.1", port);
		// A wrong password must make login return false without ending the session, since the next
		// login on the same connection succeeds.
		assertFalse(ftp.login("ftpuser", "wrong"));
		assertTrue(ftp.login("ftpuser", "secret"));
		assertTrue(ftp.setFileType("binary"));
		assertTrue(ftp.setFileType("ASCII"));
		// An unknown type name gives false rather than an exception.
		assertFalse(ftp.setFileType("ebcdic"));
		String dir = local.getPath() + "/";
		write(local, "mds1.txt", "one");
		write(local, "mds2.txt", "two");
		write(local, "other.txt", "other");

		// putFile takes the local directory and name, then the remote directory and name; the
		// directory strings end in a slash.
		assertTrue(ftp.putFile(dir, "other.txt", "/", "copy.txt"));
		assertEquals("other", read(new File(home, "copy.txt")));
		assertTrue(ftp.createDir("/backup"));
		// mputFile uploads the local files picked by the pattern mds and leaves other.txt behind,
		// so backup ends up with exactly two files.
		assertTrue(ftp.mputFile(dir, "mds", "/backup/"));
		assertEquals(Arrays.asList("mds1.txt", "mds2.txt"), Arrays.asList(new File(home, "backup").list()).subList(0, 2));
		assertEquals(2, new File(home, "backup").list().length);

		ArrayList list = ftp.fileList("/backup");
		assertEquals(2, list.size());
		// The list holds FTPFile entries; the first is expected to be 3 bytes, which both uploaded
		// files are.
		assertEquals(3, ((FTPFile) list.get(0)).getSize());

		File back = tmp.newFolder("back");
		assertTrue(ftp.getFile("/", "copy.txt", back.getPath() + "/", "got.txt"));
		assertEquals("other", read(new File(back, "got.txt")));
		// mgetFile with mds2 fetches only the matching file, so mds1.txt is not downloaded.
		assertTrue(ftp.mgetFile("/backup/", "mds2", back.getPath() + "/"));
		assertEquals("two", read(new File(back, "mds2.txt")));
		assertFalse(new File(back, "mds1.txt").exists());

		assertTrue(ftp.createDir("/backup/sub"));
		assertTrue(ftp.putFile(dir, "mds1.txt", "/backup/sub/", "deep.txt"));
		// deleteDir removes the directory even though it holds a subdirectory with a file in it.
		assertTrue(ftp.deleteDir("/backup"));
		assertFalse(new File(home, "backup").exists());
		// Failures come back as false rather than exceptions, both for a missing parent and for a
		// missing directory.
		assertFalse(ftp.createDir("/no-such-parent/child"));
		assertFalse(ftp.deleteDir("/no-such-dir"));
		assertTrue(ftp.disconnect());
	}

	@Test public void batchOfCommandLines() throws Exception {
		write(local, "a.txt", "batch");
		// Each batch line is host, port, user and password followed by a command and its
		// arguments, all joined by the (^w^) separator.
		String login = "127.0.0.1(^w^)" + port + "(^w^)ftpuser(^w^)secret(^w^)";
		String dir = local.getPath() + "/";
		ArrayList lines = new ArrayList(Arrays.asList(login + "open", login + "binary", login + "mkdir(^w^)/in",
				login + "put(^w^)" + dir + "(^w^)a.txt(^w^)/in/(^w^)b.txt", login + "get(^w^)/in/(^w^)b.txt(^w^)" + dir + "(^w^)c.txt",
				login + "mdelete(^w^)/in", login + "nothing", login + "close"));
		ArrayList status = new mdsFTPClient().batchFTPControl(lines);
		assertEquals(8, status.size());
		// Each status row holds 1 or 0 for success, then the command word, then two numbers where
		// the second is not less than the first. An unknown command gets 0, but the lines after it
		// still run.
		String[] expected = { "1open", "1binary", "1mkdir", "1put", "1get", "1mdelete", "0nothing", "1close" };
		for (int i = 0; i < expected.length; i++) {
			ArrayList row = (ArrayList) status.get(i);
			assertEquals(expected[i], "" + row.get(0) + row.get(1));
			assertTrue(Long.parseLong((String) row.get(3)) >= Long.parseLong((String) row.get(2)));
		}
		assertEquals("batch", read(new File(local, "c.txt")));
		// mdelete removed /in together with b.txt inside it.
		assertFalse(new File(home, "in").exists());

		// A bad password makes open report 0.
		lines = new ArrayList(Arrays.asList("127.0.0.1(^w^)" + port + "(^w^)ftpuser(^w^)bad(^w^)open"));
		assertEquals("0", ((ArrayList) new mdsFTPClient().batchFTPControl(lines).get(0)).get(0));
	}
}
