package com.valnovio.common.codec;

import android.util.Base64;

/**
 * Base-64 decoding core: decodes into the output buffer it was built with, handing the work on to
 * the platform's base-64.
 */
final class DecoderCore {
	final int flags;
	byte[] output;
	int outputLength;

	DecoderCore(int flags, byte[] output) {
		this.flags = flags;
		this.output = output;
	}

	// False on bad input
	boolean process(byte[] input, int offset, int len, boolean finish) {
		byte[] decoded;
		try {
			decoded = Base64.decode(input, offset, len, flags);
		} catch (IllegalArgumentException e) {
			return false;
		}
		System.arraycopy(decoded, 0, output, 0, decoded.length);
		outputLength = decoded.length;
		return true;
	}
}
