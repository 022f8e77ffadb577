/*
 * Holds a soldier's id, its current cell, a power-mode flag, and a state record that stays null
 * until setSoldierStateInfo is called.
 */
package JalbeRo;

public class Soldier {
	public Soldier(byte cell, byte id)	{
		m_cell = cell;
		m_soldierId = id;
		m_stateInfo = null;
	}
	
	public byte getCell() {
		return m_cell;
	}
	
	public byte getSoldierId() {
		return m_soldierId;
	}
	
	public boolean isPowerMode() {
		return m_powerMode;
	}

	public SoldierStateInfo getSoldierStateInfo() {
		return m_stateInfo;
	}
	
	public void setCell(byte c) {
		m_cell = c;
	}
	
	public void enablePowerMode() {
		m_powerMode = true;
	}
	
	public void setSoldierStateInfo(SoldierStateInfo stateInfo) {
		m_stateInfo = stateInfo;
	}
	
	private byte m_soldierId; 
	private byte m_cell;
	/**
	 * Starts false; enablePowerMode only sets it, and nothing here clears it.
	 */
	private boolean m_powerMode = false;
	private SoldierStateInfo m_stateInfo;
}
