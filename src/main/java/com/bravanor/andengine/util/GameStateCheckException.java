/*
 * Unchecked exception with no message or fields; its type alone signals the failure.
 */
package com.bravanor.andengine.util;

public class GameStateCheckException extends RuntimeException {
	private static final long serialVersionUID = 5463935008300322426L;
	
	public GameStateCheckException() {
	}

}
