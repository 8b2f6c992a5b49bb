/*
 * Parses a multipart HTTP request once in the constructor with commons-fileupload and keeps every
 * form item in an array. Each accessor looks up the first item with a given field name, then
 * reports its file name, size or text content, or writes it to a file. A missing field gives null,
 * 0, false or no write.
 */
package com.zallalio;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DefaultFileItem;
import org.apache.commons.fileupload.DiskFileUpload;

public class mdsFileUpLoad {

	private DefaultFileItem g_AllItem[] = null;

	public mdsFileUpLoad(HttpServletRequest request) throws Exception {
		DiskFileUpload upload = new DiskFileUpload();
		List items = upload.parseRequest(request);
		int intSize = items.size();
		g_AllItem = new DefaultFileItem[intSize];
		for (int i = 0; i < items.size(); i++)
			g_AllItem[i] = (DefaultFileItem)items.get(i);
	}

	private DefaultFileItem getFieldItem(String htmlFieldName) throws Exception {
		for (int i=0; i<g_AllItem.length; i++) {
			// The first item with a matching field name wins when a name repeats, and plain form
			// fields are searched as well as file fields.
			if(g_AllItem[i].getFieldName().equals(htmlFieldName)) {
				return g_AllItem[i];
			}
		}
		return null;
	}


	public boolean checkUpFileExists(String htmlFieldName) throws Exception {
		DefaultFileItem item = getFieldItem(htmlFieldName);
		return(item!=null && item.getSize()>0);
	}

	public boolean checkUpFileExists(String htmlFieldName,String[] subFilename) throws Exception {
		DefaultFileItem item = getFieldItem(htmlFieldName);
		if(item!=null) {
			String filename = item.getName();
			boolean ok = false;
			// Extensions are matched case-sensitively after a dot: {"txt"} accepts "a.txt" but not
			// "a.TXT" or "atxt".
			for(int i=0; !ok && i<subFilename.length; i++) {
				if(filename.endsWith("."+subFilename[i]))
					ok = true;
			}
			if(ok==false)
				return false;
		}
		else
			return false;

		// Even with a matching extension, an empty upload of size 0 reports false.
		return(item!=null && item.getSize()>0);
	}

	public String getUpFileName(String htmlFieldName) throws Exception {
		DefaultFileItem item = getFieldItem(htmlFieldName);
		if(item!=null)
			return item.getName();
		return null;
	}

	public long getUpFileSize(String htmlFieldName) throws Exception {
		DefaultFileItem item = getFieldItem(htmlFieldName);
		if(item!=null)
			return item.getSize();
		return 0;
	}

	public String getUpFileContent(String htmlFieldName) throws Exception {
		DefaultFileItem item = getFieldItem(htmlFieldName);
		if(item!=null)
			return item.getString();
		return null;
	}
	
	public void saveFilename(String htmlFieldName,String destFilename) throws Exception {
		DefaultFileItem item = getFieldItem(htmlFieldName);
		if(item!=null) {
			// The path is used exactly as given; nothing is written when the field is absent.
			File ff = new File(destFilename);
			item.write(ff);
		}
	}
		
	
	
	public static void main(String args[]) {
	}
	
}
