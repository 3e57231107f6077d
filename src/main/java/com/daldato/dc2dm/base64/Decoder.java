package com.daldato.dc2dm.base64;

/**
 * Decodes Base64 input (flags as Base64Codec's: 8 = URL-safe alphabet); white space is skipped and
 * padding is optional.
 */
public class Decoder extends Base64Coder {
    private final boolean urlSafe;

    public Decoder(int flags, byte[] output) {
        this.output = output;
        this.urlSafe = (flags & 8) != 0;
    }

    public boolean process(byte[] input, int offset, int len, boolean finish) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = offset; i < offset + len; i++) {
            char c = (char) (input[i] & 0xff);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        byte[] out;
        try {
            out = (urlSafe ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder())
                    .decode(sb.toString());
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (output == null || out.length > output.length) {
            output = out;
        } else {
            System.arraycopy(out, 0, output, 0, out.length);
        }
        op = out.length;
        return true;
    }
}
