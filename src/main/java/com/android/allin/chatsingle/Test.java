/*
 * Fits a source size onto the fixed 150x170 box while keeping its aspect ratio, then prints the
 * result. One side stays at the box size and the other is scaled.
 */
package com.android.allin.chatsingle;

public class Test {
	
	private static int width = 150;
	private static int height = 170;
	public static void main(String[] args) {
		make(300, 600);
	}
	
	public static void make(int width , int height){
		int targetWidth = Test.width;
		int targetHeight = Test.height;
		double aspectRatio = width / (double)height;
		double targetAspectRatio = targetWidth / (double)targetHeight;
		
		if(Double.compare(aspectRatio, targetAspectRatio)!=0){
			// A wider source keeps height 170. Otherwise width stays 150 and height grows: 300x600
			// gives ratio 0.5 < 0.882, so height = round(150/0.5) = 300.
			if(aspectRatio>targetAspectRatio){
				targetWidth = (int) Math.round(targetHeight*aspectRatio);
				targetHeight = Test.height;
			}else{
				targetWidth = Test.width;
				targetHeight = (int) Math.round(targetWidth/aspectRatio);
			}
		}
		
		// Rounding can yield 0 for extreme ratios; sizes are clamped to at least 1.
		if(targetWidth==0)targetWidth = 1;
		if(targetHeight==0)targetHeight = 1;
		
		System.err.println("targetWidth="+targetWidth);
		System.err.println("targetHeight="+targetHeight);
	}
	
}
