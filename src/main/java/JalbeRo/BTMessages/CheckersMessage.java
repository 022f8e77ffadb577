/*
 * Base for messages sent over data streams. readMessage and writeMessage call a subclass's read or
 * write, flush after writing, and print then rethrow any IOException. Otherwise they return true.
 */
package JalbeRo.BTMessages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

abstract public class CheckersMessage
{
	public boolean readMessage(DataInputStream in) throws IOException
	{
		boolean rc = false;

		try
		{
			this.read(in);
			rc = true;
		}

		catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}

		return rc;
	}

	public boolean writeMessage(DataOutputStream out) throws IOException
	{
		boolean rc = false;

		try
		{
			this.write(out);
			// Flushing pushes buffered bytes to the peer before success is reported.
			out.flush();
			rc = true;
		}

		catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}

		return rc;
	}

	protected abstract void read(DataInputStream in) throws IOException;
	protected abstract void write(DataOutputStream out) throws IOException;
}
