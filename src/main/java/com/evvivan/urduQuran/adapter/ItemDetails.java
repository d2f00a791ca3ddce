package com.evvivan.urduQuran.adapter;

/**
 * One row of a menu list. The adapters take its label from their own arrays by image number.
 */
public class ItemDetails {

	private int imageNumber;

	public int getImageNumber() {
		return imageNumber;
	}

	public void setImageNumber(int imageNumber) {
		this.imageNumber = imageNumber;
	}
}
