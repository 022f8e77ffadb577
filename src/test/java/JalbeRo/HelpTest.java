/*
 * Help shows one text on the idle board and another in a game, and its Exit returns to the very
 * screen it came from; game() brings a new board screen, which the test tells apart from the idle
 * one by identity.
 */
package JalbeRo;

import static JalbeRo.Handset.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class HelpTest {
	@Test
	public void helpExplainsConnectingFirstAndKeysInAGameAndItsExitReturnsToTheBoard() throws Exception {
		start();
		CheckersBoardView idle = toBoard();
		press("Help");
		assertTrue(helpText().startsWith("JalbeRo is played between two players"));
		press("Exit");
		await("the board screen", () -> screen() == idle);
		game(true);
		await("the game's board", () -> screen() instanceof CheckersBoardView && screen() != idle);
		CheckersBoardView inGame = (CheckersBoardView) screen();
		press("Help");
		assertTrue(helpText().startsWith("Keys\n\nRIGHT, LEFT:"));
		press("Exit");
		await("the game's board", () -> screen() == inGame);
	}

	/**
	 * The help text is the form's first item.
	 */
	private static String helpText() {
		await("the help form", () -> "Help".equals(screen().getTitle()));
		return ((StringItem) ((Form) screen()).get(0)).getText();
	}
}
