// Stand-in for the jarjar-repackaged copy of Apache Commons Codec's DigestUtils: hands on to
// commons-codec.
package org.jarjar.apache.commons.codec.digest;

public class DigestUtils {

	public static byte[] md5(String data) {
		return org.apache.commons.codec.digest.DigestUtils.md5(data);
	}
}
