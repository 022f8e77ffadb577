/*
 * Plays the accepting side against this test as the peer over pipes, checking that the handset's
 * soldier 1 must capture, chains three jumps, then is crowned on row 0 and may step back down.
 */
package JalbeRo;

import static JalbeRo.Handset.*;
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import JalbeRo.BTMessages.MoveNotificationMessage;

import org.junit.Test;

public class CaptureTest {
	@Test
	public void killsAreMandatoryChainAndRemoveThePieceAndTheFarRowCrowns() throws Exception {
		start();
		toBoard();
		CheckersBoard board = game(false);
		// The peer moves first: a capture's further steps (state 2) keep this handset waiting, and
		// the peer's moves are taken as sent, so they place its soldiers at 51, 35 and 19 here.
		assertEquals(GameState.WAIT_FOR_ENEMY, peerMove(1, 12, GameState.DO_MOVE).getGameState());
		assertEquals(GameState.WAIT_FOR_ENEMY, peerMove(2, 28, GameState.DO_MOVE).getGameState());
		assertEquals(GameState.DO_MOVE, peerMove(3, 44, GameState.WAIT_FOR_ENEMY).getGameState());

		awaitTurn();
		// Only soldier 1, starting at 58, has a kill: over 51 to 44.
		key(RIGHT);
		Soldier killer = board.getMyArmy().getSoldier((byte) 1);
		assertSame("soldier 0 can only step, so it is passed over", killer, board.getSelectedSoldier());
		key(FIRE);
		assertEquals("the step to 49 gives way to the kill", 1, board.getTargetMoveOptionsCount());
		key(FIRE);
		// A kill is sent as the cell of the jumped soldier, 51, with DO_MOVE because another jump
		// follows; answering WAIT_FOR_ENEMY keeps the peer waiting.
		MoveNotificationMessage sent = appMove(GameState.WAIT_FOR_ENEMY);
		assertArrayEquals(new byte[] {1, 51, GameState.DO_MOVE},
			new byte[] {sent.getSoldierIndex(), sent.getTargetCell(), sent.getGameState()});
		assertEquals(44, killer.getCell());
		assertNull(board.getEnemyArmy().getSoldier((byte) 1));

		// Jumps go from 44 over 35 to 26, then from 26 over 19 to 12.
		play(1, 35);
		assertEquals(GameState.DO_MOVE, appMove(GameState.WAIT_FOR_ENEMY).getGameState());
		play(1, 19);
		sent = appMove(GameState.DO_MOVE);
		assertEquals(GameState.WAIT_FOR_ENEMY, sent.getGameState());
		assertEquals(12, killer.getCell());
		assertEquals(1, board.getEnemyArmy().getSoldierCount());

		peerMove(0, 49, GameState.WAIT_FOR_ENEMY);
		play(1, 3);
		appMove(GameState.DO_MOVE);
		assertTrue(killer.isPowerMode());
		peerMove(0, 40, GameState.WAIT_FOR_ENEMY);
		// A crowned soldier may step back down, from 3 to 12, and a step is sent as its landing
		// cell.
		play(1, 12);
		assertEquals(12, appMove(GameState.DO_MOVE).getTargetCell());
		assertEquals(12, killer.getCell());
	}
}
