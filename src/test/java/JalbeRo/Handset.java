package JalbeRo;

import JalbeRo.BTMessages.MoveNotificationMessage;
import JalbeRo.BTMessages.MoveNotificationMessageResponse;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.fail;

/**
 * Test helper: one JalbeRo handset hosted by MicroEmulator's headless host in this JVM (each test
 * class has a JVM of its own), worked as a user works it. The other handset is either this test,
 * at the far end of piped streams in the wire format of the project's own BTMessages classes, or
 * Peer in a second JVM on the same BlueCove emulated air.
 */
final class Handset {
	static JalbeRoApp app;
	static DisplayAccess display;
	/** The peer's ends of a game started by game(). */
	static DataInputStream fromApp;
	static DataOutputStream toApp;
	/** The pipe under fromApp: while a test holds its lock, the handset's next write waits. */
	static PipedInputStream fromAppPipe;
	private static String airPort;
	private static BufferedReader peerOutput;

	/** Starts the MIDlet and returns its first screen. */
	static Displayable start() {
		System.setProperty("java.awt.headless", "true");
		new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "JalbeRo.JalbeRoApp"})).start();
		await("the first screen", () -> {
			app = JalbeRoApp.getInstance();
			MIDletAccess access = app == null ? null : MIDletBridge.getMIDletAccess(app);
			display = access == null ? null : access.getDisplayAccess();
			return display != null && display.getCurrent() != null;
		});
		return display.getCurrent();
	}

	static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static Displayable screen() {
		return display.getCurrent();
	}

	static List<String> labels() {
		List<String> labels = new ArrayList<>();
		for (Object ui : display.getCurrentUI().getCommandsUI()) {
			labels.add(((CommandUI) ui).getCommand().getLabel());
		}
		return labels;
	}

	/** Presses the command that the current screen shows under this label. */
	static void press(String label) {
		Displayable shown = screen();
		for (Object ui : display.getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals(label)) {
				display.commandAction(command, shown);
				return;
			}
		}
		fail(label + " is not offered; offered: " + labels());
	}

	/** Presses the key of a game action and waits until the host has handled it. */
	static void key(int gameAction) {
		display.keyPressed(((Canvas) screen()).getKeyCode(gameAction));
		CountDownLatch handled = new CountDownLatch(1);
		display.getDisplay().callSerially(handled::countDown);
		try {
			handled.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Leaves the About form for the board screen, as its Exit does. */
	static CheckersBoardView toBoard() {
		if (screen() instanceof AboutForm) {
			press("Exit");
		}
		await("the board screen", () -> screen() instanceof CheckersBoardView);
		return (CheckersBoardView) screen();
	}

	/** Types the digits into the passcode form that Accept and Connect show, and presses OK. */
	static void enterPassCode(String digits) {
		await("the passcode form", () -> "PassCode".equals(screen().getTitle()));
		((TextField) ((Form) screen()).get(0)).setString(digits);
		press("OK");
	}

	/** The title that the board screen last drew. */
	static String title() {
		return screen() instanceof CheckersBoardView ? ((CheckersBoardView) screen()).m_strTitle : null;
	}

	/** Starts a game as ConnectThread (connecting) or JalbeRoServer does, with this test as the peer. */
	static CheckersBoard game(boolean connecting) throws IOException {
		PipedInputStream appIn = new PipedInputStream();
		fromAppPipe = new PipedInputStream();
		toApp = new DataOutputStream(new PipedOutputStream(appIn));
		fromApp = new DataInputStream(fromAppPipe);
		DataOutputStream appOut = new DataOutputStream(new PipedOutputStream(fromAppPipe));
		app.notifyGameActive();
		if (connecting) {
			app.startGame(null, new DataInputStream(appIn), appOut);
		} else {
			app.acceptGame(null, new DataInputStream(appIn), appOut);
		}
		return app.getCheckersBoard();
	}

	/** Waits until it is the handset's turn and its game thread waits for the move. */
	static void awaitTurn() {
		await("the handset's turn", () -> app.getCheckersBoard().getGameState() == GameState.DO_MOVE
			&& app.getAppState() == AppState.ACTIVE && Thread.getAllStackTraces().entrySet().stream()
				.anyMatch(t -> t.getKey().getState() == Thread.State.WAITING && Arrays.stream(t.getValue())
					.anyMatch(frame -> frame.getMethodName().equals("waitForMove"))));
	}

	/** Waits until no thread runs code of this class any more. */
	static void awaitEnd(Class<?> runner) {
		await(runner.getSimpleName() + " to end", () -> Thread.getAllStackTraces().values().stream().noneMatch(
			frames -> Arrays.stream(frames).anyMatch(frame -> frame.getClassName().equals(runner.getName()))));
	}

	/** Moves the handset's soldier to the cell with RIGHT and FIRE, as the in-game Help tells. */
	static void play(int soldier, int cell) {
		awaitTurn();
		move(soldier, cell);
	}

	/** The keys of play, pressed whether or not the game thread waits for them yet. */
	static void move(int soldier, int cell) {
		CheckersBoard board = app.getCheckersBoard();
		Soldier chosen = board.getMyArmy().getSoldier((byte) soldier);
		for (int i = 0; i < Army.MAX_SOLDIERS && board.getSelectedSoldier() != chosen; i++) {
			key(Canvas.RIGHT);
		}
		key(Canvas.FIRE);
		for (int i = 0; i < Army.MAX_SOLDIERS && board.getSelectedTargetCell() != cell; i++) {
			key(Canvas.RIGHT);
		}
		key(Canvas.FIRE);
	}

	/** Reads the handset's move and answers it with code 0 and the peer's resulting state. */
	static MoveNotificationMessage appMove(byte peerState) throws IOException {
		MoveNotificationMessage move = new MoveNotificationMessage();
		move.readMessage(fromApp);
		MoveNotificationMessageResponse answer = new MoveNotificationMessageResponse();
		answer.setGameState(peerState);
		answer.writeMessage(toApp);
		return move;
	}

	/** Sends the peer's move, in the peer's own cell numbering, and returns the handset's answer. */
	static MoveNotificationMessageResponse peerMove(int soldier, int cell, byte state) throws IOException {
		peerSends(soldier, cell, state);
		MoveNotificationMessageResponse answer = new MoveNotificationMessageResponse();
		answer.readMessage(fromApp);
		return answer;
	}

	/** Sends the peer's move without waiting for the handset's answer. */
	static void peerSends(int soldier, int cell, byte state) throws IOException {
		MoveNotificationMessage move = new MoveNotificationMessage();
		move.setSoldierIndex((byte) soldier);
		move.setTargetCell((byte) cell);
		move.setGameState(state);
		move.writeMessage(toApp);
	}

	/** Starts BlueCove's emulated air in this JVM, on a free port, for this handset and for Peer. */
	static void air() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			airPort = Integer.toString(socket.getLocalPort());
		}
		System.setProperty("java.rmi.server.hostname", "localhost");
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
		System.setProperty("bluecove.emu.rmiRegistryPort", airPort);
		com.intel.bluetooth.rmi.Server.main(new String[] {"--port", airPort});
	}

	/** Starts Peer in a JVM of its own on the air; it ends with this one. */
	static void peer(String... args) throws IOException {
		List<String> command = new ArrayList<>(Arrays.asList(
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryHost=localhost",
			"-Dbluecove.emu.rmiRegistryPort=" + airPort,
			"-cp", System.getProperty("java.class.path"), Peer.class.getName()));
		command.addAll(Arrays.asList(args));
		Process peer = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Runtime.getRuntime().addShutdownHook(new Thread(peer::destroy));
		peerOutput = new BufferedReader(new InputStreamReader(peer.getInputStream()));
	}

	/** The next line that Peer reports, without BlueCove's own output. */
	static String peerSays() throws IOException {
		for (String line = peerOutput.readLine(); line != null; line = peerOutput.readLine()) {
			if (line.startsWith(Peer.REPORT)) {
				return line.substring(Peer.REPORT.length());
			}
		}
		return null;
	}
}
