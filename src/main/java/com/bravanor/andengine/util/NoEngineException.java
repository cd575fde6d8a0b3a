package com.bravanor.andengine.util;

/**
 * Checked, so callers must handle it.
 */
public class NoEngineException extends Exception {

}
