/*
 * Wraps one JDBC Connection and a reused Statement for one of several database kinds, and turns
 * query results into lists of strings for paged display. Settings travel in a Vector laid out as 0
 * type name, 1 host, 2 port, 3 database or SID, 4 user, 5 password, 6 MySQL URL parameters, 7
 * Informix server, 8 ODBC name. A setting...Parameter method copies them into fields, then
 * connect() builds the URL and opens the connection and statement. exeQuery records each column's
 * SQL type in m_ColumnType, and the getDataArrayList methods read those types back, so they must
 * be given the result of the latest query. Statement type and concurrency must be set before
 * connecting to take effect.
 */
package com.zallalio;

import java.io.BufferedReader;
import java.io.Reader;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/* The methods of this class are not synchronized.
 */
public class mdsDB implements mdsDBI{
   /**
    * Connection settings, filled by the setting...Parameter methods or the setters below and read
    * by connect() when it builds the URL and opens the connection.
    */
   private String 			m_Username,
							m_Password,
							m_HostIP,
							m_Port,
							m_DBName,
							m_ServerName,
							m_SID,
							m_Driver,
							m_OdbcName;
   /**
    * Selects the URL branch in connect(); the values are the database constants inherited from
    * mdsDBI.
    */
   private int 				m_Type;
   /**
    * Built by each setting...Parameter method and returned by getDB_SettingValue("URL"); connect()
    * itself reads it only in the MYSQL branch.
    */
   private String 			m_URL;
   /**
    * Set only by getDataArrayList_forForwardOnly and returned by getRowTotalCount_forForwardOnly,
    * so it describes the result set last paged that way.
    */
   private int				m_TotalDataCount;
   /**
    * SQL type codes from java.sql.Types for the columns of the last result passed through
    * keepColumnTypes, with index 0 holding column 1. A result wider than 1000 columns makes
    * keepColumnTypes throw ArrayIndexOutOfBoundsException; entries past the current column count
    * keep older values, but the paging loops stop at the column count.
    */
   private int[]			m_ColumnType = new int[1000];
   /**
    * Pattern handed to mdsDateTime.getDateTime for TIMESTAMP columns in both paging methods;
    * changed only through setTimestampFormat.
    */
   private String 			m_TimestampFormat = "yyyy.MM.dd HH:mm:ss";
   /**
    * The one connection behind the plain statement, every prepared statement, the transaction
    * methods and the metadata queries.
    */
   private Connection		m_Connect = null;
   /**
    * Created once per connect and reused by every plain exeQuery and exeUpdate. JDBC closes a
    * statement's open ResultSet when that statement runs again, so a result from exeQuery is valid
    * only until the next plain query or update.
    */
   private Statement 		m_Statement = null;
   /**
    * Latest statement built by prepare; each prepare call closes it and replaces it.
    */
   private PreparedStatement	m_Prepared = null;
   private Exception			m_LastException = null;

   /**
    * A scrollable type is required by the absolute() and last() calls
    * in moveRowPoint, getRowTotalCount, getRowData, getColumnData, getElementVal and
    * getDataArrayList.
    */
   protected int             g_resultSetType = ResultSet.TYPE_SCROLL_SENSITIVE;
   /**
    * Passed with g_resultSetType whenever a statement or prepared statement is created.
    */
   protected int             g_resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
   protected int             g_resultSetHoldability = 0;

   	/**
    * The method to make use of Apache dbcp datapooling.
    *
   */
   public void useDataPool_by_ApacheDbcpDataPooling(DataSource myDataPooling)
   throws Exception{
   	  // The statement is built with the current type and concurrency, so createStatementParamete
   	  // must be called before this to change them.
   	  m_Connect = myDataPooling.getConnection();
      m_Statement = m_Connect.createStatement(g_resultSetType, g_resultSetConcurrency);
   }   //public void useDataPool_by_ApacheDbcpDataPooling(DataSource myDataPooling)
   //**********************************************************************

   	/**
    * The method to free Apache dbcp datapooling connection. <br>
    * freeConnect_by_ApacheDbcpDataPooling();
    *
   */
   public void freeConnect_by_ApacheDbcpDataPooling()
   throws Exception{
   	   // The statement is closed before the connection it belongs to. Calling this with no
   	   // connection taken throws NullPointerException.
   	   m_Statement.close();
   	   m_Connect.close();
   }   //public void freeConnect_by_ApacheDbcpDataPooling()
   //**********************************************************************

   public void createStatementParamete(int resultSetType, int resultSetConcurrency, int resultSetHoldability){
   	   // Only statements created afterwards use these values: connect, the JNDI branch of
   	   // connect(Vector), useDataPool_by_ApacheDbcpDataPooling and every prepare call. An existing
   	   // m_Statement keeps the type it was created with.
   	   g_resultSetType = resultSetType;
   	   g_resultSetConcurrency = resultSetConcurrency;
   	   g_resultSetHoldability = resultSetHoldability;
   }
   //public void createStatementParamete(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
   //**********************************************************************

   	public void connect()
   	throws ClassNotFoundException, SQLException{
   		// On an unknown m_Type the message is printed and url stays empty, so the connection
   		// attempt that follows fails instead of being skipped.
   		String url = "";
   		switch(m_Type){
   			case ORACLE:
   				// Host db1, port 1521 and SID orcl give jdbc:oracle:thin:@db1:1521:orcl.
   				url = "jdbc:oracle:thin:@" + m_HostIP + ":" + m_Port + ":" + m_SID;
   				break;
   			case SYBASE:
   				// The big5 charset is fixed in the Sybase URL; no setting changes it.
   				url = "jdbc:sybase:Tds:" + m_HostIP + ":" + m_Port + "?charset=big5";
   				break;
   			case SQLSERVER:
   				// This branch uses the jdbc:microsoft:sqlserver prefix, while SQLSERVER_2005 below
   				// uses jdbc:sqlserver; both add the database name as a DatabaseName property.
   				url="jdbc:microsoft:sqlserver://" + m_HostIP + ":" + m_Port+";DatabaseName=" + m_DBName;
   				break;
   			case DB2:
   				url = "jdbc:db2://" + m_HostIP + ":" + m_Port + "/" + m_DBName;
   				break;
   			case MYSQL:
   				// MYSQL is the only case that uses the prebuilt m_URL, so MySQL URL parameters
   				// take effect only through settingMySQLParameter.
   				url = m_URL;
   				break;
   			case INFORMIX:
   				// Informix also needs the server name, taken from index 7 of the settings Vector.
   				url = "jdbc:informix-sqli://" + m_HostIP + ":" + m_Port + "/" + m_DBName + ":INFORMIXSERVER=" + m_ServerName;
   				break;
   			case ODBC:
   				// Only the data source name is used, so host, port and database settings have no
   				// effect for ODBC.
   				url = "jdbc:odbc:" + m_OdbcName;
   				break;
   			case SQLBase:
   				// The SQLBase URL carries no port, even though the port is stored.
   				url = "jdbc:sqlbase://" + m_HostIP + "/" + m_DBName;
   				break;
   			case SQLSERVER_2005:
				url = "jdbc:sqlserver://" + m_HostIP + ":" + m_Port + ";DatabaseName=" + m_DBName;
   				break;
   			default:
   				System.out.println("Error!!! unknow m_Type=" + m_Type);	
   		}
   		// Loads the driver class named by m_Driver so it can register with DriverManager before
   		// getConnection; a class missing from the classpath throws ClassNotFoundException.
   		Class.forName(m_Driver);
        m_Connect = DriverManager.getConnection(url, m_Username, m_Password);
   		// Connecting again replaces m_Connect and m_Statement without closing the earlier ones;
   		// call disconnect first to release them.
   		m_Statement = m_Connect.createStatement(g_resultSetType, g_resultSetConcurrency);
   	}   //public void connect()
	//**********************************************************************

	public void connect(Vector vvData)
	throws Exception{
       // Index 0 must be a String, or the cast throws ClassCastException. The other entries are
       // read with toString, so a missing index throws ArrayIndexOutOfBoundsException.
       String  dbtype = (String)vvData.get(0);
	   if(dbtype.equals("Oracle")){
       	   conn2Oracle(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),
                       vvData.get(4).toString(),vvData.get(5).toString());
	   }else if(dbtype.equals("DB2")){
       	   conn2DB2(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),
                    vvData.get(4).toString(),vvData.get(5).toString());
	   }else if(dbtype.equals("Sybase")){
       	   // Index 3 is skipped because the Sybase URL has no database name.
       	   conn2Sybase(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(4).toString(),vvData.get(5).toString());
	   }else if(dbtype.equals("SQLServer")){
       	   conn2SQLServer(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),
                          vvData.get(4).toString(),vvData.get(5).toString());
	   }else if(dbtype.equals("SQLServer_2005")){
       	   conn2SQLServer_2005(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),
                               vvData.get(4).toString(),vvData.get(5).toString());
	   }else if(dbtype.equals("MySQL")){
           // Six entries or fewer use the default MySQL parameters; from seven entries up, entry 6
           // becomes the URL query string.
           if(vvData.size()<=6){
           		conn2MySQL(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),
                           vvData.get(4).toString(),vvData.get(5).toString());
           }else{
           		conn2MySQL(vvData.get(1).toString(),vvData.get(2).toString(),vvData.get(3).toString(),
                           vvData.get(4).toString(),vvData.get(5).toString(), vvData.get(6).toString());
           }
	   }else if(dbtype.equals("Informix")){
		   // Index 7 is passed fourth to match conn2Informix's argument order, which places the
		   // server name before the user name.
		   conn2Informix(vvData.get(1).toString(), vvData.get(2).toString(), vvData.get(3).toString(),
		                 vvData.get(7).toString(), vvData.get(4).toString(), vvData.get(5).toString());
	   }else if(dbtype.equals("ODBC")){
		   // Only entries 4, 5 and 8 are read, but the Vector must still hold at least nine
		   // entries.
		   conn2ODBC(vvData.get(8).toString(),  vvData.get(4).toString(), vvData.get(5).toString());
	   }else if(dbtype.equals("JNDI")){
		   // Entry 1 is the JNDI lookup name. This branch leaves the stored settings unchanged, so
		   // getDB_SettingValue still returns earlier values.
		   InitialContext ctx = new InitialContext();
		   DataSource ds = (DataSource)ctx.lookup(vvData.get(1).toString());
   	       m_Connect = ds.getConnection();
   	       m_Statement = m_Connect.createStatement(g_resultSetType, g_resultSetConcurrency);
	   }else if(dbtype.equals("SQLBase")){
		   conn2SQLBase(vvData.get(1).toString(), vvData.get(2).toString(), vvData.get(3).toString(),
		                vvData.get(4).toString(), vvData.get(5).toString());
	   }else{
	   	   // An unknown type returns without connecting; if no connection was ever opened, later
	   	   // queries throw NullPointerException on m_Statement.
	   	   System.out.println("unknow DB_type!!!");
	   }
	}   //public void connect(Vector vvData)
	//**********************************************************************

   	public void disconnect()
   	throws SQLException{
   		// The null checks let disconnect run safely before any connect or after a failed one.
   		if(m_Statement != null)
   			m_Statement.close();

   		if(m_Connect != null)
   			m_Connect.close();
   	}   //public void disconnect()
	//**********************************************************************

	 public boolean isconnected()
	 throws SQLException{
   		// isClosed reports whether close has been called, not whether the server can still be
   		// reached.
   		if(m_Connect == null)
    		return false;
   		else
    		return !m_Connect.isClosed();
	}   //public boolean isconnected()
	//**********************************************************************

	public void conn2Oracle(String ip, String port, String sid, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		// Builds the same layout connect(Vector) uses, with a blank slot 0, so
		// settingOracleParameter reads the same indices from either path.
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		vv.add(sid);
		vv.add(userName);
		vv.add(passWord);
		settingOracleParameter(vv);
		connect();
	}   //public void conn2Oracle(String ip, String port, String sid, String userName, String passWord)
	//**********************************************************************

	public void settingOracleParameter(Vector vvData){
       m_HostIP		= vvData.get(1).toString();
       m_Port		= vvData.get(2).toString();
       m_SID		= vvData.get(3).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(ORACLE);
       setDriver(DRIVER_ORACLE);
       // Same format connect() builds for ORACLE, kept so getDB_SettingValue("URL") can return it.
       m_URL = "jdbc:oracle:thin:@" + m_HostIP + ":" + m_Port + ":" + m_SID;
	}   //public void settingOracleParameter(Vector vvData)
	//**********************************************************************

	public void conn2DB2(String ip, String port, String dbName, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		vv.add(dbName);
		vv.add(userName);
		vv.add(passWord);
		// Settings are stored before connect() so the DB2 branch finds host, port and database
		// name.
		settingDB2Parameter(vv);
		connect();
	}   //public void conn2DB2(String ip, String port, String dbName, String userName, String passWord)
	//**********************************************************************

	public void settingDB2Parameter(Vector vvData){
       m_HostIP		= vvData.get(1).toString();
       m_Port		= vvData.get(2).toString();
       m_DBName		= vvData.get(3).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(DB2);
       setDriver(DRIVER_DB2);
       m_URL = "jdbc:db2://" + m_HostIP + ":" + m_Port + "/" + m_DBName;
	}   //public void settingDB2Parameter(Vector vvData)
	//**********************************************************************

	public void conn2Sybase(String ip, String port, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		// Slot 3 is a blank placeholder, keeping user and password at indices 4 and 5.
		vv.add("");
		vv.add(userName);
		vv.add(passWord);
		settingSybaseParameter(vv);
		connect();
	}   //public void conn2Sybase(String ip, String port, String userName, String passWord)
	//**********************************************************************

	public void settingSybaseParameter(Vector vvData){
       // m_DBName is not touched, so it keeps whatever an earlier setting left there.
       m_HostIP		= vvData.get(1).toString();
       m_Port		= vvData.get(2).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(SYBASE);
       setDriver(DRIVER_SYBASE);
       m_URL = "jdbc:sybase:Tds:" + m_HostIP + ":" + m_Port + "?charset=big5";
	}   //public void settingSybaseParameter(Vector vvData)
	//**********************************************************************

	public void conn2SQLServer(String ip, String port, String dbName, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		vv.add(dbName);
		vv.add(userName);
		vv.add(passWord);
		settingSQLServerParameter(vv);
		connect();
	}   //public void conn2SQLServer(String ip, String port, String dbName, String userName, String passWord)
	//**********************************************************************

	public void settingSQLServerParameter(Vector vvData){
       m_HostIP		= vvData.get(1).toString();
       m_Port		= vvData.get(2).toString();
       m_DBName		= vvData.get(3).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(SQLSERVER);
       setDriver(DRIVER_SQLSERVER);
       m_URL = "jdbc:microsoft:sqlserver://" + m_HostIP + ":" + m_Port + ";DatabaseName=" + m_DBName;
	}   //public void settingSQLServerParameter(Vector vvData)
	//**********************************************************************

	public void conn2SQLServer_2005(String ip, String port, String dbName, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		vv.add(dbName);
		vv.add(userName);
		vv.add(passWord);
		settingSQLServerParameter_2005(vv);
		connect();
	}   //public void conn2SQLServer_2005(String ip, String port, String dbName, String userName, String passWord)
	//**********************************************************************

	public void settingSQLServerParameter_2005(Vector vvData){
       m_HostIP		= vvData.get(1).toString();
       m_Port		= vvData.get(2).toString();
       m_DBName		= vvData.get(3).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(SQLSERVER_2005);
       setDriver(DRIVER_SQLSERVER_2005);
       m_URL = "jdbc:microsoft:sqlserver://" + m_HostIP + ":" + m_Port + ";DatabaseName=" + m_DBName;       
	}   //public void settingSQLServerParameter_2005(Vector vvData)
	//**********************************************************************
	
	public void conn2MySQL(String ip, String port, String dbName, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		vv.add(dbName);
		vv.add(userName);
		vv.add(passWord);
		settingMySQLParameter(vv);
		connect();
	}   //public void conn2MySQL(String ip, String port, String dbName, String userName, String passWord)
	//**********************************************************************

	public void conn2MySQL(String ip, String port, String dbName, String userName, String passWord, String url)
	throws SQLException, ClassNotFoundException{
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		vv.add(dbName);
		vv.add(userName);
		vv.add(passWord);
		vv.add(url);
		settingMySQLParameter(vv);
		connect();
	}   //public void conn2MySQL(String ip, String port, String dbName, String userName, String passWord, String url)
	//**********************************************************************

	public void settingMySQLParameter(Vector vvData){
       m_HostIP		= vvData.get(1).toString();
       m_Port		= vvData.get(2).toString();
       m_DBName		= vvData.get(3).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(MYSQL);
      	 setDriver(DRIVER_MYSQL);
       	 // A seventh entry (index 6) is used as given, even when empty, which leaves a URL ending
       	 // in '?'.
       	 if(vvData.size()>=7){
	       	 m_URL = "jdbc:mysql://" + m_HostIP + ":" + m_Port + "/" + m_DBName + "?" + vvData.get(6).toString();
       	 }else{
       		 // Default parameters used when no query string is supplied; they ask for Big5
       		 // characters and reconnects.
       		 m_URL = "jdbc:mysql://" + m_HostIP + ":" + m_Port + "/" + m_DBName + "?useUnicode=true&characterEncoding=Big5&autoReconnect=true&maxReconnects=3&initialTimeout=30";
       	 }
	}   //public void settingMySQLParameter(Vector vvData)
	//**********************************************************************

	public void conn2Informix(String ip, String port, String dbName, String ServerName, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		vv.add(dbName);
		vv.add(userName);
		vv.add(passWord);
		// Slot 6 is blank so that the server name lands at index 7, where settingInformixParameter
		// reads it.
		vv.add("");
		vv.add(ServerName);
		settingInformixParameter(vv);
		connect();
	}   //public void conn2Informix(String ip, String port, String dbName, String ServerName, String userName, String passWord)
	//**********************************************************************

	public void settingInformixParameter(Vector vvData){
       m_HostIP		= vvData.get(1).toString();
       m_Port		= vvData.get(2).toString();
       m_DBName		= vvData.get(3).toString();
       m_ServerName	= vvData.get(7).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(INFORMIX);
       setDriver(DRIVER_INFORMIX);
       m_URL = "jdbc:informix-sqli://" + m_HostIP + ":" + m_Port + "/" + m_DBName + ":INFORMIXSERVER=" + m_ServerName;
	}   //public void settingInformixParameter(Vector vvData)
	//**********************************************************************

	public void conn2ODBC(String odbcName, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		// Slots 1–3 and 6–7 are blank placeholders so the data source name lands at index 8.
		Vector vv = new Vector();
		vv.add("");
		vv.add("");
		vv.add("");
		vv.add("");
		vv.add(userName);
		vv.add(passWord);
		vv.add("");
		vv.add("");
		vv.add(odbcName);
		settingODBCParameter(vv);
		connect();
	}   //public void conn2ODBC(String odbcName, String userName, String passWord)
	//**********************************************************************

	public void settingODBCParameter(Vector vvData){
       // Host, port and database fields are left as they were, since the ODBC URL does not use
       // them.
       m_OdbcName	= vvData.get(8).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(ODBC);
       setDriver(DRIVER_ODBC);
       m_URL = "jdbc:odbc:" + m_OdbcName;
	}   //public void settingODBCParameter(Vector vvData)
	//**********************************************************************

	public void conn2SQLBase(String ip, String port, String dbName, String userName, String passWord)
	throws SQLException, ClassNotFoundException{
		Vector vv = new Vector();
		vv.add("");
		vv.add(ip);
		vv.add(port);
		vv.add(dbName);
		vv.add(userName);
		vv.add(passWord);
		settingSQLBaseParameter(vv);
		connect();
	}   //public void conn2SQLBase(String ip, String port, String dbName, String userName, String passWord)
	//**********************************************************************

	public void settingSQLBaseParameter(Vector vvData){
       m_HostIP		= vvData.get(1).toString();
       m_Port		= vvData.get(2).toString();
       m_DBName		= vvData.get(3).toString();
       m_Username	= vvData.get(4).toString();
       m_Password	= vvData.get(5).toString();
       setDBType(SQLBase);
       setDriver(DRIVER_SQLBase);
       // The port is stored but left out of the URL, as in connect().
       m_URL = "jdbc:sqlbase://" + m_HostIP + "/" + m_DBName;
	}   //public void settingSQLBaseParameter(Vector vvData)
	//**********************************************************************

   	public void setDBType(int type){
   		// These setters only change fields and take effect at the next connect(). They do not
   		// rebuild m_URL, so getDB_SettingValue("URL") and the MYSQL branch of connect() keep the
   		// URL from the last setting...Parameter call.
   		m_Type = type;
   	}   //public void setDBType(int type)
	//**********************************************************************

   	public void setUsername(String userName){
   		m_Username = userName;
   	}   //public void setUsername(String userName)
	//**********************************************************************

   	public void setPassword(String passWord){
   		m_Password = passWord;
   	}   //public void setPassword(String passWord)
	//**********************************************************************

   	public void setPort(String port){
   		m_Port = port;
   	}   //public void setPort(String port)
	//**********************************************************************

   	public void setDriver(String driver){
   		m_Driver = driver;
   	}   //public void setDriver(String driver)
	//**********************************************************************

   	public void setHostIP(String ip){
   		m_HostIP = ip;
   	}   //public void setHostIP(String ip)
	//**********************************************************************

   	public void setDBName(String dbName){
   		m_DBName = dbName;
   	}   //public void setDBName(String dbName)
	//**********************************************************************

	public ResultSet exeQuery(String sqlCommand)
	throws SQLException{
   		// Runs on the shared m_Statement, so any limit set through exeQuery(sql, maxRows) still
   		// applies here.
   		ResultSet rs = m_Statement.executeQuery(sqlCommand);
    	return keepColumnTypes(rs);
    }   //public ResultSet exeQuery(String sqlCommand)
	//**********************************************************************

	private ResultSet keepColumnTypes(ResultSet rs)
	throws SQLException{
    	// Records the column types of every result this class returns, so the paging methods can
    	// format by type, and hands back the same result set.
    	ResultSetMetaData rsmd = rs.getMetaData();
   		int cnt = rsmd.getColumnCount();
   		for(int i=0; i<cnt; i++){
   			m_ColumnType[i] = rsmd.getColumnType(i+1);
		}
    	return rs;
    }   //private ResultSet keepColumnTypes(ResultSet rs)
	//**********************************************************************

	public ResultSet exeQuery(String sqlCommand, int maxRows)
	throws SQLException{
		// The limit stays on m_Statement for all later plain queries until changed again; under
		// JDBC, 0 means no limit.
		m_Statement.setMaxRows(maxRows);
		return exeQuery(sqlCommand);
    }   //public ResultSet exeQuery(String sqlCommand, int maxRows)
	//**********************************************************************

    public int exeUpdate(String sqlCommand)
    throws SQLException{
        // Returns the driver's count of affected rows. Inside beginTran the change waits for
        // commit or rollback.
        return m_Statement.executeUpdate(sqlCommand);
    }   //public int exeUpdate(String sqlCommand)
	//**********************************************************************

	/**
	 * As exeQuery(String), with the values bound in order to the ? marks of sqlCommand. The result
	 * set stays open until the next call with values.
	 */
	public ResultSet exeQuery(String sqlCommand, Object[] values)
	throws SQLException{
		// The result set stays usable only until the next prepare call, because closing its
		// PreparedStatement closes the result set as well.
		return keepColumnTypes(prepare(sqlCommand, values).executeQuery());
	}   //public ResultSet exeQuery(String sqlCommand, Object[] values)
	//**********************************************************************

	/**
	 * As exeUpdate(String), with the values bound in order to the ? marks of sqlCommand.
	 */
	public int exeUpdate(String sqlCommand, Object[] values)
	throws SQLException{
		// Also goes through prepare, so it closes any result set returned by an earlier
		// exeQuery(sql, values).
		return prepare(sqlCommand, values).executeUpdate();
	}   //public int exeUpdate(String sqlCommand, Object[] values)
	//**********************************************************************

	private PreparedStatement prepare(String sqlCommand, Object[] values)
	throws SQLException{
		// Closing first keeps at most one prepared statement open at a time.
		if(m_Prepared != null)
			m_Prepared.close();
		// Uses the current type and concurrency, so prepared results are scrollable by default,
		// like plain ones.
		m_Prepared = m_Connect.prepareStatement(sqlCommand, g_resultSetType, g_resultSetConcurrency);
		// Values bind to ? marks 1..n in array order, and setObject lets the driver pick the SQL
		// type from each value's Java class. An empty array binds nothing; a null array throws
		// NullPointerException.
		for(int i=0; i<values.length; i++){
			m_Prepared.setObject(i+1, values[i]);
		}
		return m_Prepared;
	}   //private PreparedStatement prepare(String sqlCommand, Object[] values)
	//**********************************************************************

    public void moveRowPoint(ResultSet rs, int rowPoint)
    throws SQLException{
    	// 1 is the first row, -1 the last, and 0 places the cursor before the first row. A
    	// TYPE_FORWARD_ONLY result throws SQLException.
    	rs.absolute(rowPoint);
    }   //public void moveRowPoint(ResultSet rs, int rowPoint)
	//**********************************************************************

    public int getRowTotalCount(ResultSet rs)
    throws Exception{
    	// Leaves the cursor on the last row, so a following while(rs.next()) loop sees nothing
    	// until the cursor is moved back. For an empty result getRow returns 0, and 25 rows give
    	// 25. Needs a scrollable result.
    	rs.last();
    	return rs.getRow();
    }   //public int getRowTotalCount(ResultSet rs)
	//**********************************************************************

    public int getColumnTotalCount(ResultSet rs)
    throws SQLException{
    	ResultSetMetaData rsmd = rs.getMetaData();
        return rsmd.getColumnCount();
    }   //public int getColumnTotalCount(ResultSet rs)
	//**********************************************************************

    public ArrayList getColumnNames(ResultSet rs)
    throws SQLException{
    	ArrayList colNames = new ArrayList();
    	ResultSetMetaData rsmd = rs.getMetaData();
    	int numberOfColumns = rs.getMetaData().getColumnCount();
		if(numberOfColumns > 0)
    		for(int i= 1;i < numberOfColumns + 1;i++) colNames.add(rsmd.getColumnName(i));
    	return colNames;
    }   //public ArrayList getColumnNames(ResultSet rs)
	//**********************************************************************

    public ArrayList getRowData(ResultSet rs, int rowIndex)
    throws SQLException{
    	ArrayList arrReturn = new ArrayList();
    	int numberOfColumns = rs.getMetaData().getColumnCount();
		// rowIndex is 1-based, and a negative value counts from the end. A row outside the result
		// leaves getRow at 0, so an empty list comes back.
		rs.absolute(rowIndex);
		if(rs.getRow() > 0){
			for(int k = 1;k < numberOfColumns+1;k++){
				String str = rs.getString(k);
        		// Nulls become "", so a found row always yields one entry per column.
        		str = (str == null) ? "" : str;
        		arrReturn.add(str);
			}
		}
    	return arrReturn;
    }   //public ArrayList getRowData(ResultSet rs, int rowIndex)
	//**********************************************************************
	
    public ArrayList getColumnData(ResultSet rs, int columnIndex, int selectPage, int pageNumber)
    throws SQLException{
	    ArrayList arrReturn = new ArrayList();
	    int numberOfColumns = rs.getMetaData().getColumnCount();
	    // Page 3 with 10 per page gives start (3-1)*10+1 = 21, covering rows 21–30. selectPage 0
	    // gives a negative start, which absolute counts from the last row.
	    int start = (selectPage-1)*pageNumber+1;
	    rs.absolute(start);
	    if(rs.getRow()>0){
	        for(int m=0 ; m<pageNumber ; m++){
	            String str = rs.getString(columnIndex);
	            if(str == null) arrReturn.add("");
	            else            arrReturn.add(str);
	            // Stops early at the end of the result; the cursor is then past the last row.
	            if(!rs.next()) return arrReturn;
	        }
	    }
        return arrReturn;
    }   //public ArrayList getColumnData(ResultSet rs, int columnIndex, int selectPage, int pageNumber)
    //**********************************************************************

    public ArrayList getColumnData(ResultSet rs, int columnIndex)
    throws SQLException{
    	// A page of 999999999 rows from row 1 takes the whole column; an empty result gives an
    	// empty list.
    	return getColumnData(rs, columnIndex, 1, 999999999);
    }   //public ArrayList getColumnData(ResultSet rs, int columnIndex)
	//**********************************************************************

    public ArrayList getColumnData(ResultSet rs, String columnName)
    throws SQLException{
    	ArrayList arrReturn = new ArrayList();
    	String str;
    	// Starts from the current cursor position and needs only next(), so it works on
    	// forward-only results, but it consumes the result set. A fresh result is read from its
    	// first row.
    	while(rs.next()){
			str = rs.getString(columnName);
		    if(str == null) arrReturn.add("");
		    else arrReturn.add(str);
		}
    	return arrReturn;
    }   //public ArrayList getColumnData(ResultSet rs, String columnName)
	//**********************************************************************

    public String getElementVal(ResultSet rs, int row, int col)
    throws SQLException{
    	String strReturn = "";
    	// absolute returns false outside the result, and the method then returns "".
    	if(rs.absolute(row)){
    		if(rs.getString(col)==null) strReturn="";
    		else strReturn=rs.getString(col);
    	}
    	return strReturn;
    }   //public String getElementVal(ResultSet rs, int row, int col)
	//**********************************************************************

	public String getElementVal(ResultSet rs, int rowIndex, String colName)
    throws SQLException{
    	String strReturn = "";
        if(rs.absolute(rowIndex)){
    		if(rs.getString(colName)==null) strReturn="";
    		else strReturn=rs.getString(colName);
		}
        return strReturn;
    }   //public String getElementVal(ResultSet rs, int rowIndex, String colName)
	//**********************************************************************

    public String getElementString(ResultSet rs, int col, String defaultValue)
	throws SQLException{
    	// Reads the current row without moving the cursor, so the caller positions it first; a
    	// null value returns defaultValue.
    	String str = rs.getString(col);
    	if(str != null) defaultValue = str;
    	return defaultValue;
    }   //public String getElementString(ResultSet rs, int col, String defaultValue)
	//**********************************************************************

    public String getElementString(ResultSet rs, String colName, String defaultValue)
	throws SQLException{
    	String str = rs.getString(colName);
    	if(str != null) defaultValue = str;
    	return defaultValue;
    }   //public String getElementString(ResultSet rs, String colName, String defaultValue)
	//**********************************************************************

    public void setTimestampFormat(String formatLayout){
    	// Affects only TIMESTAMP columns formatted by the paging methods after this call.
    	m_TimestampFormat = formatLayout;
    }   //public void setTimestampFormat(String formatLayout)
	//**********************************************************************

    public ArrayList getDataArrayList_forForwardOnly(ResultSet rs, int selectPage, int pageNumber)
    throws Exception{
    	ArrayList tableData = new ArrayList();
    	ArrayList rowData = new ArrayList();
		int numberOfColumns = rs.getMetaData().getColumnCount();
		// The number of rows to skip: page 3 of 10 skips 20 rows, then reads rows 21–30. Only
		// next() is used, so TYPE_FORWARD_ONLY results work.
		int start = pageNumber * (selectPage-1);
		m_TotalDataCount = 0;
		// If the result ends inside the skipped range, the page loop reads nothing and the count
		// still equals the total rows.
		for(int i=0; i<start; i++){
			if(!rs.next()) break;
			m_TotalDataCount++;
		}
		for(int m=0; m<pageNumber; m++){
			if(!rs.next()) break;
			m_TotalDataCount++;
			rowData = new ArrayList();
			for(int i=0; i<numberOfColumns; i++){
				String str;
				// Types come from the last keepColumnTypes call, so rs must be the result of the
				// latest query; a different result can be read with another column's type.
				switch(m_ColumnType[i]){
					// java.sql.Date.toString gives yyyy-mm-dd, and Time.toString below gives
					// hh:mm:ss.
					case Types.DATE:
						Date dd = rs.getDate(i+1);
						str = dd==null?"":dd.toString();
						break;
					case Types.TIME:
						Time tt = rs.getTime(i+1);
						str = tt==null?"":tt.toString();
						break;
					case Types.TIMESTAMP:
						Timestamp ts = rs.getTimestamp(i+1);
						// Formats the timestamp's millisecond value with m_TimestampFormat, not
						// with Timestamp.toString.
						str = ts==null?"":mdsDateTime.getDateTime(m_TimestampFormat,ts.getTime());
						break;
					case Types.ARRAY:
						Array aa = rs.getArray(i+1);
						// For ARRAY and BLOB the text is whatever the driver object's toString
						// returns, not the stored content.
						str = aa==null?"":aa.toString();
						break;
					case Types.BLOB:
						Blob bb = rs.getBlob(i+1);
						str = bb==null?"":bb.toString();
						break;
					default:
						// This method has no CLOB case, so CLOB columns are read through getString
						// here.
						str = rs.getString(i+1);
						str = (str == null) ? "" : str;
				}
		 		rowData.add(str);
			}
			tableData.add(rowData);
		}
		// count the remaining rows so the total is known
		while(rs.next()) m_TotalDataCount++;
		return tableData;
	}   //public ArrayList getDataArrayList_forForwardOnly(ResultSet rs, int selectPage, int pageNumber)
    //**********************************************************************

    public int getRowTotalCount_forForwardOnly(ResultSet rs)
    throws Exception{
        // rs is not read; the value comes from the latest getDataArrayList_forForwardOnly call and
        // is 0 before any such call.
        return m_TotalDataCount;
    }   //public int getRowTotalCount_forForwardOnly(ResultSet rs)
	//**********************************************************************

    public ArrayList getDataArrayList(ResultSet rs, int selectPage, int pageNumber)
    throws Exception{
    	ArrayList tableData = new ArrayList();
    	ArrayList rowData = new ArrayList();
    	int numberOfColumns = rs.getMetaData().getColumnCount();
	    // 25 rows with page 3 of 10 gives start 21, so rows 21–25 are read before next() fails and
	    // ends the loop. A page past the end or an empty result makes absolute false and returns
	    // an empty list.
	    int start = pageNumber * (selectPage-1)+1;
		if(!rs.absolute(start)) return tableData;
		for(int m=0; m<pageNumber; m++){
	    	rowData = new ArrayList();
			for(int i=0; i<numberOfColumns; i++){
				// Starting at "" matters for the CLOB case, which appends to str.
				String str = "";
				switch(m_ColumnType[i]){
					case Types.DATE:
						Date dd = rs.getDate(i+1);
						str = (dd==null) ? "" : dd.toString();
						break;
					case Types.TIME:
						Time tt = rs.getTime(i+1);
						str = (tt==null) ? "" : tt.toString();
						break;
					case Types.TIMESTAMP:
						Timestamp ts = rs.getTimestamp(i+1);
						str = (ts==null) ? "" : mdsDateTime.getDateTime(m_TimestampFormat, ts.getTime());
						break;
					case Types.ARRAY:
						Array aa = rs.getArray(i+1);
						str = aa==null?"":aa.toString();
						break;
					case Types.BLOB:
						Blob bb = rs.getBlob(i+1);
						str = bb==null?"":bb.toString();
						break;
					case Types.CLOB:
						Clob Cl = rs.getClob(i+1);
						if(Cl==null){
							str = "";
						}else{
			    			// The CLOB is read line by line through a character stream, so it is
			    			// not limited to what getString returns.
			    			Reader reader=Cl.getCharacterStream();
			    			BufferedReader br = new BufferedReader(reader);
			    			String s="";
			    			while((s = br.readLine()) != null){
			    				// readLine drops line ends, so each line is prefixed with "\n" and
			    				// rebuilt with "\n" whether the source used "\r\n" or "\n"; a
			    				// trailing line end is lost.
			    				str = str + "\n" + s;
			    			}
							// Removes only the leading "\n": lines "a" and "b" build "\na\nb",
							// which becomes "a\nb". An empty CLOB stays "".
							str = str.replaceFirst("\n", "");
			    			br.close();  reader.close();
		    			}
						break;
					default:
						str = rs.getString(i+1);
						str = (str == null) ? "" : str;
				}
		 		rowData.add(str);
			}
			tableData.add(rowData);
			// Advancing after each row means a full page leaves the cursor on the first row of the
			// next page.
			if(!rs.next()) break;
		}
		
		return tableData;
	}   //public ArrayList getDataArrayList(ResultSet rs, int selectPage, int pageNumber)
    //**********************************************************************

    public ArrayList getDataArrayList(ResultSet rs)
    throws Exception{
    	// Reads every row from the first: 999999999 acts as "all rows" on one page.
    	return getDataArrayList(rs, 1, 999999999);
    }   //public ArrayList getDataArrayList(ResultSet rs)
	//**********************************************************************

    public ArrayList getDataArrayList(ArrayList aList, int selectPage, int pageNumber)
    throws SQLException{
    	ArrayList tableData = new ArrayList();
    	// Zero-based start index: page 2 of 5 takes indexes 5–9, and the loop stops at the list's
    	// end. selectPage must be at least 1, because a negative index throws
    	// IndexOutOfBoundsException.
    	int line = pageNumber * (selectPage-1);
    	int size = aList.size();
		for(int m=0; m<pageNumber && line<size; m++, line++){
			tableData.add(aList.get(line));
		}
		return tableData;
	}   //public ArrayList getDataArrayList(ArrayList aList, int selectPage, int pageNumber)
    //**********************************************************************

	public static Vector putSelectOption(mdsDB mdsDB, String sqlCommand)
	throws Exception{
 		// Runs on the given instance's shared statement, so that instance's previous plain result
 		// set is closed. The query needs at least two columns: column 1 is collected as values and
 		// column 2 as display text.
 		ResultSet rs = mdsDB.exeQuery(sqlCommand);
 		ArrayList aListValue = new ArrayList();
 		ArrayList aListData = new ArrayList();
		String str = "";
		while(rs.next()){
			str = rs.getString(1);
			str = (str == null) ? "" : str;
			aListValue.add(str);
			str = rs.getString(2);
			str = (str == null) ? "" : str;
			aListData.add(str);
		}
		// Returns two parallel lists of equal length, values at index 0 and texts at index 1, with
		// nulls turned into "".
		Vector vv = new Vector();
		vv.add(aListValue);
		vv.add(aListData);
		return vv;
	}   //public static Vector putSelectOption(mdsDB mdsDB, String sqlCommand)
	//**********************************************************************

	public void beginTran()
	throws SQLException{
		// Later updates on this connection, plain or prepared, stay in one transaction until
		// commit or rollback.
		m_Connect.setAutoCommit(false);
	}   //public void beginTran()
	//**********************************************************************

	public void commit()
	throws SQLException{
		// Commits and then turns auto-commit back on, so beginTran must be called again for the
		// next transaction.
		m_Connect.commit();
		m_Connect.setAutoCommit(true);
	}   //public void commit()
	//**********************************************************************

	public void rollback()
	throws SQLException{
		// Unlike commit, this leaves auto-commit off, so later updates stay uncommitted until
		// commit is called.
		m_Connect.rollback();
	}   //public void rollback()
	//**********************************************************************

	public int getDBArrayListSize(ArrayList aListDB){
		// Adds the byte length of each cell's text in the platform default charset, so the total
		// depends on that charset. Row ["ab","xyz"] gives 5 in a single-byte charset. Every cell
		// must be non-null, which holds for lists from getDataArrayList.
		int size = 0;
		int rowCount = aListDB.size();
		for(int i=0; i<rowCount; i++){
			ArrayList aList = (ArrayList) aListDB.get(i);
			int columnCount = aList.size();
			for(int m=0; m<columnCount; m++){
				size = size + aList.get(m).toString().getBytes().length;
			}
		}
		return size;
	}   //public int getDBArrayListSize(ArrayList aListDB)
	//**********************************************************************

	public Vector getTableName(String dbName, String dbUsername, String[] TableType)
	throws SQLException{
		ResultSet rs = null;
		DatabaseMetaData md = m_Connect.getMetaData();
		// Product names are compared exactly. Only the Oracle branch passes dbUsername as the
		// schema pattern, and ACCESS passes no catalog; every other name gets the catalog-only
		// call. A null table pattern places no limit on table names.
		String dbProductName = md.getDatabaseProductName();
		if(dbProductName.equals("Oracle")){
			rs = md.getTables(dbName, dbUsername, null, TableType);
		}else if(dbProductName.equals("ACCESS")){
			rs = md.getTables(null, null, null, TableType);
		}else if(dbProductName.equals("Microsoft SQL Server")){
			rs = md.getTables(dbName, null, null, TableType);
		}else if(dbProductName.equals("MySql")){
			rs = md.getTables(dbName, null, null, TableType);
		}else{
			rs = md.getTables(dbName, null, null, TableType);
		}
		// Result layout: index 0 holds the metadata column names, and each later entry holds one
		// table's values in that order.
		Vector vvData = new Vector();
		ResultSetMetaData rsmd = rs.getMetaData();
		int size = rsmd.getColumnCount();
		Vector vvKey = new Vector();
		for(int i=0 ; i<size ; i++){
			vvKey.add(rsmd.getColumnName(i+1));
		}
		int cnt = vvKey.size();
		while(rs.next()){
			Vector vv = new Vector();
			for(int i=0 ; i<cnt ; i++){
				// Values are read by column name and, unlike the list methods above, may be null.
				String value = rs.getString(vvKey.get(i).toString());
				vv.add(value);
			}
			vvData.add(vv);
		}
		rs.close();
		// The header is inserted at the front after the rows are read, so data rows start at index
		// 1.
		vvData.add(0,vvKey);
		return vvData;
	}   //public Vector getTableName(String dbName, String dbUsername, String[] TableType)
	//**********************************************************************

	public Vector getTableName(String dbName, String dbUsername, String[] TableType, String[] onlyGetTableName)
	throws SQLException{
		ResultSet rs = null;
		DatabaseMetaData md = m_Connect.getMetaData();
		String dbProductName = md.getDatabaseProductName();
		if(dbProductName.equals("Oracle")){
			rs = md.getTables(dbName, dbUsername, null, TableType);
		}else if(dbProductName.equals("ACCESS")){
			rs = md.getTables(null, null, null, TableType);
		}else if(dbProductName.equals("Microsoft SQL Server")){
			rs = md.getTables(dbName, null, null, TableType);
		}else if(dbProductName.equals("MySql")){
			rs = md.getTables(dbName, null, null, TableType);
		}else{
			rs = md.getTables(dbName, null, null, TableType);
		}
		Vector vvData = new Vector();
		ResultSetMetaData rsmd = rs.getMetaData();
		int size = rsmd.getColumnCount();
		Vector vvKey = new Vector();
		// Keeps only metadata columns whose names appear in onlyGetTableName, in metadata order,
		// not array order. Names are case-sensitive and unknown ones are ignored; an empty array
		// gives an empty header and an empty Vector for each row.
		for(int i=0; i<size; i++){
			String str = rsmd.getColumnName(i+1);
			int nameCount = onlyGetTableName.length;
			for(int j=0; j<nameCount; j++){
				if(str.equals(onlyGetTableName[j])){
					vvKey.add(str);
					break;
				} 
			}
		}
		int cnt = vvKey.size();
		while(rs.next()){
			Vector vv = new Vector();
			for(int i=0; i<cnt; i++){
				String value = rs.getString(vvKey.get(i).toString());
				vv.add(value);
			}
			vvData.add(vv);
		}
		rs.close();
		vvData.add(0,vvKey);
		return vvData;
	}   //public Vector getTableName(String dbName, String dbUsername, String[] TableType, String[] onlyGetTableName)
	//**********************************************************************

	public Vector getTableColumn(String dbName, String dbUsername, String TableName)
	throws SQLException{
		ResultSet rs = null;
		DatabaseMetaData md = m_Connect.getMetaData();
		String dbProductName = md.getDatabaseProductName();
		if(dbProductName.equals("Oracle")){
			// Oracle searches by schema dbUsername with no catalog; the other branches pass dbName
			// as the catalog. A null column pattern returns every column of TableName.
			rs = md.getColumns(null, dbUsername, TableName, null);
			
		}else if(dbProductName.equals("ACCESS")){
			rs = md.getColumns(null, null, TableName, null);
		}else if(dbProductName.equals("Microsoft SQL Server")){
			rs = md.getColumns(dbName, null, TableName, null);
		}else if(dbProductName.equals("MySql")){
			rs = md.getColumns(dbName, null, TableName, null);
		}else{
			rs = md.getColumns(dbName, null, TableName, null);
		}
		Vector vvData = new Vector();
		ResultSetMetaData rsmd = rs.getMetaData();
		int size = rsmd.getColumnCount();
		Vector vvKey = new Vector();
		for(int i=0 ; i<size ; i++){
			vvKey.add(rsmd.getColumnName(i+1));
		}
		int cnt = vvKey.size();
		while(rs.next()){
			Vector vv = new Vector();
			for(int i=0 ; i<cnt ; i++){
				String value = rs.getString(vvKey.get(i).toString());
				vv.add(value);
			}
			vvData.add(vv);
		}
		rs.close();
		// As in getTableName, the header goes in front, so column rows start at index 1.
		vvData.add(0,vvKey);

		return vvData;
	}   //public Vector getTableColumn(String dbName, String dbUsername, String TableName)
	//**********************************************************************

	public Vector getTableColumn(String dbName, String dbUsername, String TableName, String[] onlyGetColumnName)
	throws SQLException{
		ResultSet rs = null;
		DatabaseMetaData md = m_Connect.getMetaData();
		String dbProductName = md.getDatabaseProductName();
		if(dbProductName.equals("Oracle")){
			rs = md.getColumns(null, dbUsername, TableName, null);
			
		}else if(dbProductName.equals("ACCESS")){
			rs = md.getColumns(null, null, TableName, null);
		}else if(dbProductName.equals("Microsoft SQL Server")){
			rs = md.getColumns(dbName, null, TableName, null);
		}else if(dbProductName.equals("MySql")){
			rs = md.getColumns(dbName, null, TableName, null);
		}else{
			rs = md.getColumns(dbName, null, TableName, null);
		}
		Vector vvData = new Vector();
		ResultSetMetaData rsmd = rs.getMetaData();
		int size = rsmd.getColumnCount();
		Vector vvKey = new Vector();
		// Filters metadata columns by name, the same way as the filtered getTableName, so the
		// header and each row hold only the chosen fields, in metadata order.
		for(int i=0; i<size; i++){
			String str = rsmd.getColumnName(i+1);
			int nameCount = onlyGetColumnName.length;
			for(int j=0; j<nameCount; j++){
				if(str.equals(onlyGetColumnName[j])){
					vvKey.add(str);
					break;
				} 
			}
		}
		int cnt = vvKey.size();
		while(rs.next()){
			Vector vv = new Vector();
			for(int i=0; i<cnt; i++){
				String value = rs.getString(vvKey.get(i).toString());
				vv.add(value);
			}
			vvData.add(vv);
		}
		rs.close();
		vvData.add(0,vvKey);

		return vvData;
	}   //public Vector getTableColumn(String dbName, String dbUsername, String TableName, String[] onlyGetColumnName)
	//**********************************************************************

	public String getDB_SettingValue(String keyword){
		// Keywords are matched exactly and in upper case; anything else returns "".
		if(keyword.equals("URL")) return m_URL;
		if(keyword.equals("DRIVER")) return m_Driver;
		if(keyword.equals("USERNAME")) return m_Username;
		if(keyword.equals("PASSWORD")) return m_Password;
		return "";
	}   //public String getDB_SettingValue(String keyword)
	//**********************************************************************

	public mdsDB(Vector vvData){
       // Only stores settings from the connect(Vector) layout; connect() must be called
       // afterwards. A type name with no branch here leaves every setting unset.
       String  dbtype = (String)vvData.get(0);
       if(dbtype.equals("Oracle")){
       	   settingOracleParameter(vvData);
       }else if(dbtype.equals("DB2")){
           settingDB2Parameter(vvData);
       }else if(dbtype.equals("Sybase")){
           settingSybaseParameter(vvData);
       }else if(dbtype.equals("SQLServer")){
           settingSQLServerParameter(vvData);
       }else if(dbtype.equals("MySQL")){
           settingMySQLParameter(vvData);
       }else if(dbtype.equals("Informix")){
           settingInformixParameter(vvData);
       }else if(dbtype.equals("ODBC")){
           settingODBCParameter(vvData);
       }else if(dbtype.equals("SQLBase")){
           settingSQLBaseParameter(vvData);
       }
	}   //public mdsDB(Vector vvData)
	//**********************************************************************

	public mdsDB(){
	}   //public mdsDB()
	//**********************************************************************

    private Connection mysql()
    throws Exception {
        String ip = "172.16.30.187";
        String port = "3306";
        String name = "root";
        String pwd = "<password>";
        String db = "mds";
        //载入mysql的JDBC驱动程序
        Class.forName("org.gjt.mm.mysql.Driver");
        //连接字符串，连接MySql数据库，并设置字符集编码为big5的形式
        Connection con = DriverManager.getConnection("jdbc:mysql://"+ip+":"+port+"/"+db+"?useUnicode=true&characterEncoding=Big5"
        , name, pwd);
System.out.println("AA");
        //查询数据
        PreparedStatement stmt = con.prepareStatement("select * from RTTB02");
        ResultSet rs = stmt.executeQuery();
        ResultSetMetaData rsmd = rs.getMetaData();
        for(int i=1; i<=rsmd.getColumnCount(); i++){
            String ss = rsmd.getColumnName(i);
            System.out.println("ss=" + ss);
        }
        return con;
    }   //private Connection mysql()
    //**********************************************************************

	public static void main(String[] args) {
		try{
			String dbSetting= "";
			// After splitting on the marker, the fields follow connect(Vector)'s layout: type,
			// host, port, database, user, password, then the MySQL query string at index 6.
			dbSetting = "MySQL(^w^)127.0.0.1(^w^)3306(^w^)ids(^w^)root(^w^)<password>(^w^)"+
			            "useUnicode=true&characterEncoding=Big5&autoReconnect=true&maxReconnects=36000"+
			            "&initialTimeout=30(^w^)(^w^)(^w^)";
			System.out.println("0");

			mdsDB db = new mdsDB();
			System.out.println("1");
			String sql = "";			
			sql = "select * from rttb01";
			
			// Set before connect so the statement is created forward-only; results can then be
			// read only with next(), as the loop below does, and not with the absolute-based
			// methods.
			db.createStatementParamete(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, 0);
			db.connect(mdsString.sepString(dbSetting, new String[]{ "(^w^)" }, false));
			ResultSet rs = null;
			System.out.println("2");
			// Goes through exeQuery so the column types are recorded, although this loop reads
			// only column 1 with getString.
			rs = db.exeQuery(sql);
			int i  = 0;
			while(rs.next()){
				String str = rs.getString(1);
				System.out.println(i + " str=" + str);
				i++;
			}
       }catch(Exception e){
	   		e.printStackTrace();
			System.out.println(e);

       }
       System.out.println("over-------------------------");
   }   //public static void main(String[] args)
   //**********************************************************************
}
