/*
 * Reads a whole stream and decodes it as a three-channel BGR image; empty or undecodable input
 * raises an IOException.
 */
package org.gardavan.imgx.util;

import java.io.IOException;
import java.io.InputStream;

import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;

public class OpenCVUtils
{

    /** Decodes the stream's bytes as a colour image. */
    public static Mat inputStream2Mat(InputStream inputStream) throws IOException
    {
        MatOfByte bytes = new MatOfByte(inputStream.readAllBytes());
        // Empty input skips imdecode, which asserts a non-empty buffer, and fails the emptiness
        // check below instead.
        Mat image = bytes.empty() ? bytes : Imgcodecs.imdecode(bytes, Imgcodecs.IMREAD_COLOR);
        if (image.empty()) {
            throw new IOException("Not an image");
        }
        return image;
    }
}
