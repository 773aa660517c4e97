/*
 * Checks the binary format of StreamUtils: ints take four bytes, byte arrays a length int followed
 * by the bytes, null arrays read back as null, and a stream that ends too early throws
 * EOFException.
 */
package com.fentenix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import org.junit.Test;

public class StreamUtilsTest {

	@Test
	public void writtenValuesReadBackInOrder() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtils.writeInt(0x01020304, out);
		StreamUtils.writeBytes(new byte[] {7, 8, 9}, out);
		StreamUtils.writeBytes(new byte[0], out);
		StreamUtils.writeBytes(null, out);
		byte[] written = out.toByteArray();
		// 0x01020304 comes out as 1, 2, 3, 4, so ints are written high byte first.
		assertArrayEquals(new byte[] {1, 2, 3, 4}, java.util.Arrays.copyOf(written, 4));

		ByteArrayInputStream in = new ByteArrayInputStream(written);
		assertEquals(0x01020304, StreamUtils.readInt(in));
		assertArrayEquals(new byte[] {7, 8, 9}, StreamUtils.readBytes(in));
		assertArrayEquals(new byte[0], StreamUtils.readBytes(in));
		// Empty and null read back apart, and nothing is left over after them.
		assertNull(StreamUtils.readBytes(in));
		assertEquals(-1, in.read());
	}

	@Test
	public void shortStreamsEndInEof() throws Exception {
		try {
			// Three bytes cannot make a four-byte int.
			StreamUtils.readInt(new ByteArrayInputStream(new byte[] {0, 0, 1}));
			throw new AssertionError("a short int was read");
		} catch (EOFException expected) {
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtils.writeInt(5, out);
		// Length 5 with only 2 bytes after it.
		out.write(new byte[] {1, 2});
		try {
			StreamUtils.readBytes(new ByteArrayInputStream(out.toByteArray()));
			throw new AssertionError("a short array was read");
		} catch (EOFException expected) {
		}
	}

	@Test
	public void anArrayArrivingInPiecesIsReadWhole() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtils.writeBytes(new byte[] {7, 8, 9}, out);
		InputStream oneByteAtATime = new ByteArrayInputStream(out.toByteArray()) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// Hands out at most one byte per call, so readBytes must keep reading until the
				// array is full.
				return super.read(b, off, Math.min(len, 1));
			}
		};
		assertArrayEquals(new byte[] {7, 8, 9}, StreamUtils.readBytes(oneByteAtATime));
	}
}
