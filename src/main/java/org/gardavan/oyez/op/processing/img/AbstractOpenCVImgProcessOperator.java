/*
 * Holds what every OpenCV image operator shares, the node's parameters and alias from its metadata
 * and the engine context, and a fixed lifecycle: initialize runs the three setup hooks, operate
 * hands each entry to innerOperate and destroy calls operatorDestroy.
 */
package org.gardavan.oyez.op.processing.img;

import org.gardavan.configx.parameter.GroupParameter;
import org.gardavan.flowx.metadata.FlowNodeMetadata;
import org.gardavan.flowx.node.FlowNode;
import org.gardavan.oyez.op.EngineContext;

import nu.pattern.OpenCV;

/**
 * Base of the OpenCV image operators, which the engine initializes, operates and destroys.
 */
public abstract class AbstractOpenCVImgProcessOperator {
	static {
		// Runs once, when the class is first initialized, so OpenCV's bundled native library is
		// loaded before any subclass touches a Mat.
		OpenCV.loadLocally();
	}

	protected final GroupParameter parameters;

	protected final String alias;

	private final EngineContext engineContext;

	public AbstractOpenCVImgProcessOperator(FlowNodeMetadata operatorMetadata,
											FlowNode parent, EngineContext engineContext) {
		this.parameters = operatorMetadata.parameters();
		this.alias = operatorMetadata.alias();
		this.engineContext = engineContext;
	}

	public EngineContext getEngineContext() {
		return engineContext;
	}

	/**
	 * presetAttributes runs first so the other two hooks can use the values it reads from
	 * parameters.
	 */
	public void initialize() {
		presetAttributes(parameters);
		operatorInitialize();
		buildFeatureStates();
	}

	public ImageEntry operate(ImageEntry imageEntry) {
		return innerOperate(imageEntry);
	}

	public void destroy() {
		operatorDestroy();
	}

	protected abstract void presetAttributes(GroupParameter groupParameter);

	protected abstract void operatorInitialize();

	protected abstract void buildFeatureStates();

	protected abstract ImageEntry innerOperate(ImageEntry imageEntry);

	protected abstract void operatorDestroy();
}
