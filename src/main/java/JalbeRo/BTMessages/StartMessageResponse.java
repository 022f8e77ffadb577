/*
 * Adds refusal codes for a start reply, beside the inherited RESP_OK of 0.
 */
package JalbeRo.BTMessages;

public class StartMessageResponse extends MessageResponse
{
	public static final byte RESP_BUSY = 1;
	public static final byte RESP_PASSCODE_MISMATCH = 2;
	public static final byte RESP_VERSION_MISMATCH = 3;
}
