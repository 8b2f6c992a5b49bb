/*
 * Declares a database access contract: integer codes for database kinds, each paired with a JDBC
 * driver class name, plus setters for connection settings and methods to connect, run SQL and
 * disconnect. Callers hold only this interface, so implementations decide how the settings and
 * codes are used.
 */
package com.zallalio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public interface mdsDBI{

	/**
	 * Interface fields are implicitly public, static and final, so these codes and driver names
	 * are constants even without the final keyword.
	 */
	public static int ORACLE = 1;
	  public static String DRIVER_ORACLE =
		   "oracle.jdbc.driver.OracleDriver";

	  public static int SYBASE = 2;
	  public static String DRIVER_SYBASE =
		  "com.sybase.jdbc2.jdbc.SybDriver";

	public static int SQLSERVER = 3;
	public static String DRIVER_SQLSERVER =
		  "com.microsoft.jdbc.sqlserver.SQLServerDriver";

	public static int DB2 = 4;
	public static String DRIVER_DB2 =
		"COM.ibm.db2.jdbc.net.DB2Driver";

	public static int MYSQL = 5;
	public static String DRIVER_MYSQL =
		"org.gjt.mm.mysql.Driver";

	public static int INFORMIX = 6;
	public static String DRIVER_INFORMIX = "com.informix.jdbc.IfxDriver";

	public static int ODBC = 7; //jdbc-odbc bridge
	public static String DRIVER_ODBC = "sun.jdbc.odbc.JdbcOdbcDriver";

	public static int SQLBase = 8;
	public static String DRIVER_SQLBase = "jdbc.gupta.sqlbase.SqlbaseDriver";
	
	public static final int SQLSERVER_2005 = 9; // SQL Server 2005
	public static String DRIVER_SQLSERVER_2005 = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

	// Setter Methods...
	public void setDBType(int dbType);
	public void setUsername(String username);
	public void setPassword(String password);
	public void setPort(String port);
	public void setHostIP(String hostIP);
	public void setDriver(String driver);

	/**
	 * The declared ClassNotFoundException lets an implementation report a driver class that cannot
	 * be loaded.
	 */
	public void connect()
			throws java.sql.SQLException, java.lang.ClassNotFoundException;
	/**
	 * A JDBC ResultSet cannot be read after its connection closes, so read the results before
	 * calling disconnect().
	 */
	public ResultSet exeQuery(String sql)
			throws java.sql.SQLException;
	public int exeUpdate(String sql)
			throws java.sql.SQLException;
	public void disconnect()
			throws java.sql.SQLException;
	public boolean isconnected() throws java.sql.SQLException;

	// Other Methods...
	public void connect(Vector parameters) throws Exception;
	
}
