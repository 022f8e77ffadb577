package JalbeRo;

/**
 * Class used as namespace for cell states
 */
public class CellState
{
	/**
	 * Results of CheckersBoard.getCellState; INVALID_CELL marks indices outside 0..63.
	 */
	public final static byte INVALID_CELL 	= 0;
	public final static byte EMPTY_CELL 	= 1;
	public final static byte MY_CELL		= 2;
	public final static byte ENEMY_CELL		= 3;
}
