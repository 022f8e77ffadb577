package JalbeRo;

/**
 * Drives the network exchange for one game until it ends or the connection is lost.
 */
public class GameThread implements Runnable {
	public GameThread() { }
	
	public void start() {
		m_gameThread = new Thread(this);
		m_gameThread.start();
	}
		
	/**
	 * notify requires the monitor, so this is synchronized on the same object as waitForMove. The
	 * move stays pending until this thread takes it, so a move made before it waits is not lost.
	 */
	public synchronized void sendMove() {
		m_movePending = true;
		notify();
	}

	public void run() { 
		JalbeRoApp theApp = JalbeRoApp.getInstance();
		CheckersBoard board = theApp.getCheckersBoard();
		// The board state is read again on every pass. In NONE the loop repeats without blocking
		// until the state changes. A pending move is sent first: the board has already left
		// DO_MOVE when the move was made before this thread got there.
		for (boolean gameRunning = true; theApp.isGameActive() && gameRunning; ) {
			switch (m_movePending ? GameState.DO_MOVE : board.getGameState()) {
			case GameState.DO_MOVE:
				waitForMove();
				theApp.sendMoveMessage();
				break;
			case GameState.WAIT_FOR_ENEMY:
				theApp.readEnemyMove();
				break;
			case GameState.OVER_WON:
			case GameState.OVER_LOST:
				gameRunning = false;
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Returns at once if a move is pending, else on any notify. An interrupt is swallowed, and
	 * sendMoveMessage then sends nothing if no move is pending.
	 */
	private synchronized void waitForMove() {
		try {
			if (!m_movePending) {
				wait();
			}
		} catch(InterruptedException e) { }
		m_movePending = false;
	}
	private Thread m_gameThread = null;
	private volatile boolean m_movePending = false;
}
