/*
 * Carries one move as three bytes (soldier index, target cell, game state), written and read in
 * that order. Both sides must keep the same order, or every field shifts into the wrong slot.
 */
package JalbeRo.BTMessages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MoveNotificationMessage extends CheckersMessage
{
	// The index of the soldier piece that moved.
	private byte m_soldierIndex;

	// The new location of the chip
	private byte m_targetCell;

	private byte m_gameState;

	public byte getSoldierIndex()
	{
		return m_soldierIndex;
	}
	public void setSoldierIndex(byte soldierIndex)
	{
		m_soldierIndex = soldierIndex;
	}
	public byte getTargetCell()
	{
		return m_targetCell;
	}
	public void setTargetCell(byte targetCell)
	{
		this.m_targetCell = targetCell;
	}
	public byte getGameState()
	{
		return m_gameState;
	}
	public void setGameState(byte gameState)
	{
		this.m_gameState = gameState;
	}

	/**
	 * readByte returns a signed value, so a byte written as 200 is read back as -56.
	 */
	@Override
	protected void read(DataInputStream in) throws IOException
	{
		m_soldierIndex = in.readByte();
		m_targetCell = in.readByte();
		m_gameState = in.readByte();
	}

	@Override
	protected void write(DataOutputStream out) throws IOException
	{
		out.writeByte(m_soldierIndex);
		out.writeByte(m_targetCell);
		out.writeByte(m_gameState);
	}
}
