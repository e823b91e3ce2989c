// Stand-in for the jarjar-repackaged copy of Apache Commons Codec's Hex: hands on to commons-codec.
package org.jarjar.apache.commons.codec.binary;

public class Hex {

	public static String encodeHexString(byte[] data) {
		return org.apache.commons.codec.binary.Hex.encodeHexString(data);
	}
}
