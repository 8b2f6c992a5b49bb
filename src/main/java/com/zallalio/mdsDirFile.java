package com.zallalio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Static helpers for listing directories, reading and writing text files line by line, and picking
 * marker-delimited ranges out of line lists. Directory arguments are joined to entry names by
 * plain string concatenation, so they must end with a separator.
 */
public class mdsDirFile
{

	/**
	 * An empty path resolves against the working directory, so this returns the directory the JVM
	 * was started in.
	 */
	public static String getRunTimeAbsolutePath()
	{
		return new File("").getAbsolutePath();
	}

	public static boolean checkFileExists(String pathName) throws Exception
	{
		// Directories give false, because only regular files count.
		return new File(pathName).isFile();
	}

	public static long getModifiedDateTime(String pathName) throws Exception
	{
		// Returns 0 when the file does not exist.
		return new File(pathName).lastModified();
	}

	public static long getFileSize(String pathName) throws Exception
	{
		// Returns 0 when the file does not exist.
		return new File(pathName).length();
	}

	/**
	 * Lists the entries of Dir. Flag 'F' keeps regular files and 'D' keeps directories; any other
	 * flag returns an empty list. A null or empty startWith keeps every entry. includePath 'Y'
	 * prefixes each name with Dir exactly as given.
	 */
	private ArrayList getData(String Dir, String startWith, char Flag,
			char includePath)
	{
		ArrayList aList = new ArrayList();
		String[] dirfile = new File(Dir).list();
		// list() returns null when Dir is not a directory or cannot be read, so that case gives an
		// empty list rather than an exception.
		if (dirfile == null)
		{
			return aList;
		}
		for (int i = 0; i < dirfile.length; i++)
		{
			File ff = new File(Dir + dirfile[i]);
			if (ff.isFile() && Flag == 'F')
			{
				if (startWith == null || startWith.length() == 0)
				{
					aList.add((includePath == 'Y') ? Dir + dirfile[i]
							: dirfile[i]);
				}
				else
				{
					if (dirfile[i].startsWith(startWith))
					{
						aList.add((includePath == 'Y') ? Dir + dirfile[i]
								: dirfile[i]);
					}
				}
			}
			else if (ff.isDirectory() && Flag == 'D')
			{
				if (startWith == null || startWith.length() == 0)
				{
					aList.add((includePath == 'Y') ? Dir + dirfile[i]
							: dirfile[i]);
				}
				else
				{
					if (dirfile[i].startsWith(startWith))
					{
						aList.add((includePath == 'Y') ? Dir + dirfile[i]
								: dirfile[i]);
					}
				}
			}
		}
		return aList;
	}

	/**
	 * get all file name of one directory.
	 * 
	 * @param Dir
	 * @return
	 */
	public static ArrayList getAllFilename(String Dir)
	{
		return (new mdsDirFile()).getData(Dir, "", 'F', 'N');
	}

	/**
	 * get all file name of one directory.
	 * 
	 * @param Dir
	 * @param startWith
	 * @return
	 */
	public static ArrayList getAllFilename(String Dir, String startWith)
	{
		return (new mdsDirFile()).getData(Dir, startWith, 'F', 'N');
	}

	/**
	 * get all file name of one directory including path.
	 * 
	 * @param Dir
	 * @return
	 */
	public static ArrayList getAllFilenameIncludePath(String Dir)
	{
		return (new mdsDirFile()).getData(Dir, "", 'F', 'Y');
	}

	/**
	 * get all file name of one directory including path.
	 * 
	 * @param Dir
	 * @param startWith
	 * @return
	 */
	public static ArrayList getAllFilenameIncludePath(String Dir,
			String startWith)
	{
		return (new mdsDirFile()).getData(Dir, startWith, 'F', 'Y');
	}

	/**
	 * get all directory name of one directory.
	 * 
	 * @param Dir
	 * @return
	 */
	public static ArrayList getAllDirectoryName(String Dir)
	{
		return (new mdsDirFile()).getData(Dir, "", 'D', 'N');
	}

	/**
	 * get all directory name of one directory.
	 * 
	 * @param Dir
	 * @param startWith
	 * @return
	 */
	public static ArrayList getAllDirectoryName(String Dir, String startWith)
	{
		return (new mdsDirFile()).getData(Dir, startWith, 'D', 'N');
	}

	/**
	 * get all directory name of one directory including path.
	 * 
	 * @param Dir
	 * @return
	 */
	public static ArrayList getAllDirectoryNameIncludePath(String Dir)
	{
		return (new mdsDirFile()).getData(Dir, "", 'D', 'Y');
	}

	/**
	 * get all directory name of one directory including path.
	 * 
	 * @param Dir
	 * @param startWith
	 * @return
	 */
	public static ArrayList getAllDirectoryNameIncludePath(String Dir,
			String startWith)
	{
		return (new mdsDirFile()).getData(Dir, startWith, 'D', 'Y');
	}

	/**
	 * read all content of file.
	 * 
	 * @param Filename
	 * @param deleteFlag
	 * @return
	 */
	public static ArrayList readFileContent(String Filename, boolean deleteFlag)
			throws Exception
	{
		ArrayList al = new ArrayList();
		File ff = new File(Filename);
		if (!ff.isFile())
		{
			return al;
		}
		BufferedReader br = new BufferedReader(new FileReader(ff));
		String ss;
		do
		{
			ss = br.readLine();
			if (ss != null)
			{
				al.add(ss);
			}
		} while (ss != null);
		// The reader is closed before deleting, since an open file may not be deletable on some
		// platforms.
		br.close();
		if (deleteFlag)
		{
			ff.delete();
		}
		return al;
	}

	public static byte[] readFileContent_1(String Filename, boolean deleteFlag)
			throws Exception
	{
		File ff = new File(Filename);
		if (!ff.isFile())
		{
			return new byte[0];
		}
		BufferedInputStream br = new BufferedInputStream(new FileInputStream(
				Filename));
		byte b[] = new byte[(int) getFileSize(Filename)];
		br.read(b);
		br.close();
		if (deleteFlag)
		{
			ff.delete();
		}
		return b;
	}

	/**
	 * read first n rows of file.
	 * 
	 * @param Filename
	 * @param intLine
	 *            number of rows to read
	 * @return
	 */
	public static ArrayList readFileContentByLine(String Filename, int intLine)
			throws Exception
	{
		ArrayList aList = new ArrayList();
		File file = new File(Filename);
		// Unlike the other readers, a missing file raises an exception here instead of returning
		// an empty list. A non-positive intLine returns an empty list.
		if (file.exists())
		{
			BufferedReader br = new BufferedReader(new FileReader(file));
			String strTemp = new String();

			for (int i = 0; i < intLine; i++)
			{
				if ((strTemp = br.readLine()) == null)
				{
					break;
				}
				else
				{
					aList.add(strTemp);
				}
			}
			br.close();
		}
		else
		{
			throw new Exception("File not found : " + Filename);
		}
		return aList;
	}

	/**
	 * read file by keyword.
	 * 
	 * @param Filename
	 * @param strKeyWord
	 * @param deleteFlag
	 * @return
	 */
	public static ArrayList readFileContentByKeyword(String Filename,
			String strKeyWord, boolean deleteFlag) throws Exception
	{
		ArrayList aList = new ArrayList();
		File ff = new File(Filename);
		if (!ff.isFile())
		{
			return aList;
		}
		BufferedReader br = new BufferedReader(new FileReader(ff));
		String s;
		while ((s = br.readLine()) != null)
		{
			// This is a plain, case-sensitive substring test, so an empty keyword keeps every
			// line.
			if (s.indexOf(strKeyWord) != -1)
			{
				aList.add(s);
			}
		}
		br.close();
		if (deleteFlag)
		{
			ff.delete();
		}
		return aList;
	}

	/**
	 * filter data from file.
	 * 
	 * @param aListFilename
	 * @param skipStartKeyword
	 * @param skipEndKeyword
	 * @param keywordFlag
	 * @return
	 * @throws Exception
	 */
	public static ArrayList readFileContentBySkip(ArrayList aListFilename,
			String skipStartKeyword, String skipEndKeyword, boolean keywordFlag)
			throws Exception
	{
		ArrayList aList = new ArrayList();
		boolean flag = true;
		for (int i = 0; i < aListFilename.size(); i++)
		{
			// Lines are compared after trimming, but the untrimmed original is what gets added. A
			// start marker without a later end marker drops everything up to the end of the list.
			String str = aListFilename.get(i).toString().trim();
			if (str.equals(skipStartKeyword))
			{
				flag = false;
				if (keywordFlag)
				{
					aList.add(skipStartKeyword);
				}
			}
			else if (str.equals(skipEndKeyword))
			{
				flag = true;
				if (keywordFlag)
				{
					aList.add(skipEndKeyword);
				}
			}
			else if (flag)
			{
				aList.add(aListFilename.get(i));
			}
		}
		return aList;
	}

	/**
	 * write file by ArrayList.
	 * 
	 * @param Filename
	 * @param aList
	 */
	public static void writeFileContent(String Filename, ArrayList aList)
			throws Exception
	{
		// FileWriter truncates an existing file. newLine writes the platform line separator after
		// every line, including the last.
		BufferedWriter bw = new BufferedWriter(
				new FileWriter(new File(Filename)));
		for (int i = 0; i < aList.size(); i++)
		{
			String str = (String) aList.get(i);
			bw.write(str, 0, str.length());
			bw.newLine();
		}
		bw.close();
	}

	/**
	 * write file by String.
	 * 
	 * @param Filename
	 * @param str
	 */
	public static void writeFileContent(String Filename, String str)
			throws Exception
	{
		BufferedWriter bw = new BufferedWriter(
				new FileWriter(new File(Filename)));
		bw.write(str, 0, str.length());
		bw.newLine();
		bw.close();
	}

	/**
	 * write file by ArrayList for client/server.
	 * 
	 * @param Filename
	 * @param aList
	 * @param jumpLineCode
	 *            "\n",or "\r\n"
	 */
	public static void writeFileContent(String Filename, ArrayList aList,
			String jumpLineCode) throws Exception
	{
		BufferedWriter bw = new BufferedWriter(
				new FileWriter(new File(Filename)));
		for (int i = 0; i < aList.size(); i++)
		{
			String str = (String) aList.get(i);
			bw.write(str, 0, str.length());
			// The given separator follows every line, including the last.
			bw.write(jumpLineCode, 0, jumpLineCode.length());
		}
		bw.close();
	}

	/**
	 * copy file.
	 * 
	 * @param sourFilename
	 * @param destFilename
	 * @throws Exception
	 */
	public static void copyFile(String sourFilename, String destFilename)
			throws Exception
	{
		File ff = new File(sourFilename);
		if (!ff.isFile())
		{
			throw new Exception("File not found:" + sourFilename);
		}
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				sourFilename));
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(destFilename)))
		{
		// read returns -1 at end of stream, and never 0 for a non-empty buffer, so "> 0" stops
		// only at the end.
		byte b[] = new byte[10240];
		int read;
		while ((read = bis.read(b)) > 0)
		{
			bos.write(b, 0, read);
		}
		}
	}

	/**
	 * create directory.
	 * 
	 * @param dirName
	 * @return
	 */
	public static boolean createDirectory(String dirName) throws Exception
	{
		// Returns false when the directory already exists.
		return new File(dirName).mkdirs();
	}

	/**
	 * delete one file.
	 * 
	 * @param fileName
	 */
	public static boolean deleteFilename(String fileName)
	{
		File ff = new File(fileName);
		// A missing file gives false without attempting a delete.
		return (ff.exists()) ? ff.delete() : false;
	}

	/**
	 * delete one Directory include file and Directory under.
	 * 
	 * @param dirName
	 */
	public static void deleteDirectory(String dirName)
	{
		ArrayList aListFile = getAllFilename(dirName);
		for (int i = 0; i < aListFile.size(); i++)
		{
			deleteFilename(dirName + aListFile.get(i));
		}
		ArrayList aListDir = getAllDirectoryName(dirName);
		for (int i = 0; i < aListDir.size(); i++)
		{
			deleteDirectory(dirName + aListDir.get(i) + File.separatorChar);
		}
		File ff = new File(dirName);
		ff.delete();
	}

	/**
	 * get special log file.
	 * 
	 * @param Filename
	 * @param keyString
	 * @return
	 * @throws Exception
	 */
	public static ArrayList getSpecialLogFile(String Filename, String keyString)
			throws Exception
	{
		int ptr;
		ArrayList aList = new ArrayList();
		ArrayList aListFile = readFileContent(Filename, false);
		boolean flag = false;
		for (int i = 0; i < aListFile.size(); i++)
		{
			// A line containing keyString opens an entry. Following lines that start with a space
			// are kept as its continuation. Any other line, including an empty one, is tested for
			// keyString again.
			String str = (String) aListFile.get(i);
			if (flag == true && str != null && str.length() > 0
					&& str.charAt(0) == ' ')
			{
				aList.add(str);
			}
			else
			{
				ptr = str.indexOf(keyString);
				if (ptr >= 0)
				{
					aList.add(str);
					flag = true;
				}
				else
				{
					flag = false;
				}
			}
		}
		return aList;
	}

	/**
	 * read file between start keyword and end keyword.
	 * 
	 * @param aListFilename
	 * @param startKeyword
	 * @param endKeyword
	 * @param insertFlag
	 * @return
	 * @throws Exception
	 */
	public static ArrayList readFileContentByRange(ArrayList aListFilename,
			String startKeyword, String endKeyword, boolean insertFlag)
			throws Exception
	{
		ArrayList aList = new ArrayList();
		ArrayList aListFile = (ArrayList) aListFilename.clone();
		int flag = 0;
		for (int i = 0; i < aListFile.size(); i++)
		{
			// Start markers must match exactly, while end markers are matched ignoring case.
			String str = aListFile.get(i).toString().trim();
			if (str.equals(startKeyword))
			{
				flag = 1;
				if (insertFlag)
				{
					aList.add(startKeyword);
				}
			}
			else if (flag == 1 && str.equalsIgnoreCase(endKeyword))
			{
				if (insertFlag)
				{
					aList.add(endKeyword);
				}
				return aList;
			}
			else
			{
				if (flag == 1)
				{
					aList.add(aListFile.get(i));
				}
			}
		}
		// end keyword not found
		return new ArrayList();
	}

	/**
	 * read file of specified range occurrence.
	 * 
	 * @param aListFilename
	 * @param startKeyword
	 * @param endKeyword
	 * @param count
	 * @return
	 * @throws Exception
	 */
	public static ArrayList readFileContentByRange(ArrayList aListFilename,
			String startKeyword, String endKeyword, int count) throws Exception
	{
		ArrayList aList = new ArrayList();
		ArrayList aListFile = (ArrayList) aListFilename.clone();
		int flag = 0;
		int cnt = 0;
		for (int i = 0; i < aListFile.size(); i++)
		{
			String str = aListFile.get(i).toString().trim();
			if (str.equals(startKeyword))
			{
				cnt++;
			}
			// The line on which cnt first equals count is the count-th start marker itself. It
			// only opens the range and is not returned. For example, [S, a, E, S, b, c, E] with
			// count 2 gives [b, c].
			if (flag == 0 && cnt == count)
			{
				flag = 1;
			}
			else
			{
				if (flag == 1 && str.equalsIgnoreCase(endKeyword))
				{
					return aList;
				}
				else
				{
					if (flag == 1)
					{
						aList.add(aListFile.get(i));
					}
				}
			}
		}
		// end keyword not found
		return new ArrayList();
	}

	/**
	 * replace file information of specified position.
	 * 
	 * @param aListFilename
	 * @param startKeyword
	 * @param endKeyword
	 * @param aListReplace
	 * @param count
	 * @return
	 * @throws Exception
	 */
	public static ArrayList replaceFileContentByRange(ArrayList aListFilename,
			String startKeyword, String endKeyword, ArrayList aListReplace,
			int count) throws Exception
	{
		// Markers are counted from 1, the same way as in readFileContentByRange. Only the lines
		// strictly between the chosen start marker and its end marker are replaced, and the
		// markers stay. For example, [S, a, b, E] with count 1 and replacement [x] gives [S, x,
		// E]. The caller's list is not modified.
		ArrayList aListFile = (ArrayList) aListFilename.clone();
		int startpos = 0;
		int endpos = 0;
		int flag = 0;
		int cnt = 0;
		for (int i = 0; i < aListFile.size(); i++)
		{
			String str = aListFile.get(i).toString().trim();
			if (str.equals(startKeyword))
			{
				cnt++;
			}
			if (flag == 0 && cnt == count)
			{
				startpos = i;
				flag = 1;
			}
			else
			{
				if (flag == 1 && str.equalsIgnoreCase(endKeyword))
				{
					endpos = i;
					break;
				}
			}
		}
		// no such range: the content stays as it is
		if (endpos == 0)
		{
			return aListFile;
		}
		int k = 0;
		int m = startpos + 1;
		// Each removal shifts the next line down to startpos + 1, so the same index is removed
		// endpos - startpos - 1 times.
		for (int i = startpos + 1; i < endpos; i++)
		{
			aListFile.remove(m);
		}
		k = 0;
		m = startpos + 1;
		while (k < aListReplace.size())
		{
			aListFile.add(m, aListReplace.get(k));
			k++;
			m++;
		}
		return aListFile;
	}

	/**
	 * collect files with modified time key, recursively.
	 * 
	 * @param aListFilename
	 * @param dirPath
	 */
	private ArrayList getLastModifiedFile(ArrayList aListFilename, String dirPath)
			throws Exception
	{
		long lastModified;
		String key;
		ArrayList aListFile = getAllFilenameIncludePath(dirPath);
		for (int i = 0; i < aListFile.size(); i++)
		{
			String name = (String) aListFile.get(i);
			lastModified = getModifiedDateTime(name);
			key = mdsDateTime.getDateTime("yyyy-MM-dd HH:mm", lastModified);
			// Each key is the minute-resolution time stamp, then the per-directory index, then the
			// separator, then the path. The index keeps entries from the same minute distinct. The
			// separator lets the path be split back out after sorting.
			aListFilename.add("" + key + i + "BBBBBBXXXBBBBBB" + name);
		}
		// recursion.
		ArrayList aListDir = getAllDirectoryNameIncludePath(dirPath);
		for (int i = 0; i < aListDir.size(); i++)
		{
			aListFilename = getLastModifiedFile(aListFilename, (String) aListDir
					.get(i)
					+ File.separatorChar);
		}
		return aListFilename;
	}

	/**
	 * first N nearest modified file.
	 * 
	 * @param dirPath
	 * @param count
	 * @return
	 * @throws Exception
	 */
	public ArrayList getLastModifiedFile(String dirPath, int count)
			throws Exception
	{
		ArrayList aList = getLastModifiedFile(new ArrayList(), dirPath);
		aList = mdsSort.sortArrayList(aList, 'B');
		ArrayList aListReturn = new ArrayList();
		for (int i = 0; i < count && i < aList.size(); i++)
		{
			// ss[1] is the path only while the path itself does not contain the separator text.
			String[] ss = ((String) aList.get(i)).split("BBBBBBXXXBBBBBB");
			aListReturn.add(ss[1]);
		}
		return aListReturn;
	}

	/**
	 * get compare filename in all directory.
	 * 
	 * @param aListData
	 * @param Dir
	 * @param findWord
	 * @return
	 */
	private ArrayList getAllDirFilename(ArrayList aListData, String Dir,
			String findWord) throws Exception
	{
		ArrayList aListFile = getAllFilename(Dir);
		for (int i = 0; i < aListFile.size(); i++)
		{
			String ff = (String) aListFile.get(i);
			// findWord is a regular expression, not a prefix. split drops trailing empty strings,
			// so a name is kept only if a match is followed by more characters. For "abc.txt",
			// "txt" does not match, but "b" does.
			String[] ss = ff.split(findWord);
			if (ss.length > 1)
			{
				aListData.add(Dir + ff);
			}
		}
		ArrayList aListDir = getAllDirectoryName(Dir);
		for (int i = 0; i < aListDir.size(); i++)
		{
			String dd = (String) aListDir.get(i);
			// Subdirectories are joined with "/", not File.separatorChar.
			aListData = getAllDirFilename(aListData, Dir + dd + "/", findWord);
		}
		return aListData;
	}

	/**
	 * get compare filename in all directory.
	 * 
	 * @param Dir
	 * @param startWith
	 * @return
	 */
	public ArrayList getAllDirFilename(String Dir, String startWith)
			throws Exception
	{
		ArrayList aListData = new ArrayList();
		aListData = getAllDirFilename(aListData, Dir, startWith);
		return aListData;
	}

	/**
	 * write file by ArrayList.
	 * 
	 * @param Filename
	 * @param aList
	 */
	public static void writeFileContentByEncoding(String Filename,
			ArrayList aList, String encoding) throws Exception
	{
		File file = new File(Filename);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		OutputStreamWriter ow = new OutputStreamWriter(bos, encoding);
		for (int i = 0; i < aList.size(); i++)
		{
			String str = (String) aList.get(i);
			ow.write(str, 0, str.length());
			// Always "\n", whatever the platform.
			ow.write("\n");
		}
		ow.close();
	}

	/**
	 * read all content of file.
	 * 
	 * @param Filename
	 * @param deleteFlag
	 * @return
	 */
	public static ArrayList readFileContentByEncoding(String Filename,
			boolean deleteFlag, String encoding) throws Exception
	{
		ArrayList al = new ArrayList();
		File ff = new File(Filename);
		if (!ff.isFile())
		{
			return al;
		}
		FileInputStream is = new FileInputStream(ff);
		InputStreamReader ir = new InputStreamReader(is, encoding);
		BufferedReader br = new BufferedReader(ir);
		String ss;
		do
		{
			ss = br.readLine();
			if (ss != null)
			{
				al.add(ss);
			}
		} while (ss != null);
		br.close();
		if (deleteFlag)
		{
			ff.delete();
		}
		return al;
	}

	/**
	 * recursion get all file name.
	 * 
	 * @param sourDir
	 * @return
	 * @throws Exception
	 */
	public ArrayList getAllFilenameRecursion(String sourDir) throws Exception
	{
		// sourDir must end with a separator. Full paths of regular files are returned, with each
		// subdirectory's files added where that subdirectory appears in the listing.
		ArrayList aList = new ArrayList();
		String[] filename = new File(sourDir).list();
		for (int i = 0; i < filename.length; i++)
		{
			File ff = new File(sourDir + filename[i]);
			if (ff.isDirectory())
			{
				ArrayList aListSub = getAllFilenameRecursion(ff.getPath()
						+ File.separator);
				int cnt = aListSub.size();
				for (int m = 0; m < cnt; m++)
				{
					aList.add(aListSub.get(m));
				}
			}
			else if (ff.isFile())
			{
				aList.add(ff.getPath());
			}
		}
		return aList;
	}

	public static void main(String[] args)
	{
		try
		{
			String ss = "D:/TMPtest/TT/file/PatternItem/SYSPAT.DAT";
			byte b[] = mdsDirFile.readFileContent_1(ss, false);
			char[] ch = new char[b.length];
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
