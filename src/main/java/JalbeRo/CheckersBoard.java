package JalbeRo;

/**
 * Class that encapsulates the checkers board containing soldiers from 
 * both sides.
 */
public class CheckersBoard
{
	// Class constants
	public final static byte MAX_ROWS = 8;
	public final static byte MAX_COLS = 8;
	/**
	 * Cells are numbered row by row, cell = row*8 + column, giving 0..63 with row 0 at the top.
	 */
	public final static byte LAST_CELL_INDEX = 63;

	// Get the row number of the given cell
	public final static byte getRowNumber(byte cell)
	{
		return (byte)(cell / MAX_COLS);
	}
	
	// Get the column number of the given cell
	public final static byte getColumnNumber(byte cell)
	{
		return (byte)(cell % MAX_COLS);
	}

	/**
	 * Class helper methods for calculating neighbouring cells. 
	 * The "xxxCell" methods return -1 when there is no neighbor
	 * in that particular direction.
	 */
	private byte topRightCell(byte cell)
	{
		byte row = getRowNumber(cell);
		byte col = getColumnNumber(cell);
		byte result = -1;
		if( row > 0 
			&& col < CheckersBoard.MAX_COLS-1
			)
		{
			// cell - 7 goes up one row and right one column, e.g. 62 -> 55. Without the column
			// test, column 7 would wrap to column 0 of the same row, e.g. 15 -> 8.
			result = (byte)(cell - CheckersBoard.MAX_COLS + 1);
		}
		return result;
	}
	
	private byte topLeftCell(byte cell)
	{
		byte row = getRowNumber(cell);
		byte col = getColumnNumber(cell);
		byte result = -1;
		if( row > 0 
			&& col > 0
			)
		{
			result = (byte)(cell - CheckersBoard.MAX_COLS - 1);
		}
		return result;
	}
	
	private byte bottomRightCell(byte cell)
	{
		byte row = getRowNumber(cell);
		byte col = getColumnNumber(cell);
		byte result = -1;
		if( row < CheckersBoard.MAX_ROWS-1
			&& col < CheckersBoard.MAX_COLS-1
			)
		{
			result = (byte)(cell + CheckersBoard.MAX_COLS + 1);
		}
		return result;
	}
	
	private byte bottomLeftCell(byte cell)
	{
		byte row = getRowNumber(cell);
		byte col = getColumnNumber(cell);
		byte result = -1;
		if( row < CheckersBoard.MAX_ROWS-1 
			&& col > 0
			)
		{
			result = (byte)(cell + CheckersBoard.MAX_COLS - 1);
		}
		return result;
	}
	
	// Soldier selection and movement information
	private byte m_selectedSoldierIndex	= -1;
	/**
	 * Shared scratch lists; every loadTargetMoveOptions call overwrites them, including the
	 * per-soldier calls made from updateSoldierStateInfo.
	 */
	private byte[] m_targetMoveOptions;
	private byte m_targetMoveOptionsCount;
	private byte[] m_targetKillOptions;
	private byte m_targetKillOptionsCount;
	/**
	 * Index into m_targetMoveOptions, or -1 when no target is being chosen.
	 */
	private byte m_selectedTargetIndex;

	/**
	 * Set by notifyEnemyMove once its range checks pass; -1 until then.
	 */
	private byte m_enemySelectedSoldierIndex;

	// State of the checkers game
	private byte m_gameState;
	private byte m_moveState;

	// Both sides of the game
	private Army m_myArmy;
	private Army m_enemyArmy;

	// Max move options for any team member
	private static final byte MAX_MOVE_OPTIONS = Army.MAX_SOLDIERS;

	/**
	 * Constructor
	 */
	public CheckersBoard()
	{
		// Four slots suffice: a soldier has at most four diagonal neighbours, each adding at most
		// one move or one kill.
		m_targetMoveOptions = new byte[MAX_MOVE_OPTIONS];
		for(int i=0; i<MAX_MOVE_OPTIONS; ++i)
		{
			m_targetMoveOptions[i] = -1;
		}
		m_targetMoveOptionsCount = 0;

		m_targetKillOptions = new byte[MAX_MOVE_OPTIONS];
		for(int i=0; i<MAX_MOVE_OPTIONS; ++i)
		{
			m_targetKillOptions[i] = -1;
		}
		m_targetKillOptionsCount = 0;

		m_selectedTargetIndex = -1;
		m_enemySelectedSoldierIndex = -1;
		m_gameState = GameState.NONE;
		m_moveState = MoveState.NONE;

		// Both armies start in the same cells of their own view; the enemy's 56..62 appear on this
		// board as 7..1 through cellToEnemyView.
		m_myArmy = new Army();
		m_enemyArmy = new Army();
	}
	
	/**
	 * This method starts the game as the initiating side
	 */
	public void startGame()
	{
		m_myArmy.setType(Army.BLACK);
		m_enemyArmy.setType(Army.WHITE);

		// The starting side plays Black and enters soldier selection at once, so its movement info
		// is computed here; the accepting side gets it only when notifyEnemyMove receives
		// WAIT_FOR_ENEMY.
		setGameState(GameState.DO_MOVE);
		setMoveState(MoveState.SELECT_SOLDIER);

		// Update my army movement state info
		updateArmyStateInfo();
	}

	/**
	 * This method is used when the game is started by the other app 
	 */
	public void acceptGame()
	{
		m_myArmy.setType(Army.WHITE);
		m_enemyArmy.setType(Army.BLACK);

		setGameState(GameState.WAIT_FOR_ENEMY);
		setMoveState(MoveState.NONE);
	}
	
	/**
	 * Set the game state
	 */
	public void setGameState(byte state)
	{
		m_gameState = state;
	}
	
	/**
	 * Set the move state
	 */
	public void setMoveState(byte state)
	{
		m_moveState = state;
	}
	
	/**
	 * Gets the current state of the game
	 */
	public byte getGameState()
	{
		return m_gameState;
	}

	/**
	 * Get the current move state
	 */
	public byte getMoveState()
	{
		return m_moveState;
	}

	/**
	 * Get the currently selected soldier
	 */
	public Soldier getSelectedSoldier()
	{
		Soldier s = null;
		if(m_selectedSoldierIndex >= 0)
		{
			s = m_myArmy.getSoldier(m_selectedSoldierIndex);
		}
		return s;
	}
	
	/**
	 * Get the currently selected soldier - enemy side
	 */
	public Soldier getSelectedEnemySoldier()
	{
		Soldier s = null;
		if(m_enemySelectedSoldierIndex >= 0)
		{
			s = m_enemyArmy.getSoldier(m_enemySelectedSoldierIndex);
		}
		return s;
	}

	/**
	 * Get the number of valid target move locations for the currently 
	 * selected soldier
	 */
	public byte getTargetMoveOptionsCount()
	{
		return m_targetMoveOptionsCount;
	}

	/**
	 * Get the target cell index of the corresponding move option
	 */
	public byte getTargetMoveOptionCell(byte optionIndex)
	{
		return m_targetMoveOptions[optionIndex];
	}

	/**
	 * Get the target cell index of the selected move option
	 */	
	public byte getSelectedTargetCell()
	{
		byte cell = -1;
		if(m_selectedTargetIndex >= 0)
		{
			cell = m_targetMoveOptions[m_selectedTargetIndex];
		}
		return cell;
	}

	/**
	 * Get my army
	 */
	public Army getMyArmy()
	{
		return m_myArmy;
	}
	
	/**
	 * Get the enemy army
	 */
	public Army getEnemyArmy()
	{
		return m_enemyArmy;
	}

	/**
	 * Select next of my soldiers - move to the right in natural order
	 */
	public void selectSoldierRight()
	{
		// From -1 the first slot tried is 0. Each slot is tried at most once; if no soldier can
		// move, the index is left on the last slot tried.
		for(int i=0; i<Army.MAX_SOLDIERS; ++i) 
		{
			m_selectedSoldierIndex = 
				(byte)((m_selectedSoldierIndex + 1) % Army.MAX_SOLDIERS);
			Soldier s = m_myArmy.getSoldier(m_selectedSoldierIndex);
			if(s != null && s.getSoldierStateInfo().canMove())
			{
				break;
			}
		}
	}

	/**
	 * Select next of my soldiers - move to the left in natural order
	 */
	public void selectSoldierLeft()
	{
		for(int i=0; i<Army.MAX_SOLDIERS; ++i) 
		{
			// From -1 the first slot tried is 3.
			--m_selectedSoldierIndex;
			if(m_selectedSoldierIndex < 0)
			{
				m_selectedSoldierIndex = Army.MAX_SOLDIERS - 1;
			}

			Soldier s = m_myArmy.getSoldier(m_selectedSoldierIndex);
			if(s != null && s.getSoldierStateInfo().canMove())
			{
				break;
			}
		}
	}

	/**
	 * Commit the selection of the soldier
	 */
	public void commitSoldierSelection()
	{
		// Set up the move options
		loadTargetMoveOptions(m_selectedSoldierIndex); 

		// Move to the next move state only if the soldier has one 
		// or more targets. If not do nothing.
		if(m_targetMoveOptionsCount != 0)
		{
			// Update move state to target location selection
			m_moveState = MoveState.SELECT_TARGET_CELL;

			// Initialize target location selection
			m_selectedTargetIndex = 0;
		}
	}

	/**
	 * Cancel the soldier selection
	 */
	public void cancelSoldierSelection()
	{
		// Check for correct game and move state
		if(getGameState() != GameState.DO_MOVE 
		   || m_moveState != MoveState.SELECT_TARGET_CELL
		  )
		{
			return;
		}

		// Update move state back to soldier selection
		m_moveState = MoveState.SELECT_SOLDIER;

		// Reset move state information
		m_targetMoveOptionsCount = 0;
		m_selectedTargetIndex = -1;
	}

	/**
	 * Select next valid target for the currently selected soldier - 
	 * selection to the right in natural order
	 */
	public void selectTargetCellRight()
	{
		// Bounding by the count also guards the modulo: with no options the body never runs, so
		// there is no division by zero.
		for(int i=0; i<m_targetMoveOptionsCount; ++i) 
		{
			m_selectedTargetIndex = 
				(byte)((m_selectedTargetIndex + 1) % m_targetMoveOptionsCount);
			if(m_targetMoveOptions[m_selectedTargetIndex] != -1)
			{
				break;
			}
		}
	}

	/**
	 * Select next valid target for the currently selected soldier - 
	 * selection to the left in natural order
	 */
	public void selectTargetCellLeft()
	{
		for(int i=0; i<m_targetMoveOptionsCount; ++i) 
		{
			--m_selectedTargetIndex;
			if(m_selectedTargetIndex < 0)
			{
				m_selectedTargetIndex = (byte)(m_targetMoveOptionsCount - 1);
			}

			if(m_targetMoveOptions[m_selectedTargetIndex] != -1)
			{
				break;
			}
		}
	}

	/**
	 * Commit the selection of the target cell for the currently selected 
	 * soldier
	 */
	public void commitTargetCellSelection()
	{
		// Needs both a soldier and a target; otherwise nothing changes and nothing is sent.
		if(m_selectedSoldierIndex < 0 || m_selectedTargetIndex < 0)
		{
			return;
		}

		// Get the index of the currently selected soldier 
		byte notifySoldierIndex  = m_selectedSoldierIndex;

		// Get the soldier that is being moved
		Soldier s = m_myArmy.getSoldier(m_selectedSoldierIndex);

		// Get the target cell
		byte targetCell = m_targetMoveOptions[m_selectedTargetIndex];
		// The opponent is sent the chosen cell, which for a kill is the captured piece's cell, not
		// the landing cell; notifyEnemyMove derives the landing cell itself.
		byte notifyCell = targetCell; 

		JalbeRoApp theApp = JalbeRoApp.getInstance();

		// Set up default move state
		byte gameState = GameState.NONE;
		// The game state is overwritten on both valid paths; the move state stays NONE unless a
		// further kill grants an extra turn.
		byte moveState = MoveState.NONE;

		// Update current state
		setGameState(gameState);
		setMoveState(moveState);

		// Move the soldier
		boolean killMove = false;
		switch(getCellState(targetCell))
		{
			case CellState.EMPTY_CELL: // Simple move 
				// Normal status update
				gameState = GameState.WAIT_FOR_ENEMY;
				break;

			case CellState.ENEMY_CELL: // Kill move 
				killMove = true;

				// Kill the enemy soldier
				m_enemyArmy.killSoldierInCell(cellToEnemyView(targetCell));

				// Update target cell to land after the kill
				int currentCell = s.getCell();
				// The landing cell is one more step along the same diagonal, e.g. from 44 over 35
				// to 26. loadTargetMoveOptions already required it to be empty, so it is in range.
				targetCell += (targetCell - currentCell);

				break;
		}

		// Move the soldier to the target cell
		s.setCell(targetCell);

		// Additional processing for a kill move - 
		// an extra turn is given if the soldier can kill again
		if(killMove)
		{
			// Update the movement info for the killer soldier
			updateSoldierStateInfo(s, m_selectedSoldierIndex);

			// Kill additional soldier
			SoldierStateInfo info = s.getSoldierStateInfo();
			// Checked from the landing cell, since setCell ran first. Power mode is enabled only
			// after this check, so a soldier that just reached row 0 is checked with forward
			// directions only.
			if(info.canKill())
			{
				// Set up extra turn moving state
				gameState = GameState.DO_MOVE;
				moveState =	MoveState.SELECT_SOLDIER;

				// Block other soldiers from moving
				for(byte soldierIndex=0; 
					soldierIndex<Army.MAX_SOLDIERS; 
					++soldierIndex
					)
				{
					if(soldierIndex != m_selectedSoldierIndex)
					{
						Soldier mySoldier = 
							m_myArmy.getSoldier(soldierIndex);
						if(mySoldier != null)
						{
							SoldierStateInfo mySoldierInfo = 
								mySoldier.getSoldierStateInfo();
							if(mySoldierInfo != null)
							{
								mySoldierInfo.canKill(false);
								mySoldierInfo.canMove(false);
							}
						}
					}
				}
			}
			else	// No more kills possible
			{
				gameState = GameState.WAIT_FOR_ENEMY;
			}
		}

		// Check if soldier has reached the power row
		if(isCellInPowerRow(targetCell))
		{
			// Turn on power mode
			s.enablePowerMode();
		}

		// Update game and state 
		// Also reset the move state
		setGameState(gameState);
		setMoveState(moveState);

		// Notify opponent
		theApp.notifyMove(notifySoldierIndex, notifyCell);

		// Reset move state information
		m_selectedTargetIndex = -1;
		// Clearing the count makes the next commitSoldierSelection reload options; the lists may
		// still hold the killer's targets from updateSoldierStateInfo.
		m_targetMoveOptionsCount = 0;
	}

	/**
	 * This method is used to notify the current board of the other player's 
	 * action. The soldierIndex specifies the soldier that is being moved and
	 * targetCell specifies the cell location that the soldier is being moved
	 * to by the other player. enemyGameState indicates the new game state 
	 * after the move in opponent view.
	 *
	 * Only the soldier index and the cells are range-checked; the rules of 
	 * the move are not validated since it is assumed that the opponent 
	 * cannot cheat.
	 */
	public void notifyEnemyMove(
		byte soldierIndex, 
		byte targetCell, 
		byte enemyGameState
		)
	{
		// Out-of-range input is ignored with no state change.
		if(soldierIndex < 0 || soldierIndex >= Army.MAX_SOLDIERS
		   || targetCell < 0 || targetCell > LAST_CELL_INDEX
		  )
		{
			return;
		}

		// Store the index of the enemy soldier being moved
		m_enemySelectedSoldierIndex = soldierIndex;

		// Set up default move state
		byte moveState = MoveState.NONE;
		byte gameState = GameState.NONE;

		// Move the enemy soldier
		Soldier enemy = m_enemyArmy.getSoldier(soldierIndex);
		// A move by a soldier already removed here is ignored entirely, game state included.
		if(enemy != null)
		{
			// Get the cell state of the target and calculate its local cell 
			switch(getCellState(cellFromEnemyView(targetCell)))
			{
				case CellState.MY_CELL: // Kill move 
					// Calculate the cell to land after the kill
					int currentCell = enemy.getCell();
					// targetCell and currentCell are both in the enemy's view, so the landing is
					// computed there, e.g. from 62 over 53 to 44. It is range-checked because the
					// move is not otherwise validated.
					int landingCell = targetCell + (targetCell - currentCell);
					if(landingCell < 0 || landingCell > LAST_CELL_INDEX)
					{
						// Only m_enemySelectedSoldierIndex has changed at this point.
						return;
					}

					// Kill our soldier - Again we trust the opponent here
					m_myArmy.killSoldierInCell(cellFromEnemyView(targetCell));

					// Update target cell to land after the kill
					targetCell = (byte)landingCell;

					break;
			}

			// Move the opponent soldier to the target cell
			enemy.setCell(targetCell);

			// Check if opponent soldier reached power row
			if(isCellInPowerRow(enemy.getCell()))
			{
				// The same power-row test serves the enemy because its cells are kept in its own
				// view, where row 0 is also the far row.
				enemy.enablePowerMode();
			}

			// Update movement info in my army
			switch(enemyGameState)
			{
				// updateArmyStateInfo must run before checkGameLost, which reads the canMove flags
				// it sets.
				case GameState.WAIT_FOR_ENEMY:
					gameState = GameState.DO_MOVE;
					moveState = MoveState.SELECT_SOLDIER;
					updateArmyStateInfo();

					// Check if lost
					if(checkGameLost())
					{
						// Update flags accordingly
						gameState = GameState.OVER_LOST;
						moveState = MoveState.NONE;
					}
					break;

				case GameState.DO_MOVE:
					// Enemy partial move
					gameState = GameState.WAIT_FOR_ENEMY;
					break;

				// The opponent's win is a loss here, and its loss a win.
				case GameState.OVER_WON:
					gameState = GameState.OVER_LOST;
					break;

				case GameState.OVER_LOST:
					gameState = GameState.OVER_WON;
					break;
			}

			// Update current game and move state
			setGameState(gameState);
			setMoveState(moveState);
		}
	}

	/**
	 * Get the state of the cell at the given location
	 */
	public byte getCellState(byte cell)
	{
		// Own pieces are checked first; an enemy piece is looked up by converting the cell into
		// the enemy's view.
		byte state = CellState.EMPTY_CELL;
		if(cell < 0 || cell > LAST_CELL_INDEX)
		{
			state = CellState.INVALID_CELL;
		}
		else if(m_myArmy.getSoldierInCell(cell) != null)
		{
			state = CellState.MY_CELL;
		}
		else if( m_enemyArmy.getSoldierInCell(cellToEnemyView(cell)) != null)
		{
			state = CellState.ENEMY_CELL;
		}

		return state;
	}

	/**
	 * This method returns true if the given cell is in the power 
	 * row for my army.
	 */
	public boolean isCellInPowerRow(int cell)
	{
		// Row 0, cells 0..7.
		return (cell >= 0 && cell < MAX_COLS); 
	}

	/**
	 * This method updates the movement info of the given soldier. It does
	 * not update others.
	 */
	private void updateSoldierStateInfo(byte soldierIndex)
	{
		Soldier s = m_myArmy.getSoldier(soldierIndex);
		updateSoldierStateInfo(s, soldierIndex);
	}

	/**
	 * This method updates the movement info of the given soldier. It does
	 * not update others.
	 */
	private void updateSoldierStateInfo(Soldier s, byte soldierIndex)
	{
		// A null soldier is skipped; info is created on first use so callers can read it
		// afterwards.
		if(s != null)
		{
			SoldierStateInfo info = s.getSoldierStateInfo();
			if(info == null)
			{
				info = new SoldierStateInfo();
				s.setSoldierStateInfo(info);
			}

			info.canMove(false);
			info.canKill(false);

			// Assign the kill or move targets list - kill gets preference
			loadTargetMoveOptions(soldierIndex);
			// A soldier that can kill is marked canKill only, not canMove.
			if(m_targetKillOptionsCount > 0)
			{
				info.canKill(true);
			}					
			else if(m_targetMoveOptionsCount > 0)
			{
				info.canMove(true);
			}					
		}
	}

	/**
	 * Updates the movements info for all the army soldiers.
	 */
	private void updateArmyStateInfo()
	{
		// Go through my army and update the movement state of every soldier
		// Remember if any soldier can kill
		Soldier s;
		// Kills are mandatory: if any soldier can kill, only killers keep canMove, and it is set
		// true for them so selectSoldierRight/Left can reach them.
		boolean killPossible = false;
		for(byte soldierIndex=0; soldierIndex<Army.MAX_SOLDIERS; ++soldierIndex)
		{
			s = m_myArmy.getSoldier(soldierIndex);
			if(s != null)
			{
				// this will ensure killable info is available
				updateSoldierStateInfo(s, soldierIndex);

				SoldierStateInfo info = s.getSoldierStateInfo();
				if(info.canKill())
				{
					killPossible = true;
				}
			}
		}

		// kill is mandatory -- 
		// update move state of other soldiers to false accordingly
		if(killPossible)
		{
			for(byte soldierIndex = 0; 
				soldierIndex < Army.MAX_SOLDIERS; 
				++soldierIndex)
			{
				s = m_myArmy.getSoldier(soldierIndex);
				if(s != null)
				{
					SoldierStateInfo info = s.getSoldierStateInfo();
					if(!info.canKill())
					{
						info.canMove(false);
					}
					else
					{
						info.canMove(true);
					}
				}
			}
		}

		// The currently selected is not killable and kill is mandatory
		// So reset soldier selection forcing user to select the right soldier
		if(m_selectedSoldierIndex != -1)
		{
			// A selected index whose soldier has been removed is left unchanged.
			s = m_myArmy.getSoldier(m_selectedSoldierIndex);
			if(s != null)
			{
				SoldierStateInfo info = s.getSoldierStateInfo();
				if(info != null && !info.canMove())
				{
					// Reset soldier selection to invalid
					m_selectedSoldierIndex = -1;
				}					
			}
		}
	}

	/**
	 * Check if any of the soldier in my army can move. If not return true
	 * indicating game lost.
	 */
	public boolean checkGameLost()
	{
		// Relies on flags from updateArmyStateInfo. Soldiers with no info, and an army with no
		// soldiers left, count as unable to move.
		boolean gameLost = true;
		Soldier s;
		for(byte soldierIndex = 0; 
			 soldierIndex < Army.MAX_SOLDIERS; 
			 ++soldierIndex)
		{
			s = m_myArmy.getSoldier(soldierIndex);
			if(s != null)
			{
				SoldierStateInfo info = s.getSoldierStateInfo();
				if(info != null && info.canMove())
				{
					gameLost  = false;
					break;
				}
			}
		}
		
		return gameLost;
	}

	/**
	 * Check if there are any soldiers in the enemy army. If not return true
	 * indicating game won.
	 */
	public boolean checkGameWon()
	{
		// True only once every enemy slot is null.
		boolean gameWon = true;
		Soldier s;
		for(byte soldierIndex = 0; 
			 soldierIndex < Army.MAX_SOLDIERS; 
			 ++soldierIndex)
		{
			s = m_enemyArmy.getSoldier(soldierIndex);
			if(s != null)
			{
				gameWon  = false;
				break;
			}
		}
		
		return gameWon;
	}

	/**
	 * Convert a cell value to enemy view
	 */
	public static byte cellToEnemyView(byte cell)
	{
		// Turns the board half a turn, 63 - cell, e.g. 62 <-> 1. Row+column keeps its parity, so
		// playable cells map to playable cells.
		return (byte)(CheckersBoard.LAST_CELL_INDEX - cell); 
	}

	/**
	 * Convert a cell value from the enemy view
	 */
	public static byte cellFromEnemyView(byte cell)
	{
		// Same mapping as cellToEnemyView, since the half turn is its own inverse.
		return (byte)(CheckersBoard.LAST_CELL_INDEX - cell); 
	}

	/**
 	 * Set up the options for moving the given soldier.
	 * Accepts the soldier index and sets up the target move locations.
	 */
	private void loadTargetMoveOptions(byte soldierIndex)
	{
		// Reset the state of targets
		for(int i=0; i<MAX_MOVE_OPTIONS; ++i)
		{
			m_targetMoveOptions[i] = -1;
		}
		m_targetMoveOptionsCount = 0;

		for(int i=0; i<MAX_MOVE_OPTIONS; ++i)
		{
			m_targetKillOptions[i] = -1;
		}
		m_targetKillOptionsCount = 0;

		// Lists are cleared before this check, so an invalid index such as -1 leaves zero options.
		if(soldierIndex < 0 || soldierIndex >= Army.MAX_SOLDIERS)
		{
			return;
		}

		Soldier s = m_myArmy.getSoldier(soldierIndex);
		if(s != null)
		{
			byte cell = s.getCell(), targetCell;
			byte cellState;

			// Check top left cell's state
			targetCell = topLeftCell(cell);
			// A kill needs an enemy here and an empty cell one step further. Past the edge the
			// helpers give -1, which getCellState reports as invalid, so nothing is offered beyond
			// the border.
			cellState = getCellState(targetCell);
			if(cellState == CellState.EMPTY_CELL)
			{
				// Empty cell - No kills there - Only moves 
				m_targetMoveOptions[m_targetMoveOptionsCount++] = targetCell;
			}
			else if(cellState == CellState.ENEMY_CELL
				    && getCellState(topLeftCell(targetCell)) == CellState.EMPTY_CELL
				   )
			{
				// Kill possible in this target cell
				m_targetKillOptions[m_targetKillOptionsCount++] = targetCell;
			}

			// Check top right cell's state
			targetCell = topRightCell(cell);
			cellState = getCellState(targetCell);
			if(cellState == CellState.EMPTY_CELL)
			{
				// Empty cell - No kills there - Only moves 
				m_targetMoveOptions[m_targetMoveOptionsCount++] = targetCell;
			}
			else if(cellState == CellState.ENEMY_CELL
				    && getCellState(topRightCell(targetCell)) == CellState.EMPTY_CELL
				   )
			{
				// Kill possible in this target cell
				m_targetKillOptions[m_targetKillOptionsCount++] = targetCell;
			}

			// Normal soldier is allowed to move up only
			// Check for power move
			if(s.isPowerMode())
			{
				// Check bottom left cell's state
				targetCell = bottomLeftCell(cell);
				cellState = getCellState(targetCell);
				if(cellState == CellState.EMPTY_CELL)
				{
					// Empty cell - No kills there - Only moves
					m_targetMoveOptions[m_targetMoveOptionsCount++] = targetCell;
				}
				else if(cellState == CellState.ENEMY_CELL
					    && getCellState(bottomLeftCell(targetCell)) == CellState.EMPTY_CELL
					   )
				{
					// Kill possible in this target cell
					m_targetKillOptions[m_targetKillOptionsCount++] = targetCell;
				}

				// Check bottom right cell's state
				targetCell = bottomRightCell(cell);
				cellState = getCellState(targetCell);
				if(cellState == CellState.EMPTY_CELL)
				{
					// Empty cell
					m_targetMoveOptions[m_targetMoveOptionsCount++] = targetCell;
				}
				else if(cellState == CellState.ENEMY_CELL
					    && getCellState(bottomRightCell(targetCell)) == CellState.EMPTY_CELL
					   )
				{
					// Kill possible in this target cell
					m_targetKillOptions[m_targetKillOptionsCount++] = targetCell;
				}
			}

			// KillOptions have more priority than move options 
			if(m_targetKillOptionsCount > 0)
			{
				// Copy the target kill locations as the move options
				for(int i=0; i<m_targetKillOptionsCount; ++i)
				{
					// Kill options replace move options so a capture cannot be skipped. Stale move
					// entries past the new count are never reached by the selection loops, which
					// stop at the count.
					m_targetMoveOptions[i] = m_targetKillOptions[i];
				}
				m_targetMoveOptionsCount = m_targetKillOptionsCount;
			}
		}
	}
}
