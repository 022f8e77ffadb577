/*
 * Plays the connecting side with this test as the peer: keys choose and send a step, the peer's
 * step shows on the board, and a move keyed while the handset's answer to the peer is still
 * blocked is sent after that answer.
 */
package JalbeRo;

import static JalbeRo.Handset.*;
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import JalbeRo.BTMessages.MoveNotificationMessage;
import JalbeRo.BTMessages.MoveNotificationMessageResponse;

import org.junit.Test;

public class MoveTest {
	@Test(timeout = 60000)
	public void keysChooseAndMoveASoldierAndThePeersMoveShowsOnTheBoard() throws Exception {
		start();
		toBoard();
		CheckersBoard board = game(true);
		await("Play in the title with no key pressed", () -> "Play".equals(title()));
		Army mine = board.getMyArmy();
		// With nothing selected, the first RIGHT picks soldier 0 and the second picks soldier 1.
		key(RIGHT);
		key(RIGHT);
		assertSame(mine.getSoldier((byte) 1), board.getSelectedSoldier());
		// UP opens the targets of soldier 1 at 58, which are 49 and 51, and LEFT and RIGHT walk
		// between them.
		key(UP);
		assertEquals(49, board.getSelectedTargetCell());
		key(RIGHT);
		assertEquals(51, board.getSelectedTargetCell());
		key(LEFT);
		assertEquals(49, board.getSelectedTargetCell());
		key(DOWN);
		assertEquals(MoveState.SELECT_SOLDIER, board.getMoveState());
		key(LEFT);
		assertSame(mine.getSoldier((byte) 0), board.getSelectedSoldier());
		awaitTurn();
		key(FIRE);
		key(FIRE);
		MoveNotificationMessage sent = appMove(GameState.DO_MOVE);
		assertArrayEquals(new byte[] {0, 49, GameState.WAIT_FOR_ENEMY},
			new byte[] {sent.getSoldierIndex(), sent.getTargetCell(), sent.getGameState()});
		assertEquals(49, mine.getSoldier((byte) 0).getCell());
		await("Wait in the title", () -> "Wait".equals(title()));

		// The peer's soldier 3 steps from its cell 62 to 53: cells 1 and 10 on this board.
		MoveNotificationMessageResponse answer = peerMove(3, 53, GameState.WAIT_FOR_ENEMY);
		assertEquals(MoveNotificationMessageResponse.RESP_OK, answer.getResponseCode());
		assertEquals(GameState.DO_MOVE, answer.getGameState());
		assertEquals(CellState.EMPTY_CELL, board.getCellState((byte) 1));
		assertEquals(CellState.ENEMY_CELL, board.getCellState((byte) 10));
		await("Play in the title", () -> "Play".equals(title()));

		// A move made while the handset still writes its answer to the peer's move is sent too.
		play(1, 51);
		appMove(GameState.DO_MOVE);
		// Holding the pipe's monitor stalls the handset's write, since PipedInputStream's receive
		// synchronizes on it, so soldier 0's keys for 49 to 40 come while the answer to the peer's
		// move is pending.
		synchronized (fromAppPipe) {
			peerSends(2, 51, GameState.WAIT_FOR_ENEMY);
			await("the peer's move", () -> board.getGameState() == GameState.DO_MOVE);
			move(0, 40);
		}
		// That answer comes first on the stream, then the held move.
		new MoveNotificationMessageResponse().readMessage(fromApp);
		assertEquals(40, appMove(GameState.DO_MOVE).getTargetCell());
	}
}
