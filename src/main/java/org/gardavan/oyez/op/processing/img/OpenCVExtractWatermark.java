/*
 * A pipeline operator that recovers a blind watermark from each incoming image, in the DCT or DFT
 * domain through WatermarkUtils. For each entry it builds a new ImageEntry named by watermarkName
 * with the input's type and makes the input grayscale. It then returns the extracted mark instead
 * of the input, so downstream nodes receive the mark rather than the original picture.
 */
package org.gardavan.oyez.op.processing.img;

import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.flowx.annotation.Port;
import org.gardavan.flowx.annotation.TagPair;
import org.gardavan.flowx.metadata.FlowNodeMetadata;
import org.gardavan.flowx.node.FlowNode;
import org.gardavan.imgx.watermark.WatermarkUtils;
import org.gardavan.oyez.op.EngineContext;
import org.gardavan.sengee.annotation.OpDefiner;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

@OpDefiner(name = "OpenCVExtractWatermark",
		type = "Processing",
		version = "1.0",
		portrait = "",
		computionFramework = "oyez",
		tags = @TagPair(name = "envDeps", value = "opencv"),
		inputPorts = {
				@Port(name = "streamIn",
						flowDataType = "/dataStream",
						option = true),
				@Port(name = "imgIn",
						flowDataType = "/image",
						option = true) },
		outputPorts = { @Port(name = "streamOut",
				flowDataType = "/dataStream", option = true), @Port(name = "imgOut",
				flowDataType = "/image") },
		parameters = "<parameters/>")
public class OpenCVExtractWatermark extends AbstractOpenCVImgProcessOperator {
	protected String transformMode;

	protected String watermarkName;

	public OpenCVExtractWatermark(FlowNodeMetadata operatorMetadata,
								  FlowNode parent, EngineContext engineContext) {
		super(operatorMetadata, parent, engineContext);
	}

	@Override
	protected void presetAttributes(GroupParameter groupParameter) {
		transformMode = parameters.getParameterValue("transformMode", "DCT");
		watermarkName = parameters.getParameterValue("watermarkName", "watermark");
	}

	@Override
	protected ImageEntry innerOperate(ImageEntry imageEntry) {
		// The input entry is not returned, but its image is still changed, because the grayscale
		// conversion below writes into it.
		ImageEntry watermark = new ImageEntry(watermarkName);
		watermark.setType(imageEntry.getType());
		// 1.原图灰度化与规格化
		toGray(imageEntry.getImage());
		// Converts in place, so the input Mat is grayscale afterwards.
		if (imageEntry.getImage().channels() > 1) {
			Imgproc.cvtColor(imageEntry.getImage(),imageEntry.getImage(),Imgproc.COLOR_RGB2GRAY);
		}
		// Any transformMode other than exactly "DCT" takes the DFT extraction, the same rule the
		// embedding operator uses.
		if (transformMode.equals("DCT")) {
			watermark.setImage(WatermarkUtils.extractDctWatermark(imageEntry.getImage()));
		}else {
			watermark.setImage(WatermarkUtils.extractDftWatermark(imageEntry.getImage()));
		}
		return watermark;
	}

	protected void toGray(Mat image){

	}

	// Nothing is set up here because every setting comes from presetAttributes, so operatorDestroy
	// has nothing to release.
	@Override
	protected void operatorInitialize() {

	}

	@Override
	protected void buildFeatureStates() {

	}

	@Override
	protected void operatorDestroy() {

	}
}
