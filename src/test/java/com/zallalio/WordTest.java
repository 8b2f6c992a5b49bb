/*
 * Drives mdsWord against a real headless LibreOffice. Before the class runs, a temp directory gets
 * an HTML template with a greeting and two tables, 2x2 and 5x3; one soffice run converts it to a
 * Word 97 .doc, and a second starts listening for UNO connections on port 8100. The first test
 * connects through that socket, edits text and tables, saves, reopens the saved file and checks
 * the edits. The second test lets openDocument start its own office. After the class, the listener
 * is destroyed and any remaining soffice.bin process is killed.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.star.lang.XComponent;
import com.sun.star.text.XTextTable;

/** Against a real LibreOffice: the test starts soffice listening on port 8100 and makes its own template. */
public class WordTest {
	/**
	 * Holds the template, the converted and saved documents, and the office profiles.
	 */
	static File dir;
	/**
	 * Each soffice call overwrites this, so only the last one started, the listener, is kept for
	 * stopOffice.
	 */
	static Process office;

	/**
	 * Builds the command: soffice, a UserInstallation profile under dir named by the caller,
	 * headless and no-restore flags, then the caller's arguments. The conversion run and the
	 * listener use different profile names, so each gets its own profile.
	 */
	static void soffice(String profile, String... args) throws Exception {
		String[] command = new String[args.length + 4];
		command[0] = "soffice";
		command[1] = "-env:UserInstallation=" + new File(dir, profile).toURI();
		command[2] = "--headless";
		command[3] = "--norestore";
		System.arraycopy(args, 0, command, 4, args.length);
		// The working directory is dir, so the relative "template.html" resolves there and the
		// converted file is written there; inheritIO sends the office's output to the test
		// console.
		office = new ProcessBuilder(command).directory(dir).inheritIO().start();
	}

	/** The file:/// URL the office loads and stores by. */
	static String url(File file) {
		return file.toURI().toString().replace("file:/", "file:///");
	}

	@BeforeClass public static void startOffice() throws Exception {
		dir = Files.createTempDirectory("word").toFile();
		Files.write(new File(dir, "template.html").toPath(), ("<html><body><p>Dear NAME_HERE,</p>"
				+ "<table border=1><tr><td>a1</td><td>b1</td></tr><tr><td>a2</td><td>b2</td></tr></table><p>5x3</p><table border=1>"
				+ String.join("", java.util.Collections.nCopies(5, "<tr><td>x</td><td>y</td><td>z</td></tr>")) + "</table></body></html>")
				.getBytes("UTF-8"));
		soffice("convert", "--convert-to", "doc:MS Word 97", "template.html");
		// The conversion must exit with 0 and leave template.doc beside the HTML.
		assertEquals(0, office.waitFor());
		assertTrue(new File(dir, "template.doc").isFile());
		soffice("listen", "--invisible", "--accept=socket,host=localhost,port=8100;urp;StarOffice.NamingService");
		// Tries to connect up to 120 times, 500 ms apart (about a minute); the first connection
		// that succeeds means the office is listening, and the probe socket is closed at once.
		for (int i = 0; i < 120; i++) {
			try (Socket s = new Socket("localhost", 8100)) {
				return;
			} catch (java.io.IOException notYet) {
				Thread.sleep(500);
			}
		}
		fail("soffice does not listen on 8100");
	}

	@AfterClass public static void stopOffice() throws Exception {
		office.destroy();
		// the office that openDocument bootstrapped
		new ProcessBuilder("pkill", "-f", "soffice.bin").start().waitFor();
	}

	@Test public void fillTablesFromTemplateAndSaveAsWord97() throws Exception {
		mdsWord word = new mdsWord();
		word.connectServer("uno:socket,host=localhost,port=8100;urp;StarOffice.NamingService");
		XComponent doc = word.newDocComponentFromTemplate(url(new File(dir, "template.doc")));
		word.replaceString(doc, "NAME_HERE", "王小明");
		XTextTable table = word.getTableProperty(doc, 0);
		// Names come back in row order, row by row.
		assertEquals(Arrays.asList("A1", "B1", "A2", "B2"), Arrays.asList(word.getAllCellNames(table)));
		assertEquals("b2", word.getCellData(table, "B2"));
		word.insertCellData(table, "A2", "same");
		word.insertCellData(table, "B2", "same");
		// getCellName returns every cell whose text matches, here both cells just filled.
		assertEquals(Arrays.asList("A2", "B2"), word.getCellName(table, "same"));

		// Grows the two-row table to four rows.
		word.addRowLine(table, 2, 2);
		assertEquals(4, table.getRows().getCount());
		// Merging A1 with B1 returns the surviving cell's name, and B1 disappears from the cell
		// list.
		assertEquals("A1", word.mergeRowCol(table, "A1", "B1"));
		assertEquals("A1", word.getAllCellNames(table)[0]);
		assertFalse(Arrays.asList(word.getAllCellNames(table)).contains("B1"));
		// The cell-range form adds one more row, taking the table from four rows to five.
		word.addRowLine(table, "A4", "A4", 2);
		assertEquals(5, table.getRows().getCount());
		word.mergeRowLine(table, 1, 2, new String[] { "B2" });
		assertFalse(Arrays.asList(word.getAllCellNames(table)).contains("B3"));
		// two groups in a 5x3 table: A2:A3 and A4:A5
		XTextTable five = word.getTableProperty(doc, 1);
		for (int row = 2; row <= 5; row++)
			word.insertCellData(five, "A" + row, "r" + row);
		// Rows 2 to 5 of column A hold r2 to r5 first, so the reopened checks can see which texts
		// were joined in each group.
		word.mergeRowLine(five, 1, 4, new String[] { "A2" });

		File saved = new File(dir, "saved.doc");
		// Saved first and then disposed, so the file is complete before its size is checked.
		word.storeDocComponent(doc, url(saved));
		word.connectDispose(doc);
		assertTrue(saved.length() > 0);

		// The saved file is loaded through the same call used for templates.
		XComponent reopened = word.newDocComponentFromTemplate(url(saved));
		XTextTable again = word.getTableProperty(reopened, 0);
		assertEquals("same", word.getCellData(again, "A2"));
		assertEquals(5, again.getRows().getCount());
		// Merged cells keep both texts, joined by a newline.
		assertEquals("r2\nr3", word.getCellData(word.getTableProperty(reopened, 1), "A2"));
		assertEquals("r4\nr5", word.getCellData(word.getTableProperty(reopened, 1), "A4"));
		// Reads the whole body text to confirm the placeholder was replaced and survived the save.
		com.sun.star.text.XTextDocument text = com.sun.star.uno.UnoRuntime.queryInterface(com.sun.star.text.XTextDocument.class, reopened);
		assertTrue(text.getText().getString().contains("Dear 王小明,"));
		word.connectDispose(reopened);
	}

	@Test public void openDocumentBootstrapsItsOwnOffice() throws Exception {
		mdsWord word = new mdsWord();
		// No connectServer call here; openDocument is expected to start an office itself.
		XComponent doc = word.openDocument(url(new File(dir, "template.doc")));
		assertEquals("a1", word.getCellData(word.getTableProperty(doc, 0), "A1"));
		word.connectDispose(doc);
	}
}
