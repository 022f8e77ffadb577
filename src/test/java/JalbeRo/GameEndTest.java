package JalbeRo;

import static JalbeRo.Handset.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameEndTest {
	@Test
	public void theSideLeftWithNoSoldierThatCanMoveLosesAndTheOtherWins() throws Exception {
		start();
		toBoard();
		CheckersBoard board = game(true);
		for (int cell = 58; cell <= 62; cell += 2) {
			board.getMyArmy().killSoldierInCell((byte) cell);
		}
		play(0, 49);
		appMove(GameState.DO_MOVE);
		// The peer's soldier jumps from its cell 21 over this handset's last soldier, at 14 there.
		peerMove(1, 21, GameState.DO_MOVE);
		assertEquals(GameState.OVER_LOST, peerMove(1, 14, GameState.WAIT_FOR_ENEMY).getGameState());
		assertEquals(0, board.getMyArmy().getSoldierCount());
		await("Game Lost in the title", () -> "Game Lost".equals(title()));

		game(true);
		play(0, 49);
		// A peer whose soldiers are all stuck after this move answers that it has lost.
		appMove(GameState.OVER_LOST);
		await("Game Won in the title", () -> "Game Won".equals(title()));
	}
}
