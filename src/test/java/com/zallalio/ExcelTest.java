/*
 * Builds a small .xls workbook with POI and drives mdsExcel over it: opening, reading cells and
 * searching, then writing values and styles, merging, copying blocks, renaming, adding a sheet and
 * saving. It then reopens the file to check what was written. openFile comes before the other
 * calls, and writeFile saves back to the path that was opened.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	File workbook() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("first");
		HSSFRow row = sheet.createRow(0);
		row.createCell((short) 0).setCellValue("mdsA");
		// C1 holds the number 42, read back as "42.0"; B2 holds a formula over it, read back as
		// the formula text rather than its value.
		row.createCell((short) 2).setCellValue(42);
		sheet.createRow(1).createCell((short) 1).setCellFormula("C1*2");
		sheet.setColumnWidth((short) 0, (short) 5000);
		File file = tmp.newFile("book.xls");
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		return file;
	}

	@Test public void readFindWriteMergeCopyAndSave() throws Exception {
		mdsExcel excel = new mdsExcel();
		try {
			excel.openFile(tmp.getRoot() + "/none.xls");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("none.xls"));
		}
		File file = workbook();
		excel.openFile(file.getPath());
		assertEquals(1, excel.getNumberOfSheets());
		assertEquals("first", excel.getSheetName(0));
		// A row is read up to its last cell, and the gap at B1 comes back as an empty string.
		assertEquals(Arrays.asList("mdsA", "", "42.0"), excel.getSheetRowData(0, 0));
		assertEquals(Arrays.asList("", "C1*2"), excel.getSheetRowData(0, 1));
		assertEquals(Arrays.asList("42.0", ""), excel.getSheetColData(0, 2));
		assertEquals(2, excel.getSheetAllData(0).size());
		assertEquals("42.0", excel.getSheetRowColData(0, 0, 2));
		assertEquals("", excel.getSheetRowColData(0, 5, 5));
		// The search takes row and column limits, and the padded search text still finds the cell.
		// No match, or a cell outside the limits, gives {-1, -1}: a column limit of 2 misses 42 at
		// column index 2.
		assertArrayEquals(new int[] { 0, 0 }, excel.getSheetDataRowCol(0, 10, 10, " mdsA "));
		assertArrayEquals(new int[] { 0, 2 }, excel.getSheetDataRowCol(0, 10, 10, 42.0));
		assertArrayEquals(new int[] { -1, -1 }, excel.getSheetDataRowCol(0, 10, 10, "nothing"));
		assertArrayEquals(new int[] { -1, -1 }, excel.getSheetDataRowCol(0, 10, 2, 42.0));

		excel.setSheetRowColData(0, 3, 0, 1.5);
		excel.setSheetRowColData(0, 3, 1, "中文");
		// A negative row is expected to be ignored without raising.
		excel.setSheetRowColData(0, -1, 1, "ignored");
		HSSFCellStyle bold = excel.getSheetCellStyle();
		bold.setFont(excel.getSheetFont());
		excel.setSheetRowColData(0, 3, 2, "styled", bold);
		excel.setSheetRowColStyle(0, 3, 2, bold);
		assertEquals(bold.getIndex(), excel.getSheetRowColStyle(0, 3, 2).getIndex());
		// Writes one value over rows 5 to 6 and columns 0 to 1 and merges them, which becomes the
		// sheet's first merged region.
		excel.setSheetRowColData(0, 5, 0, 6, 1, "merged");

		// copy the merged 2x2 block, and copy it again with a new value in every cell
		excel.copySheetRowColData(0, 5, 0, 8, 2);
		excel.copySheetRowColData(0, 5, 0, 11, 0, "new");
		// Copying a cell onto itself with a value simply overwrites it, as the reopened A1 shows.
		excel.copySheetRowColData(0, 0, 0, 0, 0, "same");
		excel.setSheetName(0, "renamed");
		// The reopened second sheet holds the first sheet's cells, including the renamed sheet's
		// A1 value and the merged value.
		excel.createSheet(20, 5, "copy");
		excel.setSheetAutoSizeColumn(0, (short) 1);
		excel.writeFile();

		mdsExcel again = new mdsExcel();
		again.openFile(file.getPath());
		assertEquals(2, again.getNumberOfSheets());
		assertEquals("renamed", again.getSheetName(0));
		assertEquals(Arrays.asList("1.5", "中文", "styled"), again.getSheetRowData(0, 3));
		assertEquals("same", again.getSheetRowColData(0, 0, 0));
		assertEquals("merged", again.getSheetRowColData(0, 8, 2));
		assertEquals(Arrays.asList("new", "new"), again.getSheetRowData(0, 12));
		assertEquals(Arrays.asList("same", "", "42.0"), again.getSheetRowData(1, 0));
		assertEquals("merged", again.getSheetRowColData(1, 5, 0));

		HSSFSheet sheet = new HSSFWorkbook(new java.io.FileInputStream(file)).getSheetAt(0);
		// There are three merged regions, the original at index 0 and then the two copies. The
		// first copy spans rows 8 to 9 and columns 2 to 3, the same 2x2 block moved to its target.
		assertEquals(3, sheet.getNumMergedRegions());
		Region copied = sheet.getMergedRegionAt(1);
		assertEquals(8, copied.getRowFrom());
		assertEquals(9, copied.getRowTo());
		assertEquals(2, copied.getColumnFrom());
		assertEquals(3, copied.getColumnTo());
		assertTrue(sheet.getColumnWidth((short) 1) > 0);
	}
}
