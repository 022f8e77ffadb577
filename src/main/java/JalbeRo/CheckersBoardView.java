/*
 * Draws the game screen and turns key presses into selection moves on the board model. paint
 * recomputes the layout on each call and stores it in fields that every paint helper reads. The
 * title bar is 24 pixels high, the cell size is the shorter of the width and the remaining height
 * divided by MAX_COLS, and the grid is centred horizontally. Key handling runs only while the app
 * is ACTIVE and the game is in DO_MOVE, and it dispatches on the board's move state. Enemy soldier
 * cells pass through cellFromEnemyView before drawing, so both armies share one screen
 * orientation.
 */
package JalbeRo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CheckersBoardView extends Canvas 
{
	private CheckersBoard m_checkersBoard;
	/**
	 * Set by the selection handlers when a recognised key changed the board, so keyPressed
	 * requests a repaint only then.
	 */
	private boolean m_needRepaint;
	/**
	 * Title bar height in pixels; it is also the vertical origin of the grid. It is zero until the
	 * first paint.
	 */
	private int m_titleHeight;
	private int m_titleWidth;
	/**
	 * Left margin that centres the grid horizontally. It is recalculated by each paint.
	 */
	private int m_xOffset;
	
	private static final int RGB_WHITE_CELL = 0xb0b0b0;
	private static final int RGB_BLACK_CELL = 0x707070;
	private static final int RGB_BRIGHT_OFFSET = 0x000000;

	Font m_font;
	String m_strTitle;

	public CheckersBoardView(CheckersBoard checkersBoard)
	{
		m_checkersBoard = checkersBoard;
		m_needRepaint = false;

		m_font = Font.getFont(Font.FACE_PROPORTIONAL, 
							  Font.STYLE_PLAIN,
							  Font.SIZE_SMALL);
		m_strTitle = "";
		m_titleWidth = 0;
		m_titleHeight = 0;
		m_xOffset = 0;
	}

	public void setTitle(String strTitle)
	{
		m_strTitle = strTitle;
	}
	
	protected void paint(Graphics gBoard)
	{
		// Layout is recomputed on every paint, so a change in canvas size takes effect on the next
		// repaint.
		m_titleHeight = 24;
		
		int width = getWidth();
		int height = getHeight() - m_titleHeight;
		m_titleWidth = width;
		
		int boardSize = width < height ? width : height;
		// Integer division can leave spare pixels. For example, if MAX_COLS is 8, a 250x300 canvas
		// gives a height of 276, a board size of 250, cells of 31 and 2 spare pixels, so m_xOffset
		// is 1.
		int cellSize = boardSize / CheckersBoard.MAX_COLS;

		m_xOffset = (width - cellSize * CheckersBoard.MAX_COLS) / 2;
		
		//
		// Clear The Board
		//
		gBoard.setColor(0, 0, 0);
		gBoard.fillRect(0, 0, width, getHeight());
		gBoard.setFont(m_font);

		// The title is drawn first because paintTitle updates m_strTitle from the current state
		// before drawing it.
		paintTitle(gBoard);
		paintBoard(gBoard, cellSize);
		
		JalbeRoApp theApp = JalbeRoApp.getInstance();
		if (theApp.isGameActive() && m_checkersBoard != null)
		{
			// Highlights are drawn before the armies, so the soldiers are painted on top of the
			// coloured cells.
			paintSelectedCells(gBoard, cellSize);
			paintMyArmy(gBoard, cellSize);
			paintEnemyArmy(gBoard, cellSize);
		}
	}

	protected void keyPressed(int keyCode)
	{
		// Cleared on each key so that a flag left set by an earlier key cannot trigger a repaint.
		m_needRepaint = false;
			
		JalbeRoApp theApp = JalbeRoApp.getInstance();
		if (theApp.getAppState() == AppState.ACTIVE)
		{
			if (m_checkersBoard != null)
			{
				if (m_checkersBoard.getGameState() == GameState.DO_MOVE)
				{
					// Key codes are mapped to game actions, so both arrow keys and their
					// device-specific equivalents are handled.
					int keyAction = getGameAction(keyCode);
					
					int moveState = m_checkersBoard.getMoveState();
					switch (moveState)
					{
					case MoveState.SELECT_SOLDIER:
						selectSoldier(keyAction);
						break;
					case MoveState.SELECT_TARGET_CELL:
						selectTargetCell(keyAction);
						break;
					default:
						break;
					}
				}
			}
		}

		if (m_needRepaint)
		{
			repaint();
		}
	}

	/**
	 * Handles a key while the player is choosing a soldier. UP and FIRE both confirm the choice,
	 * and LEFT and RIGHT step through the soldiers. DOWN does nothing in this state.
	 */
	private void selectSoldier(int keyAction)
	{
		switch (keyAction)
		{
		case UP:
		case FIRE:
			m_checkersBoard.commitSoldierSelection();
			m_needRepaint = true;
			break;
		case LEFT:
			m_checkersBoard.selectSoldierLeft();
			m_needRepaint = true;
			break;
		case RIGHT:
			m_checkersBoard.selectSoldierRight();
			m_needRepaint = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles a key while the player is choosing a destination. UP and FIRE commit the move, LEFT
	 * and RIGHT cycle through the options, and DOWN drops the soldier selection and returns the
	 * player to choosing a soldier.
	 */
	private void selectTargetCell(int keyAction)
	{
		switch (keyAction)
		{
		case UP:
		case FIRE:
			m_checkersBoard.commitTargetCellSelection();
			m_needRepaint = true;
			break;
		case LEFT:
			m_checkersBoard.selectTargetCellLeft();
			m_needRepaint = true;
			break;
		case RIGHT:
			m_checkersBoard.selectTargetCellRight();
			m_needRepaint = true;
			break;
		case DOWN:
			m_checkersBoard.cancelSoldierSelection();
			m_needRepaint = true;
			break;
		default:
			break;
		}
	}

	private void paintTitle(Graphics gWork)
	{
		JalbeRoApp theApp = JalbeRoApp.getInstance();
		
		// The title is derived from the app state and, while the app is ACTIVE, from the game
		// state. An unlisted state leaves the previous title in place.
		switch (theApp.getAppState())
		{
		case AppState.INACTIVE:
			setTitle("");
			break;
			
		case AppState.CONNECT_GAME:
			setTitle(theApp.getPassCode() + " - Connecting...");
			break;
			
		case AppState.ACCEPT_GAME:
			setTitle(theApp.getPassCode() + " - Waiting...");
			break;
			
		case AppState.ACTIVE:
			switch (m_checkersBoard.getGameState())
			{
			case GameState.WAIT_FOR_ENEMY:
				setTitle("Wait");
				break;
			case GameState.DO_MOVE:
				setTitle("Play");
				break;
			case GameState.OVER_WON:
				setTitle("Game Won");
				break;
			case GameState.OVER_LOST:
				setTitle("Game Lost");
				break;
			default:
				break;
			}
			break;
		case AppState.IN_COMM:
			setTitle("Sending...");
			break;
		default:
			break;
		}
		 
		final int TITLE_BG_COLOR = 0x800080;
		
		gWork.setColor(TITLE_BG_COLOR);
		gWork.fillRect(0, 0, m_titleWidth, m_titleHeight);
		gWork.setColor(0x7fff7f);

		Font curFont = gWork.getFont();
		int fontHeight = curFont.getHeight();
		
		int xCenter = m_titleWidth / 2;
		int yCenter = m_titleHeight / 2;
		// TOP anchoring with y set half a font height above the bar's midpoint centres the text
		// vertically within the 24-pixel bar.
		gWork.drawString(m_strTitle, xCenter, yCenter - fontHeight/2, Graphics.TOP | Graphics.HCENTER);
	}
	
	private void paintBoard(Graphics gWork, int cellSize)
	{
		// RGB_BRIGHT_OFFSET applies only during my turn (DO_MOVE). It is added to light
		// squares and subtracted from dark ones.
		int colorOffset = 0;
		if (m_checkersBoard != null)
		{
			if (m_checkersBoard.getGameState() == GameState.DO_MOVE)
			{
				colorOffset = RGB_BRIGHT_OFFSET;
			}
		}
		
		for (int row = 0; row < CheckersBoard.MAX_ROWS; row++)
		{
			for (int col = 0; col < CheckersBoard.MAX_COLS; col++)
			{
				// Squares where the sum of row and column is even get the light colour, so the
				// colours alternate in a checkerboard pattern.
				int colorIndex = (row + col) % 2;
				switch (colorIndex)
				{
				case 0:
					gWork.setColor(RGB_WHITE_CELL + colorOffset);
					break;
				case 1:
					gWork.setColor(RGB_BLACK_CELL - colorOffset);
					break;
				default:
					break;
				}
				
				int x = col * cellSize + m_xOffset;
				int y = row * cellSize + m_titleHeight;
				gWork.fillRect(x, y, cellSize, cellSize);
			}
		}
	}

	/**
	 * The selected own soldier and the selected enemy soldier are filled red. While the player is
	 * choosing a target, every legal destination is outlined green.
	 */
	private void paintSelectedCells(Graphics gWork, int cellSize)
	{
		Soldier mySoldier = m_checkersBoard.getSelectedSoldier();
		if (mySoldier != null)
		{
			byte cell = mySoldier.getCell();
			int y = CheckersBoard.getRowNumber(cell) * cellSize + m_titleHeight;
			int x = CheckersBoard.getColumnNumber(cell) * cellSize + m_xOffset;
			gWork.setColor(0xa00000);
			gWork.fillRect(x, y, cellSize, cellSize);
		}

		Soldier enemySoldier = m_checkersBoard.getSelectedEnemySoldier();
		if (enemySoldier != null)
		{
			byte cell = CheckersBoard.cellFromEnemyView(enemySoldier.getCell());
			int y = CheckersBoard.getRowNumber(cell) * cellSize + m_titleHeight;
			int x = CheckersBoard.getColumnNumber(cell) * cellSize + m_xOffset;
			gWork.setColor(0xa00000);
			gWork.fillRect(x, y, cellSize, cellSize);
		}
		
		byte gameState = m_checkersBoard.getGameState();
		byte moveState = m_checkersBoard.getMoveState();
		if (gameState == GameState.DO_MOVE &&
			moveState == MoveState.SELECT_TARGET_CELL)
		{
			// Draw All Available Target Cells
			gWork.setColor(0x00a000);
			int targetMoveOptionsCount = m_checkersBoard.getTargetMoveOptionsCount();
			for (byte i = 0; i < targetMoveOptionsCount; i++)
			{
				byte cell = m_checkersBoard.getTargetMoveOptionCell(i);
				int y = CheckersBoard.getRowNumber(cell) * cellSize + m_titleHeight;
				int x = CheckersBoard.getColumnNumber(cell) * cellSize + m_xOffset;
				gWork.drawRect(x, y, cellSize, cellSize);
			}
			
			// Fill Selected Available Target Cell
			byte selectedTargetCell = m_checkersBoard.getSelectedTargetCell();
			// A negative value means that no target is currently selected.
			if (selectedTargetCell >= 0)
			{
				int y = CheckersBoard.getRowNumber(selectedTargetCell)*cellSize + m_titleHeight;
				int x = CheckersBoard.getColumnNumber(selectedTargetCell)*cellSize + m_xOffset;
				// Still uses the green set before the loop, so the chosen target is shown as a
				// solid green square among the outlines.
				gWork.fillRect(x, y, cellSize, cellSize);
			}
		}
	}
	
	/**
	 * White is drawn light and Black dark. Any other type keeps the current color.
	 */
	private void selectArmyColor(Graphics gWork, byte armyType)
	{
		switch (armyType)
		{
		case Army.WHITE:
			gWork.setColor(0xc8ffc8);
			break;
		case Army.BLACK:
			gWork.setColor(0x141464);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws a disc inset 2 pixels from the cell edges with two spikes towards the top corners.
	 * Power mode adds two spikes towards the bottom corners.
	 */
	private void paintMySoldier(Graphics gWork, int cellSize, Soldier s, byte armyType, byte cell)
	{
		int xLeft = CheckersBoard.getColumnNumber(cell)*cellSize + m_xOffset;
		int yLeft = CheckersBoard.getRowNumber(cell)*cellSize + m_titleHeight;
		int xCenter = xLeft + cellSize/2;
		int yCenter = yLeft + cellSize/2;
		
		selectArmyColor(gWork, armyType);
		
		gWork.fillArc(xLeft+2, yLeft+2, cellSize-4, cellSize-4, 0, 360);
		int triangleOffset = cellSize/4;
		gWork.fillTriangle(xCenter, yCenter-triangleOffset, 
						   xCenter-triangleOffset, yCenter, 
						   xLeft+2, yLeft+2);
		gWork.fillTriangle(xCenter, yCenter-triangleOffset, 
						   xCenter+triangleOffset, yCenter, 
						   xLeft+cellSize-2, yLeft+2);
		if (s.isPowerMode())
		{
			gWork.fillTriangle(xCenter-triangleOffset, yCenter, 
							   xCenter, yCenter+triangleOffset, 
							   xLeft+2, yLeft+cellSize-2);
			gWork.fillTriangle(xCenter+triangleOffset, yCenter, 
							   xCenter, yCenter+triangleOffset, 
							   xLeft+cellSize-2, yLeft+cellSize-2);
		}
		
		String soldierId = Integer.toString(s.getSoldierId());
		Font curFont = gWork.getFont();
		int idHeight = curFont.getHeight();
		int curColor = gWork.getColor();
		// Inverts the RGB bits so that the id contrasts with the piece. For example, 0xc8ffc8
		// becomes 0x370037 and 0x141464 becomes 0xebeb9b. The colour is restored afterwards.
		gWork.setColor(~curColor & 0x00ffffff);
		gWork.drawString(soldierId, xCenter, yCenter - idHeight/2, Graphics.TOP | Graphics.HCENTER);
		gWork.setColor(curColor);
	}
	
	/**
	 * Mirrors paintMySoldier: the base spikes point towards the bottom corners and power mode adds
	 * spikes towards the top corners.
	 */
	private void paintEnemySoldier(Graphics gWork, int cellSize, Soldier s, byte armyType, byte cell)
	{
		int xLeft = CheckersBoard.getColumnNumber(cell)*cellSize + m_xOffset;
		int yLeft = CheckersBoard.getRowNumber(cell)*cellSize + m_titleHeight;
		int xCenter = xLeft + cellSize/2;
		int yCenter = yLeft + cellSize/2;
		
		selectArmyColor(gWork, armyType);

		gWork.fillArc(xLeft+2, yLeft+2, cellSize-4, cellSize-4, 0, 360);
		int triangleOffset = cellSize/4;
		gWork.fillTriangle(xCenter-triangleOffset, yCenter, 
						   xCenter, yCenter+triangleOffset, 
						   xLeft+2, yLeft+cellSize-2);
		gWork.fillTriangle(xCenter+triangleOffset, yCenter, 
						   xCenter, yCenter+triangleOffset, 
						   xLeft+cellSize-2, yLeft+cellSize-2);
		if (s.isPowerMode())
		{
			gWork.fillTriangle(xCenter, yCenter-triangleOffset, 
							   xCenter-triangleOffset, yCenter, 
							   xLeft+2, yLeft+2);
			gWork.fillTriangle(xCenter, yCenter-triangleOffset, 
							   xCenter+triangleOffset, yCenter, 
							   xLeft+cellSize-2, yLeft+2);
		}

		String soldierId = Integer.toString(s.getSoldierId());
		Font curFont = gWork.getFont();
		int idHeight = curFont.getHeight();
		int curColor = gWork.getColor();
		gWork.setColor(~curColor & 0x00ffffff);
		gWork.drawString(soldierId, xCenter, yCenter - idHeight/2, Graphics.TOP | Graphics.HCENTER);
		gWork.setColor(curColor);
	}
	
	private void paintMyArmy(Graphics gWork, int cellSize)
	{
		Army myArmy = m_checkersBoard.getMyArmy();
		if (myArmy != null)
		{
			// Empty (null) slots are skipped.
			for (byte i = 0; i < Army.MAX_SOLDIERS; i++)
			{
				Soldier s = myArmy.getSoldier(i);
				if (s != null)
				{
					paintMySoldier(gWork, cellSize, s, myArmy.getType(), s.getCell());
				}
			}
		}
	}

	private void paintEnemyArmy(Graphics gWork, int cellSize)
	{
		Army enemyArmy = m_checkersBoard.getEnemyArmy();
		if (enemyArmy != null)
		{
			for (byte i = 0; i < Army.MAX_SOLDIERS; i++)
			{
				Soldier s = enemyArmy.getSoldier(i);
				if (s != null)
				{
					// Enemy soldiers store cells in the enemy's orientation, so each cell is
					// converted before the position is computed.
					paintEnemySoldier(gWork, cellSize, s, enemyArmy.getType(), 
							CheckersBoard.cellFromEnemyView(s.getCell()));
				}
			}
		}
	}
}
