package JalbeRo;

import static JalbeRo.Handset.*;
import static org.junit.Assert.assertEquals;

import JalbeRo.BTMessages.StartMessageResponse;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ConnectFailureTest {
	@Test
	public void aRefusedConnectSaysItCouldNotConnectOnceAndItsOkBringsBackTheBoard() throws Exception {
		air();
		peer("accept", Byte.toString(StartMessageResponse.RESP_PASSCODE_MISMATCH));
		assertEquals("ready", peerSays());
		start();
		toBoard();
		press("Connect");
		enterPassCode("5678");
		assertEquals("3 5678", peerSays());
		// The refusal is followed by a failed retry: two errors, one alert with the last one's text.
		await("the error alert", () -> screen() instanceof Alert
			&& "Could not connect to JalbeRo Peer".equals(((Alert) screen()).getString()));
		// Pressed once ConnectThread has reported both, as a person's OK comes after them.
		awaitEnd(ConnectThread.class);
		press("OK");
		toBoard();
		await("the connecting title", () -> "5678 - Connecting...".equals(title()));
		assertEquals(Arrays.asList("Exit", "Help"), labels());
		press("Exit");
		await("the host to end the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != app);
	}
}
