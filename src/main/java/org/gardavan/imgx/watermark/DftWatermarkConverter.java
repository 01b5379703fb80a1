/*
 * Turns a single-channel image into a two-channel (real, imaginary) spectrum, which the mark
 * methods and then inverse change in place, and renders a spectrum as an 8-bit log-magnitude view.
 */
package org.gardavan.imgx.watermark;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Embeds watermarks in the DFT domain, scaled as the DCT's.
 */
public class DftWatermarkConverter implements WatermarkConverter
{

    @Override
    public Mat start(Mat src)
    {
        Mat com = new Mat();
        src.convertTo(com, CvType.CV_32F);
        Core.dft(com, com, Core.DFT_COMPLEX_OUTPUT);
        // OpenCV's dft is unscaled; dividing by sqrt(N) here and again after idft cancels idft's
        // factor N, so an unmarked round trip returns the input.
        Core.multiply(com, Scalar.all(1 / Math.sqrt(com.total())), com);
        return com;
    }

    @Override
    public void inverse(Mat com)
    {
        Core.idft(com, com);
        // The real part is the whole image as long as the spectrum stays conjugate-symmetric.
        Core.extractChannel(com, com, 0);
        Core.multiply(com, Scalar.all(1 / Math.sqrt(com.total())), com);
    }

    @Override
    public void addTextWatermark(Mat com, String watermark)
    {
        // The text clears the coefficients under it, placed as in the DCT, and their conjugates.
        Mat text = Mat.zeros(com.size(), CvType.CV_8U);
        Imgproc.putText(text, watermark, new Point((com.cols() >> 2), com.rows() >> 2),
                Imgproc.FONT_HERSHEY_COMPLEX, 1, new Scalar(255));
        Mat inner = text.submat(1, text.rows(), 1, text.cols());
        Mat mirror = new Mat();
        // Index k pairs with N-k and index 0 with itself, which is the map that flipping the
        // submat from 1 gives (with 8 columns, 2 goes to 6); inner shares text's data, so the OR
        // makes the mask itself symmetric.
        Core.flip(inner, mirror, -1);
        Core.bitwise_or(inner, mirror, inner);
        com.setTo(Scalar.all(0), text);
    }

    @Override
    public void addImageWatermark(Mat com, Mat watermark)
    {
        List<Mat> planes = new ArrayList<>();
        Core.split(com, planes);
        new DctWatermarkConverter().addImageWatermark(planes.get(0), watermark);
        Core.merge(planes, com);
    }

    @Override
    public Mat showWatermark(Mat src)
    {
        List<Mat> planes = new ArrayList<>();
        Core.split(src, planes);
        // src is overwritten with the magnitude; adding 1 keeps log(1+|F|) at zero or above before
        // the range is stretched to 0-255.
        Core.magnitude(planes.get(0), planes.get(1), src);
        Core.add(src, Scalar.all(1), src);
        Core.log(src, src);
        Core.normalize(src, src, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC1);
        return src;
    }
}
