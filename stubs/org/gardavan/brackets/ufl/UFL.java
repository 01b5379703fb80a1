// Stand-in for the file broker's file locator.
package org.gardavan.brackets.ufl;

import java.nio.file.Path;

public record UFL(Path path) {
}
