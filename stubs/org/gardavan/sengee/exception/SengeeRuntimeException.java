// Stand-in for the engine's exception.
package org.gardavan.sengee.exception;

public class SengeeRuntimeException extends RuntimeException {
	public SengeeRuntimeException(Throwable cause) {
		super(cause);
	}
}
