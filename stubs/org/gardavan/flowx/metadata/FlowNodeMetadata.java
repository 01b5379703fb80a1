// Stand-in for the engine's node metadata.
package org.gardavan.flowx.metadata;

import org.gardavan.configx.parameter.GroupParameter;

public record FlowNodeMetadata(String alias, GroupParameter parameters) {
}
