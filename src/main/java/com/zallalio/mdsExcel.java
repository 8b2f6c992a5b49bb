/*
 * Wraps an Apache POI HSSF workbook read from an .xls file so callers can read, search, write,
 * merge and copy cells by sheet, row and column index, then save the result back to the same path.
 * openFile must run first: it records the path and builds the workbook that every other method
 * works on, and writeFile overwrites that recorded path. Reads turn each cell into text through
 * the same type switch used by getCellData, and the write and copy methods create any missing row
 * or cell before using it. Styles fetched from cells are workbook-level objects that other cells
 * may share, so wrap-text or fill changes made through a cell's style can show up in those other
 * cells too.
 */
package com.zallalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class mdsExcel {
	/**
	 * Set by openFile to a new style created inside the loaded workbook; each openFile call adds
	 * another style to that workbook.
	 */
	public HSSFCellStyle m_CellStyle;// .to export Excel File
	/**
	 * Null until openFile succeeds, so every other instance method needs openFile to have been
	 * called first.
	 */
	private HSSFWorkbook m_hssfWorkbook;// .to export Excel File
	/**
	 * Path remembered by openFile and reused by writeFile, so saving always overwrites the file
	 * that was opened.
	 */
	private String m_Filename;
	/**
	 * Also read by the merging setSheetRowColData; both copySheetRowColData methods ignore it and
	 * always turn wrapping on.
	 */
	boolean m_setWrapText = true;// wrap text in cells written by setSheetRowColData
	public void setCellStyle_setWrapText(boolean b ) {
		m_setWrapText = b;
	}

	public void openFile(String Filename) throws Exception
	{
		
		 // Rejects directories and missing paths before opening a stream, so the error message
		 // names the path instead of an I/O failure.
		 File ff = new File(Filename);
		 if (! ff.isFile()){
			 throw new Exception("File not found:"+Filename);
		 }
		
		m_Filename = Filename;
		
		// The stream is closed when this block ends, which is possible because HSSFWorkbook has
		// read the whole file into memory by then.
		try (FileInputStream fis = new FileInputStream(Filename)) {

		POIFSFileSystem poi =  new POIFSFileSystem(fis);
		
		m_hssfWorkbook = new HSSFWorkbook(poi);
		}
		
		m_CellStyle = m_hssfWorkbook.createCellStyle();
	}

	/* write file */
	public void writeFile() throws Exception{
		// Writes the in-memory workbook over m_Filename; if openFile never ran, both the workbook
		// and the filename are null.
		try (FileOutputStream fos = new FileOutputStream(m_Filename)) {
		m_hssfWorkbook.write(fos);
		}
		
	}
	
	/* return number of sheets in the workbook */
	public int getNumberOfSheets() 	{
		return m_hssfWorkbook.getNumberOfSheets();
	}
	
	/* return excel sheet name in some page , page number is 0,1,2,...*/
	public String getSheetName(int sheetNumber)	{
		return m_hssfWorkbook.getSheetName(sheetNumber);
	}

	public void setSheetName(int sheetNumber, String strName){
		m_hssfWorkbook.setSheetName(sheetNumber, strName);
	}
	/**
	 * Copies rows 0 to endRow-1 and columns 0 to endCol-1 of sheet 0 into a new sheet named
	 * sheetName, whatever sheet is current. For example, endRow 3 and endCol 2 copy at most six
	 * cells, skipping absent rows and cells. Only column 0 gets its width copied, and copied cells
	 * reuse the source cell's style object.
	 */
	public void createSheet( int endRow, int endCol ,String sheetName){
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( 0 );
		HSSFSheet newSheet =  m_hssfWorkbook.createSheet(sheetName);
		for ( int i = 0 ; i < endRow ; i ++ ) {
			HSSFRow row = sheet.getRow(i);
			if (row != null) {
				HSSFRow newRow = newSheet.createRow(i);
				for (short col = 0; col < endCol; col++) {
					if ( col == 0 )
						newSheet.setColumnWidth(col, sheet.getColumnWidth (col));
						
					HSSFCell cell = row.getCell(col);
					if (cell != null) {
						HSSFCell newCell = newRow.createCell(col);
						newCell.setCellStyle(cell.getCellStyle());
						// Boolean and error cells fall through every case, so their copy exists
						// with the style but no value.
						switch (cell.getCellType()) {
						case HSSFCell.CELL_TYPE_BLANK:
						case HSSFCell.CELL_TYPE_STRING:
							newCell.setCellValue(cell.getStringCellValue());
							break;
						case HSSFCell.CELL_TYPE_NUMERIC:
							newCell.setCellValue(cell.getNumericCellValue());
							break;
						case HSSFCell.CELL_TYPE_FORMULA:
							newCell.setCellFormula(cell.getCellFormula());
							break;
						}
					}
				}
			}
		}
	}
	// get cell data as text; supports string, blank, numeric and formula cells
	protected String getCellData(HSSFCell hssfCell) {
		// Returned unchanged only when the cell type matches no case, for example a boolean or
		// error cell, after the error line is printed.
		String ss = "unlnow type call murmur";
	switch (hssfCell.getCellType()) {
		case HSSFCell.CELL_TYPE_BLANK:
		case HSSFCell.CELL_TYPE_STRING:
			ss = hssfCell.getStringCellValue();
			break;			
		case HSSFCell.CELL_TYPE_NUMERIC:
			// Numbers come back in Double.toString form, so a cell holding 5 reads as "5.0".
			ss = new Double(hssfCell.getNumericCellValue()).toString();
			break;
		case HSSFCell.CELL_TYPE_FORMULA:
			// Formula cells yield the formula text, not the computed value.
			ss = hssfCell.getCellFormula();
			break;			
		default :
			System.out.println("Error!!! mds.com.mdsExcel.java getCellData() getCellType()="+hssfCell.getCellType());
	    }

	return ss;



	}
	// get the style of a cell, creating the cell if needed
	public HSSFCellStyle getSheetRowColStyle ( int sheetNumber , int rowNumber , int colNumber) {
		// Reading a style here can still add a row and a cell to the sheet when none exists at
		// that position.
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
		
		HSSFRow hssfRow  = sheet.getRow (rowNumber) ;
		hssfRow = (hssfRow==null)? sheet.createRow(rowNumber) : hssfRow;
		
		HSSFCell hssfCell = hssfRow.getCell( (short) ( colNumber) );
		hssfCell = (hssfCell==null)? hssfRow.createCell( (short) ( colNumber)) : hssfCell;
		
		
		HSSFCellStyle sourStyle = hssfCell.getCellStyle();
		// Reattaches the style to the font it already points at, and then returns the cell's own
		// style object rather than a copy.
		HSSFFont font = m_hssfWorkbook.getFontAt(sourStyle.getFontIndex());
		sourStyle.setFont(font);
		
		return sourStyle;
		
	}

	/**
	 * Returns one entry per column from 0 up to getLastCellNum inclusive, so list index equals
	 * column index. Absent cells become "", and a missing row gives an empty list.
	 */
	public ArrayList getSheetRowData( int sheetNumber , int rowNumber ) {
		ArrayList al = new ArrayList();
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
		HSSFRow hssfRow  = sheet.getRow (rowNumber) ;
		for (  short col = 0 ; hssfRow !=null && col <= hssfRow.getLastCellNum() ; col ++ )  {
			HSSFCell hssfCell = hssfRow.getCell( col );
			
			if (hssfCell == null)
				al.add ("");
			else 
				al.add ( getCellData( hssfCell) );

			

		}

		return al;
		
	
	}
	/**
	 * Builds on getSheetAllData, so it reads the whole sheet even for one column. For example,
	 * with row lists ["a","b","c"] and ["d"] and colNumber 2, the result is ["c",""].
	 */
	public ArrayList getSheetColData( int sheetNumber , int colNumber ) {
		ArrayList al = new ArrayList();
		ArrayList arraylist = getSheetAllData (sheetNumber );
		for ( int i = 0 ;  i < arraylist.size() ; i ++ ) {
			ArrayList sub = (ArrayList) arraylist.get(i) ;
			if ( sub.size() > colNumber ) {
				al.add( sub.get(colNumber) );
			}else {
				al.add("");
			}

		}

		return al;
		
	
	}

	public ArrayList getSheetAllData(int sheetNumber ) {
		ArrayList al = new ArrayList();
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
		
		// Rows run from 0 through getLastRowNum, so list index equals row index, and a missing row
		// adds an empty list.
		for ( int row = 0 ;  row <=sheet.getLastRowNum()  ;row ++ ) {
		//  get all
			al.add ( getSheetRowData( sheetNumber ,  row )  );
		}


		return al;
	}

// get the cell data
	public String getSheetRowColData( int sheetNumber , int rowNumber , int colNumber ) {
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
			
		HSSFRow hssfRow  = sheet.getRow (rowNumber) ;
		hssfRow = (hssfRow==null)? sheet.createRow(rowNumber) : hssfRow;
		
		HSSFCell hssfCell = hssfRow.getCell( (short) ( colNumber) );
		hssfCell = (hssfCell==null)? hssfRow.createCell( (short) ( colNumber)) : hssfCell;
		String ss = "unlnow type call murmur";
		switch (hssfCell.getCellType()) {
			case HSSFCell.CELL_TYPE_BLANK:
			case HSSFCell.CELL_TYPE_STRING:
				ss = hssfCell.getStringCellValue();
				break;			
			case HSSFCell.CELL_TYPE_NUMERIC:
				ss = new Double(hssfCell.getNumericCellValue()).toString();
				break;
			case HSSFCell.CELL_TYPE_FORMULA:
				ss = hssfCell.getCellFormula();
				break;			
			default :
				System.out.println("Error!!! mds.com.mdsExcel.java getSheetRowColData() getCellType()="+hssfCell.getCellType());
		    }

 		return ss;

	}
	
	// find the first cell whose data equals the given string; returns {row, col} or {-1, -1}
	public int[] getSheetDataRowCol( int sheetNumber, int maxRow , int maxCol , String searchData ){
		int point[] = new int[2];
		point[1]=point[0] = -1;
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
		// Throws NullPointerException when searchData is null.
		searchData = searchData.trim() ;
		boolean find = false;
		int lastRow = sheet.getLastRowNum() ;
	loop1:
		for ( int row = 0 ; !find && row < maxRow &&  row <= lastRow ; row ++ ) {
			HSSFRow hssfRow  = sheet.getRow (row) ;
			if (hssfRow != null) {
				int lastCell = hssfRow.getLastCellNum() ;
				for ( int col = 0 ; !find && col < maxCol && col <= lastCell; col ++ )  {
					HSSFCell hssfCell = hssfRow.getCell( (short) col );
					if (hssfCell != null)
						if (searchData.equals( getCellData( hssfCell ).trim() )){
							point[0] = row;
							point[1] = col;
							find = true;
									break loop1;
						}
				}
			}
		}
		return point;
	}
	
	// find the first numeric cell equal to the given number; returns {row, col} or {-1, -1}
	public int[] getSheetDataRowCol( int sheetNumber, int maxRow , int maxCol , double searchNumber ){
		int point[] = new int[2];
		point[1]=point[0] = -1;
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
		boolean find = false;
		int lastRow = sheet.getLastRowNum() ;
	loop1:
		for ( int row = 0 ; !find && row < maxRow &&  row <= lastRow ; row ++ ) {
			HSSFRow hssfRow  = sheet.getRow (row) ;
			if (hssfRow != null) {
				int lastCell = hssfRow.getLastCellNum() ;
				for ( int col = 0 ; !find && col < maxCol && col <= lastCell; col ++ )  {
					HSSFCell hssfCell = hssfRow.getCell( (short) col );															
					if (hssfCell != null)																	
						if ( (hssfCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC ) &&
								(searchNumber == hssfCell.getNumericCellValue() ))		
						{
							point[0] = row;
							point[1] = col;
							find = true;
							break loop1;
						}
				}
			}
		}
		return point;
	}
		

	// put some data to some cell
	public void setSheetRowColData( int sheetNumber , int rowNumber , int colNumber , double dataValue )
		throws Exception
		{
		// Negative coordinates are ignored without any error, and the other setters do the same.
		if ( rowNumber < 0 || colNumber < 0 ) 
			return ;
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
		
		HSSFRow hssfRow  = sheet.getRow (rowNumber) ;
		hssfRow = (hssfRow==null)? sheet.createRow(rowNumber) : hssfRow;
		
		HSSFCell hssfCell = hssfRow.getCell( (short) ( colNumber) );
		hssfCell = (hssfCell==null)? hssfRow.createCell( (short) ( colNumber)) : hssfCell;
		
		// Sets the cell's string encoding to UTF-16 before the value is stored.
		hssfCell.setEncoding(HSSFCell.ENCODING_UTF_16);
		hssfCell.setCellValue(dataValue);

		return ;
		}
	
// put some data to some cell and set wrap text on that cell
	public void setSheetRowColData( int sheetNumber , int rowNumber , int colNumber , String strData )
		throws Exception
		{
		if ( rowNumber < 0 || colNumber < 0 ) 
			return ;
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
		HSSFRow hssfRow  = sheet.getRow (rowNumber) ;   // check row exist
		hssfRow = (hssfRow==null)? sheet.createRow(rowNumber) : hssfRow;
		
		HSSFCell hssfCell = hssfRow.getCell( (short) ( colNumber) );
		hssfCell = (hssfCell==null)? hssfRow.createCell( (short) ( colNumber)) : hssfCell;

		hssfCell.setEncoding(HSSFCell.ENCODING_UTF_16);
		hssfCell.setCellValue(strData);

		// The wrap flag is set on the style object the cell refers to, so other cells using that
		// style change as well.
		hssfCell.getCellStyle().setWrapText(m_setWrapText);
		return ;
		} 
		
// set the style of a cell, with a fill background colour
	public void setSheetRowColStyle( int sheetNumber , int rowNumber , int colNumber , HSSFCellStyle hs )	
	{
		try {
 		HSSFRow   row = null;
		HSSFSheet sheet= m_hssfWorkbook.getSheetAt(sheetNumber);
		HSSFCell  cell = null;
		row = sheet.getRow(rowNumber);
		cell = row.getCell( (short) colNumber);	
		// Changes the caller's style object itself, so every cell already using hs also gets the
		// orange fill background.
		hs.setFillBackgroundColor( HSSFColor.ORANGE.index);

		cell.setCellStyle( hs);
	      
		} catch (Exception e) {
		   e.printStackTrace();
		}

	}

	public HSSFFont getSheetFont() throws  Exception { 
		// Each call adds a new font to the workbook.
		return 	m_hssfWorkbook.createFont();
	}
	
	public HSSFCellStyle getSheetCellStyle() throws  Exception { 
		// Each call adds a new cell style to the workbook. Callers set it up and pass it to the
		// styled setSheetRowColData or setSheetRowColStyle.
		return 	m_hssfWorkbook.createCellStyle();
		
	}
// put data to a cell and set its style
	public void setSheetRowColData( int sheetNumber , int rowNumber , int colNumber , String strData, HSSFCellStyle hssfCellStyle ) 
		throws Exception {
		if ( rowNumber < 0 || colNumber < 0 ) 
			return ;
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
				
		HSSFRow hssfRow  = sheet.getRow (rowNumber) ;
		hssfRow = (hssfRow==null)? sheet.createRow(rowNumber) : hssfRow;
			
		HSSFCell hssfCell = hssfRow.getCell( (short) ( colNumber) );
		hssfCell = (hssfCell==null)? hssfRow.createCell( (short) ( colNumber)) : hssfCell;
				
		hssfCell.setEncoding(HSSFCell.ENCODING_UTF_16);
		hssfCell.setCellValue(strData);
		hssfCell.setCellStyle(hssfCellStyle);
		return;
	}
	
	// merge a cell range and put data to its first cell
	public void setSheetRowColData( int sheetNumber , int rowNumber , int colNumber ,int rowTo, int colTo, String strData)
	throws Exception
	{
	if ( rowNumber < 0 || colNumber < 0 ) 
		return ;
	HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
	// merge cells
	sheet.addMergedRegion(new Region( rowNumber, (short) colNumber, rowTo, (short) colTo));
	
	HSSFRow hssfRow  = sheet.getRow (rowNumber) ;    // check row exist
	hssfRow = (hssfRow==null)? sheet.createRow(rowNumber) : hssfRow;
	
	HSSFCell hssfCell = hssfRow.getCell( (short) ( colNumber) );
	hssfCell = (hssfCell==null)? hssfRow.createCell( (short) ( colNumber)) : hssfCell;

	hssfCell.setEncoding(HSSFCell.ENCODING_UTF_16);
	hssfCell.setCellValue(strData);
	hssfCell.getCellStyle().setWrapText( m_setWrapText);

	return ;
	} 
// copy a cell (with its merged region) to another place
	public void copySheetRowColData( int sheetNumber , int rowNumber , int colNumber , int destRow, int destCol) 
		throws Exception
		{
		if ( rowNumber < 0 || colNumber < 0 || destRow < 0 || destCol < 0) 
			return ;
		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
		
		// Copying onto itself would recreate the source cells while reading them, so that case
		// returns early.
		if ( rowNumber == destRow && colNumber == destCol )
			return ;
		
		int rowFrom = rowNumber;        
        int rowTo = rowNumber;     
        int colFrom = colNumber;
        int colTo = colNumber; 

        int diffRow = 0;
        int diffCol = 0;
        
        for ( int i =0;i<  sheet.getNumMergedRegions();i ++ ){
        	Region r = sheet.getMergedRegionAt(i);
        	// Only a region whose top-left corner is the source cell counts; a source inside a
        	// region but not at its corner is copied as a single cell.
        	if ( r.getRowFrom() == rowNumber && r.getColumnFrom()== colNumber ){
        		diffRow = r.getRowTo()-r.getRowFrom();
        		diffCol = r.getColumnTo()-r.getColumnFrom();

        		rowTo = r.getRowTo();// end
        	    colTo = r.getColumnTo();				
        		sheet.addMergedRegion(new Region( destRow , (short) destCol, destRow+diffRow , (short) (destCol+diffCol) ));
        		break;
        	}
        }
       
        // destRow moves down one step per source row and xpos restarts at destCol, so the block
        // keeps its shape.
        for ( int k =rowFrom ;k<= rowTo ; k ++,destRow ++){
			int xpos = destCol;
			for ( int j = colFrom ;j<= colTo ; j ++){		 
				HSSFRow sour_row  = sheet.getRow (k) ;   // check row exist
				// Missing source rows and cells are created, so a copy can add empty cells to the
				// source area.
				sour_row = (sour_row==null)? sheet.createRow(k) : sour_row;
				
				HSSFCell sour_cell = sour_row.getCell( (short) j );		
				sour_cell = (sour_cell==null)? sour_row.createCell( (short) j) : sour_cell;
				
				
				HSSFRow dest_row  = sheet.getRow (destRow) ;   // check row exist
				dest_row = (dest_row==null)? sheet.createRow(destRow) : dest_row;
				// createCell replaces any cell already at the destination, dropping its old value.
				HSSFCell dest_cell = dest_row.createCell( (short) xpos++ );
				
				// set style
				HSSFCellStyle sourStyle = sour_cell.getCellStyle();
				HSSFFont font = m_hssfWorkbook.getFontAt(sourStyle.getFontIndex());
				sourStyle.setFont(font);		
				// The destination shares the source's style object instead of getting a copy.
				dest_cell.setCellStyle(sourStyle);

				// put data
				dest_cell.setEncoding(sour_cell.getEncoding());

				switch (sour_cell.getCellType()) {
					case HSSFCell.CELL_TYPE_BLANK:
					case HSSFCell.CELL_TYPE_STRING:
						dest_cell.setCellValue(sour_cell.getStringCellValue());
						break;
					case HSSFCell.CELL_TYPE_NUMERIC:
						dest_cell.setCellValue(sour_cell.getNumericCellValue());
						break;
					case HSSFCell.CELL_TYPE_FORMULA:
						dest_cell.setCellFormula(sour_cell.getCellFormula());
						break;
					default :
						System.out.println("Error!!! mds.com.mdsExcel.java copySheetRowColData() getCellType()="+sour_cell.getCellType());
				    }
				// Turns wrapping on in the shared style, so the source cell is affected too,
				// whatever m_setWrapText holds.
				dest_cell.getCellStyle().setWrapText( true);
				
			}
		}
		
 
		return ;
		} 
// copy a cell's style (with its merged region) to another place and fill it with strValue
		public void copySheetRowColData( int sheetNumber , int rowNumber , int colNumber , int destRow, int destCol, String strValue) 
			throws Exception
			{
			if ( rowNumber < 0 || colNumber < 0 || destRow < 0 || destCol < 0) 
				return ;
			HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);
			
			// When source and destination are the same, only the value is replaced; no region is
			// added and the style is left as it is.
			if ( rowNumber == destRow && colNumber == destCol ) {
				HSSFRow hssfRow  = sheet.getRow (rowNumber) ;
				hssfRow = (hssfRow==null)? sheet.createRow(rowNumber) : hssfRow;
				HSSFCell hssfCell = hssfRow.getCell( (short) ( colNumber) );
				hssfCell = (hssfCell==null)? hssfRow.createCell( (short) ( colNumber)) : hssfCell;
				hssfCell.setCellValue(strValue);
				return ;
			}
			
			int rowFrom = rowNumber;        
	        int rowTo =rowNumber;     
	        int colFrom =colNumber;
	        int colTo = colNumber;
	        
	        int diffRow = 0;
	        int diffCol = 0;
	        
	        for ( int i =0;i<  sheet.getNumMergedRegions();i ++ ){
	        	Region r = sheet.getMergedRegionAt(i);
	        	if ( r.getRowFrom() == rowNumber && r.getColumnFrom()== colNumber ){
	        		diffRow = r.getRowTo()-r.getRowFrom();
	        		diffCol = r.getColumnTo()-r.getColumnFrom();
	        		
	        		rowTo = r.getRowTo();
	        		colTo = r.getColumnTo();
	        		
	        		sheet.addMergedRegion(new Region( destRow , (short) destCol, destRow+diffRow , (short) (destCol+diffCol) ));
	        		break;
	        	}
	        }
	       
	        for ( int k =rowFrom ;k<= rowTo ; k ++,destRow ++){
				int xpos = destCol;
				for ( int j = colFrom ;j<= colTo ; j ++){		 
					HSSFRow sour_row  = sheet.getRow (k) ;   // check row exist
					sour_row = (sour_row==null)? sheet.createRow(k) : sour_row;
					
					HSSFCell sour_cell = sour_row.getCell( (short) j );		
					sour_cell = (sour_cell==null)? sour_row.createCell( (short) j) : sour_cell;
					
					
					HSSFRow dest_row  = sheet.getRow (destRow) ;   // check row exist
					dest_row = (dest_row==null)? sheet.createRow(destRow) : dest_row;
					HSSFCell dest_cell = dest_row.createCell( (short) xpos++ );
					
					// set style
					HSSFCellStyle sourStyle = sour_cell.getCellStyle();
					HSSFFont font = m_hssfWorkbook.getFontAt(sourStyle.getFontIndex());
					sourStyle.setFont(font);		
					dest_cell.setCellStyle(sourStyle);

					// put data
					dest_cell.setEncoding(sour_cell.getEncoding());
					// Every cell of the block gets strValue, though only the top-left one is shown
					// when the block is merged.
					dest_cell.setCellValue(strValue);
					dest_cell.getCellStyle().setWrapText( true);
					
				}
			}
			
	 
			return ;
			} 
	

	public static void main(String[] args) 
	{
		mdsExcel excel ;
		try {
			excel = new mdsExcel();
			// The workbook is opened from the second path, so writeFile at the end saves into that
			// file.
			mdsDirFile.copyFile("d:/tmp/詢比議價記錄表.xls", "d:/tmp/123.xls");
			excel.openFile("d:/tmp/123.xls");
			// Each search looks at the first 100 rows and columns of sheet 0 and returns {-1,-1}
			// when the marker text is not there.
			int [] xyA =excel.getSheetDataRowCol( 0  ,100, 100 ,"mdsA");
			int [] xyB =excel.getSheetDataRowCol( 0  ,100, 100 ,"mdsB");
			int [] xyC =excel.getSheetDataRowCol( 0  ,100, 100 ,"mdsC");
			int [] xyD =excel.getSheetDataRowCol( 0  ,100, 100 ,"mdsD");
			int [] xyE =excel.getSheetDataRowCol( 0  ,100, 100 ,"mdsE");
			int [] xyF =excel.getSheetDataRowCol( 0  ,100, 100 ,"mdsF");
			int [] xyG =excel.getSheetDataRowCol( 0  ,100, 100 ,"mdsG");
			
			// These searches run on the second sheet, index 1, which must exist or getSheetAt
			// fails.
			int []mdsT1 =excel.getSheetDataRowCol( 1  ,100, 100 ,"mdsT1");
			excel.getSheetDataRowCol( 1  ,100, 100 ,"mdsT2");
			excel.getSheetDataRowCol( 1  ,100, 100 ,"mdsT3");
			excel.getSheetDataRowCol( 1  ,100, 100 ,"mdsT4");

			System.out.println(xyA[0]+"<<>>"+xyA[1]);
			
			for ( int i = 0 ;i < 0  ;i ++)
  				{
				excel.copySheetRowColData( 0	,	xyA[0],		xyA[1] ,			xyA[0]+i ,xyA[1] ,"A"+(i+1)	 );
				excel.copySheetRowColData( 0	,	xyB[0], xyB[1] ,			xyB[0]+i ,  xyB[1] , "B"+(i+1) );
				excel.copySheetRowColData( 0	,	xyC[0], xyC[1] ,			xyC[0]+i ,  xyC[1] , "C"+(i+1) );
				excel.copySheetRowColData( 0	,	xyD[0], xyD[1] ,			xyD[0]+i ,  xyD[1] , "D"+(i+1) );
				excel.copySheetRowColData( 0	,	xyE[0], xyE[1] ,			xyE[0]+i ,  xyE[1] , "E"+(i+1) );
				excel.copySheetRowColData( 0	,	xyF[0], xyF[1] ,			xyF[0]+i ,  xyF[1] , "F"+(i+1) );
				excel.copySheetRowColData( 0	,	xyG[0], xyG[1] ,			xyG[0]+i ,  xyG[1] , "F"+(i+1) );
  				}

			System.out.println(mdsT1[0]+"<<>>"+mdsT1[1]);	
			System.out.println("OOKK");
			// Saves all changes back to the path given to openFile.
			excel.writeFile();// save file

			return ;
		} catch (Exception e) {
			// Any failure, including a missing file from openFile, is printed here and main ends
			// without saving.
			System.out.println("e::"+e) ;
		}
	}
	
	/**
	 * Resizes column x of the given sheet to fit the contents of its cells.
	 */
	public void setSheetAutoSizeColumn(int sheetNumber,  short x  ) 
		throws Exception
		{

		HSSFSheet sheet = m_hssfWorkbook.getSheetAt( sheetNumber);

		sheet.autoSizeColumn( x );
		return ;
		} 



}
