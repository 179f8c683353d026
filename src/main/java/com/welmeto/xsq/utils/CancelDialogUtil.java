/*
 * Lazily created singleton with no fields or methods besides getInstance.
 */
package com.welmeto.xsq.utils;

public class CancelDialogUtil {

	private static CancelDialogUtil instance = null;
	public static CancelDialogUtil getInstance(){
		if(instance == null){
			instance = new CancelDialogUtil();
		}
		return instance;
	}
	
}
