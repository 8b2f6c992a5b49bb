/*
 * Drives an office suite over UNO to open Word documents hidden, edit their text and tables, save
 * them in Word 97 format and print them. Two connection paths feed the loaders: openDocument
 * bootstraps a local office and keeps its context and service manager in fields, while
 * connectServer resolves a remote connection string and stores the factory that
 * newDocComponentFromTemplate depends on. Table work starts from getTableProperty, whose
 * XTextTable is then passed to the row, merge, split and cell methods. main follows the usual
 * order: connect, load, pick a table, edit it, and close the document in a finally block with
 * connectDispose.
 */
package com.zallalio;

import com.sun.star.beans.Property;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.bridge.XUnoUrlResolver;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.container.XIndexAccess;
import com.sun.star.container.XNameAccess;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.table.XTableRows;
import com.sun.star.text.XText;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextTableCursor;
import com.sun.star.text.XTextTablesSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.uno.XNamingService;
import com.sun.star.util.XReplaceDescriptor;
import com.sun.star.util.XReplaceable;
import com.sun.star.view.XPrintable;

import java.util.Vector;

/**
 * 本類用來操作MS Word doc文件
 */
public class mdsWord {
	/**
	 * Set together on the first openDocument call and reused afterwards; no other method reads
	 * them.
	 */
	private XComponentContext g_xRemoteContext = null;
	private XMultiComponentFactory g_xRemoteServiceManager = null;
	/**
	 * Stays null until connectServer finds a naming service, and newDocComponentFromTemplate
	 * dereferences it, so connectServer must succeed before any template load.
	 */
	private XMultiServiceFactory g_xMSF = null;

	/**
	 * 使用現存檔案產生文件
	 */
	public com.sun.star.lang.XComponent openDocument(String loadUrl) throws Exception {
		// Bootstrap runs only while both fields are null, so later calls reuse the same office
		// process and service manager.
		if (g_xRemoteContext == null && g_xRemoteServiceManager == null) {
			g_xRemoteContext = com.sun.star.comp.helper.Bootstrap.bootstrap();
			g_xRemoteServiceManager = g_xRemoteContext.getServiceManager();
		}

		// 取得桌面
		Object desktop = g_xRemoteServiceManager.createInstanceWithContext("com.sun.star.frame.Desktop", g_xRemoteContext);
		
		// 產生文件
		com.sun.star.frame.XComponentLoader xComponentLoader = UnoRuntime.queryInterface(
				XComponentLoader.class, desktop);
		// The single Hidden=true property loads the document without showing a window.
		PropertyValue[] loadProps = new PropertyValue[1];
		loadProps[0] = new PropertyValue();
		loadProps[0].Name = "Hidden";
		loadProps[0].Value = new Boolean(true);
		// "_blank" opens the document in a new frame; the returned component stays open until
		// connectDispose closes it.
		return xComponentLoader.loadComponentFromURL(loadUrl, "_blank", 0, loadProps);
	}
	/**
	 * 開啟或連結
	 */
	public void connectServer(String connectStr) throws Exception {
		// get a local component context
		XComponentContext xComponentContext = Bootstrap.createInitialComponentContext(null);
		
		// get the local service manager
		XMultiComponentFactory xLocalServiceManager = xComponentContext.getServiceManager();
		
		// The resolver is created in a purely local context and is only the bridge used to reach
		// the remote office named by connectStr.
		Object xUrlResolver = xLocalServiceManager.createInstanceWithContext(
				"com.sun.star.bridge.UnoUrlResolver", xComponentContext);

		XUnoUrlResolver urlResolver = UnoRuntime.queryInterface(
				XUnoUrlResolver.class, xUrlResolver);

		// Returns the object named at the end of the connection string, which is queried below as
		// a naming service.
		Object rInitialObject = urlResolver.resolve(connectStr);
		XNamingService rName = UnoRuntime.queryInterface(XNamingService.class, rInitialObject);
		// When the resolved object is not a naming service, nothing is thrown here and g_xMSF
		// keeps its previous value, which is null on a first call.
		if ( rName != null ) {
			Object rXsmgr = rName.getRegisteredObject("StarOffice.ServiceManager");
			g_xMSF = UnoRuntime.queryInterface(
					com.sun.star.lang.XMultiServiceFactory.class, rXsmgr);
		}
	}
	public void connectDispose(com.sun.star.lang.XComponent componentDoc) throws Exception {
		// 關閉文件
		com.sun.star.util.XCloseable xCloseable = UnoRuntime.queryInterface(com.sun.star.util.XCloseable.class, componentDoc);
		// Passing false means ownership is not handed over, so a vetoing close listener makes this
		// call throw rather than close later.
		xCloseable.close( false );
	}
	/**
	 * 使用範本產生文件
	 */
	public com.sun.star.lang.XComponent newDocComponentFromTemplate ( String loadUrl ) throws Exception {
		// 產生桌面
		com.sun.star.uno.XInterface xInterface = (com.sun.star.uno.XInterface) g_xMSF.createInstance( 
				"com.sun.star.frame.Desktop" );
		
		// The desktop comes from the remote factory, so the document is loaded inside the
		// connected office rather than a local one.
		com.sun.star.frame.XDesktop xDesktop = UnoRuntime.queryInterface( 
				com.sun.star.frame.XDesktop.class, xInterface );
		
		// Despite its name, the array carries one property, Hidden=true, so the document loads
		// without a window.
		PropertyValue []  xEmptyArgs = new PropertyValue [1];
		
		xEmptyArgs[0] = new PropertyValue();
		xEmptyArgs[0].Name = "Hidden";
		xEmptyArgs[0].Value = new Boolean (true);
		
		com.sun.star.frame.XComponentLoader xComponentLoader = UnoRuntime.queryInterface( XComponentLoader.class, xDesktop );
		
		// 產生文件
		return xComponentLoader.loadComponentFromURL(loadUrl, "_blank", 0, xEmptyArgs);
	}
	/**
	 * 儲存文件 (MS Word 97 格式)
	 */
	public void storeDocComponent(com.sun.star.lang.XComponent componentDoc, String storeUrl) throws Exception{
		// store document
		XStorable xStorable = UnoRuntime.queryInterface(XStorable.class, componentDoc);
		
		// FilterName selects the Word 97 export filter; without it the office would store in its
		// own default format.
		PropertyValue[] storeProps = new PropertyValue[1];
		storeProps[0] = new PropertyValue();
		storeProps[0].Name = "FilterName";
		storeProps[0].Value = "MS Word 97";
		
		// storeAsURL writes to storeUrl and makes that URL the document's location for later
		// stores.
		xStorable.storeAsURL(storeUrl, storeProps);
	}
	/**
	 * 取代字串
	 */
	public void replaceString(com.sun.star.lang.XComponent componentDoc, String searchString, String replaceString){
    	// Any exception from the lookup or replacement is caught and dropped, so the method
    	// returns normally whether or not text was replaced.
    	try {	
	    	XTextDocument xTextDocument = UnoRuntime.queryInterface(
	                        XTextDocument.class, componentDoc);
	    	
	    	XReplaceable xReplaceable = UnoRuntime.queryInterface( 
	    			XReplaceable.class, xTextDocument );
	    	// The descriptor's other search options keep their defaults; only the search and
	    	// replace strings are set.
	    	XReplaceDescriptor xReplaceDescriptor = xReplaceable.createReplaceDescriptor(); 
	    	xReplaceDescriptor.setSearchString( searchString ); 
	    	xReplaceDescriptor.setReplaceString( replaceString ); 
	    	// replaceAll replaces every occurrence in the document, not just the first.
	    	xReplaceable.replaceAll( xReplaceDescriptor ); 
    	} catch ( Exception e) {
    	}

	}
	/**
	 * 取得TextTable
	 * @param component 文件
	 * @param index 表格的順序 (從0開始)
	 */
	public XTextTable getTableProperty(com.sun.star.lang.XComponent component, int index) throws Exception{
	    //component 是 MS Word doc
		//XTextTablesSupplier 在 MS Word doc中用表格來代表表格(TextTables) 
		XTextTablesSupplier xTablesSupplier = UnoRuntime.queryInterface( 
				XTextTablesSupplier.class, component ); 
		// 利用XTextTablesSupplier的interface 拿到文件裡面所有表格 
		XNameAccess xNamedTables = xTablesSupplier.getTextTables(); 

		//XIndexAccess 此物件的特色就是利用有順序性的index (從0開始) 來拿到表格 
		XIndexAccess xIndexedTables = UnoRuntime.queryInterface( 
				XIndexAccess.class, xNamedTables );
		
		// 依index取出表格
		Object table = xIndexedTables.getByIndex( index );
		
        //XTextTable的interface, 方便我們對表格進行操作 
        XTextTable xTable = UnoRuntime.queryInterface( 
                XTextTable.class, table );
        
        // getByIndex throws an IndexOutOfBoundsException when index is not below the document's
        // table count.
        return xTable;

    }
	/**
	 * 將sourIndex列的設定內容都複製到destIndex列
	 */
	private void copyRowProperty(XTextTable table, int sourIndex, int destIndex) throws Exception{
		XIndexAccess rows = table.getRows(); 

		//利用表格裡面一排一排的interface 
		XPropertySet sourRow = UnoRuntime.queryInterface( 
				XPropertySet.class, rows.getByIndex( sourIndex ) ); 
		// Every property the source row reports is copied by name to the destination row in the
		// loop below.
		Property[] property = sourRow.getPropertySetInfo().getProperties(); 

		//利用表格裡面一排一排的interface 
		XPropertySet destRow = UnoRuntime.queryInterface( 
				XPropertySet.class, rows.getByIndex( destIndex ) ); 
		for (int i=0; i< property.length; i++) {
			destRow.setPropertyValue( property[i].Name, sourRow.getPropertyValue( property[i].Name ) ); 			
		}
	}
	/**
	 * 在表格內增加資料列
	 */
	public void addRowLine(XTextTable table, int startRow, int countRow) throws Exception{
		// Inserting 3 rows at startRow 2, for example, puts the new rows at indexes 2 to 4 and
		// moves the old row 2 to index 5.
		XTableRows rr = table.getRows();
		
		// 在第startRow列 (從0開始) 之前插入countRow列
		rr.insertByIndex (startRow, countRow);
	}
	/**
	 * Selects the rectangle from startCellName to endCellName, merges it into one cell, and
	 * returns the cursor's range name after the merge; main uses it to merge A2 with A3.
	 */
	public String mergeRowCol(XTextTable table, String startCellName, String endCellName) throws Exception{
		//儲存格編號是以A1 , B1 … … 等方式命名 , 由左至右 , 由上至下 
		XTextTableCursor xTextTableCursor = table.createCursorByCellName(startCellName);
		// Passing true extends the selection from the start cell instead of just moving the
		// cursor.
		boolean b = xTextTableCursor.gotoCellByName( endCellName, true );

		// The success flag is overwritten and not checked; the caller only gets the range name.
		b = xTextTableCursor.mergeRange();
		
		String ss = xTextTableCursor.getRangeName();
		return ss;
	}
	
	/**
	 * 印出所有儲存格名稱, 合併從A1起的2x2範圍後再印出一次
	 */
	public void addRowLine123(XTextTable table, String strKeyword, int rowLine) throws Exception{
		// The cell count is printed before and after the merge, so the drop shows how many cells
		// were absorbed.
		String[] nn = table.getCellNames();
		System.out.println("nn="+nn.length);
		for (int k = 0; k < nn.length; k++) System.out.print(nn[k] + " ");
		System.out.println("");
		
        // One step down and one step right with selection expands from A1 to the 2x2 block A1:B2,
        // which mergeRange turns into a single cell.
        XTextTableCursor xTextTableCursor = table.createCursorByCellName("A1");
        xTextTableCursor.goDown((short)1, true);
        xTextTableCursor.goRight((short)1, true);
        xTextTableCursor.mergeRange();

        nn = table.getCellNames();
		System.out.println("nn="+nn.length);
		for (int k = 0; k < nn.length; k++) System.out.print(nn[k] + " ");
		System.out.println("");
	}
	/**
	 * splitRange is given countRow-1 divisions with horizontal set, so each selected cell ends up
	 * as countRow stacked parts; countRow 3 gives 2 divisions, countRow 1 gives none.
	 */
	public void addRowLine(XTextTable table, String startCell, String endCell, int countRow) throws Exception{
        XTextTableCursor xTextTableCursor = null;
        
        xTextTableCursor = table.createCursorByCellName(startCell);
        boolean b = xTextTableCursor.gotoCellByName( endCell, true);
        b = xTextTableCursor.splitRange( (short)(countRow-1), true);
	}
	/**
	 * For each non-empty start cell, merges consecutive vertical groups of mergeLine+1 cells down
	 * the column, totalLine/(mergeLine+1) times; with totalLine 6 and mergeLine 1 starting at B3
	 * this merges B3:B4, B5:B6 and B7:B8.
	 */
	public void mergeRowLine(XTextTable table, int mergeLine, int totalLine, String[] mergeCell) throws Exception{
        XTextTableCursor xTextTableCursor = null;

        for (int i = 0; i < mergeCell.length; i++ ) if (mergeCell[i].length() > 0){
        	String startCellName = mergeCell[i];
        	System.out.print("<00>" + startCellName +"  "+(totalLine/(mergeLine+1)));
        	for (int m = 0; m < totalLine/(mergeLine+1); m++){
	        	System.out.print("____<11>" + m + " " + startCellName);
	        	Vector vv = mdsString.sepString(startCellName, new String[]{"."}, false);
	        	System.out.print("<22>" + vv);
	        	// The row number is taken by dropping the first character of the first separated
	        	// part, so it assumes a one-letter column; "B3" yields 3.
	        	int num = new Integer(vv.get(0).toString().substring(1));
	        	System.out.print("<33>" + num);

		        xTextTableCursor = table.createCursorByCellName(startCellName);
		        // 合併最多試3次
		        for (int n = 0; n < 3; n++){
			        // Extends the selection mergeLine rows down from the start cell, covering
			        // mergeLine+1 cells in total.
			        boolean b = xTextTableCursor.goDown( (short)(mergeLine), true);
			        System.out.print("<44>" + b + " "+xTextTableCursor.getRangeName());
			        b = xTextTableCursor.mergeRange();
			        System.out.print("<55>" + b);
			        // A successful merge ends the retries; otherwise up to three attempts are made
			        // with a short pause between them.
			        if (b) break;
			        // Goes back to the start cell without selecting, so the next attempt extends from
			        // the same cell.
			        b = xTextTableCursor.gotoCellByName(startCellName, false);
			        Thread.sleep(100);
			        System.out.print("<??>" + b);
		        }
		        Thread.sleep(100);
	        	// Advances the start cell below the group just merged (mergeLine+1 rows) by replacing
	        	// the first occurrence of the row number text. For example, with mergeLine 1 "B3"
	        	// becomes "B5".
	        	startCellName = startCellName.replaceFirst(new Integer(num).toString(), new Integer(num+mergeLine+1).toString());
	        	System.out.print("<66>" + startCellName);
	        	System.out.println("=========");
        	}
        }
	}
	/**
	 * 輸入儲存格內容
	 */
	public void insertCellData(XTextTable table, String strCellName, String textString){
		//儲存格是XText interface 
		XText xCellText = UnoRuntime.queryInterface( XText.class , table.getCellByName( strCellName ) );  

		// setString replaces all existing text in the cell.
		xCellText.setString( textString );
	}
	/**
	 * 取得所有儲存格名稱
	 */
	public String[] getAllCellNames(XTextTable table) throws Exception{
		String[] ss = table.getCellNames();
		return ss;
	}
	/**
	 * 取得儲存格內容相同的儲存格名稱
	 */
	public Vector getCellName(XTextTable table, String strDataValue){
		Vector vv = new Vector();
		String [] strName = table.getCellNames();
		for(int i=0;i<strName.length;i++){
			String ss = getCellData(table, strName[i]);
			// Matching is exact and case-sensitive; names are collected in getCellNames order, and
			// the vector is empty when no cell matches.
			if (ss.equals(strDataValue)) vv.add(strName[i]);
		}
		return vv;
	}
	/**
	 * 讀取儲存格內容
	 */
	public String getCellData(XTextTable table, String strCellName){
		//儲存格是XText interface 
		XText xCellText = UnoRuntime.queryInterface( XText.class , table.getCellByName( strCellName ) );  

		// Returns the whole text of the cell as one string.
		return xCellText.getString();
	}

	/**
	 * 將文件送到印表機列印第1-100頁
	 */
	protected void printDocComponent(com.sun.star.lang.XComponent xDoc) throws Exception{
        // Get the XPrintable interface of the office document.
        XPrintable xPrintable = UnoRuntime.queryInterface(XPrintable.class, xDoc);
        
        PropertyValue[] printerDesc = new PropertyValue[1];
        printerDesc[0] = new PropertyValue();
        printerDesc[0].Name = "Name";
        printerDesc[0].Value = "Generic PostScript Printer";
        // The printer is chosen by name before printing, so the print job goes to that printer.
        xPrintable.setPrinter(printerDesc);

        PropertyValue[] printOpts = new PropertyValue[1];
        printOpts[0] = new PropertyValue();
        // Pages limits output to pages 1 through 100; shorter documents print in full.
        printOpts[0].Name = "Pages";
        printOpts[0].Value = "1-100";
        
        // 列印
        xPrintable.print(printOpts);
	}
	protected void testPrintDocComponent(com.sun.star.lang.XComponent xDoc) throws Exception{
        // Get the XPrintable interface of the office document.
        XPrintable xPrintable = UnoRuntime.queryInterface(XPrintable.class, xDoc);
        
        PropertyValue[] printerDesc = new PropertyValue[1];
        printerDesc[0] = new PropertyValue();
        printerDesc[0].Name = "Name";
        printerDesc[0].Value = "DocuCom PDF Driver";
        xPrintable.setPrinter(printerDesc);

        PropertyValue[] printOpts = new PropertyValue[1];
        printOpts[0] = new PropertyValue();
        // FileName sends the print output to a file with this relative name instead of a physical
        // printer.
        printOpts[0].Name = "FileName";
        printOpts[0].Value = "1.pdf";
        
        // 列印
        xPrintable.print(printOpts);
	}

	public static void main(String[] args) {
		mdsWord fc = new mdsWord();

    	com.sun.star.lang.XComponent component = null;
		String destName = null;

    	// Open Word and get a component object
		try {
    		// Connects over a socket to port 8100 on the local machine with the urp protocol, so
    		// an office instance must already be listening there.
    		fc.connectServer("uno:socket,host=localhost,port=8100;urp;StarOffice.NamingService");

    		destName = "D:/tmp/c5.doc";
			// The source file is copied first, and the copy at destName is the one loaded and
			// edited.
			mdsDirFile.copyFile("D:/tmp/詢比議價記錄表.doc", destName);

			component = fc.newDocComponentFromTemplate("file:///"+destName);
			System.out.println("1==========");
			
			// 每一個表格的設定
			System.out.println("2==========");
			// Index 0 picks the document's first table.
			XTextTable textTable = fc.getTableProperty(component, 0);

			fc.mergeRowCol(textTable, "A2", "A3");

			System.out.println("3==========");
			// The returned names are discarded; the call only exercises the lookup.
			fc.getAllCellNames(textTable);

			System.out.println("4==========");
	    	
    	} catch( Exception e ) {
    		System.out.println(">>>"+e);
    	} finally {
    		// The document is closed whether or not the earlier steps succeeded, and errors from
    		// closing are printed separately.
    		try { fc.connectDispose(component); System.out.println("over---------------");} catch (Exception e) {e.printStackTrace();}
    	}
	}

}
