/*
 * Peer accepts over the emulated air, and Connect sends version 3 and passcode 0042 as the number
 * 42; the connecting handset then plays Black and moves first.
 */
package JalbeRo;

import static JalbeRo.Handset.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConnectTest {
	@Test
	public void connectFindsThePeerSendsVersionAndPassCodeAndStartsOnBlackWithTheFirstMove() throws Exception {
		air();
		peer("accept");
		assertEquals("ready", peerSays());
		start();
		toBoard();
		press("Connect");
		enterPassCode("0042");
		assertEquals("3 42", peerSays());
		await("the game on Black, playing", () -> "Play".equals(title()));
		assertEquals(Army.BLACK, app.getCheckersBoard().getMyArmy().getType());
		assertEquals(GameState.DO_MOVE, app.getCheckersBoard().getGameState());
	}
}
