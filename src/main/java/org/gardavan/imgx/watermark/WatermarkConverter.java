package org.gardavan.imgx.watermark;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

/**
 * Turns a single-channel image into a transform domain, marks it there and turns it back.
 */
public interface WatermarkConverter
{
    Mat start(Mat src);

    void inverse(Mat com);

    void addTextWatermark(Mat com, String watermark);

    void addImageWatermark(Mat com, Mat watermark);

    Mat showWatermark(Mat src);

    /**
     * Pads src at the bottom and right to the size of mirror, with zeros even where src was cropped.
     */
    static void fixSize(Mat src, Mat mirror)
    {
        Core.copyMakeBorder(src, src, 0, mirror.rows() - src.rows(), 0, mirror.cols() - src.cols(),
                Core.BORDER_CONSTANT | Core.BORDER_ISOLATED, Scalar.all(0));
    }
}
