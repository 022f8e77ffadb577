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
	 * notify requires the monitor, so this is synchronized on the same object as waitForMove.
	 */
	public synchronized void sendMove() {
		notify();
	}

	public void run() { 
		JalbeRoApp theApp = JalbeRoApp.getInstance();
		CheckersBoard board = theApp.getCheckersBoard();
		// The board state is read again on every pass. In NONE the loop repeats without blocking
		// until the state changes.
		for (boolean gameRunning = true; theApp.isGameActive() && gameRunning; ) {
			switch (board.getGameState()) {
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
	 * Returns on any notify. An interrupt is swallowed, and sendMoveMessage then sends nothing if
	 * no move is pending.
	 */
	private synchronized void waitForMove() {
		try {
			wait();
		} catch(InterruptedException e) { }
	}
	private Thread m_gameThread = null;
}
