/*
 * Exercises the static file helpers of mdsDirFile and the zip helpers of mdsZIP on a small tree
 * built by tree(): three files at the top, plus a subfolder holding a file with a non-ASCII name
 * and a deeper log. The tests cover listing by prefix and with paths, reading and writing with
 * line ends and encodings, copying, recursive listing and delete, and marker-bounded ranges within
 * line lists. They also cover log extracts and zipping and unzipping, including an entry that
 * points into a parent folder and one that cannot be written.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	String tree() throws Exception {
		String dir = tmp.newFolder("tree").getPath() + "/";
		mdsDirFile.writeFileContent(dir + "log1.txt", new ArrayList(Arrays.asList("a", "b")));
		// A single string is written as one line ending in "\n", as the later readFileContent_1
		// result shows.
		mdsDirFile.writeFileContent(dir + "log2.txt", "single");
		// other.dat is written with CRLF line ends, so its two one-letter lines take 6 bytes,
		// which getFileSize later checks.
		mdsDirFile.writeFileContent(dir + "other.dat", new ArrayList(Arrays.asList("x", "y")), "\r\n");
		mdsDirFile.createDirectory(dir + "sub/deeper");
		mdsDirFile.writeFileContent(dir + "sub/中文檔.txt", "deep");
		mdsDirFile.writeFileContent(dir + "sub/deeper/z.log", "z");
		return dir;
	}

	@Test public void listingsReadWriteAndTrees() throws Exception {
		String dir = tree();
		// File listings leave out the sub folder and are sorted before comparing, so the order of
		// the listing does not matter.
		assertEquals(Arrays.asList("log1.txt", "log2.txt", "other.dat"), LdapTest.sorted(mdsDirFile.getAllFilename(dir)));
		assertEquals(Arrays.asList("log1.txt", "log2.txt"), LdapTest.sorted(mdsDirFile.getAllFilename(dir, "log")));
		assertEquals(Arrays.asList(dir + "log1.txt", dir + "log2.txt"), LdapTest.sorted(mdsDirFile.getAllFilenameIncludePath(dir, "log")));
		assertEquals(3, mdsDirFile.getAllFilenameIncludePath(dir).size());
		assertEquals(Arrays.asList("sub"), mdsDirFile.getAllDirectoryName(dir));
		assertEquals(Arrays.asList(), mdsDirFile.getAllDirectoryName(dir, "x"));
		assertEquals(Arrays.asList(dir + "sub"), mdsDirFile.getAllDirectoryNameIncludePath(dir, "s"));
		assertEquals(Arrays.asList(dir + "sub"), mdsDirFile.getAllDirectoryNameIncludePath(dir));
		// A missing directory gives an empty list rather than an exception.
		assertEquals(Arrays.asList(), mdsDirFile.getAllFilename(dir + "missing/"));
		assertTrue(mdsDirFile.checkFileExists(dir + "log1.txt"));
		// checkFileExists is false for a directory.
		assertFalse(mdsDirFile.checkFileExists(dir + "sub"));
		assertEquals(6, mdsDirFile.getFileSize(dir + "other.dat"));

		assertEquals(Arrays.asList("a", "b"), mdsDirFile.readFileContent(dir + "log1.txt", false));
		assertEquals(Arrays.asList("a"), mdsDirFile.readFileContentByLine(dir + "log1.txt", 1));
		assertEquals(Arrays.asList("y"), mdsDirFile.readFileContentByKeyword(dir + "other.dat", "y", false));
		// With true, readFileContent_1 returns the bytes and then deletes the file, so reading it
		// again must throw.
		assertEquals("single\n", new String(mdsDirFile.readFileContent_1(dir + "log2.txt", true)));
		assertFalse(new File(dir + "log2.txt").exists());
		try {
			mdsDirFile.readFileContentByLine(dir + "log2.txt", 1);
			fail();
		} catch (Exception expected) {
		}

		mdsDirFile.writeFileContentByEncoding(dir + "big5.txt", new ArrayList(Arrays.asList("中文", "第二行")), "Big5");
		// In Big5 each of these characters takes two bytes: 2 characters and a newline, then 3
		// characters and a newline, give 4 + 1 + 6 + 1 = 12 bytes.
		assertEquals(4 + 1 + 6 + 1, new File(dir + "big5.txt").length());
		assertEquals(Arrays.asList("中文", "第二行"), mdsDirFile.readFileContentByEncoding(dir + "big5.txt", false, "Big5"));

		mdsDirFile.copyFile(dir + "log1.txt", dir + "copy.txt");
		assertEquals(Arrays.asList("a", "b"), mdsDirFile.readFileContent(dir + "copy.txt", false));
		try {
			mdsDirFile.copyFile(dir + "none.txt", dir + "x.txt");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("none.txt"));
		}

		// The four files now at the top level come first (log2.txt was deleted, big5.txt and
		// copy.txt were added), so positions 4 and 5 hold the two files below sub.
		assertEquals(Arrays.asList(dir + "sub/deeper/z.log", dir + "sub/中文檔.txt"), LdapTest.sorted(new mdsDirFile().getAllDirFilename(dir, "\\.")
				.subList(4, 6)));
		List all = new mdsDirFile().getAllFilenameRecursion(dir);
		// Six files: the four at the top and the two below sub, with directories themselves not
		// counted.
		assertEquals(6, all.size());
		assertTrue(all.contains(dir + "sub/deeper/z.log"));

		// deleteDirectory removes the folder together with everything in it.
		mdsDirFile.deleteDirectory(dir);
		assertFalse(new File(dir).exists());
	}

	@Test public void markerRangesAndLogExtracts() throws Exception {
		ArrayList lines = new ArrayList(Arrays.asList("head", "<S>", "a", " <e> ", "mid", "<S>", "b", "c", "<E>", "tail"));
		// The end marker matches " <e> " despite its case and spaces, and with true the markers
		// are returned as passed in, so the line is given as <E>.
		assertEquals(Arrays.asList("<S>", "a", "<E>"), mdsDirFile.readFileContentByRange(lines, "<S>", "<E>", true));
		assertEquals(Arrays.asList("a"), mdsDirFile.readFileContentByRange(lines, "<S>", "<E>", false));
		// The last argument picks the n-th range: range 2 is b and c, and a range whose end marker
		// never appears gives nothing.
		assertEquals(Arrays.asList("b", "c"), mdsDirFile.readFileContentByRange(lines, "<S>", "<E>", 2));
		assertEquals(Arrays.asList(), mdsDirFile.readFileContentByRange(lines, "<S>", "<X>", 1));
		// Replacing range 2 keeps both markers and swaps only the lines between them, while the
		// input list keeps its ten lines.
		assertEquals(Arrays.asList("head", "<S>", "a", " <e> ", "mid", "<S>", "x", "<E>", "tail"),
				mdsDirFile.replaceFileContentByRange(lines, "<S>", "<E>", new ArrayList(Arrays.asList("x")), 2));
		assertEquals(10, lines.size());
		// a range that is not there changes nothing; an end marker before the start is passed over
		assertEquals(lines, mdsDirFile.replaceFileContentByRange(lines, "<S>", "<E>", new ArrayList(Arrays.asList("x")), 3));
		// Here the end marker is given in lower case and still matches the line <E>.
		assertEquals(Arrays.asList("b", "c"), mdsDirFile.readFileContentByRange(new ArrayList(lines.subList(3, 10)), "<S>", "<e>", false));
		// a start marker without its end drops the rest
		assertEquals(Arrays.asList("head", "<S>", "<e>", "mid", "<S>"), mdsDirFile.readFileContentBySkip(lines, "<S>", "<e>", true));
		// With false the skipped ranges lose their markers too; with true, as in the next call,
		// the markers stay and only the lines inside them are dropped.
		assertEquals(Arrays.asList("head", "mid", "tail"), mdsDirFile.readFileContentBySkip(
				new ArrayList(Arrays.asList("head", "<S>", "a", "<E>", "mid", "<S>", "b", "<E>", "tail")), "<S>", "<E>", false));
		assertEquals(Arrays.asList("head", "<S>", "<E>", "tail"), mdsDirFile.readFileContentBySkip(
				new ArrayList(Arrays.asList("head", "<S>", "a", "<E>", "tail")), "<S>", "<E>", true));

		File log = tmp.newFile("app.log");
		mdsDirFile.writeFileContent(log.getPath(), new ArrayList(Arrays.asList("INFO start", "ERROR boom", "  at x", "  at y",
				"INFO ok", "  at z", "ERROR again")));
		// The expected result is each line with the keyword plus the indented lines after it, so "
		// at z", which follows an INFO line, is left out.
		assertEquals(Arrays.asList("ERROR boom", "  at x", "  at y", "ERROR again"), mdsDirFile.getSpecialLogFile(log.getPath(), "ERROR"));
	}

	@Test public void zipAndUnzip() throws Exception {
		String dir = tree();
		String out = tmp.newFolder("zips").getPath() + "/";
		mdsZIP.zipOneFile(dir + "log1.txt", out + "one.zip");
		mdsZIP.zipFolder(dir, out + "folder.zip");
		// A list, an array or a Vector of names picks the files to zip, and the name nope, which
		// does not exist, is skipped; zipAllFolder also goes into sub.
		mdsZIP.zipFolder(dir, new ArrayList(Arrays.asList("log1.txt", "nope")), out + "list.zip");
		mdsZIP.zipFolder(dir, new String[] { "other.dat" }, out + "array.zip");
		mdsZIP.zipFolder(dir, new java.util.Vector(Arrays.asList("log2.txt")), out + "vector.zip");
		mdsZIP.zipAllFolder(dir, out + "all.zip");

		// Each row is a zip name followed by the relative paths it must unzip to; only all.zip
		// holds the sub/ paths.
		String[][] expected = { { "one", "log1.txt" }, { "folder", "log1.txt", "log2.txt", "other.dat" }, { "list", "log1.txt" },
				{ "array", "other.dat" }, { "vector", "log2.txt" },
				{ "all", "log1.txt", "log2.txt", "other.dat", "sub/deeper/z.log", "sub/中文檔.txt" } };
		for (String[] zip : expected) {
			File target = tmp.newFolder("un-" + zip[0]);
			mdsZIP.unZipFile(out + zip[0] + ".zip", target.getPath());
			List files = new mdsDirFile().getAllFilenameRecursion(target.getPath() + "/");
			ArrayList names = new ArrayList();
			for (Object f : files)
				names.add(f.toString().substring(target.getPath().length() + 1));
			assertEquals(zip[0], Arrays.asList(zip).subList(1, zip.length), LdapTest.sorted(names));
			for (Object name : names)
				assertArrayEquals(Files.readAllBytes(new File(dir + name).toPath()), Files.readAllBytes(new File(target, (String) name).toPath()));
		}

		// an entry that would land outside the target folder is skipped; a folder entry becomes a folder
		File evil = new File(out + "evil.zip");
		ZipOutputStream zos = new ZipOutputStream(new java.io.FileOutputStream(evil));
		for (String name : new String[] { "../escaped.txt", "docs/", "docs/readme.txt", "inside.txt" }) {
			zos.putNextEntry(new ZipEntry(name));
			zos.write("x".getBytes());
			zos.closeEntry();
		}
		zos.close();
		File target = tmp.newFolder("un-evil");
		mdsZIP.unZipFile(evil.getPath(), target.getPath());
		assertTrue(new File(target, "docs/readme.txt").exists());
		assertTrue(new File(target, "inside.txt").exists());
		// escaped.txt would have landed beside un-evil in the temporary root.
		assertFalse(new File(target.getParentFile(), "escaped.txt").exists());

		// an entry that cannot be written is reported
		File blocked = tmp.newFolder("un-blocked");
		// A directory with the same name as the zip's only entry stops the file from being
		// written, and unZipFile must throw.
		new File(blocked, "log1.txt").mkdir();
		try {
			mdsZIP.unZipFile(out + "one.zip", blocked.getPath());
			fail("a failed entry must be reported");
		} catch (Exception reported) {
		}
	}
}
