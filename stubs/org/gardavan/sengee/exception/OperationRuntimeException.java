// Stand-in for the engine's operation exception.
package org.gardavan.sengee.exception;

public class OperationRuntimeException extends RuntimeException {
	public OperationRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
