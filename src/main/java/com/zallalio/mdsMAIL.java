/*
 * Sends mail over SMTP with optional login, receipt headers, a signature part and file
 * attachments, and reads mail from a POP3-style store. The sendMail overloads fill in defaults and
 * pass down to the fullest one, which builds a multipart message with Big5 text and hands it to
 * Transport. Receiving keeps state: receiveOpen or receiveOpenSSL connects and keeps the store and
 * INBOX folder in fields, the receive helpers read single messages, and receiveClose then closes
 * both. main reads a mailbox and saves the second text piece of matching messages as HTML files
 * under one directory.
 */
package com.zallalio;

import java.util.Date;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public class mdsMAIL {
	private String S_host;
	private String S_from;
	/**
	 * Recipient arrays hold pairs, address then display name, as addRecipients reads them.
	 */
	private String[] S_to;
	private String[] S_cc;
	private String[] S_bcc;
	private String S_subject;
	private String S_content;
	private String S_signText;
	/**
	 * Holds pairs, file path then the name the attachment is shown under, as the attachment loop
	 * in sendMail reads them.
	 */
	private String[] S_file;
	private String S_name;
	private String S_pwd;

	public void setHost(String s) {
		S_host = s;
	}

	public void setFrom(String s) {
		S_from = s;
	}

	public void setTo(String[] s) {
		S_to = s;
	}

	public void setCc(String[] s) {
		S_cc = s;
	}

	public void setBcc(String[] s) {
		S_bcc = s;
	}

	public void setSubject(String s) {
		S_subject = s;
	}

	public void setContent(String s) {
		S_content = s;
	}

	public void setSignText(String s) {
		S_signText = s;
	}

	public void setFile(String[] s) {
		S_file = s;
	}

	public void setName(String s) {
		S_name = s;
	}

	public void setPwd(String s) {
		S_pwd = s;
	}

	/**
	 * Sends with the stored fields and no login, because it reaches the overload that passes auth
	 * as false.
	 */
	public void sendMail() throws Exception {
		sendMail(S_host, S_from, S_to, S_cc, S_bcc, S_subject, S_content,
				S_signText, S_file);
	}

	public static void sendMail(String Host, String From, String[] To,
			String[] Cc, String[] Bcc, String Subject, String Content,
			String SignText, String[] File) throws Exception {
		// Empty name and password with auth false, so the message goes out through Transport.send
		// with no login and no receipt headers.
		sendMail(Host, From, To, Cc, Bcc, Subject, Content, SignText, File,
				new String(), new String(), false, false, false);
	}

	public static void sendMail(String Host, String From, String[] To,
			String[] Cc, String[] Bcc, String Subject, String Content,
			String SignText, String[] File, String name, String pwd,
			boolean auth) throws Exception {
		sendMail(Host, From, To, Cc, Bcc, Subject, Content, SignText, File,
				name, pwd, auth, false, false);
	}

	public static void sendMail(String Host, String From, String[] To,
			String[] Cc, String[] Bcc, String Subject, String Content,
			String SignText, String[] File, String name, String pwd,
			boolean auth, boolean returnFlagByUser, boolean returnFlagByServer)
			throws Exception {
		java.util.Properties props = new java.util.Properties();
		props.put("mail.smtp.host", Host);
		// mail.smtp.auth is set only when logging in, so an unauthenticated send never asks the
		// server for a login.
		if (auth == true) {
			props.put("mail.smtp.auth", "true");
		}

		// 設定郵件連線配置資訊
		javax.mail.Session session = javax.mail.Session.getInstance(
				props, null);
		// 構造郵件物件
		javax.mail.internet.MimeMessage msg = new javax.mail.internet.MimeMessage(
				session);
		// Asks the reader's mail program to send a read notice back to the sender address.
		if (returnFlagByUser == true) {
			msg.addHeader("Disposition-Notification-To", From); // 回執通知
		}
		// Asks the receiving server for a delivery receipt sent to the sender address.
		if (returnFlagByServer == true) {
			msg.addHeader("Return-Receipt-To", From); // 回執通知
		}
		msg.setFlag(javax.mail.Flags.Flag.SEEN, true);
		msg.setFrom(new javax.mail.internet.InternetAddress(From)); // 郵件發件人
		addRecipients(msg, javax.mail.Message.RecipientType.TO, To);
		addRecipients(msg, javax.mail.Message.RecipientType.CC, Cc);
		addRecipients(msg, javax.mail.Message.RecipientType.BCC, Bcc);

		// 郵件主題
		msg.setSubject(Subject, "Big5");

		// 設定郵件傳送日期
		java.util.Date date = new java.util.Date();
		msg.setSentDate(date);

		// The body is the first part of the multipart, so readers show it before the signature and
		// attachments.
		MimeBodyPart mbp1 = new MimeBodyPart();

		mbp1.setText(Content, "Big5");

		MimeMultipart mp = new MimeMultipart();

		mp.addBodyPart(mbp1);

		// A signature of only blanks is left out rather than sent as an empty extra part.
		if (SignText != null && ("".equals(SignText.trim()) == false)) {

			MimeBodyPart mbp2 = new MimeBodyPart();

			mbp2.setText(SignText, "Big5");

			mp.addBodyPart(mbp2);

		} // end of if ()

		if (File != null && File.length != 0) {
			// Steps by two through path and name pairs; for example {"/tmp/a.pdf", "report.pdf"}
			// attaches the contents of a.pdf under the name report.pdf, and a pair with an empty
			// path adds nothing.
			for (int i = 0; i < File.length; i += 2) {
				if (File[i] != null && File[i].length() > 0) {
					MimeBodyPart mr = new MimeBodyPart();
					FileDataSource source = new FileDataSource(File[i]);
					mr.setDataHandler(new DataHandler(source));
					mr.setFileName(File[i + 1]);
					mp.addBodyPart(mr);
				}
			}
		}

		msg.setContent(mp);

		// 傳送郵件

		if (auth == false) {
			// Transport.send opens and closes its own connection from the session properties, so
			// it works only when no login is needed.
			Transport.send(msg);
		} else {
			javax.mail.Transport transport = session.getTransport("smtp");
			try {
			// The connection is opened with the host and credentials given here, and the message
			// goes to every To, Cc and Bcc recipient.
			transport.connect(Host, name, pwd);
			transport.sendMessage(msg, msg.getAllRecipients());
			} finally {
				// Closing in finally releases the connection even when connecting or sending
				// throws.
				transport.close();
			}
		}
	}

	/** address, name, address, name, ...; an entry without an address is skipped. */
	private static void addRecipients(javax.mail.internet.MimeMessage msg,
			javax.mail.Message.RecipientType type, String[] list)
			throws Exception {
		if (list != null && list.length != 0) {
			for (int i = 0; i < list.length; i += 2) {
				// an address without a name is sent to by the address alone
				if (list[i] != null && list[i].length() > 0) {
					msg.addRecipient(type,
							new InternetAddress(list[i], "".equals(list[i + 1]) ? null : list[i + 1]));
				}
			}
		}
	}

	// receive

	Store g_Store = null;
	/**
	 * Set by the receive open methods and closed by receiveClose; opening again replaces both
	 * references, so close each session before opening another.
	 */
	Folder g_Folder = null;

	public Message[] receiveOpen(String popServer, String popUser,
			String popPassword) throws Exception {
		// Uses the JVM-wide system properties directly, so the connection takes whatever mail
		// settings the process already has.
		java.util.Properties props = System.getProperties();
		Session session = Session.getInstance(props, null);
		g_Store = session.getStore("pop3");
		g_Store.connect(popServer, popUser, popPassword);

		// Get the default Folder
		g_Folder = g_Store.getDefaultFolder();

		if (g_Folder == null)
			throw new Exception("No default folder");

		g_Folder = g_Folder.getFolder("INBOX");

		if (g_Folder == null)
			throw new Exception("No POP3 INBOX");
		// Read-only, so reading cannot mark or remove messages on the server.
		g_Folder.open(Folder.READ_ONLY);

		return g_Folder.getMessages();
	}

	public Message[] receiveOpenSSL(String popServer, String port,
			String popUser, String popPassword, String protocol)
			throws Exception {
		java.security.Security
				.addProvider(java.security.Security.getProvider("SunJSSE"));
		final String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";

		Message[] msgs = null;

		// a copy, so that the SSL settings stay with this receive
		java.util.Properties props = (java.util.Properties) System
				.getProperties().clone();
		// Keys are built from the protocol name; for protocol "pop3" and port "995" this sets
		// mail.pop3.port=995 and makes the store connect through an SSL socket on that port.
		props.setProperty("mail." + protocol + ".socketFactory.class",
				SSL_FACTORY);
		// With fallback off, a failed SSL connection throws instead of retrying over plain
		// sockets.
		props.setProperty("mail." + protocol + ".socketFactory.fallback",
				"false");
		props.setProperty("mail." + protocol + ".port", port);
		props.setProperty("mail." + protocol + ".socketFactory.port", port);

		Session session = Session.getInstance(props, null);
		g_Store = session.getStore(protocol);
		g_Store.connect(popServer, popUser, popPassword);

		// Get the default Folder
		g_Folder = g_Store.getDefaultFolder();

		if (g_Folder == null)
			throw new Exception("No default folder");

		g_Folder = g_Folder.getFolder("INBOX");

		if (g_Folder == null)
			throw new Exception("No POP3 INBOX");
		// Read-write is needed here because every message is flagged DELETED below.
		g_Folder.open(Folder.READ_WRITE);
		msgs = g_Folder.getMessages();
		// The flags only take effect on close: receiveClose(true) removes these messages from the
		// server, and receiveClose(false) keeps them.
		for (int i = 0; i < msgs.length; i += 1)
			msgs[i].setFlag(javax.mail.Flags.Flag.DELETED, true);
		return g_Folder.getMessages();
	}

	/**
	 * deleteFlag is passed to Folder.close as its expunge argument; the folder is closed before
	 * the store because it belongs to that store's connection.
	 */
	public void receiveClose(boolean deleteFlag) throws Exception {
		if (g_Folder != null) {
			g_Folder.close(deleteFlag);
		}
		if (g_Store != null) {
			g_Store.close();
		}
	}

	public String receiveFrom(javax.mail.Message message) throws Exception {
		String from = "";
		Address[] froms;

		froms = message.getFrom();
		// Returns the first sender's display name if it has one, else its bare address, and an
		// empty string when the message has no sender.
		if ((froms != null) && (froms.length >= 1)) {
			// Use Personal name if available. Otherwise, display address
			from = ((InternetAddress) message.getFrom()[0]).getPersonal();
			if (from == null) {
				from = ((InternetAddress) message.getFrom()[0]).getAddress();
			}
		}
		return from;
	}

	public String receiveSubject(javax.mail.Message message) throws Exception {
		String subject = message.getSubject();
		return subject;
	}

	public Date receiveDate(javax.mail.Message message) throws Exception {
		Date dd = message.getSentDate();
		return dd;
	}

	/**
	 * Adds each String part's text to vvContent in order and descends into nested multiparts;
	 * parts whose content is neither a String nor a multipart, such as binary attachments, add
	 * nothing.
	 */
	private Vector receiveMessage(Vector vvContent,
			javax.mail.Multipart multipart) throws Exception {
		int bodyCount = multipart.getCount();
		int mimeBodyCount = 0;
		BodyPart bodyPart = null;
		Object multiContent = null;
		for (int i = 0; i < bodyCount; i++) {
			bodyPart = multipart.getBodyPart(i);
			Object content = bodyPart.getContent();

			if (content instanceof String) {

				vvContent.add(content);

			} // ***end of if ()

			// A nested MimeMultipart is read one level here, and anything deeper goes back through
			// this method.
			if (content instanceof javax.mail.internet.MimeMultipart) {
				mimeBodyCount = ((javax.mail.internet.MimeMultipart) content)
						.getCount();
				for (int j = 0; j < mimeBodyCount; j++) {
					bodyPart = ((javax.mail.internet.MimeMultipart) content)
							.getBodyPart(j);
					multiContent = bodyPart.getContent();
					if (multiContent instanceof String) {
						vvContent.add(multiContent);
					} // ****end of if

					if (multiContent instanceof javax.mail.Multipart) {
						receiveMessage(vvContent,
								(javax.mail.Multipart) multiContent);
					} // *****end of if
				}
			} // ***end of if ()
		} // **end of for ()
		return vvContent;
	}

	public Vector receiveMessage(javax.mail.Message message) throws Exception {
		Vector vvContent = new Vector();
		Object content = message.getContent();
		if (content instanceof String) {
			// Plain text is added twice so callers get the same text at index 0 and index 1, as
			// they do for a multipart with a text and an HTML alternative.
			vvContent.add(content);
			vvContent.add(content);
		} // ****end of if ()

		if (content instanceof javax.mail.Multipart) {
			receiveMessage(vvContent, (javax.mail.Multipart) content);
		} // *****end of if ()
		return vvContent;
	}

	private static String resolveInDir(String baseDir, String fileName)
			throws java.io.IOException {
		// Both paths are made canonical first, so ".." steps and links are resolved before the
		// prefix check.
		java.io.File base = new java.io.File(baseDir).getCanonicalFile();
		java.io.File target = new java.io.File(base, fileName)
				.getCanonicalFile();
		// Requiring the separator after the base path rejects a target outside the base and also
		// the base directory itself; for example "../x.html" resolves outside it and yields null.
		if (!target.getPath().startsWith(
				base.getPath() + java.io.File.separator)) {
			return null;
		}
		return target.getPath();
	}

	/**
	 *           測試程
	 */
	public static void main(String[] args) {
		mdsMAIL mail = new mdsMAIL();
		try {

			// Opening through receiveOpenSSL flags every message DELETED, but the finally block
			// closes with false, so they stay on the server.
			Message[] mails = mail.receiveOpenSSL("mail.example", "995",
					"test001", "YOUR_PASSWORD", "pop3");

			System.out.println("mails(信件總件數)=" + mails.length);
			// 開始分析信件
			for (int i = 0; i < mails.length; i++) {
				// The variable holds the message subject, and the token checks below are run
				// against it.
				String from = mail.receiveSubject(mails[i]);
				System.out.println("From(寄件者)=" + from);
				// 開始分析信件內容
				java.util.Vector vv = mail.receiveMessage(mails[i]);

				if (mdsString.findToken(from, "1111")) { // 郵件主旨==主旨1
					// The file name is built from the text between the label and the opening
					// bracket in the first content piece, and the second piece is what gets saved.
					String name = "1111_"
							+ mdsString
									.sepToken(((String) vv.get(0)).getBytes(),
											"姓 　 　 名：".getBytes(), "(".getBytes()); // 決定檔名;
					// A name that would resolve outside d:/tmp/ gives null and is not written.
					String path = resolveInDir("d:/tmp/", name + ".html");
					if (path != null) {
						mdsDirFile.writeFileContent(path,
								((String) vv.get(1))); // 開始存檔
					}
					// 以下請自己加

				} // end of if ()

				if (mdsString.findToken(from, "104")) { // 郵件主旨==主旨2
					String name = "104_"
							+ mdsString
									.sepToken(((String) vv.get(0)).getBytes(),
											"名　　字：".getBytes(), "（".getBytes()); // 決定檔名;
					String path = resolveInDir("d:/tmp/", name + ".html");
					if (path != null) {
						mdsDirFile.writeFileContent(path,
								((String) vv.get(1))); // 開始存檔
					}

					// 以下請自己加

				} // end of if ()

			} // ******end of for ()

		} // **end of try
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("e=" + e);
		} // end of try
		finally {

			try {
				// Runs even after a failure so that the folder and store opened above get closed.
				mail.receiveClose(false);
				System.out.println("over");
			} // ***end of try
			catch (Exception ee) {
				ee.printStackTrace();
			} // **end of try
		} // **end of try
	} // 主程式完***********************************************************************

} // ******end of class
