// Stand-in for the engine's parent node.
package org.gardavan.flowx.node;

public class FlowNode {
}
