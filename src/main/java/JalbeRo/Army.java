package JalbeRo;

/**
 * Class encapsulating the checkers pieces of a player
 */
public class Army
{
	private Soldier[]	soldiers;
	private byte		type;

	public final static byte MAX_SOLDIERS 	= 4; 
	public final static byte WHITE			= 0;
	public final static byte BLACK			= 1;
	
	/**
	 * Places soldiers on the bottom row of this army's own view: index 3 at cell 62, then 60, 58
	 * and 56 for index 0.
	 */
	Army()
	{
		soldiers = new Soldier[MAX_SOLDIERS];
		
		/**
		 * Create the soldiers and initialize their cells
		 */
		byte cell = CheckersBoard.LAST_CELL_INDEX - 1;
		byte row, column;
		for(byte i=MAX_SOLDIERS-1; i>=0; --i)
		{
			soldiers[i] = new Soldier(cell, i);

			// Valid cells are spaced out one cell between each two
			do {
				// Steps back until row+column is odd, the parity of playable cells; e.g. 61
				// (7+5=12) is skipped and 60 (7+4=11) is used.
				--cell;
				row = CheckersBoard.getRowNumber(cell); 
				column = CheckersBoard.getColumnNumber(cell);
			} while((row+column)%2 == 0);
		}
	}

	// Gets the number of soldiers available in this army
	public byte getSoldierCount()
	{
		// Killed soldiers are nulled in place, so this counts non-null slots and soldier indices
		// never shift.
		byte count = 0;
		for(byte i=0; i<MAX_SOLDIERS; ++i)
		{
			if(soldiers[i] != null)
			{
				++count;
			}
		}
		return count;
	}

	// Get the soldier specified by the given soldier index
	public Soldier getSoldier(byte soldierIndex)
	{
		return soldiers[soldierIndex];
	}

	// Get the soldier in the specified cell
	public Soldier getSoldierInCell(byte cell)
	{
		Soldier soldier = null;

		byte n = getSoldierIndexInCell(cell);
		if(n >= 0)
		{
			soldier = soldiers[n];
		}
		return soldier; 
	}

	/**
	 * Kill the soldier in the specified cell
	 */
	public void killSoldierInCell(byte cell)
	{
		// Does nothing if no living soldier is in the cell.
		byte n = getSoldierIndexInCell(cell);
		if(n >= 0)
		{
			soldiers[n] = null;
		}
	}

	/**
	 * Get the soldier index in a given cell
	 */
	private byte getSoldierIndexInCell(byte cell)
	{
		Soldier s;
		for(byte i=0; i<MAX_SOLDIERS; ++i)
		{
			s = soldiers[i];
			if(s != null && s.getCell() == cell)
			{
				return i;
			}
		}
		// -1 means no living soldier occupies that cell.
		return -1; 
	}

	// Get the type of this army
	public byte getType()
	{
		return type;
	}

	// Set the type of this army
	public void setType(byte t)
	{
		type = t;
	}
}
