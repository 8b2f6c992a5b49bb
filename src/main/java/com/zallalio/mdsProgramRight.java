/*
 * Grants users and groups access to programs, stored either in an LDAP tree or in two database
 * tables, chosen by which connect overload runs. Every later call switches on the stored
 * connection type, and before any connect it does nothing or returns false or an empty result. A
 * program is named by an array of directory names, which becomes a right entry DN for LDAP or a
 * concatenated program code for the database. The LDAP program tree can be copied into the program
 * table, and a user's or group's visible programs are built into a shared Vector of rows.
 */
package com.zallalio;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class mdsProgramRight {
    /**
     * LDAP mode (type 1): right entries live under RightBaseDN and user and group entries under
     * PeopleBaseDN.
     */
    public void connect(String host, int port,
                        String username, String password,
                        String RightBaseDN, String PeopleBaseDN) throws
        Exception {
        m_LDAP = new mdsNetscapeLDAP();
        m_LDAP.connectLDAP(host, port, username, password);
        m_ConnectType = 1;
        m_RightBaseDN = RightBaseDN;
        m_PeopleBaseDN = PeopleBaseDN;
    }

    /**
     * Database mode (type 2): Group2ProgramTable holds (name, pgcode, type) grant rows and
     * ProgramTable holds one row per program or directory.
     */
    public void connect(Vector vvData, String Group2ProgramTable,
                        String ProgramTable) throws Exception {
        m_ConnectType = 2;
        m_DB = new mdsDB();
        m_DB.connect(vvData);
        m_Group2ProgramTable = Group2ProgramTable;
        m_ProgramTable = ProgramTable;
    }

    /**
     * Closes whichever backend connect opened; with no connect made, nothing happens.
     */
    public void disconnect() throws Exception {
        switch (m_ConnectType) {
            case 1:
                m_LDAP.disconnectLDAP();
                break;
            case 2:
                m_DB.disconnect();
                break;
        }
    }

    /**
     * The recursive conversion walk fills this stack and the public
     * convertProgramDirectoryFromLDAP2DB drains it; rows come out last-in first-out, so they are
     * inserted in the reverse of discovery order.
     */
    Stack m_StackData=new Stack();
    //Vector:0=pgcode,1=description,2.....=directory names
    protected void convertProgramDirectoryFromLDAP2DB (String entryDN,Vector DirectoryName) {
        try {
            // Each child ou of entryDN is one program or directory; a child without a description
            // attribute is stored with DIRECTORY--- in its place.
            ArrayList alist=m_LDAP.getAllEntryDN (entryDN,new String[] {"ou"});
            for (int i=0 ; i< alist.size () ; i++) {
                String entrydn="ou="+alist.get (i) + "," + entryDN ;
                Vector vv=new Vector () ;
                Hashtable ht=m_LDAP.getEntryAttritube (entrydn,
                        new String [] {"description"});
                if ((ht.get ("description")) ==null ) vv.add ("DIRECTORY---");
                else vv.add (((Vector) ht.get ("description")).get (0) );
                // The row gets the description first, then the parent's directory names copied
                // from index 2, then its own name, and finally pgcode, the concatenation of those
                // names, inserted at index 0. For child b with description Prog B under PG_a the
                // row is [PG_ab, Prog B, PG_a, b].
                StringBuffer sb=new StringBuffer ();
                for (int m=2 ; m<DirectoryName.size () ; m++) {
                    vv.add (DirectoryName.get (m));
                    sb.append (DirectoryName.get (m));
                }
                vv.add (alist.get (i) );
                vv.add (0,sb.toString ()  + alist.get (i));

                m_StackData.push (vv);
                System.out.println (vv.toString ()) ;

                // The new row is passed down as the parent, so its names carry to the next level.
                // An exception inside a child is caught there and the parent goes on with its next
                // sibling, while one at this level ends this loop.
                convertProgramDirectoryFromLDAP2DB (entrydn,vv);
            }
        } catch (Exception e) {
            System.out.println ("convertProgramDirectoryFromLDAP2DB:::"+e) ;
        }

    }

    public void convertProgramDirectoryFromLDAP2DB () {
        // Starting from an empty Vector gives top-level rows only their own name, e.g. [PG_a,
        // DIRECTORY---, PG_a].
        convertProgramDirectoryFromLDAP2DB (m_RightBaseDN,new Vector ());
        while (! m_StackData.empty ()) {
            Vector vv=(Vector) m_StackData.pop ();

            // pad so that all eleven columns have a value
            for (int m=0 ; m<10 ; m++) vv.add ("");
            // The ten appended blanks ensure at least eleven values; subList(0, 11) keeps pgcode,
            // description and the first nine directory names, so any deeper names are dropped. A
            // failed insert is logged and the next row still runs.
            String sql="insert into " + m_ProgramTable+" values (?,?,?,?,?,?,?,?,?,?,?)";

            try {
                int ret=m_DB.exeUpdate (sql, vv.subList (0, 11).toArray ());
                System.out.println ("retcode="+ret+
                                    " sqlCommand="+sql+" "+vv.subList (0, 11)) ;
            } catch (Exception e) {
                System.out.println (
                    "convertProgramDirectoryFromLDAP2DB>>>"+e) ;
            }

        }
    }

    //PG_pgname,pgname,...,${pgname}
    //=>cn=right,ou=pgname,...,ou=PG_pgname,RightBaseDN
    protected String combindRightEntryDN (String[] DirectoryName) {
        // Names go into the DN innermost first: {PG_a, b} gives cn=right,ou=b,ou=PG_a, followed by
        // m_RightBaseDN.
        StringBuffer sb=new StringBuffer ("cn=right,");
        for (int i=DirectoryName.length - 1 ; i>=0 ; i--) {
            sb.append ("ou="+DirectoryName[i]+",");
        }
        sb.append (m_RightBaseDN);
        return sb.toString ();
    }
    protected String get_pgcode (String[] DirectoryName) {
        // Joins the names with no separator, the same pgcode the conversion writes, so {PG_a, b}
        // gives PG_ab.
        StringBuffer sb=new StringBuffer () ;
        for (int i=0 ; i<DirectoryName.length ; i++)
            sb.append (DirectoryName[i] ) ;
        return sb.toString () ;
    }

    protected boolean addUserOrGroupToProgramRightForLDAP (String[] DirectoryName,
        String UserGroup) {
        String entry=combindRightEntryDN (DirectoryName);
        // The member DN must exist in the directory; otherwise the method returns false without
        // touching the right entry.
        if (! m_LDAP.findEntryDN (UserGroup) ) return false;

        try {
            //ADD,DELETE,REPLACE
            m_LDAP.modifyEntryAttributeSetting ( "uniquemember",
                                                new String[] {UserGroup});
            // The preceding call names the attribute and value and this one names the entry and
            // the ADD operation, so they must run in this order; any exception is logged and
            // reported as false.
            m_LDAP.modifyEntryAttribute (entry,"ADD") ;
            return true;
        } catch (Exception e) {
            System.out.println ("addUserOrGroupToProgramRightForLDAP:::"+e) ;
        }
        return false;
    }

    protected boolean addUserOrGroupToProgramRightForDB (String[] DirectoryName,
        String UserGroup,String Flag) {
        try {
            String pgcode=get_pgcode (DirectoryName) ;
            System.out.println ("--------"+pgcode) ;
            // A grant row is (name, pgcode, type); success means exactly one row was inserted, and
            // an insert error is logged and returns false.
            int ret=m_DB.exeUpdate ("insert into " + m_Group2ProgramTable+" values (?,?,?)",
                             new Object[] {UserGroup, pgcode, Flag}) ;
            if (ret==1) return true ;
        } catch (Exception e) {
            System.out.println ("addUserOrGroupToProgramRightForDB>>"+e) ;
        }
        return false;
    }

    // member DNs under m_PeopleBaseDN, names escaped as in mdsUserGroup
    private String userDN (String UserName) {
        // A user's DN starts with uid= and a group's with cn=; getProgramRight later tells members
        // apart by that uid prefix.
        return "uid=" + mdsNetscapeLDAP.dnValue(UserName) + "," + m_PeopleBaseDN;
    }
    private String groupDN (String GroupName) {
        return "cn=" + mdsNetscapeLDAP.dnValue(GroupName) + "," + m_PeopleBaseDN;
    }

    /**
     * LDAP mode stores the group's full DN in uniquemember, while database mode stores the bare
     * name with type cn.
     */
    public boolean addGroupToProgramRight (String[] DirectoryName,String GroupName) {
        switch (m_ConnectType) {
            case 1:
                return addUserOrGroupToProgramRightForLDAP (DirectoryName,
                    groupDN(GroupName) );
            case 2:
                return addUserOrGroupToProgramRightForDB (DirectoryName,GroupName,"cn") ;
        }
        return false;
    }
    /**
     * Same as for groups, but with a uid DN in LDAP mode or type uid in the database.
     */
    public boolean addUserToProgramRight (String[] DirectoryName,String UserName) {
        switch (m_ConnectType) {
            case 1:
                return addUserOrGroupToProgramRightForLDAP (DirectoryName,
                    userDN(UserName) );
            case 2:
                return addUserOrGroupToProgramRightForDB (DirectoryName,UserName,"uid") ;
        }
        return false;
    }

    protected boolean deleteUserOrGroupToProgramRightForLDAP (String[] DirectoryName,
        String UserGroup) {
        String entry=combindRightEntryDN (DirectoryName);
        // As when adding, an unknown member DN returns false before any change.
        if (! m_LDAP.findEntryDN (UserGroup) ) return false;

        try {
            // Removes only this DN from the right entry's uniquemember values.
            m_LDAP.deleteEntryAttributeByAttrValue (entry,
                                                    "uniquemember",
                                                    UserGroup);
            return true;
        } catch (Exception e) {
            System.out.println (
                "deleteUserOrGroupToProgramRightForLDAP:::" + e);
        }
        return false;
    }
    protected boolean deleteUserOrGroupToProgramRightForDB (String[] DirectoryName,
                                                            String UserGroup,String Flag) {
        try {
            String pgcode=get_pgcode (DirectoryName);
            // The row count is ignored, so this returns true even when no row matched. Only the
            // row of the given type (uid or cn) is removed.
            m_DB.exeUpdate ("delete from " + m_Group2ProgramTable +
                                      " where (G_cn=? and P_pgcode=? and type=?)",
                                      new Object[] {UserGroup, pgcode, Flag});
            return true;
        } catch (Exception e) {
            System.out.println("addUserOrGroupToProgramRightForDB>>" + e);
        }
        return false;
    }
    public boolean deleteGroupFromProgramRight (String[] DirectoryName,
                                               String GroupName) {
        switch (m_ConnectType) {
            case 1:
                return deleteUserOrGroupToProgramRightForLDAP (DirectoryName,
                        groupDN(GroupName));
            case 2:
                return deleteUserOrGroupToProgramRightForDB (DirectoryName,
                        GroupName,"cn");
        }
        return false;
    }
    public boolean deleteUserFromProgramRight (String[] DirectoryName, String UserName) {
        switch (m_ConnectType) {
            case 1:
                return deleteUserOrGroupToProgramRightForLDAP (DirectoryName,
                        userDN(UserName));
            case 2:
                return deleteUserOrGroupToProgramRightForDB (DirectoryName,
                        UserName,"uid");
        }
        return false;
    }

    /**
     * Clears every grant for one program; exceptions are swallowed and nothing is returned, so the
     * caller cannot tell whether anything was removed.
     */
    public void deleteAllFromProgramRight(String[] DirectoryName) {
        switch (m_ConnectType) {
            case 1:
                String entry = combindRightEntryDN(DirectoryName);
                try {
                    // An empty value list with the DELETE operation is the LDAP form for removing
                    // all values of an attribute.
                    m_LDAP.modifyEntryAttributeSetting("uniquemember", new String[0]);
                    m_LDAP.modifyEntryAttribute(entry, "DELETE");
                } catch (Exception e) {}
                break;
            case 2:
                try {
                    String pgcode = get_pgcode(DirectoryName);
                    // Deletes rows of both types, uid and cn, for this pgcode.
                    m_DB.exeUpdate("delete from " + m_Group2ProgramTable +
                                   " where (P_pgcode=?)", new Object[] {pgcode});
                } catch (Exception e) {
                }
        }
    }

    //key=UserGroup's name ,value=UserGroup's type (uid,cn)
    public Hashtable getProgramRight(String[] DirectoryName) {
        Hashtable ht = new Hashtable();
        switch (m_ConnectType) {
            case 1:
                String entry = combindRightEntryDN(DirectoryName);
                try {
                    // Each uniquemember value is a member DN; one starting with uid is read for
                    // its uid attribute and any other for cn, and the first value becomes the key.
                    // A DN shorter than three characters makes subSequence throw, which ends the
                    // loop with the entries found so far.
                    Hashtable uniquemember = m_LDAP.getEntryAttritube(entry,
                            new String[] {"uniquemember"});
                    Vector vv = (Vector) uniquemember.get("uniquemember");
                    for (int i = 0; vv != null && i < vv.size(); i++) {
                        String ss = (String) vv.get(i);
                        String key = ss.subSequence(0, 3).equals("uid") ? "uid"
                                     : "cn";
                        Hashtable attr = m_LDAP.getEntryAttritube(ss,
                                new String[] {key});
                        ht.put( ( (Vector) attr.get(key)).get(0), key);
                    }
                } catch (Exception e) {
                    System.out.println("getProgramRight for LDAP>>" + e);
                }
                break;
            case 2:
                try {
                    String pgcode = get_pgcode(DirectoryName);
                    ResultSet rs = m_DB.exeQuery("select G_cn,type from " +
                                                 m_Group2ProgramTable +
                                                 " where (P_pgcode=?)",
                                                 new Object[] {pgcode});
                    ArrayList alist = m_DB.getDataArrayList(rs);
                    for (int i = 0; i < alist.size(); i++) {
                        ArrayList a = (ArrayList) alist.get(i);
                        // A user and a group with the same name share one key, and whichever row
                        // is read last wins.
                        ht.put(a.get(0), a.get(1)); //key,type
                    }
                } catch (Exception e) {
                    System.out.println("getProgramRight for DB>>" + e);
                }
                break;
        }
        return ht;
    }
    //---------------------------------------------------------------------------
    protected Vector m_RightVector = new Vector();
    /**
     * Depth of the level being walked: the public entry sets it to -1, and each call raises it on
     * entry and lowers it in finally, so top-level rows get no leading nulls and rows one level
     * down get one.
     */
    protected int m_RightPos;

    //rightFlag=true(get user or group has right property)
    //=false(get the user or group permission is not ensure)
    protected void getUserOrGroupProgramRightForLDAP(String entryDN,
            String UserGroup, boolean rightFlag) {
        try {
            m_RightPos++;
            ArrayList alist = m_LDAP.getAllEntryDN(entryDN, new String[] {"ou"});
            for (int i = 0; i < alist.size(); i++) {
                String ou_name = alist.get(i).toString();
                String ou_entrydn = "ou=" + ou_name + "," + entryDN;
                // Checks whether UserGroup is listed in this child's cn=right entry; once an
                // ancestor directory granted access (rightFlag true), the child counts as granted
                // regardless.
                boolean flag = m_LDAP.isUserOrGroupInGroup("cn=right," +
                        ou_entrydn, UserGroup);
                flag = (rightFlag) ? rightFlag : flag; //father, directory had right
                Hashtable attr = m_LDAP.getEntryAttritube(ou_entrydn,
                        new String[] {"ou", "description"});
                // Row shape: m_RightPos nulls, the ou name, then the description for a program or
                // DIRECTORY for a directory; granted program b under PG_a gives [null, b, Prog B].
                Vector vv = new Vector();
                for (int m = 0; m < m_RightPos; m++) {
                    vv.add(null);
                }
                vv.add(ou_name);
                // Programs are listed only when granted and are not descended into. Directories
                // are always listed and walked with the current flag, so a directory appears even
                // when nothing below it is granted.
                if (attr.get("description") != null) {
                    if (flag) {
                        vv.add(((Vector) attr.get("description")).get(0));
                        m_RightVector.add(vv);
                    }
                } else {
                    vv.add("DIRECTORY");
                    m_RightVector.add(vv);
                    getUserOrGroupProgramRightForLDAP(ou_entrydn, UserGroup,
                            flag);
                }
            }
        } catch (Exception e) {
            System.out.println("getUserOrGroupProgramRightForLDAP:::" + e);
        } finally {
            m_RightPos--;
        }

    }

    /**
     * Database counterpart of the LDAP walk: rows go into m_RightVector, and the returned
     * Hashtable is always empty.
     */
    protected Hashtable getUserOrGroupProgramRightForDB (String UserGroup) {
        Hashtable ht=new Hashtable () ;
        try {
            // Ordering by the nine pgfield columns keeps rows under the same directory names next
            // to each other in the result.
            ResultSet rs=m_DB.exeQuery ("select * from " + m_ProgramTable +
                                      " order by pgfield1,pgfield2,pgfield3," +
                                      "pgfield4,pgfield5,pgfield6,pgfield7," +
                                      "pgfield8,pgfield9");
            ArrayList alist = m_DB.getDataArrayList(rs);
            for (int i = 0; i < alist.size(); i++) {
                ArrayList field=(ArrayList) alist.get (i);
                System.out.println ("--->"+alist.get (i) ) ;
                System.out.println ("--->"+field.get (0) ) ;  //pgcode

                //according to pgcode and UserGroup to get program permission
                rs=m_DB.exeQuery ("select * from " + m_Group2ProgramTable +
                                " where (P_pgcode=? and G_cn=?)",
                                new Object[] {field.get(0), UserGroup});
                // Access is one query per program row matching its pgcode and the bare name; any
                // matching row counts, whatever its type.
                ArrayList data=m_DB.getDataArrayList (rs);
                System.out.println (">>>"+data.toString () ) ;

                // The same row shape as the LDAP walk: a null per level above, the own name
                // (last non-empty pgfield), then DIRECTORY or the permitted program's description.
                int last=2;
                while (last+1<field.size () && !"".equals (field.get (last+1))) last++;
                // last is the index of the deepest non-empty directory name: for [PG_ab, Prog B,
                // PG_a, b, "", ...] it stops at 3, giving the row [null, b, Prog B], the same
                // shape as the LDAP walk.
                Vector vv=new Vector () ;
                for (int m=2 ; m<last ; m++) vv.add (null);
                vv.add (field.get (last));
                // Directory rows are always listed; a program row needs its own grant row, and
                // grants on directory rows are not consulted here.
                if ("DIRECTORY---".equals (field.get (1))) vv.add ("DIRECTORY");
                else if (data.size ()>0) vv.add (field.get (1));
                else continue;
                m_RightVector.add (vv);

            }

        } catch (Exception e) {
            System.out.println ("getUserOrGroupProgramRightForDB>>" + e) ;
        }
        return ht;
    }

    /**
     * Resets the shared result and depth before each walk, which starts at the base DN with no
     * inherited right. The next call replaces the Vector rather than clearing it, so an earlier
     * result stays intact.
     */
    public Vector getUserOrGroupProgramRight (String UserGroup) {
        m_RightVector=new Vector();
        m_RightPos=-1;
        switch (m_ConnectType) {
            case 1:
                getUserOrGroupProgramRightForLDAP (m_RightBaseDN,UserGroup,false) ;
                break;
            case 2:
                getUserOrGroupProgramRightForDB (UserGroup) ;
                break;
        }
        return m_RightVector;
    }
    //---------------------------------------------------------------------------

    public static void main(String[] args) {
        // Connects in LDAP mode and prints the visible program rows for two names, one row per
        // line.
        try {
            mdsProgramRight right = new mdsProgramRight();
            right.connect("127.0.0.1", 389, "cn=Directory Manager", "<password>",
                          "ou=program, o=NetscapeRoot", "");
            Vector vv = right.getUserOrGroupProgramRight("abc");
            for (int i = 0; i < vv.size(); i++) {
                System.out.println(vv.get(i));
            }
            vv = right.getUserOrGroupProgramRight("mds");
            for (int i = 0; i < vv.size(); i++) {
                System.out.println(vv.get(i));
            }
        } catch (Exception e) {
            System.out.println("e>>>" + e);
        }
    }

    /**
     * Set to 1 by the LDAP connect and 2 by the database connect; every switch ignores the initial
     * 0.
     */
    private int m_ConnectType = 0;
    private mdsNetscapeLDAP m_LDAP;
    private mdsDB m_DB;
    private String m_RightBaseDN; //e.g. ou=program, o=NetscapeRoot
    private String m_PeopleBaseDN; //e.g. "ou=People, o=NetscapeRoot"
    //for DataBase
    private String m_Group2ProgramTable;
    private String m_ProgramTable; //match LDAP relation
}
