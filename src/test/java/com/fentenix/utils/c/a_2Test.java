package com.fentenix.utils.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import org.junit.Test;

public class a_2Test {

	@Test
	public void writtenValuesReadBackInOrder() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		a_2.a(0x01020304, out);
		a_2.a(new byte[] {7, 8, 9}, out);
		a_2.a(new byte[0], out);
		a_2.a((byte[]) null, out);
		byte[] written = out.toByteArray();
		assertArrayEquals(new byte[] {1, 2, 3, 4}, java.util.Arrays.copyOf(written, 4));

		ByteArrayInputStream in = new ByteArrayInputStream(written);
		assertEquals(0x01020304, a_2.b(in));
		assertArrayEquals(new byte[] {7, 8, 9}, a_2.a(in));
		assertArrayEquals(new byte[0], a_2.a(in));
		assertNull(a_2.a(in));
		assertEquals(-1, in.read());
	}

	@Test
	public void shortStreamsEndInEof() throws Exception {
		try {
			a_2.b(new ByteArrayInputStream(new byte[] {0, 0, 1}));
			throw new AssertionError("a short int was read");
		} catch (EOFException expected) {
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		a_2.a(5, out);
		out.write(new byte[] {1, 2});
		try {
			a_2.a(new ByteArrayInputStream(out.toByteArray()));
			throw new AssertionError("a short array was read");
		} catch (EOFException expected) {
		}
	}

	@Test
	public void anArrayArrivingInPiecesIsReadWhole() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		a_2.a(new byte[] {7, 8, 9}, out);
		InputStream oneByteAtATime = new ByteArrayInputStream(out.toByteArray()) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		assertArrayEquals(new byte[] {7, 8, 9}, a_2.a(oneByteAtATime));
	}
}
