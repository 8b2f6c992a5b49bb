/*
 * Exercises two mdsTCPIP endpoints over a loopback socket: setup picks a free port, runs the
 * server's blocking accept on the pool thread and connects the client, so each test starts with
 * both Socket ends open. The tests cover framed strings and bytes, object messages filtered by
 * class, a multibyte string whose bytes arrive in two writes between byte 2 and byte 3, a long
 * burst of frames, and a chunked file transfer that sends a header and then data pieces. The
 * single-thread pool is shared: it runs the accept, then any sender a test starts, and close shuts
 * it down.
 */
package com.zallalio;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TCPIPTest {
	mdsTCPIP server = new mdsTCPIP(), client = new mdsTCPIP();
	Socket serverSide, clientSide;
	ExecutorService pool = Executors.newSingleThreadExecutor();

	@Before public void connect() throws Exception {
		int port;
		// Binding port 0 lets the OS choose an unused port; the probe is closed so serverInit can
		// bind the same number.
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		server.serverInit(port);
		// Accept blocks until a client arrives, so it must run on another thread while the next
		// line connects; on this thread the setup would wait forever.
		Future<Socket> accepted = pool.submit(() -> server.serverAccept());
		clientSide = client.clientConnect("127.0.0.1", port);
		// The timeout makes setup fail after 10 seconds instead of hanging if no connection is
		// accepted.
		serverSide = accepted.get(10, TimeUnit.SECONDS);
	}

	@After public void close() throws Exception {
		client.closeSocket(clientSide);
		server.closeSocket(serverSide);
		// shutdownNow interrupts a sender that a failed test left running.
		pool.shutdownNow();
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 seconds), and returns the first non-empty frame;
	 * an empty string means nothing complete arrived in that time.
	 */
	static String waitForFrame(mdsTCPIP tcp, Socket socket) throws Exception {
		for (int i = 0; i < 100; i++) {
			String frame = tcp.recvFormatData(socket);
			if (frame.length() > 0)
				return frame;
			Thread.sleep(50);
		}
		return "";
	}

	@Test public void framedAndObjectMessages() throws Exception {
		client.sendFormatData(clientSide, "first");
		client.sendFormatData(clientSide, "second".getBytes());
		// Raw bytes outside any frame; after the two frames, the third receive expects them to
		// yield no frame.
		client.sendData(clientSide, "noise");
		assertEquals("first", waitForFrame(server, serverSide));
		// the second frame arrived with the first and waits in the buffer
		assertEquals("second", server.recvFormatData(serverSide));
		assertEquals("", server.recvFormatData(serverSide));

		// Nothing has been sent to the client yet, so no pending data is expected.
		assertFalse(client.isHaveDataRecv(clientSide));
		server.sendObjectData(serverSide, new Vector(Arrays.asList("getDeviceStatus", "")));
		for (int i = 0; i < 100 && !client.isHaveDataRecv(clientSide); i++)
			Thread.sleep(50);
		assertTrue(client.isHaveDataRecv(clientSide));
		assertEquals(Arrays.asList("getDeviceStatus", ""), client.recvObjectData(clientSide));
		// an object of a class outside java.lang, java.util and java.math is refused
		server.sendObjectData(serverSide, new File("report.txt"));
		try {
			client.recvObjectData(clientSide);
			fail("a java.io.File must be refused");
		} catch (java.io.InvalidClassException expected) {
		}

		// a character split between two reads
		byte[] chinese = "中文報表".getBytes();
		// Byte 2 opens the frame and byte 3 closes it. With a multibyte default charset such as
		// UTF-8, the first 4 bytes end partway through the second character.
		client.sendData(clientSide, (byte) 2);
		client.sendData(clientSide, Arrays.copyOf(chinese, 4));
		// The pause lets the partial bytes be read before the rest is sent, so the receiver must
		// keep them and report no frame yet.
		Thread.sleep(300);
		assertEquals("", server.recvFormatData(serverSide));
		client.sendData(clientSide, Arrays.copyOfRange(chinese, 4, chinese.length));
		client.sendData(clientSide, (byte) 3);
		assertEquals("中文報表", waitForFrame(server, serverSide));

		// many frames back to back, none lost
		int frames = 20000;
		// The sender runs on the pool so this thread reads while it writes; without a concurrent
		// reader, the socket buffers could fill and block the sender.
		Future<?> sending = pool.submit(() -> {
			for (int i = 0; i < frames; i++)
				client.sendFormatData(clientSide, "frame " + i);
			return null;
		});
		long deadline = System.currentTimeMillis() + 20000;
		// The counter advances only when a frame arrives, and each frame must equal "frame i", so
		// a lost or reordered frame fails; the 20-second deadline bounds the loop.
		for (int i = 0; i < frames && System.currentTimeMillis() < deadline;) {
			String frame = server.recvFormatData(serverSide); // polled without a pause
			if (frame.length() > 0)
				assertEquals("frame " + i++, frame);
		}
		// Waits for the sender to finish and rethrows any exception it raised.
		sending.get(10, TimeUnit.SECONDS);
	}

	@Test public void chunkedFileTransferWithAcknowledgements() throws Exception {
		File source = File.createTempFile("send", ".bin");
		byte[] content = "0123456789abcdefghijKLMNOPQRST".getBytes();
		Files.write(source.toPath(), content);
		// The transfer runs on the pool so the receive calls below can run on this thread at the
		// same time.
		Future<Integer> sent = pool.submit(() -> client.sendSeperatorFile(clientSide, source.getPath(), "remote.bin", "unit7", 1, 10));

		Vector head = server.recvSeperatorFileHead(serverSide, 10);
		// The 30-byte content with the chunk-size argument 10 is expected to be described as 30
		// bytes, size 10, 3 pieces.
		assertEquals(Arrays.asList(source.getPath(), "remote.bin", "unit7", "30", "10", "3", "1"), head);
		ByteArrayOutputStream rebuilt = new ByteArrayOutputStream();
		for (int i = 0; i < 3; i++)
			rebuilt.write(server.recvSeperatorFileData(serverSide, 10));
		assertArrayEquals(content, rebuilt.toByteArray());
		// The sender's result is expected to be 4 after the three pieces are taken, and -1 for a
		// source file that does not exist.
		assertEquals(4, sent.get(30, TimeUnit.SECONDS).intValue());
		assertEquals(-1, client.sendSeperatorFile(clientSide, source.getPath() + ".none", "r", "u", 1, 10));
	}
}
