/*
 * Decodes JPEG bytes into a reusable BufferedImage through native code. The image is allocated
 * once, from given dimensions or from the size and color flag a native probe reads from the JPEG,
 * and its backing byte array is passed to the native decoder to fill.
 */
package com.obmenix.isxc.jpeg;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class JpegDecoder
{
    public JpegDecoder(int width, int height)
    {
        this(width, height, true);
    }
    
    public JpegDecoder(int width, int height, boolean isColor)
    {
        int type = isColor ? BufferedImage.TYPE_3BYTE_BGR : BufferedImage.TYPE_BYTE_GRAY;
        _image = new BufferedImage(width, height, type);
        // Capturing the raster's backing array lets native code write pixels straight into the
        // image, 3 bytes per pixel for BGR or 1 for gray.
        _pixels = ((DataBufferByte) _image.getRaster().getDataBuffer()).getData();
    }

    public JpegDecoder(byte[] buf)
    {
        int[] params = getSizeAndColor(buf);
        // params holds width, height and a color flag, where 1 selects BGR.
        int type = (params[2] == 1) ? BufferedImage.TYPE_3BYTE_BGR : BufferedImage.TYPE_BYTE_GRAY;
        _image = new BufferedImage(params[0], params[1], type);
        _pixels = ((DataBufferByte) _image.getRaster().getDataBuffer()).getData();
    }

    public BufferedImage getImage()
    {
        return _image;
    }

    public boolean decode(byte[] buf, int offset, int length)
    {
        // Color mode is derived from the image type chosen at construction.
        return decode(_pixels, _image.getWidth(), _image.getHeight(), buf, offset, length, _image.getType() == BufferedImage.TYPE_3BYTE_BGR);
    }
    
    private native boolean decode(byte[] pixels, int width, int height, byte[] buf, int offset, int length, boolean isColor);
    
    static public native int[] getSizeAndColor(byte[] buf);
    
    private BufferedImage _image;
    private byte[] _pixels;
    
    static
    {
        try
        {
        	System.loadLibrary("jpeg_decoder");
        }
        catch (UnsatisfiedLinkError e)
        {
        	// If the first library fails to link, this name is tried and its failure propagates.
        	System.loadLibrary("jpeg_decoder64");
        }
    }
}
