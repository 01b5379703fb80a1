// Stand-in for the engine: runs an operator (arguments: its class name, an output folder,
// name=value node parameters, image files).
package org.gardavan.flowx;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.flowx.metadata.FlowNodeMetadata;
import org.gardavan.flowx.node.FlowNode;
import org.gardavan.footstone.auth.AuthSettingsService;
import org.gardavan.imgx.util.OpenCVUtils;
import org.gardavan.oyez.op.EngineContext;
import org.gardavan.oyez.op.processing.img.AbstractOpenCVImgProcessOperator;
import org.gardavan.oyez.op.processing.img.ImageEntry;
import org.gardavan.sengee.service.SettingsService;
import org.opencv.imgcodecs.Imgcodecs;

public class RunOperator {
	public static void main(String[] args) throws Exception {
		try {
			AbstractOpenCVImgProcessOperator operator = start(Path.of(""), args);
			for (int i = 2; i < args.length; i++) {
				if (args[i].contains("=")) {
					continue;
				}
				String name = Path.of(args[i]).getFileName().toString();
				ImageEntry entry = new ImageEntry(name.substring(0, name.lastIndexOf('.')));
				entry.setType(name.substring(name.lastIndexOf('.') + 1));
				try (InputStream in = Files.newInputStream(Path.of(args[i]))) {
					entry.setImage(OpenCVUtils.inputStream2Mat(in));
				}
				entry = operator.operate(entry);
				Path out = Files.createDirectories(Path.of(args[1])).resolve(entry.getName() + "." + entry.getType());
				Imgcodecs.imwrite(out.toString(), entry.getImage());
				System.out.println(out);
			}
			operator.destroy();
		} catch (RuntimeException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	/** Creates and initializes operator args[0] with the name=value args over folder. */
	public static AbstractOpenCVImgProcessOperator start(Path folder, String... args) throws Exception {
		GroupParameter parameters = new GroupParameter();
		for (String arg : args) {
			String[] pair = arg.split("=", 2);
			if (pair.length == 2) {
				parameters.put(pair[0], pair[1]);
			}
		}
		GroupParameter fsSettings = new GroupParameter();
		fsSettings.put("url", folder.toAbsolutePath().toUri().toString());
		EngineContext context = new EngineContext((SettingsService) name -> fsSettings, new AuthSettingsService() {
		});
		AbstractOpenCVImgProcessOperator operator = (AbstractOpenCVImgProcessOperator) Class
				.forName("org.gardavan.oyez.op.processing.img." + args[0]).getConstructors()[0]
				.newInstance(new FlowNodeMetadata(args[0], parameters), new FlowNode(), context);
		operator.initialize();
		return operator;
	}
}
