package com.daldato.dc2dm.base64;

/**
 * Encodes to Base64 (flags as Base64Codec's: 1 = no padding, 2 = no line breaks, 4 = CRLF line
 * breaks, 8 = URL-safe alphabet); lines hold 76 characters and the last one ends with a break too.
 */
public class Encoder extends Base64Coder {
    static final int LINE_CHARS = 76;

    public final boolean do_padding;
    public final boolean do_newline;
    public final boolean do_cr;
    private final boolean urlSafe;

    public Encoder(int flags, byte[] output) {
        this.output = output;
        do_padding = (flags & 1) == 0;
        do_newline = (flags & 2) == 0;
        do_cr = (flags & 4) != 0;
        urlSafe = (flags & 8) != 0;
    }

    public boolean process(byte[] input, int offset, int len, boolean finish) {
        java.util.Base64.Encoder enc = urlSafe ? java.util.Base64.getUrlEncoder()
                : java.util.Base64.getEncoder();
        if (!do_padding) {
            enc = enc.withoutPadding();
        }
        byte[] data = new byte[len];
        System.arraycopy(input, offset, data, 0, len);
        byte[] text = enc.encode(data);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < text.length; i += LINE_CHARS) {
            out.write(text, i, Math.min(LINE_CHARS, text.length - i));
            if (do_newline) {
                if (do_cr) {
                    out.write('\r');
                }
                out.write('\n');
            }
        }
        byte[] all = out.toByteArray();
        if (output == null || output.length < all.length) {
            output = all;
        } else {
            System.arraycopy(all, 0, output, 0, all.length);
        }
        op = all.length;
        return true;
    }
}
