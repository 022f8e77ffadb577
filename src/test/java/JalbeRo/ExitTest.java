/*
 * Exit on the idle board ends the MIDlet, seen when the host's current MIDlet is no longer this
 * one.
 */
package JalbeRo;

import static JalbeRo.Handset.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() {
		start();
		toBoard();
		press("Exit");
		await("the host to end the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != app);
	}
}
