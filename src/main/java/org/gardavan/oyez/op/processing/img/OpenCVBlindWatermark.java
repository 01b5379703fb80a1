/*
 * A pipeline operator that embeds a blind watermark into each image, in the DCT or DFT domain
 * through WatermarkUtils. The mark is either a text string or an image loaded from the configured
 * file system. presetAttributes reads the parameters first, operatorInitialize then opens a file
 * broker and decodes the image mark once, innerOperate replaces each entry's image with the marked
 * result, and operatorDestroy releases the broker. In text mode no broker or image mark is ever
 * created.
 */
package org.gardavan.oyez.op.processing.img;

import java.io.IOException;

import org.gardavan.brackets.fs.BrokerFactory;
import org.gardavan.brackets.ufl.UFL;
import org.gardavan.brackets.ufl.UniformFile;
import org.gardavan.brackets.ufl.UniformFileBroker;
import org.gardavan.brackets.ufl.conf.UflBrokerConfiguration;
import org.gardavan.brackets.util.FSConfigurationUtils;
import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.flowx.annotation.Port;
import org.gardavan.flowx.annotation.TagPair;
import org.gardavan.flowx.metadata.FlowNodeMetadata;
import org.gardavan.flowx.node.FlowNode;
import org.gardavan.footstone.auth.AuthSettingsService;
import org.gardavan.imgx.util.OpenCVUtils;
import org.gardavan.imgx.watermark.WatermarkUtils;
import org.gardavan.oyez.op.EngineContext;
import org.gardavan.sengee.annotation.OpDefiner;
import org.gardavan.sengee.exception.OperationRuntimeException;
import org.gardavan.sengee.exception.SengeeRuntimeException;
import org.gardavan.sengee.op.util.OperatorsI18nMessageResource;
import org.gardavan.sengee.service.SettingsService;
import org.gardavan.sengee.util.OpParameterHelper;
import org.opencv.core.Mat;

@OpDefiner(name = "OpenCVBlindWatermark",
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
public class OpenCVBlindWatermark extends AbstractOpenCVImgProcessOperator {
	protected boolean watermarkMode = true;

	protected String textWatermark;

	protected String filePath;

	protected UniformFileBroker fileBroker;

	protected Mat watermark;

	protected String transformMode;

	public OpenCVBlindWatermark(FlowNodeMetadata operatorMetadata,
								FlowNode parent, EngineContext engineContext) {
		super(operatorMetadata, parent, engineContext);
	}

	@Override
	protected void presetAttributes(GroupParameter groupParameter) {
		// true means text mode; only the field for the chosen mode is filled, so textWatermark or
		// filePath stays null.
		watermarkMode = parameters.getParameterValueAsBoolean(
				"watermarkMode", true);
		if (watermarkMode) {
			textWatermark = parameters.getParameterValue("textWatermark", "");
		} else {
			filePath = parameters.getParameterValue("imgWatermark", "");
		}
		// Any value other than exactly "DCT" selects the DFT path in innerOperate.
		transformMode = parameters.getParameterValue("transformMode", "DCT");
	}

	@Override
	protected ImageEntry innerOperate(ImageEntry imageEntry) {
		if (watermarkMode) {
			if (transformMode.equals("DCT")) {
				imageEntry.setImage(WatermarkUtils.dctWatermark(imageEntry.getImage(),textWatermark));
			}else {
				imageEntry.setImage(WatermarkUtils.dftWatermark(imageEntry.getImage(),textWatermark));
			}
		} else {
			if (transformMode.equals("DCT")) {
				// watermark is the Mat decoded by readWatermark in operatorInitialize, so image
				// mode depends on that call having succeeded first.
				imageEntry.setImage(WatermarkUtils.dctWatermark(imageEntry.getImage(),watermark));
			}else {
				imageEntry.setImage(WatermarkUtils.dftWatermark(imageEntry.getImage(),watermark));
			}
		}
		return imageEntry;
	}

	@Override
	protected void operatorInitialize() {
		if (watermarkMode) {
			return;
		}
		// A live broker means the mark was already loaded; operatorDestroy clears this field, so a
		// later initialize rebuilds both the broker and the mark.
		if (fileBroker != null) {
			return;
		}
		SettingsService settingsService = (SettingsService) getEngineContext()
				.lookupService(SettingsService.class);
		GroupParameter groupParameter = settingsService
				.getSettings("sengee_fs_settings");
		OpParameterHelper.stripOffTabParameter(groupParameter);
		UflBrokerConfiguration brokerConfiguration = FSConfigurationUtils
				.readUflBrokerConfiguration(groupParameter);
		fileBroker = BrokerFactory.createBroker(brokerConfiguration);
		try {
			fileBroker.initialize((AuthSettingsService) getEngineContext()
					.lookupService(AuthSettingsService.class));
			readWatermark();
		} catch (IOException e) {
			// Failures from both broker initialisation and reading the mark end up here and are
			// reported with the operator alias and the broker URL.
			throw new OperationRuntimeException(
					OperatorsI18nMessageResource.format("00000019.msg",
							alias, fileBroker.getUrl()), e);
		}
	}

	protected void readWatermark() throws IOException {
		// The broker turns filePath into a UFL, and the file's stream is decoded into a Mat; the
		// finally block closes the stream even when decoding throws.
		UFL ufl = fileBroker.buildUfl(filePath);
		UniformFile uniformFile = fileBroker.openFile(ufl);
		try {
			watermark = OpenCVUtils.inputStream2Mat(uniformFile.getInputStream());
		} finally {
			uniformFile.getInputStream().close();
		}
	}

	@Override
	protected void buildFeatureStates() {

	}

	@Override
	protected void operatorDestroy() {
		if(fileBroker!=null) {
			try {
				// The field is set to null in finally even if destroy throws, so the next
				// initialize still builds a fresh broker.
				fileBroker.destroy();
			} catch (IOException e) {
				throw new SengeeRuntimeException(e);
			}finally {
				fileBroker = null;
			}
		}
	}
}
