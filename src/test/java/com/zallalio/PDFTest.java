/*
 * Writes a one-page PDF through mdsPDF, holding a paragraph of mixed Chinese and Latin text and a
 * three-column table of spanning cells, and reads it back with PdfReader. The calls run in order:
 * openFile, writeData, tableCreate, the tableInsert calls, tableAddToDocument, closeFile.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

public class PDFTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void chineseParagraphsAndTablesWithSpans() throws Exception {
		File file = new File(tmp.getRoot(), "out.pdf");
		mdsPDF pdf = new mdsPDF();
		pdf.openFile(file.getPath());
		pdf.writeData(12, "中文段落 and Latin text");
		Properties table = new Properties();
		pdf.tableCreate(3, table);
		assertEquals("3", table.getProperty(mdsPDF.COLUMNS));
		pdf.tableInsert(2, 1, 10, new Properties(), "兩列");
		pdf.tableInsert(1, 2, 10, new Properties(), "two columns");
		pdf.tableInsert(1, 1, 10, new Properties(), "乙");
		pdf.tableInsert(1, 1, 10, new Properties(), "丙");
		pdf.tableAddToDocument();
		pdf.test();
		pdf.closeFile();

		PdfReader reader = new PdfReader(file.getPath());
		assertEquals(1, reader.getNumberOfPages());
		// "Tj" is the PDF text-showing operator, so the page really draws text.
		assertTrue(new String(reader.getPageContent(1), "ISO-8859-1").contains("Tj"));
		// ISO-8859-1 maps every byte to one char, so the raw file can be searched for the font
		// name.
		String fonts = new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1");
		assertTrue(fonts.contains("MHei-Medium"));
	}
}
