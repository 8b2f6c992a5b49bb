/*
 * Parses XML from a file or a string into a JDOM tree held in m_Document, answers path-based
 * queries on that tree, and can write it back to a file. Every query first runs getTagInformation,
 * which walks from the root along a list of tag names and collects each element found at the end
 * of that path. It also fills the shared m_vv vectors with each match's attributes, child elements
 * and content, and the get and search methods then read those vectors by index. An open call must
 * come before any query or save, and each query overwrites what the previous one stored.
 */
package com.zallalio;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * XML作業
 */

public class mdsXMLnew{

	/**
	 * Replaced by each open call and null until one succeeds, so a query or save before opening
	 * fails.
	 */
	private Document m_Document; 
	/**
	 * Read only by saveXMLtoFile, for the declared encoding and the output bytes; parsing never
	 * uses it.
	 */
	private String m_Encoding="Big5";
	
	// 所有元素 
	Vector m_vvElement;
	// 內容值
	Vector m_vvContent;
	// 屬性值
	Vector m_vvAttribute;
	// 第一子集
	Vector m_vvChildren;
	// 查詢的標籤名稱
	Vector m_TagName;

	/**
	 * openXMLbyFIle</BR>
	 * 讀入XML 檔案</BR>
	 * @param strFilename 檔名
	 * @throws Exception 交由呼叫處理
	 */
	public void openXMLbyFIle(String strFilename) throws Exception{ 
		// 開啟 XML檔案 
		SAXBuilder builder= new SAXBuilder(); 
		// 不載入外部實體與外部DTD
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Reads the file as bytes, so the encoding declared in the file's own prolog decides how
		// it is decoded, unlike openXMLbyString.
		m_Document= builder.build(new File(strFilename));
	}

	/**
	 * openXMLbyString</BR>
	 * 讀入XML 資料</BR>
	 * @param strData 字串
	 * @throws Exception 交由呼叫處理
	 */
	public void openXMLbyString(String strData) throws Exception{ 
		// read as characters, so whatever encoding the prolog declares does not matter
		java.io.StringReader bas = new java.io.StringReader(strData);
		SAXBuilder builder= new SAXBuilder(); 
		// 不載入外部實體與外部DTD
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		m_Document= builder.build(bas);
	}

	/**
	 * saveXMLtoFile</BR>
	 * 儲存XML 到file</BR>
	 * @param strFilename 檔名
	 * @throws Exception 交由呼叫處理
	 */
	public void saveXMLtoFile(String strFilename) throws Exception{ 
		Format format = Format.getCompactFormat();
		// The encoding written to the output comes from m_Encoding, which is Big5 unless
		// setEncoding changed it.
		format=format.setEncoding(m_Encoding);
		
		XMLOutputter outputter=new XMLOutputter(format); 
		// The try block closes the file stream once output returns or throws.
		try (FileOutputStream fos= new FileOutputStream(strFilename)) {
		outputter.output(m_Document, new BufferedOutputStream(fos));
		}
	}

	/**
	 * 設定輸出編碼
	 * @param strEncoding 編碼
	 * @throws Exception 交由呼叫處理
	 */
	public void setEncoding(String strEncoding) throws Exception{ 
		// Affects only later saves; the loaded document is not re-read or converted.
		m_Encoding=strEncoding;
	}
	
	
	// 判斷是否存在
	private boolean searchTagName(Element element,Vector vvSearchTagName,int pos){

		// Reaching pos equal to the path length means the element is the last name in the path.
		// For example, the path [web-app, murmur, subMain] ends here at a subMain, with pos 3.
		if(pos==vvSearchTagName.size()){
			// Only a one-name path ends here without any recursion, so the root itself is the
			// match; deeper matches are added by the caller when this returns true.
			if(pos==1){
				m_vvElement.add(element);
			}
			
			return true;
		}

		List list = element.getChildren();
		int cnt=list.size();
		for(int i=0;i<cnt;i++){
			element =  (Element)(list.get(i));
			String name = element.getName();
			// Compares each child with the path name at index pos and descends only into children
			// that match. Every matching sibling is followed, so several murmur elements would all
			// be searched.
			if(name.equals(vvSearchTagName.get(pos).toString())){
				pos++;
				boolean ok=searchTagName(element,vvSearchTagName,pos);
				if(ok){
					// Added only when the recursive call reached the path end. Matches go in
					// depth-first document order.
					m_vvElement.add(element);
				}
				// Restores pos so the next sibling is compared against the same path name.
				pos--;
			}
		}
		// Returns false so that ancestors of a match are not added as matches themselves.
		return false;
	}
	
	// 取得資訊
	private void getTagInformation(Vector vvSearchTagName) throws Exception{

		Element element=m_Document.getRootElement();

		m_vvElement=new Vector();
		// The root must match the first name, or nothing is found; an empty path makes get(0)
		// throw.
		if(element.getName().equals(vvSearchTagName.get(0).toString())){
			searchTagName(element,vvSearchTagName,1);
		}
			
		// These three vectors line up index for index with m_vvElement, which is how the public
		// methods map a match number to its data.
		m_vvContent=new Vector();
		m_vvAttribute=new Vector();
		m_vvChildren=new Vector();

		int cnt=m_vvElement.size();
		for(int i=0;i<cnt;i++){
			element=(Element)(m_vvElement.get(i));
			m_vvAttribute.add(element.getAttributes());
			m_vvChildren.add(element.getChildren());
			m_vvContent.add(element.getContent());
		}
	}

	
	/**
	 * getTagContent</BR>
	 * 取得內容值</BR>
	 * @throws Exception 交由呼叫處理
	 */
	public Vector getTagContent(Vector vvSearchTagName,int point) throws Exception{

		getTagInformation(vvSearchTagName);

		Vector vvData=new Vector();

		int cnt=m_vvContent.size();
		for(int i=0;i<cnt;i++){
			List list=(List)(m_vvContent.get(i));
	
			Vector vv=new Vector();
			int count=list.size();
			for(int j=0;j<count;j++){
				Object obj=list.get(j);
				// Keeps only direct text nodes; text inside child elements is skipped.
				if (obj instanceof Text){
					vv.add(((Text)obj).getText());
				}
			}
			
			// point 0 collects one vector per match; point k returns only the k-th match
			// (1-based). For the sample, point 1 gives [ABCDEF, XYZ].
			if(point==0) vvData.add(vv);
			if(point==i+1){
				vvData=vv;
				return vvData;
			}

		}
		// A point beyond the match count, or a negative one, leaves vvData empty.
		return vvData;
	}

	/**
	 * getTagAttribute</BR>
	 * 取得屬性值</BR>
	 * @throws Exception 交由呼叫處理
	 */
	public Vector getTagAttribute(Vector vvSearchTagName) throws Exception{

		getTagInformation(vvSearchTagName);

		Vector vvData=new Vector();

		// One Hashtable per match, in match order. For the sample this gives {name=A123, ap=T101},
		// {name=456}, an empty table and {name=C789}.
		int cnt=m_vvAttribute.size();
		for(int i=0;i<cnt;i++){
			List list=(List)(m_vvAttribute.get(i));
			Hashtable ht=new Hashtable();
			int count=list.size();
			for(int j=0;j<count;j++){
				Attribute attr=(Attribute)(list.get(j));
				ht.put(attr.getName(),attr.getValue());
			}
			vvData.add(ht);
		}

		return vvData;
	}

	/**
	 * getTagAttribute</BR>
	 * 取得屬性值</BR>
	 * @throws Exception 交由呼叫處理
	 */
	public Hashtable getTagAttribute(Vector vvSearchTagName,int point) throws Exception{

		getTagInformation(vvSearchTagName);

		int cnt=m_vvAttribute.size();
		for(int i=0;i<cnt;i++){
			List list=(List)(m_vvAttribute.get(i));
			
			// point is 1-based, so the sample with point 2 yields {name=456}.
			if(point==i+1){
				Hashtable ht=new Hashtable();
				int count=list.size();
				for(int j=0;j<count;j++){
					Attribute attr=(Attribute)(list.get(j));
					ht.put(attr.getName(),attr.getValue());
				}
				return ht;
			}
		}
		// An empty table signals that point did not select a match.
		return new Hashtable();
	}

	/**
	 * getTagChildren</BR>
	 * 取得第一子集</BR>
	 * @throws Exception 交由呼叫處理
	 */
	public Vector getTagChildren(Vector vvSearchTagName,int point) throws Exception{

		getTagInformation(vvSearchTagName);

		Vector vvData=new Vector();

		int cnt=m_vvChildren.size();
		for(int i=0;i<cnt;i++){
			List list=(List)(m_vvChildren.get(i));
	
			Vector vv=new Vector();
			int count=list.size();
			for(int j=0;j<count;j++){
				// getChildren lists only child elements, so the cast holds; only their names are
				// kept.
				Element element=(Element)(list.get(j));
				vv.add(element.getName());
			}
			
			// Same point rules as getTagContent: 0 for all matches, k for the k-th.
			if(point==0) vvData.add(vv);
			if(point==i+1){
				vvData=vv;
				return vvData;
			}

		}
		return vvData;
	}

	// 對屬性值搜尋,回傳第一個符合的index
	private int searchTagDataByAttribute(String searchKey,String searchValue,Vector vvSearchTagName)throws Exception{

		// Refills all the shared vectors; the search methods then read m_vvContent at the returned
		// index.
		getTagInformation(vvSearchTagName);

		// Name and value must each match. Returns the 0-based index of the first matching element,
		// or -1.
		int cnt=m_vvAttribute.size();
		for(int i=0;i<cnt;i++){
			List list=(List)(m_vvAttribute.get(i));
	
			int count=list.size();
			for(int j=0;j<count;j++){
				Attribute attr=(Attribute)(list.get(j));
				if(attr.getName().equals(searchKey)&&attr.getValue().equals(searchValue)){
					return i;
				}
			}
		}
		return -1;
	}

	
	/**
	 * searchTagContent</BR>
	 * 取得內容值</BR>
	 * @throws Exception 交由呼叫處理
	 */
	public Vector searchTagContent(String searchKey,String searchValue,Vector vvSearchTagName)throws Exception{

		// pos indexes m_vvContent as filled by that same search.
		int pos=searchTagDataByAttribute(searchKey,searchValue,vvSearchTagName);

		Vector vvData=new Vector();

		if(pos>=0){
			// For name=C789 in the sample, the result is [XYZ, 456]; the 123 inside the second TX
			// is not direct text.
			List list=(List)(m_vvContent.get(pos));

			int cnt=list.size();
			for(int j=0;j<cnt;j++){
				Object obj=list.get(j);
				if (obj instanceof Text){
					vvData.add(((Text)obj).getText());
				}
			}
			return vvData;
		}
		return vvData;
	}

	
	/**
	 * searchTagAttribute</BR>
	 * 取得子元素的屬性值</BR>
	 * @throws Exception 交由呼叫處理
	 */
	public Vector searchTagAttribute(String searchKey,String searchValue,Vector vvSearchTagName)throws Exception{
		
		int pos=searchTagDataByAttribute(searchKey,searchValue,vvSearchTagName);

		Vector vvData=new Vector();

		if(pos>=0){
			// Walks the content list and keeps only elements, giving one attribute table per
			// direct child. For name=A123 this gives {ap=T171, name=AA} and {ap=T232, name=BB}.
			List list=(List)(m_vvContent.get(pos));

			int cnt=list.size();
			for(int j=0;j<cnt;j++){
				Object obj=list.get(j);

				if (obj instanceof Element){
					Element element=(Element)obj;
					List listTemp=element.getAttributes();
					Hashtable ht=new Hashtable();
					int count=listTemp.size();
					for(int mm=0;mm<count;mm++){
						Attribute attr=(Attribute)(listTemp.get(mm));
						ht.put(attr.getName(),attr.getValue());
					}
				
					vvData.add(ht);
				}
			}
			return vvData;
		
		}
		return vvData;
		
	}

	/**
	 * searchTagChildren</BR>
	 * 取得第一子集</BR>
	 * @throws Exception 交由呼叫處理
	 */
	public Vector searchTagChildren(String searchKey,String searchValue,Vector vvSearchTagName)throws Exception{
		int pos=searchTagDataByAttribute(searchKey,searchValue,vvSearchTagName);

		Vector vvData=new Vector();

		if(pos>=0){
			// Names of the matched element's direct child elements, in order; for name=A123 this
			// is [TX1, TX2].
			List list=(List)(m_vvContent.get(pos));

			int count=list.size();
			for(int j=0;j<count;j++){
				Object obj=list.get(j);
				if (obj instanceof Element){
					Element element=(Element)obj;
					vvData.add(element.getName());
				}
			}
			return vvData;
		}
		return vvData;
	}

	
	public static void main(String[] args) {
		try {

			mdsXMLnew xml=new mdsXMLnew();

			xml.setEncoding("Big5");
			// Four subMain elements sit under murmur; the MDS element between them does not match
			// the path.
			xml.openXMLbyString("<?xml version=\"1.0\" encoding=\"Big5\"?><web-app><murmur><subMain name=\"A123\" ap=\"T101\">ABCDEF<TX1 ap=\"T171\" name=\"AA\"/>XYZ<TX2 ap=\"T232\" name=\"BB\"/></subMain><MDS name=\"B456\"></MDS><subMain name=\"456\"/><subMain><LINUX/></subMain><subMain name=\"C789\"><TX ap=\"T456\" name=\"DD\"/>XYZ<TX>123</TX>456</subMain></murmur></web-app>");
			
			Vector vv=xml.getTagAttribute(mdsString.String2Vector(new String[]{"web-app","murmur","subMain"}));
			System.out.println("getTagAttribute="+vv);
			
			// Re-runs the whole search, then picks the second subMain.
			Hashtable ht=xml.getTagAttribute(mdsString.String2Vector(new String[]{"web-app","murmur","subMain"}),2);
			System.out.println("getTagAttribute="+ht);

		} catch (Exception e) {
			// Parse and lookup errors are printed instead of rethrown.
			System.out.println("e="+e);
		}
	}

	
}
