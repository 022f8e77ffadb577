/*
 * Two flags, read by the no-argument overloads and set by the boolean ones; a new record can move
 * but not kill.
 */
package JalbeRo;

public class SoldierStateInfo {
	SoldierStateInfo() { }
	
	boolean canMove() {
		return m_canMove;
	}
	
	boolean canKill() {
		return m_canKill;
	}
	
	void canMove(boolean val) {
		m_canMove = val;
	}

	void canKill(boolean val) {
		m_canKill = val;
	}
	
	private boolean m_canMove = true;
	private boolean m_canKill = false;
}
