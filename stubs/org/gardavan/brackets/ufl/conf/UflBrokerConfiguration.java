// Stand-in for the file broker's configuration: the file system's URL.
package org.gardavan.brackets.ufl.conf;

public record UflBrokerConfiguration(String url) {
}
