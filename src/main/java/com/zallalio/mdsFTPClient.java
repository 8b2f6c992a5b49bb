/*
 * Wraps one Apache Commons Net FTPClient and drives it through connect, login, single and
 * prefix-matched multi-file transfers, directory creation, recursive deletion and transfer-type
 * switching. batchFTPControl runs these from setting lines: it splits each line on "(^w^)",
 * dispatches on the cmd field and records per line a status, the cmd and start and end times.
 * Every method works on the same connection, so an "open" line must come before any transfer line
 * and a "close" line after them. Local and remote paths are joined by plain concatenation, so
 * directory arguments need a trailing separator.
 */
package com.zallalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPListParseEngine;

public class mdsFTPClient {

	/**
	 * Public and shared by every method, so the connection opened by connect carries over to every
	 * later call, including calls made by batchFTPControl across lines.
	 */
	public FTPClient m_FTP;

	public mdsFTPClient() {
		m_FTP = new FTPClient();
	}
    /**
     * Connect FTP server
     */
	public void connect(String HostName,int Port) throws Exception {
		// Only opens the control connection and does not check the server's reply code; login must
		// succeed before any transfer.
		m_FTP.connect(HostName, Port);
	}
	public void connect(String HostName) throws Exception {
		connect(HostName,FTP.DEFAULT_PORT);
	}
	
    /**
     * disconnect FTP server
     */
	public boolean disconnect() throws Exception {
		m_FTP.disconnect();
        return true;
	}

    /**
     * login FTP server
     */
	public boolean login(String UserName,String Password) throws Exception {
		return m_FTP.login(UserName,Password);
	}
	
    /**
     * upload one File to FTP server
     */
	public boolean putFile(String localDirectory,String localFilename,String remoteDirectory,String remoteFilename) throws Exception {
		// No separator is added, so "c:/temp/" plus "a.txt" gives "c:/temp/a.txt"; a missing local
		// file throws here, before anything is sent.
		FileInputStream fis = new FileInputStream(localDirectory+localFilename);
        try {
        // storeFile reports a failed transfer as false rather than throwing, and the finally block
        // closes the local stream on success, failure or exception alike.
        return m_FTP.storeFile(remoteDirectory+remoteFilename,fis);
        } finally {
        fis.close(); 
        }
	}

    /**
     * download one File from FTP server
     */
	public boolean getFile(String remoteDirectory,String remoteFilename,String localDirectory,String localFilename) throws Exception {
		// Opening the stream creates or truncates the local file before the download starts, so a
		// failed retrieve leaves an empty or partial file behind.
		FileOutputStream fos = new FileOutputStream(localDirectory+localFilename);
        try {
        return m_FTP.retrieveFile(remoteDirectory+remoteFilename,fos);
        } finally {
        fos.close(); 
        }
	}

    /**
     * upload more File to FTP server
     */
	public boolean mputFile(String localDirectory,String localFilename,String remoteDirectory) throws Exception {
        // Each entry's toString is used as a file name inside localDirectory and is reused
        // unchanged as the remote name.
        ArrayList aList = mdsDirFile.getAllFilename(localDirectory);
        for(int i=0; i<aList.size(); i++) {
            // Prefix match: "mds" selects "mds01.txt" but not "a_mds.txt", and an empty prefix
            // selects every entry.
            if(aList.get(i).toString().startsWith(localFilename)) {
                boolean ok = putFile(localDirectory,aList.get(i).toString(),remoteDirectory,aList.get(i).toString());
                // Stops at the first failed upload and leaves earlier uploads in place; a prefix
                // that matches nothing still returns true.
                if(ok==false)
                    return false;
            }
        }
        return true;
    }

    /**
     * download more File from FTP server
     */
	public boolean mgetFile(String remoteDirectory,String remoteFilename,String localDirectory) throws Exception {
        FTPListParseEngine ftpListFile = m_FTP.initiateListParsing(remoteDirectory);
        FTPFile[] ff = ftpListFile.getFiles();
        for (int i =0; i < ff.length; i ++) {
            // Listing entries whose names are ".", "..", empty or contain a path separator are
            // skipped, so only plain names are joined to localDirectory.
            if(!isPlainFilename(ff[i].getName()))
                continue;
            if(ff[i].getName().startsWith(remoteFilename)) {
                boolean ok = getFile(remoteDirectory,ff[i].getName(),localDirectory,ff[i].getName());
                // As in mputFile, the first failed download ends the loop with false, and files
                // already fetched stay on disk.
                if(ok==false)
                    return false;
            }
        }
        return true;
    }

    /**
     * Accepts "a.txt"; rejects null, "", ".", "..", "x/y", "x\y", and any name that File.getName
     * would shorten.
     */
    private static boolean isPlainFilename(String name) {
        return name != null && name.length() > 0
            && !name.equals(".") && !name.equals("..")
            && name.indexOf('/') < 0 && name.indexOf('\\') < 0
            && new File(name).getName().equals(name);
    }

    /**
     * Get all Files List
     */
	public ArrayList fileList(String remoteDirectory) throws Exception {
        // Returns the raw FTPFile entries, directories included, in the order the server lists
        // them.
        FTPFile[] ff = m_FTP.listFiles(remoteDirectory);
        ArrayList aList = new ArrayList();
        for(int i=0; i<ff.length; i++)
            aList.add(ff[i]);
        return aList;
    }

    /**
     * mkdir Directory from FTP server
     */
	public boolean createDir(String remoteDirectory) throws Exception {
		// mkd returns the FTP reply code; only a positive completion (257) means the directory was made.
		return FTPReply.isPositiveCompletion(m_FTP.mkd(remoteDirectory));
	}

    /**
     * delete Directory from FTP server
     */
	public boolean deleteDir(String remoteDirectory) throws Exception {
		// FTP paths are joined with "/", whatever the local platform's separator
		String strSeparator = "/";
		String strName = "";

		// Depth-first: the files in a directory are deleted and its subdirectories emptied before
		// RMD is sent for the directory itself. Entries that are neither file nor directory are
		// left in place.
		FTPFile[] ff = m_FTP.listFiles(remoteDirectory);
		for(int i=0;i<ff.length;i++) {
			strName = ff[i].getName();
			if (ff[i].isFile()) {
			    // The first failed delete returns false and leaves the tree partly deleted.
			    if(!m_FTP.deleteFile(remoteDirectory+strSeparator+strName))
			    	return false;
			}
			else if (ff[i].isDirectory()) {
				if(!deleteDir(remoteDirectory+strSeparator+strName))
					return false;
			}
		}
		// True only when the server answers RMD with a 2xx reply.
		return FTPReply.isPositiveCompletion(m_FTP.rmd(remoteDirectory));
	}

    /**
     * Send FTP binary or text command
     */
	public boolean setFileType(String type) throws Exception {
		// Case-insensitive, so "ascii" and "Binary" both work; any other word returns false
		// without sending a TYPE command.
		if(type.toUpperCase().equals("ASCII"))
			return m_FTP.setFileType(FTPClient.ASCII_FILE_TYPE);
		else if(type.toUpperCase().equals("BINARY"))
			return m_FTP.setFileType(FTPClient.BINARY_FILE_TYPE);
		else
			return false;
	}

    /**
     * Batch process all ftp commands
     * 1)setting format(each line, fields separated by "(^w^)"):
     *    ip, port, username, password, cmd, source_dir, source_file, desc_dir, desc_file
     * 2)return value per line: status + cmd + start_time + end_time
     *    set status = 1 mean success ,else fail
     */
	public ArrayList batchFTPControl(ArrayList aListSettingFile) throws Exception {
		long lng_start_time = 0;
		long lng_end_time = 0;
		ArrayList retArrayList = new ArrayList();
		int lineCount = aListSettingFile.size();
		for(int i=0; i<lineCount; i++) {
			String str = (String)aListSettingFile.get(i);
			// Fields by index: 0 ip, 1 port, 2 username, 3 password, 4 cmd, 5 to 8 the directory
			// and file arguments. A line with too few fields for its command throws, which ends
			// the whole batch and returns none of the results gathered so far.
			Vector vv = mdsString.sepString(str,new String[] {"(^w^)"},false);
			String ip = (String)vv.get(0);
			String port = (String)vv.get(1);
			String username = (String)vv.get(2);
			String password = (String)vv.get(3);
			String cmd = (String)vv.get(4);
			
			lng_start_time = System.currentTimeMillis();
			// A cmd matching none of the branches leaves this false, so it is recorded with status
			// "0".
			boolean retFlag = false;
			if(cmd.equals("open")) {
				// A non-numeric port throws NumberFormatException. Connection failures throw, so
				// the recorded flag reflects only the login result.
				connect(ip,(new Integer(port)).intValue());
				retFlag = login(username,password);
			}
			else if(cmd.equals("close"))
				retFlag = disconnect();
			else if(cmd.equals("ascii"))
				retFlag = setFileType("ASCII");
			else if(cmd.equals("binary"))
				retFlag = setFileType("BINARY");
			else if(cmd.equals("put"))
				retFlag = putFile(vv.get(5).toString(),vv.get(6).toString(),vv.get(7).toString(),vv.get(8).toString());
			else if(cmd.equals("mput"))
				retFlag = mputFile(vv.get(5).toString(),vv.get(6).toString(),vv.get(7).toString());
			else if(cmd.equals("get"))
				retFlag = getFile(vv.get(5).toString(),vv.get(6).toString(),vv.get(7).toString(),vv.get(8).toString());
			else if(cmd.equals("mget"))
				retFlag = mgetFile(vv.get(5).toString(),vv.get(6).toString(),vv.get(7).toString());
			else if(cmd.equals("mdelete"))
				retFlag = deleteDir(vv.get(5).toString());
			else if(cmd.equals("mkdir"))
				retFlag = createDir(vv.get(5).toString());
			// Start and end are milliseconds since the epoch taken around the single command, so
			// end minus start is its duration.
			lng_end_time = System.currentTimeMillis();
            ArrayList arr_inner_item = new ArrayList();
            // Each result row holds four strings: "1" or "0", the cmd, the start time and the end
            // time.
            arr_inner_item.add(retFlag==true?"1":"0");
            arr_inner_item.add(cmd);
            arr_inner_item.add(""+lng_start_time);
            arr_inner_item.add(""+lng_end_time);
            retArrayList.add(arr_inner_item);
		}
		return retArrayList;
	}

	/**
	 * Uploads every file in c:/temp/ whose name starts with "mds" to /backup/. The login and
	 * upload results are ignored.
	 */
	public static void main(String args[]) {
		try {
			mdsFTPClient ftp = new mdsFTPClient();
			ftp.connect("10.1.1.195",21);
			ftp.login("ftpuser","ftppassword");
			ftp.mputFile("c:/temp/","mds","/backup/");
			ftp.disconnect();
		}
		catch(Exception e) {
			System.out.println("e="+e);
		}
	}

}
