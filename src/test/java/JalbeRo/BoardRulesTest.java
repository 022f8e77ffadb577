package JalbeRo;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BoardRulesTest {
	/** A board on which this side's soldiers stand on the given cells, started as the connecting side. */
	private static CheckersBoard board(int... cells) {
		CheckersBoard board = new CheckersBoard();
		for (byte i = 0; i < cells.length; i++) {
			board.getMyArmy().getSoldier(i).setCell((byte) cells[i]);
		}
		board.startGame();
		return board;
	}

	/** The cells that the selected soldier is offered; the choice is undone after. */
	private static List<Integer> targets(CheckersBoard board) {
		board.commitSoldierSelection();
		List<Integer> cells = new ArrayList<>();
		for (byte i = 0; i < board.getTargetMoveOptionsCount(); i++) {
			cells.add((int) board.getTargetMoveOptionCell(i));
		}
		board.cancelSoldierSelection();
		return cells;
	}

	@Test
	public void cellsAtTheEdgesOfferNoMoveOrKillBeyondTheBorder() {
		// Soldier 1 at 8 faces the enemy at 1 with no row beyond it, so it has nothing to do.
		CheckersBoard board = board(56, 8, 60, 55);
		board.selectSoldierRight();
		assertEquals(Arrays.asList(49), targets(board));
		board.selectSoldierRight();
		assertEquals(60, board.getSelectedSoldier().getCell());
		board.selectSoldierLeft();
		board.selectSoldierLeft();
		assertEquals(55, board.getSelectedSoldier().getCell());
		assertEquals(Arrays.asList(46), targets(board));
		assertEquals(CellState.INVALID_CELL, board.getCellState((byte) -1));
		assertEquals(CellState.INVALID_CELL, board.getCellState((byte) 64));

		CheckersBoard crowned = new CheckersBoard();
		crowned.getMyArmy().getSoldier((byte) 0).enablePowerMode();
		crowned.startGame();
		crowned.selectSoldierRight();
		assertEquals("no row below the last", Arrays.asList(49), targets(crowned));
	}

	@Test
	public void enemyCellsAreTheHalfTurnOfThisBoard() {
		for (byte cell = 0; cell <= CheckersBoard.LAST_CELL_INDEX; cell++) {
			assertEquals(CheckersBoard.LAST_CELL_INDEX - cell, CheckersBoard.cellToEnemyView(cell));
			assertEquals(cell, CheckersBoard.cellFromEnemyView(CheckersBoard.cellToEnemyView(cell)));
		}
		// Both armies start on their own last row; the enemy's shows on this board's first.
		CheckersBoard board = new CheckersBoard();
		for (byte cell = 0; cell < CheckersBoard.MAX_COLS; cell++) {
			assertEquals(cell % 2 == 1 ? CellState.ENEMY_CELL : CellState.EMPTY_CELL, board.getCellState(cell));
		}
	}

	@Test
	public void enemyMovesOutOfRangeOrByARemovedSoldierAreIgnored() {
		CheckersBoard board = new CheckersBoard();
		board.acceptGame();
		byte[][] moves = {{4, 49}, {-1, 49}, {0, 64}, {0, -1},
			{0, 7}}; // a jump over this side's soldier at 56 would land off the board
		for (byte[] move : moves) {
			board.notifyEnemyMove(move[0], move[1], GameState.WAIT_FOR_ENEMY);
		}
		assertEquals(GameState.WAIT_FOR_ENEMY, board.getGameState());
		assertEquals(56, board.getEnemyArmy().getSoldier((byte) 0).getCell());
		assertEquals(Army.MAX_SOLDIERS, board.getMyArmy().getSoldierCount());

		board.getEnemyArmy().killSoldierInCell((byte) 56);
		board.notifyEnemyMove((byte) 0, (byte) 49, GameState.WAIT_FOR_ENEMY);
		assertEquals(GameState.WAIT_FOR_ENEMY, board.getGameState());
	}
}
