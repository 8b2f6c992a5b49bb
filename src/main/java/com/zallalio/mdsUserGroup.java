/*
 * Manages users, groups and group membership against one of two backends: an LDAP directory
 * through mdsNetscapeLDAP, or database tables through mdsDB. One of the two connect overloads must
 * be called first. It sets m_ConnectType, and every public method switches on that value to pick
 * the LDAP or SQL branch. LDAP entries are addressed by DNs built from a name plus m_BaseDN. In
 * the database, users and groups are rows keyed by uid and cn, and each membership is a row of a
 * link table with U_uid and G_cn columns. Add, update and delete methods return 0 on success, a
 * negated LDAP result code or -1/-2 on failure. Lookups print exceptions and return false or an
 * empty list.
 */
package com.zallalio;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.ldap.LDAPException;

public class mdsUserGroup
{
  
  //連接類型
  private int m_ConnectType = 0;// 0:    未連接
                                // 1:    LDAP
                                // 2:    DataBase
  
  private mdsNetscapeLDAP m_LDAP;
  
  /**
   * Created by the DB connect and used only while m_ConnectType is 2.
   */
  private mdsDB m_DB;
  
  /**
   * Suffix of every user and group DN and the search base for listing entries; set only in LDAP
   * mode.
   */
  private String m_BaseDN;
  
  /**
   * This and the next two table names are concatenated into the SQL text rather than bound as
   * parameters, and are set only in DB mode.
   */
  private String m_UserTable;
  
  private String m_GroupTable;
  
  /**
   * Link table holding one row per membership, with columns U_uid and G_cn.
   */
  private String m_User2GroupTable;

  //使用者與群組的DN, 名稱依RFC 4514跳脫
  private String userDN (String UserName)
  {
    // For base "ou=people,o=x" and name "ann" this yields "uid=ann,ou=people,o=x". Users and
    // groups share one base and differ only in the uid or cn naming attribute.
    return "uid=" + mdsNetscapeLDAP.dnValue(UserName) + "," + m_BaseDN;
  }

  private String groupDN (String GroupName)
  {
    // Group DNs use cn under the same base as users.
    return "cn=" + mdsNetscapeLDAP.dnValue(GroupName) + "," + m_BaseDN;
  }

  //以LDAP方式連線初始設定
  public void connect (String host, int port, String username, String password,
                       String BaseDN) throws Exception
  {
    // A new mdsNetscapeLDAP replaces whatever m_LDAP held before; the earlier one is not
    // disconnected here.
    m_LDAP = new mdsNetscapeLDAP();
    m_LDAP.connectLDAP(host, port, username, password);
    // The type is set only after connectLDAP returns, so a failed connect leaves the previous type
    // in place.
    m_ConnectType = 1;
    m_BaseDN = BaseDN;
  } 

  //以DB方式連線初始設定
  public void connect (Vector vvData, String UserTable, String GroupTable, 
                       String User2GroupTable) throws Exception
  {
    // The type is set before m_DB.connect, so if that call throws, the type is already 2 and m_DB
    // is the new, unconnected object.
    m_ConnectType = 2;
    m_DB = new mdsDB();
    m_DB.connect(vvData);
    
    m_UserTable = UserTable;
    m_GroupTable = GroupTable;
    m_User2GroupTable = User2GroupTable;
  } 
  
  //關閉連線
  public void disconnect () throws Exception
  {
    // With type 0 neither backend exists, so nothing is closed.
    switch (m_ConnectType)
    {
      case 1:
        m_LDAP.disconnectLDAP();
        break;
      case 2:
        m_DB.disconnect();
        break;
      default:
        break;
    }
  }
  
  //比對密碼
  public boolean checkPassword (String UserName, String Password)
  {
    // Null or empty passwords are rejected before either backend is asked, so an empty password
    // never passes.
    if ((Password == null) || (Password.length() == 0))
      return false;
    
    switch (m_ConnectType)
    {
      case 1:
        return m_LDAP.checkPassword(userDN(UserName), Password);
      case 2:
        try
        {
          // Stored and given passwords are compared as plain strings, using column 0 of row 1 of
          // the result.
          ResultSet rs = m_DB.exeQuery("select userPassword from " + m_UserTable + " where uid=?", new Object[] {UserName});
          String psw = (String)m_DB.getRowData(rs, 1).get(0);
          return Password.equals(psw);
        }
        catch (Exception e)
        {
          // After printing, control falls through into the default case and returns false, so any
          // read error counts as a wrong password.
          System.out.println ("checkPassword>>>" + e);
        }
      default:
        return false;
    }
  }  
  
  //以LDAP方式找尋, onlyDN包含完整的DN名稱
  protected boolean findUserOrGroupForNetscapeLDAP (String onlyDN)
  {
    return m_LDAP.findEntryDN(onlyDN);
  }
  
  //以DB方式找尋
  protected boolean findUserOrGroupForDB (String sqlCommand, Object[] values)
  {
    boolean retCode = false;
    try
    {
      ResultSet rs = m_DB.exeQuery(sqlCommand, values);
      // True when at least one row matches; a query error is printed and reported the same as "not
      // found".
      retCode = (m_DB.getRowTotalCount(rs) > 0);
    }
    catch (Exception e)
    {
      System.out.println ("findUserOrGroupForDB>>>" + e);
    }
    return retCode;
  }
  
  //找尋指定使用者名稱是在即存, 是否存在
  public boolean findUser (String UserName)
  {
    switch (m_ConnectType)
    {
      case 1:
        return findUserOrGroupForNetscapeLDAP(userDN(UserName));
      case 2:
        return findUserOrGroupForDB("select uid from " + m_UserTable + " where uid=?", new Object[] {UserName});
      default:
        return false;
    }
  }  
  
  //找尋指定群組名稱是在即存, 是否存在
  public boolean findGroup (String GroupName)
  {
    switch (m_ConnectType)
    {
      case 1:
        return findUserOrGroupForNetscapeLDAP(groupDN(GroupName));
      case 2:
        return findUserOrGroupForDB("select cn from " + m_GroupTable + " where cn=?", new Object[] {GroupName});
      default:
        return false;
    }
  }
  
  //新增以LDAP方式
  protected int addUserOrGroupForNetscapeLDAP (String onlyDN, Hashtable hTable)
  {
    int retCode = 0;
    try
    {
      // Each key is an attribute name mapped to a String[] of values. All are staged with
      // createEntrySetting before createEntry writes the entry at onlyDN in one step.
      for (Enumeration e = hTable.keys(); e.hasMoreElements();)
      {
        String attr = (String)e.nextElement();
        String[] data = (String[])hTable.get(attr);
        m_LDAP.createEntrySetting(attr, data);
      }
      m_LDAP.createEntry(onlyDN);
      return retCode;
    }
    catch (LDAPException e)
    {
      // LDAP result codes are negated so that 0 stays success and every failure is negative; code
      // 68 becomes -68.
      retCode = e.getLDAPResultCode() * -1;
    }
    return retCode;
  }
  
  //新增以DB方式
  protected int addUserOrGroupForDB (String TableName, Hashtable hTable)
  {
    int retCode = 0;
    try
    {
      StringBuffer key = new StringBuffer();
      StringBuffer value = new StringBuffer();
      Vector values = new Vector();
      for (Enumeration e = hTable.keys(); e.hasMoreElements();)
      {
        String attr = (String)e.nextElement();
        // Only the first element of each value array is stored in DB mode.
        String data = ((String[])hTable.get(attr))[0];
        key.append(attr + ",");
        value.append("?,");
        values.add(data);
      }
      // Keys uid and mail give "insert into T (uid,mail) values (?,?)". Columns and parameters are
      // filled in the same loop, so they stay aligned. An empty table makes deleteCharAt(-1)
      // throw, which ends in -2.
      String sql = "insert into " + TableName + " (" + key.deleteCharAt(key.length()-1) + ") values (" + value.deleteCharAt(value.length()-1) +")";
      // Success means exactly one row inserted; any other count gives -1.
      retCode = (m_DB.exeUpdate(sql, values.toArray())==1) ? 0 : -1;
      return retCode;
    }
    catch (Exception e)
    {
      retCode = -2;
    }
    return retCode;
  }
  
  //新增指定使用者名稱的使用者
  public int addUser (String UserName, Hashtable hTable)
  {
    switch (m_ConnectType)
    {
      case 1:
        // The caller's Hashtable is modified, and these puts overwrite any caller values for
        // objectclass, sn, givenname and uid.
        hTable.put("objectclass", new String[]{"top", "person", "organizationalPerson", "inetorgperson"});
        //將非必須欄位, 給予固定值
        hTable.put("sn", new String[]{"no-use"});
        hTable.put("givenname", new String[]{"no-use"});
        hTable.put("uid", new String[]{UserName});
        return addUserOrGroupForNetscapeLDAP(userDN(UserName), hTable);
      case 2:
        // In DB mode only uid is added; every other key must be a column of m_UserTable.
        hTable.put("uid", new String[]{UserName});
        return addUserOrGroupForDB(m_UserTable, hTable);
      default:
        return -999;
    }
  } 
  
  //新增指定群組名稱的群組
  public int addGroup (String GroupName, Hashtable hTable)
  {
    switch (m_ConnectType)
    {
      case 1:
        // Groups are groupofuniquenames entries, whose members are held in the uniquemember
        // attribute as user DNs.
        hTable.put("objectclass", new String[]{"top", "groupofuniquenames"});
        hTable.put("cn", new String[]{GroupName});
        return addUserOrGroupForNetscapeLDAP(groupDN(GroupName), hTable);
      case 2:
        hTable.put("cn", new String[]{GroupName});
        return addUserOrGroupForDB(m_GroupTable, hTable);
      default:
        return -999;
    }
  }
  
  //將指定使用者加入指定群組
  public int addUserToGroup (String UserName, String GroupName)
  {
    int retCode = 0;
    // This switch has no default, so with no connection the method returns 0.
    switch (m_ConnectType)
    {
      case 1:
        try
        {
          // Stages the member's DN, then applies it as an ADD to the group entry. The user entry's
          // existence is not checked here.
          m_LDAP.modifyEntryAttributeSetting("uniquemember", new String[] {userDN(UserName)});
          m_LDAP.modifyEntryAttribute(groupDN(GroupName), "ADD");
        }
        catch (LDAPException e)
        {
          retCode = e.getLDAPResultCode() * -1;
        }
        break;
      case 2:
        try
        {
          // Inserts the link row directly; no check here that the user or group row exists.
          String sql = "insert into " + m_User2GroupTable + " (U_uid,G_cn) values (?, ?)";
          retCode = (m_DB.exeUpdate(sql, new Object[] {UserName, GroupName})==1) ? 0 : -1;
        }
        catch (Exception e)
        {
          retCode = -2;
        }
        break;
    }
    return retCode;
  }
  
  //將指定使用者從指定群組刪除
  public int deleteUserFromGroup (String UserName, String GroupName)
  {
    // As in addUserToGroup, no connection leaves retCode at 0.
    int retCode = 0;
    switch (m_ConnectType)
    {
      case 1:
        try
        {
          // Removes only this user's DN from the group's uniquemember values; the group entry
          // stays.
          m_LDAP.deleteEntryAttributeByAttrValue(groupDN(GroupName), "uniquemember", userDN(UserName));
        }
        catch (LDAPException e)
        {
          retCode = e.getLDAPResultCode() * -1;
        }
        break;
      case 2:
        try
        {
          String sql = "delete from " + m_User2GroupTable + " where (U_uid=? and G_cn=?)";
          // Exactly one row deleted gives 0; no matching row gives -1.
          retCode = (m_DB.exeUpdate(sql, new Object[] {UserName, GroupName})==1) ? 0 : -1;
        }
        catch (Exception e)
        {
          retCode = -2;
        }
        break;
    }
    return retCode;
  }
  
  //取得指定使用者或群組的資料
  protected ArrayList getUserOrGroupAttributeForNetscapeLDAP (String onlyDN, String[] attrData)
  {
    ArrayList alist = new ArrayList();
    try
    {
      // The result list follows attrData's order. An attribute absent from ht adds a null at its
      // position. An LDAPException here leaves the list empty.
      Hashtable ht = m_LDAP.getEntryAttritube (onlyDN, attrData);
      for(int i=0; i < attrData.length; i++)
        alist.add (ht.get(attrData[i]));
      return alist;
    }
    catch (LDAPException e)
    {
      System.out.println (this + ">>" + e);
    }
    return alist;
  }
  
  //取得指定使用者或群組的資料
  protected ArrayList getUserOrGroupAttributeForDB (String strCommand, String[] attrData, Object[] values)
  {
    ArrayList alist = new ArrayList();
    try
    {
      StringBuffer sql = new StringBuffer();
      // Empty attrData selects every column. For {"mail","cn"} and "from T where uid=?", the SQL
      // is "select mail,cn from T where uid=?". Only the first row's values are returned.
      if (attrData.length!=0)
      {
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i < attrData.length; i++)
        {
          buffer.append (attrData[i] + ",");
        }
        sql.append ("select " + buffer.deleteCharAt(buffer.length()-1) + " " + strCommand);
      }
      else
        sql.append ("select * " + strCommand);
      ResultSet rs = m_DB.exeQuery(sql.toString(), values);
      alist = m_DB.getRowData(rs, 1);
      
    }
    catch (Exception e)
    {
      System.out.println (this + ">>+" + e);
    }
    return alist;
  }
  
  //取得指定使用者的資料
  public ArrayList getUserAttribute (String UserName, String[] attrData)
  {
    switch (m_ConnectType)
    {
      case 1:
        return (getUserOrGroupAttributeForNetscapeLDAP (userDN(UserName), attrData));
      case 2:
        return (getUserOrGroupAttributeForDB ("from " + m_UserTable + " where uid=?", attrData, new Object[] {UserName}));
      default:
        return new ArrayList();
    }
  }  
  
  //取得指定群組的資料
  public ArrayList getGroupAttribute (String GroupName, String[] attrData)
  {
    switch (m_ConnectType)
    {
      case 1:
        return (getUserOrGroupAttributeForNetscapeLDAP (groupDN(GroupName), attrData));
      case 2:
        return (getUserOrGroupAttributeForDB ("from " + m_GroupTable + " where cn=?", attrData, new Object[] {GroupName}));
      default:
        return new ArrayList();
    }
  }
  
  //取得全部的使用者名稱, 傳回ArrayList
  public ArrayList getAllUser ()
  {
    ArrayList alist = new ArrayList();
    try
    {
      // If neither connect has run, the switch matches nothing and the empty list is returned.
      switch (m_ConnectType)
      {
        case 1:
          //以LDAP方式營到全部的使用者
          alist = m_LDAP.getAllEntryDN(m_BaseDN, new String[]{"uid"});
          break;
          
        case 2:
          //以DB方式營到全部的使用者
          ArrayList data = m_DB.getDataArrayList (m_DB.exeQuery("select uid from " + m_UserTable));
          // getDataArrayList yields one list per row; element 0 of each is the single selected
          // uid.
          for (int i=0; i<data.size(); i++)
            alist.add (((ArrayList)data.get(i)).get(0));
          break;
      }
    }
    catch (Exception e)
    {
      System.out.println ("getAllUser >>> " + e);
    }
    return alist;
  }
  
  //取得全部的群組名稱, 傳回ArrayList
  public ArrayList getAllGroup ()
  {
    ArrayList alist = new ArrayList();
    try
    {
      switch (m_ConnectType)
      {
        case 1:
          //以LDAP方式營到全部的群組
          alist = m_LDAP.getAllEntryDN(m_BaseDN, new String[]{"cn"});
          break;
          
        case 2:
          //以DB方式營到全部的群組
          ArrayList data = m_DB.getDataArrayList (m_DB.exeQuery("select cn from " + m_GroupTable));
          // Same row-to-value flattening as getAllUser, using the cn column.
          for (int i=0; i<data.size(); i++)
            alist.add (((ArrayList)data.get(i)).get(0));
          break;
      }
    }
    catch (Exception e)
    {
      System.out.println ("getAllGroup >>> " + e);
    }
    return alist;
  }
  
  //取得指定群組下的全部使用者
  public ArrayList getGroupOfUser (String Group)
  {
    ArrayList alist = new ArrayList();
    try
    {
      switch (m_ConnectType)
      {
        case 1:
          // Members are stored as full DNs. If ht has no uniquemember entry, vv is null and the
          // resulting exception is caught, returning the list built so far.
          Hashtable ht = m_LDAP.getEntryAttritube (groupDN(Group), new String[]{"uniquemember"});
          Vector vv = (Vector)ht.get("uniquemember");
          for (int i=0; i<vv.size(); i++)
          {
            // Each member DN is split at '=' and ',', and the piece at index 1 is kept as the user
            // name.
            Vector vvsub = mdsString.sepString (vv.get(i).toString(), new String[]{"=", ","}, false);
            alist.add (vvsub.get(1));
          }
          break;
        case 2:
          //以DB方式營到群組下全部的使用者
          ArrayList data = m_DB.getDataArrayList (m_DB.exeQuery("select U_uid from " + m_User2GroupTable + " where G_cn=?", new Object[] {Group}));
          for (int i=0; i<data.size(); i++)
            alist.add (((ArrayList)data.get(i)).get(0));
          break;
      }
    }
    catch (Exception e)
    {
      System.out.println (this + ">>" + e);
    }
    return alist;
  }
  
  //刪除以LDAP方式
  protected int deleteUserOrGroupForNetscapeLDAP (String onlyDN)
  {
    int retCode = 0;
    try
    {
      m_LDAP.deletingEntry(onlyDN);
    }
    catch (LDAPException e)
    {
      // Same negation convention as the add helpers.
      retCode = e.getLDAPResultCode() * -1;
    }
    return retCode;
  }
  
  //刪除以DB方式
  protected int deleteUserOrGroupForDB (String sqlCommand, Object[] values)
  {
    int retCode = 0;
    try
    {
      retCode  = m_DB.exeUpdate(sqlCommand, values);
      // Any positive row count becomes 0, so deleting something absent gives -1 and an exception
      // gives -2.
      retCode  = (retCode > 0)?0:-1;
    }
    catch (Exception e)
    {
      retCode  = -2;
    }
    return retCode;
  }
  
  //刪除使用者
  public int deleteUser (String UserName)
  {
    switch (m_ConnectType)
    {
      case 1:
        try
        {
          //將使用者從群組中刪除
          ArrayList alist = m_LDAP.getAllEntryDN(m_BaseDN, new String[]{"cn"});
          for (int i=0; i<alist.size(); i++)
          {
            m_LDAP.deleteEntryAttributeByAttrValue(groupDN((String)alist.get(i)), "uniquemember", userDN(UserName));
          }
          
          //再刪除使用者
          return (deleteUserOrGroupForNetscapeLDAP(userDN(UserName)));
        }
        catch (LDAPException e)
        {
          return e.getLDAPResultCode() * -1;
        }
      case 2:
        try
        {
          //1.將使用者從群組中刪除
          deleteUserOrGroupForDB ("delete from " + m_User2GroupTable + " where U_uid=?", new Object[] {UserName});
          
          //2.再刪除使用者
          int ret = deleteUserOrGroupForDB("delete from " + m_UserTable + " where uid=?", new Object[] {UserName});
          // Both -1 (no such user) and -2 (error) from the helper come back as -1.
          return (ret >= 0) ? 0 : -1;
        }
        catch (Exception e)
        {
          return -2;
        }
      default:
        return -999;
    }
  }  
  
  //刪除群組
  public int deleteGroup (String GroupName)
  {
    switch (m_ConnectType)
    {
      case 1:
        // Only the group entry is deleted; its uniquemember values go with it, and user entries
        // are untouched.
        return (deleteUserOrGroupForNetscapeLDAP(groupDN(GroupName)));
      case 2:
        try
        {
          //1.將群組下的所有使用者刪除
          deleteUserOrGroupForDB ("delete from " + m_User2GroupTable + " where G_cn=?", new Object[] {GroupName});
          
          //2.再刪除群組
          int ret = deleteUserOrGroupForDB ("delete from " + m_GroupTable + " where cn=?", new Object[] {GroupName});
          return (ret >= 0) ? 0 : -1;
        }
        catch (Exception e)
        {
          return -2;
        }
      default:
        return -999;
    }
  }
  
  //修改屬性值, 以LDAP方式
  protected int updateUserOrGroupAttributeForNetscapeLDAP (String onlyDN, Hashtable hTable)
  {
    int retCode = 0;
    try
    {
      // Every attribute is staged before one REPLACE is applied to onlyDN. Listed attributes take
      // exactly the given values; attributes not listed keep theirs.
      for (Enumeration e = hTable.keys(); e.hasMoreElements();)
      {
        String attr = (String)e.nextElement();
        String[] data = (String[])hTable.get(attr);
        m_LDAP.modifyEntryAttributeSetting(attr, data);
      }
      m_LDAP.modifyEntryAttribute(onlyDN, "REPLACE");
      return retCode;
    }
    catch (LDAPException e)
    {
      retCode = e.getLDAPResultCode() * -1;
    }
    return retCode;
  }
  
  //修改屬性值, 以DB方式
  protected int updateUserOrGroupAttributeForDB (String strCommand_1, String strCommand_2, Hashtable hTable, String Name)
  {
    int retCode = 0;
    try
    {
      StringBuffer buffer = new StringBuffer();
      Vector values = new Vector();
      for (Enumeration e = hTable.keys(); e.hasMoreElements();)
      {
        String attr = (String)e.nextElement();
        String data = ((String[])hTable.get(attr))[0];
        // Keys mail and cn with Name "ann" give "update T set mail=?,cn=? where uid=?". Name is
        // added last to fill the trailing placeholder.
        buffer.append(attr + "=?,");
        values.add(data);
      }
      values.add(Name);
      // An empty hTable makes deleteCharAt(-1) throw, which ends in -2.
      String sql = strCommand_1 + buffer.deleteCharAt(buffer.length()-1) + strCommand_2;
      retCode  = m_DB.exeUpdate(sql, values.toArray());
      // No row updated, for example an unknown name, gives -1.
      retCode  = (retCode > 0)?0:-1;
      return retCode;
    }
    catch (Exception e)
    {
      retCode = -2;
    }
    return retCode;
  }
  
  //修改使用者屬性值
  public int updateUserAttribute (String UserName, Hashtable hTable)
  {
    switch (m_ConnectType)
    {
      case 1:
        //以LDAP方式修改使用者屬性值
        return (updateUserOrGroupAttributeForNetscapeLDAP(userDN(UserName), hTable));
      case 2:
        //以DB方式修改使用者屬性值
        return (updateUserOrGroupAttributeForDB("update " + m_UserTable + " set ", " where uid=?", hTable, UserName));
      default:
        return -999;
    }
  }
  
  //修改群組屬性值
  public int updateGroupAttribute (String GroupName, Hashtable hTable)
  {
    switch (m_ConnectType)
    {
      case 1:
        return (updateUserOrGroupAttributeForNetscapeLDAP(groupDN(GroupName), hTable));
      case 2:
        return (updateUserOrGroupAttributeForDB("update " + m_GroupTable + " set ", " where cn=?", hTable, GroupName));
      default:
        return -999;
    }
  }

  public static void main (String[] args)
  {
  }
}
