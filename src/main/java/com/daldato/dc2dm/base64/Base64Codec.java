package com.daldato.dc2dm.base64;

import java.io.UnsupportedEncodingException;

public class Base64Codec {
    public static byte[] decode(String string, int base64) {
        // Uses the platform default charset to turn the string into bytes.
        return decode(string.getBytes(), base64);
    }
    
    public static byte[] decodeDefault(String string) {
        return decode(string.getBytes(), 2);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    // --------------------------------------------------------
    // decoding
    // --------------------------------------------------------

    /**
     * Decode the Base64-encoded data in input and return the data in a new
     * byte array.
     *
     * @param input
     *            the input array to parse Base64 data from
     * @param offset
     *            the position within the input array at which to start
     *            parsing
     * @param len
     *            the number of bytes of Base64-encoded data to parse
     * @param flags
     *            controls certain features of the decoded output.
     *
     * @throws IllegalArgumentException if the input array is malformed
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Decoder decoder = new Decoder(flags, new byte[len * 3 / 4]);

        // Throws on malformed input instead of returning partial data.
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        byte[] output;
        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.op == decoder.output.length) {
            // The buffer is returned as is when all of it was filled.
            output = decoder.output;
        } else {
            // Need to shorten the array, so allocate a new one of the
            // right size and copy.
            output = new byte[decoder.op];
            System.arraycopy(decoder.output, 0, output, 0, decoder.op);
        }
        return output;
    }

    // --------------------------------------------------------
    // encoding
    // --------------------------------------------------------

    /**
     * Base64-encode the given data and return a newly allocated
     * String with the result.
     *
     * @param input  the data to encode
     * @param flags  controls certain features of the encoded output.
     */
    public static String encodeToString(byte[] input, int flags) {
        try {
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is guaranteed to be available.
            throw new AssertionError(e);
        }
    }

    public static String encodeDefault(byte[] input) {
        return encodeToString(input, 2);
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     *
     * @param input  the data to encode
     * @param flags  controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    /**
     * Base64-encode the given data and return a newly allocated
     * byte[] with the result.
     *
     * @param input  the data to encode
     * @param offset the position within the input array at which to
     *               start
     * @param len    the number of bytes of input to encode
     * @param flags  controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Encoder encoder = new Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Account for the tail of the data and the padding bytes, if any.
        if (encoder.do_padding) {
            // For example, 10 bytes make 3 full groups of 12 chars, plus one padded group, giving
            // 16.
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            // Without padding, a 1-byte tail needs 2 chars and a 2-byte tail needs 3; for example,
            // 10 bytes give 14.
            switch (len % 3) {
                case 0: break;
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }

        // Account for the newlines, if any (one per 57 input bytes).
        if (encoder.do_newline && len > 0) {
            // For example, 100 bytes give (99/57)+1 = 2 line breaks, each taking 2 bytes when CR
            // is on.
            output_len += (((len-1) / 57) + 1) *
                    (encoder.do_cr ? 2 : 1);
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        // Checks that the precomputed size was filled exactly; this only runs with assertions
        // enabled.
        assert encoder.op == output_len;
        
        return encoder.output;
    }

    /* don't instantiate this class */
    private Base64Codec() {}
}
