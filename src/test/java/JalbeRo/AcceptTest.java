/*
 * Accepts with passcode 1234, then Peer sends three start requests, each on a fresh link: the
 * wrong-passcode and wrong-version ones get a refusal code and a closed link, and the third starts
 * a game with this handset as White, waiting.
 */
package JalbeRo;

import static JalbeRo.Handset.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AcceptTest {
	@Test(timeout = 60000)
	public void acceptAnswersEachStartRequestAndLetsTheRightPassCodeInAfterARefusal() throws Exception {
		air();
		start();
		toBoard();
		press("Accept");
		enterPassCode("1234");
		await("the waiting title", () -> "1234 - Waiting...".equals(title()));
		// Each argument is VERSION:PASSCODE.
		peer("connect", "3:5678", "2:1234", "3:1234");
		assertEquals("wrong passcode, link closed", "2 -1", peerSays());
		assertEquals("wrong version, link closed", "3 -1", peerSays());
		assertEquals("accepted", "0", peerSays());
		assertEquals("game service records", "1", peerSays());
		await("the game on White, waiting", () -> "Wait".equals(title()));
		assertEquals(Army.WHITE, app.getCheckersBoard().getMyArmy().getType());
		assertEquals(GameState.WAIT_FOR_ENEMY, app.getCheckersBoard().getGameState());
	}
}
