/*
 * Round-trips text and files through mdsCryp for Blowfish and then DES, writing a key file first
 * for each, and then checks the fixed DES hex helpers and the hex and digest helpers of
 * mdsSecurity. Each round trip calls createSecretKey before encrypting, and decrypts with the same
 * key path and algorithm.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrypTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void filesAndTextRoundTripWithAKeyFile() throws Exception {
		mdsCryp cryp = new mdsCryp();
		String text = "範例公司 abc 123\n第二行";
		File plain = tmp.newFile("plain.txt");
		Files.write(plain.toPath(), text.getBytes("UTF-8"));
		for (String algorithm : new String[] { "Blowfish", "DES" }) {
			String key = tmp.getRoot() + "/" + algorithm + ".key";
			// DES is given a key size of 56 and Blowfish 128; the test only requires
			// createSecretKey to return a non-empty array.
			assertTrue(cryp.createSecretKey(key, algorithm, algorithm.equals("DES") ? 56 : 128).length > 0);
			String enc = tmp.getRoot() + "/" + algorithm + ".enc", dec = tmp.getRoot() + "/" + algorithm + ".dec";
			cryp.encrypt_File(plain.getPath(), enc, key, algorithm);
			// The encrypted file must differ from the plain bytes, so a plain copy of the input
			// would fail here.
			assertFalse(text.equals(new String(Files.readAllBytes(new File(enc).toPath()), "UTF-8")));
			cryp.decrypt_File(enc, dec, key, algorithm);
			assertEquals(text, new String(Files.readAllBytes(new File(dec).toPath()), "UTF-8"));

			// long enough that the cipher stream returns it in several chunks
			StringBuilder law = new StringBuilder();
			for (int i = 1; i <= 120; i++)
				law.append("第" + i + "條：依法辦理。 ");
			cryp.encrypt_TXT(law.toString(), enc, key, algorithm);
			assertEquals(law.toString(), cryp.decrypt_TXT(enc, key, algorithm));
		}
		try {
			// The DES key from the loop is reused; a missing source file must raise an exception
			// whose message names that file.
			cryp.encrypt_File(tmp.getRoot() + "/missing.txt", tmp.getRoot() + "/x", tmp.getRoot() + "/DES.key", "DES");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("missing.txt"));
		}
	}

	@Test public void desHexRoundTripAndDigests() throws Exception {
		mdsCryp cryp = new mdsCryp();
		String hex = cryp.doEncrypt("hello");
		// Sixteen hex digits are 8 bytes, one DES block. The next assertion shows that a fresh
		// instance gives the same text, so the key does not differ per instance.
		assertTrue(hex.matches("[0-9a-fA-F]{16}"));
		assertEquals(hex, new mdsCryp().doEncrypt("hello"));
		assertEquals("hello", new mdsCryp().doDecrypt(hex));

		mdsSecurity security = new mdsSecurity();
		// byte2hex is expected to write upper-case pairs joined by colons with nothing after the
		// last pair, and an empty string for an empty array.
		assertEquals("0A:FF", security.byte2hex(new byte[] { 0x0A, (byte) 0xFF }));
		assertEquals("", security.byte2hex(new byte[0]));
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// testDigest prints its result rather than returning it, so System.out is swapped for a
		// UTF-8 buffer and restored in finally even if the call throws.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			security.testDigest();
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString("UTF-8").contains("資訊檢查正常"));
	}
}
