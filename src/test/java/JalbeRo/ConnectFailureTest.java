package JalbeRo;

import static JalbeRo.Handset.*;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ConnectFailureTest {
	@Test
	public void connectWithNoPeerInRangeSaysItCouldNotConnect() throws Exception {
		air();
		start();
		toBoard();
		press("Connect");
		enterPassCode("1234");
		await("the error alert", () -> screen() instanceof Alert
			&& "Could not connect to JalbeRo Peer".equals(((Alert) screen()).getString()));
	}
}
