package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static ArrayList list(Object... items) {
		return new ArrayList(Arrays.asList(items));
	}

	@Test public void splitJoinTokensAndSubStrings() throws Exception {
		assertEquals(Arrays.asList("a", "b", "", "c"), mdsString.sepString("a(^w^)b,(^w^)c", new String[] { "(^w^)", "," }, false));
		assertEquals(Arrays.asList("a", ",", "b"), mdsString.sepStringArrayList("a,b", new String[] { "," }, true));
		assertEquals(Arrays.asList("a", "b"), mdsString.sepToken("a::::b::", "::", false));
		assertEquals(Arrays.asList("a", "::", "b"), mdsString.sepToken("a::b", "::", true));
		assertEquals(Arrays.asList("a", "b", "c"), mdsString.sepToken("a;b,c", new char[] { ';', ',' }, false));
		assertEquals(Arrays.asList("a", ";", "b"), mdsString.sepToken("a;b", ";".getBytes(), true));
		assertEquals("王小明", mdsString.sepToken("姓名：王小明(先生)".getBytes(), "姓名：".getBytes(), "(".getBytes()));
		assertEquals("", mdsString.sepToken("abc".getBytes(), "x".getBytes(), "c".getBytes()));
		assertEquals("(^w^)a(^w^)b(^w^)", mdsString.combindString(new String[] { "a", "b" }));
		assertArrayEquals(new String[] { "x", "y" }, mdsString.ArrayList2String(mdsString.Vector2ArrayList(
				mdsString.ArrayList2Vector(mdsString.String2ArrayList(mdsString.Vector2String(mdsString.String2Vector(new String[] { "x", "y" })))))));
		assertEquals(Arrays.asList("12", "345", "6"), mdsString.getSepString("123456", new int[] { 2, 3, 1 }));
		assertEquals("0,042", mdsString.getStringFormat("42", "0,000"));
		assertEquals("select * from t order by a desc", "select * from t " + mdsString.getOrderBy(new String[] { null, "a desc" }));
		assertEquals("", mdsString.getOrderBy(new String[] { null }));
		assertEquals("a or b", mdsString.replaceString("a and b", "and", "or", new String[] { " " }));
		assertEquals(Arrays.asList("x=1", "x=2 y"), mdsString.replaceString(list("x=1", "x=2 z"), "z", "y", new String[] { " " }));
		assertEquals(Arrays.asList("idA", "idB"), mdsString.findStringStartsWith("idA name idB", "id", new String[] { " " }));
		assertEquals("SELECT a, b FROM t", mdsString.replaceStringFromTo(true, "SELECT * FROM t", "select", "from", "a, b"));
		assertEquals("x", mdsString.replaceStringFromTo(false, "x", "select", "from", "a"));
		assertEquals(12, mdsString.String2Integer("12"));
		assertEquals(0, mdsString.String2Integer("x"));
		assertEquals(0, mdsString.String2Integer(null));
		assertTrue(mdsString.findToken("主旨1111號", "1111"));
		assertFalse(mdsString.findToken("abc", "abd"));
		assertEquals("b", mdsString.getSubString("a[b]c", "[", "]"));
		assertEquals("a[b", mdsString.getSubString("a[b]c", "", "]"));
		assertEquals("c", mdsString.getSubString("a[b]c", "]", "x"));
	}

	@Test public void dynamicWhereClause() {
		String sql = "name = 'mdsKEY' and age > mdsKEY or city like 'mdsKEY'";
		String[] values = { "O'Neil", "30", "Tai%" }, empties = { "", "30", "%" };
		assertEquals("name  = 'O''Neil' and  age  > 30 or  city  like 'Tai%' ", mdsString.getParseSQL(sql, values));
		assertEquals(" age  > 30 ", mdsString.getParseSQL(sql, empties));
		// the caller's arrays stay as they were
		assertArrayEquals(new String[] { "O'Neil", "30", "Tai%" }, values);
		assertArrayEquals(new String[] { "", "30", "%" }, empties);
		assertEquals("name  = 'x' ", mdsString.getParseSQL(sql, new String[] { "x", null, "%%" }));
		assertEquals("", mdsString.getParseSQL(sql, new String[] { "", "", "" }));
		assertEquals("where ( b  = 2 ) ", mdsString.getParseSQL("where", "(a = mdsKEY) and (b = mdsKEY)", new String[] { "", "2" }));
		assertEquals("", mdsString.getParseSQL("where", "a = mdsKEY", new String[] { "" }));
		assertEquals("select * from t where a = 1 and b = 2", mdsString.combindSQL("select * from t", "a = 1", "b = 2"));
		assertEquals("select * from t where b = 2", mdsString.combindSQL("select * from t", "", "b = 2"));
		assertEquals("select * from t", mdsString.combindSQL("select * from t", null, null));
	}

	@Test public void propertiesAndIniFiles() throws Exception {
		String props = tmp.getRoot() + "/app.properties";
		mdsString.setProperityData(props, "host", "127.0.0.1");
		mdsString.setProperityData(props, "list", new String[] { "a", "b" }, null);
		assertEquals("127.0.0.1", mdsString.getProperityData(props, "host"));
		assertEquals("a(^w^)b(^w^)", mdsString.getProperityAllData(props).getProperty("list"));
		Hashtable all = mdsString.getProperityAllData(props, "ISO-8859-1");
		assertEquals("127.0.0.1", all.get("host"));
		assertEquals(2, all.size());

		File ini = tmp.newFile("a.ini");
		Files.write(ini.toPath(), Arrays.asList("[objUser]", "name=amy", "a = b=c", "", "[other]", "x=1", "[objUser]", "late=1"));
		mdsINI file = new mdsINI(ini.getPath());
		assertEquals(Arrays.asList("objUser", "other", "objUser"), file.getINIHeaders());
		Hashtable user = file.getContent("objUser");
		assertEquals(2, user.size());
		assertEquals("amy", user.get("name"));
		assertEquals(" b=c", user.get("a "));
		assertEquals(1, file.getContent("other").size());
		assertTrue(new mdsINI(tmp.getRoot() + "/none.ini").getINIHeaders().isEmpty());
	}

	@Test public void fieldFormatsAndChecks() throws Exception {
		assertEquals("00042", mdsFieldFormat.format("A2", 5, "42"));
		assertEquals("1234567", mdsFieldFormat.format("A2", 5, "1234567"));
		assertEquals("abc", mdsFieldFormat.format("A2", 5, "abc"));
		assertEquals("**1,203", mdsFieldFormat.format("B2", 7, "1203"));
		assertEquals("$--1,306", mdsFieldFormat.format("B6", 7, "1306"));
		assertEquals(".50", mdsFieldFormat.format("C2", 0, "0.5"));
		assertEquals("24/03/15", mdsFieldFormat.format("D1", 0, "240315"));
		assertEquals("000000000001-23", mdsFieldFormat.format("E2", 0, "123"));
		assertEquals("1234-56-78901-2", mdsFieldFormat.format("E1", 0, "123456789012"));
		assertEquals("as is", mdsFieldFormat.format("Z9", 0, "as is"));
		for (String code : new String[] { "A1", "C1", "D5" }) {
			try {
				mdsFieldFormat.format(code, 3, "12");
				fail(code);
			} catch (Exception e) {
				assertTrue(e.getMessage().contains(code));
			}
		}

		assertTrue(mdsFieldCheck.check("A01", "AA136"));
		assertTrue(mdsFieldCheck.check("A02", "-12.5"));
		assertFalse(mdsFieldCheck.check("A02", "A136"));
		assertTrue(mdsFieldCheck.check("X", "anything"));
	}

	@Test public void pagingRandomSortingAndTranscoding() throws Exception {
		assertEquals(3, mdsPageControl.getTotalPage(25, 10));
		assertEquals("2", mdsPageControl.getTotalPage("20", "10"));
		assertEquals("0", mdsPageControl.getTotalPage("0", 10));
		assertEquals(2, mdsPageControl.controlPageUpDown("pageUp", 3, 5, false));
		assertEquals(1, mdsPageControl.controlPageUpDown("pageUp", 1, 5, false));
		assertEquals(5, mdsPageControl.controlPageUpDown("pageUp", 1, 5, true));
		assertEquals("1", mdsPageControl.controlPageUpDown("pageDown", "5", "5", true));
		assertEquals(5, mdsPageControl.controlPageUpDown("pageDown", 5, 5, false));
		assertEquals(3, mdsPageControl.controlPageUpDown("other", 3, 5, true));

		for (int i = 0; i < 20; i++) {
			assertTrue(mdsRandom.getRandom(1000L, 5).matches("00[0-9]{3}"));
			int r = mdsRandom.getRandom(7);
			assertTrue(r >= 0 && r < 7);
			assertTrue(mdsRandom.getSixByteRandomCode().matches("[0-9]{3}[a-zA-Z0-9]{3}"));
		}

		Object[] objects = { "b", "c", "a" };
		mdsSort.sortObject(objects, 'B');
		assertArrayEquals(new Object[] { "c", "b", "a" }, objects);
		ArrayList rows = list(list("2", "x"), list("10", "y"), list("9", "z"));
		assertEquals(list(list("10", "y"), list("2", "x"), list("9", "z")), mdsSort.sortArrayList(rows, 0, 'C'));
		// by the first column, ties by the second (descending)
		assertEquals(list(list("A", "y"), list("A", "x"), list("B", "y")),
				mdsSort.sortArrayList(list(list("B", "y"), list("A", "x"), list("A", "y")), new int[] { 0, 1 }, "CB"));
		ArrayList[] array = { list("b"), list("a") };
		mdsSort.sortArrayList(array, 0, 'C');
		assertEquals(list("a"), array[0]);
		assertEquals(list(3, 2, 1), mdsSort.sortArrayList(list(2, 3, 1), 'B'));
		File older = tmp.newFile("older"), newer = tmp.newFile("newer");
		older.setLastModified(newer.lastModified() - 100000);
		assertEquals(list(newer.getPath(), older.getPath()), mdsSort.sortFilenameByDate(list(older.getPath(), newer.getPath()), 'B'));

		String big5AsIso = mdsTransCode.big2iso("中文");
		assertEquals(4, big5AsIso.length());
		assertEquals("中文", mdsTransCode.changeCodeTo("ISO-8859-1", "Big5", big5AsIso));
		assertEquals("中文", mdsTransCode.iso2utf8(new String("中文".getBytes("UTF-8"), "ISO-8859-1")));
		assertEquals("中文", mdsTransCode.iso2uni(big5AsIso));
		assertEquals("", mdsTransCode.big2iso(""));
		Hashtable ht = new Hashtable();
		ht.put("k", new String("中".getBytes("UTF-8"), "ISO-8859-1"));
		assertEquals("中", mdsTransCode.iso2utf8(ht).get("k"));
		assertEquals(new String("中".getBytes("Big5"), "ISO-8859-1"), mdsTransCode.big2iso(mdsTransCode.iso2utf8(ht)).get("k"));
		assertEquals("中", mdsTransCode.iso2uni(mdsTransCode.big2iso(mdsTransCode.iso2utf8(ht))).get("k"));
		String[] texts = { ht.get("k").toString(), "" };
		assertArrayEquals(new String[] { "中", "" }, mdsTransCode.iso2utf8(texts));
		assertArrayEquals(new String[] { "\u00A4\u00A4", "" }, mdsTransCode.big2iso(new String[] { "中", "" }));
		assertArrayEquals(new String[] { "中" }, mdsTransCode.iso2uni(new String[] { mdsTransCode.big2iso("中") }));
		assertEquals("中", mdsTransCode.changeCodeTo("UTF-8", "中"));
	}

	@Test public void cascadingSelectOptionScript() {
		ArrayList county = list(list("C1", "台北"), list("C2", "新竹"));
		ArrayList region = list(list("C1", "R1", "大安"));
		ArrayList village = list(list("C1", "R1", "V1", "龍門"));
		ArrayList forth = list(list("C1", "R1", "V1", "F1", "一鄰"));
		String full = mdsSelectOption.getJavaScriptCode(county, region, village, forth);
		assertTrue(full.contains("new County(\"C2\",\"新竹\"),"));
		assertTrue(full.contains("new ForthLoop(\"C1\",\"R1\",\"V1\",\"F1\",\"一鄰\"),"));
		assertTrue(full.contains(mdsSelectOption.ChangeForthLoop));
		String villages = mdsSelectOption.getJavaScriptCode(county, region, village, list());
		assertTrue(villages.endsWith(mdsSelectOption.ChangeForthLoop_Empty));
		assertTrue(villages.contains(mdsSelectOption.m_ChangeVillage));
		String regions = mdsSelectOption.getJavaScriptCode(county, region, list(), list());
		assertTrue(regions.contains(mdsSelectOption.m_ChangeVillage_Empty));
		assertEquals("", mdsSelectOption.getJavaScriptCode(county, region, list(), forth));
		// quotes and markup in a value stay inside its string, and the options show them as text
		String quoted = mdsSelectOption.getJavaScriptCode(list(list("C'3", "Lin's <b>\"Tea\"</b> \\")), region, village, forth);
		assertTrue(quoted.contains("new County(\"C\\u00273\",\"Lin\\u0027s \\u003cb\\u003e\\u0022Tea\\u0022\\u003c/b\\u003e \\u005c\"),"));
		assertTrue(quoted.contains("HtmlText(varVillage[i].Name)"));
	}
}
