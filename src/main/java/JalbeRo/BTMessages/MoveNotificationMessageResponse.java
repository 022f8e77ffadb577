/*
 * Reply to a move notification: the inherited response-code byte followed by one game-state byte.
 */
package JalbeRo.BTMessages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MoveNotificationMessageResponse extends MessageResponse
{
	private byte m_gameState;

	public byte getGameState()
	{
		return m_gameState;
	}
	public void setGameState(byte gameState)
	{
		this.m_gameState = gameState;
	}

	@Override
	protected void read(DataInputStream in) throws IOException
	{
		// Reading the code first keeps the byte order the same as write.
		super.read(in);
		m_gameState = in.readByte();
	}

	@Override
	protected void write(DataOutputStream out) throws IOException
	{
		super.write(out);
		out.writeByte(m_gameState);
	}
}
