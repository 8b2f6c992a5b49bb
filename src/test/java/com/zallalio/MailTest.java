/*
 * Starts an in-process GreenMail server with SMTP, POP3 and POP3S listeners and two mailbox users,
 * then runs mdsMAIL's send and receive methods against it and checks what arrives. The static
 * server is started once in start() and stopped in stop(), and both tests share it. Sent messages
 * are taken from GreenMail as Jakarta messages, re-read as javax.mail messages by parse, and
 * checked header by header. mdsMAIL then reads the same mailboxes back over POP3 and POP3S.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

/** Against GreenMail: SMTP on 127.0.0.1:25 (the code has no SMTP port), POP3 on 110, POP3S on 995. */
public class MailTest {
	/**
	 * Shared by every test; start() must run before any of them.
	 */
	static GreenMail mail;

	@BeforeClass public static void start() throws Exception {
		// The POP3S server's certificate is trusted through the JVM's trust store settings.
		File trust = File.createTempFile("greenmail", ".p12");
		// The keystore is copied from the GreenMail jar to a real file because the trustStore
		// property takes a file path, not a classpath resource.
		try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
			Files.copy(in, trust.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The JVM's default SSL context reads these properties when it is first created, so they
		// must be set before any TLS connection is opened.
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// GreenMail brings a Jakarta Mail jar whose javamail.providers claims pop3 for its own classes.
		System.setProperty("mail.pop3.class", "com.sun.mail.pop3.POP3Store");
		// Each ServerSetup binds one protocol on loopback; 25 and 995 are the ports mdsMAIL and
		// Transport.send connect to here.
		mail = new GreenMail(new ServerSetup[] { new ServerSetup(25, "127.0.0.1", "smtp"),
				new ServerSetup(110, "127.0.0.1", "pop3"), new ServerSetup(995, "127.0.0.1", "pop3s") });
		mail.start();
		// Arguments are address, login and password; the receive calls log in with "one" and
		// "two", not the addresses.
		mail.setUser("one@example.com", "one", "pw1");
		mail.setUser("two@example.com", "two", "pw2");
	}

	@AfterClass public static void stop() {
		mail.stop();
	}

	@Test public void sendThenReceiveOverPop3AndPop3s() throws Exception {
		File attachment = File.createTempFile("report", ".txt");
		Files.write(attachment.toPath(), "attached text".getBytes("UTF-8"));
		// Recipient arrays hold address and name pairs, and an empty name gives a bare address;
		// the last array is a file path and then its attachment name.
		mdsMAIL.sendMail("127.0.0.1", "sender@example.com",
				new String[] { "one@example.com", "收件人", "two@example.com", "Two", "nameless@example.com", "" },
				new String[] { "cc@example.com", "Copy" }, new String[] { "bcc@example.com", "Blind" },
				"測試主旨", "各位同仁好：中文內容，謝謝！", "signature", new String[] { attachment.getPath(), "report.txt" });
		MimeMessage[] received = mail.getReceivedMessages();
		// GreenMail stores one copy per envelope recipient: three To, one Cc and one Bcc give 5.
		assertEquals(5, received.length);
		javax.mail.internet.MimeMessage m = parse(received[0]);
		assertEquals("測試主旨", m.getSubject());
		// toUnicodeString quotes the non-ASCII display name but leaves "Two" bare.
		assertEquals("\"收件人\" <one@example.com>, Two <two@example.com>, nameless@example.com", unicode(m.getRecipients(RecipientType.TO)));
		assertEquals("Copy <cc@example.com>", unicode(m.getRecipients(RecipientType.CC)));
		// The Bcc copy was delivered, yet no copy carries the header.
		assertNull(m.getHeader("Bcc"));
		MimeMultipart parts = (MimeMultipart) m.getContent();
		// Parts are the body text, the signature and the attachment, in that order.
		assertEquals(3, parts.getCount());
		assertEquals("各位同仁好：中文內容，謝謝！", parts.getBodyPart(0).getContent());
		assertEquals("signature", parts.getBodyPart(1).getContent());
		assertEquals("report.txt", parts.getBodyPart(2).getFileName());

		// Sent with javax.mail directly, not mdsMAIL, so that "two" also holds a single-part,
		// non-multipart message.
		java.util.Properties smtp = new java.util.Properties();
		smtp.put("mail.smtp.host", "127.0.0.1");
		javax.mail.internet.MimeMessage plain = new javax.mail.internet.MimeMessage(javax.mail.Session.getInstance(smtp));
		plain.setFrom(new InternetAddress("plain@example.com"));
		plain.setRecipients(RecipientType.TO, "two@example.com");
		plain.setSubject("plain subject");
		plain.setText("plain body");
		javax.mail.Transport.send(plain);

		mdsMAIL receiver = new mdsMAIL();
		// "one" holds only its copy of the mdsMAIL message.
		Message[] messages = receiver.receiveOpen("127.0.0.1", "one", "pw1");
		assertEquals(1, messages.length);
		assertEquals("sender@example.com", receiver.receiveFrom(messages[0]));
		assertEquals("測試主旨", receiver.receiveSubject(messages[0]));
		assertTrue(Math.abs(receiver.receiveDate(messages[0]).getTime() - System.currentTimeMillis()) < 60000);
		// The attachment's text is returned along with the text parts.
		assertEquals(Arrays.asList("各位同仁好：中文內容，謝謝！", "signature", "attached text"), receiver.receiveMessage(messages[0]));
		receiver.receiveClose(false);

		// Index 1 is the plain message, which was sent after the mdsMAIL copy.
		messages = receiver.receiveOpenSSL("127.0.0.1", "995", "two", "pw2", "pop3");
		assertEquals(2, messages.length);
		assertEquals("plain subject", receiver.receiveSubject(messages[1]));
		assertEquals("plain@example.com", receiver.receiveFrom(messages[1]));
		java.util.Vector body = receiver.receiveMessage(messages[1]);
		// For a single-part message receiveMessage yields two equal entries, as the next
		// assertions check.
		assertEquals(2, body.size());
		assertEquals("plain body", body.get(0).toString().trim());
		assertEquals(body.get(0), body.get(1));
		receiver.receiveClose(true);
		// receiveOpenSSL marks every message deleted, so closing with expunge empties the box
		assertEquals(0, receiver.receiveOpenSSL("127.0.0.1", "995", "two", "pw2", "pop3").length);
		receiver.receiveClose(false);
		// plain POP3 again after POP3S
		assertEquals(1, receiver.receiveOpen("127.0.0.1", "one", "pw1").length);
		receiver.receiveClose(false);
	}

	/** The message as javax.mail reads it, like the library's users. */
	static javax.mail.internet.MimeMessage parse(MimeMessage m) throws Exception {
		// The bytes are re-parsed because Jakarta and javax.mail classes are distinct types; a
		// null session is enough for parsing.
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		m.writeTo(bytes);
		return new javax.mail.internet.MimeMessage(null, new java.io.ByteArrayInputStream(bytes.toByteArray()));
	}

	static String unicode(javax.mail.Address[] addresses) {
		StringBuilder sb = new StringBuilder();
		for (javax.mail.Address a : addresses)
			sb.append(sb.length() > 0 ? ", " : "").append(((InternetAddress) a).toUnicodeString());
		return sb.toString();
	}

	@Test public void sendWithSmtpAuthentication() throws Exception {
		// The first test's messages may still be stored, since test order is not fixed, so counts
		// start from an empty server.
		mail.purgeEmailFromAllMailboxes();
		String[] none = new String[0];
		// The trailing arguments are login, password and true to turn on SMTP authentication; the
		// signature is null.
		mdsMAIL.sendMail("127.0.0.1", "one@example.com", new String[] { "two@example.com", "Two" }, none, none,
				"auth", "body", null, none, "one", "pw1", true);
		assertEquals(1, mail.getReceivedMessages().length);
		try {
			mdsMAIL.sendMail("127.0.0.1", "one@example.com", new String[] { "two@example.com", "Two" }, none, none,
					"auth", "body", null, none, "one", "wrong", true);
			fail("a wrong password must be refused");
		} catch (javax.mail.AuthenticationFailedException expected) {
		}
		// A refused login delivers nothing, so the count stays at 1.
		assertEquals(1, mail.getReceivedMessages().length);

		// by the setters, with no Cc, Bcc or file set
		mdsMAIL sender = new mdsMAIL();
		sender.setHost("127.0.0.1");
		sender.setFrom("one@example.com");
		sender.setTo(new String[] { "two@example.com", "Two" });
		sender.setSubject("set");
		sender.setContent("body");
		sender.sendMail();
		assertEquals(2, mail.getReceivedMessages().length);
	}
}
