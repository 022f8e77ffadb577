/*
 * Base for replies whose encoding starts with one response-code byte. Subclasses call super.read
 * or super.write first, so that byte always comes before their own fields.
 */
package JalbeRo.BTMessages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class MessageResponse extends CheckersMessage
{
	public static final byte RESP_OK = 0;

	private byte responseCode;

	public byte getResponseCode()
	{
		return responseCode;
	}

	public void setResponseCode(byte responseCode)
	{
		this.responseCode = responseCode;
	}

	protected void read(DataInputStream in) throws IOException
	{
		responseCode = in.readByte();
	}

	protected void write(DataOutputStream out) throws IOException
	{
		out.writeByte(responseCode);
	}
}
