/*
 * Encodes small single-colour images with ImageIO's JPEG writer and checks JpegDecoder against
 * them: decoding from a byte offset, reading size and colour, and refusing a stream cut to 30
 * bytes. The process exits with the failure count.
 */
package com.obmenix.isxc.jpeg;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;

public class JpegDecoderTest
{
    public static void main(String[] args) throws Exception
    {
        byte[] placed = jpeg(5, BufferedImage.TYPE_3BYTE_BGR, 200, 100, 30);
        JpegDecoder decoder = new JpegDecoder(16, 8);
        // Pixel (15,7) is the last corner; its first band should stay above 190 from a fill of 200
        // despite lossy encoding.
        check(decoder.decode(placed, 5, placed.length - 5) && decoder.getImage().getRaster().getSample(15, 7, 0) > 190);
        byte[] grey = jpeg(0, BufferedImage.TYPE_BYTE_GRAY, 90);
        check(Arrays.equals(JpegDecoder.getSizeAndColor(grey), new int[] {16, 8, 0}));
        decoder = new JpegDecoder(grey);
        check(decoder.decode(grey, 0, grey.length));
        check(!decoder.decode(grey, 0, 30) && JpegDecoder.getSizeAndColor(Arrays.copyOf(grey, 30)) == null);
        System.out.println(_checks - _failed + " passed, " + _failed + " failed");
        // Status 0 means every check passed.
        System.exit(_failed);
    }

    static byte[] jpeg(int offset, int type, int... pixel) throws Exception
    {
        BufferedImage image = new BufferedImage(16, 8, type);
        // 128 is 16×8 pixels, column i % 16, row i / 16.
        for (int i = 0; i < 128; i++)
        {
            image.getRaster().setPixel(i % 16, i / 16, pixel);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Leading zero bytes put the JPEG stream at the given offset.
        out.write(new byte[offset]);
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static void check(boolean passed)
    {
        _checks++;
        _failed += passed ? 0 : 1;
    }

    static int _checks, _failed;
}
