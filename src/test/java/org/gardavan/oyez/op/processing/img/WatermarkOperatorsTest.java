/*
 * Runs the watermark operators through RunOperator.start over a fresh temporary folder: each test
 * starts an operator with name=value parameters, feeds it copies of random three-channel images in
 * entries named img of type png, and checks image quality, where the extracted spectrum changes,
 * or how an unreadable watermark file fails.
 */
package org.gardavan.oyez.op.processing.img;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.gardavan.flowx.RunOperator;
import org.gardavan.sengee.exception.OperationRuntimeException;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/** Drives the operators as the example does: started, image entries, destroyed. */
class WatermarkOperatorsTest {
	/**
	 * A new folder per test; start hands its file: URL to the operator as the file-system setting.
	 */
	@TempDir
	Path folder;

	private static ImageEntry operate(AbstractOpenCVImgProcessOperator operator, Mat image) {
		ImageEntry entry = new ImageEntry("img");
		entry.setType("png");
		// A clone, so an operator that changes the entry's Mat leaves the caller's image intact
		// for the PSNR.
		entry.setImage(image.clone());
		return operator.operate(entry);
	}

	private static Mat randomImage(int rows, int cols) {
		Mat image = new Mat(rows, cols, CvType.CV_8UC3);
		Core.randu(image, 0, 256);
		return image;
	}

	@ParameterizedTest
	@ValueSource(strings = { "DCT", "DFT" })
	void textWatermarkIsEmbeddedAndExtracted(String mode) throws Exception {
		Mat image = randomImage(1024, 1024);
		Mat marked = operate(RunOperator.start(folder, "OpenCVBlindWatermark", "textWatermark=Hello",
				"transformMode=" + mode), image).getImage();
		double psnr = Core.PSNR(image, marked);
		assertTrue(psnr > (mode.equals("DCT") ? 35 : 30), "PSNR " + psnr);

		AbstractOpenCVImgProcessOperator extract = RunOperator.start(folder, "OpenCVExtractWatermark",
				"transformMode=" + mode);
		// Greyed only after the PSNR, which compares both images in three channels.
		Imgproc.cvtColor(marked, marked, Imgproc.COLOR_RGB2GRAY);
		ImageEntry watermark = operate(extract, marked);
		assertEquals("watermark.png", watermark.getName() + "." + watermark.getType());
		Mat diff = new Mat();
		Core.absdiff(watermark.getImage(), operate(extract, image).getImage(), diff);
		// Each pixel becomes 1 where the two spectrum views differ by more than 60 and 0
		// otherwise, so a sum counts the changed pixels.
		Imgproc.threshold(diff, diff, 60, 1, Imgproc.THRESH_BINARY);
		// The text stands just above the quarter point.
		double inText = Core.sumElems(diff.submat(236, 256, 256, 376)).val[0];
		double elsewhere = Core.sumElems(diff.submat(500, 520, 400, 520)).val[0];
		// Of each 2400-pixel window, over 120 (5%) must change under the text and fewer than 48
		// (2%) elsewhere.
		assertTrue(inText > 120 && elsewhere < 48, inText + " " + elsewhere);
	}

	@ParameterizedTest
	@ValueSource(strings = { "DCT", "DFT" })
	void imageWatermarkIsReadThroughTheBroker(String mode) throws Exception {
		Imgcodecs.imwrite(folder.resolve("logo.png").toString(), randomImage(301, 101));
		OpenCVBlindWatermark blind = (OpenCVBlindWatermark) RunOperator.start(folder, "OpenCVBlindWatermark",
				"watermarkMode=false", "imgWatermark=logo.png", "transformMode=" + mode);
		// A copy of the loaded watermark, to show afterwards that marking three differently sized
		// images left it unchanged.
		Mat loaded = blind.watermark.clone();
		// One watermark, padded or cropped by even and odd differences.
		for (Mat image : new Mat[] { randomImage(512, 512), randomImage(200, 61), randomImage(151, 151) }) {
			Mat marked = operate(blind, image).getImage();
			assertEquals(image.size(), marked.size());
			double psnr = Core.PSNR(image, marked);
			assertTrue(psnr > 30 && psnr < 100, "PSNR " + psnr);
		}
		assertEquals(0, Core.norm(loaded, blind.watermark, Core.NORM_INF));
		blind.destroy();
	}

	@ParameterizedTest
	@ValueSource(strings = { "missing.png", "notAnImage.png" })
	void unreadableWatermarkIsReportedWithAliasAndUrl(String file) throws Exception {
		// Written for both cases; missing.png is never created.
		Files.writeString(folder.resolve("notAnImage.png"), "text");
		String message = assertThrows(OperationRuntimeException.class, () -> RunOperator.start(folder,
				"OpenCVBlindWatermark", "watermarkMode=false", "imgWatermark=" + file)).getMessage();
		// start itself must fail, naming the operator's alias and the folder's URL.
		assertTrue(message.contains("OpenCVBlindWatermark") && message.contains(folder.toUri().toString()));
	}
}
