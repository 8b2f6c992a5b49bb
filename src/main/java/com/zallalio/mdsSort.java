/*
 * Static sorting helpers: object arrays by their toString text, rows (ArrayLists) by one or
 * several String columns, file names by modification time, and plain lists by natural order. A
 * sortBy of 'B' or 'b' means descending; any other character means ascending. The array overloads
 * sort in place. The others return a new list and leave the order of the given list as it was.
 */
package com.zallalio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

//=========== mdsSort =====================
public class mdsSort {

	public mdsSort() {

	}

	// 排序 Object(同時排序,C=由小到大(Ascending),B=由大到小(Descending))
	public static void sortObject(Object[] objData, char sortBy) {
		// Elements are ordered by their toString() text, not by the objects themselves. ss is
		// swapped together with objData so the two stay aligned. Any sortBy other than 'B' or 'b'
		// sorts ascending.
		Object objTemp = new Object();
		String strTemp = new String();
		String[] ss = new String[objData.length];
		for (int i = 0; i < objData.length; i++) {
			ss[i] = objData[i].toString();
		}
		// An exchange sort compares position i with every later m and swaps whenever the later
		// item should come first. Example, ascending ["b","a","c"]: with i=0, "a" comes before
		// "b", so they swap, giving ["a","b","c"]; no later swaps follow.
		for (int i = 0; i < (ss.length - 1); i++) {
			for (int m = i + 1; m < ss.length; m++) {
				if (sortBy == 'B' || sortBy == 'b') {
					// Descending
					if ((ss[m].compareTo(ss[i]) > 0)) {
						objTemp = objData[i];
						objData[i] = objData[m];
						objData[m] = objTemp;
						strTemp = ss[i];
						ss[i] = ss[m];
						ss[m] = strTemp;
					}
				} else {
					// Ascending
					if ((ss[m].compareTo(ss[i]) < 0)) {
						objTemp = objData[i];
						objData[i] = objData[m];
						objData[m] = objTemp;
						strTemp = ss[i];
						ss[i] = ss[m];
						ss[m] = strTemp;
					}
				}
			}
		}
	}

	// 排序 ArrayList(同時排序,C=由小到大(Ascending),B=由大到小(Descending),使用sortIndex提供index)
	public static void sortArrayList(ArrayList[] aList, int sortIndex,
			char sortBy) {
		ArrayList temp = new ArrayList();
		for (int i = 0; i < aList.length; i++) {
			temp.add(aList[i]);
		}
		// Sorts a list copy, then writes the rows back into the same array slots.
		temp = sortArrayList(temp, sortIndex, sortBy);
		for (int i = 0; i < temp.size(); i++) {
			aList[i] = (ArrayList) temp.get(i);
		}
	}

	// 排序 ArrayList(同時排序,C=由小到大(Ascending),B=由大到小(Descending),使用sortIndex提供index)
	public static ArrayList sortArrayList(ArrayList aList, int sortIndex,
			char sortBy) {
		ArrayList arrayTemp = new ArrayList();
		ArrayList[] arrayList = new ArrayList[aList.size()];
		// 將aList Copy到arrayList中
		for (int i = 0; i < arrayList.length; i++) {
			arrayList[i] = (ArrayList) aList.get(i);
		}
		// 排序arrayList
		for (int i = 0; i < (arrayList.length - 1); i++) {
			for (int m = i + 1; m < arrayList.length; m++) {
				// The column must hold a String, or the cast throws; each row needs at least
				// sortIndex+1 columns.
				String s1 = (String) arrayList[i].get(sortIndex);
				String s2 = (String) arrayList[m].get(sortIndex);
				if (sortBy == 'B' || sortBy == 'b') {
					// Descending
					if ((s2.compareTo(s1) > 0)) {
						arrayTemp = arrayList[i];
						arrayList[i] = arrayList[m];
						arrayList[m] = arrayTemp;
					}
				} else {
					// Ascending
					if ((s2.compareTo(s1) < 0)) {
						arrayTemp = arrayList[i];
						arrayList[i] = arrayList[m];
						arrayList[m] = arrayTemp;
					}
				}
			}
		}
		// 將arrayList Copy到新的ArrayList中
		ArrayList a = new ArrayList();
		for (int i = 0; i < arrayList.length; i++) {
			a.add(arrayList[i]);
		}
		return a;
	}

	// 排序 ArrayList(同時排序,sortBy為字串,B,C=由小到大(Ascending),B,B=由大到小(Descending),使用sortIndex[i]提供index)
	public static ArrayList sortArrayList(ArrayList aList, int[] sortIndex,
			String sortBy) {
		// Sorts a copy of the list. Collections.sort is stable, so rows equal on every key keep
		// their input order.
		ArrayList aListReturn = new ArrayList(aList);
		// By the first index, ties by the next; sortBy needs one character per index.
		Collections.sort(aListReturn, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				for (int i = 0; i < sortIndex.length; i++) {
					int c = ((String) ((ArrayList) o1).get(sortIndex[i]))
							.compareTo((String) ((ArrayList) o2).get(sortIndex[i]));
					if (c != 0)
						return (sortBy.charAt(i) == 'B' || sortBy.charAt(i) == 'b') ? -c : c;
				}
				return 0;
			}
		});
		return aListReturn;
	}

	// 排序檔案名稱by File Date(同時排序,C=由小到大(Ascending),B=由大到小(Descending))
	public static ArrayList sortFilenameByDate(ArrayList aListFilename,
			char sortBy) throws Exception {
		Object[] obj = aListFilename.toArray();
		for (int i = 0; i < obj.length; i++) {
			File ff = new File((String) obj[i]);
			// The key is the modification time, then the index, then a separator, then the name,
			// compared as text. Example: a time of 5 and an index of 2 give "52AAAAAAAAAA"
			// followed by the name. File.lastModified gives 0 for a missing file.
			obj[i] = "" + ff.lastModified() + i + "AAAAAAAAAA" + obj[i];
		}
		Arrays.sort(obj);
		List sortData = Arrays.asList(obj);
		if (sortBy == 'B' || sortBy == 'b') {
			// Descending
			Collections.reverse(sortData);
		}
		ArrayList returnData = new ArrayList(sortData);
		for (int i = 0; i < returnData.size(); i++) {
			// The text after the first separator is the original name.
			String[] str = ((String) returnData.get(i)).split("AAAAAAAAAA");
			returnData.set(i, str[1]);
		}
		return returnData;
	}

	// 排序 ArrayList內的元素(C=由小到大(Ascending),B=由大到小(Descending))
	public static ArrayList sortArrayList(ArrayList aListData, char sortBy)
			throws Exception {
		Object[] obj = aListData.toArray();
		// Elements must be mutually Comparable; descending is the ascending result reversed.
		Arrays.sort(obj);
		List returnData = Arrays.asList(obj);
		if (sortBy == 'B' || sortBy == 'b') {
			// Descending
			Collections.reverse(returnData);
		}
		return new ArrayList(returnData);
	}

	// Main
	public static void main(String[] args) {
		new mdsSort();
	}
}
