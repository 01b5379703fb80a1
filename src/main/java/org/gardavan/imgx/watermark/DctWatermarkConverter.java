/*
 * Turns an image into DCT coefficients, marks them with faint text or a centred image, and
 * transforms them back; it also has a threshold step that makes a mark visible. The intended order
 * is start, then addTextWatermark or addImageWatermark on the returned Mat, then inverse. Each
 * step writes into the Mat it is given, so the caller's image is overwritten rather than copied.
 */
package org.gardavan.imgx.watermark;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Range;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class DctWatermarkConverter implements WatermarkConverter
{

    @Override
    public Mat start(Mat src)
    {
        // 1.偶数不变，奇数边界值外推
        if ((src.cols() & 1) != 0) {
            Core.copyMakeBorder(src, src, 0, 0, 0, 1, Core.BORDER_CONSTANT, Scalar.all(0));
        }
        if ((src.rows() & 1) != 0) {
            Core.copyMakeBorder(src, src, 0, 1, 0, 0, Core.BORDER_CONSTANT, Scalar.all(0));
        }
        // 2.将图像扩展为float形式
        src.convertTo(src, CvType.CV_32F);

        // 3.将原图转为频域图
        Core.dct(src, src);
        return src;
    }

    @Override
    public void inverse(Mat com)
    {
        Core.idct(com, com);
    }

    @Override
    public void addTextWatermark(Mat com, String watermark)
    {
        // The text is written with value 2, starting a quarter of the way in from the top-left,
        // which keeps the change to the coefficients small.
        Imgproc.putText(com, watermark, new Point((com.cols() >> 2), com.rows() >> 2),
                Imgproc.FONT_HERSHEY_COMPLEX, 2, new Scalar(2, 2, 2, 0), 2, Imgproc.LINE_8, false);
    }

    @Override
    public void addImageWatermark(Mat com, Mat watermark)
    {
        Mat mask = new Mat();
        watermark.convertTo(mask, CvType.CV_32F);
        int row = com.rows() - mask.rows();
        int col = com.cols() - mask.cols();
        // This centres the mark vertically. A 301-row mark on 512 rows gets 105 zero rows on each
        // side, 511 in total, because an odd gap leaves the result one row short.
        if (row > 0) {
            Core.copyMakeBorder(mask, mask, row >> 1, row >> 1, 0, 0, Core.BORDER_CONSTANT, Scalar.all(0));
        } else if (row < 0) {
            int tempRow = Math.abs(row);
            Range range;
            // An odd excess trims one extra row from each end: 521 rows against 512 keeps rows 5
            // to 516, which is 511 rows.
            if (tempRow % 2 == 1) {
                range = new Range(tempRow / 2 + 1, mask.rows() - tempRow / 2 - 1);
            } else {
                range = new Range(tempRow / 2, mask.rows() - tempRow / 2);
            }
            mask = mask.rowRange(range);
        }
        if (col > 0) {
            Core.copyMakeBorder(mask, mask, 0, 0, col >> 1, col >> 1, Core.BORDER_CONSTANT, Scalar.all(0));
        } else if (col < 0) {
            int tempCol = Math.abs(col);
            Range range;
            if (tempCol % 2 == 1) {
                range = new Range(tempCol / 2 + 1, mask.cols() - tempCol / 2 - 1);
            } else {
                range = new Range(tempCol / 2, mask.cols() - tempCol / 2);
            }
            mask = mask.colRange(range);
        }
        WatermarkConverter.fixSize(mask, com);
        Core.addWeighted(mask, 0.03, com, 1, 0, com);
    }

    @Override
    public Mat showWatermark(Mat src)
    {
        // This is a saturating cast to signed bytes. Pixels within 0..16 on all three channels
        // then become 255 and all others 0, giving a single-channel binary view.
        src.convertTo(src, CvType.CV_8S);
        Core.inRange(src, new Scalar(0, 0, 0), new Scalar(16, 16, 16), src);
        Core.normalize(src, src, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC1);
        return src;
    }
}
