package com.daldato.launcher2.util;

import com.daldato.dc2dm.base64.Decoder;
import com.daldato.dc2dm.base64.Encoder;

/**
 * Base64 converts binary data to and from a textual representation allowing
 * binary data to be embedded in textual data.
 */
public class Base64 {
    /**
     * Decodes the Base-64 encoded input data.
     *
     * @param input the input to decode.
     * @param flags controls certain features of the decoded output.
     * @throws IllegalArgumentException if the input contains
     *     incorrect padding
     */
    public static byte[] decode(String input, int flags) {
        // Uses the default charset. Base-64 text is ASCII, so any ASCII-compatible charset yields
        // the same bytes.
        return decode(input.getBytes(), flags);
    }

    /**
     * Decodes the Base-64 encoded input data.
     *
     * @param input the input to decode.
     * @param flags controls certain features of the decoded output.
     * @throws IllegalArgumentException if the input contains
     *     incorrect padding
     */
    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    /**
     * Decodes the Base-64 encoded input data.
     *
     * @param input the data to decode.
     * @param offset the position within the input array at which to start.
     * @param len the number of bytes of input to decode.
     * @param flags controls certain features of the decoded output.
     * @throws IllegalArgumentException if the input contains
     *     incorrect padding
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
    // Allocate space for the most data the input could represent.
    // (It could contain less if it contains whitespace, etc.)
    Decoder decoder = new Decoder(flags, new byte[len*3/4]);
    // len*3/4 is the upper bound, e.g. 8 characters give at most 6 bytes. A false result from
    // process is reported as IllegalArgumentException.
    if (!decoder.process(input, offset, len, true)) {
        throw new IllegalArgumentException("bad base-64");
    }
    // Maybe we got lucky and allocated exactly enough output space.
    if (decoder.op == decoder.output.length) {
        return decoder.output;
    }
    
    // Need to shorten the array, so allocate a new one of the
    // right size and copy.
    byte[] temp = new byte[decoder.op];
    // Padding or skipped characters leave op below the buffer size. For example, "AAA=" reserves 3
    // bytes but yields 2, so a trimmed copy is returned.
    System.arraycopy(decoder.output, 0, temp, 0, decoder.op);
    return temp;
}

    /**
     * Base64-encodes the given data and returns a newly allocated
     * byte[] with the result.
     *
     * @param input the data to encode
     * @param flags controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    /**
     * Base64-encodes the given data and returns a newly allocated
     * byte[] with the result.
     *
     * @param input the data to encode
     * @param offset the position withing the input array at which to start
     * @param len the number of bytes of input to encode
     * @param flags controls certain features of the encoded output.
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Encoder encoder = new Encoder(flags, null);
    
        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Account for the tail of the data and the padding bytes, if any.
        if (encoder.do_padding) {
            if (len % 3 > 0) {
                output_len += 4;
            }    
        } else {
            switch (len % 3) {
                case 0: break;
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }
    
        // Account for the newlines, if any.
        if (encoder.do_newline && len > 0) {
            // One line break per started 57-byte input line, which is 76 output characters. For
            // example, len 100 gives 2 breaks, 2 bytes each when do_cr is set.
            output_len += (((len-1) / 57) + 1) *
                (encoder.do_cr ? 2 : 1);
        }

        encoder.output = new byte[output_len];
        encoder.process(input, offset, len, true);

        // Runs only with assertions enabled. It checks that the computed length equals what
        // process wrote.
        assert encoder.op == output_len;
        return encoder.output;
    }

    /**
     * Static helpers only.
     */
    private Base64() { }   // can't instantiate
}
