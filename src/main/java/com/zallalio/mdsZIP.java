/*
 * Builds ZIP archives from a single file, from listed files in one folder or from a whole folder
 * tree, and extracts an archive into a directory. Each public zip method opens one ZipOutputStream
 * at maximum compression and passes it to the private zipOneFile, which adds one entry per call.
 * The stream is closed in a finally block, which writes out the finished archive. Errors are
 * wrapped in a new Exception and rethrown.
 */
package com.zallalio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.Deflater;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * mdsZIP</BR>
 * ZIP的相關作業</BR>
 */
public class mdsZIP{

	// 緩衝大小
	static final int BUFFER = 20480;

	// 壓縮單一檔案,內部使用
	private void zipOneFile(String fromFilename,String zipFilename,ZipOutputStream zosFilename) throws Exception{

		// The try block closes the source file before closeEntry runs.
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fromFilename))) {
		//設定目的ZIP檔的ZipEntry物件
		ZipEntry ze = new ZipEntry(zipFilename); 
		//將ZipEntry物件放入ZipOutputStream
		zosFilename.putNextEntry(ze); 
		
		byte ch[] = new byte[10240];   // 暫存空間
		
		int read;
		while ((read = bis.read(ch)) != -1) { 
		    //寫入壓縮資料
		    zosFilename.write(ch, 0, read); 
		}
		}

		// Each entry must be closed before the next putNextEntry on the same stream.
		zosFilename.closeEntry(); // 關閉這一次的處理
	}

	/**
	 * zipOneFile</BR> 
	 * 壓縮單一檔案</BR>
	 * @param from 原始檔名
	 * @param to 目的zip檔名
	 * @thros Exception 交由呼叫處理
	 */
	public static void zipOneFile(String from,String to) throws Exception{
		ZipOutputStream zos=null;

		try{
			zos = new ZipOutputStream(new FileOutputStream(to));

			zos.setLevel(Deflater.BEST_COMPRESSION);

			// The entry name is the bare file name, so "d:/murmur/temp/aa/123.txt" is stored as
			// "123.txt".
			new mdsZIP().zipOneFile(from,new File(from).getName(),zos);

		}catch(Exception e){
			throw new Exception(e);
		}finally{
			if(zos!=null) zos.close();
		}
	}

	/**
	 * zipFolder</BR>
	 * 壓縮目錄檔</BR>
	 * @param from 原始檔名
	 * @param to 目的路徑或檔名
	 * @thros Exception 交由呼叫處理
	 */
	public static void zipFolder(String from,String to) throws Exception{
		ZipOutputStream zos=null;

		try{
			zos = new ZipOutputStream(new FileOutputStream(to));
			zos.setLevel(Deflater.BEST_COMPRESSION);

			ArrayList aListFile=mdsDirFile.getAllFilename(from);

			int fileCount=aListFile.size();
			for(int i=0;i<fileCount;i++){
				// Paths are built by plain concatenation, so from needs a trailing "/" as in
				// "d:/murmur/temp/aa/". Each listed name also becomes the entry name as it stands.
				String filename=from+aListFile.get(i).toString();
				
				new mdsZIP().zipOneFile(filename, aListFile.get(i).toString(),zos);
			}
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			if(zos!=null) zos.close();
		}
	}

	/**
	 * zipFolder</BR>
	 * 壓縮目錄檔,指定zip檔名</BR>
	 * @param from 原始檔名
	 * @param aListZipFilename 要壓縮的檔名
	 * @param to 目的路徑或檔名
	 * @thros Exception 交由呼叫處理
	 */
	public static void zipFolder(String from,ArrayList aListZipFilename,String to) throws Exception{
		ZipOutputStream zos=null;

		try{
			zos = new ZipOutputStream(new FileOutputStream(to));
			zos.setLevel(Deflater.BEST_COMPRESSION);

			ArrayList aListFile=mdsDirFile.getAllFilename(from);

			int fileCount=aListFile.size();
			for(int i=0;i<fileCount;i++){
				String name=aListFile.get(i).toString();

				int nameCount=aListZipFilename.size();
				// A file is added only if its name appears in the list. Names not found in the
				// folder are ignored, and the folder's listing order, not the list's order,
				// decides the entry order.
				for(int j=0;j<nameCount;j++){
					if(name.equals(aListZipFilename.get(j).toString())){
						String filename=from+name;
						new mdsZIP().zipOneFile(filename,name,zos);
						// break stops a name listed twice from adding the same file twice.
						break;
					}
				}
			}
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			if(zos!=null) zos.close();
		}
	}

	/**
	 * zipFolder</BR>
	 * 壓縮目錄檔,指定zip檔名</BR>
	 * @param from 原始檔名
	 * @param vvZipFilename 要壓縮的檔名
	 * @param to 目的路徑或檔名
	 * @thros Exception 交由呼叫處理
	 */
	public static void zipFolder(String from,Vector vvZipFilename,String to) throws Exception{

		// Converts the names and delegates, so the behaviour matches the ArrayList overload.
		mdsZIP.zipFolder(from, mdsString.Vector2ArrayList(vvZipFilename), to);
	}
	
	
	/**
	 * zipFolder</BR>
	 * 壓縮目錄檔,指定zip檔名</BR>
	 * @param from 原始檔名
	 * @param strZipFilename 要壓縮的檔名
	 * @param to 目的路徑或檔名
	 * @thros Exception 交由呼叫處理
	 */
	public static void zipFolder(String from,String[] strZipFilename,String to) throws Exception{

		mdsZIP.zipFolder(from, mdsString.String2ArrayList(strZipFilename), to);
	}
	
	// 壓縮目錄中所有資料,內部使用
	private void zipAllFolder(String fromFilename,String zipPathFilename,ZipOutputStream zosFilename) throws Exception{
		
		ArrayList aListFile=mdsDirFile.getAllFilename(fromFilename);

		int fileCount=aListFile.size();
		for(int i=0;i<fileCount;i++){
			// Files at this level go in first, each named with the current prefix; zipFolder used
			// the bare name instead.
			String filename=fromFilename+aListFile.get(i).toString();
			String pathFilename=zipPathFilename+aListFile.get(i).toString();

			new mdsZIP().zipOneFile(filename,pathFilename,zosFilename);
		}
		
		ArrayList aListDir=mdsDirFile.getAllDirectoryName(fromFilename);
		int dirCount=aListDir.size();
		for(int i=0;i<dirCount;i++){
			// Adds "/" to both the disk path and the entry prefix, so with prefix "" a subfolder
			// "sub" holding x.txt gives the entry "sub/x.txt". No entries are written for
			// directories, so empty folders do not appear.
			String filename=fromFilename+aListDir.get(i).toString()+"/";
			String pathFilename=zipPathFilename+aListDir.get(i).toString()+"/";
			
			zipAllFolder(filename,pathFilename,zosFilename);
		}
	}
	
	/**
	 * zipAllFolder</BR>
	 * 將資料夾分全部壓縮成zip,包含子目錄</BR>
	 * @param from 原始檔名
	 * @param to 目的路徑或檔名
	 * @throw Exception 交由呼叫處理
	 */
	public static void zipAllFolder(String from,String to) throws Exception{
		ZipOutputStream zos=null;

		try{
			zos = new ZipOutputStream(new FileOutputStream(to));
			zos.setLevel(Deflater.BEST_COMPRESSION);
			// Starts with an empty prefix, so top-level files have bare names.
			new mdsZIP().zipAllFolder(from,"",zos);

		}catch(Exception e){
			throw new Exception(e);
		}finally{
			if(zos!=null) zos.close();
		}
	}

	//取出zip檔案
	public static void unZipFile(String inFileName,String destinationDirectory) throws Exception{
		ZipFile zipFile = new ZipFile(inFileName); 
		try {
			Enumeration e = zipFile.getEntries(); 
			while (e.hasMoreElements()) { 
				ZipEntry ze = (ZipEntry) e.nextElement(); 

				// Resolves the entry name against the destination, so a name such as "../x" can
				// point outside it.
				File unzipFilename=new File(destinationDirectory,ze.getName());
				// 略過解出到目的目錄之外的項目
				if(!unzipFilename.getCanonicalPath().startsWith(new File(destinationDirectory).getCanonicalPath()+File.separator)){
					continue;
				}
				if (ze.isDirectory()) {
					unzipFilename.mkdirs();
					continue;
				}
				// Parent folders are created when an archive has no directory entries, as with the
				// ones built here.
				File parentDir=unzipFilename.getParentFile();
				if (!parentDir.exists()) {
					parentDir.mkdirs();
				}
			    try (BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(ze)); 
			    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(unzipFilename))) {
				byte ch[] = new byte[10240]; 
				int read;
				while ((read = bis.read(ch)) != -1) { 
					bos.write(ch, 0, read); 
				}
				}
			}
		} catch (Exception e){
			// the caller learns that the archive was not wholly extracted
			throw new Exception(e);
		} 
		finally { 
			// Closes the archive whether extraction finished or failed.
			zipFile.close();
		} 
	}
	
	public static void main(String[] args){

		try{

			mdsZIP.zipOneFile("d:/murmur/temp/aa/123.txt","d:/murmur/範例zipOneFile測試.zip");
			System.out.println("zipOneFile OK");
			
			mdsZIP.zipFolder("d:/murmur/temp/aa/","d:/murmur/範例zipFolder測試.zip");
			System.out.println("zipFolder OK");
			mdsZIP.zipAllFolder("d:/murmur/temp/aa/","d:/murmur/範例zipAllFolder測試.zip");
			System.out.println("zipAllFolder-有中文 OK");
			// The same tree is zipped under an ASCII archive name so it can then be extracted.
			mdsZIP.zipAllFolder("d:/murmur/temp/aa/","d:/murmur/zipAllFolder.zip");
			System.out.println("zipAllFolder OK");
			// Extracts into the folder that holds the archive.
			mdsZIP.unZipFile("d:/murmur/zipAllFolder.zip","d:/murmur/");
			System.out.println("unZipFile OK");
		}catch(Exception e){
			System.out.println("e:"+e);
		}

	}

}
