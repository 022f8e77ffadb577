package JalbeRo;

import JalbeRo.BTMessages.MoveNotificationMessage;
import JalbeRo.BTMessages.MoveNotificationMessageResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The single app instance, reached by other classes through getInstance(). m_appState holds an
 * AppState value: IN_COMM while a local move waits for the peer's reply, ABORTED once the
 * connection is lost.
 */
public class JalbeRoApp extends MIDlet implements CommandListener {
	/**
	 * Both handsets must use the same UUID. The server registers its service under it, and false
	 * selects the long 128-bit form.
	 */
	public static final UUID SERVICE_UUID = new UUID("97A8D1A3019D4642A9F95137F7C7223A", false);
	/**
	 * The server compares this with the client's start message and rejects a mismatch with
	 * RESP_VERSION_MISMATCH.
	 */
	public static final int APP_VERSION = 3;

	public JalbeRoApp() {
		m_btConnection = null;
		m_appState = AppState.INACTIVE;
		// Set here so that getInstance() returns this MIDlet to the server and game threads.
		m_theApp = this;
		m_dbgAlert = null;
		m_errorAlert = null;
		m_gameHelpView = null;
	}
	
	/**
	 * The message objects and streams must exist before the game thread starts, because that
	 * thread calls sendMoveMessage and readEnemyMove at once. On the Accept side this runs on the
	 * server thread.
	 */
	private void initializeGame(Connection conn, DataInputStream inStream, DataOutputStream outStream) {
		m_moveMsg = new MoveNotificationMessage();
		m_moveMsgResponse = new MoveNotificationMessageResponse();

		m_btConnection = conn;
		m_btInStream = inStream;
		m_btOutStream = outStream;
		
		m_checkersBoard = new CheckersBoard();
		// Replaces the placeholder view from startApp, which had no board, with one bound to the
		// real board.
		m_checkersBoardView = new CheckersBoardView(m_checkersBoard);
		
		m_cmdExit = new Command("Exit", Command.EXIT, 0);
		m_cmdHelp = new Command("Help", Command.HELP, 0);
		
		m_checkersBoardView.addCommand(m_cmdExit);
		m_checkersBoardView.addCommand(m_cmdHelp);
		m_checkersBoardView.setCommandListener(this);

		Display disp = Display.getDisplay(this);
		disp.setCurrent(m_checkersBoardView);
		
		// Set before the thread starts, so the game reads as running from its first pass.
		m_appState = AppState.ACTIVE;
		m_gameThread = new GameThread();
		m_gameThread.start();
	}
	
	/**
	 * startGame and acceptGame share all setup and differ only in the board call that follows it.
	 * The view was made current before that call set the board's state, so it is repainted after.
	 */
	public void startGame(Connection conn, DataInputStream inStream, DataOutputStream outStream) {
		initializeGame(conn, inStream, outStream);
		m_checkersBoard.startGame();
		m_checkersBoardView.repaint();
	}
	
	public void acceptGame(Connection conn, DataInputStream inStream, DataOutputStream outStream) {
		initializeGame(conn, inStream, outStream);
		m_checkersBoard.acceptGame();
		m_checkersBoardView.repaint();
	}
	
	public void dbgMsg(String message) {
	}

	/**
	 * One Alert is reused for every error. FOREVER makes the user dismiss it, after which the
	 * previously current screen comes back. A second error while it shows or is pending only
	 * changes its text.
	 */
	public void errorMsg(String message) {
		if (m_errorAlert == null) {
			m_errorAlert = new Alert("ERROR");
			m_errorAlert.setTimeout(Alert.FOREVER);
		}
		m_errorAlert.setString(message);
		// Runs behind any screen change already asked for, so the screen that comes back is the
		// one current when the alert shows, such as the board made current just before.
		final Display curDisp = Display.getDisplay(this);
		curDisp.callSerially(new Runnable() {
			public void run() {
				Displayable curWindow = curDisp.getCurrent();
				if (curWindow != m_errorAlert) {
					curDisp.setCurrent(m_errorAlert, curWindow);
				}
			}
		});
	}
	
	/**
	 * The server checks this flag to reject a second client with RESP_BUSY, and the game thread
	 * stops once it turns false.
	 */
	public void notifyGameActive() {
		m_gameActive = true;
	}
	
	public void notifyGameClose() {
		m_gameActive = false;
	}
	
	public boolean isGameActive() {
		return m_gameActive;
	}
	
	public static JalbeRoApp getInstance() {
		return m_theApp;
	}

	/**
	 * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	protected void destroyApp(boolean unconditional)
		throws MIDletStateChangeException {
	}

	/**
	 * @see javax.microedition.midlet.MIDlet#pauseApp()
	 */
	protected void pauseApp() {
	}

	/**
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	protected void startApp() throws MIDletStateChangeException {
		m_checkersBoardView = new CheckersBoardView(null);
		m_cmdConnect = new Command("Connect", Command.SCREEN, 0);
		m_cmdAccept = new Command("Accept", Command.SCREEN, 0);
		m_cmdExit = new Command("Exit", Command.EXIT, 0);
		m_cmdHelpConnect = new Command("Help", Command.HELP, 0);

		m_checkersBoardView.addCommand(m_cmdAccept);
		m_checkersBoardView.addCommand(m_cmdConnect);
		m_checkersBoardView.addCommand(m_cmdExit);
		m_checkersBoardView.addCommand(m_cmdHelpConnect);
		m_appAbout = new AboutForm();

		Display disp = Display.getDisplay(this);
		disp.setCurrent(m_appAbout);
	}

	/**
	 * @see javax.microedition.lcdui.CommandListener#commandAction(Command, Displayable)
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == m_cmdExit) {
			try {
				destroyApp(false);
				notifyDestroyed();
			} catch (MIDletStateChangeException e) {
				e.printStackTrace();
			}
		} else if (command == m_cmdConnect) {
			// CONNECT_GAME and ACCEPT_GAME record which action the passcode dialog should start when
			// it closes.
			m_appState = AppState.CONNECT_GAME;
			readPassCode();
		} else if (command == m_cmdAccept) {
			m_appState = AppState.ACCEPT_GAME;
			readPassCode();
		} else if (command == m_cmdPassCodeDone) {
			// The board view is made current first, so an error alert below returns to it rather
			// than to the discarded form.
			Display disp = Display.getDisplay(this);
			disp.setCurrent(m_checkersBoardView);
			String strPassCode = m_passCodeField.getString();
			// The field holds at most 4 numeric characters, so this accepts exactly 4. Leading
			// zeros are allowed: "0042" parses to 42 on both handsets, so the codes still match.
			if ((strPassCode != null) && (strPassCode.length() >= 4)) {
				m_passCode = Integer.parseInt(strPassCode);
				// Removed so the same handset cannot start a second Accept or Connect.
				m_checkersBoardView.removeCommand(m_cmdAccept);
				m_checkersBoardView.removeCommand(m_cmdConnect);
				switch (m_appState) {
					case AppState.CONNECT_GAME: 
						selectEnemy();
						break;
					case AppState.ACCEPT_GAME: 
						JalbeRoServer server = new JalbeRoServer();
						server.start();
						break;
					default:
						// Do nothing ...
				}
			} else {
				m_appState = AppState.INACTIVE;
				errorMsg("PassCode should be 4 digits");
			}
			
			// The references are dropped so the old form's commands can no longer match.
			// readPassCode builds new ones each time.
			m_passCodeForm = null;
			m_passCodeField = null;
			m_cmdPassCodeDone = null;
			m_cmdPassCodeCancel = null;
		} else if (command == m_cmdPassCodeCancel) {
			// Cancel returns to idle and leaves Accept and Connect available.
			m_appState = AppState.INACTIVE;
			Display disp = Display.getDisplay(this);
			disp.setCurrent(m_checkersBoardView);
			m_passCodeForm = null;
			m_passCodeField = null;
			m_cmdPassCodeDone = null;
			m_cmdPassCodeCancel = null;
		} else if (command == m_cmdHelp) {
			final String helpText = 
				"Keys\n"
				+ "\n"
				+ "RIGHT, LEFT:\n    Identify soldier,\n    Identify target cell\n"
				+ "\n"
				+ "UP/FIRE:\n    Confirm selection (soldier / target cell)\n"
				+ "\n"
				+ "DOWN:\n    Undo selection\n"
				+ "\n"
				+ "The title bar shows the state of the game.\n"
				+ "    Play - Your turn\n"
				+ "    Wait - Opponent's turn\n"
				+ "\n"
				+ "How Move a Soldier:\n"
				+ "Use RIGHT and LEFT keys to get to the required soldier.  " 
				+ "Use FIRE or UP key to select the soldier.  "
				+ "Once the soldier is selected the cells the soldier can move to are highlighted.  "
				+ "Use RIGHT and LEFT keys to get to the required cell and "
				+ "use FIRE or UP keys to make the the move.";
				
				showHelp(helpText);
		} else if (command == m_cmdHelpConnect) {
			final String helpText = 
				"JalbeRo is played between two players using two different hand-sets connected through Bluetooth technology.\n"
				+ "\n"
				+ "One of the players (player-1) should select ‘Accept’ option and the other player (player-2) " +
						"should select ‘Connect’ option.  Please note that ‘Connect’ should be done only after ‘Accept’ as explained below.\n"
				+ "\n"
				+ "The game is identified using a 4-digit passcode, which the player-1 sets after selecting ‘Accept’." +
						"  After selecting ‘Accept’, please enter any 4 digit number when prompted for passcode.  " +
						"The player-1 goes to ‘Waiting’ mode after the passcode is accepted.\n"
				+ "\n"
				+ "After the player-1 is in ‘Waiting’ mode, player-2 can select ‘Connect’.  " +
						"When prompted for passcode, please enter the same passcode that player-1 had entered.\n"
				+ "\n"
				+ "Player-2 gets the first move."; 

			showHelp(helpText);
		} else if (command == m_cmdExitHelp) {
			Display disp = Display.getDisplay(this);
			disp.setCurrent(m_checkersBoardView);
			m_gameHelpView = null;
			m_cmdExitHelp = null;
		}
	}
	
	/**
	 * A new help form is built on each call. Its Exit command brings back the board view and
	 * releases the form.
	 */
	private void showHelp(String helpText) {
		m_gameHelpView = new Form("Help");
		StringItem helpField = new StringItem("", helpText);
		m_gameHelpView.append(helpField);
		m_cmdExitHelp = new Command("Exit", Command.EXIT, 0);
		m_gameHelpView.addCommand(m_cmdExitHelp);
		m_gameHelpView.setCommandListener(this);
		Display disp = Display.getDisplay(this);
		disp.setCurrent(m_gameHelpView);
	}

	public MoveNotificationMessage getMoveToSend() {
		return m_moveToSend;
	}
	
	/**
	 * removeCommand does nothing for a command that is already absent, so these calls are harmless
	 * after a passcode was accepted.
	 */
	public void notifyConnectFailure() {
		errorMsg("Could not connect to JalbeRo Peer");
		m_checkersBoardView.removeCommand(m_cmdAccept);
		m_checkersBoardView.removeCommand(m_cmdConnect);
	}
	
	/**
	 * Clearing the pending move means sendMoveMessage sends nothing until the next local move.
	 */
	public void notifyMoveSent() {
		m_moveToSend = null;
		m_appState = AppState.ACTIVE;
		m_checkersBoardView.repaint();
	}
	
	/**
	 * The same message object is later reused to read the peer's moves in readEnemyMove.
	 */
	private void notifySoldierMove(byte soldierIndex, byte targetCell) {
		m_moveMsg.setSoldierIndex(soldierIndex);
		m_moveMsg.setTargetCell(targetCell);
		m_moveToSend = m_moveMsg;
		// Wakes the game thread in waitForMove, or leaves the move pending until it gets there.
		m_gameThread.sendMove();
	}
	
	public void notifyMove(byte soldierIndex, byte targetCell) {
		m_appState = AppState.IN_COMM;
		notifySoldierMove(soldierIndex, targetCell);
	}
	
	public void notifyEnemyMove(byte soldierIndex, byte targetCell, byte enemyGameState) {
		m_checkersBoard.notifyEnemyMove(soldierIndex, targetCell, enemyGameState);
		m_checkersBoardView.repaint();
	}

	/**
	 * Sends the pending move with this side's state, then blocks for the peer's reply. The peer
	 * reports its own view, so a win there is a loss here and the reverse. Other states are
	 * ignored. A code other than RESP_OK keeps the move pending and leaves the state at IN_COMM.
	 */
	public void sendMoveMessage() {
		if (m_moveToSend != null) {
			try {
				m_moveToSend.setGameState(m_checkersBoard.getGameState());
				m_moveToSend.writeMessage(m_btOutStream);
				m_moveMsgResponse.readMessage(m_btInStream);
				if (m_moveMsgResponse.getResponseCode() == MoveNotificationMessageResponse.RESP_OK) {
					// Update game state as confirmed by the enemy ...
					int enemyGameState = m_moveMsgResponse.getGameState();
					switch (enemyGameState) {
						case GameState.OVER_WON:
							m_checkersBoard.setGameState(GameState.OVER_LOST);
							break;
						case GameState.OVER_LOST:
							m_checkersBoard.setGameState(GameState.OVER_WON);
							break;
					}
					notifyMoveSent();
				}
			} catch (IOException e) {
				// On I/O failure the game ends. The game thread's loop stops because
				// isGameActive() turns false.
				errorMsg(e.getMessage());
				m_gameActive = false;
				m_appState = AppState.ABORTED;
			}
		}
	}
	
	/**
	 * Blocks until the peer's move arrives, applies it, then replies with RESP_OK and the resulting
	 * state so the sender can mirror a win or loss.
	 */
	public void readEnemyMove() {
		try {
			m_moveMsg.readMessage(m_btInStream);
			notifyEnemyMove(m_moveMsg.getSoldierIndex(), m_moveMsg.getTargetCell(), m_moveMsg.getGameState());
			m_moveMsgResponse.setResponseCode(MoveNotificationMessageResponse.RESP_OK);
			m_moveMsgResponse.setGameState(m_checkersBoard.getGameState());
			m_moveMsgResponse.writeMessage(m_btOutStream);
		} catch (IOException e) {
			errorMsg(e.getMessage());
			m_gameActive = false;
			m_appState = AppState.ABORTED;
		}
	}

	public DataInputStream getInputStream() {
		return m_btInStream;
	}
	
	public CheckersBoard getCheckersBoard() {
		return m_checkersBoard;
	}
	
	public int getAppState() {
		return m_appState;
	}
	
	public int getPassCode() {
		return m_passCode;
	}

	/**
	 * startApp never sets a listener on the first view, so Connect and Accept have no effect until
	 * this is called.
	 */
	public void exitAbout() {
		m_checkersBoardView.setCommandListener(this);
		Display disp = Display.getDisplay(this);
		disp.setCurrent(m_checkersBoardView);
	}
	
	private void selectEnemy() {
		ConnectThread connectThread = new ConnectThread();
		connectThread.start();
	}
	
	/**
	 * The passcode is reset to 0 before each prompt, so a cancelled or invalid entry never keeps
	 * an earlier code.
	 */
	private void readPassCode() {
		m_passCode = 0;
		m_passCodeForm = new Form("PassCode");
		m_passCodeField = new TextField("PassCode#", "", 4, TextField.NUMERIC);
		m_cmdPassCodeDone = new Command("OK", Command.OK, 0);
		m_cmdPassCodeCancel = new Command("Cancel", Command.CANCEL, 0);
		m_passCodeForm.append(m_passCodeField);
		m_passCodeForm.addCommand(m_cmdPassCodeDone);
		m_passCodeForm.addCommand(m_cmdPassCodeCancel);
		m_passCodeForm.setCommandListener(this);
		Display disp = Display.getDisplay(this);
		disp.setCurrent(m_passCodeForm);
	}
	
	private static JalbeRoApp m_theApp = null;
	private boolean m_gameActive = false;
	
	private Command m_cmdExit;
	private Command m_cmdExitHelp;
	private Command m_cmdPassCodeDone;
	private Command m_cmdPassCodeCancel;
	private Command m_cmdHelp;
	private Command m_cmdHelpConnect;
	private Command m_cmdConnect;
	private Command m_cmdAccept;
	
	private Connection m_btConnection;
	private DataOutputStream m_btOutStream;
	private DataInputStream m_btInStream;
	
	private CheckersBoard m_checkersBoard;
	private CheckersBoardView m_checkersBoardView;
	private Form m_gameHelpView;

	private Form m_passCodeForm;
	private AboutForm m_appAbout;
	
	private int m_passCode;
	private TextField m_passCodeField;
	
	private GameThread m_gameThread;

	private int m_appState;
	
	private MoveNotificationMessage m_moveMsg = null;
	private MoveNotificationMessage m_moveToSend = null;
	private MoveNotificationMessageResponse m_moveMsgResponse;
	
	private Alert m_dbgAlert;
	private Alert m_errorAlert;
}
