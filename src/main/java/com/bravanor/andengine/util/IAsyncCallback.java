package com.bravanor.andengine.util;

/**
 * Classes that implement this interface will have their workToDo() method
 * called in a separate thread. When completed the onComplete() method will
 * be called by the GUI thread.
 * 
 */
public interface IAsyncCallback {

	/**
	 * Method called in a separate thread to do work
	 */
	void workToDo();
	
	/**
	 * Callback method called by the GUI thread once the workToDo() has finished
	 */
	void onComplete();
}
