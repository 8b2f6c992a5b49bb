/*
 * Wraps a JDOM document loaded from a file or a string, lets callers read and edit elements
 * addressed by a path of tag names starting at the root, and saves the tree back to a file. Each
 * path-based public method seeds a vector with the root name and passes it with the search path to
 * getTagElement, which returns the first element in document order whose name path equals the
 * search path; the method then reads or changes that element. The document and the encoding name
 * are shared state: an open method must run before any path-based call. The encoding is declared
 * in saved output and also applied to the strings returned by the child-name, attribute and
 * content readers.
 */
package com.zallalio;

public class mdsXML
{
  /**
   * Replaced wholesale by each open call and null until the first one, so every path-based method
   * depends on an earlier open.
   */
  private org.jdom.Document m_Document;
  /**
   * Read on every save and every encoding round trip, so a setEncoding call after opening still
   * changes later results; parsing never consults it.
   */
  private String m_Encoding = "Big5";

  // Depth-first search for the element whose tag path from the root holds the same names as vvSearchTagName.
  private org.jdom.Element getTagElement(java.util.Vector vvSearchTagName, java.util.Vector vvName, org.jdom.Element elementName) throws Exception
  {
    // Vector.equals compares entry by entry, so a match needs the same names in the same order and
    // the same length; e.g. search [web-app, mds] matches the first mds directly under web-app,
    // not a deeper mds.
    if (vvName.equals(vvSearchTagName) == true)
    {
      return elementName;
    }

    org.jdom.Element searchElement = null;
    java.util.Iterator it = elementName.getChildren().iterator();
    // Children are tried in document order and the loop stops at the first hit, so when several
    // elements share a path the earliest wins; subtrees whose prefix already differs are still
    // descended into.
    while (it.hasNext() == true)
    {
      org.jdom.Element element = (org.jdom.Element)it.next();
      String name = element.getName();
      vvName.add(name);
      searchElement = getTagElement(vvSearchTagName, vvName, element);
      if (searchElement != null)
        break;
    }
    // Pops the name the caller pushed for this element, so after a failed subtree vvName is back
    // to the parent path before the next sibling is pushed; on a match the matching level returns
    // before popping, and callers discard vvName afterwards.
    if (vvName.isEmpty() == false)
      vvName.remove(vvName.size() - 1);
    return searchElement;
  }

  /**
   * Dispatches on a fixed selector word and returns a flat vector; an unrecognised selector falls
   * through to an empty vector.
   */
  private java.util.Vector getTagAllInformation(String strData, org.jdom.Element elementName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    if (strData.equals("ChildrenName") == true)
    {
      java.util.Iterator it = elementName.getChildren().iterator();
      while (it.hasNext() == true)
      {
        org.jdom.Element element = (org.jdom.Element)it.next();
        // Encoded and decoded with m_Encoding, so a character it cannot hold comes back as "?". An
        // unknown encoding name throws UnsupportedEncodingException.
        vv.add(new String(element.getName().getBytes(m_Encoding), m_Encoding));
      }
      return vv;
    }
    if (strData.equals("Attribute") == true)
    {
      java.util.Iterator it = elementName.getAttributes().iterator();
      while (it.hasNext() == true)
      {
        org.jdom.Attribute attr = (org.jdom.Attribute)it.next();        
        // Name and value go in as consecutive entries, so entry 2k is a name and entry 2k+1 its
        // value.
        vv.add(new String(attr.getName().getBytes(m_Encoding), m_Encoding));
        vv.add(new String(attr.getValue().getBytes(m_Encoding), m_Encoding));
      }
      return vv;
    }
    if (strData.equals("Content") == true)
    {
      // Only text nodes directly under the element are taken; text inside child elements is not
      // reached.
      org.jdom.filter.Filter filter = new org.jdom.filter.ContentFilter(org.jdom.filter.ContentFilter.TEXT);
      java.util.Iterator it = elementName.getContent(filter).iterator();
      while (it.hasNext() == true)
      {
        org.jdom.Content content = (org.jdom.Content)it.next();
        vv.add(new String(content.getValue().getBytes(m_Encoding), m_Encoding));
      }
      return vv;
    }
    if (strData.equals("Namespace") == true)
    {
      // Lists only namespaces declared in addition to the element's own, each as prefix then URI.
      java.util.Iterator it = elementName.getAdditionalNamespaces().iterator();
      while (it.hasNext() == true)
      {
        org.jdom.Namespace name = (org.jdom.Namespace)it.next();
        vv.add(name.getPrefix());
        vv.add(name.getURI());
      }
        System.out.println("vv=" + vv);


      return vv;
    }
    return vv;
  }
  
  
  public void openXMLbyFIle(String strFilename) throws Exception
  {
    org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
    // Both external-entity features are turned off before building, so entity declarations
    // pointing outside the document are not loaded.
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    m_Document = builder.build(new java.io.File(strFilename));
    System.out.println(m_Document.toString());
  }

  public void openXMLbyString(String strData) throws Exception
  {
    // read as characters, so whatever encoding the prolog declares does not matter
    java.io.StringReader bas = new java.io.StringReader(strData);
    org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
    // Same parser settings as openXMLbyFIle; the new tree replaces any previous one.
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    m_Document = builder.build(bas);
  }

  public void saveXMLtoFile(String strFilename) throws Exception
  {
    // Compact format normalises whitespace in text, so indentation present when reading is not
    // kept; the declaration and the written bytes both use m_Encoding.
    org.jdom.output.Format format = org.jdom.output.Format.getCompactFormat();
    format = format.setEncoding(m_Encoding);
    org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter(format);
    // The file is overwritten, and try-with-resources closes the stream even when output throws.
    try (java.io.OutputStream out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(strFilename)))
    {
      outputter.output(m_Document, out);
    }
  }

  public void setEncoding(String strEncoding) throws Exception
  {
    // The name is not checked here; an unsupported one only fails later, at save time or in a
    // reader's round trip.
    m_Encoding = strEncoding;
  }

  /**
   * Serialises the element's content recursively into separate string entries: a start tag, the
   * children's entries, an end tag, and raw text nodes. E.g. <mds
   * attr="attribute"><addr>aaa</addr></mds> gives <mds attr="attribute">, <addr>, aaa, </addr>,
   * </mds>.
   */
  private java.util.Vector getAllTagData(java.util.Vector vvData, org.jdom.Element elementName) throws Exception
  {
    java.util.List list = elementName.getContent();
    int size = list.size();
    for (int i = 0 ; i < size; ++i)
    {
      Object obj = list.get(i);
      // Content that is neither element nor text, such as comments, is skipped.
      if (obj instanceof org.jdom.Element)
      {
        org.jdom.Element element = (org.jdom.Element)obj;
        String strAttr = "";
        java.util.Iterator it = element.getAttributes().iterator();
        while (it.hasNext() == true)
        {
          org.jdom.Attribute attr = (org.jdom.Attribute)it.next();
          strAttr += " " + new String(attr.getName().getBytes(m_Encoding), m_Encoding);
          strAttr += "=\"" + new String(attr.getValue().getBytes(m_Encoding), m_Encoding) + "\"";
        }
        // Attribute names and values get the encoding round trip but the element name does not;
        // text and values are not escaped.
        vvData.add("<"+element.getName() + strAttr + ">");
        getAllTagData(vvData, element);
        vvData.add("</"+element.getName() + ">");
      }
      else if (obj instanceof org.jdom.Text)
      {
        org.jdom.Text text = (org.jdom.Text)obj;
        vvData.add(text.getText());
      }
    }
    return vvData;
  }

  /**
   * Finds the element at the path and returns its content in the flat tag-and-text form built by
   * the private overload; with the flag set, the element's own start tag and end tag wrap the
   * list.
   */
  public java.util.Vector getAllTagData(boolean includeSelfTagFlag,java.util.Vector vvSearchTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    vv = new java.util.Vector();
    if (includeSelfTagFlag == true)
    {
      // A second path search runs here; it reaches the same element because getTagElement always
      // returns the first match.
      java.util.Vector vvAttr = getTagAttribute(vvSearchTagName);
      String attr = "";
      int size = vvAttr.size();
      // Steps two entries at a time, relying on the name, value pairing from getTagAttribute.
      for (int i = 0 ; i < size; i += 2)
        attr += " "+vvAttr.get(i).toString()+"=\""+vvAttr.get(i+1).toString()+"\"";
      vv.add("<" + element.getName()+attr+">");
    }
    vv = getAllTagData(vv, element);
    if (includeSelfTagFlag == true)
      vv.add("</" + element.getName()+">");

    return vv;
  }


  /**
   * Collects pairs into vvData: a snapshot of the tag stack below the starting element, then one
   * text value. The caller pushes and pops the stack around each recursive call.
   */
  private java.util.Vector getAllTagContent(java.util.Vector vvData, org.jdom.Element elementName, java.util.Stack ssChildTagName) throws Exception
  {
    java.util.List listChildren = elementName.getChildren();
    java.util.List listContent = elementName.getContent();
    int listChildrenSize = listChildren.size();
    int listContentSize = listContent.size();
    // An element with no content at all still yields a pair: a stack holding only its own name,
    // then an empty string.
    if (listChildrenSize == 0 && listContentSize == 0)
    {
      java.util.Stack st = new java.util.Stack();
      st.add(elementName.getName());
      vvData.add(st);
      vvData.add("");
    }



    
    for (int i = 0 ; i < listContentSize; ++i)
    {
      Object obj = listContent.get(i);
      if (obj instanceof org.jdom.Element)
      {
        org.jdom.Element element = (org.jdom.Element)obj;
        // Pushing before the recursive call and popping after it keeps the stack equal to the path
        // from the starting element to the current one.
        ssChildTagName.push(element.getName());
        vvData = getAllTagContent(vvData, element, ssChildTagName);
        ssChildTagName.pop();
      }
      else if (obj instanceof org.jdom.Text)
      {
        org.jdom.Text text = (org.jdom.Text)obj;
        // The stack is cloned because later pushes and pops would otherwise change entries already
        // stored.
        java.util.Stack stack = (java.util.Stack)ssChildTagName.clone();
        // An empty stack means the text sits directly in the starting element, and such text is
        // dropped.
        if (ssChildTagName.size() > 0)
        {
          vvData.add(stack);
          vvData.add(text.getText());
        }
      }
    }
    return vvData;
  }

// Returns one vector per matching child; each holds pairs of
// (stack of tag names below that child, text content).
  public java.util.Vector getAllTagContent(java.util.Vector vvSearchTagName,String childTagName) throws Exception
  {
    java.util.Vector vvReturn = new java.util.Vector();
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    java.util.Stack ssChildTagName = new java.util.Stack();

    java.util.List list = element.getChildren();
    int size = list.size();
    for (int i = 0 ; i < size; ++i)
    {
      org.jdom.Element ee = (org.jdom.Element)list.get(i);
      vv = new java.util.Vector();

      // An empty childTagName selects every child.
      if (ee.getName().equals(childTagName) || childTagName.length() == 0)
      {
        vv = getAllTagContent(vv, ee, new java.util.Stack());
      }
      // Children that produced no pairs are left out; e.g. asking for murmur in the demo document
      // returns nothing, since its text lies directly in murmur.
      if (vv.size() > 0)
	vvReturn.add(vv);
    }
    return vvReturn;
  }


  
// Returns one vector per matching child; each holds attribute name, value, name, value, ...
  public java.util.Vector getAllTagAttribute(java.util.Vector vvSearchTagName, String childTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    java.util.Vector vvData = new java.util.Vector();

    java.util.List list = element.getChildren();
    int size = list.size();
    for (int i = 0 ; i < size; ++i)
    {
      org.jdom.Element ee = (org.jdom.Element)list.get(i);
      vv = new java.util.Vector();
      // Only exact name matches are taken, and an empty childTagName matches no child, unlike
      // getAllTagContent.
      if (ee.getName().equals(childTagName) == true)
      {
        // Names and values here are returned as stored, without the encoding round trip used by
        // getTagAttribute.
        java.util.List listAttr = ee.getAttributes();
        int attrCount = listAttr.size();
        for (int j = 0 ; j < attrCount; ++j)
        {
          Object obj = listAttr.get(j);
          if (obj instanceof org.jdom.Attribute)
          {
            String key = ((org.jdom.Attribute)obj).getName();
            String value = ((org.jdom.Attribute)obj).getValue();
            vv.add(key);
            vv.add(value);
          }
        }
	// Added even when empty, so a matching child with no attributes still takes one slot.
	vvData.add(vv);
      }
    }


    return vvData;
  }


  public void insertAllTagData(java.util.Vector vvSearchTagName, String xmlData) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    System.out.println("element=" + element);
    System.out.println("xmlData=" + xmlData);
    // A String argument is added as a text node, so markup in xmlData is escaped on save rather
    // than becoming elements.
    element.addContent(xmlData);
  }

  public java.util.Vector getTagChildrenName(java.util.Vector vvSearchTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    vv = getTagAllInformation("ChildrenName", element);
    return vv;
  }

  public void addTagChildrenName(java.util.Vector vvSearchTagName, String strTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // Appended after existing content, with no namespace; a child with the same name may already
    // exist.
    element.addContent(new org.jdom.Element(strTagName));
  }

  public void removeTagChildrenName(java.util.Vector vvSearchTagName, String childTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // Removes only the first direct child with that name and no namespace; nothing happens if none
    // exists.
    element.removeChild(childTagName);
  }

  public void setTagChildrenName(java.util.Vector vvSearchTagName, String sourTagName, String destTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // Only the first direct child with sourTagName is renamed; its attributes and content stay.
    org.jdom.Element ee = element.getChild(sourTagName);
    ee.setName(destTagName);
  }

  public java.util.Vector getTagAttribute(java.util.Vector vvSearchTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    vv = getTagAllInformation("Attribute", element);
    return vv;
  }

  public void removeTagAttribute(boolean removeAllAttributeFlag, java.util.Vector vvSearchTagName, String strAttr[]) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // With the flag set, strAttr is never read.
    if (removeAllAttributeFlag == true)
    {
      java.util.List list = element.getAttributes();
      int size = list.size();
      for (int i = 0 ; i < size; ++i)
      {
        // The attribute list is live and shrinks with each removal, so index 0 is always the next
        // one. size was captured before the loop.
        org.jdom.Attribute attr = (org.jdom.Attribute)list.get(0);
        element.removeAttribute(attr.getName());
      }
      return;
    }

    // Names not present on the element are ignored.
    for (int i = 0 ; i < strAttr.length; ++i)
      element.removeAttribute(strAttr[i]);

  }
  public void setTagAttribute(java.util.Vector vvSearchTagName, String strAttr[]) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // strAttr must hold name, value pairs; an odd length throws ArrayIndexOutOfBoundsException on
    // the last name, and an existing attribute is overwritten.
    for (int i = 0 ; i < strAttr.length; i += 2)
    {
      element.setAttribute(strAttr[i], strAttr[i + 1]);
    }
  }

  public String getTagContent(java.util.Vector vvSearchTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    vv = getTagAllInformation("Content", element);
    String strResult = "";
    // Only the first direct text node is returned; e.g. <a>x<b/>y</a> gives x, and a
    // whitespace-only node before other text would be returned instead.
    if (vv.size() > 0)
      strResult = vv.get(0).toString();
    return strResult;
  }

  public void addTagContent(java.util.Vector vvSearchTagName, String strData) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // The text is appended after any existing content, not substituted for it.
    element.addContent(strData);
  }


  public void removeTagContent(java.util.Vector vvSearchTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // Removes all content, child elements included; attributes stay.
    element.removeContent();
  }

  public void removeTagContentAll(java.util.Vector vvSearchTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // Same removal call as removeTagContent.
    element.removeContent();
  }
  public void setTagContent(java.util.Vector vvSearchTagName, String strData) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // setText replaces all existing content, child elements included, with one text node.
    element.setText(strData);
  }

  public void getNameSpace(java.util.Vector vvSearchTagName) throws Exception
  {
    java.util.Vector vv = new java.util.Vector();
    vv.add(m_Document.getRootElement().getName());
    org.jdom.Element element = getTagElement(vvSearchTagName, vv, m_Document.getRootElement());
    // Collects the element's additional namespace declarations as prefix, URI pairs.
    vv = getTagAllInformation("Namespace", element);
  }

  public static void main(String [] argv)
  {
    try
    {
      mdsXML xml = new mdsXML();
      xml.setEncoding("Big5");
      xml.openXMLbyString("<?xml version=\"1.0\" encoding=\"Big5\"?><web-app><murmur>123</murmur><mds attr=\"attribute\"><addr>27225333</addr></mds><mds attr=\"attribute\"><addr>aaa</addr><ss>aaa</ss></mds></web-app>");


      // For each mds child of web-app, pairs of tag stack and text are built; the second mds gives
      // [[addr], aaa, [ss], aaa], and murmur is skipped by name.
      java.util.Vector vv = xml.getAllTagContent(mdsString.String2Vector(new String[] {"web-app"}),"mds");
      System.out.println("getTagContent=" + vv.toString());

    }
    catch(Exception e)
    {
      System.out.println("e=" + e);
    }
  }


}
