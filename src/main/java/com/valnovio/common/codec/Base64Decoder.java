package com.valnovio.common.codec;

/**
 * Static-only helper; the private constructor blocks instantiation.
 */
public class Base64Decoder {
	
	private Base64Decoder() {
	}

	/**
	 * getBytes() uses the platform default charset.
	 */
	public static byte[] decode(String s, int flags) {
		return decode(s.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}

	// Decoder
	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// Allocate space for the most data the input could represent.
		// (It could contain less if it contains whitespace, etc.)
		DecoderCore decoder = new DecoderCore(flags, new byte[len * 3/4]);

		// Any malformed input throws rather than returning partial data.
		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}
		
		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.outputLength == decoder.output.length) {
			return decoder.output;
		}
		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] temp = new byte[decoder.outputLength];
		// Copies only the bytes actually decoded.
		System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
		return temp;
	}	
}
