package com.fentenix.utils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//各种流相关的工具方法
public final class StreamUtils {
	
	/**
	 * Big-endian, high byte first, as readInt reads it back.
	 */
	public static void writeInt(int v, OutputStream outs) throws IOException {
		outs.write((v >>> 24) & 0xFF);
		outs.write((v >>> 16) & 0xFF);
		outs.write((v >>> 8) & 0xFF);
		outs.write((v >>> 0) & 0xFF);
	}

	/**
	 * 写入字节数据
	 * 
	 * @param bytes
	 *            输出字节的内容
	 * @param out
	 *            输出流位置
	 * @throws IOException
	 */
	public static void writeBytes(byte[] bytes, OutputStream out) throws IOException {
		if (null == bytes) {
			// A length of -1 marks null, so readBytes can tell null from an empty array (length 0
			// with no payload).
			writeInt(-1, out);
		} else {
			writeInt(bytes.length, out);
			if(0!=bytes.length) {
				out.write(bytes); 
			}
		}

	}

	public static byte[] readBytes(InputStream in) throws IOException {
		int l = readInt(in);
		if (-1 == l) return null;
		// Any other negative length throws NegativeArraySizeException here.
		byte[] b = new byte[l];
		if (0 != l) {
			// read may return fewer bytes than asked for while the rest is still on its way
			int size = 0, n;
			while (size < l && (n = in.read(b, size, l - size)) != -1) {
				size += n;
			}
			if(size != l) {
				throw new EOFException();
			}
		}
		return b;
	}

	public static int readInt(InputStream in) throws IOException {
		// 从此输入流中读取一个数据字节。如果没有输入可用，则此方法将阻塞。 
		//返回: 下一个数据字节；如果到达流的末尾，则返回 -1。 
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		// read returns -1 at the end of the stream; OR-ing the four values is negative if any of
		// them was -1.
		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();
		// For example, the bytes 00 00 01 02 give 258.
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
	}
}
