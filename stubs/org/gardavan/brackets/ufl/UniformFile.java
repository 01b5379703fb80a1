// Stand-in for a file opened by the file broker; every call gives the same stream.
package org.gardavan.brackets.ufl;

import java.io.InputStream;

public record UniformFile(InputStream getInputStream) {
}
