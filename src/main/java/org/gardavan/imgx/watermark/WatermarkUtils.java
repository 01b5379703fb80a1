/*
 * Embeds a text or image mark in every channel of an 8-bit image by splitting the channels,
 * running start, a mark method and inverse on each, and merging the 8-bit results; extraction runs
 * start and showWatermark on a single-channel image.
 */
package org.gardavan.imgx.watermark;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Marks every channel of an 8-bit image, and extracts the mark from a grey one.
 */
public class WatermarkUtils
{
    private static final WatermarkConverter DCT = new DctWatermarkConverter();

    private static final WatermarkConverter DFT = new DftWatermarkConverter();

    public static Mat dctWatermark(Mat image, String text)
    {
        return embed(image, DCT, text, null);
    }

    public static Mat dctWatermark(Mat image, Mat watermark)
    {
        return embed(image, DCT, null, watermark);
    }

    public static Mat dftWatermark(Mat image, String text)
    {
        return embed(image, DFT, text, null);
    }

    public static Mat dftWatermark(Mat image, Mat watermark)
    {
        return embed(image, DFT, null, watermark);
    }

    /**
     * gray must have one channel, as the converters' start takes single-channel images.
     */
    public static Mat extractDctWatermark(Mat gray)
    {
        return DCT.showWatermark(DCT.start(gray));
    }

    public static Mat extractDftWatermark(Mat gray)
    {
        return DFT.showWatermark(DFT.start(gray));
    }

    private static Mat embed(Mat image, WatermarkConverter converter, String text, Mat watermark)
    {
        // A colour watermark is used as grey; the caller's Mat is left as it was.
        if (watermark != null && watermark.channels() > 1) {
            Mat grey = new Mat();
            Imgproc.cvtColor(watermark, grey, Imgproc.COLOR_BGR2GRAY);
            watermark = grey;
        }
        List<Mat> channels = new ArrayList<>();
        Core.split(image, channels);
        for (Mat channel : channels) {
            Mat com = converter.start(channel);
            // Each public overload passes null for the mark it does not take, so text alone
            // decides the branch.
            if (text != null) {
                converter.addTextWatermark(com, text);
            } else {
                converter.addImageWatermark(com, watermark);
            }
            converter.inverse(com);
            // The crop drops any rows or columns the transform has beyond the image, and convertTo
            // rounds and saturates into the channel's own Mat in the list: -3.2 becomes 0, 127.6
            // becomes 128, 300 becomes 255.
            com.submat(0, image.rows(), 0, image.cols()).convertTo(channel, CvType.CV_8U);
        }
        Mat result = new Mat();
        Core.merge(channels, result);
        return result;
    }
}
