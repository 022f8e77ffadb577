/*
 * Byte constants for the application state, each one greater than the last, so the values run from
 * 0 to 5 in declaration order.
 */
package JalbeRo;

/**
 * Class used as namespace for application states
 */
public class AppState
{
	public final static byte INACTIVE = 0;
	public final static byte CONNECT_GAME = INACTIVE+1;
	public final static byte ACCEPT_GAME = CONNECT_GAME+1;
	public final static byte ACTIVE = ACCEPT_GAME+1;
	public final static byte IN_COMM = ACTIVE+1;
	public final static byte ABORTED = IN_COMM+1;
}
