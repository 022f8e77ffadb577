/*
 * Closing the peer's stream into an accepted game makes the handset show an ERROR alert, mark the
 * game inactive and end its game thread.
 */
package JalbeRo;

import static JalbeRo.Handset.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class LostLinkTest {
	@Test
	public void theEndOfThePeersStreamShowsTheErrorAndStopsTheGame() throws Exception {
		start();
		toBoard();
		game(false);
		toApp.close();
		await("the error alert", () -> screen() instanceof Alert);
		assertEquals("ERROR", screen().getTitle());
		assertFalse(app.isGameActive());
		awaitEnd(GameThread.class);
	}
}
