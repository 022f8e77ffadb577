/*
 * Starts one handset for the whole class, so every test shares it and toBoard leaves the About
 * form if it still shows; the tests cover the first screen and the idle board's commands, the
 * About link, and the passcode form's length check and Cancel.
 */
package JalbeRo;

import static JalbeRo.Handset.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class StartTest {
	/**
	 * The MIDlet's first screen, kept so that the link test can use the About form after another
	 * test has left it.
	 */
	private static Displayable first;

	@BeforeClass
	public static void startHandset() {
		first = start();
	}

	@Test
	public void aboutFormComesFirstAndItsExitBringsTheBoardWithNothingOfTheFormUnderIt() {
		assertTrue(first instanceof AboutForm);
		CheckersBoardView board = toBoard();
		assertEquals(Arrays.asList("Accept", "Connect", "Exit", "Help"), labels());
		// Painted over a white image, as over the form's pixels: the strips beside the last row of
		// cells come out black.
		Image shown = Image.createImage(board.getWidth(), board.getHeight());
		board.paint(shown.getGraphics());
		int[] corners = new int[2];
		// Reads one pixel from each bottom corner: x 0 and x width - 1 on the last row.
		shown.getRGB(corners, 0, 1, 0, board.getHeight() - 1, 1, 1);
		shown.getRGB(corners, 1, 1, board.getWidth() - 1, board.getHeight() - 1, 1, 1);
		assertArrayEquals(new int[] {0xff000000, 0xff000000}, corners);
	}

	@Test
	public void aboutFormLinkAsksTheHostToOpenTheHomePage() {
		List<String> messages = new Vector<>();
		// The headless host reports the MIDlet's platform request as a message, which this
		// listener collects.
		Message.addListener((level, title, text, throwable) -> messages.add(text));
		AboutForm about = (AboutForm) first;
		// Calls the form's handler as a press on the link would, with the command on the form's
		// second item.
		about.commandAction(new Command("HomePage", Command.ITEM, 0), about.get(1));
		await("the host's message", () -> messages.contains(
			"MIDlet requests that the device handle the following URL: http://games.example/checkers"));
	}

	@Test
	public void passCodeNeedsFourDigitsAndItsAlertAndCancelGoBackToIdle() {
		toBoard();
		press("Accept");
		enterPassCode("123");
		await("the error alert", () -> screen() instanceof Alert);
		assertEquals("PassCode should be 4 digits", ((Alert) screen()).getString());
		press("OK");
		CheckersBoardView board = toBoard();
		// Painting sets the title that title() reads, and on the idle board that title is empty.
		board.paint(Image.createImage(board.getWidth(), board.getHeight()).getGraphics());
		assertEquals("", title());
		assertEquals(Arrays.asList("Accept", "Connect", "Exit", "Help"), labels());
		press("Connect");
		await("the passcode form", () -> "PassCode".equals(screen().getTitle()));
		assertEquals(Arrays.asList("OK", "Cancel"), labels());
		press("Cancel");
		toBoard();
		assertEquals(Arrays.asList("Accept", "Connect", "Exit", "Help"), labels());
	}
}
