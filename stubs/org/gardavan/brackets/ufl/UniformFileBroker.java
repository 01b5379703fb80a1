// Stand-in for the file broker: it serves the local folder that a file: URL names.
package org.gardavan.brackets.ufl;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.gardavan.footstone.auth.AuthSettingsService;

public class UniformFileBroker {
	private final String url;

	private Path root;

	public UniformFileBroker(String url) {
		this.url = url;
	}

	public void initialize(AuthSettingsService authSettingsService) throws IOException {
		root = Path.of(URI.create(url));
		if (!Files.isDirectory(root)) {
			throw new IOException("No folder at " + url);
		}
	}

	public UFL buildUfl(String path) {
		return new UFL(root.resolve(path));
	}

	public UniformFile openFile(UFL ufl) throws IOException {
		return new UniformFile(Files.newInputStream(ufl.path()));
	}

	public void destroy() throws IOException {
		root = null;
	}

	public String getUrl() {
		return url;
	}
}
