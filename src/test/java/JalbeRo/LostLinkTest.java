package JalbeRo;

import static JalbeRo.Handset.*;
import static org.junit.Assert.*;

import java.util.Arrays;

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
		await("the game thread to end", () -> Thread.getAllStackTraces().values().stream().noneMatch(
			frames -> Arrays.stream(frames).anyMatch(frame -> frame.getClassName().equals(GameThread.class.getName()))));
	}
}
