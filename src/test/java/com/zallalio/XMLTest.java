/*
 * Tests two XML helpers on documents parsed from strings and then saved to and reloaded from
 * temporary files. mdsXML addresses an element by a Vector of tag names from the root down, and
 * reads or changes its attributes, text and children. mdsXMLnew adds a match index and searches by
 * an attribute's name and value. The helpers build a path Vector and a Hashtable of expected
 * attributes.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLTest {
	/**
	 * Gives each test a fresh folder that is deleted afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Names are given root first, in document order.
	 */
	static Vector path(String... names) {
		return mdsString.String2Vector(names);
	}

	/**
	 * Pairs alternate key and value, so an even count is expected.
	 */
	static Hashtable table(String... pairs) {
		Hashtable ht = new Hashtable();
		for (int i = 0; i < pairs.length; i += 2)
			ht.put(pairs[i], pairs[i + 1]);
		return ht;
	}

	@Test public void queryAndChangeByTagPath() throws Exception {
		mdsXML xml = new mdsXML();
		xml.openXMLbyString("<?xml version=\"1.0\" encoding=\"Big5\"?><web-app><murmur>123</murmur><mds attr=\"attribute\">"
				+ "<addr>27225333</addr></mds><mds attr=\"two\" x=\"1\"><addr>aaa</addr><ss>bbb</ss></mds></web-app>");
		// Returns one entry per mds child; each entry alternates a list holding a child's name
		// with that child's text, as the second mds shows.
		Vector content = xml.getAllTagContent(path("web-app"), "mds");
		assertEquals(2, content.size());
		assertEquals("[[addr], aaa, [ss], bbb]", content.get(1).toString());
		// every child, but murmur holds only direct text and is left out
		assertEquals(content, xml.getAllTagContent(path("web-app"), ""));
		// Attributes come as one flat name and value list per matching tag.
		assertEquals("[[attr, attribute], [attr, two, x, 1]]", xml.getAllTagAttribute(path("web-app"), "mds").toString());
		assertEquals(Arrays.asList("murmur", "mds", "mds"), xml.getTagChildrenName(path("web-app")));
		// A path ending in a repeated name resolves to the first such element, here the mds with
		// attr="attribute".
		assertEquals(Arrays.asList("attr", "attribute"), xml.getTagAttribute(path("web-app", "mds")));
		assertEquals("123", xml.getTagContent(path("web-app", "murmur")));
		// With true, the element's own start and end tags are included; with false, only its
		// inside. Each tag and each text is a separate entry.
		assertEquals(Arrays.asList("<mds attr=\"attribute\">", "<addr>", "27225333", "</addr>", "</mds>"),
				xml.getAllTagData(true, path("web-app", "mds")));
		assertEquals(Arrays.asList("<addr>", "27225333", "</addr>"), xml.getAllTagData(false, path("web-app", "mds")));

		// Attributes are given as flat name and value pairs; removing with false deletes only the
		// named ones, while true with null deletes all.
		xml.setTagAttribute(path("web-app", "murmur"), new String[] { "a", "1", "b", "2" });
		xml.removeTagAttribute(false, path("web-app", "murmur"), new String[] { "a" });
		assertEquals(Arrays.asList("b", "2"), xml.getTagAttribute(path("web-app", "murmur")));
		xml.removeTagAttribute(true, path("web-app", "murmur"), null);
		assertEquals(Arrays.asList(), xml.getTagAttribute(path("web-app", "murmur")));
		xml.addTagContent(path("web-app", "murmur"), "456");
		// After "456" is added, getTagContent still returns the original "123".
		assertEquals("123", xml.getTagContent(path("web-app", "murmur")));
		xml.setTagContent(path("web-app", "murmur"), "new");
		assertEquals("new", xml.getTagContent(path("web-app", "murmur")));
		xml.removeTagContent(path("web-app", "murmur"));
		assertEquals("", xml.getTagContent(path("web-app", "murmur")));
		xml.addTagChildrenName(path("web-app", "murmur"), "child");
		xml.setTagChildrenName(path("web-app", "murmur"), "child", "renamed");
		assertEquals(Arrays.asList("renamed"), xml.getTagChildrenName(path("web-app", "murmur")));
		xml.removeTagChildrenName(path("web-app", "murmur"), "renamed");
		// The inserted markup is expected back as the element's content.
		xml.insertAllTagData(path("web-app", "murmur"), "<b>x</b>");
		assertEquals("<b>x</b>", xml.getTagContent(path("web-app", "murmur")));
		xml.removeTagContentAll(path("web-app", "murmur"));

		File file = new File(tmp.getRoot(), "out.xml");
		// The encoding is set before saving, and a fresh reader checks the saved child order and
		// the emptied murmur.
		xml.setEncoding("UTF-8");
		xml.saveXMLtoFile(file.getPath());
		mdsXML again = new mdsXML();
		again.openXMLbyFIle(file.getPath());
		assertEquals(Arrays.asList("murmur", "mds", "mds"), again.getTagChildrenName(path("web-app")));
		assertEquals("", again.getTagContent(path("web-app", "murmur")));

		// a Big5 prolog on a String; paths match in their order
		xml.openXMLbyString("<?xml version=\"1.0\" encoding=\"Big5\"?><公司><部門><員工><name>A</name></員工></部門>"
				+ "<員工><部門><code>B</code></部門></員工></公司>");
		// The path 公司/員工/部門 reaches the 部門 inside the second 員工, whose child is code, while
		// 公司/部門/員工 reaches the name holding A.
		assertEquals(Arrays.asList("code"), xml.getTagChildrenName(path("公司", "員工", "部門")));
		assertEquals("A", xml.getTagContent(path("公司", "部門", "員工", "name")));
		xml.setEncoding("Big5");
		assertEquals(Arrays.asList("部門", "員工"), xml.getTagChildrenName(path("公司")));
		// reading the namespaces changes none
		xml.getNameSpace(path("公司", "部門"));
		xml.saveXMLtoFile(file.getPath());
		// The saved bytes are decoded as Big5 and must contain no xmlns declaration.
		assertFalse(new String(java.nio.file.Files.readAllBytes(file.toPath()), "Big5").contains("xmlns"));
	}

	@Test public void searchByAttributeAndMatchPosition() throws Exception {
		mdsXMLnew xml = new mdsXMLnew();
		xml.openXMLbyString("<?xml version=\"1.0\" encoding=\"Big5\"?><web-app><murmur><subMain name=\"A123\" ap=\"T101\">ABCDEF"
				+ "<TX1 ap=\"T171\" name=\"AA\"/>XYZ<TX2 ap=\"T232\" name=\"BB\"/></subMain><MDS name=\"B456\"></MDS><subMain name=\"456\"/>"
				+ "<subMain><LINUX/></subMain><subMain name=\"C789\"><TX ap=\"T456\" name=\"DD\"/>XYZ<TX>123</TX>456</subMain></murmur></web-app>");
		// This path matches four subMain elements.
		Vector subMain = path("web-app", "murmur", "subMain");
		// Without an index, one Hashtable is returned per match, and an empty one for the subMain
		// that has no attributes.
		assertEquals(Arrays.asList(table("name", "A123", "ap", "T101"), table("name", "456"), table(), table("name", "C789")),
				xml.getTagAttribute(subMain));
		// The index counts matches from 1: 2 picks the second subMain, and 9, beyond the four
		// matches, yields an empty table.
		assertEquals(table("name", "456"), xml.getTagAttribute(subMain, 2));
		assertEquals(table(), xml.getTagAttribute(subMain, 9));
		// Only text directly inside the first subMain, ABCDEF and XYZ, comes back; index 0 returns
		// one result for each of the four matches.
		assertEquals(Arrays.asList("ABCDEF", "XYZ"), xml.getTagContent(subMain, 1));
		assertEquals(4, xml.getTagContent(subMain, 0).size());
		assertEquals(Arrays.asList("TX1", "TX2"), xml.getTagChildren(subMain, 1));
		// The third match, the subMain without attributes, has LINUX as its only child.
		assertEquals(Arrays.asList("LINUX"), xml.getTagChildren(subMain, 0).get(2));
		assertEquals(Arrays.asList(), xml.getTagAttribute(path("other")));

		// The subMain with name="C789" gives its own direct text XYZ and 456, not the 123 inside
		// its TX child.
		assertEquals(Arrays.asList("XYZ", "456"), xml.searchTagContent("name", "C789", subMain));
		// Returns the attributes of the children of the subMain with ap="T101", that is TX1 and
		// TX2.
		assertEquals(Arrays.asList(table("ap", "T171", "name", "AA"), table("ap", "T232", "name", "BB")),
				xml.searchTagAttribute("ap", "T101", subMain));
		assertEquals(Arrays.asList("TX", "TX"), xml.searchTagChildren("name", "C789", subMain));
		assertEquals(Arrays.asList(), xml.searchTagChildren("name", "none", subMain));

		File file = new File(tmp.getRoot(), "new.xml");
		xml.saveXMLtoFile(file.getPath());
		mdsXMLnew again = new mdsXMLnew();
		again.openXMLbyFIle(file.getPath());
		assertEquals(table("name", "C789"), again.getTagAttribute(subMain, 4));
		// The saved file keeps the Big5 declaration from the source.
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("encoding=\"Big5\""));

		// name and value each match
		xml.openXMLbyString("<?xml version=\"1.0\" encoding=\"Big5\"?><公司><員工 idx=\"2\">甲</員工><員工 id=\"x2\">乙</員工></公司>");
		// The first 員工 has idx="2", so neither its attribute name nor its value equals id and x2;
		// only 乙 is returned.
		assertEquals(Arrays.asList("乙"), xml.searchTagContent("id", "x2", path("公司", "員工")));
	}
}
