package org.gardavan.oyez.op.processing.img;

import org.opencv.core.Mat;

/**
 * An image in the flow: its name, its type (the format, such as png) and its pixels.
 */
public class ImageEntry {
	private final String name;

	private String type;

	private Mat image;

	public ImageEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Mat getImage() {
		return image;
	}

	public void setImage(Mat image) {
		this.image = image;
	}
}
