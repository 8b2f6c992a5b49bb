package com.zallalio;

import java.util.Vector;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

/** The servers the tests talk to: MariaDB started by .ci/run, and an in-memory LDAP server. */
public class TestServers {
	public static final String LDAP_ADMIN = "cn=Directory Manager", LDAP_PASSWORD = "secret";

	/** The settings Vector the way mdsDB's own main builds it. */
	public static Vector dbSettings() {
		String setting = "MySQL(^w^)" + System.getProperty("db.host", "127.0.0.1") + "(^w^)3306(^w^)"
				+ System.getProperty("db.name", "zallalio_test") + "(^w^)zallalio(^w^)zallalio";
		return mdsString.sepString(setting, new String[] { "(^w^)" }, false);
	}

	/** A new in-memory LDAP server on a loopback port holding o=NetscapeRoot. */
	public static InMemoryDirectoryServer startLdap() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=NetscapeRoot");
		config.addAdditionalBindCredentials(LDAP_ADMIN, LDAP_PASSWORD);
		config.setSchema(null);
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.startListening();
		server.add("dn: o=NetscapeRoot", "objectClass: top", "objectClass: organization", "o: NetscapeRoot");
		return server;
	}
}
